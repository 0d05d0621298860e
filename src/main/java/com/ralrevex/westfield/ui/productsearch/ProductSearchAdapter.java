package com.ralrevex.westfield.ui.productsearch;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.model.Product;
import com.ralrevex.westfield.model.ProductList;
import com.ralrevex.westfield.utils.ListLazyImageLoader;

/**
 * List Adapter for the Product Search Screen.
 */
public class ProductSearchAdapter extends BaseAdapter {
	
	/** The products to display. */
	private ProductList productList;
	
	/** Whether to show more results. */
	private volatile boolean isMoreResults;
	
	/** Activity which created this adapter. */
	private ProductsScreen productsScreen;
	
	/** List item (View) for the "more results" row. */
	private View moreResultsView;

	/** The image loader, for loading product images asynchronously. */
	private ListLazyImageLoader imageLoader;
	

	/**
	 * Start a Product Search List Adapter using the given product List.
	 * @param productsScreen -- the calling activity
	 * @param productList -- the List of products to display
	 */
	public ProductSearchAdapter(ProductsScreen productsScreen, ProductList productList) {
		this.productsScreen = productsScreen;
		this.productList = productList;
		// The adapter's own hash code is passed to the loader, so each adapter instance has its
		// own key.
		this.imageLoader = new ListLazyImageLoader(productsScreen, hashCode());

        // One shared "more results" row is inflated up front and reused for every call at the last
        // position.
        moreResultsView = View.inflate(productsScreen, R.layout.product_more_results, null);
	}

	
	/** Number of Products to display, plus one for the "more results" row if needed. */
	public int getCount() {
		// The extra row is counted only after update() has set isMoreResults; before that, only
		// products are counted.
		return productList.size() + (isMoreResults ? 1 : 0);
	}

	
	/** The Product at the given position, or null for the "more results" row. */
	public Product getItem(int position) {
		// A position equal to size() is the "more results" row, so callers must handle a null item
		// there.
		return position < productList.size() ? productList.getProduct(position) : null;
	}

	
	/** Hash code of the Product at the given position, or 0 for the "more results" row. */
	public long getItemId(int position) {
		return position < productList.size() ? productList.getProduct(position).hashCode() : 0;
	}

	
	/**
	 * Low Level call to obtain a list item directly.
	 * If the convertView represents an "empty" item,
	 * then a new View is inflated.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		// This row is always the last one, at index size(), and only exists when isMoreResults is
		// true.
		boolean isMoreResultsButton = position == productList.size();
		
		View v;
		ViewTag tag;
		
		if (isMoreResultsButton) {
			v = moreResultsView;
			
			// Prepare: "Show Next 3 Results" -> "Show Next 25 Results"
			String moreText = "Show next %1$d result%2$s";
			
			// The remaining count is capped at 25 per page. For example, 40 of 100 shown gives 60,
			// so the row reads "Show next 25 results". With 1 remaining it reads "Show next 1
			// result", without the plural "s".
			int count = productList.getFullCount() - productList.size();
			int limit = 25;
			count = count > limit ? limit : count;
			moreText = count > 1 ? String.format(moreText, count, "s") : String.format(moreText, count, "");

			TextView textView = (TextView)v.findViewById(R.id.text_more);
			textView.setText(moreText);
		} else {
			// The shared "more results" view can come back as convertView, and it has no ViewTag,
			// so a fresh product row is inflated instead.
			if (convertView == null || convertView == moreResultsView) {
				v = View.inflate(productsScreen, R.layout.product, null);
				tag = setTag(v);
			} else {
				v = convertView;
				tag = (ViewTag)v.getTag();
			}
			
			// Set the product properties
			Product product = getItem(position);
			tag.titleView.setText(product.getTitle());
			tag.priceView.setText(String.format("$%.2f", product.getPrice()));
			tag.storeView.setText(product.getStore());

			String imageURL = product.getSmallImageUrl();
			// The recycled image is cleared first, so a previous product's picture doesn't show
			// while the new one loads.
			tag.imageView.setImageDrawable(new ColorDrawable(0));
			imageLoader.push(imageURL, tag.imageView);
		}
		
		return v;
	}

	
	/** Create a tag for the given view. */
	private ViewTag setTag(View view) {
		ViewTag tag = new ViewTag();
		
		tag.titleView = (TextView)view.findViewById(R.id.product_title);
		tag.priceView = (TextView)view.findViewById(R.id.product_price);
		tag.storeView = (TextView)view.findViewById(R.id.product_store);
		tag.imageView = (ImageView)view.findViewById(R.id.product_image);

		view.setTag(tag);
		return tag;
	}
	

	/** Update count. */
	public void update() {
		// Must be called after productList changes, or getCount() keeps using the old flag.
		isMoreResults = productList.getFullCount() != productList.size(); 
		notifyDataSetChanged();
	}

	
	/** Stops the image loader. */
	public void stopNow() {
		// Call this when the screen goes away to stop the image loader.
		imageLoader.stopNow();
	}
	
	
	
	/** Holds the views of a product row. */
	private class ViewTag {
		public TextView titleView;
		public TextView priceView;
		public TextView storeView;
		public ImageView imageView;
	}
	
}
