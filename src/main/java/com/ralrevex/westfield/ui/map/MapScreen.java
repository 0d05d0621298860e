/*
 * Fetches the map of the last visited property through the bound web service, falling back to the
 * stored copy, renders one level into image tiles and shows them as a generated HTML page in a
 * WebView. Tile counts, marker point and scroll offset sit in static fields that drawLevel writes
 * and createHtml reads, so a level must be drawn before its page is built. Level changes draw on a
 * background task and show on the UI thread; a store to mark comes from the intent or from
 * FindStoresScreen.
 */
package com.ralrevex.westfield.ui.map;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.model.PropertyMap;
import com.ralrevex.westfield.model.ResponseException;
import com.ralrevex.westfield.service.WestfieldStorage;
import com.ralrevex.westfield.service.WestfieldWebService;
import com.ralrevex.westfield.service.post.PropertyMapHttpPost;
import com.ralrevex.westfield.ui.DefaultLoadScreen;
import com.ralrevex.westfield.ui.FindStoresScreen;
import com.ralrevex.westfield.ui.HelpMapScreen;
import com.ralrevex.westfield.ui.message.LevelLoader;
import com.ralrevex.westfield.ui.map.image.BaseImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;

/**
 * Mall map of the last visited property: the layers of one level are drawn into tiles by BaseImage
 * and shown as an HTML page in a WebView; a store given by the extras locationX, locationY (percent
 * of the map) and level is marked and blinks.
 */
public class MapScreen extends DefaultLoadScreen implements View.OnClickListener {
	/**
	 * Page scroll in pixels, written into the page's onload call; 0 when nothing is marked.
	 */
	public static int SCROLL_X;
	public static int SCROLL_Y;
	/**
	 * Ends in a slash so the tile names createHtml writes resolve inside the tile directory.
	 */
	public static String BASE_URL;

	private static final int REQUEST_FIND_STORE = 0;
	// Tiles and marker of the level drawn last, read by createHtml.
	private static int rows;
	private static int columns;
	private static Point marker;

