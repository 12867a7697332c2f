package com.zalnolia.business.mywebview.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolia.business.R;
import com.zalnolia.sdk.activity.ListActivity;
import com.zalnolia.sdk.thread.ThreadPoolLoaderParams;
import com.zalnolia.sdk.util.StringUtil;

/**
 * Shows a page of the server: the "advUrl" extra (a path on the server), or without it the
 * web_context page. The "advName" extra, when given, is shown as the title with a back button.
 */
public class BrowserActivity extends ListActivity {

	private WebView webView;
	private LinearLayout linear_browser_title;
	private TextView tv_browser_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browser);
		bindData();
	}

	public void back_bt(View v) {
		finish();
	}

	@Override
	protected void bindData() {
		webView = (WebView) findViewById(R.id.webview_browser);
		linear_browser_title = (LinearLayout) findViewById(R.id.linear_browser_title);
		tv_browser_title = (TextView) findViewById(R.id.tv_browser_title);
		String advUrl = getIntent().getStringExtra("advUrl");
		String advName = getIntent().getStringExtra("advName");
		// As a tab of the main screen there is no name, so no title bar.
		if (StringUtil.isEmpty(advName)) {
			linear_browser_title.setVisibility(View.GONE);
		} else {
			tv_browser_title.setText(advName);
		}
		if (StringUtil.isEmpty(advUrl)) {
			advUrl = ThreadPoolLoaderParams.getWebContext();
		}
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open in this view instead of an outside browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl("http://" + getString(R.string.server_IP) + ":"
				+ getString(R.string.server_port)
				+ getString(R.string.server_context) + advUrl);
	}

	@Override
	protected void bindListener() {
	}

	@Override
	protected void sendRequest() {
	}

	@Override
	protected void dataHandle(Object data) {
	}

}
