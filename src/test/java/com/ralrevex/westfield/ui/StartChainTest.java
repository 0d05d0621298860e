package com.ralrevex.westfield.ui;

import static com.ralrevex.westfield.ui.OldScreens.next;
import static com.ralrevex.westfield.ui.OldScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.StubServer;
import com.ralrevex.westfield.model.Metadata;
import com.ralrevex.westfield.model.ResponseException;
import com.ralrevex.westfield.service.WestfieldStorage;
import com.ralrevex.westfield.service.WestfieldWebService;
import com.ralrevex.westfield.service.post.PropertyDetailsHttpPost;
import com.ralrevex.westfield.utils.LazyImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Splash, licence agreement, property list, lobby and updates against the stub web service. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

	static final String BAYVIEW = "a7f3c2d1-5b6e-4f80-9a1b-2c3d4e5f6071";

	private WestfieldWebService service;

	@Before
	public void bind() throws Exception {
		StubServer.start();
		new File(StubServer.dir(), "state/raise_version.sql").delete();
		// each test is a new process: no details kept in the lobby's static field by the test before
		java.lang.reflect.Field details = DynamicPageScreen.class.getDeclaredField("propertyDetails");
		details.setAccessible(true);
		details.set(null, null);
		Application app = RuntimeEnvironment.getApplication();
		service = org.robolectric.Robolectric.setupService(WestfieldWebService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WestfieldWebService.class),
				service.onBind(new Intent()));
	}

	@Test
	public void splashShowsTheAgreementAndAgreeingGoesOnToWelcome() throws Exception {
		SplashScreen splash = start(SplashScreen.class, new Intent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Intent intent = next(splash);
		assertEquals(EulaScreen.class.getName(), intent.getComponent().getClassName());

		EulaScreen eula = start(EulaScreen.class, intent);
		TextView text = eula.findViewById(R.id.text_eula);
		assertTrue(StubServer.waitFor(() -> text.getText().toString().startsWith("END USER LICENSE AGREEMENT"), 5000));
		int posts = StubServer.posts().size();
		eula.findViewById(R.id.button_eula).performClick();
		assertTrue(WestfieldStorage.isEulaAccepted(eula));
		assertEquals(WelcomeScreen.class.getName(), next(eula).getComponent().getClassName());
		StubServer.settle(1000);
		assertTrue(posts(posts).contains("\"UUID\": \"EULA Accepted\"") || posts(posts).contains("RecordAction.aspx"));
	}

	@Test
	public void aSplashLeftEarlyOpensNothing() throws Exception {
		ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class, new Intent()).setup();
		splash.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void welcomeLoadsTheListAndChoosingAPropertyOpensItsLobby() throws Exception {
		WelcomeScreen welcome = start(WelcomeScreen.class, new Intent());
		PropertyListScreen list = start(PropertyListScreen.class, waitForNext(welcome));
		ListView view = list.findViewById(R.id.list_property);
		assertEquals(3, view.getAdapter().getCount());
		assertEquals("Westfield Bayview", OldScreens.text(view.getAdapter().getView(0, null, view), R.id.text_store_name));

		view.performItemClick(null, 0, 0);
		Intent lobbyIntent = waitForNext(list);
		assertEquals(BAYVIEW, lobbyIntent.getStringExtra("propertyUuid"));

		DynamicPageScreen lobby = start(DynamicPageScreen.class, lobbyIntent);
		assertTrue(StubServer.waitFor(() -> lobby.findViewById(R.id.default_list) != null, 5000));
		ViewGroup content = lobby.findViewById(R.id.default_list);
		List<String> texts = texts(content);
		assertTrue(texts.toString(), texts.contains("Welcome to Westfield Bayview, 200 stores in the heart of the city."));
		assertTrue(texts.contains("Customer Service (415) 555-0100"));
		assertTrue(texts.contains("Centre Info"));
		findButton(content, "Centre Info").performClick();
		assertEquals("bay-info", next(lobby).getStringExtra(DynamicPageScreen.EXTRA_PAGE_UUID));
	}

	@Test
	public void aRaisedVersionLeadsThroughUpdates() throws Exception {
		openLobby();
		Files.writeString(new File(StubServer.dir(), "state/raise_version.sql").toPath(),
				"UPDATE ws_versions SET Version = 2 WHERE DataType = 2;");
		DynamicPageScreen lobby = start(DynamicPageScreen.class, new Intent().putExtra("propertyUuid", BAYVIEW));
		Application app = RuntimeEnvironment.getApplication();
		Intent updates = null;
		for (long end = System.currentTimeMillis() + 8000; updates == null && System.currentTimeMillis() < end; ) {
			StubServer.settle(100);
			Intent started = shadowOf(app).getNextStartedActivity();
			if (started != null && UpdatesScreen.class.getName().equals(started.getComponent().getClassName())) {
				updates = started;
			}
		}
		assertNotNull("UpdatesScreen started", updates);
		UpdatesScreen screen = start(UpdatesScreen.class, updates);
		TextView message = screen.findViewById(R.id.updates_message);
		assertTrue(message.getText().toString().contains("Center Info"));
		assertTrue(StubServer.waitFor(() -> message.getText().toString().startsWith("All done."), 8000));
		while (next(screen) != null) {
			// earlier starts of the lobby are not what is looked at here
		}
		screen.findViewById(R.id.updates_commit).performClick();
		boolean updated = false;
		for (Intent started; (started = next(screen)) != null; ) {
			updated |= started.getBooleanExtra("updated", false);
		}
		assertTrue(updated);
		assertEquals(2, WestfieldStorage.getPropertyDetails(app, BAYVIEW).getVersion());
	}

	@Test
	public void thePropertyListKeepsToTheDefaultGraphics() throws Exception {
		// the visited property has its own toolbar graphic, 8 pixels wide where the default one has 4
		File state = new File(StubServer.dir(), "state/toolbar_graphic.sql");
		Files.writeString(state.toPath(), "INSERT INTO ws_graphics SELECT PropertyUUID, 72, 'Toolbar_Search_Background', "
				+ "X'89504E470D0A1A0A0000000D4948445200000008000000080806000000C40FBE8B000000124944415478DA6338C3C0F01F1F661819"
				+ "0A001C5D72C192D147370000000049454E44AE426082', '1,0,0,1' FROM ws_properties WHERE HasGraphics = 1;");
		try {
			openLobby();
		} finally {
			state.delete();
		}
		PropertyListScreen list = start(PropertyListScreen.class, new Intent());
		assertEquals(4, list.findViewById(R.id.layout_radio_group).getBackground().getIntrinsicWidth());
	}

	@Test
	public void theImageLoaderReportsOnceItsImagesShow() throws Exception {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		LazyImageLoader loader = new LazyImageLoader(new LazyImageLoader.Task("https://www.mall.example/lobby/banner.png", view));
		boolean[] complete = new boolean[1];
		loader.setCompleteListener(done -> complete[0] = true);
		loader.start();
		assertTrue(StubServer.waitFor(() -> complete[0], 8000));
		assertNotNull(view.getDrawable());
	}

	@Test
	public void updatesThatFailSaySo() throws Exception {
		ArrayList<Metadata> details = new ArrayList<>(List.of(new Metadata(2, 2, "")));
		UpdatesScreen screen = start(UpdatesScreen.class, new Intent().putParcelableArrayListExtra(UpdatesScreen.EXTRA_METADATAS, details)
				.putExtra(UpdatesScreen.EXTRA_PROPERTY_UUID, "00000000-0000-0000-0000-000000000000"));
		TextView message = screen.findViewById(R.id.updates_message);
		assertTrue(StubServer.waitFor(() -> message.getText().toString().contains("OK button"), 8000));
		assertTrue(message.getText().toString(), message.getText().toString().contains("Unknown property"));
	}

	@Test
	public void rulesOfTheWebServiceData() throws Exception {
		// metadata is the same data set in the same version; what the server has beyond that is new
		ArrayList<Metadata> server = new ArrayList<>(List.of(new Metadata(1, 3, "List"), new Metadata(2, 5, "")));
		server.removeAll(List.of(new Metadata(1, 3, "other"), new Metadata(2, 4, "")));
		assertEquals(List.of(new Metadata(2, 5, "x")), server);
		// a stored answer is read as SQLite when it starts so, else as XML
		assertTrue(WestfieldStorage.isDatabase("SQLite format 3\u0000"));
		assertFalse(WestfieldStorage.isDatabase("<?xml version=\"1.0\"?><Properties/>"));
		// the stub's error headers for an unknown property become a ResponseException
		try {
			service.load(new PropertyDetailsHttpPost("00000000-0000-0000-0000-000000000000"));
			fail();
		} catch (ResponseException e) {
			assertEquals("2", e.getSmpkStatusCode());
			assertEquals("Unknown property", e.getSmpkStatusMessage());
		}
	}

	@Test
	public void lobbyButtonsOpenTheScreenOfTheirType() throws Exception {
		openLobby();
		DynamicPageScreen lobby = start(DynamicPageScreen.class, new Intent().putExtra("propertyUuid", BAYVIEW));
		ViewGroup content = lobby.findViewById(R.id.default_list);
		String[][] expected = { { "Directory", DirectoryScreen.class.getName() }, { "Map", "com.ralrevex.westfield.ui.map.MapScreen" },
				{ "Weather", WeatherScreen.class.getName() }, { "Feedback", FeedbackScreen.class.getName() },
				{ "Gift Cards", WebScreen.class.getName() } };
		for (String[] button : expected) {
			findButton(content, button[0]).performClick();
			Intent intent = next(lobby);
			assertEquals(button[0], button[1], intent.getComponent().getClassName());
		}
		findButton(content, "Gift Cards").performClick();
		assertEquals("https://www.mall.example/bayview/giftcards", next(lobby).getStringExtra("URL"));
	}

	/** The property's details and list stored and the property visited, as choosing it leaves them. */
	private void openLobby() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		service.load(new com.ralrevex.westfield.service.post.EulaHttpPost());
		service.load(new com.ralrevex.westfield.service.post.PropertyListHttPost());
		service.load(new PropertyDetailsHttpPost(BAYVIEW));
		service.load(new com.ralrevex.westfield.service.post.GraphicHttpPost(BAYVIEW));
		WestfieldStorage.setLastVisitedPropertyUuid(app, BAYVIEW);
	}

	private static String posts(int from) throws Exception {
		List<String> all = StubServer.posts();
		return String.join("\n", all.subList(from, all.size()));
	}

	private static Intent waitForNext(android.app.Activity activity) throws Exception {
		Intent[] found = new Intent[1];
		StubServer.waitFor(() -> (found[0] = next(activity)) != null, 8000);
		return found[0];
	}

	private static List<String> texts(View view) {
		List<String> result = new ArrayList<>();
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			result.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				result.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return result;
	}

	private static Button findButton(View view, String text) {
		if (view instanceof Button && ((Button) view).getText().toString().equals(text) && view.getVisibility() == View.VISIBLE) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = findButton(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
