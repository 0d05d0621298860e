/*
 * Drives the feedback screen opened from the lobby through its refusals, a failed send and a
 * retried send, and checks the e-mail rule on its own. The send test keeps one order of taps:
 * submit with no rating, then with a bad address, then with the stub path offline, then with it
 * back. It reads the dialog message after each tap and ends with the XML the stub recorded.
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
public class FeedbackScreenTest {

	@Before
	public void visit() throws Exception {
		OldScreens.visit();
	}

	@Test
	public void ratedFeedbackWithValidEmailIsSent() throws Exception {
		FeedbackScreen screen = fromLobby("Feedback", FeedbackScreen.class);
		screen.findViewById(R.id.button_submit).performClick();
		assertEquals("Please make selection from the option.", dialogMessage());
		screen.findViewById(R.id.radio_button_4).performClick();
		((EditText) screen.findViewById(R.id.text_email)).setText("jane@mail");
		screen.findViewById(R.id.button_submit).performClick();
		assertEquals("Please enter valid email address.", dialogMessage());

		((EditText) screen.findViewById(R.id.text_email)).setText("jane@mail.example");
		((EditText) screen.findViewById(R.id.text_coment)).setText("Great parking & valet");
		// the server offline: an error, and the button back for another try
		try (AutoCloseable down = StubServer.offline("ws/SubmitFeedbackForm.aspx")) {
			// While the handle is open the stub refuses this path; leaving the try deletes the
			// down file, so the next tap reaches the server.
			screen.findViewById(R.id.button_submit).performClick();
			assertTrue(StubServer.waitFor(() -> "Sorry, error send data".equals(dialogMessage()), 10000));
		}
		screen.findViewById(R.id.button_submit).performClick();
		assertTrue(StubServer.waitFor(() -> "Thank you".equals(dialogMessage()), 10000));
		// The backslashes match quotes escaped inside the JSON lines the stub records, and the
		// comment's ampersand must arrive as &amp;.
		assertTrue(DirectoryScreenTest.posted("SubmitFeedbackForm.aspx", "<rating value=\\\"4\\\" />"));
		// the comment stays text in the XML
		assertTrue(DirectoryScreenTest.posted("SubmitFeedbackForm.aspx", "<comments value=\\\"Great parking &amp; valet\\\" />"));
		clickDialog(R.id.button_dialog_center);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void emailCheck() {
		// The refused addresses lack a dot after the @, lack the @, end in a one-letter domain, or
		// hold a space.
		FeedbackScreen screen = new FeedbackScreen();
		assertTrue(screen.isEmailValid("first.last+tag@shop-mall.example.com"));
		assertFalse(screen.isEmailValid("jane@mail"));
		assertFalse(screen.isEmailValid("jane.mail.example"));
		assertFalse(screen.isEmailValid("jane@mail.e"));
		assertFalse(screen.isEmailValid("ja ne@mail.example"));
	}
}
