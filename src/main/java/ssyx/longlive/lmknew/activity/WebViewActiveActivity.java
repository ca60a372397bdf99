/*
 * Shows a web page in a WebView under a title bar, using the title, url, id and name passed in the
 * launching Intent. initViews installs the WebViewClient, loads the intent's url, and then calls
 * initWebViewDatas. That method requests "home/setLastMessageCount" for the id through
 * Http_Request_Utils, with this activity as the Http_CallBack. operationWebViewJSON reads a
 * response of that shape: status "500" shows the message, "8918" forces re-login, and otherwise it
 * takes a new title and url and reloads. The back key walks the page history first, onDestroy
 * tears the WebView down, and activity results go to UMShareAPI for the share button.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMShareAPI;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.lmkutil.Http_CallBack;
import ssyx.longlive.lmkutil.Http_Request_Utils;

public class WebViewActiveActivity extends Activity implements View.OnClickListener, Http_CallBack {
    private RelativeLayout rlTitleBack;
    private TextView tvTitle;
    private String title, url, id, name;
    /**
     * Both are read with a default of -1 when the Intent lacks them.
     */
    private int protocol, which_statistic;
    private WebView mWebView;
    private CustomProgressDialog dialog_loading;
    private SharePreferenceUtil spUtil;
    /**
     * Hidden in initViews but still wired to onClick and given the share icon.
     */
    private Button btn_title_normal_right_add;
    private LinearLayout relative_webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_notice);
        spUtil = new SharePreferenceUtil(this, "user_info");
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        id = intent.getStringExtra("id");
        name = intent.getStringExtra("name");
        protocol = intent.getIntExtra("protocol", -1);
        which_statistic = intent.getIntExtra("which_statistic", -1);
        initViews();

    }

    /**
     * The id from the Intent is the only query parameter. Replies come back through this
     * activity's Http_CallBack methods.
     */
    private void initWebViewDatas() {
        String request_url = PublicFinals.WEB_IP + "home/setLastMessageCount?id=" + id;
        Http_Request_Utils http_request_utils = new Http_Request_Utils(this);
        http_request_utils.executeInstantResponse(this, this, request_url, true, 1);
    }

    @Override
    public void onResponse(String response, int which_response) {

    }

    /**
     * Title and url from "data" overwrite the Intent values. An empty or missing title falls back
     * to the fixed text below. setWebView runs again before loadUrl so the new page's finish
     * callback can dismiss the dialog that loadUrl creates. A missing "status" or "data" throws
     * JSONException, which is caught with no UI change.
     */
    protected void operationWebViewJSON(String result) {
        Utils.Log_i(PublicFinals.LOG, "webview", "" + result);
        try {
            JSONObject jobj = new JSONObject(result);
            if (jobj.getString("status").equals("500")) {
                Toast.makeText(WebViewActiveActivity.this, jobj.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (jobj.getString("status").equals("8918")) {
                showOffLineDialog();
            } else {
                JSONObject data = jobj.getJSONObject("data");
                if (data != null && !data.equals("")) {
                    title = data.getString("title");
                    url = data.getString("url");
                }
                if (title != null && !title.equals("")) {
                    tvTitle.setText(title);
                } else {
                    tvTitle.setText("学狼活动");
                }
                setWebView();
                loadUrl(url);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示离线信息提示框
     */
    private void showOffLineDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActiveActivity.this);
        builder.setTitle("提示");
        builder.setCancelable(false);
        builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
        builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(WebViewActiveActivity.this, LoginActivity.class);
                startActivity(intent);
                sendBroadQuit();
                finish();
            }
        });
        builder.show();
    }

    /**
     * 对应的Receiver要以这个action来注册才可以接收广播
     */
    private void sendBroadQuit() {
        Intent notify_change = new Intent();
        notify_change.setAction("finish_main_activity");
        sendBroadcast(notify_change);
    }

    @Override
    public void onError(String error, int which_response) {

    }

    /**
     * Wide viewport, overview mode and an initial scale of 1 together make the page fit the screen
     * width, with pinch zoom still allowed. A new loading dialog is created on every call;
     * onPageFinished dismisses it.
     */
    private void loadUrl(String url) {
		/*
		 * 设置支持javascript脚本
		 */
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 设置可以支持缩放
        mWebView.requestFocus();
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.setInitialScale(1);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.loadUrl(url);

        dialog_loading = new CustomProgressDialog(WebViewActiveActivity.this, "正在加载中", R.drawable.loading);
        dialog_loading.show();
    }

    /**
     * A WebViewClient keeps link navigation inside this WebView. onPageFinished expects
     * dialog_loading to be already set, which loadUrl does right after starting the load on the
     * main thread.
     */
    private void setWebView() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mWebView.setVisibility(View.VISIBLE);
                dialog_loading.dismiss();
            }
        });

    }

    /**
     * Order matters: the client is installed before the first loadUrl so its onPageFinished can
     * close that load's dialog. Only then does the server request start.
     */
    private void initViews() {
        tvTitle = (TextView) findViewById(R.id.title_normal);
        tvTitle.setText(name);
        // Long titles are cut to about 7 ems and end with an ellipsis.
        tvTitle.setMaxEms(7);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        rlTitleBack = (RelativeLayout) findViewById(R.id.title_rl_left_back);
        rlTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        btn_title_normal_right_add = (Button) findViewById(R.id.btn_title_normal_right_add);
        btn_title_normal_right_add.setVisibility(View.GONE);
        btn_title_normal_right_add.setOnClickListener(this);
        btn_title_normal_right_add.setBackgroundResource(R.drawable.grzx_share);
        mWebView = (WebView) findViewById(R.id.webView_goods_details);
        relative_webView = (LinearLayout) findViewById(R.id.relative_webView);
        setWebView();
        loadUrl(url);

        initWebViewDatas();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history and consumes the key; with no history left, the
        // default handling finishes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();

        // The container's children are removed before destroy(). Any exception is caught and only
        // printed, so teardown never crashes the activity.
        if (mWebView != null) {
            try {
                relative_webView.removeAllViews();
                mWebView.removeAllViews();
                mWebView.destroy();
            } catch (Exception e) {
                System.out.println("后台no kills");
            }

        }
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.btn_title_normal_right_add:
                // Only the share button is handled; the share sheet is built by
                // PublicFinals.setShare.
                PublicFinals.setShare(this);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so the share library started by setShare receives its callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFinish(boolean finish, int which_finish) {

    }

    @Override
    public void onCancel(String cancel, int which_response) {

    }

    @Override
    public void onCache(String cache, int which_response) {

    }

}
