/*
 * Runs the app's main paths end to end against the stub server: the first start with centre
 * selector and download, the left menu and settings, favourites, a next start from a stored
 * centre, a start without a network, and a switch to the nearest centre by location. Before each
 * test the stub is started and a connectivity broadcast is sent. After each test the code waits
 * for the download queue to drain, so no payload work reaches into the next test. Several checks
 * wait with until because downloads and lists fill in on background threads.
 */
package com.ralrevex.westfield.main_app;

import static com.ralrevex.westfield.InfoApp.choose;
import static com.ralrevex.westfield.InfoApp.launch;
import static com.ralrevex.westfield.InfoApp.later;
import static com.ralrevex.westfield.InfoApp.pick;
import static com.ralrevex.westfield.InfoApp.shown;
import static com.ralrevex.westfield.InfoApp.text;
import static com.ralrevex.westfield.InfoApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.StubServer;
import com.ralrevex.westfield.objects.OffersEvents;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.junit.rules.TimeoutRule;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** First start, centre choice and download, home feed, menu, next start. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {

	/** a hung start or wait fails the test instead of the run */
	@Rule
	public final TimeoutRule timeout = TimeoutRule.seconds(120);

	@Before
	public void online() throws Exception {
		// StubServer.start returns at once after its first run in the JVM, so calling online again
		// inside a test only resends the broadcast.
		StubServer.start();
		// the system's sticky connectivity broadcast that a receiver gets when it registers
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@After
	public void downloadsDone() throws Exception {
		// no payload work of this test may run on into the next one
		until(() -> AppLaunch.downloadQueList == null || AppLaunch.downloadQueList.isEmpty(), 10000);
		later(500);
	}

	private static Fragment fragment(MainAppWindow app, String tag) {
		return app.getFragmentManager().findFragmentByTag(tag);
	}

	/** The home feed rows (after the header) as "type: title". */
	private static List<String> feed(View home) {
		// Position 0 is the header, so the loop starts at 1; a row with an offer gives the offer
		// title, any other row gives its event heading.
		ListAdapter adapter = ((ListView) home.findViewById(android.R.id.list)).getAdapter();
		List<String> rows = new ArrayList<>();
		for (int i = 1; i < adapter.getCount(); i++) {
			OffersEvents row = (OffersEvents) adapter.getItem(i);
			rows.add(row.getType() + ": " + (row.getOffer() != null ? row.getOffer().getOffer_title() : row.getEvent().getHeading()));
		}
		return rows;
	}

	@Test
	public void firstStartChoosesCentreDownloadsItAndShowsHome() throws Exception {
		MainAppWindow app = launch();
		View selector = shown(app, "CenterSelectorFragment");
		ListView centres = selector.findViewById(R.id.list1);
		assertEquals(3, centres.getAdapter().getCount());
		assertEquals(View.GONE, selector.findViewById(R.id.nav_bar_left_btn).getVisibility());
		// the state drop-down narrows the list
		selector.findViewById(R.id.statesSelectFrame).performClick();
		ListView states = selector.findViewById(R.id.dropDown_list);
		assertEquals(3, states.getAdapter().getCount());
		// Position 1 of the state list is CA, which leaves one centre; position 0 is tapped
		// afterwards so BRANDON is in the list again before pick.
		states.performItemClick(null, 1, 1);
		assertEquals("CA", text(selector, R.id.dropDown_title));
		assertEquals(1, centres.getAdapter().getCount());
		states.performItemClick(null, 0, 0);
		later(500);

		pick(centres, "BRANDON");
		View detail = shown(app, "CenterDetailFragment");
		assertEquals("459 BRANDON TOWN CENTER", text(detail, R.id.center_address1));
		assertEquals("GO TO BRANDON", text(detail, R.id.center_select));
		detail.findViewById(R.id.center_select).performClick();
		// The downloader is awaited first, then up to 30 s for the home fragment and its view, as
		// the payload download runs in between.
		assertTrue(until(() -> fragment(app, "CenterDownloaderFragment") != null, 5000));

		assertTrue(until(() -> fragment(app, "MainFragment") != null && fragment(app, "MainFragment").getView() != null, 30000));
		View home = fragment(app, "MainFragment").getView();
		assertTrue(until(() -> home.findViewById(R.id.home_page_injection).getVisibility() == View.VISIBLE, 10000));
		assertEquals("BACK TO SCHOOL AT BRANDON", text(home, R.id.center_home_page_lbl));
		assertEquals("Brandon", text(home, R.id.nav_bar_title));
		List<String> rows = feed(home);
		assertTrue(rows.toString(), rows.contains("offer: Summer Sale 30% Off"));
		assertTrue(rows.contains("offer: Free Headphones With Any Phone"));
		assertTrue(rows.contains("event: Kids Art Workshop"));
		// The feed is also checked for what it leaves out: an ended offer must not appear.
		assertFalse("ended offers stay out", rows.contains("offer: Old Book Club Offer"));
		// The choice is kept in two places: as centerCode in the currentCenter preferences and as
		// the first entry of the local centre history.
		assertEquals("brandon", app.getSharedPreferences("currentCenter", 0).getString("centerCode", ""));
		assertEquals("brandon", AppLaunch.dbLocal.getUserCenterHistory().get(0));
	}

	@Test
	public void menuOpensModules() throws Exception {
		// choose gives an app with BRANDON already chosen; the 500 ms after each menu toggle let
		// the menu open or close before views are looked up by id.
		MainAppWindow app = choose("BRANDON");
		app.toggleLeftMenu();
		later(500);
		// the menu's buttons come from table main_menu (ids = positions)
		assertEquals("STORES", ((TextView) app.findViewById(10)).getText().toString());
		// the settings icon opens settings, showing the last centre chosen
		app.findViewById(R.id.settings_icon).performClick();
		assertEquals("Brandon", text(shown(app, "SettingsListFragment"), R.id.last_center));
		app.toggleLeftMenu();
		later(500);
		// "MY WESTFIELD" (90) opens the centre selector
		app.findViewById(90).performClick();
		View selector = shown(app, "CenterSelectorFragment");
		assertEquals(View.VISIBLE, selector.findViewById(R.id.history_bar).getVisibility());
		// history tab: only the centre chosen before; a heart makes it a favourite
		ListView centres = selector.findViewById(R.id.list1);
		selector.findViewById(R.id.history_centers).performClick();
		assertEquals(1, centres.getAdapter().getCount());
		// Each heart tap is followed by a second's pause, so the favourite list is read only after
		// the tap has taken effect.
		centres.getChildAt(0).findViewById(R.id.ic_heart).performClick();
		later(1000);
		assertEquals(List.of("brandon"), AppLaunch.dbLocal.getUserCenterFavorit());
		selector.findViewById(R.id.favorites_centers).performClick();
		assertEquals(1, centres.getAdapter().getCount());
		// the filled heart takes it out again
		centres.getChildAt(0).findViewById(R.id.ic_heart_filled).performClick();
		later(1000);
		// On the favourites tab, removing the only favourite leaves the list empty.
		assertEquals(0, centres.getAdapter().getCount());
	}

	@Test
	public void nextStartGoesStraightHome() throws Exception {
		// The first window is finished after the choice, so the second launch starts from the
		// stored centre alone.
		choose("BRANDON").finish();
		MainAppWindow app = launch();
		// the payload is a day fresh: no selector, no downloader, home at once
		assertNull(fragment(app, "CenterSelectorFragment"));
		assertNull(fragment(app, "CenterDownloaderFragment"));
		// No wait here: the home fragment and its view must already exist right after launch.
		View home = fragment(app, "MainFragment").getView();
		assertTrue(feed(home).contains("event: Kids Art Workshop"));
	}

	@Test
	public void goToCentreWithoutNetworkAsksForInternet() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// The old network info is kept so it can be put back; clearing it and resending the
		// broadcast makes the app see no network.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		online();
		MainAppWindow app = launch();
		View selector = shown(app, "CenterSelectorFragment");
		pick(selector.findViewById(R.id.list1), "VALENCIA");
		View detail = shown(app, "CenterDetailFragment");
		detail.findViewById(R.id.center_select).performClick();
		later(500);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString()
				.startsWith("Sorry, an internet connection is required"));
		// nothing is downloaded and no centre is chosen
		assertNull(fragment(app, "CenterDownloaderFragment"));
		// No centre code was stored, so the default empty string comes back.
		assertEquals("", app.getSharedPreferences("currentCenter", 0).getString("centerCode", ""));
		// back online, so the app's online flag does not stay off for later tests
		shadowOf(connectivity).setActiveNetworkInfo(network);
		// The broadcast is sent again once the network is back; the 100 ms let the app pick it up
		// before onlineStatus is read.
		online();
		later(100);
		assertEquals("online", AppLaunch.onlineStatus);
	}

	@Test
	public void settingsSwitchToNearestCentre() throws Exception {
		MainAppWindow app = choose("BRANDON");
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(34.42);
		here.setLongitude(-118.56);
		// The position goes in through the LocationManager shadow, unlike CenterHoursTest, which
		// sets AppLaunch.currentUserLocation directly.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		app.toggleLeftMenu();
		later(500);
		app.findViewById(R.id.settings_icon).performClick();
		View settings = shown(app, "SettingsListFragment");
		assertEquals("Valencia", text(settings, R.id.nearby_center));
		assertEquals("Brandon", text(settings, R.id.last_center));
		// a tap on the left half of the switch picks the nearest centre
		View track = settings.findViewById(R.id.switch_container);
		// MotionEvent.obtain(downTime 0, eventTime 0, ACTION_DOWN, x 0, y 10, meta 0): x = 0 is
		// the left edge of the switch.
		track.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 10, 0));
		later(500);
		assertEquals("valencia", AppLaunch.currentCenter.getCenter_code());
		assertEquals("near", app.getSharedPreferences("currentCenter", 0).getString("centerPrefrence", ""));
		assertEquals("Valencia", ((TextView) app.findViewById(R.id.center_name)).getText().toString());
		// Switching centres starts a download of that centre's data; the test waits up to 20 s for
		// a valencia_offers table to exist.
		assertTrue(until(() -> ((AppLaunch) app.getApplication()).tableExits("valencia_offers"), 20000));
	}
}
