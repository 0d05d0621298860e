/*
 * Shows the splash image, then moves on to the next screen after five seconds or on the first
 * touch or trackball event. Two paths can end the splash: a STOP_SPLASH message posted with a
 * delay in onCreate, and a Timer that steps through slideScreens and calls closeSplash when they
 * run out. The splashStoped flag ensures that only the first message starts a screen. The handler
 * picks the next screen from stored state: the EULA screen if it has not been accepted, the last
 * visited property if one is stored, and otherwise the property list or the welcome screen,
 * depending on whether a saved property list file exists.
 */
package com.ralrevex.westfield.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.service.WestfieldStorage;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Display splash screen every time on application start-up
 */
public class SplashScreen extends Activity {
		private final static String TAG = "SPLASH_ACTIVITY";
		private final static int STOP_SPLASH = 0;
		private static final int SPLASH_TIME = 5000;
		/**
		 * Set by the first STOP_SPLASH handled, so later messages from the timer or from touches
		 * start nothing.
		 */
		private boolean splashStoped = false;
		/**
		 * Set only in onDestroy; after that closeSplash sends nothing.
		 */
		private boolean closed;
		private Timer timer;
		private int[] slideScreens = {R.drawable.splash} ;
		
		/**
		 * Close splash screen 
		 */
		private Handler splashHandler = new Handler(){
			// Filled in by isVisitedCenter and read right after it to pass the property id on.
			private String propertyUuid; 
			
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == STOP_SPLASH && !splashStoped) {
					splashStoped = true;
					Log.d(TAG, "Screen metrics " + getResources().getDisplayMetrics().density);
					Intent intent;
					if (WestfieldStorage.isEulaAccepted(SplashScreen.this)) {
						// isVisitedCenter must run before the putExtra below, because it is what
						// sets propertyUuid.
						if (isVisitedCenter()) {
							intent = new Intent( SplashScreen.this, DynamicPageScreen.class);
							intent.putExtra("propertyUuid", propertyUuid);
						} else {
							String fileName = WestfieldStorage.getPersistentFileName("PropertyList", "");
							boolean existFile = WestfieldStorage.fileExist(getApplicationContext(), fileName);
							if (existFile) {
								intent = new Intent( SplashScreen.this, PropertyListScreen.class);
							} else {
								intent = new Intent( SplashScreen.this, WelcomeScreen.class);
							}
						}
					} else {
						intent = new Intent( SplashScreen.this, EulaScreen.class);
						intent.putExtra(EulaScreen.EXTRA_NEXT_SCREEN, EulaScreen.WELCOME_SCREEN);
					}
					startActivity(intent);
				}
			}
		
			/**
			 * Check whether WestField center was already loaded 
			 * @return true if a last visited property is stored
			 */
			private boolean isVisitedCenter() {
				propertyUuid = WestfieldStorage.getLastVisitedPropertyUuid(getApplicationContext());
				return (propertyUuid != null);
			}
		};

		/*
		 * (non-Javadoc)
		 * @see android.app.Activity#onCreate(android.os.Bundle)
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.splash_screen);
			Message msg = new Message();
			msg.what = STOP_SPLASH;
			splashHandler.sendMessageDelayed(msg, SPLASH_TIME);
			createSlideTimer();
		}

		/**
		 * Create animated for splash screen
		 */
		private void createSlideTimer() {
			timer = new Timer();
			TimerTask timerTask = new TimerTask() {
				private int index = 0;
				
				public void run() {
					// The task runs on the Timer's thread, so view changes and index updates are
					// posted to the UI thread.
					runOnUiThread(new Runnable() {
						public void run() {
							if (index >= slideScreens.length) {
								closeSplash();
							} else {
								View background = findViewById(R.id.splash_backgroud);
								background.setBackgroundResource(slideScreens[index]);
								Log.d(TAG, "Show next splash slide: "+(index+1));
								index++;
							}
						}
					});
				}
			};
			// The period is SPLASH_TIME divided by the slide count: with one slide, 5000 / 1 =
			// 5000 ms, so the run at 0 ms shows the slide and the run at 5000 ms finds no more
			// slides and closes.
			timer.schedule(timerTask, 0, (int) (SPLASH_TIME / slideScreens.length));
		}
		
		/**
		 * Close splash screen
		 */
		private void closeSplash() {
			if (!closed) {
				Message msg = new Message();
				msg.what = STOP_SPLASH;
				// Cancelling stops any further slide steps.
				timer.cancel();
				splashHandler.sendMessage(msg);
			}
		}
		
		/*
		 * (non-Javadoc)
		 * @see android.app.Activity#onTouchEvent(android.view.MotionEvent)
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			closeSplash();
			return true;
		}
		
		/* (non-Javadoc)
		 * @see android.app.Activity#onTrackballEvent(android.view.MotionEvent)
		 */
		public boolean onTrackballEvent(MotionEvent event) {
			closeSplash();
			return true;
		}
		
		/*
		 * (non-Javadoc)
		 * @see android.app.Activity#onDestroy()
		 */
		@Override
		public void onDestroy() {
			super.onDestroy();
			closed = true;
			timer.cancel();
			// Drops the delayed STOP_SPLASH so no screen is started after this activity is
			// destroyed.
			splashHandler.removeMessages(STOP_SPLASH);
			Log.d(TAG, "Close program.");
		}
}
