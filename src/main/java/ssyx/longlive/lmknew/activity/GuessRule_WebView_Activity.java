/*
 * Shows a fixed web page in a WebView under a title bar whose back area closes the screen.
 * initView registers a WebViewClient first, then loadUrl enables JavaScript, a wide viewport and
 * zoom, starts loading and opens a progress dialog that the client dismisses when a page finishes.
 * The back key walks the WebView history before leaving, and onDestroy detaches and destroys the
 * WebView.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ssyx.longlive.course.R;

/**
 * 
 * @Description: 显示猜题攻略网页的Activity
 *
 */
public class GuessRule_WebView_Activity extends Activity implements View.OnClickListener{

	private WebView mWebView;
	private LinearLayout relative_webView;
	private RelativeLayout rl_Title_Back;
	private TextView tv_Title;
	/**
	 * Created in loadUrl just after loading starts and dismissed from onPageFinished.
	 */
	ProgressDialog pd;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guess_rule);
		initView();
	}

	private void initView() {
		tv_Title = (TextView) findViewById(R.id.title_normal);
		tv_Title.setText("猜题攻略");
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		mWebView = (WebView) findViewById(R.id.webView_guess_rule);
		relative_webView = (LinearLayout) findViewById(R.id.relative_webView);
		// The client must be set before loadUrl so the page-finished callback that closes the
		// progress dialog is already in place.
		setWebView();
		loadUrl("https://guide.example:8082/wanfa.html");
	}
	
	private void loadUrl(String url){
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.requestFocus();
		//自适应屏幕
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		//设置可以支持缩放
		mWebView.getSettings().setBuiltInZoomControls(true);
		//扩大比例的缩放
		mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		//设置可以支持缩放
		mWebView.getSettings().setSupportZoom(true);
		mWebView.loadUrl(url);
		// Indeterminate and cancelable, so the back key can close it, while
		// setCanceledOnTouchOutside(false) below stops outside taps from doing so; its content is
		// then replaced by the pb_dialog layout.
		pd = ProgressDialog.show(this, null, "", true, true);
        pd.setCanceledOnTouchOutside(false);
        pd.setContentView(R.layout.pb_dialog);
		pd.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through page history first; only when there is no earlier page does the
		// default handling close the Activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
		// The container is emptied before the WebView is destroyed; any exception here is
		// swallowed after printing a console line.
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
	
	
	
	private void setWebView(){
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				mWebView.setVisibility(View.VISIBLE);
				pd.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Finishes when the clicked view is the title back area; any other id is ignored.
		switch (v.getId()) {
		case R.id.title_rl_left_back:
			finish();
			
			break;

		default:
			break;
		}
		
	}


}
