/*
 * Shows the categories of the last visited property beside the stores in the selected category,
 * filters those stores by the search text, and returns a picked store's map position to the
 * caller. onCreate wires the search box before the category list, because selecting the first
 * category clears the search box. Each category click sets currentCategoryName, then loadData
 * rebuilds categoryStores and resultStores, and updateGUI binds resultStores. Typing replaces
 * resultStores with a search over categoryStores, and the close button returns RESULT_CANCELED.
 */
package com.ralrevex.westfield.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.model.Category;
import com.ralrevex.westfield.model.DirectoryItem;
import com.ralrevex.westfield.model.PropertyDetails;
import com.ralrevex.westfield.service.WestfieldStorage;
import com.ralrevex.westfield.ui.graphic.StyleManager;
import com.ralrevex.westfield.ui.map.MapScreen;
import com.ralrevex.westfield.utils.SearchUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FindStoresScreen extends Activity implements OnItemClickListener,
		TextWatcher {
	private static final String TAG = "FIND_STORES_SCREEN";

	private ListView listViewCategories;
	private ListView listViewStores;
	private EditText searchEditText;
	private List<Category> allCategories;
	private String currentCategoryName;
	private String propertyUuid;
	private Category currentCategory;
	private List<DirectoryItem> allStores;
	private List<DirectoryItem> categoryStores;
	private List<DirectoryItem> resultStores;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_stores);
		View b = findViewById(R.id.button_close_search);
		b.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				FindStoresScreen.this.finish();
			}
		});
		StyleManager selectors = new StyleManager(getApplicationContext());
		selectors.setToolbarSearchStyle(findViewById(R.id.search_layout));
		initSearchControl();

		// No category is chosen yet at this point, so this call only reads the property data and
		// drops the entrances category.
		loadData();
		initCaterotyListView();
	}

	/**
	 * Storage is read only on the first call, while allCategories is still null. Later calls reuse
	 * the cached lists and only recompute the current category's stores.
	 */
	public void loadData() {
		if (allCategories == null) {
			propertyUuid = WestfieldStorage
					.getLastVisitedPropertyUuid(getApplicationContext());
			PropertyDetails propertyDetails = WestfieldStorage
					.getPropertyDetails(getApplicationContext(), propertyUuid);
			allCategories = propertyDetails.getCategories();
			allStores = propertyDetails.getDirectoryItems();
		}

		// Runs on every call, not only on the first load.
		removeEntrancesCategory();

		if (currentCategoryName != null) {
			for (Category category : allCategories)
				if (category.getName().equals(currentCategoryName)) {
					currentCategory = category;
					Log.d(TAG,
							"Find category with name: "
									+ currentCategory.getName());
					break;
				}

			categoryStores = new ArrayList<DirectoryItem>();
			List<String> directoryItemId = currentCategory
					.getDirectoryItemIds();

			Log.d(TAG, "Start select directory item. All current item:"
					+ directoryItemId.size());
			// One probe item is given each id in turn and used for contains and indexOf, so which
			// stores match depends on how DirectoryItem defines equality. Ids with no matching
			// store are skipped.
			DirectoryItem tempDirectoryItem = new DirectoryItem();
			for (String itemId : directoryItemId) {
				tempDirectoryItem.setId(itemId);
				if (allStores.contains(tempDirectoryItem)) {
					int index = allStores.indexOf(tempDirectoryItem);
					categoryStores.add(allStores.get(index));
					Log.d(TAG, "Add in current directory item " + itemId);
				}
			}
			// resultStores starts as a separate list holding the same stores, so searches can
			// replace it while categoryStores keeps the whole category.
			resultStores = new ArrayList<DirectoryItem>(categoryStores);
			Collections.copy(resultStores, categoryStores);
			Log.d(TAG, "Finish selected directory item.");
		}
	}

	/**
	 * Removes from allCategories itself the last category whose name equals "entrances" ignoring
	 * case, such as "Entrances" or "ENTRANCES".
	 */
	private void removeEntrancesCategory() {
		Category entrancesCategory = null;
		for (Category category : allCategories)
			if (category.getName().equalsIgnoreCase("entrances"))
				entrancesCategory = category;

		if (entrancesCategory != null) {
			allCategories.remove(entrancesCategory);
		}

	}

	/**
	 * Each call sets a new adapter and click listener. Nothing is bound while resultStores is
	 * null.
	 */
	public void updateGUI() {
		if (resultStores != null) {
			StoresListAdapter storesAdapter = new StoresListAdapter(
					resultStores, this);
			listViewStores.setAdapter(storesAdapter);
			listViewStores.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					DirectoryItem store = resultStores.get(position);
					Intent intent = new Intent(FindStoresScreen.this,
							MapScreen.class);
					// The caller receives the store's map coordinates and level in the result
					// intent, under "locationX", "locationY" and "level".
					intent.putExtra("locationX", store.getMapLocationX());
					intent.putExtra("locationY", store.getMapLocationY());
					intent.putExtra("level", store.getLevel());
					FindStoresScreen.this.setResult(RESULT_OK, intent);
					FindStoresScreen.this.finish();
				}
			});
		}
	}

	private void initCaterotyListView() {
		listViewCategories = (ListView) findViewById(R.id.list_categories);
		listViewStores = (ListView) findViewById(R.id.list_stores);
		CategoriesListAdapter categoriesAdapter = new CategoriesListAdapter(
				allCategories, this);
		listViewCategories.setAdapter(categoriesAdapter);
		listViewCategories.setOnItemClickListener(this);
		// Selects position 0 as if it were tapped. This needs allCategories to hold at least one
		// entry and the categories adapter to be set already.
		onItemClick(null, null, 0, 0); // Show first category on list
	}

	private void initSearchControl() {
		searchEditText = (EditText) findViewById(R.id.edit_text_search);
		searchEditText.addTextChangedListener(this);
		Button cancel = (Button) findViewById(R.id.button_cancel_search);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelSearch();
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		currentCategoryName = allCategories.get(position).getName();
		((CategoriesListAdapter) listViewCategories.getAdapter())
				.setSelectedPosition(position);
		Log.d(TAG, "Selected category: " + position);
		Log.d(TAG, "Selected category: " + currentCategoryName);
		loadData();
		// setText fires afterTextChanged, which runs the search again over the newly selected
		// category's stores.
		searchEditText.setText("");
		updateGUI();
	}

	private void search() {
		String sRequest = searchEditText.getText().toString();
		Log.d(TAG, "Start search: " + sRequest);
		// The search runs over categoryStores, so results stay within the selected category.
		resultStores = SearchUtils.search(categoryStores, sRequest);
	}

	private void cancelSearch() {
		searchEditText.setText("");
		Collections.copy(resultStores, categoryStores);
		updateGUI();
	}

	@Override
	public void afterTextChanged(Editable s) {
		search();
		updateGUI();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
