/*
 * Clicks the lobby's "Centre Guide" button, which downloads a PDF and offers a chooser of viewers.
 * The wrapped view intent must point to a local PDF file of more than 100 bytes.
 */
package com.ralrevex.westfield.ui;

import static com.ralrevex.westfield.ui.OldScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralrevex.westfield.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PdfLoaderTaskTest {

	@Before
	public void visit() throws Exception {
		OldScreens.visit();
	}

	@Test
	public void pdfButtonDownloadsTheDocumentAndOffersViewers() throws Exception {
		DynamicPageScreen screen = start(DynamicPageScreen.class, new Intent().putExtra("propertyUuid", PROPERTY));
		lobbyButton(screen, "Centre Guide").performClick();
		// peekNextStartedActivity leaves the intent in place, so next(screen) below still returns
		// the chooser.
		assertTrue(StubServer.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null
				&& Intent.ACTION_CHOOSER.equals(shadowOf(screen).peekNextStartedActivity().getAction()), 10000));
		Intent view = next(screen).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("application/pdf", view.getType());
		// A file longer than 100 bytes shows that the download wrote content, not just an empty
		// file.
		assertTrue(new File(view.getData().getPath()).length() > 100);
	}
}
