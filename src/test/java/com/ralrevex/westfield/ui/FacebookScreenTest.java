/*
 * Opens the Facebook wall from the lobby and checks its three rows, the first row's title,
 * description and "Posted: " line. A photo row starts a screen with the big image URL, and a video
 * row starts one with the name "Video" and the video page URL.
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
public class FacebookScreenTest {

	@Before
	public void visit() throws Exception {
		OldScreens.visit();
	}

	@Test
	public void wallRowsOpenTheirPhotoOrVideo() throws Exception {
		FacebookScreen screen = fromLobby("Facebook", FacebookScreen.class);
		// Gives the stub 200 ms to answer before the list is counted.
		StubServer.settle(200);
		ListView list = screen.findViewById(R.id.list_facebook);
		assertEquals(3, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Westfield Centre", text(first, R.id.text_title_facebook));
		assertEquals("New stores open this weekend on level 2!", text(first, R.id.text_description));
		assertTrue(text(first, R.id.text_posted).startsWith("Posted: "));

		// Row 0 is a photo post: its intent carries the large image in URL.
		shadowOf(list).performItemClick(0);
		Intent photo = next(screen);
		assertEquals("https://www.mall.example/fb/1_big.jpg", photo.getStringExtra("URL"));
		// Row 1 is a video post, so its intent also carries the NAME "Video".
		shadowOf(list).performItemClick(1);
		Intent video = next(screen);
		assertEquals("Video", video.getStringExtra("NAME"));
		assertEquals("https://www.mall.example/fb/video2.html", video.getStringExtra("URL"));
	}
}
