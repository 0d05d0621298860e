/*
 * Fills a list with one cell per Hours entry, showing a retailer's name, logo and up to three
 * labeled hour ranges. Cells are reused through a ViewHolder kept in each view's tag, so getView
 * resets every field and row visibility on each call. The logo comes from a cached bitmap if there
 * is one, otherwise from its URL through Picasso, otherwise from a gray placeholder. Each range
 * row is shown when its range list is non-null and hidden otherwise.
 */
package com.ralrevex.westfield.center_info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TableRow;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.helpers.CustomTextView;
import com.ralrevex.westfield.main_app.AppLaunch;
import com.ralrevex.westfield.objects.Hours;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StoreHoursAdaptor extends ArrayAdapter<Hours> {
    /**
     * The same list handed to the ArrayAdapter superclass; getView reads each row's data from it
     * by position.
     */
    public List<Hours> hours_list;
    private Context mContext;

    public StoreHoursAdaptor(Context context, int resource,  List<Hours> objects) {
        super(context, resource, objects);
        this.hours_list = objects;
        mContext = context;
    }   

    /**
     * Holds a cell's child views so findViewById runs only once, when the cell is inflated.
     */
    static class ViewHolder {
        public ImageView retailer_logo;
        public CustomTextView retailer_name;
        public CustomTextView retailer_range1_lbl, retailer_range2_lbl, retailer_range3_lbl;
        public CustomTextView retailer_range1_hours, retailer_range2_hours, retailer_range3_hours;
        public TableRow row1, row2, row3;
    }

    @Override
    public View getView(int position, View cell, ViewGroup viewGroup) {
        Hours hours = hours_list.get(position);
        // A new cell is inflated only when there is no recycled view to reuse; passing the parent
        // without attaching gives it the right layout params.
        if(cell == null){
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            cell = vi.inflate(R.layout.center_info_hours_list_item, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.retailer_logo = (ImageView) cell.findViewById(R.id.retailer_logo);
            viewHolder.retailer_logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            viewHolder.retailer_name = (CustomTextView) cell.findViewById(R.id.retailer_name);
            viewHolder.retailer_range1_lbl = (CustomTextView) cell.findViewById(R.id.range1_hours_lbl);
            viewHolder.retailer_range1_hours = (CustomTextView) cell.findViewById(R.id.range1_hours);
            viewHolder.retailer_range2_lbl = (CustomTextView) cell.findViewById(R.id.range2_hours_lbl);
            viewHolder.retailer_range2_hours = (CustomTextView) cell.findViewById(R.id.range2_hours);
            viewHolder.retailer_range3_lbl = (CustomTextView) cell.findViewById(R.id.range3_hours_lbl);
            viewHolder.retailer_range3_hours = (CustomTextView) cell.findViewById(R.id.range3_hours);
            viewHolder.row1 = (TableRow) cell.findViewById(R.id.tableRow1);
            viewHolder.row2 = (TableRow) cell.findViewById(R.id.tableRow2);
            viewHolder.row3 = (TableRow) cell.findViewById(R.id.tableRow3);
            cell.setTag(viewHolder);
        }
         
        // Every cell inflated above carries its holder in its tag.
        ViewHolder holder = (ViewHolder) cell.getTag();
        
        holder.retailer_name.setText(hours.getName());
        
        
        // A cached bitmap takes priority; otherwise the logo is loaded by URL. An empty URL shows
        // the gray placeholder.
        if (hours.getLogoImageBitmap() != null) {
        	// Cancelling first keeps a slow Picasso load started for an earlier row from replacing
        	// this bitmap on a reused cell.
        	Picasso.with(mContext).cancelRequest(holder.retailer_logo);
        	holder.retailer_logo.setImageBitmap(hours.getLogoImageBitmap());
        } else {
        	if (holder.retailer_logo != null) {
        		// The logo URL must be non-null here, since isEmpty is called on it directly.
        		if (!hours.getRetailer_logo_url().isEmpty()) {
        			try {
        				// The image is resized to 120 by 120 and center-cropped, with the gray
        				// image shown while it loads; any exception is ignored.
        				Picasso.with(mContext).load(hours.getRetailer_logo_url()).resize(120,120).centerCrop().placeholder(R.drawable.gray_w).into(holder.retailer_logo);
       				} catch (Exception e) {
        			} 
        		} else {
        			// Cancelling the old request keeps an earlier load from overwriting the
        			// placeholder on a reused cell.
        			Picasso.with(mContext).cancelRequest(holder.retailer_logo);
        			holder.retailer_logo.setImageResource(R.drawable.gray_w);
        		}
        	} else {
        		holder.retailer_logo.setImageBitmap(AppLaunch.icon_gray_w);
        	}
        }
            
       	// A range holds a label at index 0 and opening and closing times at 1 and 2. For example,
       	// ["Sunday", "00:00", "00:00"] shows "Sunday" and "CLOSED", while other times are shown as
       	// the two converted times joined by " - ".
       	if (hours.getRange1() != null) {
    		if (hours.getRange1().get(1).toString().equalsIgnoreCase("00:00")
            && hours.getRange1().get(2).toString().equalsIgnoreCase("00:00") ) {
    		        		
    			holder.retailer_range1_lbl.setText(hours.getRange1().get(0).toString());
    			holder.retailer_range1_hours.setText("CLOSED");
    			 
    		} else {
    			holder.retailer_range1_lbl.setText(hours.getRange1().get(0).toString());
    			holder.retailer_range1_hours.setText(AppLaunch.Convert24to12(hours.getRange1().get(1).toString()) + " - " + AppLaunch.Convert24to12(hours.getRange1().get(2).toString()));
    		}
       		// Visibility is set in both branches because cells are reused, so a row hidden for an
       		// earlier item has to be shown again.
       		holder.row1.setVisibility(TableRow.VISIBLE);
       	} else {
       		holder.row1.setVisibility(TableRow.GONE);
       	}
       	// The second range follows the same label, closed and visibility rules as the first.
       	if (hours.getRange2() != null) {
    		if (hours.getRange2().get(1).toString().equalsIgnoreCase("00:00")
            && hours.getRange2().get(2).toString().equalsIgnoreCase("00:00") ) {
    		        		
    			holder.retailer_range2_lbl.setText(hours.getRange2().get(0).toString());
    			holder.retailer_range2_hours.setText("CLOSED");
    			 
    		} else {
    			holder.retailer_range2_lbl.setText(hours.getRange2().get(0).toString());
    			holder.retailer_range2_hours.setText(AppLaunch.Convert24to12(hours.getRange2().get(1).toString()) + " - " + AppLaunch.Convert24to12(hours.getRange2().get(2).toString()));
    		}
       		holder.row2.setVisibility(TableRow.VISIBLE);
       	} else {
       		holder.row2.setVisibility(TableRow.GONE);
       	}
       	// The third range follows the same rules as well.
       	if (hours.getRange3() != null) {
    		if (hours.getRange3().get(1).toString().equalsIgnoreCase("00:00")
            && hours.getRange3().get(2).toString().equalsIgnoreCase("00:00") ) {
    		        		
    			holder.retailer_range3_lbl.setText(hours.getRange3().get(0).toString());
    			holder.retailer_range3_hours.setText("CLOSED");
    			 
    		} else {
    			holder.retailer_range3_lbl.setText(hours.getRange3().get(0).toString());
    			holder.retailer_range3_hours.setText(AppLaunch.Convert24to12(hours.getRange3().get(1).toString()) + " - " + AppLaunch.Convert24to12(hours.getRange3().get(2).toString()));
    		}
       		holder.row3.setVisibility(TableRow.VISIBLE);
       	} else {
       		holder.row3.setVisibility(TableRow.GONE);
       	}
       	
        // The returned cell is either new or reused, with every field set from this position's
        // entry.
        return cell;
    }
}
