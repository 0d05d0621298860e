/*
 * Backs a list of a property's retailers in which the user ticks the stores to attach to a
 * shopping note. The ticked state lives in checkedPosition, a boolean array parallel to the
 * retailers list. The constructor seeds it from the ids already on the note, onItemClick toggles
 * an entry and its row's check view, getView paints rows from it, and getCheckedId turns it back
 * into ids.
 */
package com.ralrevex.westfield.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.model.DirectoryItem;
import com.ralrevex.westfield.ui.graphic.StyleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for list of retailers
 */
public class ShoppingRetailerAdapter extends BaseAdapter implements OnItemClickListener {
	private final static String TAG = "SHOPPING_RETAILER_ADAPTER";
	private List<DirectoryItem> retailers;
	private Context context;
	/**
	 * Indexed by position in retailers and sized once at construction, so the retailers list must
	 * not change length afterwards.
	 */
	private boolean[] checkedPosition;
	private StyleManager selectors;
	
	
	/**	Constructor of retailer adapter
	 * @param context context of activity
	 * @param retailers list of all retailers in current property
	 * @param checkedId id of store already added to shopping note
	 */
	public ShoppingRetailerAdapter (Context context, List<DirectoryItem> retailers, List<String> checkedId) {
			this.retailers = retailers;
			this.context = context;
			checkedPosition = new boolean[retailers.size()];
			selectors = new StyleManager(context);
			// With no previously chosen ids, every entry keeps Java's default of false.
			if ((checkedId != null)&&(checkedId.size() > 0)) {
				setAlreadyCheckedId(checkedId);
			}
	}
	
	/** Check already added stores  
	 * @param checkedId
	 */
	private void setAlreadyCheckedId (List<String> checkedId) {
		// Compares every retailer with every chosen id; e.g. retailers [A, B, C] and ids [C, A]
		// mark positions 0 and 2, and an id that matches no retailer marks nothing.
		for (int i=0; i < retailers.size(); i++) {
			for (int j=0; j < checkedId.size(); j++) {
				if (retailers.get(i).getId().equals(checkedId.get(j))) {
					checkedPosition[i] = true; 
				}
			}
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount() {
		return retailers.size();
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	public Object getItem(int position) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public long getItemId(int position) {
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View viewItem;
		// Reuses a recycled row when the list offers one and inflates a new row only otherwise.
		if (convertView == null) {
			viewItem = View.inflate(context, R.layout.item_shopping_retailer, null);
		} else {
			viewItem = convertView;
		}
		Log.d(TAG, "Show item: "+position);
		DirectoryItem retailer = retailers.get(position);
		selectors.setShoppinListSelectionColumnStyle(viewItem.findViewById(R.id.layout_main));
		ImageView imageView = (ImageView) viewItem.findViewById(R.id.shopping_list_editor_item_image);
		TextView textView = (TextView) viewItem.findViewById(R.id.shopping_list_editor_item_text);
		Checkable checkView = (Checkable) viewItem.findViewById(R.id.shopping_list_editor_item_check);
		// The check state is set from the array on every call, since a recycled row may still show
		// another position's state.
		checkView.setChecked(checkedPosition[position]);
		textView.setText(retailer.getName());
		Bitmap bmp = retailer.getLogo().get();
		// The logo is set only when a bitmap is available.
		if (bmp !=null)
			imageView.setImageBitmap(bmp);
		return viewItem;
	}

	/**
	 * Return id of checked retailers 
	 */
	public List<String> getCheckedId() {
		// Returns ids in list order, not click order; with [A, B, C] and positions 0 and 2 ticked
		// it gives [A, C].
		List<String> checkedId = new ArrayList<String>();
		for (int i=0; i< checkedPosition.length;i++) {
			if (checkedPosition[i])
				checkedId.add(retailers.get(i).getId());
		}
		return checkedId;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.d(TAG, "Click item position: "+position);
		// Flips the stored state first, then mirrors it on the tapped row so the view and the
		// array agree.
		checkedPosition[position] = !checkedPosition[position];
		Checkable checkView = (Checkable)view.findViewById(R.id.shopping_list_editor_item_check);
		checkView.setChecked(checkedPosition[position]);
	}
}
