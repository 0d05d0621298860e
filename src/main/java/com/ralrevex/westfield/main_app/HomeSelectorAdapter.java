/*
 * Binds each offer-or-event entry of a list to a home-page row that shows a cropped picture, an
 * upper-cased title and a type label. getView inflates a row only when no recycled row is passed
 * in, and stores the row's child views in a ViewHolder tag so later calls just rebind them.
 * Pictures load through Picasso with a progress bar that is hidden on success, on failure, or when
 * there is no URL. In the failure and no-URL cases the current center's cached photo bitmap is
 * shown instead. Rows from the fourth onward slide in with an animation whose direction depends on
 * the position bound just before.
 */
package com.ralrevex.westfield.main_app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.helpers.CustomTextView;
import com.ralrevex.westfield.objects.OffersEvents;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Home Selector Adapter
 */
public class HomeSelectorAdapter extends ArrayAdapter<OffersEvents> {

    /**
     * Static, so every adapter instance shares it and each constructor call replaces it with its
     * own list; getView reads items from here rather than through getItem.
     */
    public static List<OffersEvents> offers_events;
    private Context mContext;
    /**
     * Position bound by the previous getView call; it starts at -1, so the first animated row
     * counts as scrolling down.
     */
    private int lastPosition = -1;

    public HomeSelectorAdapter(Context context, int resource, List<OffersEvents> objects) {
        super(context, resource, objects);
        offers_events = objects;
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final OffersEvents offer_event = offers_events.get(position);
        View row = convertView;
        final ProgressBar progressBar;

        // Only a freshly inflated row gets a new holder; a recycled convertView already carries
        // one in its tag, and the getTag cast below relies on that.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.home_offers_events_item, parent, false);
            // set view holder
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.offer_event_image = (ImageView) row.findViewById(R.id.offer_event_photo);
            viewHolder.offer_event_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewHolder.black_strip = (RelativeLayout) row.findViewById(R.id.black_strip);
            viewHolder.offer_event_title = (CustomTextView) row.findViewById(R.id.offer_event_title);
            viewHolder.offer_event_type = (CustomTextView) row.findViewById(R.id.offer_event_type);
            viewHolder.black_strip.setBackgroundColor( -2145509858 );
            viewHolder.progressBar = (ProgressBar) row.findViewById(R.id.progressBar);

            row.setTag(viewHolder);
        }

        final ViewHolder holder = (ViewHolder) row.getTag();
        progressBar = holder.progressBar;
        // Shown again on every bind because a recycled row may have hidden it after an earlier
        // load.
        progressBar.setVisibility(View.VISIBLE);

        String imageURL ;

        // Any type other than "offer", compared case-insensitively, is treated as an event, so
        // that entry's getEvent is read instead.
        if(offer_event.getType().equalsIgnoreCase("offer")){
             imageURL = offer_event.getOffer().getImage_url();
            holder.offer_event_title.setText(offer_event.getOffer().getOffer_title() != null ? offer_event.getOffer().getOffer_title().toUpperCase() : "");
        }else{
             imageURL = offer_event.getEvent().getImage_link();
            holder.offer_event_title.setText(offer_event.getEvent().getHeading().toUpperCase());
        }
        // A null image URL or a Picasso failure lands in the catch block below, which falls back
        // to the center photo in the same way as an empty URL does. The recycled row's earlier
        // load and picture are dropped first.
        Picasso.with(mContext).cancelRequest(holder.offer_event_image);
        holder.offer_event_image.setImageDrawable(null);
        try {

            if (!imageURL.isEmpty()) {

                // The width is AppLaunch.convertPixelsToDp of the window width and the height is
                // fixed at 150; Picasso's centerCrop needs this resize to crop against.
                Picasso.with(mContext).load(imageURL).resize((int)AppLaunch.convertPixelsToDp(AppLaunch.window_width,mContext), 150).centerCrop().into(holder.offer_event_image, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        progressBar.setVisibility(View.GONE);
                        if (AppLaunch.currentCenter.getPhotoBitmap() != null)
                            holder.offer_event_image.setImageBitmap(AppLaunch.currentCenter.getPhotoBitmap());
                    }
                });
            }else{
                progressBar.setVisibility(View.GONE);
                if (AppLaunch.currentCenter.getPhotoBitmap() != null)
                    holder.offer_event_image.setImageBitmap(AppLaunch.currentCenter.getPhotoBitmap());
            }
        }catch (Exception e){
            progressBar.setVisibility(View.GONE);
            if (AppLaunch.currentCenter.getPhotoBitmap() != null)
                holder.offer_event_image.setImageBitmap(AppLaunch.currentCenter.getPhotoBitmap());
        }

        // The label is the raw type string followed by " | ", so the type "event" reads "event |
        // ".
        holder.offer_event_type.setText(offer_event.getType() + " | ");

        // Positions 0 to 2 are never animated. For example, binding 6 right after 5 picks
        // up_from_bottom, while binding 4 after 5 picks down_from_top.
        if (position > 2) {
            // If the current position is greater than the last
            // one, then the items are being scrolled down and
            // the up animation is loaded. Otherwise, the down
            // animation is loaded.
            Animation scrollAnimation = AnimationUtils.loadAnimation(getContext(),
                    (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
            row.startAnimation(scrollAnimation);

        }
        // Recorded even when no animation ran, so the next comparison is made against the row just
        // bound.
        lastPosition = position;
        return row;

    }

    /**
     * Cached child views of one row, stored as the row's tag so that findViewById runs only when
     * the row is inflated.
     */
    static class ViewHolder {
        public ImageView offer_event_image;
        public CustomTextView offer_event_title;
        public CustomTextView offer_event_type;
        public RelativeLayout black_strip;
        public ProgressBar progressBar;
    }
}
