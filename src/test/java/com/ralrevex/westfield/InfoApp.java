package com.ralrevex.westfield;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrevex.westfield.main_app.AppLaunch;
import com.ralrevex.westfield.main_app.MainAppWindow;
import com.ralrevex.westfield.objects.Center;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The app as a user starts it the first time, choosing centre "brandon", for the tests of the centre's screens. */
public final class InfoApp {

	private InfoApp() {
	}

	/** Starts the launcher Activity, chooses brandon and waits until home shows with its and the forecast payloads in. */
	public static MainAppWindow start() throws Exception {
		StubServer.start();
		// Robolectric's MediaPlayer plays what it is told about: the hours video raw/iconic_1 (by number)
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.ralrevex.westfield/2131034164"),
				new ShadowMediaPlayer.MediaInfo(3000, 0));
		// the system's sticky connectivity broadcast that the app's receiver gets when it registers
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// pick compares names with equals, so the case must match the list.
		MainAppWindow app = choose("BRANDON");
		AppLaunch launch = (AppLaunch) app.getApplication();
		// Home showing is not enough. The movies table and the hours must be in too, within 30 s
		// of real time.
		if (!until(() -> launch.tableExits("brandon_movies") && launch.getHoursForCenter().size() > 0, 30000)) {
			throw new AssertionError("the centre's data did not come in: movies " + launch.tableExits("brandon_movies")
					+ ", queue " + AppLaunch.downloadQueList);
		}
		// no payload work of the start runs on into the test (or the next one)
		until(() -> AppLaunch.downloadQueList.isEmpty(), 10000);
		return app;
	}

	/** Starts the launcher Activity. */
	public static MainAppWindow launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(MainAppWindow.class, intent).setup().get();
	}

	/** Taps the centre of this name in the selector's list. */
	public static void pick(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((Center) list.getAdapter().getItem(i)).getCenter_name().equals(name)) {
				// getChildAt(i) is the i-th child on screen, so this matches the adapter position
				// only while the list is scrolled to the top.
				list.performItemClick(list.getChildAt(i), i, i);
				return;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	/** First start: picks a centre in the selector and taps "GO TO"; returns once home shows. */
	public static MainAppWindow choose(String centre) throws Exception {
		MainAppWindow app = launch();
		pick(shown(app, "CenterSelectorFragment").findViewById(R.id.list1), centre);
		shown(app, "CenterDetailFragment").findViewById(R.id.center_select).performClick();
		if (!until(() -> {
			Fragment home = app.getFragmentManager().findFragmentByTag("MainFragment");
			return home != null && home.getView() != null;
		}, 30000)) {
			throw new AssertionError("home did not come up: shows " + app.getFragmentManager().findFragmentById(R.id.fl_center)
					+ ", queue " + AppLaunch.downloadQueList);
		}
		return app;
	}

	/** Taps the left-menu button of a menu position (the buttons' ids are their positions). */
	public static View menu(MainAppWindow app, int pos, String fragment) throws Exception {
		app.findViewById(pos).performClick();
		return shown(app, fragment);
	}

	/** Waits for the fragment (by its class name) and returns its view. */
	public static View shown(MainAppWindow app, String fragment) throws Exception {
		// The result is ignored. A fragment that never shows makes the last line throw
		// NullPointerException after 5 s.
		until(() -> {
			Fragment f = app.getFragmentManager().findFragmentByTag(fragment);
			return f != null && f.getView() != null;
		}, 5000);
		// One more second of app time, so the fragment's delayed posts and animations have run.
		later(1000);
		return app.getFragmentManager().findFragmentByTag(fragment).getView();
	}

	/** Lets ms of app time pass (delayed posts, animations) while background threads work. */
	public static void later(long ms) throws InterruptedException {
		// App time moves in 50 ms steps, and the 5 ms sleeps give background threads real time.
		// later(1000) is 20 steps, about 100 ms of sleep.
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(5);
		}
	}

	/** Advances app time until the condition holds (network answers, delayed posts) or ms of real time pass. */
	public static boolean until(BooleanSupplier condition, long ms) throws InterruptedException {
		// The deadline is real time. App time runs 50 ms per 20 ms of sleep, so 30000 ms allows up
		// to about 1500 steps, or 75 s of app time.
		long end = System.currentTimeMillis() + ms;
		// Checked before the first step, so a condition already true returns at once without
		// moving time.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		return true;
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
