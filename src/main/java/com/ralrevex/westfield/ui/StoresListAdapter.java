/*
 * Backs the store list with a list of DirectoryItem, one reused row layout per position showing
 * the name and level; the item id is the position.
 */
package com.ralrevex.westfield.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.model.DirectoryItem;

import java.util.List;

/**
 * Store names with their level, for the store list of FindStoresScreen.
 */
public class StoresListAdapter extends BaseAdapter {
	private List<DirectoryItem> stores;
	private Context context;

	public StoresListAdapter(List<DirectoryItem> stores, Context context) {
		// Keeps the caller's list itself rather than a copy, so later changes to it show once the
		// list view refreshes.
		this.stores = stores;
		this.context = context;
	}

	@Override
	public int getCount() {
		return stores.size();
	}

	@Override
	public Object getItem(int position) {
		return stores.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is refilled in full below, so no text from the previous store stays
		// visible.
		View view = convertView != null ? convertView : View.inflate(context, R.layout.item_store, null);
		DirectoryItem store = stores.get(position);
		((TextView) view.findViewById(R.id.text_store_name)).setText(store.getName());
		((TextView) view.findViewById(R.id.text_store_level)).setText("Level: " + store.getLevel());
		return view;
	}
}
