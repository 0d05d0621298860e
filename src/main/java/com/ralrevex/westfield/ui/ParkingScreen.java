/*
 * Keeps a parking reminder as a typed note and a recorded voice memo. The note is saved to and
 * loaded from private SharedPreferences named after the app name string, under the key NOTES. The
 * memo is handled by a Recorder and played with a MediaPlayer. A single flag, pressedMediaButton,
 * tracks whether recording or playback is active, and while it is set only the button that started
 * it stays enabled, so the two actions can't overlap. onPause stops whatever is running, and
 * onResume resets the flag and the buttons from whether a record exists.
 */
package com.ralrevex.westfield.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.ui.graphic.StyleManager;
import com.ralrevex.westfield.ui.message.DialogNotice;
import com.ralrevex.westfield.utils.Recorder;

import java.io.File;
import java.io.IOException;

public class ParkingScreen extends Activity implements OnClickListener {
	public static final String EXTRA_LINK_UUID = "linkUuid";

	private static final String NOTES = "NOTES";

	private EditText editNoteView;

	private Button buttonRecord;
	private Button buttonPlay;
	private Button buttonDelete;

	private Recorder recorder;
	private MediaPlayer player;

	/**
	 * True while either a recording or playback is running. The record and play handlers share it,
	 * which works because only the active button stays enabled in the meantime.
	 */
	private boolean pressedMediaButton;

