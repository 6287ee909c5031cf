/*
 * Shows a web page in a WebView, taking the page URL and the title-bar text from the launching
 * intent's url and title extras. Links open inside the same view. Both the title bar's left button
 * and the hardware back key step back through the page history before leaving the screen.
 */
package com.norbetro.Mhome.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norbetro.Mhome.R;

public class WebViewActivity extends BaseActivity {
	@ViewInject(R.id.privacy_wv)
	private WebView webView;
	private String title;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_privacy);
		ViewUtils.inject(this);
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");
		init();
	}

	@Override
	protected View initTitleRightButton() {
		return null;
	}

	@Override
	protected View initTitleLeftButton() {
		ImageView bt_left = new ImageView(this);
		bt_left.setImageResource(R.drawable.title_fanhui_selector);
		bt_left.setScaleType(ImageView.ScaleType.CENTER);
		bt_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
				} else
					finish();
			}
		});
		return bt_left;
	}

	@Override
	protected String initTitleCenterString() {
		return "用户使用协议及隐私政策";
	}

	private void init() {
		getTitlebar().getTv_center().setText(title);
		// Pages are fetched from the network each time, ignoring any cached copy.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
