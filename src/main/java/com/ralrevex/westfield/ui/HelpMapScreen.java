/*
 * Shows the map help layout. Tapping its close button finishes the activity without setting a
 * result.
 */
package com.ralrevex.westfield.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;

import com.ralrevex.westfield.R;

public class HelpMapScreen extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_map);
		ImageButton buttonClose = (ImageButton) findViewById(R.id.button_close_help);
		buttonClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}
}
