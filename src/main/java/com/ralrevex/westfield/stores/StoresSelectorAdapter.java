/*
 * Binds each Retailer to a recycled list row showing a logo, the upper-cased name, the floor, the
 * phone number and an optional map icon. getView inflates the row layout only when no view is
 * passed in, caches the child views in a ViewHolder kept as the row's tag, and then resets every
 * field on each call, because a recycled row still holds the previous retailer's content. Tapping
 * the map icon hands the retailer back to the owning list fragment through storeOnMap.
 */
package com.ralrevex.westfield.stores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.helpers.AppIcon;
import com.ralrevex.westfield.helpers.CustomTextView;
import com.ralrevex.westfield.main_app.AppLaunch;
import com.ralrevex.westfield.objects.Retailer;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StoresSelectorAdapter extends ArrayAdapter<Retailer> {
	
    Context mContext;
    /**
     * When this is null the map icon is hidden on every row, so no click can reach a fragment.
     */
    StoresRetailerListFragment parent = null;
    
    public StoresSelectorAdapter(Context context, int textViewResourceId, List<Retailer> retailers, StoresRetailerListFragment parentFrag) {
       super(context, textViewResourceId, retailers);
       // The same list is handed to the ArrayAdapter superclass; getView reads positions straight
       // from this field.
       retailersList = retailers;
       parent = parentFrag;
       mContext = context;
    }
    
    private List<Retailer> retailersList;

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
    	View row = view;
        final Retailer retailer = retailersList.get(i);
        // A non-null view is a recycled row whose ViewHolder tag was set when it was first
        // inflated, so the lookups and text colours are applied only once per row.
        if(row == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.stores_retailers_list_item, viewgroup, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.retailer_logo = (ImageView) row.findViewById(R.id.retailer_logo);
            viewHolder.retailer_logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            viewHolder.retailer_name = (CustomTextView) row.findViewById(R.id.retailer_name);
            viewHolder.retailer_name.setTextColor(getContext().getResources().getInteger(R.integer.WESTFIELD_BLACK_2));
            viewHolder.retailer_floor = (CustomTextView) row.findViewById(R.id.retailer_floor);
            viewHolder.retailer_floor.setTextColor(getContext().getResources().getInteger(R.integer.WESTFIELD_SOCIAL_ICON));
            viewHolder.retailer_phone = (CustomTextView) row.findViewById(R.id.retailer_phone);
            viewHolder.retailer_phone.setTextColor(getContext().getResources().getInteger(R.integer.WESTFIELD_SOCIAL_ICON));
            viewHolder.on_the_map = (AppIcon) row.findViewById(R.id.on_the_map);
            row.setTag(viewHolder);
        }
        final ViewHolder holder = (ViewHolder) row.getTag();
        // A bitmap already held by the retailer wins, and any pending Picasso request on this
        // ImageView is cancelled first so that a slow download started for an earlier retailer in
        // this recycled row cannot replace it.
        if(retailer.getLogoImageBitmap() != null) {
        	Picasso.with(mContext).cancelRequest(holder.retailer_logo);
        	holder.retailer_logo.setImageBitmap(retailer.getLogoImageBitmap());
        } else {
        	if(holder.retailer_logo != null) {
        		// The logo url must not be null here; an empty url shows the shared gray icon
        		// instead of loading. An exception from the load is swallowed, which leaves
        		// whatever image the view already had.
        		if(!retailer.getRetailer_logo_url().isEmpty()) {
        			try {
        				Picasso.with(mContext).load(retailer.getRetailer_logo_url())
        				.resize(120, 120).centerInside().placeholder(R.drawable.gray_w).into(holder.retailer_logo);
        			} catch(Exception e) {}
        		} else {
        			Picasso.with(mContext).cancelRequest(holder.retailer_logo);
        			holder.retailer_logo.setImageBitmap(AppLaunch.icon_gray_w);
        		}
        	}
        }
        holder.retailer_name.setText(retailer.getRetailerName().toUpperCase());
        if(retailer.getFloor() != null) {
        	// A floor of "l2" is shown as "FLOOR L2"; a null floor clears the text so that a
        	// recycled row does not keep the previous floor.
        	holder.retailer_floor.setText("FLOOR "+retailer.getFloor().toUpperCase());
        } else {
        	holder.retailer_floor.setText("");
        }
        holder.retailer_phone.setText(retailer.getPhone_no());
        // The icon shows only with a parent fragment, a z-level other than -99 and a non-null geom
        // location; otherwise its listener is removed so that the hidden view keeps no click
        // target for an earlier retailer.
        if(parent != null && retailer.getZlevel() != -99 && retailer.getGeom_location() != null) {
        	holder.on_the_map.setVisibility(View.VISIBLE);
        	holder.on_the_map.setOnClickListener(new View.OnClickListener() {
        		public void onClick(View v) {
        			parent.storeOnMap(retailer);
        		}
        	});
        } else {
        	holder.on_the_map.setVisibility(View.GONE);
        	holder.on_the_map.setOnClickListener(null);
        }
        return row;
    }

    static class ViewHolder {
    	public ImageView retailer_logo;
    	public CustomTextView retailer_name;
        public CustomTextView retailer_floor;
        public CustomTextView retailer_phone;
        public AppIcon on_the_map;
    }
}
