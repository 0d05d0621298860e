package com.ralrevex.westfield.entertainment;

import static com.ralrevex.westfield.InfoApp.menu;
import static com.ralrevex.westfield.InfoApp.shown;
import static com.ralrevex.westfield.InfoApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.VideoView;

import com.ralrevex.westfield.InfoApp;
import com.ralrevex.westfield.R;
import com.ralrevex.westfield.main_app.AppLaunch;
import com.ralrevex.westfield.main_app.MainAppWindow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.junit.rules.TimeoutRule;
import org.robolectric.shadows.ShadowChoreographer;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Movies (menu 41): the centre's films from its payload, show times by day, tickets in the web view. */
@RunWith(RobolectricTestRunner.class)
public class MoviesTest {

	/** a hung start or wait fails the test instead of the run */
	@Rule
	public final TimeoutRule timeout = TimeoutRule.seconds(120);

	/**
	 * The local date plus or minus days as yyyy-MM-dd; day(0) is today, and Calendar rolls months
	 * and years over.
	 */
	private static String day(int plus) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, plus);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	private static View open(MainAppWindow app, ListView list, int row) throws Exception {
		// frames only as app time passes: the poster's endless animation would never let idle() end
		ShadowChoreographer.setPaused(true);
		// The row index is passed as view, position and id alike.
		list.performItemClick(list.getChildAt(row), row, row);
		return shown(app, "MovieDetailsFragment");
	}

	@Test
	public void listDetailAndTickets() throws Exception {
		MainAppWindow app = InfoApp.start();
		View movies = menu(app, 41, "MoviesListFragment");
		ListView left = movies.findViewById(R.id.list1), right = movies.findViewById(R.id.list2);
		// even positions go left, odd ones right: 701 and 703 left, 702 right
		assertEquals(2, left.getAdapter().getCount());
		assertEquals("The Long Road Home", text(left.getChildAt(0), R.id.movie_title));
		assertEquals("Space Garden", text(right.getChildAt(0), R.id.movie_title));

		View detail = open(app, left, 0);
		assertEquals("The Long Road Home", text(detail, R.id.movie_title));
		assertEquals("Sam Carter, Alex Moreno", text(detail, R.id.movie_cast));
		assertEquals("TODAY", text(detail, R.id.movie_day_of_the_week1));
		assertEquals("11:59PM", text(detail, R.id.movie_showtimes1)); // the 00:01 show is over
		assertEquals("12:15PM, 3:40PM, 9:10PM", text(detail, R.id.movie_showtimes2));
		// the trailer plays in the video view
		detail.findViewById(R.id.movie_play_btn).performClick();
		VideoView trailer = detail.findViewById(R.id.movie_trailer);
		// The shadow reports the URI the view was given.
		assertEquals("http://cdn.mall-app.example/trailers/701.mp4", shadowOf(trailer).getVideoURIString());
		assertTrue(trailer.isPlaying());

		// Row 2 is tomorrow, so the ticket link and the bar carry day(1).
		detail.findViewById(R.id.movie_row2).performClick();
		shown(app, "WebViewWindow");
		assertEquals("http://www.mall.example/tickets?movie=701&date=" + day(1), app.webViewUrl);
		// The bar shows the centre name and the formatted date.
		assertEquals(AppLaunch.currentCenter.getCenter_name() + " | " + AppLaunch.StdDateFormat(day(1)), app.url_bar_text);
	}

	@Test
	public void showTimeDays() throws Exception {
		MainAppWindow app = InfoApp.start();
		View movies = menu(app, 41, "MoviesListFragment");
		ListView left = movies.findViewById(R.id.list1), right = movies.findViewById(R.id.list2);
		// 703 opens in two days
		assertEquals(AppLaunch.StdDateFormat(day(2)), text(left.getChildAt(1), R.id.movie_next_showing));
		// 702's only show today is over: its next showing is tomorrow, and its days move up one
		assertEquals(AppLaunch.StdDateFormat(day(1)), text(right.getChildAt(0), R.id.movie_next_showing));
		// With no show left today the show-time label is hidden.
		assertEquals(View.GONE, right.getChildAt(0).findViewById(R.id.movie_showtime_lbl).getVisibility());
		View detail = open(app, right, 0);
		// The first row is no longer today.
		assertTrue(!"TODAY".equals(text(detail, R.id.movie_day_of_the_week1)));
		assertEquals("10:00AM, 4:30PM", text(detail, R.id.movie_showtimes1));
		assertEquals("6:15PM", text(detail, R.id.movie_showtimes2));
		// Only two days of shows, so the third row is hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.movie_row3).getVisibility());
	}
}
