package com.ralrevex.westfield.stores;

import static com.ralrevex.westfield.InfoApp.later;
import static com.ralrevex.westfield.InfoApp.menu;
import static com.ralrevex.westfield.stores.StoresJobsTest.names;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.main_app.AppLaunch;
import com.ralrevex.westfield.main_app.MainAppWindow;
import com.ralrevex.westfield.objects.Event;
import com.ralrevex.westfield.objects.Offer;
import com.ralrevex.westfield.objects.ProductCategory;
import com.ralrevex.westfield.objects.Retailer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.junit.rules.TimeoutRule;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

/** The rules the stores jobs rest on, against the centre payload of the stub. */
@RunWith(RobolectricTestRunner.class)
public class StoresRulesTest {

	/** a hung start or wait fails the test instead of the run */
	@Rule
	public final TimeoutRule timeout = TimeoutRule.seconds(120);

	/**
	 * Maps items to strings in list order, keeping duplicates.
	 */
	static <T> List<String> map(List<T> items, Function<T, String> name) {
		return items.stream().map(name).collect(Collectors.toList());
	}

	@Test
	public void endedOffersAndEventsAreHiddenAndCategoriesFilter() throws Exception {
		MainAppWindow app = StoresJobsTest.start();
		AppLaunch launch = (AppLaunch) app.getApplication();
		// ordered by end date; the offer and the event that ended are left out
		assertEquals(List.of("Free Headphones With Any Phone", "Summer Sale 30% Off"), map(launch.getOffersList(), Offer::getOffer_title));
		assertEquals(List.of("Live Jazz Evening", "Kids Art Workshop"), map(launch.getEventsList(), Event::getHeading));

		// 701 (food) takes every category 701-706; others match one id of the retailer's list
		assertEquals(List.of("Cafe Curve"), map(launch.getRetailers(701), Retailer::getRetailerName));
		assertEquals(List.of("Alpha Apparel", "Delta Denim"), map(launch.getRetailers(100), Retailer::getRetailerName));
		// Category 0 leaves the list unfiltered: all 5 stores.
		assertEquals(5, launch.getRetailers(0).size());
		// Within "fooddrinks", ALL comes first, then CAFES before FOOD & DRINKS; with "" the four
		// main categories come in the order the stores spinner shows.
		assertEquals(List.of("ALL", "CAFES", "FOOD & DRINKS"), map(launch.getCategories("fooddrinks"), c -> c.category_name));
		assertEquals(List.of("ALL", "BOOKS & TECH", "FASHION", "FOOD & DRINKS"), map(launch.getCategories(""), (ProductCategory c) -> c.category_name));
		// each main category holds the sub categories of its group
		assertEquals(List.of("CAFES"), map(launch.getCategories("").get(3).subCategories, c -> c.category_name));
	}

	@Test
	public void searchWords() throws Exception {
		MainAppWindow app = StoresJobsTest.start();
		app.findViewById(10).performClick();
		View stores = menu(app, 11, "StoresRetailerListFragment");
		EditText search = stores.findViewById(R.id.inputSearch);
		// two words match whole name words; one word matches inside a word
		search.setText("echo books");
		// 300 ms of app time let the filter run after each change.
		later(300);
		assertEquals(List.of("Bravo Books", "Echo Electronics"), names(stores));
		// Case does not matter: "ENIM" is found inside "Denim".
		search.setText("ENIM");
		later(300);
		assertEquals(List.of("Delta Denim"), names(stores));
		// an empty query, and a query nothing matches, show every store
		for (String query : new String[] {"", "zzz"}) {
			search.setText(query);
			later(300);
			assertEquals(5, names(stores).size());
		}
	}
}
