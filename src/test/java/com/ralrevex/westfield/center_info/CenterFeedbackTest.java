package com.ralrevex.westfield.center_info;

import static com.ralrevex.westfield.InfoApp.menu;
import static com.ralrevex.westfield.InfoApp.shown;
import static com.ralrevex.westfield.InfoApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrevex.westfield.InfoApp;
import com.ralrevex.westfield.R;
import com.ralrevex.westfield.StubServer;
import com.ralrevex.westfield.main_app.MainAppWindow;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.junit.rules.TimeoutRule;

/** Centre detail (menu 50) → feedback form: checks of the form, then the post the stub records. */
@RunWith(RobolectricTestRunner.class)
public class CenterFeedbackTest {

	/** a hung start or wait fails the test instead of the run */
	@Rule
	public final TimeoutRule timeout = TimeoutRule.seconds(120);

	private static View form(MainAppWindow app) throws Exception {
		app.findViewById(50).performClick(); // the first tap opens the centre info submenu
		InfoApp.later(600);
		View detail = menu(app, 50, "CenterDetailFragment");
		detail.findViewById(R.id.center_feedback).performClick();
		return shown(app, "CenterFeedback");
	}

	private static int posts() throws Exception {
		return (int) StubServer.posts().stream().filter(p -> p.contains("send_center_feedback.php")).count();
	}

	/** Waits until the stub has received more centre feedback posts than before. */
	private static boolean postedAfter(int before) throws Exception {
		return InfoApp.until(() -> {
			try {
				return posts() > before;
			} catch (Exception e) {
				return false;
			}
		}, 10000);
	}

	@Test
	public void sendFeedback() throws Exception {
		MainAppWindow app = InfoApp.start();
		View form = form(app);
		int before = posts();
		form.findViewById(R.id.star4_off).performClick();
		((EditText) form.findViewById(R.id.feedback_message)).setText("Great food court & friendly staff");
		((EditText) form.findViewById(R.id.feedback_email)).setText("pat@visitor.example");
		form.findViewById(R.id.feedback_submit).performClick();
		form.findViewById(R.id.feedback_submit).performClick(); // a second tap sends nothing more
		assertTrue(postedAfter(before));
		InfoApp.later(2500);
		assertEquals(before + 1, posts());
		JSONObject sent = new JSONObject(StubServer.posts().get(StubServer.posts().size() - 1)).getJSONObject("form");
		assertEquals("Great food court & friendly staff", sent.getString("m"));
		assertEquals("pat@visitor.example", sent.getString("f"));
		assertEquals("4", sent.getString("r"));
		assertTrue(text(form, R.id.feedback_how_was).endsWith("\n" + sent.getString("c")));
		assertEquals("brandon@centre.example", sent.getString("t"));
	}

	@Test
	public void aFailedPostGivesTheFormBack() throws Exception {
		MainAppWindow app = InfoApp.start();
		View form = form(app);
		((EditText) form.findViewById(R.id.feedback_message)).setText("Great food court");
		((EditText) form.findViewById(R.id.feedback_email)).setText("pat@visitor.example");
		try (AutoCloseable down = StubServer.offline("send_center_feedback.php")) {
			form.findViewById(R.id.feedback_submit).performClick();
			InfoApp.later(3000);
		}
		// no thanks and no way back: the form stays, and a second tap, the server back, sends it
		assertTrue(app.getFragmentManager().findFragmentByTag("CenterFeedback").isVisible());
		int before = posts();
		form.findViewById(R.id.feedback_submit).performClick();
		assertTrue(postedAfter(before));
	}

	@Test
	public void formChecks() throws Exception {
		MainAppWindow app = InfoApp.start();
		View form = form(app);
		int before = posts();
		TextView emailLbl = form.findViewById(R.id.feedback_email_lbl), messageLbl = form.findViewById(R.id.feedback_message_lbl);
		EditText message = form.findViewById(R.id.feedback_message), email = form.findViewById(R.id.feedback_email);
		// a bad e-mail is refused first, whatever the message
		message.setText("Nice");
		email.setText("pat@visitor");
		form.findViewById(R.id.feedback_submit).performClick();
		assertEquals("Please enter a valid email", emailLbl.getText().toString());
		assertEquals(Color.RED, emailLbl.getCurrentTextColor());
		// a good e-mail with an empty (or too short) message is refused too
		email.setText("pat@visitor.example");
		assertEquals("EMAIL ADDRESS", emailLbl.getText().toString());
		message.setText("");
		form.findViewById(R.id.feedback_submit).performClick();
		assertEquals(Color.RED, messageLbl.getCurrentTextColor());
		message.setText("Ok!");
		form.findViewById(R.id.feedback_submit).performClick();
		assertEquals(Color.RED, messageLbl.getCurrentTextColor());
		InfoApp.later(2000);
		assertEquals(before, posts());
		assertTrue(app.getFragmentManager().findFragmentByTag("CenterFeedback").isVisible());
	}
}
