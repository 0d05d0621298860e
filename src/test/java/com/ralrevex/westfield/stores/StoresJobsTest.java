/*
 * Checks the stores jobs end to end: the retailer lists with category and text filters, a food
 * store's detail with its call and map buttons, offers, events, gift cards, style posts, and
 * sharing from an event detail. Every test starts the app through start(), which sends a sticky
 * connectivity broadcast before the launch. Each test then clicks left-menu entries by view id and
 * uses InfoApp helpers to wait for the named fragment. The helpers names() and window() read the
 * shown retailer list and the app's extra windows, and other test classes in this package reuse
 * start() and names().
 */
package com.ralrevex.westfield.stores;

import static com.ralrevex.westfield.InfoApp.later;
import static com.ralrevex.westfield.InfoApp.menu;
import static com.ralrevex.westfield.InfoApp.shown;
import static com.ralrevex.westfield.InfoApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.ralrevex.westfield.InfoApp;
import com.ralrevex.westfield.R;
import com.ralrevex.westfield.main_app.MainAppWindow;
import com.ralrevex.westfield.objects.Retailer;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrevex.westfield.objects.Event;
import com.ralrevex.westfield.objects.Offer;
import com.ralrevex.westfield.objects.StylePost;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowDialog;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.junit.rules.TimeoutRule;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The stores jobs, each from the app's start (centre "brandon") through the left menu. */
@RunWith(RobolectricTestRunner.class)
public class StoresJobsTest {

	/** a hung start or wait fails the test instead of the run */
	@Rule
	public final TimeoutRule timeout = TimeoutRule.seconds(120);

	/** The launcher start, centre brandon chosen, on a connected network (Android's sticky connectivity broadcast). */
	static MainAppWindow start() throws Exception {
		// A sticky broadcast is also delivered to receivers that register later, so sending it
		// before the launch lets any receiver registered during start see a connected network.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		return InfoApp.start();
	}

