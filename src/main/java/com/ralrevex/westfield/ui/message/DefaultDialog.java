/*
 * Dialog frame that styles its content area and lets subclasses place their own layout inside it
 * through setContentView.
 */
package com.ralrevex.westfield.ui.message;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewStub;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.ui.graphic.StyleManager;

public class DefaultDialog extends Dialog {
	
	public DefaultDialog(Context context) {
		super(context, R.style.DialogLoaderTheme);
		// Calls super to set the frame itself, bypassing the override below.
		super.setContentView(R.layout.dialog_default);
	    StyleManager drawableSelector = new StyleManager(context);
	    drawableSelector.setMessageStyle(findViewById(R.id.layout_dialog_content));
	}
	
	@Override
	public void setContentView(int layoutResID) {
		// A ViewStub replaces itself when inflated, so only the first call per dialog finds it.
		ViewStub stub = (ViewStub) findViewById(R.id.stub_content_dialog);
		stub.setLayoutResource(layoutResID);
		stub.inflate();
	}
}
