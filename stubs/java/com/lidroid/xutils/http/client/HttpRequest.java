// Stand-in for the xUtils 2 HTTP request type (not served): holds the request methods HttpUtils sends.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    /**
     * 请求方式，名字即为发送时使用的HTTP方法
     */
    public enum HttpMethod {
        GET, POST
    }
}
