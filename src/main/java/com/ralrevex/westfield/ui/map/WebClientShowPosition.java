/*
 * Once a map page loads, resets the scale to 100 and asks the page's scrollToPoint script to
 * scroll to the shared MapScreen.SCROLL_X and SCROLL_Y position.
 */
package com.ralrevex.westfield.ui.map;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebClientShowPosition extends WebViewClient {
	
	
	
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		view.setInitialScale(100);
		
		Log.d("SCROLL", "Current scale: " + view.getScale());
		Log.d("SCROLL", "Scroll to x: " + MapScreen.SCROLL_X + ", y:" + MapScreen.SCROLL_Y);
        view.loadUrl("javascript:scrollToPoint(" + MapScreen.SCROLL_X + ", " + MapScreen.SCROLL_Y + ")");
	}
}
