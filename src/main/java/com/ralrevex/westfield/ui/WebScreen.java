package com.ralrevex.westfield.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralrevex.westfield.R;

/**
 * Shows the web page given in the "URL" extra under a header titled with the "NAME" extra.
 */
public class WebScreen extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		String name = getIntent().getStringExtra("NAME");
		// A missing NAME extra gives an empty title instead of null.
		Title.setDefaultWindowTitle(this, name == null ? "" : name);

		WebView webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// Links open inside this screen instead of the browser.
		webView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("URL");
		// Without a URL extra the WebView stays blank.
		if (url != null) {
			webView.loadUrl(url);
		}
	}
}
