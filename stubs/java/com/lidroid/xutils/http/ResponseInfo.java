// Stand-in for the xUtils 2 response holder (not served): what HttpUtils read back from the server.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    /** 返回的内容：文本请求是响应体字符串，下载请求是保存的文件 */
    public final T result;

    public final int statusCode;

    public final String reasonPhrase;

    public final long contentLength;

    public ResponseInfo(T result, int statusCode, String reasonPhrase, long contentLength) {
        this.result = result;
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
        this.contentLength = contentLength;
    }
}
