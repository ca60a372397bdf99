/*
 * Declares an empty class with no fields or methods.
 */
package ssyx.longlive.course.util;

public class JuanTopicCache {
}
