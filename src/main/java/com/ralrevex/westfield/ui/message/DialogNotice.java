/*
 * Message dialog in the DefaultDialog frame with up to three buttons. Each setter labels one
 * button, shows it, and makes it run the given listener and then close the dialog.
 */
package com.ralrevex.westfield.ui.message;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.ui.graphic.StyleManager;

public class DialogNotice extends DefaultDialog {

	public DialogNotice(Context context) {
		super(context);
		setContentView(R.layout.dialog_reminder);
	    StyleManager drawableSelector = new StyleManager(context);
	    findViewById(R.id.image_logo_strip).setBackgroundDrawable(drawableSelector.getLogoStripSmall());
	}
	
	@Override
	public void setTitle(CharSequence title) {
		// The title text goes into the message body rather than the window title.
		TextView textMessage = (TextView)findViewById(R.id.text_dialog_message);
						
		textMessage.setText(title);
	}

	public void setLeftButton(String string, final View.OnClickListener listener) {
		setButton(R.id.button_dialog_left, string, listener);
	}
	
	public void setCenterButton(String string, final View.OnClickListener listener) {
		setButton(R.id.button_dialog_center, string, listener);
	}

	public void setRightButton(String string, final View.OnClickListener listener) {
		setButton(R.id.button_dialog_right, string, listener);
	}
	
	/**
	 * A null listener is allowed, and the button then just dismisses the dialog.
	 */
	private void setButton(int id, CharSequence text, final View.OnClickListener listener) {
		Button b = (Button)findViewById(id);
		b.setText(text);
		b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				
				// Checking isShowing avoids dismissing when the listener has already closed the
				// dialog.
				if (isShowing()) {
					dismiss();
				}
			}
		});
		// Made visible here, so buttons that are never set stay as the layout defines them.
		b.setVisibility(View.VISIBLE);
		b.invalidate();
	}
}
