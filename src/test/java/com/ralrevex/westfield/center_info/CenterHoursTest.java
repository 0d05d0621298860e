/*
 * Drives the centre hours list (menu 51) and the getting-here screen (menu 52) against the stub
 * server and checks what they show. A test changes the stub's data by writing one SQL file into
 * the stub's state folder through serverSays. The After hook deletes that file and clears the user
 * location, so each test starts from the stub's own data. Values that appear only after a refresh
 * or a background lookup are awaited with until instead of being read at once.
 */
package com.ralrevex.westfield.center_info;

import static com.ralrevex.westfield.InfoApp.menu;
import static com.ralrevex.westfield.InfoApp.text;
import static com.ralrevex.westfield.InfoApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.view.View;
import android.widget.ListView;

import com.ralrevex.westfield.InfoApp;
import com.ralrevex.westfield.R;
import com.ralrevex.westfield.StubServer;
import com.ralrevex.westfield.main_app.AppLaunch;
import com.ralrevex.westfield.main_app.MainAppWindow;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.junit.rules.TimeoutRule;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

/** Centre hours (menu 51, hours.json from the stub, store hours) and getting here (menu 52). */
@RunWith(RobolectricTestRunner.class)
public class CenterHoursTest {

	/** a hung start or wait fails the test instead of the run */
	@Rule
	public final TimeoutRule timeout = TimeoutRule.seconds(120);

	/**
	 * One fixed file name, so a second serverSays in the same test replaces the first statement
	 * instead of adding to it.
	 */
	private final File state = new File(StubServer.dir(), "state/50_info_test.sql");

	@After
	public void restore() {
		state.delete();
		// gettingHere sets this static field; clearing it here keeps that position out of later
		// tests.
		AppLaunch.currentUserLocation = null;
	}

	private void serverSays(String sql) throws Exception {
		// The state folder may not exist yet in a fresh stub folder, and writeString would fail
		// without its parent.
		state.getParentFile().mkdirs();
		Files.writeString(state.toPath(), sql);
	}

	/** Row i (0 = first day) as the list shows it; position 0 of the list is its top cell. */
	private static View row(View hours, int i) {
		ListView list = hours.findViewById(android.R.id.list);
		// Asking the adapter with a null convertView builds the row from its data, so rows that
		// are not laid out on screen can still be read.
		return list.getAdapter().getView(i + 1, null, list);
	}

	@Test
	public void centreAndStoreHours() throws Exception {
		MainAppWindow app = InfoApp.start();
		// Written after start, so the first list comes from the unchanged data and the new
		// description can only appear once the list is refreshed from the stub; the until below
		// waits for that.
		serverSays("UPDATE centers_daily SET description = 'Santa visits today' WHERE date = date('now', 'localtime');");
		View hours = menu(app, 51, "CenterHoursListFragment");
		// the video found, the list is refreshed from hours.json
		assertTrue(until(() -> "Santa visits today".equals(text(row(hours, 0), R.id.forecast_description)), 10000));
		assertEquals("Late night shopping until 11pm", text(row(hours, 2), R.id.forecast_description));
		assertEquals("11:00PM", text(row(hours, 2), R.id.forecast_close));

		// The store view reuses the same list, so row(hours, 0) below is the first retailer and no
		// longer a day; the 700 ms let the switch happen first.
		hours.findViewById(R.id.hours_by_store).performClick();
		InfoApp.later(700);
		View alpha = row(hours, 0);
		assertEquals("Alpha Apparel", text(alpha, R.id.retailer_name));
		// ranges in day order, Sunday (day 0) first
		assertEquals("Sun", text(alpha, R.id.range1_hours_lbl));
		assertEquals("CLOSED", text(alpha, R.id.range1_hours)); // 00:00-00:00
		assertEquals("Mon - Sat", text(alpha, R.id.range2_hours_lbl));
		assertEquals("10:00AM - 9:00PM", text(alpha, R.id.range2_hours));
		assertEquals(View.GONE, alpha.findViewById(R.id.tableRow3).getVisibility());
	}

	@Test
	public void todayAndClosedDays() throws Exception {
		// Written before start, so today is closed from the first load on, and the getting-here
		// screen opened later reads the same day.
		serverSays("UPDATE centers_daily SET open = '00:00', close = '00:00' WHERE date = date('now', 'localtime');");
		MainAppWindow app = InfoApp.start();
		View hours = menu(app, 51, "CenterHoursListFragment");
		assertTrue(until(() -> "CLOSED".equals(text(row(hours, 0), R.id.forecast_open)), 10000));
		assertEquals("Today", text(row(hours, 0), R.id.forecast_day_of_the_week));
		assertTrue(text(row(hours, 1), R.id.forecast_day_of_the_week).matches("Mon|Tue|Wed|Thu|Fri|Sat|Sun"));
		assertEquals("CLOSED", text(row(hours, 4), R.id.forecast_close)); // the holiday
		assertEquals("Closed for the holiday", text(row(hours, 4), R.id.forecast_description));
		assertEquals(View.GONE, row(hours, 1).findViewById(R.id.forecast_description).getVisibility());

		app.onBackPressed();
		View here = menu(app, 52, "GettingHereFragment");
		assertEquals("Closed Today", text(here, R.id.center_hours));
	}

	@Test
	public void gettingHere() throws Exception {
		MainAppWindow app = InfoApp.start();
		Location user = new Location("gps");
		user.setLatitude(27.9506);
		user.setLongitude(-82.4572);
		// Set before the screen opens, so the distance to the centre can be worked out from this
		// position.
		AppLaunch.currentUserLocation = user;
		View here = menu(app, 52, "GettingHereFragment");
		assertEquals("459 BRANDON TOWN CENTER", text(here, R.id.center_address1));
		// The expected hours depend on the weekday the test runs on: Sunday has its own hours in
		// the stub data.
		boolean sunday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
		assertEquals(sunday ? "Open Today 11:00AM to 6:00PM" : "Open Today 10:00AM to 9:00PM", text(here, R.id.center_hours));
		// Distance and duration fill in after the screen opens, so the test waits up to 5 s for
		// the MILES suffix before parsing.
		assertTrue(until(() -> text(here, R.id.directions_miles).endsWith("MILES"), 5000));
		// about 8 miles from downtown Tampa to Brandon
		float miles = Float.parseFloat(text(here, R.id.directions_miles).replace(" MILES", ""));
		assertTrue(String.valueOf(miles), miles > 7 && miles < 9);
		assertTrue(text(here, R.id.directions_durations).matches("\\d+ MINUTES"));
	}
}
