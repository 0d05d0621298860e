/*
 * Activity showing the about layout under an "About" window title, with one tap target that opens
 * the feedback screen; onPause and onStop only pass through to the superclass.
 */
package com.ralrevex.westfield.ui.productsearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.ui.FeedbackScreen;
import com.ralrevex.westfield.ui.Title;

/**
 * Shows about info to users.
 */
public class ProductSearchAboutScreen extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);        
        // Set before createGUI runs, since the feedback view it looks up exists only once this
        // layout is inflated.
        setContentView(R.layout.product_search_about);
        Title.setDefaultWindowTitle(this, "About");
        createGUI();
    }

	
	@Override
	public void onPause() {
        super.onPause();
	}
	
	
	@Override
	protected void onStop() {
	   super.onStop();
	}

	
	/** Creates UI listeners */
    private void createGUI() {

    	findViewById(R.id.product_search_about_feedback).setOnClickListener(
    		new View.OnClickListener() {
                public void onClick(View v) {
    				// The outer activity is the context here, because inside the listener "this"
    				// would be the anonymous listener.
    				Intent intent = new Intent(ProductSearchAboutScreen.this, FeedbackScreen.class);
    				startActivity(intent);
                }
            }
        );
    	
    }
	

}
