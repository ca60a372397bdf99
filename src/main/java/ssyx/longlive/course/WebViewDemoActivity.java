/*
 * Opens a screen holding a single WebView and loads a fixed demo page into it.
 */
package ssyx.longlive.course;

import android.os.Bundle;
import android.webkit.WebView;

import ssyx.longlive.course.core.BaseActivity;

public class WebViewDemoActivity extends BaseActivity{

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view_demo);
		WebView webView = (WebView) findViewById(R.id.webView1);
		webView.loadUrl("http://demo.example/a.html");

	}

}
