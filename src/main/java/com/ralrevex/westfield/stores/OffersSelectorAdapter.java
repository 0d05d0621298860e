/*
 * Builds the rows of one offers column. Each row shows the offer's image, loaded by Picasso with
 * the current center's photo as fallback, plus the retailer name, title and end date. Rows reuse
 * views through a ViewHolder kept in the view tag, and each bind first cancels any pending image
 * load for that row. The parent ListView's tag picks one of two animation sets, and the last bound
 * position per column decides whether a row animates up from below or down from above.
 */
package com.ralrevex.westfield.stores;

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
import com.ralrevex.westfield.objects.Offer;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OffersSelectorAdapter extends ArrayAdapter<Offer> {

	/**
	 * Last bound position for each column. Starting at -1 makes position 0 count as moving down
	 * the list.
	 */
	private int lastPosition1 = -1,lastPosition2 = -1;
	private List<Offer> offersList;
	private Context mContext;
	/**
	 * OffersListFragment sets this to true 870 ms after its onStart.
	 */
	public boolean activateScroll = false;
	
	public OffersSelectorAdapter(Context context, int textViewResourceId,List<Offer> objects) {
		super(context, textViewResourceId, objects);
		// The same list given to super, so the index used in getView and the adapter's contents
		// refer to one list.
		offersList = objects;
		mContext = context;
	}
	
	@Override
	public View getView(final int position, View mView, ViewGroup parent) {

		final Offer currentOffer = offersList.get(position);

		// Inflates and styles a row only when no recycled view is offered. The child views are
		// cached in a ViewHolder in the tag, so later binds skip findViewById.
		if (mView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mView = inflater.inflate(R.layout.offer_list_item, parent, false);

			final ViewHolder vh = new ViewHolder();
			vh.offer_image = (ImageView) mView.findViewById(R.id.offer_image);
			vh.retailer_name = (CustomTextView) mView.findViewById(R.id.offer_retailer_name1);
			vh.retailer_name.setTypeface(AppLaunch.BOOK_FONT);
			vh.retailer_name.setTextColor(getContext().getResources().getInteger(R.integer.WESTFIELD_BLACK));
			vh.offer_title = (CustomTextView) mView.findViewById(R.id.offer_title);
			vh.offer_title.setTypeface(AppLaunch.BOOK_FONT);
			vh.available_to = (CustomTextView) mView.findViewById(R.id.offer_ends);
			vh.available_to.setTypeface(AppLaunch.BOOK_FONT);
			vh.progressBar = (ProgressBar) mView.findViewById(R.id.progressBar);
			
			mView.setTag(vh);
		}
		
		final ViewHolder holder = (ViewHolder) mView.getTag();		
		final ProgressBar progressBar = holder.progressBar;
		progressBar.setVisibility(View.VISIBLE);
		// A recycled row may still have a load for an earlier offer in flight. Cancelling it and
		// clearing the image keeps that offer's picture off this row.
		Picasso.with(mContext).cancelRequest(holder.offer_image);
		holder.offer_image.setImageDrawable(null);
		try 
		{
			// A null URL or any other exception lands in the catch, which uses the same
			// center-photo fallback as an empty URL or a failed load.
			if (!currentOffer.getImage_url().isEmpty()) 
			{
				// Target box: width from convertPixelsToDp of the window width, height 640, scaled
				// with centerInside. On error the center photo, if there is one, fills the row.
				Picasso.with(mContext).load(currentOffer.getImage_url()).resize((int) AppLaunch.convertPixelsToDp(AppLaunch.window_width,mContext), 640).centerInside().into(holder.offer_image, new Callback(){
					@Override
					public void onSuccess() {progressBar.setVisibility(View.GONE);}
					@Override
					public void onError() {
						progressBar.setVisibility(View.GONE);
						if (AppLaunch.currentCenter.getPhotoBitmap()!=null) {holder.offer_image.setImageBitmap(AppLaunch.currentCenter.getPhotoBitmap());}
					}
				});
			} else {
				progressBar.setVisibility(View.GONE);
				if (AppLaunch.currentCenter.getPhotoBitmap()!=null) {holder.offer_image.setImageBitmap(AppLaunch.currentCenter.getPhotoBitmap());}
			} 
			
		} catch (Exception e) {progressBar.setVisibility(View.GONE); if (AppLaunch.currentCenter.getPhotoBitmap()!=null) {holder.offer_image.setImageBitmap(AppLaunch.currentCenter.getPhotoBitmap());}}
		 
		// Retailer name must not be null, because toUpperCase is called on it outside the try
		// block. An offer with no title shows an empty title.
		holder.retailer_name.setText(currentOffer.getRetailer_name().toUpperCase());
		holder.offer_title.setText(currentOffer.getOffer_title() != null ? currentOffer.getOffer_title().toUpperCase() : "");
		holder.available_to.setText(currentOffer.getAvialable_to());
		
		// Select animations depending on the list
		if (parent.getTag().toString().equalsIgnoreCase("list1")) {
			Animation animation2 = AnimationUtils.loadAnimation(getContext(),
				    (position > lastPosition1) ? R.anim.up_from_bottom : R.anim.down_from_top);
			mView.startAnimation(animation2);
			lastPosition1 = position;
		} 
		else 
		{
			Animation animation2 = AnimationUtils.loadAnimation(getContext(),
				    (position > lastPosition2) ? R.anim.up_from_bottom_right : R.anim.down_from_top_right);
			mView.startAnimation(animation2);
			lastPosition2 = position;
		}
		return mView;
	}
	
    /**
     * Caches a row's child views; getView fills offer_image, retailer_name, offer_title,
     * available_to and progressBar.
     */
    static class ViewHolder 
    {
    	public ImageView offer_image;
        public CustomTextView retailer_name, offer_title,description,t_and_c, retailer_floor,available_to;
        public ProgressBar progressBar;
    }

}
