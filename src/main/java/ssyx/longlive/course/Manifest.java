/*
 * Holds the app package's custom permission names as string constants, grouped in a nested
 * permission class.
 */
package ssyx.longlive.course;

public final class Manifest
{
	public static final class permission
	{
		public static final String C2D_MESSAGE				= "ssyx.longlive.course.permission.C2D_MESSAGE";
		public static final String MESSAGE					= "ssyx.longlive.course.push.permission.MESSAGE";
		public static final String MIPUSH_RECEIVE			= "ssyx.longlive.course.permission.MIPUSH_RECEIVE";
	}
}
