package com.ralrevex.westfield.helpers;

/**
 * Shows a page of centre content (e.g. the home banner's page_url) the way WebViewWindow shows any
 * page; loadUrl is WebViewWindow's.
 */
public class CenterContentInjectionView extends WebViewWindow {
}
