// Stand-in for the xUtils 2 HttpUtils (not served): real HTTP over HttpURLConnection on a worker thread, callbacks on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpUtils {

    private static final int DEFAULT_TIMEOUT = 15 * 1000;

    private static final String DEFAULT_CHARSET = "UTF-8";

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        private int count;

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpUtils #" + (++count));
            t.setDaemon(true);
            return t;
        }
    });

    public HttpUtils() {
    }

    /**
     * Neither send nor download returns anything, so a request here cannot be cancelled and
     * onCancelled is never called; in xUtils 2 both return an HttpHandler whose cancel stops the
     * request.
     */
    public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
        send(method, url, null, callBack);
    }

    /**
     * 发送请求：查询参数拼到URL后面，POST的表单参数放进请求体。回调都在主线程。
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = openConnection(method, buildUrl(url, params));
                    if (params != null && method != HttpRequest.HttpMethod.GET
                            && !params.getBodyParams().isEmpty()) {
                        byte[] body = RequestParams.encode(params.getBodyParams(), DEFAULT_CHARSET)
                                .getBytes(DEFAULT_CHARSET);
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type",
                                "application/x-www-form-urlencoded; charset=" + DEFAULT_CHARSET);
                        conn.setFixedLengthStreamingMode(body.length);
                        OutputStream out = conn.getOutputStream();
                        try {
                            out.write(body);
                        } finally {
                            out.close();
                        }
                    }
                    final int code = conn.getResponseCode();
                    final String reason = conn.getResponseMessage();
                    if (code >= 300) {
                        fail(handler, callBack, new HttpException(code, reason), reason);
                        return;
                    }
                    final long total = conn.getContentLengthLong();
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    InputStream in = conn.getInputStream();
                    try {
                        copy(in, buffer, total, handler, callBack);
                    } finally {
                        in.close();
                    }
                    final String text = new String(buffer.toByteArray(), charsetOf(conn.getContentType()));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<String>(text, code));
                        }
                    });
                } catch (IOException e) {
                    fail(handler, callBack, new HttpException(e), e.getMessage());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * 下载到target。autoResume：目标文件已存在时用Range续传，服务器不支持时从头下载；
     * autoRename：响应头带文件名时，下载完改成那个名字（同一目录）。
     */
    public void download(final String url, final String target, final boolean autoResume, final boolean autoRename,
                         final RequestCallBack<File> callBack) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    File file = new File(target);
                    long existing = autoResume && file.exists() ? file.length() : 0;
                    conn = openConnection(HttpRequest.HttpMethod.GET, buildUrl(url, null));
                    if (existing > 0) {
                        conn.setRequestProperty("Range", "bytes=" + existing + "-");
                    }
                    final int code = conn.getResponseCode();
                    final String reason = conn.getResponseMessage();
                    // On a resumed download, status 416 counts as success and returns the file
                    // already on disk; xUtils 2 reports this case through onFailure instead.
                    if (code == 416 && existing > 0) {
                        // 已经下载完整
                        final File done = file;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(new ResponseInfo<File>(done, code));
                            }
                        });
                        return;
                    }
                    if (code >= 300) {
                        fail(handler, callBack, new HttpException(code, reason), reason);
                        return;
                    }
                    boolean append = code == 206;
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    long length = conn.getContentLengthLong();
                    long total = length < 0 ? -1 : (append ? existing + length : length);
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file, append);
                    try {
                        copy(in, out, total, handler, callBack);
                    } finally {
                        out.close();
                        in.close();
                    }
                    if (autoRename) {
                        String name = fileNameOf(conn.getHeaderField("Content-Disposition"));
                        if (name != null) {
                            File renamed = new File(file.getParentFile(), name);
                            if (!renamed.equals(file) && file.renameTo(renamed)) {
                                file = renamed;
                            }
                        }
                    }
                    final File result = file;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<File>(result, code));
                        }
                    });
                } catch (IOException e) {
                    fail(handler, callBack, new HttpException(e), e.getMessage());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    private static HttpURLConnection openConnection(HttpRequest.HttpMethod method, String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method.name());
        conn.setConnectTimeout(DEFAULT_TIMEOUT);
        conn.setReadTimeout(DEFAULT_TIMEOUT);
        conn.setUseCaches(false);
        conn.setInstanceFollowRedirects(true);
        return conn;
    }

    /**
     * 查询参数拼到URL后面；URL里手写的空格、中文等非法字符按UTF-8转义，已有的%XX保持不变
     */
    private static String buildUrl(String url, RequestParams params) {
        StringBuilder sb = new StringBuilder(escapeIllegal(url));
        if (params != null && !params.getQueryStringParams().isEmpty()) {
            sb.append(url.indexOf('?') >= 0 ? '&' : '?');
            sb.append(RequestParams.encode(params.getQueryStringParams(), DEFAULT_CHARSET));
        }
        return sb.toString();
    }

    private static String escapeIllegal(String url) {
        StringBuilder sb = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if (c <= 0x20 || c >= 0x7f || c == '"' || c == '<' || c == '>' || c == '\\' || c == '^'
                    || c == '`' || c == '{' || c == '|' || c == '}') {
                sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 0xf, 16)));
            } else {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }

    private static <T> void copy(InputStream in, OutputStream out, final long total, Handler handler,
                                 final RequestCallBack<T> callBack) throws IOException {
        byte[] buf = new byte[8192];
        long current = 0;
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
            current += n;
            final long now = current;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onLoading(total, now, false);
                }
            });
        }
    }

    private static <T> void fail(Handler handler, final RequestCallBack<T> callBack, final HttpException error,
                                 final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }

    private static String charsetOf(String contentType) {
        if (contentType != null) {
            Matcher m = Pattern.compile("charset=\"?([^;\"\\s]+)", Pattern.CASE_INSENSITIVE).matcher(contentType);
            if (m.find()) {
                return m.group(1);
            }
        }
        return DEFAULT_CHARSET;
    }

    private static String fileNameOf(String contentDisposition) {
        if (contentDisposition != null) {
            Matcher m = Pattern.compile("filename=\"?([^;\"]+)\"?").matcher(contentDisposition);
            if (m.find()) {
                String name = new File(m.group(1).trim()).getName();
                if (name.length() > 0) {
                    return name;
                }
            }
        }
        return null;
    }
}
