/*
 * Shows the category names of the last visited property and returns the tapped name to the calling
 * activity as a result. The data comes from local storage, so onCreate calls loadData and then
 * updateGUI itself with a null service instead of binding one. loadData must run first because
 * updateGUI reads the categories field it fills.
 */
package com.ralrevex.westfield.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.model.Category;
import com.ralrevex.westfield.model.WestfieldWebServiceInterface;
import com.ralrevex.westfield.service.WestfieldStorage;

import java.util.List;

public class CategoryListScreen extends DefaultActivity implements AdapterView.OnItemClickListener{
	
	private static final String TAG = "CATEGORY_LIST";
	private List<Category> categories;
	private ListView categoriesView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_list);
		// load data
		loadData(null);
		// update GUI
		updateGUI(null);
	}
	

	@Override
	public void loadData(WestfieldWebServiceInterface webService) {
		String propertyUuid = WestfieldStorage.getLastVisitedPropertyUuid(this);
		categories = WestfieldStorage.getPropertyDetails(this, propertyUuid).getCategories();
		Category categoryEntrances = new Category();
		categoryEntrances.setName("entrances");
		// List.remove drops the first element equal to this probe by Category's equals, so a
		// matching entrances category is left out; if none matches, the list is unchanged.
		categories.remove(categoryEntrances);
	}


	@Override
	public void updateGUI(WestfieldWebServiceInterface webService) {
		categoriesView = (ListView) findViewById(R.id.list_category_store);
		String[] categoriesName = new String[categories.size()];
		for (int i = 0; i < categories.size(); i++) {
			categoriesName[i] = categories.get(i).getName();	
		}
		Log.d(TAG, "Size categories list: "+categoriesName.length);
		categoriesView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_category, categoriesName));
		categoriesView.setOnItemClickListener(this);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.d(TAG, "Event click item:"+position);
		// get value 
		TextView textView = (TextView) view;
		// An ArrayAdapter given only a layout resource needs each row to be a TextView, which is
		// why the clicked view can be cast and its text read back as the name.
		String categoryName = textView.getText().toString();
		Log.d(TAG, "Return category name: "+categoryName);
		Intent intent = new Intent();
		// The calling activity must read the name back under this same key.
		intent.putExtra("CATEGOTY_NAME", categoryName);
		setResult(RESULT_OK, intent);
		finish();
	}
}
