package ssyx.longlive.lmkutil;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/**
 * The request helper of the newer screens. The callers pass only the endpoint and its own
 * parameters; this helper adds the common ones every endpoint takes (token, cat_id, cat_id_2,
 * device, ver, release, read from the user_info preferences), sends the request with xUtils and
 * answers through Http_CallBack on the main thread.
 *
 * The boolean of the execute methods ties the request to the sending Activity: when true and
 * the Activity is finishing or destroyed by the time the answer comes, the callback gets onCancel
 * instead of the answer. Requests sent while a screen closes (e.g. the play-time report of the
 * player) pass false so their answer is still handled.
 *
 * executeCacheResponse first hands over, through onCache, the body stored from the last good
 * answer (status 200) to the same URL, then asks the server and hands over the fresh body through onResponse.
 */
public class Http_Request_Utils {
    private static final String CACHE_DIR = "http_request_cache";
    private Context mContext;
    private SharePreferenceUtil spUtil;
    /**
     * Callbacks posted through this handler always run on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public Http_Request_Utils(Context context) {
        this.mContext = context;
        this.spUtil = new SharePreferenceUtil(context, PublicFinals.SP_UserInfo);
    }

    /** GET, answer from the server only. */
    public void executeInstantResponse(Context context, Http_CallBack callBack, String url,
            boolean bindActivity, int which_response) {
        send(HttpRequest.HttpMethod.GET, context, callBack, url, bindActivity, which_response, false);
    }

    /** POST of the same URL (the parameters stay in the query string), answer from the server only. */
    public void executePostInstantResponse(Context context, Http_CallBack callBack, String url,
            boolean bindActivity, int which_response) {
        send(HttpRequest.HttpMethod.POST, context, callBack, url, bindActivity, which_response, false);
    }