	/**
	 * Collects the retailer names in adapter order from the retailers_list_view under root. The
	 * cast assumes the adapter's items are Retailer objects, and an empty list gives an empty
	 * result.
	 */
	static List<String> names(View root) {
		ListView list = root.findViewById(R.id.retailers_list_view);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((Retailer) list.getAdapter().getItem(i)).getRetailerName());
		}
		return names;
	}

	@Test
	public void storesByCategoryAndSearch() throws Exception {
		MainAppWindow app = start();
		app.findViewById(10).performClick();
		View stores = menu(app, 11, "StoresRetailerListFragment");
		assertEquals("STORES", text(stores, R.id.nav_bar_title));
		assertEquals(List.of("Alpha Apparel", "Bravo Books", "Cafe Curve", "Delta Denim", "Echo Electronics"), names(stores));

		stores.findViewById(R.id.categorySelect).performClick();
		Spinner spinner = stores.findViewById(R.id.spinner1);
		spinner.setSelection(2); // ALL, BOOKS & TECH, FASHION, FOOD & DRINKS
		// Lets 500 ms of app time pass so the spinner's selection takes effect before the label
		// and the list are read.
		later(500);
		assertEquals("FASHION", text(stores, R.id.categorySelect));
		assertEquals(List.of("Alpha Apparel", "Delta Denim"), names(stores));

		((EditText) stores.findViewById(R.id.inputSearch)).setText("Boo");
		// Bravo Books is not a fashion store, so typing a query shows that the text search here is
		// not limited to the FASHION category chosen just before.
		later(500);
		assertEquals(List.of("Bravo Books"), names(stores));
	}

	@Test
	public void foodAndDrinkStoreDetail() throws Exception {
		MainAppWindow app = start();
		// Menu 20 opens the same list fragment as Stores, but with the FOOD title and only the
		// food retailers.
		View food = menu(app, 20, "StoresRetailerListFragment");
		assertEquals("FOOD", text(food, R.id.nav_bar_title));
		assertEquals(List.of("Cafe Curve"), names(food));
		food.findViewById(R.id.categorySelect).performClick();
		assertEquals(3, ((Spinner) food.findViewById(R.id.spinner1)).getCount()); // ALL, FOOD & DRINKS, CAFES

		ListView list = food.findViewById(R.id.retailers_list_view);
		// The click passes a null view with position 0 and id 0, which is enough for the list's
		// item listener to open the first retailer.
		list.performItemClick(null, 0, 0);
		View detail = shown(app, "StoresRetailerDetail");
		assertEquals("CAFE CURVE", text(detail, R.id.retailer_name));
		assertEquals("7:00AM - 10:00PM", text(detail, R.id.retailer_hours));
		assertEquals("LEVEL 1", text(detail, R.id.retailer_floor));
		// Cafe Curve appears in neither offer column, while Alpha Apparel's detail in the offers
		// test shows this flag as VISIBLE.
		assertEquals(View.GONE, detail.findViewById(R.id.retailer_has_offers).getVisibility());

		detail.findViewById(R.id.retailer_call_btn).performClick();
		// The call button opens a confirmation dialog whose message names the store. It is
		// dismissed before the map button is clicked.
		assertEquals("Place a call to:\nCafe Curve", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_message));
		ShadowDialog.getLatestDialog().dismiss();
		detail.findViewById(R.id.retailer_on_map_btn).performClick();
		shown(app, "TransTextureFragment");
	}

	@Test
	public void offersListAndDetail() throws Exception {
		MainAppWindow app = start();
		app.findViewById(10).performClick();
		View offers = menu(app, 13, "OffersListFragment");
		// The offers are split over two columns, with one offer in each for this payload.
		ListView left = offers.findViewById(R.id.list1), right = offers.findViewById(R.id.list2);
		assertEquals(1, left.getAdapter().getCount());
		assertEquals(1, right.getAdapter().getCount());
		assertEquals("Free Headphones With Any Phone", ((Offer) left.getAdapter().getItem(0)).getOffer_title());

		// The right column's offer belongs to Alpha Apparel, and its detail button leads to that
		// store's page.
		right.performItemClick(null, 0, 0);
		View detail = shown(app, "OffersDetailFragment");
		assertEquals("Summer Sale 30% Off", text(detail, R.id.offer_title));
		assertEquals("Alpha Apparel", text(detail, R.id.offer_retailer_name));
		assertEquals("LEVEL 1", text(detail, R.id.retailer_floor));

		detail.findViewById(R.id.retailer_detail_btn).performClick();
		View store = shown(app, "StoresRetailerDetail");
		assertEquals("ALPHA APPAREL", text(store, R.id.retailer_name));
		assertEquals(View.VISIBLE, store.findViewById(R.id.retailer_has_offers).getVisibility());
	}

	@Test
	public void eventsListAndDetail() throws Exception {
		MainAppWindow app = start();
		app.findViewById(40).performClick();
		View events = menu(app, 42, "EventsListFragment");
		ListView list = events.findViewById(android.R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Live Jazz Evening", ((Event) list.getAdapter().getItem(0)).getHeading());

		// Here the adapter's own row view for position 1 is passed, which opens the second event.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		View detail = shown(app, "EventsDetailFragment");
		assertEquals("Kids Art Workshop", text(detail, R.id.event_title));
		assertEquals("Centre Court", text(detail, R.id.event_location));
		LinearLayout schedule = detail.findViewById(R.id.event_schdule_list);
		// The schedule shows three rows, and the row at index 1 is checked for its time span.
		assertEquals(3, schedule.getChildCount());
		assertEquals("10:00AM - 12:00PM", text(schedule.getChildAt(1), R.id.event_from_to));
	}

	@Test
	public void giftCardsOpenTheWebView() throws Exception {
		MainAppWindow app = start();
		app.findViewById(10).performClick();
		View cards = menu(app, 14, "GiftCardsFragment");
		assertEquals("Westfield Gift Cards", text(cards, R.id.gift_cards_title));
		TextView body = cards.findViewById(R.id.gift_cards_body);
		// The body text holds exactly one ClickableSpan, and clicking it opens the gift card page
		// in the app's web view.
		ClickableSpan[] links = ((Spanned) body.getText()).getSpans(0, body.length(), ClickableSpan.class);
		assertEquals(1, links.length);

		links[0].onClick(body);
		View web = shown(app, "WebViewWindow");
		assertEquals("http://www.shopcentre.example/giftcards", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		// The URL bar shows only the host of the loaded URL.
		assertEquals("www.shopcentre.example", text(web, R.id.url_text));
	}

	@Test
	public void stylePostsListAndDetail() throws Exception {
		MainAppWindow app = start();
		app.findViewById(10).performClick();
		View style = menu(app, 15, "StyleListFragment");
		ListView left = style.findViewById(R.id.list1), right = style.findViewById(R.id.list2);
		// Three posts are spread over the two columns in total. After the stream button is
		// clicked, the left column begins with the checked post.
		assertEquals(2 + 1, left.getAdapter().getCount() + right.getAdapter().getCount());

		style.findViewById(R.id.style_stream_btn).performClick();
		assertEquals("Street Style Snaps", ((StylePost) left.getAdapter().getItem(0)).getTitle());
		left.performItemClick(null, 0, 0);
		View post = shown(app, "StylePostFragment");
		assertEquals("Street Style Snaps", text(post, R.id.post_title));
		assertEquals("SEE MORE", text(post, R.id.post_link_btn));

		post.findViewById(R.id.post_link_btn).performClick();
		View web = shown(app, "WebViewWindow");
		assertEquals("http://style.example/stream/11", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	/** The text view with this text in any window of the app (popups, SuperToasts), or null. */
	static TextView window(MainAppWindow app, String text) {
		// Searches every root view the Robolectric window manager shadow holds, so popups and
		// toasts outside the activity's own view tree are included. findViewsWithText matches text
		// case-insensitively as a substring, and the first match in the first window that has one
		// is returned. The cast assumes that match is a TextView.
		for (View root : ((ShadowWindowManagerImpl) Shadow.extract(app.getWindowManager())).getViews()) {
			ArrayList<View> found = new ArrayList<>();
			root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
			if (!found.isEmpty()) {
				return (TextView) found.get(0);
			}
		}
		return null;
	}

	@Test
	public void sharingFromADetail() throws Exception {
		MainAppWindow app = start();
		app.findViewById(40).performClick();
		View events = menu(app, 42, "EventsListFragment");
		((ListView) events.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
		View detail = shown(app, "EventsDetailFragment");

		detail.findViewById(R.id.ic_facebook).performClick();
		// The result of until is not asserted; if the share popup never appears, the lookup on the
		// next line fails instead.
		InfoApp.until(() -> window(app, "POST") != null, 3000);
		assertEquals("FACEBOOK", window(app, "FACEBOOK").getText().toString());
		window(app, "POST").performClick();
		InfoApp.until(() -> window(app, "Posted to Facebook") != null, 3000);
		assertNotNull(window(app, "Posted to Facebook"));

		// Installing both packages lets the Pinterest and Instagram buttons find their apps, so
		// they start an intent for that package.
		for (String pkg : new String[] {"com.pinterest", "com.instagram.android"}) {
			PackageInfo info = new PackageInfo();
			info.packageName = pkg;
			info.versionCode = 1;
			shadowOf(app.getPackageManager()).installPackage(info);
		}
		detail.findViewById(R.id.ic_pinterest).performClick();
		// getNextStartedActivity removes the intent it returns, so the Instagram check below sees
		// only later starts.
		Intent pin = shadowOf(app).getNextStartedActivity();
		assertEquals("com.pinterest", pin.getPackage());
		assertEquals("Live Jazz Evening http://www.westfield.com/brandon", pin.getStringExtra(Intent.EXTRA_TEXT));

		detail.findViewById(R.id.ic_instagram).performClick();
		// The Instagram intent can be started only after some app time has passed, so the test
		// peeks, without removing anything, until an intent is queued.
		InfoApp.until(() -> shadowOf(app).peekNextStartedActivity() != null, 3000);
		Intent insta = shadowOf(app).getNextStartedActivity();
		assertEquals("com.instagram.android", insta.getPackage());
		assertNotNull(insta.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
