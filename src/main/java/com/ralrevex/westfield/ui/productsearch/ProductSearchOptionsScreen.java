package com.ralrevex.westfield.ui.productsearch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.model.ProductSortDirection;
import com.ralrevex.westfield.model.ProductSortTerm;

/**
 * Sorting options screen for Product Searches.
 */
public class ProductSearchOptionsScreen extends Activity {

	/** Extra that tells how many stores to search. */ 
	public static final String EXTRA_MANY_STORES = "store.many";
	
	/** Extra that tells how many results per store to show/limit. */
	public static final String EXTRA_RESULT_LIMIT_PER_STORE = "store.limit";

	/** Extra that tells the sort term for search results. */
	public static final String EXTRA_RESULT_SORT_TERM = "sort.term";
	
	/** Extra that tells the sort direction for search results. */
	public static final String EXTRA_RESULT_SORT_DIRECTION = "sort.direction";

	/** Extra that tells how much padding to put at the top of the screen. */
	public static final String EXTRA_TOP_PADDING = "top.padding";
	
	/** Handler that indicates no limit to number of Products per store. */
	public static final int NO_LIMIT_PER_STORE = -1;
	
	/** Is search for Many Stores or One Store. */
	private boolean isManyStores;

	/** Limit the results per store.  -1 (NO_LIMIT_PER_STORE) stands for "all". */
	private int limitPerStore;

	/** Sort Products by Term (Price, Relevance). */
	private ProductSortTerm sortTerm;
	
	/** Number of pixels of padding at top (Relative to Title). */
	private int topPadding;

	/** Sort Products by Direction (Ascending, Descending). */
	private ProductSortDirection sortDirection;
	
	/** Sort Options for Titles. */
	private View relevanceView, priceLowHighView, priceHighLowView; 

	/** Sort Options for Checks. */
	private View relevanceCheck, priceLowHighCheck, priceHighLowCheck; 

