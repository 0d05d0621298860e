/*
 * Downloads a PDF from a URL on a background thread and offers it to the user's PDF viewer apps.
 * onPreExecute shows the screen's progress dialog. doInBackground fetches the bytes and stores
 * them through WestfieldStorage under one fixed name. onPostExecute dismisses the dialog and
 * starts a chooser only when the stored file exists.
 */
package com.ralrevex.westfield.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.ralrevex.westfield.service.WestfieldStorage;
import com.ralrevex.westfield.ui.DefaultLoadScreen;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PdfLoaderTask extends AsyncTask<String, Void, File>{
	
	/**
	 * Every download is stored under this same name in the storage directory.
	 */
	private final static String FILE_NAME = "document.pdf"; 
	
	private DefaultLoadScreen context;
	
	public PdfLoaderTask(DefaultLoadScreen context) {
		this.context = context;
	}
	
	@Override
	protected void onPreExecute() {
		context.showProgressDialog("Please Wait...");
	}
	
	@Override
	protected File doInBackground(String... params) {
		File pdfFile = null;
		// Only the first parameter is read, so execute must be given at least one URL.
		String url = params[0];
		InputStream is = null;
		try {
			URL link = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) link.openConnection();
            conn.connect();
            is = conn.getInputStream();
        } catch (IOException e) {
			e.printStackTrace();
		}
		// is stays null when opening or connecting throws, so null is returned and onPostExecute
		// opens nothing.
		if(null != is) {
			WestfieldStorage.write(context, FILE_NAME, is);
			// The File is built from the directory and name rather than returned by write, so
			// onPostExecute checks exists() before using it.
			pdfFile = new File(WestfieldStorage.getStorageDirectory(context),FILE_NAME);
		}
		return pdfFile;
	}
	
	@Override
	protected void onPostExecute(File file) {
		context.dismissProgressDialog();
		if(null != file && file.exists()) {
			Log.d(this.getClass().getSimpleName(), "Openning the pdf document...");
			Uri path = Uri.fromFile(file);
	        Intent intent = new Intent(Intent.ACTION_VIEW);
	        intent.setDataAndType(path, "application/pdf");
	        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The chooser lists every installed app that handles the application/pdf type.
			context.startActivity(Intent.createChooser(intent,"Open pdf"));
		}
	}

}
