/*
 * Runs product search end to end against the stub's product table, from the lobby of the Bayview
 * property and from one of its retailers. Each test rebuilds the lobby through lobby(), which
 * binds the web service in-process, stores the property details and waits for the search header.
 * Screens are then opened through next(), which pops the next activity that a screen started. So
 * the order of clicks and next() calls must match: an intent already taken cannot be read again.
 * Some tests write SQL into the stub's state folder to add rows, and delete the file afterwards so
 * later tests see the plain table. Options results are either built by hand or taken from the
 * options screen, then fed back with receiveResult.
 */
package com.ralrevex.westfield.ui.productsearch;

import static com.ralrevex.westfield.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.StubServer;
import com.ralrevex.westfield.localdb.ShoppingListDb;
import com.ralrevex.westfield.model.DirectoryItem;
import com.ralrevex.westfield.model.ProductSortDirection;
import com.ralrevex.westfield.model.ProductSortTerm;
import com.ralrevex.westfield.service.WestfieldStorage;
import com.ralrevex.westfield.service.WestfieldWebService;
import com.ralrevex.westfield.service.post.PropertyDetailsHttpPost;
import com.ralrevex.westfield.ui.DetailsRetailerScreen;
import com.ralrevex.westfield.ui.DynamicPageScreen;
import com.ralrevex.westfield.ui.FeedbackScreen;
import com.ralrevex.westfield.ui.ShoppingListScreen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Product search from the lobby of the stub property, against the stub's product table. */
@RunWith(RobolectricTestRunner.class)
public class ProductSearchTest {

	/** Bayview, the stub property whose stores sell the stub products. */
	static final String PROPERTY = "a7f3c2d1-5b6e-4f80-9a1b-2c3d4e5f6071";

	@BeforeClass
	public static void server() throws Exception {
		// StubServer.start returns at once when a server is already running in this JVM, so every
		// test class can call it.
		StubServer.start();
	}

