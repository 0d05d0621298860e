/*
 * Loading dialog that shows the map level being loaded, using its own layout rather than the
 * DefaultDialog frame. onStart launches a timer that, after 200 ms and then once a second, starts
 * the loader animation on the UI thread until it reports running. onStop cancels the timer.
 */
package com.ralrevex.westfield.ui.message;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrevex.westfield.R;

import java.util.Timer;
import java.util.TimerTask;

public class LevelLoader extends Dialog {
	private Timer loaderTimer;
	
	public LevelLoader(Context context) {
		super(context, R.style.DialogLoaderTheme);
		
		setContentView(R.layout.dialog_level);
	}
	
	
	public void setLevel(CharSequence level) {
		TextView customTitle = (TextView)findViewById(R.id.text_dialog_map_level);
		// Prefixes the given text, so "2" shows as "Level 2".
		customTitle.setText("Level " + level);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		stopLoader();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		startLoader();
	}

	protected ImageView getLoaderView() {
		return (ImageView)findViewById(R.id.image_loader);
	}
	
	protected AnimationDrawable getLoader() {
		return (AnimationDrawable) getLoaderView().getDrawable();
	}
	
	protected void startLoader() {
		if (getLoaderView() != null) {
			// Drops any previous timer so repeated starts never leave two running.
			stopLoader();
			
			loaderTimer = new Timer();
			// The timer thread only posts; the view is looked up and started on the UI thread.
			final Handler uiHandler = new Handler();
	        loaderTimer.scheduleAtFixedRate(new TimerTask() {
	        	public void run () {
	        		uiHandler.post(new Runnable() {
	        			public void run() {
	        				if (getLoader().isRunning()) { 
	        					loaderTimer.cancel();
	        				} else {
	        					getLoader().start();
	        				}
	        			}
	        		});
	        	}
	        }, 200, 1000);
        }

	}
	
	public void stopLoader() {
		if (loaderTimer != null) {
			loaderTimer.cancel();
		}
	}
}
