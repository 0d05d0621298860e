/*
 * Adapts a list of categories to rows that show each name, and highlights at most one row, the
 * selected position, with a gradient background and white text while the others stay black on
 * white. A caller moves the highlight with setSelectedPosition, which redraws the list.
 */
package com.ralrevex.westfield.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.model.Category;

import java.util.List;

public class CategoriesListAdapter extends BaseAdapter {
	private static final String TAG = "CATEGORIES_LIST_ADAPTER"; 
	private List<Category> categories;
	private Context context;
	/**
	 * Index of the highlighted row; the constructor sets -1, which matches no position, so nothing
	 * is highlighted at first.
	 */
	private int selectedPosition;

	public CategoriesListAdapter(List<Category> categories, Context context) {
		this.categories = categories;
		this.context = context;
		selectedPosition = -1;
	}


	public void setSelectedPosition(int position) {
		selectedPosition = position;
		// Makes the list rebind its visible rows so the old highlight is cleared and the new one
		// drawn.
		this.notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View viewCategory = convertView;
		// A recycled row keeps its old colours, so both branches below set background and text
		// colour every time.
		if(viewCategory == null){
			viewCategory = View.inflate(context, R.layout.item_category_for_map, null);
		}
		TextView textViewCategory = (TextView) viewCategory.findViewById(R.id.text_category_name);
		textViewCategory.setText(categories.get(position).getName());
		Log.d(TAG, "Update item: " + categories.get(position).getName());
		if(position == selectedPosition){
			textViewCategory.setBackgroundResource(R.drawable.gradient_selected_category);
			textViewCategory.setTextColor(Color.WHITE);
		}else {
			textViewCategory.setBackgroundColor(Color.WHITE);
			textViewCategory.setTextColor(Color.BLACK);
		}
		return viewCategory;
	}
}
