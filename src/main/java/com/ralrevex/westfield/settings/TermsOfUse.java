/*
 * Shows the terms of use: the fragment inflates its layout, swaps the navigation bar logo for a
 * "TERMS OF USE" title and renders an HTML string held by the launch class in a WebView.
 */
package com.ralrevex.westfield.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.helpers.BaseFragment;
import com.ralrevex.westfield.helpers.BaseLinearLayout;
import com.ralrevex.westfield.helpers.CustomTextView;
import com.ralrevex.westfield.main_app.AppLaunch;

public class TermsOfUse extends BaseFragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		final BaseLinearLayout termsOfUse = (BaseLinearLayout) inflater.inflate(R.layout.settings_terms_of_use, container, false);
		
		final CustomTextView nav_bar_title = (CustomTextView) termsOfUse.findViewById(R.id.nav_bar_title);
		final RelativeLayout logoContainer = (RelativeLayout) termsOfUse.findViewById(R.id.nav_bar_logo_container);
		
		nav_bar_title.setVisibility(View.VISIBLE);
		logoContainer.setVisibility(View.GONE);
		nav_bar_title.setText("TERMS OF USE");
		
		final WebView terms_of_use_body = (WebView) termsOfUse.findViewById(R.id.terms_of_use_body);

		// JavaScript stays off, so the HTML is shown as static content.
		terms_of_use_body.getSettings().setJavaScriptEnabled(false);
		
		// With a null base URL and history URL the string is loaded as inline UTF-8 HTML, so
		// relative links in it have no page base to resolve against.
		terms_of_use_body.loadDataWithBaseURL(null, AppLaunch.about_terms_of_use, "text/html", "utf-8",null);
		
		return termsOfUse;
	}

}
