/*
 * Shows one product photo full screen. The photo's URL comes from the EXTRA_PHOTO_URL extra, the
 * image is loaded through the lazy image loader, and the close control finishes the activity.
 * onCreate finds the view, reads the extra and then pushes the load, in that order, because push
 * needs both.
 */
package com.ralrevex.westfield.ui.productsearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.utils.ListLazyImageLoader;

public class ProductPhotoScreen extends Activity {

	public static final String EXTRA_PHOTO_URL = "photoUrl";

	private ImageView imageView;
	private String photoUrl;
	private ListLazyImageLoader imageLoader = new ListLazyImageLoader(this, hashCode());
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_photo);
		createGUI();
		loadExtras();
		updateGUI();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Tells the loader to stop at once when the screen leaves the foreground, so no further
		// image work continues for it.
		imageLoader.stopNow();
	}
	
	private void createGUI() {
		imageView = (ImageView)findViewById(R.id.product_photo);
		findViewById(R.id.product_photo_close).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void loadExtras() {
		Intent intent = getIntent();
		photoUrl = intent.getStringExtra(EXTRA_PHOTO_URL);
		assert(photoUrl != null);
	}
	
	private void updateGUI() {
		imageLoader.push(photoUrl, imageView);
	}

}
