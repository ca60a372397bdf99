/*
 * Formats a Unix time given in seconds as a yyyy-MM-dd date string, or returns null.
 */
package ssyx.longlive.course.util;

import java.text.SimpleDateFormat;

public class DateFormatUtils {
	public static String toTime(String phpTime){
		String timedisplay = null;
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			// Appending "000" turns seconds into milliseconds, e.g. "1" becomes 1000. Any parse
			// failure is swallowed, leaving null.
			Long tmill = Long.parseLong(phpTime +"000");
			timedisplay = df.format(tmill);
		} catch (Exception e) {
		}
		return timedisplay;
	}
}
