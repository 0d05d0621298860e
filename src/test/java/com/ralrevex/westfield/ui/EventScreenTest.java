/*
 * Checks events in two ways: the events screen reached from the lobby lists the stub's two events
 * by headline in order, and EventList.getActualEvents filters by removal date.
 */
package com.ralrevex.westfield.ui;

import static com.ralrevex.westfield.ui.OldScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.ralrevex.westfield.model.Event;
import com.ralrevex.westfield.model.EventList;
import com.ralrevex.westfield.R;
import com.ralrevex.westfield.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class EventScreenTest {

	@Before
	public void visit() throws Exception {
		OldScreens.visit();
	}

	@Test
	public void listsTheCurrentEventsByHeadline() throws Exception {
		EventScreen screen = fromLobby("Events", EventScreen.class);
		ListView list = screen.findViewById(R.id.list_event);
		// The adapter stays null until the events arrive, so the test polls for up to 5 s before
		// counting.
		assertTrue(StubServer.waitFor(() -> list.getAdapter() != null, 5000));
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Kids Art Club", text(list.getAdapter().getView(0, null, list), R.id.text_event_headline));
		assertEquals("Summer Fashion Week", text(list.getAdapter().getView(1, null, list), R.id.text_event_headline));
	}

	@Test
	public void eventsPastTheirRemovalDateAreDropped() {
		EventList events = new EventList();
		events.add(event("b", "2000-01-01 00:00:00"));
		events.add(event("a", "2999-01-01 00:00:00"));
		// "no date" cannot be read as a date, yet it is kept; only a date already past drops an
		// event.
		events.add(event("c", "no date"));
		EventList actual = events.getActualEvents();
		assertEquals(2, actual.size());
		// "a" and then "c" shows that the survivors keep their input order once "b" is removed.
		assertEquals("a", actual.get(0).getHeadline());
		assertEquals("c", actual.get(1).getHeadline());
		// The source list is left as it was: get(0) is still "b", and it reports obsolete against
		// the current time.
		assertTrue(events.get(0).isObsolete(new Date()));
	}

	private static Event event(String headline, String removal) {
		Event event = new Event();
		event.setHeadline(headline);
		event.setRemovalDate(removal);
		return event;
	}
}