	private PropertyMap propertyMap;
	private String level;
	/**
	 * Level of the store to mark; the marker appears only while this equals the shown level,
	 * ignoring case.
	 */
	private String storeLevel;
	private double locationX;
	private double locationY;
	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);
		File directory = new File(WestfieldStorage.getStorageDirectory(this), BaseImage.DIRECTORY_NAME);
		directory.mkdirs();
		BASE_URL = "file://" + directory.getAbsolutePath() + "/";

		webView = (WebView) findViewById(R.id.web_view_map);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		findViewById(R.id.image_button_back).setOnClickListener(this);
		findViewById(R.id.button_map_level).setOnClickListener(this);
		findViewById(R.id.button_find_stores).setOnClickListener(this);
		findViewById(R.id.button_map_help).setOnClickListener(this);

		readLocation(getIntent());
		connectService(getString(R.string.dialog_message_map));
	}

	private void readLocation(Intent intent) {
		// -1 means no location; drawLevel marks only when both coordinates are 0 or more.
		locationX = intent.getDoubleExtra("locationX", -1);
		locationY = intent.getDoubleExtra("locationY", -1);
		storeLevel = intent.getStringExtra("level");
		if (storeLevel != null) {
			level = storeLevel;
		}
	}

	@Override
	public void loadInformation(IBinder service) {
		String propertyUuid = WestfieldStorage.getLastVisitedPropertyUuid(this);
		try {
			propertyMap = ((WestfieldWebService.LocalBinder) service).getService()
					.get(new PropertyMapHttpPost(propertyUuid));
		} catch (ResponseException e) {
			e.printStackTrace();
		}
		// Reached when the service call threw or gave nothing; with no stored copy either,
		// drawLevel draws nothing and the page says there is no map.
		if (propertyMap == null) {
			propertyMap = WestfieldStorage.getPropertyMap(this, propertyUuid);
		}
		drawLevel();
	}

	@Override
	public void completeInterface() {
		showLevel();
	}

	/**
	 * Draws the layers of the current level (the first level when none is chosen) into tiles.
	 */
	private void drawLevel() {
		// Reset first so every early return below leaves the no-map page instead of an earlier
		// level's tiles.
		rows = 0;
		columns = 0;
		marker = null;
		if (propertyMap == null || propertyMap.getLevels().length == 0) {
			return;
		}
		if (level == null) {
			// Sorts a copy so the map's own order stays; string order picks e.g. "1" from
			// {"2","1","G"}, and "10" would come before "2".
			String[] levels = propertyMap.getLevels().clone();
			Arrays.sort(levels);
			level = levels[0];
		}
		BaseImage.deleteFiles(this);
		BaseImage image = new BaseImage(new File(WestfieldStorage.getStorageDirectory(this), BaseImage.DIRECTORY_NAME));
		boolean hasLayer = false;
		for (PropertyMap.MapLayer layer : propertyMap.getMapLayers()) {
			byte[] bytes = layer.getBytesImage();
			// Level names match ignoring case; layers without image bytes are skipped, and if none
			// remain rows stays 0.
			if (level.equalsIgnoreCase(layer.getLevel()) && bytes != null && bytes.length > 0) {
				image.addLayer(bytes);
				hasLayer = true;
			}
		}
		if (!hasLayer) {
			return;
		}
		// E.g. a store on level "2" at 40, 60 is marked while level "2" shows; on level "1", -1
		// and -1 are passed and no marker is set.
		boolean marked = level.equalsIgnoreCase(storeLevel) && locationX >= 0 && locationY >= 0;
		try {
			image.saveImages(marked ? locationX : -1, marked ? locationY : -1);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		rows = image.getRow();
		columns = image.getColumn();
		if (marked) {
			marker = image.getCenter();
			// Puts the marker about 200 px from the top left, clamped at 0: a marker at (150, 900)
			// scrolls to (0, 700).
			SCROLL_X = Math.max(0, marker.x - 200);
			SCROLL_Y = Math.max(0, marker.y - 200);
		} else {
			SCROLL_X = 0;
			SCROLL_Y = 0;
		}
	}

	private void showLevel() {
		((Button) findViewById(R.id.button_map_level)).setText(level == null ? "Level" : "Level " + level);
		webView.setWebViewClient(marker != null ? new WebClientBlinkLayer(this) : new WebClientShowPosition());
		webView.loadDataWithBaseURL(BASE_URL, createHtml(), "text/html", "UTF-8", null);
	}

	/**
	 * The page of the level drawn last: its tiles in a table inside a 250 px border (the border
	 * BaseImage.getCenter counts in), the store marker, and the scripts scrollToPoint and blinkLayer.
	 */
	public static String createHtml() {
		// Reads the statics as the last drawLevel left them; before any draw rows is 0 and the
		// no-map page results.
		StringBuilder html = new StringBuilder("<html><head><script>"
				+ "function scrollToPoint(x, y) { window.scrollTo(x, y); }"
				+ "function blinkLayer() { var m = document.getElementById('marker');"
				+ " if (m) m.style.visibility = m.style.visibility == 'hidden' ? 'visible' : 'hidden'; }"
				+ "</script></head><body style=\"margin:0;padding:250px;background:#fff\" onload=\"scrollToPoint("
				+ SCROLL_X + ", " + SCROLL_Y + ")\">");
		if (rows == 0) {
			html.append("<p>No map for this property.</p>");
		} else {
			html.append("<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\">");
			for (int row = 0; row < rows; row++) {
				html.append("<tr>");
				for (int column = 0; column < columns; column++) {
					// Tile names join row and column digits, e.g. row 1, column 2 loads
					// all_layer12.png.
					html.append("<td><img style=\"display:block\" src=\"all_layer").append(row).append(column).append(".png\"/></td>");
				}
				html.append("</tr>");
			}
			html.append("</table>");
		}
		if (marker != null) {
			// Shifting by half the 100 px size centres the circle on the marker point.
			html.append("<div id=\"marker\" style=\"position:absolute;left:").append(marker.x - 50)
					.append("px;top:").append(marker.y - 50)
					.append("px;width:100px;height:100px;border-radius:50px;background:rgba(255,0,0,0.6)\"></div>");
		}
		return html.append("</body></html>").toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_button_back:
			finish();
			break;
		case R.id.button_find_stores:
			startActivityForResult(new Intent(this, FindStoresScreen.class), REQUEST_FIND_STORE);
			break;
		case R.id.button_map_help:
			startActivity(new Intent(this, HelpMapScreen.class));
			break;
		case R.id.button_map_level:
			if (propertyMap != null) {
				// Sorted like the default level in drawLevel; final so the click handler can map
				// the tapped index back to a level name.
				final String[] levels = propertyMap.getLevels().clone();
				Arrays.sort(levels);
				new AlertDialog.Builder(this).setTitle("Choose level")
						.setItems(levels, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								changeLevel(levels[which]);
							}
						}).show();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_FIND_STORE && resultCode == RESULT_OK && data != null) {
			readLocation(data);
			// readLocation takes the store's level when given, so the redraw shows that level with
			// its marker; without one the current level is redrawn.
			changeLevel(level);
		}
	}

	/**
	 * Draws another level behind the level dialog.
	 */
	private void changeLevel(String newLevel) {
		level = newLevel;
		final LevelLoader loader = new LevelLoader(this);
		loader.show();
		loader.setLevel(newLevel);
		// Image drawing and file writing run off the UI thread; the loader dialog and the page
		// update wait for onPostExecute.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				drawLevel();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if (!isFinishing()) {
					loader.dismiss();
					showLevel();
				}
			}
		}.execute();
	}
}
