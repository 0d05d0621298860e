/*
 * Base for screens that load their content on a background thread behind a progress dialog. A
 * subclass starts a LoadInformation task, which shows the dialog, waits two seconds and calls
 * loadInformation off the main thread. It then calls completeInterface and closes the dialog on
 * the main thread. loadInformation therefore must not touch views, and completeInterface is where
 * the loaded data reaches the screen.
 */
package com.ralrevex.westfield.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.ralrevex.westfield.ui.message.DialogLoader;

public abstract class DefaultDinamicScreen extends Activity {

	protected LoadInformation loadInf;
	private DialogLoader dialog;
	
	public void showProgressDialog(CharSequence title) {
		dialog = new DialogLoader(this);
		// A new dialog is created on every call but shown only while the activity is not
		// finishing.
		if (!this.isFinishing()) {
			dialog.setTitle(title);
			dialog.show();
		}
	}
	
	public void dismissProgressDialog(){
		Log.d("IMAGE_LOADER", "close image loader");
		if(dialog != null && !this.isFinishing()){
			dialog.dismiss();
			Log.d("IMAGE_LOADER", "closed image loader");
		}
	}
	
	@Override
	protected void onPause() {
		if(dialog != null){
			dialog.stopLoader();
		}
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		if(loadInf != null){
			// Cancelled only when the screen is destroyed, so a pause lets the load finish
			// and onPostExecute completes the interface and dismisses the dialog.
			loadInf.cancel(true);
		}
		super.onDestroy();
	}
	
	public abstract void loadInformation(IBinder service);
	
	public abstract void completeInterface();
	
	public class LoadInformation extends AsyncTask<Void, Void, Void> {
		private static final String TAG = "LOAD_INFORMATION";
		private DefaultDinamicScreen activity;
		private IBinder service;
		private String title;
				
		public LoadInformation(DefaultDinamicScreen context, IBinder service, String title){
			this.activity = context;
			this.title = title;
			this.service = service;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog(title);
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Log.d(TAG, "Start parser in background");
				Thread.sleep(2000);
				activity.loadInformation(service);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			completeInterface();
			dismissProgressDialog();
			Log.d(TAG, "init Interface successfully");
		}
	}
}
