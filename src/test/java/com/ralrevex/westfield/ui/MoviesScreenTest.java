/*
 * Opens movies from the lobby and checks today's listing: two movies, with no back button on the
 * first day. It opens a movie's details and shows its show times. The next-day button then loads a
 * different day's listing, and the back button becomes visible.
 */
package com.ralrevex.westfield.ui;

import static com.ralrevex.westfield.ui.OldScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoviesScreenTest {

	@Before
	public void visit() throws Exception {
		OldScreens.visit();
	}

	@Test
	public void moviesOfEachDayFromTodayOpenTheirShowTimes() throws Exception {
		MoviesScreen screen = fromLobby("Movies", MoviesScreen.class);
		ListView list = screen.findViewById(R.id.list_movies);
		// The list has no adapter until the listing arrives, so the test polls for up to 15 s.
		assertTrue(StubServer.waitFor(() -> list.getAdapter() != null, 15000));
		// today: no way back to earlier days
		assertEquals(View.GONE, screen.findViewById(R.id.button_prev_day).getVisibility());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("The Long Harbour", text(list.getAdapter().getView(1, null, list), R.id.text_movie_name));

		shadowOf(list).performItemClick(1);
		DetailsMovieScreen details = start(DetailsMovieScreen.class, next(screen));
		View showTimes = details.findViewById(R.id.button_right);
		// setup() takes the details screen through layout, so a width above 0 shows that the
		// show-times button is laid out and visible.
		assertTrue(showTimes.getWidth() > 0);
		showTimes.performClick();
		assertEquals(View.VISIBLE, details.findViewById(R.id.text_show_times).getVisibility());
		// Show times are joined by a line break, one per line, in the order given.
		assertEquals("1:10pm\n6:40pm", text(details.getWindow().getDecorView(), R.id.text_show_times));

		// Today's adapter is kept so the next day's listing can be detected as a different adapter
		// object.
		Object today = list.getAdapter();
		screen.findViewById(R.id.button_next_day).performClick();
		assertTrue(StubServer.waitFor(() -> list.getAdapter() != today, 15000));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.button_prev_day).getVisibility());
		assertEquals("Midnight Express Lane", text(list.getAdapter().getView(0, null, list), R.id.text_movie_name));
		assertEquals(2, list.getAdapter().getCount());
	}
}
