// Stand-in for the xUtils 2 request parameters (not served): query-string and form-body pairs that HttpUtils sends.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Only string name-value pairs are supported, for the query and the form body; the xUtils 2
 * RequestParams also takes File body parameters for multipart uploads and request headers through
 * addHeader, which this stub lacks.
 */
public class RequestParams {

    private final List<String[]> queryStringParams = new ArrayList<String[]>();

    private final List<String[]> bodyParams = new ArrayList<String[]>();

    /** 加在URL后面的参数（GET和POST都一样） */
    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new String[]{name, value});
    }

    /** POST时放进表单的参数 */
    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    public List<String[]> getQueryStringParams() {
        return queryStringParams;
    }

    public List<String[]> getBodyParams() {
        return bodyParams;
    }

    /**
     * 按 application/x-www-form-urlencoded 拼接，值为null的参数发空串
     */
    public static String encode(List<String[]> pairs, String charset) {
        StringBuilder sb = new StringBuilder();
        try {
            for (String[] pair : pairs) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(pair[0], charset)).append('=');
                if (pair[1] != null) {
                    sb.append(URLEncoder.encode(pair[1], charset));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (String[] pair : queryStringParams) {
            sb.append(pair[0]).append('=').append(pair[1]).append('&');
        }
        for (String[] pair : bodyParams) {
            sb.append(pair[0]).append('=').append(pair[1]).append('&');
        }
        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1);
        }
        return sb.toString();
    }
}
