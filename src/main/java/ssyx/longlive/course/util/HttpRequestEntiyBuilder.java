/*
 * Supplies the request body for Http.doPostWithBody, which calls buildEntiy once per request.
 */
package ssyx.longlive.course.util;

import org.apache.http.HttpEntity;

public interface HttpRequestEntiyBuilder {

	public HttpEntity buildEntiy() ;
}
