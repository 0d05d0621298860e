/*
 * Loading dialog placed in the DefaultDialog frame, with a text label and an animated loader
 * image. Showing the dialog starts a timer that starts the loader animation on the UI thread and
 * retries once a second until the animation reports running. Stopping the dialog cancels the
 * timer.
 */
package com.ralrevex.westfield.ui.message;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.ui.graphic.StyleManager;

import java.util.Timer;
import java.util.TimerTask;

public class DialogLoader extends DefaultDialog {
	private Timer loaderTimer;
	
	public DialogLoader(Context context) {
		super(context);
		
		setContentView(R.layout.dialog_loader);
	    StyleManager drawableSelector = new StyleManager(context);
	    findViewById(R.id.image_logo_strip).setBackgroundDrawable(drawableSelector.getLogoStripSmall());
	}
	
	@Override
	public void setTitle(CharSequence title) {
		TextView customTitle = (TextView)findViewById(R.id.text_dialog_loader);
						
		customTitle.setText(title);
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
			// Cancels any earlier timer so only one runs at a time.
			stopLoader();
			
			loaderTimer = new Timer();
			// The timer thread only posts; the view is looked up and started on the UI thread.
			final Handler uiHandler = new Handler();
	        loaderTimer.scheduleAtFixedRate(new TimerTask() {
	        	public void run () {
	        		uiHandler.post(new Runnable() {
	        			public void run() {
	        				// Once the animation runs, the timer has done its job and is
	        				// cancelled.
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
