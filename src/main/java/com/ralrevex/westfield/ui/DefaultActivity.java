/*
 * Base for screens that bind to WestfieldWebService and fill themselves from it once bound.
 * connectService creates the connection and binds. When the service connects, loadData and then
 * updateGUI run with the service, so a subclass loads its data before drawing it.
 */
package com.ralrevex.westfield.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.ralrevex.westfield.model.WestfieldWebServiceInterface;
import com.ralrevex.westfield.service.WestfieldWebService;

public abstract class DefaultActivity extends Activity {

	protected static String TAG = "DEFAUL_ACTIVITY";  
	/**
	 * Null until connectService has run; getServiceConnect returns it as is.
	 */
	protected ServiceConnection connection;
	
	public void connectService(){
		connection = new ServiceConnection() {
			private WestfieldWebServiceInterface webService;

			@Override
			public void onServiceDisconnected(ComponentName name) {
				this.webService = null;
			}
			
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				Log.d(TAG, "Start connection with server");
				// The cast relies on the binder coming from WestfieldWebService's LocalBinder,
				// which holds because the intent below targets that service.
				webService = ((WestfieldWebService.LocalBinder) service).getService();
				loadData(webService);
				updateGUI(webService);
			}
		};
		Intent intent = new Intent(this, WestfieldWebService.class);
		this.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}
	
	protected abstract void loadData(WestfieldWebServiceInterface service);
	
	protected abstract void updateGUI(WestfieldWebServiceInterface service);
	
	@Override
	public void onPause(){
		super.onPause();
		Log.d(TAG, "onPause");
	}
	
	public ServiceConnection getServiceConnect(){
		return connection;
	}
}
