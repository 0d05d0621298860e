/*
 * Activity that shows the callout layout and closes itself when the close view is tapped; onPause
 * and onStop only pass through to the superclass.
 */
package com.ralrevex.westfield.ui.productsearch;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ralrevex.westfield.R;

/**
 * Displays a callout message for Product Search results.
 */
public class ProductSearchCalloutScreen extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);        
        // Must come before createGUI, whose lookup of the close view would return null without
        // this layout.
        setContentView(R.layout.product_search_callout);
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

    	findViewById(R.id.product_search_callout_close).setOnClickListener(
    		new View.OnClickListener() {
                public void onClick(View v) {
    				finish();
                }
            }
        );
    	
    }
    

}
