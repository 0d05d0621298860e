/*
 * Base for screens that bind to WestfieldWebService and then load their content in the background
 * behind a progress dialog titled with the message given to connectService. Binding starts nothing
 * by itself: only when the service connects is a LoadInformation task created and run with the
 * binder. The task calls loadInformation on a worker thread after a two-second wait, then
 * completeInterface and the dialog dismissal on the main thread. onDestroy cancels the task and
 * unbinds, and isForeground reports whether the screen is between onResume and onPause.
 */
package com.ralrevex.westfield.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.ralrevex.westfield.service.WestfieldWebService;
import com.ralrevex.westfield.ui.message.DialogLoader;

public abstract class DefaultLoadScreen extends Activity {

	protected LoadInformation loadInf;
	
	private boolean isForeground;
	protected ServiceConnection connection;
	private DialogLoader dialog;
	/**
	 * Kept in a field because the dialog title is needed later, when the connection callback
	 * builds the task.
	 */
	private String dialogMessage;
	private static final String TAG = "LOADER_SCREEN"; 
	
	public void connectService(String dialogMessage){
		this.dialogMessage = dialogMessage;
		connection = new ServiceConnection() {
		
			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
			
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				Log.d(TAG, "Service was connect with activity");
				// Each connect callback, including one after the service restarts, starts a fresh
				// task and replaces loadInf, so onDestroy cancels only the latest.
				loadInf = new LoadInformation(DefaultLoadScreen.this, service, DefaultLoadScreen.this.dialogMessage);
	    		loadInf.execute();
			}
		};
		Intent intent = new Intent(this, WestfieldWebService.class);
		this.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		Log.d(TAG, "Lounch method connectService");
	}
	
	public void showProgressDialog(CharSequence title) {
		dialog = new DialogLoader(this);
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
	
	public boolean isForeground() {
		return isForeground;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isForeground = true;
	}
	
	@Override
	protected void onPause() {
		isForeground = false;
		if(dialog != null){
			dialog.stopLoader();
		}
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(loadInf != null){
			// Cancelled only on destroy, as in DefaultDinamicScreen.
			loadInf.cancel(true);
		}
		// connection is set only by connectService, so a screen that never called it skips the
		// unbind.
		if(connection != null) {
			unbindService(connection);
		}
	}
	
	public abstract void loadInformation(IBinder service);
	
	public abstract void completeInterface();
	
	public class LoadInformation extends AsyncTask<Void, Void, Void> {
		
		private static final String TAG = "LOAD_INFORMATION";
		private DefaultLoadScreen activity;
		private IBinder service;
		private String title;
				
		public LoadInformation(DefaultLoadScreen context, IBinder service, String title){
			activity = context;
			this.title = title;
			this.service = service;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.d(TAG, "Start load");
			showProgressDialog(title);
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Log.d(TAG, "Start parser in background");
				Thread.sleep(2000);
				// Runs on the worker thread. Exceptions are printed and swallowed, so
				// onPostExecute still runs and dismisses the dialog.
				activity.loadInformation(service);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Log.d(TAG, "End load");
			completeInterface();
			dismissProgressDialog();
			Log.d(TAG, "init Interface successfully");
		}
	}
}