	private StyleManager selectors;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.park_memo);
		// The keyboard stays hidden when the screen opens, until the note field is tapped.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		recorder = new Recorder(this);
		player = new MediaPlayer();
		
		Title.setDefaultWindowTitle(this, "Where did I park?");

		TextView textViewDelete = (TextView) findViewById(R.id.delete_note);
		TextView textViewSave = (TextView) findViewById(R.id.save_note);
		editNoteView = (EditText) findViewById(R.id.edit_notes);
		buttonPlay = (Button) findViewById(R.id.button_play);
		buttonDelete = (Button) findViewById(R.id.button_delete);
		buttonRecord = (Button) findViewById(R.id.button_record);

		textViewSave.setOnClickListener(this);
		textViewDelete.setOnClickListener(this);
		buttonDelete.setOnClickListener(this);
		buttonPlay.setOnClickListener(this);
		buttonRecord.setOnClickListener(this);

		selectors = new StyleManager(this);

		StyleManager backgroundStyle = new StyleManager(this);
		View backgroundLayout = findViewById(R.id.main_layout_background);
		((ImageView) backgroundLayout).setImageBitmap((Bitmap) backgroundStyle
				.getLobbyBackground().get());

		selectors.setParkingNoteHeaderStyle(findViewById(R.id.layout_notes_title));
		selectors.setParkingNoteMainStyle(findViewById(R.id.edit_notes));
		selectors.setParkingMemoStyle(findViewById(R.id.layout_panel_record));

		buttonDelete.setBackgroundDrawable(selectors.getDeleteParkingButton());
		buttonPlay.setBackgroundDrawable(selectors.getPlayParkingButton());
		buttonRecord.setBackgroundDrawable(selectors.getRecordParkingButton());

	}

	@Override
	public void onResume() {
		super.onResume();
		editNoteView.setText(loadNotes());
		// onPause may have stopped a recording or playback without clearing the flag or the
		// buttons, so both are rebuilt here.
		pressedMediaButton = false;

		if (recorder.existRecord())
			setEnableAllMediaButton();
		else
			setDisableOtherMediaButton(buttonRecord);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (player != null && player.isPlaying())
			player.stop();

		if (recorder != null && recorder.isRecording())
			recorder.stopRecord();
	}

	@Override
	public void onDestroy() {
		if (player != null) {
			// The player is released only here. onPause just stops it, so it can be reset and
			// reused.
			player.release();
			player = null;
		}
		super.onDestroy();
	}

	/**
	 * Load notes from phones storage for application
	 */
	private String loadNotes() {
		SharedPreferences shared = getSharedPreferences(getResources()
				.getString(R.string.app_name), MODE_PRIVATE);
		return shared.getString(NOTES, "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_note:
			// Deleting stores an empty string, the same value loadNotes returns when nothing was
			// ever saved.
			editNotes("");
			editNoteView.setText("");
			break;

		case R.id.save_note:
			editNotes(editNoteView.getText().toString());
			DialogNotice dialogSave = new DialogNotice(this);
			dialogSave.setTitle("Current note was saved");
			dialogSave.setCenterButton("Ok", null);
			dialogSave.show();
			break;

		case R.id.button_record:
			clickButtonRecord();
			break;

		case R.id.button_play:
			clickButtonPlay();
			break;
		case R.id.button_delete:

			DialogNotice dialogDelete = new DialogNotice(this);
			dialogDelete.setTitle("Delete current record?");
			dialogDelete.setLeftButton("Yes", new OnClickListener() {
				@Override
				public void onClick(View v) {
					recorder.deleteRecord();
					// After the record is deleted, only recording is possible.
					setDisableOtherMediaButton(buttonRecord);
				}
			});
			dialogDelete.setRightButton("No", null);
			dialogDelete.show();
			break;
		}
	}

	public void clickButtonPlay() {
		// A second tap stops playback and restores the play icon and all the buttons.
		if (pressedMediaButton) {
			if (player.isPlaying())
				player.stop();
			buttonPlay.setBackgroundDrawable(selectors.getPlayParkingButton());
			setEnableAllMediaButton();
			pressedMediaButton = false;
		} else {
			try {
				File file = recorder.getRecordFile();
				// If the recorder has no file, the tap changes nothing.
				if (file != null) {
					// reset puts the player back in its idle state, so a new data source can be
					// set after an earlier playback.
					player.reset();
					player.setDataSource(file.getAbsolutePath());
					player.prepare();
					player.setVolume(1, 1);
					// When playback ends by itself, this restores the buttons and the flag just as
					// a stop tap would.
					player.setOnCompletionListener(new OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							buttonPlay
									.setBackgroundDrawable(selectors
											.getPlayParkingButton());
							setEnableAllMediaButton();
							pressedMediaButton = false;
						}
					});
					player.start();
					buttonPlay.setBackgroundDrawable(selectors
							.getStopPlayParkingButton());
					setDisableOtherMediaButton(buttonPlay);
					pressedMediaButton = true;
				}
			} catch (IOException ex) {
				// If loading the file fails, the flag and the buttons stay as they were.
				ex.printStackTrace();
			}
		}
	}

	public void clickButtonRecord() {
		// A second tap stops the recording. The first tap starts it and leaves only this button
		// enabled.
		if (pressedMediaButton) {
			recorder.stopRecord();
			buttonRecord.setBackgroundDrawable(selectors
					.getRecordParkingButton());
			setEnableAllMediaButton();
			pressedMediaButton = false;
		} else {
			recorder.startRecord();
			buttonRecord.setBackgroundDrawable(selectors
					.getStopRecordParkingButton());
			setDisableOtherMediaButton(buttonRecord);
			pressedMediaButton = true;
		}
	}

	private void setEnableAllMediaButton() {
		buttonDelete.setEnabled(true);
		buttonPlay.setEnabled(true);
		buttonRecord.setEnabled(true);
	}

	private void setDisableOtherMediaButton(Button button) {

		buttonDelete.setEnabled(false);
		buttonPlay.setEnabled(false);
		buttonRecord.setEnabled(false);
		// All three are disabled first and then the given one is enabled again. For example,
		// passing buttonPlay leaves only play tappable, so playback can be stopped.
		button.setEnabled(true);
	}

	/**
	 * Store current note in prefenderences
	 * 
	 * @param note
	 *            Current value from edit text view
	 */
	private void editNotes(String note) {
		SharedPreferences shared = getSharedPreferences(getResources()
				.getString(R.string.app_name), MODE_PRIVATE);
		Editor editor = shared.edit();
		editor.putString(NOTES, note);
		// commit writes synchronously, so the note is stored before the save dialog appears.
		editor.commit();
	}
}
