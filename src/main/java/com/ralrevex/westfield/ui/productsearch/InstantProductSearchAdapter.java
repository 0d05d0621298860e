/*
 * Shows product name suggestions under an AutoCompleteTextView, fetched from the web service as
 * the user types. The constructor attaches a text watcher to the view. Each edit of two or more
 * characters cancels any lookup still running and starts a background task for the new text. That
 * task empties the shared items array and hides the dropdown before the request, then stores the
 * results in items and shows the dropdown again. The adapter methods read whichever array was
 * stored last, and the filter leaves the dropdown contents to those tasks.
 */
package com.ralrevex.westfield.ui.productsearch;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ralrevex.westfield.model.ResponseException;
import com.ralrevex.westfield.model.WestfieldWebServiceInterface;

public class InstantProductSearchAdapter extends BaseAdapter implements Filterable {

	/**
	 * Starts empty, so getCount is zero before any search finishes; the array is replaced as a
	 * whole, never changed in place.
	 */
	private String[] items = new String[] {};
	/**
	 * Text of the last lookup started. The watcher uses it to skip repeated requests and resets it
	 * to null when it cancels a task.
	 */
	private String searchString;
	private Context context;
	private WestfieldWebServiceInterface webService;
	private String propertyUuid;
	private String storeId;
	private AutoCompleteTextView textView;
	
	public InstantProductSearchAdapter(Context context, WestfieldWebServiceInterface webService, String propertyUuid, AutoCompleteTextView textView, String storeId) {
		super();
		this.context = context;
		this.webService = webService;
		this.propertyUuid = propertyUuid;
		this.textView = textView;
		this.storeId = storeId;
		this.textView.addTextChangedListener(new ProductSearchTextWatcher());
	}
	
	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public String getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		// The id comes from the string's hash, so two equal suggestions share an id.
		return items[position].hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view;
		if (convertView == null) {
			view = (TextView)View.inflate(context, android.R.layout.simple_dropdown_item_1line, null);
		} else {
			view = (TextView)convertView;
		}
		view.setText(items[position]);
		return view;
	}

	@Override
	public Filter getFilter() {
		return filter;
	}
	
	// Suggestions come from the web service, so no local filtering is done
	private Filter filter = new Filter() {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			return null;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
		}

	};
	
	/**
	 * Turns edits of the text view into lookups, keeping at most one task reference at a time.
	 */
	private class ProductSearchTextWatcher implements TextWatcher {

		private LoadProductSuggestionsTask task;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// A lookup still in progress is cancelled first. Only a successful cancel clears
			// searchString and task, so the same text can then be requested again.
			if (task != null && !task.isCancelled()) {
				if (task.cancel(true)) {
					searchString = null;
					task = null;
				}
			}
			// A single character starts no lookup: typing "a" does nothing, while "ab" starts a
			// search.
			if (s.length() > 1) {
				String newSearchString = s.toString();
				// Skips text that equals the last lookup started, so an edit that leaves the
				// content unchanged sends no new request.
				if (searchString != null && searchString.equals(newSearchString))
					return;
				searchString = newSearchString;
				// A task remains here only when its cancel failed. If it was for the same text, a
				// second request is not started.
				if (task != null && task.getSearchString().equals(newSearchString))
					return;
				task = new LoadProductSuggestionsTask(searchString);
				task.execute();
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	};
	
	private class LoadProductSuggestionsTask extends AsyncTask<Void, Void, String[]> {

		private String searchString;
		
		public LoadProductSuggestionsTask(String searchString) {
			this.searchString = searchString;
		}

		@Override
		protected void onPreExecute() {
			// The old matches are cleared before the dropdown closes, so they are not shown again
			// while the new request runs.
			items = new String[] {};
			textView.dismissDropDown();
		};
		
		@Override
		protected String[] doInBackground(Void... params) {
			String[] foundMatches;
			try {
				foundMatches = webService.searchInstantProducts(propertyUuid, searchString, storeId);
				// A null response or a ResponseException becomes an empty array, so onPostExecute
				// can read its length without a null check.
				if (foundMatches == null)
					foundMatches = new String[] {};
			} catch (ResponseException e) {
				e.printStackTrace();
				foundMatches = new String[] {};
			}
			return foundMatches;
		}
		
		@Override
		protected void onPostExecute(String[] foundMatches) {
			Log.d("LoadProductSuggestionsTask", "Search matches loaded (count=" + foundMatches.length + ")");
			items = foundMatches;
			// The context is cast to Activity, so the adapter must be built with an Activity. The
			// dropdown opens only while that activity is not finishing.
			if (context != null && !((Activity)context).isFinishing())
				textView.showDropDown();
		}
		
		public String getSearchString() {
			return searchString;
		}

	};
	


}
