/*
 * Records a microphone memo to an AMR file and remembers its path in shared preferences, under a
 * key tied to the property visited last. startRecord creates the file, saves its path, then
 * prepares and starts MediaRecorder. stopRecord stops and releases the recorder. The remaining
 * methods read or clear the saved path.
 */
package com.ralrevex.westfield.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.service.WestfieldStorage;

import java.io.File;
import java.io.IOException;

public class Recorder {

	private static final String TAG = "RECORDER";	
	private MediaRecorder recorder;
	private File file;
	/**
	 * The key becomes "MEMO_FILE_" plus the uuid, e.g. "MEMO_FILE_abc" for uuid "abc". It is fixed
	 * in the constructor, so a later change of property needs a new Recorder.
	 */
	private String keyFileName = "MEMO_FILE";
	private Context context;
	private SharedPreferences shared;
	private boolean started;

	public Recorder(Context aContext) {
		context = aContext;
		Resources res = context.getResources();
		started = false;
		shared = context.getSharedPreferences(res.getString(R.string.app_name), Context.MODE_PRIVATE);
		keyFileName = keyFileName + "_" + WestfieldStorage.getLastVisitedPropertyUuid(context);
	}

	private void createFile() throws IOException{
		String fileName = "memo.amr";
		boolean dir;
		File sdCardDir = null;
		// App-specific external storage is preferred when mounted. getExternalFilesDir can still
		// return null, and then the private "Parking" directory is used.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			sdCardDir = context.getExternalFilesDir(null);
		}
		if (null != sdCardDir) {
			dir = sdCardDir.mkdirs();
			file = new File(sdCardDir.getAbsolutePath(), fileName);
			Log.d(TAG, "Write file in SD card. Create dir:" + dir);
		} else {
			File h_dir = context.getDir("Parking", Context.MODE_PRIVATE);
			file = new File(h_dir.getAbsolutePath(), fileName);
			Log.d(TAG, "Write file in device memory.");
		}
		// createNewFile returns false when memo.amr already exists, and the same path is reused.
		dir = file.createNewFile();
		Log.d(TAG, "File is create: " + dir);
		SharedPreferences.Editor edit = shared.edit();
		edit.putString(keyFileName, file.getAbsolutePath());
		// commit writes synchronously, so the path is saved before recording starts.
		edit.commit();
		Log.d(TAG, "Save file absolute path: " + file.getAbsolutePath());
	}

	private void initMediaRecorder() throws IOException{		
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		// MediaRecorder requires this order: source, then format, then encoder and output file,
		// then prepare.
		recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(file.getAbsolutePath());
		recorder.prepare();
	}

	public void startRecord(){
		try {	
			createFile();
			initMediaRecorder();	
			recorder.start();
			// Set only after start returns. After an IOException it stays false, so stopRecord
			// leaves the recorder alone.
			started = true;
			
			Log.d(TAG, "start record audio");
		} catch (IOException ex) {				
			started = false;
			ex.printStackTrace();
		}
	}

	public void stopRecord(){
		if (null != recorder && started){
			recorder.stop();
			recorder.release();				
			Log.d(TAG, "stop record audio");
			started = false;
		}
	}

	public void deleteRecord(){
		if (existRecord()){
			String absPath = shared.getString(keyFileName, "");
			File file = new File (absPath);
			if (file.exists()){
				Log.d(TAG, "Delete file absolute path: " + file.getAbsolutePath());
				file.delete();
			}
			SharedPreferences.Editor edit = shared.edit();
			// Storing "" instead of removing the key is enough, because existRecord treats "" as
			// no record.
			edit.putString(keyFileName, "");
			edit.commit();
		}
	}

	public boolean existRecord(){
		// Only the saved path is checked, not whether the file is still on disk.
		boolean exist = true;
		String absPath = shared.getString(keyFileName, "");

		if (absPath.equals("")){
			exist = false;
			Log.d(TAG, "don`t exist record");
		}
		else{		
			Log.d(TAG, "exist record");
		}

		return exist;
	}

	public File getRecordFile(){
		File file = null;
		// Returns null when no path is saved. When a path is saved but the file is gone, it still
		// returns that File, whose exists() is false.
		if (existRecord()){
			String absPath = shared.getString(keyFileName, "");
			file = new File (absPath);
			if (file.exists()){					
				Log.d(TAG, "get record file: " + file.getAbsoluteFile());
			}	
			else{					
				Log.d(TAG, "get record file: null");
			}
		}
		return file;
	}
	

	public boolean isRecording(){
		return started;
	}
}
