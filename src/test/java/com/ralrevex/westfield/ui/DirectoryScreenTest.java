/*
 * Walks the directory from the lobby through to a store and back, using the stub property and the
 * store with a phone number and a website that OldScreens.visit chose. A search for that store
 * narrows the list, and its first row opens the details screen with the store in the RETAILER
 * extra. Its call, website and map buttons are checked against that same store. Last, a category
 * picked on the category screen replaces the "All Stores" filter.
 */
package com.ralrevex.westfield.ui;

import static com.ralrevex.westfield.ui.OldScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.StubServer;
import com.ralrevex.westfield.model.DirectoryItem;
import com.ralrevex.westfield.ui.map.MapScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DirectoryScreenTest {

	@Before
	public void visit() throws Exception {
		OldScreens.visit();
	}

	@Test
	public void searchedRetailerCallsAfterConfirmationAndShowsItsWebsite() throws Exception {
		DirectoryScreen screen = fromLobby("Directory", DirectoryScreen.class);
		ListView list = screen.findViewById(R.id.list_retailers);
		assertEquals("Showing: All Stores", text(screen.getWindow().getDecorView(), R.id.button_category));
		// The unfiltered count is kept so the search can be shown to narrow it; with a single row,
		// a narrower list could not be told apart.
		int all = list.getAdapter().getCount();
		assertTrue(all > 1);

		((EditText) screen.findViewById(R.id.edit_text_search)).setText(STORE);
		// The adapter is read again after the text is set, so the count below is taken after the
		// search.
		ListAdapter found = list.getAdapter();
		assertTrue(found.getCount() < all);
		// Row 0 is inflated straight from the adapter. The click goes to its text layout, the part
		// that starts the details screen.
		View row = found.getView(0, null, list);
		assertEquals(STORE, text(row, R.id.store_name));
		row.findViewById(R.id.layout_store_text).performClick();
		// next pops the next intent the directory started. Its RETAILER parcel is the store the
		// later assertions compare against.
		Intent details = next(screen);
		DirectoryItem store = details.getParcelableExtra("RETAILER");

		DetailsRetailerScreen retailer = start(DetailsRetailerScreen.class, details);
		retailer.findViewById(R.id.button_call_retailer).performClick();
		assertEquals("Are you sure you want to call?", dialogMessage());
		clickDialog(R.id.button_dialog_left);
		Intent call = next(retailer);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + store.getPhoneNumber(), call.getDataString());
		// The confirmed call is also recorded by a post to RecordAction.aspx with Event=2. The
		// test polls for that post for up to 5000 ms.
		assertTrue(StubServer.waitFor(() -> posted("RecordAction.aspx", "Event=2"), 5000));

		retailer.findViewById(R.id.button_website_retailer).performClick();
		WebScreen web = start(WebScreen.class, next(retailer));
		assertEquals(store.getWebsite(), shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
		retailer.findViewById(R.id.button_map_retailer).performClick();
		Intent map = next(retailer);
		assertEquals(MapScreen.class.getName(), map.getComponent().getClassName());
		// The delta of 0 demands the exact coordinate. The default of -1 is used only when the
		// extra is missing.
		assertEquals(store.getMapLocationX(), map.getDoubleExtra("locationX", -1), 0);

		screen.findViewById(R.id.button_cancel_search).performClick();
		screen.findViewById(R.id.button_category).performClick();
		Intent ask = next(screen);
		CategoryListScreen categories = start(CategoryListScreen.class, ask);
		ListView names = categories.findViewById(R.id.list_category_store);
		assertEquals("Fashion", names.getAdapter().getItem(1));
		shadowOf(names).performItemClick(1);
		// The picker's result code and intent go back to the directory by hand, with the same ask
		// intent as the request.
		shadowOf(screen).receiveResult(ask, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());
		assertEquals("Showing: Fashion", text(screen.getWindow().getDecorView(), R.id.button_category));
		assertEquals(2, list.getAdapter().getCount());
	}

	/**
	 * Returns true once any recorded post contains both the path and the text. An exception while
	 * reading the posts counts as not posted yet, so waitFor keeps polling rather than failing.
	 */
	static boolean posted(String path, String text) {
		try {
			return StubServer.posts().stream().anyMatch(p -> p.contains(path) && p.contains(text));
		} catch (Exception e) {
			return false;
		}
	}
}
