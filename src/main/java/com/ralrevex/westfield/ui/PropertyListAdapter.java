/*
 * Binds a list of properties to rows showing each property's name and its city and state. Rows
 * alternate between the style's even and odd backgrounds, and a null list shows as empty.
 */
package com.ralrevex.westfield.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.model.Property;
import com.ralrevex.westfield.ui.graphic.StyleManager;

import java.util.List;

public class PropertyListAdapter extends BaseAdapter {
	private List<Property> properties;
	private Context context;

	private Drawable evenCellBackground;
	private Drawable oddCellBackground;

	public PropertyListAdapter(List<Property> properties, Context context) {
		this.properties = properties;
		this.context = context;
		StyleManager selectors = new StyleManager(context);
		evenCellBackground = selectors.getTableCellBackgroundEven();
		oddCellBackground = selectors.getTableCellBackgroundOdd();
	}

	@Override
	public int getCount() {
		return properties != null ? properties.size() : 0;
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
		View view;
		// Recycled rows are reused as they are, so both text fields and the background are set
		// again below.
		if (convertView == null)
			view = View.inflate(context, R.layout.item_property, null);
		else
			view = convertView;

		Property currentProperty = properties.get(position);
		TextView storeName = (TextView) view.findViewById(R.id.text_store_name);
		TextView address = (TextView) view.findViewById(R.id.text_address_store);
		
		storeName.setText(currentProperty.getName());
		// The city and state are joined with a comma, as in "City, State".
		String strAddress = currentProperty.getCity() + ", " + currentProperty.getState();
		address.setText(strAddress);

		// The parity of the position picks the background: rows 0 and 2 get the even drawable and
		// row 1 gets the odd one.
		if (position % 2 == 0)
			view.setBackgroundDrawable(evenCellBackground);
		else
			view.setBackgroundDrawable(oddCellBackground);
		return view;
	}
}
