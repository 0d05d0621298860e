/*
 * Shows HTML from AppLaunch.about_privacy_policy in a WebView under a text title that replaces the
 * nav bar logo; the content is read once, when the view is created.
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

public class PrivacyPolicy extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        BaseLinearLayout privacyPolicy = (BaseLinearLayout) inflater.inflate(R.layout.settings_privacy_policy, container, false);
        CustomTextView nav_bar_title = (CustomTextView) privacyPolicy.findViewById(R.id.nav_bar_title);
        RelativeLayout logoContainer = (RelativeLayout) privacyPolicy.findViewById(R.id.nav_bar_logo_container);
        nav_bar_title.setVisibility(View.VISIBLE);
        // The logo container is taken out of layout so only the text title shows in the bar.
        logoContainer.setVisibility(View.GONE);
        nav_bar_title.setText("Privacy Policy");

        WebView privacy_policy_body = (WebView) privacyPolicy.findViewById(R.id.privacy_policy_body);
        // Scripts embedded in the HTML don't run.
        privacy_policy_body.getSettings().setJavaScriptEnabled(false);
        // With a null base URL the page loads against about:blank, so relative links and resources
        // in the HTML have no site to resolve against.
        privacy_policy_body.loadDataWithBaseURL(null, AppLaunch.about_privacy_policy, "text/html", "utf-8", null);

        return privacyPolicy;

    }
}
