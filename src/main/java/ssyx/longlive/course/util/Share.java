/*
 * Declares an empty public class with no members.
 */
package ssyx.longlive.course.util;

public class Share {
}
