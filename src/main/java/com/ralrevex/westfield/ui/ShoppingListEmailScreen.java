/*
 * A small dialog-style activity that asks whether to email the shopping list and reports the
 * answer as its result: RESULT_OK for commit and RESULT_CANCELED for cancel. It does nothing else;
 * each listener sets the result and then finishes.
 */
package com.ralrevex.westfield.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralrevex.westfield.R;

public class ShoppingListEmailScreen extends Activity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DITHER,
                WindowManager.LayoutParams.FLAG_DITHER);

        // 0x77000000 is ARGB black with partial alpha, which dims whatever lies behind this
        // screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x77000000));

        // requestWindowFeature must come before setContentView, because Android rejects window
        // features requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shopping_list_email);

        createGUI();
    }

    private void createGUI() {
        View commitView;
        View cancelView;

        commitView = findViewById(R.id.shopping_list_email_commit);
        commitView.setOnClickListener(new EmailListener());

        cancelView = findViewById(R.id.shopping_list_email_cancel);
        cancelView.setOnClickListener(new CancelListener());
    }

    private class EmailListener implements View.OnClickListener {

        public void onClick(final View v) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private class CancelListener implements View.OnClickListener {

        public void onClick(final View v) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
