/*
 * Declares a class in the views package with no fields or methods.
 */
package ssyx.longlive.course.views;

public class Dialog_Experience_Tip {
}
