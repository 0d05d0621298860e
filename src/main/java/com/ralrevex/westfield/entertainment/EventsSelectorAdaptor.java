/*
 * Turns a list of Event objects into list rows that show an uppercased heading and a picture
 * loaded with Picasso. getView recycles rows through a ViewHolder stored in each row's tag and
 * cancels any load still bound to a reused image view. When an event has no image link or its load
 * fails, the row shows the current center's photo instead. Each row slides in with an animation
 * whose direction depends on whether the list is moving toward higher or lower positions, tracked
 * in lastPosition.
 */
package com.ralrevex.westfield.entertainment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.helpers.CustomTextView;
import com.ralrevex.westfield.main_app.AppLaunch;
import com.ralrevex.westfield.objects.Event;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class EventsSelectorAdaptor extends ArrayAdapter<Event> {

    private List<Event> eventsList;
    private Context mContext;
    /**
     * Position of the row bound last; starting at -1 makes the first row, position 0, count as
     * moving down the list.
     */
    private int lastPosition = -1;

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    static class ViewHolder {
        public ImageView event_image;
        public CustomTextView event_title;
        public ProgressBar progressBar;
    }

    public EventsSelectorAdaptor(Context context, int resource, List<Event> objects) {
        super(context, resource, objects);
        eventsList = objects;
        mContext = context;
    }

    @Override
    public View getView(int i, View cell, ViewGroup viewGroup) {

        final Event event = eventsList.get(i);
        ViewHolder holder;
        View rowView = cell;
        if (cell == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.event_list_item, viewGroup, false);
            holder = new ViewHolder();
            holder.event_image = (ImageView) rowView.findViewById(R.id.event_photo);
            holder.event_title = (CustomTextView) rowView.findViewById(R.id.event_title);
            holder.progressBar = (ProgressBar) rowView.findViewById(R.id.progressBar);
            rowView.setTag(holder);
        }

        final ViewHolder holder2 = (ViewHolder) rowView.getTag();
        final ProgressBar progressBar = holder2.progressBar;
        // A recycled row may still have a load running for the event it showed before. Cancelling
        // that load and clearing the drawable keeps the old picture from landing on, or lingering
        // in, this row.
        Picasso.with(mContext).cancelRequest(holder2.event_image);
        holder2.event_image.setImageDrawable(null);

        try {
            progressBar.setVisibility(ProgressBar.VISIBLE);
            if (!event.getImage_link().isEmpty()) {
                // The target width is AppLaunch.window_width passed through convertPixelsToDp and
                // cast to int, and the height is 150. centerCrop fills that box and crops the
                // overflow.
                Picasso.with(mContext).load(event.getImage_link())
                        .resize((int) AppLaunch.convertPixelsToDp(
                                AppLaunch.window_width, mContext
                        ), 150).centerCrop()
                        .into(holder2.event_image, new Callback() {
                            @Override
                            public void onSuccess() {
                                progressBar.setVisibility(ProgressBar.GONE);
                            }

                            @Override
                            public void onError() {
                                progressBar.setVisibility(ProgressBar.GONE);
                                if (AppLaunch.currentCenter.getPhotoBitmap() != null) {
                                    holder2.event_image.setImageBitmap(
                                            AppLaunch.currentCenter.getPhotoBitmap()
                                    );
                                }
                            }
                        });
            } else {
                if (AppLaunch.currentCenter.getPhotoBitmap() != null) {
                    holder2.event_image.setImageBitmap(AppLaunch.currentCenter.getPhotoBitmap());
                }
            }
        } catch (Exception e) {
            // Catches anything thrown while starting the load, such as a NullPointerException from
            // a null image link, and shows the fallback photo instead.
            progressBar.setVisibility(ProgressBar.GONE);
            if (AppLaunch.currentCenter.getPhotoBitmap() != null) {
                holder2.event_image.setImageBitmap(AppLaunch.currentCenter.getPhotoBitmap());
            }
        }

        holder2.event_title.setText(event.getHeading().toUpperCase());

        // Scrolling down binds positions above lastPosition. With lastPosition 4, position 5 uses
        // up_from_bottom while position 3 uses down_from_top.
        Animation animation = AnimationUtils.loadAnimation(getContext(), (i > lastPosition)
                        ? R.anim.up_from_bottom : R.anim.down_from_top
        );
        rowView.startAnimation(animation);
        lastPosition = i;
        return rowView;
    }
}
