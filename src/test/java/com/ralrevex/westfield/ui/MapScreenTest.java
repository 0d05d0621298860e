/*
 * Opens the map from the lobby and waits for the WebView to get its generated HTML page for level
 * 1, with both layer images and no marker. The find-stores screen picks its first store and
 * returns RESULT_OK with that store's level. Fed back to the map, that result leads to a new page
 * holding a marker element. The level button then shows that level.
 */
package com.ralrevex.westfield.ui;

import static com.ralrevex.westfield.ui.OldScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.StubServer;
import com.ralrevex.westfield.model.DirectoryItem;
import com.ralrevex.westfield.ui.map.MapScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {

	@Before
	public void visit() throws Exception {
		OldScreens.visit();
	}

	@Test
	public void storeFoundInTheListIsMarkedOnItsLevel() throws Exception {
		MapScreen map = fromLobby("Map", MapScreen.class);
		ShadowWebView web = shadowOf((WebView) map.findViewById(R.id.web_view_map));
		// The map page is written with loadDataWithBaseURL only once its data is ready, so the
		// test polls for up to 15 s.
		assertTrue(StubServer.waitFor(() -> web.getLastLoadDataWithBaseURL() != null, 15000));
		assertEquals("Level 1", text(map.getWindow().getDecorView(), R.id.button_map_level));
		String page = web.getLastLoadDataWithBaseURL().data;
		// Before any store is chosen, the page must hold both layer images and no element with id
		// "marker".
		assertTrue(page.contains("all_layer00.png") && page.contains("all_layer11.png") && !page.contains("id=\"marker\""));

		map.findViewById(R.id.button_find_stores).performClick();
		FindStoresScreen find = start(FindStoresScreen.class, next(map));
		ListView stores = find.findViewById(R.id.list_stores);
		shadowOf(stores).performItemClick(0);
		Intent found = shadowOf(find).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(find).getResultCode());
		String level = found.getStringExtra("level");

		// The picked store's result reaches the map by hand; the request intent only names
		// FindStoresScreen.
		shadowOf(map).receiveResult(new Intent(map, FindStoresScreen.class), Activity.RESULT_OK, found);
		assertTrue(StubServer.waitFor(() -> web.getLastLoadDataWithBaseURL().data.contains("id=\"marker\""), 15000));
		// The button follows the returned level: a level of "2" reads "Level 2".
		assertEquals("Level " + level, text(map.getWindow().getDecorView(), R.id.button_map_level));
	}
}
