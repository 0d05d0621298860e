package com.ralrevex.westfield.services;

import static com.ralrevex.westfield.InfoApp.menu;
import static com.ralrevex.westfield.InfoApp.shown;
import static com.ralrevex.westfield.InfoApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrevex.westfield.InfoApp;
import com.ralrevex.westfield.R;
import com.ralrevex.westfield.main_app.MainAppWindow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.junit.rules.TimeoutRule;

/** Services (menus 61-63) from the centre's payload; a link in a service's text opens the web view. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	/** a hung start or wait fails the test instead of the run */
	@Rule
	public final TimeoutRule timeout = TimeoutRule.seconds(120);

	@Test
	public void customerServiceOtherServicesAndValet() throws Exception {
		MainAppWindow app = InfoApp.start();
		// Menu 61 is customer service, one of the rows 61-63 named in the class comment.
		View cs = menu(app, 61, "CustomerServiceFragment");
		assertTrue(text(cs, R.id.service_body).startsWith("Find our Customer Service Ambassadors"));
		assertEquals("8136811000", text(cs, R.id.center_call_phone));
		// the link in the text opens the page inside the app
		TextView body = cs.findViewById(R.id.service_body);
		Spanned spanned = (Spanned) body.getText();
		// The span's onClick is called directly; a text with no link makes the [0] throw.
		spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(body);
		shown(app, "WebViewWindow");
		// The page is checked through app.webViewUrl, not through the WebView's last loaded URL.
		assertEquals("http://www.shopcentre.example/services", app.webViewUrl);

		View others = menu(app, 62, "OtherServicesListFragment");
		ListView list = others.findViewById(android.R.id.list);
		assertEquals(3, list.getAdapter().getCount()); // concierge and valet parking are not listed here
		// Rows 0 and 2 are the first and last of the three listed.
		assertEquals("Family Lounge", text(list.getAdapter().getView(0, null, list), R.id.other_services_title));
		assertEquals("Lost and Found", text(list.getAdapter().getView(2, null, list), R.id.other_services_title));

		View valet = menu(app, 63, "ValetParkingFragment");
		assertEquals("VALET PARKING", text(valet, R.id.service_title));
		assertEquals("5550199", text(valet, R.id.center_call_phone));
		assertTrue(text(valet, R.id.service_body).contains("$10 a visit"));
	}
}