	/** The lobby of the stub property, with the product search header, the web service bound in-process. */
	private DynamicPageScreen lobby() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		// Robolectric creates the service and the shadow application hands its binder to any
		// bindService for that component, so the screens talk to the real service without a
		// separate process.
		WestfieldWebService service = Robolectric.setupService(WestfieldWebService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WestfieldWebService.class),
				service.onBind(new Intent(app, WestfieldWebService.class)));
		// as the property list does when the property is chosen: details stored, property last visited
		service.load(new PropertyDetailsHttpPost(PROPERTY));
		WestfieldStorage.setLastVisitedPropertyUuid(app, PROPERTY);
		Intent intent = new Intent(app, DynamicPageScreen.class).putExtra(DynamicPageScreen.EXTRA_PROPERTY_UUID, PROPERTY);
		DynamicPageScreen lobby = Robolectric.buildActivity(DynamicPageScreen.class, intent).setup().get();
		// The header with the search button appears only after the lobby's data arrives on
		// background threads; waitFor keeps idling the main looper until the view exists or 20
		// seconds pass.
		assertTrue(waitFor(() -> lobby.findViewById(R.id.product_search_commit) != null, 20000));
		return lobby;
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// This takes the intent out of the shadow's queue, so each started activity is seen by
		// exactly one call; a screen with no started activity gives a null intent here.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Types into the search box of a screen and presses Search; on the lobby that opens the results. */
	private static ProductsScreen search(Activity screen, String text) throws Exception {
		((TextView) screen.findViewById(R.id.product_search_text)).setText(text);
		screen.findViewById(R.id.product_search_commit).performClick();
		// A search typed on a results screen reloads that same screen, while one typed elsewhere
		// starts a new ProductsScreen that must be built from the started intent.
		ProductsScreen products = screen instanceof ProductsScreen ? (ProductsScreen) screen : next(screen, ProductsScreen.class);
		// The count text ending in "Results" marks loaded data, and the closed latest dialog shows
		// the loading dialog is gone, so the rows can be read.
		assertTrue(waitFor(() -> text(products, R.id.product_list_total_count).endsWith("Results")
				&& !ShadowDialog.getLatestDialog().isShowing(), 20000));
		return products;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The product rows as the list shows them: "title|price|store", and the last row's text if it is "more". */
	private static List<String> rows(ProductsScreen screen) {
		ListView list = screen.findViewById(R.id.product_list);
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Passing null as the convert view makes the adapter inflate a fresh row, so the row
			// texts are read without the list being laid out.
			View row = adapter.getView(i, null, list);
			// Only the trailing paging row has a text_more view; product rows are turned into
			// "title|price|store", e.g. "Kids Jeans|$29.99|Urban Threads".
			TextView more = row.findViewById(R.id.text_more);
			rows.add(more != null ? more.getText().toString() : ((TextView) row.findViewById(R.id.product_title)).getText()
					+ "|" + ((TextView) row.findViewById(R.id.product_price)).getText()
					+ "|" + ((TextView) row.findViewById(R.id.product_store)).getText());
		}
		return rows;
	}

	private static void clickRow(ProductsScreen screen, int position) {
		ListView list = screen.findViewById(R.id.product_list);
		// The position also serves as the id, and a freshly inflated row stands in for the clicked
		// child view.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void typingTwoLettersShowsInstantSuggestionsFromTheStub() throws Exception {
		DynamicPageScreen lobby = lobby();
		AutoCompleteTextView box = lobby.findViewById(R.id.product_search_text);
		box.setText("j");
		// With one letter no request is made; settling half a second shows that the adapter stays
		// empty rather than still loading.
		StubServer.settle(500);
		assertEquals(0, box.getAdapter().getCount());
		box.setText("je");
		// The second letter starts a suggestion request, and the stub's first answer for "je" is
		// "jeans", with more than one entry.
		assertTrue(waitFor(() -> box.getAdapter().getCount() > 0, 10000));
		assertEquals("jeans", box.getAdapter().getItem(0));
		assertTrue(box.getAdapter().getCount() > 1);
	}

	@Test
	public void anOfflineSearchSaysSoAndAClosedScreenLetsTheServiceGo() throws Exception {
		DynamicPageScreen lobby = lobby();
		ActivityController<ProductsScreen> products;
		try (AutoCloseable down = StubServer.offline("ws/GoogleProductSearch.aspx")) {
			((TextView) lobby.findViewById(R.id.product_search_text)).setText("jeans");
			lobby.findViewById(R.id.product_search_commit).performClick();
			// The screen is built while the path is still offline, so its first search fails and a
			// dialog with a message view is shown.
			products = Robolectric.buildActivity(ProductsScreen.class, shadowOf(lobby).getNextStartedActivity()).setup();
			assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_message) != null, 20000));
		}
		assertEquals("The server could not be reached.",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_message)).getText().toString());
		products.pause().stop().destroy();
		// The screen is itself the service connection; after destroy, the shadow application lists
		// it among unbound connections, which shows it released the bound web service.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().contains(products.get()));
	}

	@Test
	public void searchFromTheLobbyListsTheMatchingProductsByRelevance() throws Exception {
		ProductsScreen products = search(lobby(), "jeans");
		// Six stub products match "jeans" in relevance order, including Leather Boots from a third
		// store; no alternate suggestions are offered for a word that matches.
		assertEquals("6 Results", text(products, R.id.product_list_total_count));
		assertEquals("Sort: Relevance", text(products, R.id.product_list_options));
		assertEquals(Arrays.asList("Slim Fit Blue Jeans|$79.95|Denim Republic", "Black Skinny Jeans|$89.50|Denim Republic",
				"Relaxed Jeans|$59.00|Denim Republic", "Kids Jeans|$29.99|Urban Threads",
				"Bootcut Jeans|$64.00|Urban Threads", "Leather Boots|$149.00|Sole Mates"), rows(products));
		assertEquals("Alternate suggestions (0)", text(products, R.id.product_list_show_alt_suggestions));
	}

	@Test
	public void showNextResultsFetchesTheNextPageUntilTheEnd() throws Exception {
		File state = new File(StubServer.dir(), "state/90_many_socks.sql");
		// The recursive SQL adds 30 socks priced $1 to $30, with i % 3 spreading them over
		// retailers 111, 112 and 113, ten each; socks 25 (25 % 3 = 1, retailer 112) shows as Urban
		// Threads and socks 30 (30 % 3 = 0, retailer 111) as Denim Republic.
		Files.writeString(state.toPath(), "WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < 30) "
				+ "INSERT INTO ws_products SELECT 111 + i % 3, 'Wool Socks ' || i, 'Urbanite', i, 'in stock', 'Warm.' FROM n;");
		try {
			ProductsScreen products = search(lobby(), "socks");
			// The default limit of five per retailer over three retailers gives 15 of the 30
			// socks.
			assertEquals("15 Results", text(products, R.id.product_list_total_count)); // 5 per retailer
			products.findViewById(R.id.product_list_options).performClick();
			// Instead of driving the options screen, the test answers its request with an intent
			// sorting by price ascending with no per-store limit.
			shadowOf(products).receiveResult(shadowOf(products).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
					new Intent().putExtra("sort.term", ProductSortTerm.PRICE).putExtra("sort.direction", ProductSortDirection.ASCENDING)
							.putExtra("store.limit", ProductSearchOptionsScreen.NO_LIMIT_PER_STORE));
			assertTrue(waitFor(() -> text(products, R.id.product_list_total_count).equals("30 Results"), 20000));
			List<String> rows = rows(products);
			// A page holds 25 products plus one paging row; with 30 results the paging row offers
			// the remaining five.
			assertEquals(26, rows.size());
			assertEquals("Wool Socks 25|$25.00|Urban Threads", rows.get(24));
			assertEquals("Show next 5 results", rows.get(25));
			clickRow(products, 25);
			// Clicking the paging row fetches the second page; 30 rows means all products are
			// listed and the paging row is gone.
			assertTrue(waitFor(() -> rows(products).size() == 30, 20000));
			assertEquals("Wool Socks 30|$30.00|Denim Republic", rows(products).get(29));
		} finally {
			// Deleting the file in finally keeps the extra socks away from other tests even when
			// an assertion fails.
			state.delete();
		}
	}

	@Test
	public void aSearchWithNoMatchShowsTheAlternateSuggestions() throws Exception {
		// The misspelt word matches nothing, and the stub offers one alternate spelling.
		ProductsScreen products = search(lobby(), "jeens");
		assertEquals("Alternate suggestions (1)", text(products, R.id.product_list_show_alt_suggestions));
		products.findViewById(R.id.product_list_show_alt_suggestions).performClick();
		ViewGroup suggestions = products.findViewById(R.id.product_list_alt_suggestions_layout);
		// The suggestion is taken from the last child of the layout, because the layout may hold
		// other views before it.
		TextView jeans = (TextView) suggestions.getChildAt(suggestions.getChildCount() - 1);
		assertEquals("jeans", jeans.getText().toString());
		jeans.performClick();
		// Tapping the suggestion searches again on the same screen, filling the box with it and
		// loading the six jeans.
		assertTrue(waitFor(() -> "jeans".equals(text(products, R.id.product_search_text))
				&& text(products, R.id.product_list_total_count).equals("6 Results"), 20000));
		// Here search reuses the results screen, so "zzz" leaves an empty list with not even a
		// paging row.
		assertEquals(0, rows(search(products, "zzz")).size());
	}

	@Test
	public void optionsSortByPriceAndLimitResultsPerRetailer() throws Exception {
		ProductsScreen products = search(lobby(), "jeans");
		products.findViewById(R.id.product_list_options).performClick();
		ProductSearchOptionsScreen options = next(products, ProductSearchOptionsScreen.class);
		assertEquals(View.VISIBLE, options.findViewById(R.id.product_sort_options_relevance_check).getVisibility());
		// Defaults on opening: relevance sort marked and five results per retailer.
		assertTrue(((android.widget.RadioButton) options.findViewById(R.id.product_search_options_limit_5)).isChecked());
		options.findViewById(R.id.product_sort_options_price_low_high).performClick();
		options.findViewById(R.id.product_search_options_limit_1).performClick();
		options.findViewById(R.id.product_sort_options_commit).performClick();
		assertTrue(options.isFinishing());
		// The result that the options screen set when it finished is passed back to the results
		// screen, as the system would deliver it.
		shadowOf(products).receiveResult(shadowOf(products).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, shadowOf(options).getResultIntent());
		// One result per retailer sorted by price keeps only each store's cheapest match, e.g.
		// Kids Jeans at $29.99 for Urban Threads and Relaxed Jeans at $59.00 for Denim Republic.
		assertTrue(waitFor(() -> text(products, R.id.product_list_total_count).equals("3 Results"), 20000));
		// The sort label is checked only after a short settle, as it may update after the count.
		StubServer.settle(300);
		assertEquals("Sort: Price (Low-High)", text(products, R.id.product_list_options));
		assertEquals(Arrays.asList("Kids Jeans|$29.99|Urban Threads", "Relaxed Jeans|$59.00|Denim Republic",
				"Leather Boots|$149.00|Sole Mates"), rows(products));
	}

	@Test
	public void sortTermsAndLimitsGoToTheServerAsOptionsSay() throws Exception {
		ProductsScreen products = search(lobby(), "jeans");
		Intent result = new Intent().putExtra("sort.term", ProductSortTerm.PRICE)
				.putExtra("sort.direction", ProductSortDirection.DESCENDING)
				.putExtra("store.limit", ProductSearchOptionsScreen.NO_LIMIT_PER_STORE);
		products.findViewById(R.id.product_list_options).performClick();
		shadowOf(products).receiveResult(shadowOf(products).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
		// Price descending with no limit puts all six results in order, from Leather Boots at
		// $149.00 down to Kids Jeans at $29.99.
		assertTrue(waitFor(() -> rows(products).size() == 6 && rows(products).get(0).startsWith("Leather Boots"), 20000));
		assertEquals("Sort: Price (High-Low)", text(products, R.id.product_list_options));
		assertTrue(rows(products).get(5).startsWith("Kids Jeans"));
		List<String> posts = new ArrayList<>(StubServer.posts());
		// Only product search posts are kept; the last one is the request made for the new
		// options.
		posts.removeIf(p -> !p.contains("GoogleProductSearch.aspx"));
		String post = posts.get(posts.size() - 1);
		// The stub records form fields as JSON, so each field appears as "name": "value"; the
		// no-limit choice goes out as an empty maxresultsperstore.
		assertTrue(post, post.contains("\"sortterm\": \"1\"") && post.contains("\"sortdirection\": \"1\"")
				&& post.contains("\"maxresultsperstore\": \"\""));
	}

	@Test
	public void searchFromARetailerFindsOnlyItsProductsAndHidesTheLimitOption() throws Exception {
		// Called only for its side effects: the property details stored and the service bound,
		// which the retailer screen needs.
		lobby();
		DirectoryItem store = null;
		for (DirectoryItem item : WestfieldStorage.getPropertyDetails(RuntimeEnvironment.getApplication(), PROPERTY).getDirectoryItems()) {
			// Keeps the last directory item named Urban Threads; if none is found, store stays
			// null and the extra carries null.
			store = "Urban Threads".equals(item.getName()) ? item : store;
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsRetailerScreen.class).putExtra("RETAILER", store);
		DetailsRetailerScreen retailer = Robolectric.buildActivity(DetailsRetailerScreen.class, intent).setup().get();
		assertTrue(waitFor(() -> retailer.findViewById(R.id.product_search_commit) != null, 10000));
		ProductsScreen products = search(retailer, "jeans");
		// The search from a retailer screen carries that store's account id, and the stub returns
		// only its two jeans.
		assertEquals("7012", products.getIntent().getStringExtra(ProductsScreen.EXTRA_STORE_ACCOUNT_ID));
		assertEquals(Arrays.asList("Kids Jeans|$29.99|Urban Threads", "Bootcut Jeans|$64.00|Urban Threads"), rows(products));
		products.findViewById(R.id.product_list_options).performClick();
		ProductSearchOptionsScreen options = next(products, ProductSearchOptionsScreen.class);
		// A search tied to one store hides the per-store limit options, as there is only one
		// store.
		assertEquals(View.GONE, options.findViewById(R.id.product_search_options_limits).getVisibility());
	}

	@Test
	public void detailsStepThroughProductsAndAddThemToTheShoppingList() throws Exception {
		ProductsScreen products = search(lobby(), "jeans");
		clickRow(products, 0);
		ProductDetailsScreen details = next(products, ProductDetailsScreen.class);
		StubServer.settle(300);
		assertEquals("Slim Fit Blue Jeans", text(details, R.id.product_details_title));
		assertEquals("$79.95", text(details, R.id.product_details_price));
		assertEquals("Denim Republic", text(details, R.id.product_details_retailer_name));
		// The first product has no previous one, so the back arrow is invisible.
		assertEquals(View.INVISIBLE, details.findViewById(R.id.product_details_prev).getVisibility());
		assertEquals("Call Denim Republic:", text(details, R.id.text_note_call));
		assertEquals("(415) 555-0121", text(details, R.id.text_retailer_phone));
		details.findViewById(R.id.product_details_retailer_on_map).performClick();
		assertEquals("1", shadowOf(details).getNextStartedActivity().getStringExtra("level"));
		details.findViewById(R.id.product_details_search_in_retailer).performClick();
		// Searching within the retailer from the details opens products for Denim Republic's
		// account id, not the Urban Threads one used elsewhere.
		assertEquals("7011", shadowOf(details).getNextStartedActivity().getStringExtra(ProductsScreen.EXTRA_STORE_ACCOUNT_ID));
		// Next steps through the result list in place, here to the second row.
		details.findViewById(R.id.product_details_next).performClick();
		assertEquals("Black Skinny Jeans", text(details, R.id.product_details_title));

		details.findViewById(R.id.product_details_shopping_list).performClick();
		assertEquals("Item was added to Shopping List", ShadowToast.getTextOfLatestToast());
		assertEquals("Remove this item from my shopping list", text(details, R.id.product_details_shopping_list));
		// The item is checked in the local shopping list database under the property id, then the
		// database is closed.
		ShoppingListDb db = new ShoppingListDb(details).open();
		assertEquals("Black Skinny Jeans", db.getAllItems(PROPERTY).get(0).getName());
		db.close();
		details.findViewById(R.id.product_details_view_list).performClick();
		assertEquals(ShoppingListScreen.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
		// A second control on the same screen removes the item just added.
		details.findViewById(R.id.product_details_add_remove_item).performClick();
		assertEquals("Item was removed from Shopping List", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void photoAboutAndCalloutOpenAndClose() throws Exception {
		DynamicPageScreen lobby = lobby();
		ViewGroup header = lobby.findViewById(R.id.layout_header);
		// The last child of the lobby header opens the search callout.
		header.getChildAt(header.getChildCount() - 1).performClick();
		ProductSearchCalloutScreen callout = next(lobby, ProductSearchCalloutScreen.class);
		callout.findViewById(R.id.product_search_callout_close).performClick();
		assertTrue(callout.isFinishing());

		// The callout's intent was already taken by next(), so the next started activity of the
		// lobby is the results screen.
		ProductsScreen products = search(lobby, "boots");
		clickRow(products, 0);
		ProductDetailsScreen details = next(products, ProductDetailsScreen.class);
		StubServer.settle(300);
		details.findViewById(R.id.product_details_zoom_in).performClick();
		ProductPhotoScreen photo = next(details, ProductPhotoScreen.class);
		assertTrue(photo.getIntent().getStringExtra(ProductPhotoScreen.EXTRA_PHOTO_URL).endsWith("_full.png"));
		// The full-size photo loads on a background thread; waitFor idles the looper until the
		// image view has a drawable.
		assertTrue(waitFor(() -> ((android.widget.ImageView) photo.findViewById(R.id.product_photo)).getDrawable() != null, 10000));
		photo.findViewById(R.id.product_photo_close).performClick();
		assertTrue(photo.isFinishing());

		details.findViewById(R.id.product_details_about_search).performClick();
		ProductSearchAboutScreen about = next(details, ProductSearchAboutScreen.class);
		about.findViewById(R.id.product_search_about_feedback).performClick();
		assertEquals(FeedbackScreen.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
		// The about screen starts the feedback screen but stays open behind it.
		assertFalse(about.isFinishing());
	}
}
