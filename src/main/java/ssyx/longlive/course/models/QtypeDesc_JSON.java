/*
 * Keeps a status code and a message in private fields without accessors.
 */
package ssyx.longlive.course.models;

public class QtypeDesc_JSON {

	private int status;
	private String message;
	
}
