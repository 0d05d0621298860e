/*
 * Feeds a ListView with one of two kinds of row, chosen by the public viewMode string. "center"
 * rows show one day's open and close times from the CenterHours list. "store" rows show a
 * retailer's name, its logo and up to three labelled time ranges from the Hours list. getCount and
 * getView both read viewMode on every call, so the owner sets viewMode and then invalidates the
 * data set to switch lists. Each inflated row carries a ViewHolder tag recording the mode that
 * built it, and getView checks that tag before reusing a recycled view.
 */
package com.ralrevex.westfield.center_info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TableRow;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.helpers.CustomTextView;
import com.ralrevex.westfield.main_app.AppLaunch;
import com.ralrevex.westfield.objects.CenterHours;
import com.ralrevex.westfield.objects.Hours;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CenterHoursAdaptor extends ArrayAdapter<CenterHours>
{
    /**
     * Backs the "center" rows. The same list is handed to the ArrayAdapter superclass, so
     * base-class calls such as getItem and clear act on this list and not on retailers_list.
     */
    public List<CenterHours> hours_list;
    /**
     * Backs the "store" rows. It is held only in this field and is never given to the superclass.
     */
    public List<Hours> retailers_list;
    private Context mContext;
    /**
     * Read on every getCount and getView call. Only "center" and "store" are handled: getCount
     * tests for "center" and getView tests for "store", so the two values decide which list is
     * both counted and drawn.
     */
    public String viewMode = "center";      // this is either center or store
    /**
     * Checked at the end of each getView. While it is true, every row bound, including rows
     * recycled during scrolling, starts an animation.
     */
    public boolean animationOn = false;
    private int lastPosition = -1;

    public CenterHoursAdaptor(Context context, int resource, List<CenterHours> objects, List<Hours> objects1)
    {
        super(context, resource, objects);
        this.hours_list = objects;
        this.retailers_list = objects1;
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position)
    {
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount()
    {
        // getItemViewType returns 0 for every row; a recycled view of the other layout is
        // rejected in getView by its holder's cellType.
        return 1;
    }

    @Override
    public int getCount()
    {
        // The count follows the mode, not the superclass list. For example, with 7 center days and
        // 40 retailers this returns 40 in store mode, although the superclass still holds the 7
        // days.
        return (viewMode.equalsIgnoreCase("center")) ? hours_list.size() : retailers_list.size();
    }

    @Override
    public CenterHours getItem(int position)
    {
        return super.getItem(position);
    }

    @Override
    public View getView(int position, View cellView, ViewGroup viewGroup)
    {
        ViewHolder existing = null;
        String typeOfCell = viewMode;
        // A recycled view's tag is the ViewHolder set when it was inflated, and its cellType names
        // the mode that built it.
        if (cellView != null) { existing = (ViewHolder) cellView.getTag(); }
        if (existing != null) { typeOfCell = existing.cellType; }
        // Both strings are always "center" or "store", so endsWith acts as an equality test here.
        // A recycled row from the other mode is dropped so that the matching layout is inflated
        // below; otherwise its holder's fields for this mode would be null.
        if (!viewMode.endsWith(typeOfCell)) {
            cellView = null;
        }

        if (viewMode.equalsIgnoreCase("store"))
        {
            // RETAILERS
            Hours hours_retailer = retailers_list.get(position);
            if (cellView == null)
            {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflating with the parent but without attaching gives the row the parent's
                // layout params; the ListView attaches the row itself.
                cellView = inflater.inflate(R.layout.center_info_hours_list_item, viewGroup, false);

                ViewHolder vH = new ViewHolder();
                vH.retailer_logo = (ImageView) cellView.findViewById(R.id.retailer_logo);
                vH.retailer_logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
                vH.retailer_name = (CustomTextView)cellView.findViewById(R.id.retailer_name);
                vH.retailer_range1_lbl = (CustomTextView)cellView.findViewById(R.id.range1_hours_lbl);
                vH.retailer_range1_hours = (CustomTextView)cellView.findViewById(R.id.range1_hours);
                vH.retailer_range2_lbl = (CustomTextView)cellView.findViewById(R.id.range2_hours_lbl);
                vH.retailer_range2_hours = (CustomTextView)cellView.findViewById(R.id.range2_hours);
                vH.retailer_range3_lbl = (CustomTextView)cellView.findViewById(R.id.range3_hours_lbl);
                vH.retailer_range3_hours = (CustomTextView)cellView.findViewById(R.id.range3_hours);
                vH.row1 = (TableRow)cellView.findViewById(R.id.tableRow1);
                vH.row2 = (TableRow)cellView.findViewById(R.id.tableRow2);
                vH.row3 = (TableRow)cellView.findViewById(R.id.tableRow3);
                // Records the mode so that a later getView can tell whether this view can be
                // reused.
                vH.cellType = viewMode;         // this is either center or store
                cellView.setTag(vH);
            }
            // fill up the cell
            ViewHolder viewHolder = (ViewHolder) cellView.getTag();
            viewHolder.retailer_name.setText(hours_retailer.getName());

            // A preloaded bitmap takes priority. Any pending Picasso load into this reused
            // ImageView is cancelled first so that it cannot land later and replace the bitmap.
            if (hours_retailer.getLogoImageBitmap() != null)
            {
                Picasso.with(mContext).cancelRequest(viewHolder.retailer_logo);
                viewHolder.retailer_logo.setImageBitmap(hours_retailer.getLogoImageBitmap());
            }
            else
            {
                // A null or empty URL clears whatever image the recycled view already showed.
                if (viewHolder.retailer_logo != null && hours_retailer.getRetailer_logo_url() != null && !hours_retailer.getRetailer_logo_url().isEmpty())
                {
                    // lazy load the image
                    try
                    {
                        // Picasso ties each request to its target ImageView, so a newer load into
                        // the same recycled view supersedes the older one. The gray placeholder
                        // shows until the image arrives, resized to 120 by 120 and center-cropped.
                        // Any exception is swallowed so that the rest of the row still renders.
                        Picasso.with(mContext).load(hours_retailer.getRetailer_logo_url())
                                .resize(120,120)
                                .centerCrop()
                                .placeholder(R.drawable.gray_w)
                                .into(viewHolder.retailer_logo);
                    }
                    catch (Exception e)
                    {

                    }
                }
                else if (viewHolder.retailer_logo != null)
                {
                    // Cancelling before clearing stops a load started for an earlier retailer from
                    // filling this row afterwards.
                    Picasso.with(mContext).cancelRequest(viewHolder.retailer_logo);
                    viewHolder.retailer_logo.setImageDrawable(null);
                }
            }

            // Each range list is read by position: index 0 is the label, 1 the opening time and 2
            // the closing time. When both times equal "00:00", the row shows CLOSED. Otherwise,
            // for example, a range holding a label and the times "09:00" and "21:00" shows both
            // times passed through AppLaunch.Convert24to12 and joined with " - ".
            if (hours_retailer.getRange1() != null)
            {
                if (hours_retailer.getRange1().get(1).toString().equalsIgnoreCase("00:00") && hours_retailer.getRange1().get(2).toString().equalsIgnoreCase("00:00"))
                {
                    viewHolder.retailer_range1_lbl.setText(hours_retailer.getRange1().get(0).toString());
                    viewHolder.retailer_range1_hours.setText("CLOSED");
                }
                else
                {
                    viewHolder.retailer_range1_lbl.setText(hours_retailer.getRange1().get(0).toString());
                    viewHolder.retailer_range1_hours.setText(AppLaunch.Convert24to12(hours_retailer.getRange1().get(1).toString()) + " - " + AppLaunch.Convert24to12(hours_retailer.getRange1().get(2).toString()));
                }
                viewHolder.row1.setVisibility(View.VISIBLE);
            }
            else
            {
                // Hiding the row also hides text left over from a recycled row that did have this
                // range.
                viewHolder.row1.setVisibility(View.GONE);
            }

            // Same label, time and CLOSED rules as the first range.
            if (hours_retailer.getRange2() != null)
            {
                if (hours_retailer.getRange2().get(1).toString().equalsIgnoreCase("00:00") && hours_retailer.getRange2().get(2).toString().equalsIgnoreCase("00:00"))
                {
                    viewHolder.retailer_range2_lbl.setText(hours_retailer.getRange2().get(0).toString());
                    viewHolder.retailer_range2_hours.setText("CLOSED");
                }
                else
                {
                    viewHolder.retailer_range2_lbl.setText(hours_retailer.getRange2().get(0).toString());
                    viewHolder.retailer_range2_hours.setText(AppLaunch.Convert24to12(hours_retailer.getRange2().get(1).toString()) + " - " + AppLaunch.Convert24to12(hours_retailer.getRange2().get(2).toString()));
                }
                viewHolder.row2.setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.row2.setVisibility(View.GONE);
            }

            // Same rules again for the third range. Its row is hidden whenever the retailer has no
            // third range.
            if (hours_retailer.getRange3() != null)
            {
                if (hours_retailer.getRange3().get(1).toString().equalsIgnoreCase("00:00") && hours_retailer.getRange3().get(2).toString().equalsIgnoreCase("00:00"))
                {
                    viewHolder.retailer_range3_lbl.setText(hours_retailer.getRange3().get(0).toString());
                    viewHolder.retailer_range3_hours.setText("CLOSED");
                }
                else
                {
                    viewHolder.retailer_range3_lbl.setText(hours_retailer.getRange3().get(0).toString());
                    viewHolder.retailer_range3_hours.setText(AppLaunch.Convert24to12(hours_retailer.getRange3().get(1).toString()) + " - " + AppLaunch.Convert24to12(hours_retailer.getRange3().get(2).toString()));
                }
                viewHolder.row3.setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.row3.setVisibility(View.GONE);
            }
        }
        else
        {
            // CENTER
            CenterHours hours_retailer = hours_list.get(position);
            if (cellView == null)
            {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                cellView = inflater.inflate(R.layout.center_info_forecast_list_item, viewGroup, false);
                ViewHolder vH = new ViewHolder();
                vH.forecast_day_of_the_week = (CustomTextView)cellView.findViewById(R.id.forecast_day_of_the_week);
                vH.forecast_date = (CustomTextView)cellView.findViewById(R.id.forecast_date);
                vH.forecast_open_lbl = (CustomTextView)cellView.findViewById(R.id.forecast_open_lbl);
                // These labels never vary between rows, so they are set once when the row is
                // inflated.
                vH.forecast_open_lbl.setText("OPEN: ");
                vH.forecast_open = (CustomTextView)cellView.findViewById(R.id.forecast_open);
                vH.forecast_close_lbl = (CustomTextView)cellView.findViewById(R.id.forecast_close_lbl);
                vH.forecast_close_lbl.setText("CLOSE: ");
                vH.forecast_close = (CustomTextView)cellView.findViewById(R.id.forecast_close);

                vH.forecast_description = (CustomTextView)cellView.findViewById(R.id.forecast_description);
                vH.cellType = viewMode;     // this is either center or store
                cellView.setTag(vH);
            }

            // fill up the cell
            ViewHolder viewHolder = (ViewHolder) cellView.getTag();
            // Size and color are reset on every bind, before the Today test, because a recycled
            // row may still carry the smaller grey Today styling.
            viewHolder.forecast_day_of_the_week.setTextSize(34);
            viewHolder.forecast_day_of_the_week.setTextColor(0xffdedede);
            if (hours_retailer.getWeek_day().equalsIgnoreCase("Today"))
            {
                viewHolder.forecast_day_of_the_week.setTextSize(21);
                viewHolder.forecast_day_of_the_week.setTextColor(0xff727272);
            }
            viewHolder.forecast_day_of_the_week.setText(hours_retailer.getWeek_day());

            viewHolder.forecast_open.setText(hours_retailer.getOpen());
            viewHolder.forecast_close.setText(hours_retailer.getClose());
            viewHolder.forecast_date.setText(hours_retailer.getDate());
            // A description of two characters or fewer counts as empty and hides the line. Setting
            // the visibility on both branches keeps recycled rows correct.
            if (hours_retailer.getDescription().length() > 2)
            {
                viewHolder.forecast_description.setVisibility(View.VISIBLE);
                viewHolder.forecast_description.setText(hours_retailer.getDescription());
            }
            else
            {
                viewHolder.forecast_description.setVisibility(View.GONE);
            }
        }

        // Center rows use hours_list_anim and store rows use hours_list_anim_right, so each list
        // slides in from its own side.
        if (animationOn)
        {
            // animate the incoming cells
            if (viewMode.equalsIgnoreCase("center"))
            {
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.hours_list_anim);
                cellView.startAnimation(animation);
            }
            else
            {
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.hours_list_anim_right);
                cellView.startAnimation(animation);
            }
        }
        lastPosition = position;
        return cellView;
    }

    /**
     * One holder type serves both layouts. Only the fields for the layout that created it are
     * filled; the fields for the other mode stay null.
     */
    static class ViewHolder {
        public ImageView retailer_logo;
        public CustomTextView retailer_name;
        public CustomTextView retailer_range1_lbl;
        public CustomTextView retailer_range1_hours;
        public CustomTextView retailer_range2_lbl;
        public CustomTextView retailer_range2_hours;
        public CustomTextView retailer_range3_lbl;
        public CustomTextView retailer_range3_hours;
        public TableRow row1, row2, row3;

        // center
        public CustomTextView forecast_day_of_the_week;
        public CustomTextView forecast_date;
        public CustomTextView forecast_open_lbl;
        public CustomTextView forecast_open;
        public CustomTextView forecast_close_lbl;
        public CustomTextView forecast_close;
        public CustomTextView forecast_description;

        /**
         * Overwritten with viewMode when the holder is created, and compared in getView to decide
         * whether a view can be reused.
         */
        public String cellType = "center";
    }
}
