// Stand-in for the xUtils 2 response holder (not served): what HttpUtils got back from the server.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    /** 返回的内容：文本请求是响应体字符串，下载请求是保存的文件 */
    public final T result;

    /** HTTP状态码 */
    public final int statusCode;

    public ResponseInfo(T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }
}
