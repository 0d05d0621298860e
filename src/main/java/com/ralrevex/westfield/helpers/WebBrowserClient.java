package com.ralrevex.westfield.helpers;

import android.webkit.WebViewClient;

/**
 * Client for the in-app web view: pages, links included, stay inside the WebView.
 */
public class WebBrowserClient extends WebViewClient {
}
