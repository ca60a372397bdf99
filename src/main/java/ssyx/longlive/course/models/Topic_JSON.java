/*
 * An empty class with no fields or methods, so instances hold no state.
 */
package ssyx.longlive.course.models;

public class Topic_JSON {

}
