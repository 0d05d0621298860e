package com.ralrevex.westfield.settings;

import static com.ralrevex.westfield.InfoApp.shown;
import static com.ralrevex.westfield.InfoApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.ralrevex.westfield.InfoApp;
import com.ralrevex.westfield.R;
import com.ralrevex.westfield.main_app.MainAppWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings pages (99 → 101-104, 888) and the content view (300), opened as the user does. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {

	private static View page(MainAppWindow app, int row, String fragment) throws Exception {
		app.onBackPressed();
		InfoApp.later(500);
		View settings = shown(app, "SettingsListFragment");
		settings.findViewById(row).performClick();
		return shown(app, fragment);
	}

	@Test
	public void settingsPages() throws Exception {
		MainAppWindow app = InfoApp.start();
		app.findViewById(R.id.settings_icon).performClick();
		View settings = shown(app, "SettingsListFragment");
		settings.findViewById(R.id.settings_about_westfield).performClick();
		View about = shown(app, "AboutWestfield");
		assertEquals("3", text(about, R.id.westfield_malls));
		// the share quote from wfd.json
		assertTrue(InfoApp.until(() -> text(about, R.id.wfd_exchange).equals("WFD Security on ASX"), 10000));
		assertEquals("10.42", text(about, R.id.wfd_last_price));

		View terms = page(app, R.id.settings_terms, "TermsOfUse");
		assertTrue(shadowOf((WebView) terms.findViewById(R.id.terms_of_use_body)).getLastLoadDataWithBaseURL().data.contains("Terms of use"));
		View privacy = page(app, R.id.settings_privacy, "PrivacyPolicy");
		assertTrue(shadowOf((WebView) privacy.findViewById(R.id.privacy_policy_body)).getLastLoadDataWithBaseURL().data.contains("Privacy policy"));
		View careers = page(app, R.id.settings_careers, "WestfieldCareers");
		assertTrue(text(careers, R.id.careers_body).contains("Careers at Westfield."));
		View ack = page(app, R.id.settings_acknowledgements, "AcknowledgementFragment");
		assertTrue(text(ack, R.id.transedia_lbl).length() > 0);
	}

	@Test
	public void contentView() throws Exception {
		MainAppWindow app = InfoApp.start();
		app.webViewUrl = "http://www.shopcentre.example/holiday";
		app.loadModule(300, false, false);
		View content = shown(app, "CenterContentInjectionView");
		assertEquals("http://www.shopcentre.example/holiday", shadowOf((WebView) content.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals("www.shopcentre.example", text(content, R.id.url_text));
	}
}