    /** GET; the stored body of the last good answer first (onCache), then the server's (onResponse). */
    public void executeCacheResponse(final Context context, final Http_CallBack callBack, String url,
            final boolean bindActivity, final int which_response) {
        // The full URL is built once, so the cache is read and written under the same key. Because
        // token, category and version are part of that key, a different user or category uses
        // another file.
        final String full_url = addCommonParams(url);
        final String cache = readCache(full_url);
        if (cache != null) {
            // The cached body is posted rather than handed over directly, so onCache never runs
            // inside this call.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A cached answer for a screen that has gone is dropped without onCancel.
                    if (bindActivity && isGone(context)) {
                        return;
                    }
                    callBack.onCache(cache, which_response);
                }
            });
        }
        sendFull(HttpRequest.HttpMethod.GET, context, callBack, full_url, bindActivity, which_response, true);
    }

    private void send(HttpRequest.HttpMethod method, Context context, Http_CallBack callBack, String url,
            boolean bindActivity, int which_response, boolean saveCache) {
        sendFull(method, context, callBack, addCommonParams(url), bindActivity, which_response, saveCache);
    }

    private void sendFull(HttpRequest.HttpMethod method, final Context context, final Http_CallBack callBack,
            final String full_url, final boolean bindActivity, final int which_response,
            final boolean saveCache) {
        // The token stays out of the log.
        Utils.Log("Http_Request_Utils", method + " " + full_url.replaceAll("token=[^&]*", "token=***"), PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        http.send(method, full_url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                // A dropped answer gets only onCancel, with no onFinish after it.
                if (bindActivity && isGone(context)) {
                    callBack.onCancel(full_url, which_response);
                    return;
                }
                // Only executeCacheResponse passes saveCache as true, and only answers with status
                // 200 are stored. The instant methods never write the cache.
                if (saveCache && isGoodReply(result)) {
                    writeCache(full_url, result);
                }
                callBack.onResponse(result, which_response);
                callBack.onFinish(true, which_response);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (bindActivity && isGone(context)) {
                    callBack.onCancel(full_url, which_response);
                    return;
                }
                // msg is passed as it is. onFinish(false) follows every error that is not
                // cancelled.
                callBack.onError(msg, which_response);
                callBack.onFinish(false, which_response);
            }
        });
    }

    /** Only answers with status 200 are worth showing again from the cache. */
    private static boolean isGoodReply(String result) {
        if (result == null) {
            return false;
        }
        try {
            // optString also accepts a numeric 200, because it returns "200" for the number.
            return "200".equals(new JSONObject(result).optString("status"));
        } catch (JSONException e) {
            return false;
        }
    }

    private static boolean isGone(Context context) {
        // A non-Activity context never counts as gone, so its requests are always answered.
        // Activity.isDestroyed needs API 17 or later.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }

    /**
     * Appends the common parameters the URL does not carry yet, with "?" or "&" as the URL
     * needs. Parameters the caller already put (e.g. its own cat_id) are kept as they are.
     */
    private String addCommonParams(String url) {
        // Keys are collected with or without "=", so "a/b?cat_id=5&x" marks cat_id and x as
        // present.
        Set<String> present = new HashSet<String>();
        int q = url.indexOf('?');
        if (q > -1) {
            for (String pair : url.substring(q + 1).split("&")) {
                int eq = pair.indexOf('=');
                present.add(eq > -1 ? pair.substring(0, eq) : pair);
            }
        }
        // A LinkedHashMap keeps the order fixed. The same inputs then always give the same URL,
        // and with it the same cache file.
        Map<String, String> common = new LinkedHashMap<String, String>();
        common.put("token", spUtil.getData(SharePreferenceUtil.user_token));
        common.put("cat_id", spUtil.getData(SharePreferenceUtil.user_cat_id));
        common.put("cat_id_2", spUtil.getData(SharePreferenceUtil.user_cat_id2));
        common.put("device", "" + PublicFinals.device);
        common.put("ver", spUtil.getData(SharePreferenceUtil.version));
        common.put("release", "" + PublicFinals.release);
        StringBuilder sb = new StringBuilder(url);
        boolean hasQuery = q > -1;
        for (Map.Entry<String, String> entry : common.entrySet()) {
            if (present.contains(entry.getKey())) {
                continue;
            }
            if (hasQuery) {
                // A URL ending in "?" or "&" gets no extra separator. For example, "a/b?" becomes
                // "a/b?token=…&cat_id=…", and "a/b" becomes "a/b?token=…".
                if (sb.charAt(sb.length() - 1) != '?' && sb.charAt(sb.length() - 1) != '&') {
                    sb.append('&');
                }
            } else {
                sb.append('?');
                hasQuery = true;
            }
            // Only the added values are encoded here; the caller's own parameters are kept as
            // written.
            sb.append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            // A null value is sent as an empty parameter, e.g. "ver=".
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private File cacheFile(String url) {
        File dir = new File(mContext.getCacheDir(), CACHE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The file name is the URL's MD5 in hex, so any URL maps to a valid 32-character name.
        return new File(dir, md5(url));
    }

    private String readCache(String url) {
        File file = cacheFile(url);
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            // read may return fewer bytes than asked, so it loops until the array is full or the
            // stream ends. off then limits the string to what was actually read.
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return new String(data, 0, off, "UTF-8");
        } catch (IOException e) {
            // An unreadable cache counts as no cache, and the request still goes to the server.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private void writeCache(String url, String body) {
        FileOutputStream out = null;
        try {
            // Each good answer overwrites the whole file. A write that fails is only logged.
            out = new FileOutputStream(cacheFile(url));
            out.write(body.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // The mask b & 0xff keeps negative bytes as two hex digits, e.g. byte -1 becomes
                // "ff" rather than a sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // If MD5 is unavailable, the string's hashCode serves as the file name. It can be
            // negative, e.g. "-123".
            return String.valueOf(text.hashCode());
        }
    }
}
