// Stand-in for the afinal FinalDb (not served): the given code only declares fields of this type and never creates or queries one, so it has no members.
package net.tsz.afinal;

public class FinalDb {
}
