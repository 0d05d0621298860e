/*
 * Shows one retailer's detail screen: name, hours, floor, profile text, a store-front image, and
 * buttons to call the store, find it on the mall map, or open its offer. The caller must set
 * currentRetailer before the view is created, because onCreateView reads it without a null check.
 * It also reads the shared AppLaunch.currentCenter for the title, fallback image and default
 * hours. While building the view it fills the inherited share fields (socialLink, socialTitle,
 * socialContent, socialImageLink, socialBitmap) so the base fragment can share the retailer. It
 * hands the map and offer screens to mainWindowActivity.addFragment.
 */
package com.ralrevex.westfield.stores;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.helpers.BaseFragment;
import com.ralrevex.westfield.helpers.BaseLinearLayout;
import com.ralrevex.westfield.helpers.CustomTextView;
import com.ralrevex.westfield.main_app.AppLaunch;
import com.ralrevex.westfield.mall_maps.TransTextureFragment;
import com.ralrevex.westfield.objects.Floor;
import com.ralrevex.westfield.objects.Offer;
import com.ralrevex.westfield.objects.Retailer;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StoresRetailerDetail extends BaseFragment {

	/**
	 * Assigned by whoever opens this fragment, and read by both onAttach and onCreateView.
	 */
	public Retailer currentRetailer;
	private BaseLinearLayout retailerDetail;
	private ImageView retailer_store_front;

	public StoresRetailerDetail() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (currentRetailer != null && currentRetailer.getRetailerName() != null) {
			// Builds the tracking path suffix from the retailer name, with spaces turned into
			// underscores and the result lowercased. "Big Store" becomes "/big_store". This is
			// skipped when no retailer, or no retailer name, is set yet at attach time.
			Tealium_Path_Extra = "/" + this.currentRetailer.getRetailerName().replace(" ", "_").toLowerCase();
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup
			container, Bundle savedInstanceState) {

		retailerDetail = (BaseLinearLayout) inflater.inflate(R.layout.stores_retailer_detailes_fragment, container, false);
		retailer_store_front = (ImageView) retailerDetail.findViewById(R.id.retailer_store_front);
		retailer_store_front.setScaleType(ImageView.ScaleType.FIT_XY);

		CustomTextView nav_bar_title = (CustomTextView)
				retailerDetail.findViewById(R.id.nav_bar_title);
		nav_bar_title.setText(AppLaunch.currentCenter.getCenter_name());
		RelativeLayout logoContainer = (RelativeLayout)
				retailerDetail.findViewById(R.id.nav_bar_logo_container);
		nav_bar_title.setVisibility(View.VISIBLE);
		logoContainer.setVisibility(View.GONE);

		CustomTextView retailer_name = (CustomTextView)
				retailerDetail.findViewById(R.id.retailer_name);
		CustomTextView retailer_hours_lbl = (CustomTextView)
				retailerDetail.findViewById(R.id.retailer_hours_lbl);
		CustomTextView retailer_hours = (CustomTextView) retailerDetail.findViewById(R.id.retailer_hours);
		CustomTextView retailer_floor_lbl = (CustomTextView)
				retailerDetail.findViewById(R.id.retailer_floor_lbl);
		CustomTextView retailer_floor = (CustomTextView)
				retailerDetail.findViewById(R.id.retailer_floor);
		CustomTextView retailer_profile = (CustomTextView)
				retailerDetail.findViewById(R.id.retailer_profile);
		Button retailer_call_btn = (Button) retailerDetail.findViewById(R.id.retailer_call_btn);
		Button retailer_on_map_btn = (Button) retailerDetail.findViewById(R.id.retailer_on_map_btn);
		retailer_on_map_btn.setSoundEffectsEnabled(false);


		retailer_floor_lbl.setText("FLOOR");
		retailer_hours_lbl.setText("HOURS");

		// Must be non-null, since the store URL is also checked with isEmpty() further down with
		// no null guard.
		socialImageLink = currentRetailer.getRetailer_store_url();

		if(currentRetailer.getUrl() != null &&
				currentRetailer.getUrl().isEmpty() == false){
			socialLink = currentRetailer.getUrl();
		}else{
			// When the retailer has no URL of its own, the share link falls back to an address
			// built from the center code.
			socialLink = "http://www.brightmall.example/" + AppLaunch.currentCenter.getCenter_code();
		}

		if (currentRetailer.getRetailerName() != null &&
				currentRetailer.getRetailerName().isEmpty() == false) {
			socialTitle = currentRetailer.getRetailerName();
		}else{
			socialTitle = "Brightmall " + AppLaunch.currentCenter.getCenter_name();
		}

		// socialContent is only assigned when a non-empty profile exists, so otherwise it keeps
		// whatever value it already had.
		if(currentRetailer.getProfile() != null &&currentRetailer.getProfile()
				.isEmpty() == false){
			socialContent =currentRetailer.getProfile();
		}
		if (currentRetailer.getRetailerName() != null) {
			retailer_name.setText(currentRetailer.getRetailerName().toUpperCase());
		}

		final ProgressBar progressBar = (ProgressBar) retailerDetail.findViewById(R.id.progressBar);
		// The spinner stays visible until the image path finishes, and every branch below hides it
		// (success, error, exception, or no URL).
		progressBar.setVisibility(View.VISIBLE);
		//check the center image created on last center opened
		if (AppLaunch.currentCenter != null &&
				AppLaunch.currentCenter.getPhotoBitmap() != null) {
			// The center photo is the default share image. A successfully loaded store front
			// replaces it in onSuccess.
			this.socialBitmap = AppLaunch.currentCenter.getPhotoBitmap();
		}
		if (!currentRetailer.getRetailer_store_url().isEmpty()) {
			try {

				//noinspection SuspiciousNameCombination
				Picasso.with(mainWindowActivity)
						.load(currentRetailer.getRetailer_store_url())
						.skipMemoryCache()
						.resize((int) AppLaunch.convertPixelsToDp(AppLaunch.window_width,
								mainWindowActivity), 200)
						.centerCrop()
						.into(retailer_store_front, new Callback() {
							@Override
							public void onSuccess() {
								progressBar.setVisibility(View.GONE);

								// The drawable is cast to BitmapDrawable. A failed cast, or any
								// other exception, is swallowed, leaving socialBitmap as the
								// center photo. A recycled bitmap is never used for sharing.
								try{
									if(retailer_store_front.getDrawable() != null){
										Bitmap bitmap = ((BitmapDrawable)
												retailer_store_front.getDrawable()).getBitmap();
										if(bitmap != null && !bitmap.isRecycled()){
											socialBitmap = bitmap;
										}
									}

								}catch (Exception ignored){

								}

							}

							@Override
							public void onError() {
								// On a load failure the center photo is shown instead and also
								// becomes the share image.
								progressBar.setVisibility(View.GONE);
								if (AppLaunch.currentCenter.getPhotoBitmap() != null &&
										retailer_store_front != null) {
									retailer_store_front.setImageBitmap(AppLaunch.currentCenter.getPhotoBitmap());
									socialBitmap = AppLaunch.currentCenter.getPhotoBitmap();
								}
							}
						});
			}catch (Exception e){
				// This handles exceptions thrown while setting up the request. socialBitmap was
				// already set to the center photo above when one exists.
				progressBar.setVisibility(View.GONE);
				if (AppLaunch.currentCenter.getPhotoBitmap() != null &&
						retailer_store_front != null) {
					retailer_store_front.setImageBitmap(AppLaunch.currentCenter.getPhotoBitmap());
				}
			}
		}else{
			progressBar.setVisibility(View.GONE);
			if (AppLaunch.currentCenter.getPhotoBitmap() != null &&
					retailer_store_front != null) {
				retailer_store_front.setImageBitmap(AppLaunch.currentCenter.getPhotoBitmap());
			}
		}

		// Defaults to the center's hours for today, for example "09:00 - 21:00". If both times are
		// "00:00", the text becomes "Closed Today".
		String hours = AppLaunch.currentCenter.getToday_opening_time() +
				" - " + AppLaunch.currentCenter.getToday_closing_time();

		if(AppLaunch.currentCenter.getToday_opening_time().equalsIgnoreCase("00:00") &&
				AppLaunch.currentCenter.getToday_closing_time().equalsIgnoreCase("00:00")){
			hours = "Closed Today";
		}

		//now check it's override settings for this store

		if(this.currentRetailer.isHas_opening_hours()){
			if(this.currentRetailer.getTodays_hours() != null){
				hours = this.currentRetailer.getTodays_hours();
			}else{
				hours = appLaunch.getRetailerHours(this.currentRetailer.getRetailerID());
			}
		}

		retailer_hours.setText(hours);

		if (currentRetailer.getFloor() != null) {
			// For example, floor "g" is shown as "LEVEL G". A null floor clears the label.
			retailer_floor.setText("LEVEL " + currentRetailer.getFloor().toUpperCase());
		} else {
			retailer_floor.setText("");
		}

		if(currentRetailer.getProfile() != null){
			retailer_profile.setText(currentRetailer.getProfile());
		}

		//set up call button
		if(currentRetailer.getPhone_no() != null &&
				currentRetailer.getPhone_no().length() >= 5){
			retailer_call_btn.setTypeface(AppLaunch.BOOK_FONT);
			retailer_call_btn.setTextSize(16);
			retailer_call_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mainWindowActivity.makeCall(currentRetailer.getPhone_no(),
							"Place a call to:\n" + currentRetailer.getRetailerName(),
							"CANCEL", "CALL", Tealium_Path_Extra);
				}
			});
		}else{
			retailer_call_btn.setVisibility(View.GONE);
		}

		//set up show on map button
		if(currentRetailer.getZlevel() != -99 &&
				currentRetailer.getGeom_location() != null){
			retailer_on_map_btn.setTypeface(AppLaunch.BOOK_FONT);
			retailer_on_map_btn.setTextSize(16);
			retailer_on_map_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TransTextureFragment fragIn = new TransTextureFragment();
					fragIn.selectedRetailer = (currentRetailer);
					ArrayList<Floor>  floor_list = appLaunch.getFloorPlan();
					// Picks the first floor whose zlevel matches the retailer's. If none matches,
					// selectedFloor is left unset on the map fragment.
					for(Floor floor : floor_list){
						if(floor.getLevel_zlevel() == currentRetailer.getZlevel()){
							fragIn.selectedFloor =floor;
							break;
						}
					}
					mainWindowActivity.addFragment(fragIn, StoresRetailerDetail.this);
				}
			});
		}else{
			retailer_on_map_btn.setVisibility(View.GONE);
		}

		LinearLayout has_offers = (LinearLayout) retailerDetail.findViewById(R.id.retailer_has_offers);

		// A result of 0 means no offer and hides the row. Any other value is kept as the offer ID
		// and resolved to an Offer only when the row is tapped.
		final int OfferId = appLaunch.getStoreHasOffer(currentRetailer.getStoreID());

		if(OfferId == 0){
			has_offers.setVisibility(View.GONE);
		}else{
			has_offers.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getOfferDetails(appLaunch.getOffer(OfferId));
				}
			});
		}

		return retailerDetail;
	}

	/**
	 * Passes the activity reference and the offer to the new fragment before pushing it, with this
	 * fragment as the one it is added from.
	 */
	private void getOfferDetails(Offer offer) {
		OffersDetailFragment fragIn = new OffersDetailFragment();
		fragIn.mainWindowActivity = this.mainWindowActivity;
		fragIn.currentOffer = offer;
		this.mainWindowActivity.addFragment(fragIn, this);
	}
}
