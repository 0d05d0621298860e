/*
 * Checks that the parking note and the voice memo survive the screen being closed. A second screen
 * shows the saved note and an enabled play button. Deleting the memo and confirming disables play
 * again.
 */
package com.ralrevex.westfield.ui;

import static com.ralrevex.westfield.ui.OldScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParkingScreenTest {

	@Before
	public void visit() throws Exception {
		OldScreens.visit();
	}

	@Test
	public void noteAndVoiceMemoStayForTheNextVisit() throws Exception {
		ParkingScreen screen = fromLobby("Parking", ParkingScreen.class);
		// Play stays disabled while no memo is recorded.
		assertFalse(screen.findViewById(R.id.button_play).isEnabled());
		((EditText) screen.findViewById(R.id.edit_notes)).setText("Level 2, row F");
		screen.findViewById(R.id.save_note).performClick();
		assertEquals("Current note was saved", dialogMessage());
		// The first record click starts recording, and play stays disabled while it runs; the
		// second click stops it.
		screen.findViewById(R.id.button_record).performClick();
		assertFalse(screen.findViewById(R.id.button_play).isEnabled());
		screen.findViewById(R.id.button_record).performClick();
		screen.finish();

		// A new instance reads back what the first one stored; nothing is passed in the intent.
		ParkingScreen again = start(ParkingScreen.class, new Intent());
		assertEquals("Level 2, row F", text(again.getWindow().getDecorView(), R.id.edit_notes));
		assertTrue(again.findViewById(R.id.button_play).isEnabled());
		again.findViewById(R.id.button_delete).performClick();
		// Delete first asks for confirmation; the left dialog button confirms it.
		clickDialog(R.id.button_dialog_left);
		assertFalse(again.findViewById(R.id.button_play).isEnabled());
	}
}
