/*
 * Flashes a map layer in a WebView once a page finishes loading, by calling its blinkLayer()
 * script ten times 700 ms apart, then reloads the map at the same scroll spot. A Timer thread only
 * schedules the ticks, and each tick's work runs on the activity's UI thread. The back button is
 * disabled for the whole run and re-enabled at the end. The running flag, read through
 * isBlinkRunning, is true from page load until the reload starts.
 */
package com.ralrevex.westfield.ui.map;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralrevex.westfield.R;

import java.util.Timer;
import java.util.TimerTask;

public class WebClientBlinkLayer extends WebViewClient {
	private Activity context;
	private boolean	 running;
	
	public WebClientBlinkLayer(Activity context) {
		super();
		this.context = context;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		if (view != null) {
			running = true;

			context.findViewById(R.id.image_button_back).setEnabled(false);
			super.onPageFinished(view, url);
			
			Timer timer = new Timer();
			
			TimerTask timerTask = new TimerTask(){
				// Ten ticks with the first at once and 700 ms between them, so the last script
				// call comes about 6.3 s after load.
				private int counter = 10;
				
				public void run() {
					context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
					Log.d("BLINK", "Change visibility " + counter);
					
					view.loadUrl("javascript:blinkLayer()");
					counter--;
					
					if (counter == 0) {
						timer.cancel();
						
						Log.d("BLINK", "Stop blinking");

						Rect display_rectangle = new Rect();
						float outScale    = view.getScale();
				        view.getLocalVisibleRect(display_rectangle);
				        // The visible rect is in screen pixels, so dividing by the scale gives
				        // page coordinates: left 600 at scale 1.5 stores 400.
				        MapScreen.SCROLL_X = (int) (display_rectangle.left / outScale);
				        MapScreen.SCROLL_Y = (int) (display_rectangle.top / outScale);
						String currentHtml = MapScreen.createHtml();
				        view.clearCache(true);
				        // Swapping in a plain client first means the reload below won't fire this
				        // onPageFinished again and start a new blink run.
				        view.setWebViewClient(new WebViewClient());
						
						running = false;

				        view.loadDataWithBaseURL(MapScreen.BASE_URL, currentHtml, "text/html", "UTF-8", null);


				        // Re-enabled once blinking ends and the map is reloaded.
				        context.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								if (context != null) {
									context.findViewById(R.id.image_button_back).setEnabled(true);
								}
							}
						});
					}
					}
					});
				}

			};

			timer.schedule(timerTask, 0, 700);
		}
	}

	public boolean isBlinkRunning() {
		return running;
	}
}