	/** Commit Button. */
	private View commitView;
	
	
	/** Called on Launch of this Activity. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);        
		// Dithering and a semi-transparent black background (alpha 0x77) make this screen look
		// like a dialog over the previous one.
		getWindow().setFlags(
			WindowManager.LayoutParams.FLAG_DITHER,
			WindowManager.LayoutParams.FLAG_DITHER
		);
		getWindow().setBackgroundDrawable(
			new ColorDrawable(0x77000000));
		// requestWindowFeature must be called before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.product_sort_options);
        
		commitView = findViewById(R.id.product_sort_options_commit);

		// Checks
		relevanceCheck = findViewById(R.id.product_sort_options_relevance_check);
		priceLowHighCheck = findViewById(R.id.product_sort_options_price_low_high_check);
		priceHighLowCheck = findViewById(R.id.product_sort_options_price_high_low_check);
		
		// Titles
		relevanceView = findViewById(R.id.product_sort_options_relevance);
		priceLowHighView = findViewById(R.id.product_sort_options_price_low_high);
		priceHighLowView = findViewById(R.id.product_sort_options_price_high_low);
		
		// The order matters. Extras must be loaded before createGUI uses topPadding, and before
		// showPreviousState reads the sort and limit values.
		loadExtra();
		createGUI();
		showPreviousState();
    }

	
	/** Loads Extras from Product Search Activity that Created this. */
	private void loadExtra() {
		Intent intent = getIntent();
		// If the extras are missing, this defaults to many stores, no limit per store, and 50
		// pixels of top padding. A missing sort term shows as relevance.
		isManyStores = intent.getBooleanExtra(EXTRA_MANY_STORES, true);
		limitPerStore = intent.getIntExtra(EXTRA_RESULT_LIMIT_PER_STORE, NO_LIMIT_PER_STORE);
		sortTerm = (ProductSortTerm)intent.getSerializableExtra(EXTRA_RESULT_SORT_TERM);
		sortDirection = (ProductSortDirection)intent.getSerializableExtra(EXTRA_RESULT_SORT_DIRECTION);
		topPadding = intent.getIntExtra(EXTRA_TOP_PADDING, 50);
	}

	
	/** Creates UI View Handlers. */
	private void createGUI() {
		commitView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				commit();
			}
		});
		
		View view = findViewById(R.id.layout_main);
		// Only the top padding comes from the caller; the sides stay fixed at 20 pixels.
		view.setPadding(20, topPadding, 20, 0);
		
		// Perform "Click" for Sorting Options
		relevanceView.setOnClickListener(new SortClickListener());
		priceLowHighView.setOnClickListener(new SortClickListener());
		priceHighLowView.setOnClickListener(new SortClickListener());
	}

	
	/** Close Dialog when user touches outside Dialog region. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View view = findViewById(R.id.layout_dialog);

			int[] location = new int[2];
			// The dialog's screen position and size form the hit box. Any touch-down outside it
			// closes the screen with no result set.
			view.getLocationOnScreen(location);
			
			Rect rect = new Rect(
					location[0], 
					location[1], 
					location[0] + view.getWidth(), 
					location[1] + view.getHeight()
				);
			
			if (!rect.contains((int)event.getX(), (int)event.getY())) {
				finish();
				return true;
			}
		}
		
		return super.onTouchEvent(event);
	}
	

	/** Pre-register the previous search state (Relevance, Price). */
	private void showPreviousState() {
		if (!isManyStores) {
			// For a single store, the per-store limit controls are hidden, and the limit radio
			// group stays as it was in the layout.
			findViewById(R.id.product_search_options_limits).setVisibility(View.GONE);
			findViewById(R.id.text_limit_store).setVisibility(View.GONE);
		} else {
			// Any value other than 1, 2, 5 or 10, including NO_LIMIT_PER_STORE, checks the "all"
			// button.
			setLimitPerStore(limitPerStore);
		}
		
		if (sortTerm == ProductSortTerm.RELEVANCE || sortTerm == null) {
			relevanceCheck.setVisibility(View.VISIBLE);
		} else {
			// A price sort with any direction other than ascending, including null, shows as high
			// to low.
			if (sortDirection == ProductSortDirection.ASCENDING) {
				priceLowHighCheck.setVisibility(View.VISIBLE);
			} else {
				priceHighLowCheck.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	
	/** Commits changes on this Activity, then closes. */
	private void commit() {
		Intent intent = new Intent();
		// The chosen sort option is worked out from which check mark is visible, so exactly one
		// must be visible when committing.
		intent.putExtra(EXTRA_RESULT_SORT_TERM, getSortTerm());
		intent.putExtra(EXTRA_RESULT_SORT_DIRECTION, getSortDirection());
		intent.putExtra(EXTRA_RESULT_LIMIT_PER_STORE, getLimitPerStore());
		setResult(RESULT_OK, intent);
		finish();
	}
	

	/** Gets ProductSortTerm -- Relevance or Price. */
	private ProductSortTerm getSortTerm() {
		return relevanceCheck.getVisibility() == View.VISIBLE ?
				ProductSortTerm.RELEVANCE : ProductSortTerm.PRICE;
	}
	

	/**  Gets ProductSortDirection -- Descending or Ascending (Descending by Default). */
	private ProductSortDirection getSortDirection() {
		// Relevance is always reported as descending.
		return relevanceCheck.getVisibility() == View.VISIBLE ? ProductSortDirection.DESCENDING :
			(priceLowHighCheck.getVisibility() == View.VISIBLE ? ProductSortDirection.ASCENDING : 
				ProductSortDirection.DESCENDING);
	}


	/**
	 * Gets the number of Products to return for each Retailer.
	 * @return number of Products for each Retailer, or NO_LIMIT_PER_STORE. 
	 */
	private int getLimitPerStore() {
		int limit;
		RadioGroup radio = (RadioGroup)findViewById(R.id.product_search_options_limits);
		int id = radio.getCheckedRadioButtonId();
		
		switch (id) {
		case R.id.product_search_options_limit_1:
			limit = 1;
			break;
		case R.id.product_search_options_limit_2:
			limit = 2;
			break;
		case R.id.product_search_options_limit_5:
			limit = 5;
			break;
		case R.id.product_search_options_limit_10:
			limit = 10;
			break;
		case R.id.product_search_options_limit_all:
			limit = NO_LIMIT_PER_STORE;
			break;
		default:
			// If no button is checked, this returns 0, and the assertion only fires when
			// assertions are enabled.
			assert false : "Invalid Product Search limit";
			limit = 0;
		}
		
		return limit;
	}

	
	/** Checks the radio button for the given limit. */
	private void setLimitPerStore(int limitPerStore) {
		switch (limitPerStore) {
		case 1:
			((RadioButton)findViewById(R.id.product_search_options_limit_1)).setChecked(true);
			break;
		case 2:
			((RadioButton)findViewById(R.id.product_search_options_limit_2)).setChecked(true);
			break;
		case 5:
			((RadioButton)findViewById(R.id.product_search_options_limit_5)).setChecked(true);
			break;
		case 10:
			((RadioButton)findViewById(R.id.product_search_options_limit_10)).setChecked(true);
			break;
		default:
			((RadioButton)findViewById(R.id.product_search_options_limit_all)).setChecked(true);
			break;
		}
	}


	private class SortClickListener implements View.OnClickListener {
		public void onClick(View v) {
			// All check marks are hidden first, so only the tapped option stays marked.
			relevanceCheck.setVisibility(View.INVISIBLE);
			priceLowHighCheck.setVisibility(View.INVISIBLE);
			priceHighLowCheck.setVisibility(View.INVISIBLE);
			
			if (v == relevanceView) {
				relevanceCheck.setVisibility(View.VISIBLE);
			}

			if (v == priceLowHighView) {
				priceLowHighCheck.setVisibility(View.VISIBLE);
			}

			if (v == priceHighLowView) {
				priceHighLowCheck.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
}
