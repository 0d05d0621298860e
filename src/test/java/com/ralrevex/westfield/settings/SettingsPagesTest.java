/*
 * Drives the app from its start through the settings icon to each settings page, and through the
 * home banner to the content view, checking each page's text or what its WebView was given. The
 * page helper moves between pages by going back to the settings list and clicking the next row, so
 * every call expects a settings page to be showing. The banner test waits for the home fragment's
 * banner title before it clicks the banner, and then checks the loaded URL and the title bar.
 */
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

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.junit.rules.TimeoutRule;
import org.robolectric.shadows.ShadowChoreographer;

/** Settings pages (99 → 101-104, 888) and the content view (300), opened as the user does. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {

	/** a hung start or wait fails the test instead of the run */
	@Rule
	public final TimeoutRule timeout = TimeoutRule.seconds(120);

	/**
	 * Goes back from the page now shown, lets 500 ms of app time pass, and then clicks the given
	 * row on the settings list. It returns the root of the named fragment once that fragment is
	 * shown.
	 */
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
		// frames only as app time passes: the pages' slide shows chain animations without end
		ShadowChoreographer.setPaused(true);
		app.findViewById(R.id.settings_icon).performClick();
		View settings = shown(app, "SettingsListFragment");
		settings.findViewById(R.id.settings_about_westfield).performClick();
		View about = shown(app, "AboutWestfield");
		// The mall count shown on the About page comes from the stub centre's payload.
		assertEquals("3", text(about, R.id.westfield_malls));
		// the share quote from wfd.json
		assertTrue(InfoApp.until(() -> text(about, R.id.wfd_exchange).equals("WFD Security on ASX"), 10000));
		// The price is read only after the wait above has seen the exchange label, so the quote is
		// already on the page.
		assertEquals("10.42", text(about, R.id.wfd_last_price));

		View terms = page(app, R.id.settings_terms, "TermsOfUse");
		// The terms page receives its text through loadDataWithBaseURL rather than a URL, so the
		// Robolectric shadow's last data call is checked for the heading.
		assertTrue(shadowOf((WebView) terms.findViewById(R.id.terms_of_use_body)).getLastLoadDataWithBaseURL().data.contains("Terms of use"));
		View privacy = page(app, R.id.settings_privacy, "PrivacyPolicy");
		assertTrue(shadowOf((WebView) privacy.findViewById(R.id.privacy_policy_body)).getLastLoadDataWithBaseURL().data.contains("Privacy policy"));
		View careers = page(app, R.id.settings_careers, "WestfieldCareers");
		assertEquals("Careers at Westfield.\n\nSee open positions on our site.", text(careers, R.id.careers_body));
		View ack = page(app, R.id.settings_acknowledgements, "AcknowledgementFragment");
		assertTrue(text(ack, R.id.transedia_lbl).length() > 0);
	}

	@Test
	public void homeBannerPage() throws Exception {
		MainAppWindow app = InfoApp.start();
		// center.json's banner on home opens its page in the content view (300)
		View home = app.getFragmentManager().findFragmentByTag("MainFragment").getView();
		// The banner arrives after start, so the test waits up to 10 s of app time for its title
		// to appear on home.
		assertTrue(InfoApp.until(() -> text(home, R.id.center_home_page_lbl).equals("BACK TO SCHOOL AT BRANDON"), 10000));
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_page_injection).getVisibility());
		home.findViewById(R.id.home_page_injection).performClick();
		View content = shown(app, "CenterContentInjectionView");
		// The content view loads the banner's page by URL, and the Robolectric shadow records that
		// URL.
		assertEquals("http://cdn.mallapp.example/v32/app_json/page.html?c=brandon",
				shadowOf((WebView) content.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals("BACK TO SCHOOL AT BRANDON", text(content, R.id.url_text)); // the banner's title in the bar
	}
}
