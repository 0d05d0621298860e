/*
 * Fetches the next page of product search results on a background thread and appends it to a
 * ProductList supplied by the caller. Progress is reported through a LoadProductsListener:
 * onPrepare runs before the request, and afterwards one of onComplete, onException or cancel is
 * called. Each page starts at the list's current size, so running new tasks with the same list
 * pages forward.
 */
package com.ralrevex.westfield.ui.productsearch;

import android.content.Context;
import android.os.AsyncTask;

import com.ralrevex.westfield.model.PriceRange;
import com.ralrevex.westfield.model.Product;
import com.ralrevex.westfield.model.ProductList;
import com.ralrevex.westfield.model.ProductSortDirection;
import com.ralrevex.westfield.model.ProductSortTerm;
import com.ralrevex.westfield.model.ResponseException;
import com.ralrevex.westfield.service.WestfieldStorage;
import com.ralrevex.westfield.service.WestfieldWebService;

public class LoadProductsTask extends AsyncTask<Object, Void, Boolean> {
	
	private WestfieldWebService webService;
	private LoadProductsListener listener;
	/**
	 * Set on the worker thread and read in onPostExecute, which AsyncTask runs after
	 * doInBackground has returned.
	 */
	private ResponseException exception;
	
	public LoadProductsTask(WestfieldWebService webService, LoadProductsListener listener) {
		super();
		assert(webService != null);
		assert(listener != null);
		this.webService = webService;
		this.listener = listener;
	}
	
	@Override
	protected void onPreExecute() {
		listener.onPrepare();
	};
	
	// Returns true when no further products were found
	@Override
	protected Boolean doInBackground(Object... params) {
		// The params must come in this order: context, product list, search string, sort term,
		// sort direction, limit per store, store account id, row count. Any other order fails with
		// a ClassCastException.
		Context context = (Context)params[0];
		ProductList productList = (ProductList)params[1];
		String searchString = (String)params[2];
		ProductSortTerm sortTerm = (ProductSortTerm)params[3];
		ProductSortDirection sortDirection = (ProductSortDirection)params[4];
		Integer limitPerStore = (Integer)params[5];
		String propertyUuid = WestfieldStorage.getLastVisitedPropertyUuid(context);
		String storeAccountId = (String)params[6];
		// Paging works from what is already loaded. For example, with 20 products in the list and
		// a rowCount of 20, the request asks for rows starting at index 20.
		int startIndex = productList.size();
		int rowCount = (Integer)params[7];
		boolean result = false;
		String categoryName = null;
		PriceRange priceRange = null;
		int smallImageWidth = 50;
		int mediumImageWidth = 100;
		try {
			ProductList list = webService.searchProducts(
					propertyUuid,
					searchString, 
					storeAccountId, 
					startIndex, 
					rowCount, 
					sortTerm, 
					sortDirection, 
					categoryName, 
					priceRange,
					limitPerStore,
					smallImageWidth,
					mediumImageWidth);
			Product[] products = list.getProducts();
			// An empty page marks the end of the results; the list is left untouched and the
			// listener gets cancel.
			if (products == null || products.length == 0) {
				result = true;
			} else {
				for (Product product : list.getProducts())
					productList.addProduct(product);
				productList.setFullCount(list.getFullCount());
				productList.setAlternateSuggestions(list.getAlternateSuggestions());
			}
		} catch (ResponseException e) {
			exception = e;
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		// A failed request also leaves result false, so the exception is checked before onComplete
		// is chosen.
		if (!result) {
			if (exception != null)
				listener.onException(exception);
			else
				listener.onComplete();
		}
		else
			listener.cancel();
	}

	public interface LoadProductsListener {
		void onPrepare();
		void onComplete();
		void onException(ResponseException exception);
		void cancel();
	}
	
}
