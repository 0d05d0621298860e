/*
 * Builds a retailer detail screen from the public currentRetailer, which the caller must set
 * before the view is created, since onCreateView uses it without a null check. It fills name,
 * hours, floor and profile text, and picks a store-front image in order: the retailer's image
 * bytes, then its image URL loaded with Picasso, then the centre photo. Along the way it fills the
 * inherited share fields (link, title, content, bitmap) used for social sharing. The call, map and
 * offer controls are hidden when the retailer lacks the matching data. Tapping the map or offer
 * controls pushes a new fragment through mainWindowActivity.addFragment with this fragment as the
 * origin.
 */
package com.ralrevex.westfield.mall_maps;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.ralrevex.westfield.helpers.AsyncImage;
import com.ralrevex.westfield.helpers.BaseFragment;
import com.ralrevex.westfield.helpers.BaseLinearLayout;
import com.ralrevex.westfield.helpers.CustomTextView;
import com.ralrevex.westfield.main_app.AppLaunch;
import com.ralrevex.westfield.objects.Offer;
import com.ralrevex.westfield.objects.Retailer;
import com.ralrevex.westfield.stores.OffersDetailFragment;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class MapRetailerDetail extends BaseFragment
{
	/**
	 * onAttach tolerates this being null, but onCreateView does not.
	 */
	public Retailer currentRetailer;
	private BaseLinearLayout retailerDetail;																			// the parent layout
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The analytics path is built from the name, e.g. "H&M Kids" becomes "HandM Kids", then
		// "HandM_Kids", and finally "/handm_kids".
		if (currentRetailer != null) Tealium_Path_Extra = "/" + currentRetailer.getRetailerName().replace("&", "and").replace(" ", "_").toLowerCase();						//let's set a path for the Tealium analytics
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		retailerDetail = (BaseLinearLayout)inflater.inflate(R.layout.stores_retailer_detailes_fragment, container, false);
		
		//let's clear up the nav bar as this is a full screen view
		final ImageView retailer_store_front = (ImageView)retailerDetail.findViewById(R.id.retailer_store_front);
		// FIT_XY stretches whichever bitmap arrives to the view bounds, ignoring its aspect ratio.
		retailer_store_front.setScaleType(ImageView.ScaleType.FIT_XY);
		
		CustomTextView nav_bar_title = (CustomTextView)retailerDetail.findViewById(R.id.nav_bar_title);
		nav_bar_title.setText(AppLaunch.currentCenter.getCenter_name());
		RelativeLayout logoContainer = (RelativeLayout)retailerDetail.findViewById(R.id.nav_bar_logo_container);
		nav_bar_title.setVisibility(View.VISIBLE);
		// The centre name replaces the logo in the nav bar.
		logoContainer.setVisibility(View.GONE);
		
		CustomTextView retailer_name = (CustomTextView)retailerDetail.findViewById(R.id.retailer_name);
		CustomTextView retailer_hours_lbl = (CustomTextView)retailerDetail.findViewById(R.id.retailer_hours_lbl);
		CustomTextView retailer_hours = (CustomTextView)retailerDetail.findViewById(R.id.retailer_hours);
		CustomTextView retailer_floor_lbl = (CustomTextView)retailerDetail.findViewById(R.id.retailer_floor_lbl);
		CustomTextView retailer_floor = (CustomTextView)retailerDetail.findViewById(R.id.retailer_floor);
		CustomTextView retailer_profile = (CustomTextView)retailerDetail.findViewById(R.id.retailer_profile);

		Button retailer_call_btn = (Button)retailerDetail.findViewById(R.id.retailer_call_btn);
		Button retailer_on_map_btn = (Button)retailerDetail.findViewById(R.id.retailer_on_map_btn);
		retailer_on_map_btn.setSoundEffectsEnabled(false);
		
		//set up the side labels
		retailer_floor_lbl.setText("FLOOR");
		retailer_hours_lbl.setText("HOURS");
		
		// socialImageLink, socialLink, socialTitle and socialContent are not declared here, so
		// they come from the base fragment.
		socialImageLink = currentRetailer.getRetailer_store_url();
		
		// When the retailer URL is null or empty, the link falls back to one built from the centre
		// code.
		if (currentRetailer.getUrl() != null && !currentRetailer.getUrl().isEmpty()) socialLink = currentRetailer.getUrl();
		else socialLink="http://www.shopcentre.example/" + AppLaunch.currentCenter.getCenter_code();
		if (currentRetailer.getRetailerName() != null && !currentRetailer.getRetailerName().isEmpty()) socialTitle = currentRetailer.getRetailerName();
		else socialTitle = "Shopcentre " + AppLaunch.currentCenter.getCenter_name();
		// There is no else branch, so an empty profile leaves socialContent at whatever value it
		// already held.
		if (currentRetailer.getProfile() != null && !currentRetailer.getProfile().isEmpty()) socialContent = currentRetailer.getProfile();

		retailer_name.setText(currentRetailer.getRetailerName().toUpperCase());
		
		final ProgressBar progressBar = (ProgressBar)retailerDetail.findViewById(R.id.progressBar);
		progressBar.setVisibility(View.VISIBLE);

		// A non-null byte array wins over any URL, so the URL branch runs only when the retailer
		// has no stored image.
		if (currentRetailer.getStore_image() != null)
		{//if there's a bitmap, we're going to draw that
			AsyncImage task = new AsyncImage(retailer_store_front);
			task.execute(currentRetailer.getStore_image());
			// The spinner is hidden as soon as the task starts, not when it finishes drawing.
			progressBar.setVisibility(View.GONE);
			//and while we're here, let's build a bitmap for the social sharing photo
			if (socialImageUri == null && currentRetailer.getStore_image() != null)
				{
				// Decoding runs off the UI thread, and socialBitmap is assigned only when the
				// decode finishes. Until then it keeps its previous value. The block is skipped
				// when a share URI already exists.
				new Thread(new Runnable() //here we'll create a separate thread 
				{
					public void run()
					{
						final BitmapFactory.Options options = new BitmapFactory.Options();
						// RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha. A sample
						// size of 1 and inScaled false keep the full, unscaled resolution.
						options.inPreferredConfig = Bitmap.Config.RGB_565;
						options.inSampleSize = 1;				
						options.inPurgeable = true;				    
						options.inPreferQualityOverSpeed = true;
						options.inScaled = false;
						Bitmap bitmap = BitmapFactory.decodeByteArray(currentRetailer.getStore_image(), 0, currentRetailer.getStore_image().length, options);
						socialBitmap = bitmap;
					}
				}).start();
				}
		}
		else
		{
			// In this branch the centre photo becomes the share image whether or not the URL load
			// below succeeds.
			socialBitmap = AppLaunch.currentCenter.getPhotoBitmap();

			try
			{
				// A null URL throws here and lands in the catch, which shows the centre photo in
				// the same way as an empty URL.
				if (!currentRetailer.getRetailer_store_url().isEmpty())
					{//let's download the image from a url
						// skipMemoryCache avoids serving the image from Picasso's memory cache.
						// The image is resized to the converted window width by 200 and
						// centre-cropped to fill that box.
						Picasso.with(mainWindowActivity).load(currentRetailer.getRetailer_store_url()).skipMemoryCache().resize((int)AppLaunch.convertPixelsToDp(AppLaunch.window_width, mainWindowActivity), 200).centerCrop().into(retailer_store_front, new Callback()
						{
							@Override
							public void onSuccess()
									{
									progressBar.setVisibility(View.GONE);
									}
							@Override
							public void onError()	{
									// If the centre has no photo either, the image view is left as
									// inflated.
									progressBar.setVisibility(View.GONE);
										if (AppLaunch.currentCenter.getPhotoBitmap() != null && retailer_store_front != null)
										retailer_store_front.setImageBitmap(AppLaunch.currentCenter.getPhotoBitmap());
									}
						});	
					}
					else
					{//we don't have a url or an image bitmap for the store front so let's default to the mall photo
						progressBar.setVisibility(View.GONE);
						if (AppLaunch.currentCenter.getPhotoBitmap() != null && retailer_store_front != null)
							retailer_store_front.setImageBitmap(AppLaunch.currentCenter.getPhotoBitmap());
					}

			}
			catch (Exception e) {
				progressBar.setVisibility(View.GONE);
					if (AppLaunch.currentCenter.getPhotoBitmap() != null && retailer_store_front != null)
						retailer_store_front.setImageBitmap(AppLaunch.currentCenter.getPhotoBitmap());
									}
		}
		
		// The centre's hours are the default, and a window of "00:00 - 00:00" is read as closed
		// for the day.
		String hours=AppLaunch.currentCenter.getToday_opening_time() +" - "+AppLaunch.currentCenter.getToday_closing_time();
		if(AppLaunch.currentCenter.getToday_opening_time().equalsIgnoreCase("00:00") && AppLaunch.currentCenter.getToday_closing_time().equalsIgnoreCase("00:00"))
			hours = "Closed Today";
		// Retailer-specific hours override the centre value, including "Closed Today". Cached
		// hours for today are used first; otherwise the hours are looked up by retailer ID.
		if(currentRetailer.isHas_opening_hours())
		{
			if(currentRetailer.getTodays_hours()!=null)
				hours=currentRetailer.getTodays_hours();
			else
				hours=appLaunch.getRetailerHours(currentRetailer.getRetailerID());
		}
		retailer_hours.setText(hours);
		// getFloor must be non-null here, e.g. "g" is shown as "LEVEL G".
		retailer_floor.setText("LEVEL "+currentRetailer.getFloor().toUpperCase());
		retailer_profile.setText(currentRetailer.getProfile());
		
		// Numbers shorter than 5 characters, such as "123", are treated as no number and the
		// button is hidden.
		if (currentRetailer.getPhone_no() != null && currentRetailer.getPhone_no().length() >= 5)
		{
			retailer_call_btn.setTypeface(AppLaunch.BOOK_FONT);
			retailer_call_btn.setTextSize(16);
			retailer_call_btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The analytics path computed in onAttach is passed along with the prompt text
					// and button labels.
					mainWindowActivity.makeCall(currentRetailer.getPhone_no(), "Place a call to:\n"+currentRetailer.getRetailerName(), "CANCEL", "CALL",Tealium_Path_Extra);
				}
			});
		}
		else retailer_call_btn.setVisibility(View.GONE);

		// A z level of -99 or a missing location means the retailer cannot be placed on the map.
		if (currentRetailer.getZlevel() == -99 || currentRetailer.getGeom_location() == null)
		{
			retailer_on_map_btn.setVisibility(View.GONE);
		}
		else
		{
			retailer_on_map_btn.setTypeface(AppLaunch.BOOK_FONT);
			retailer_on_map_btn.setTextSize(16);
			retailer_on_map_btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{//take us to the interactive map
					TransTextureFragment fragIn = new TransTextureFragment();
					// A fresh map fragment is created on each tap and pushed with this detail
					// screen as its origin.
					mainWindowActivity.addFragment(fragIn, MapRetailerDetail.this);
				}
			});
		}
		
		LinearLayout has_offers = (LinearLayout)retailerDetail.findViewById(R.id.retailer_has_offers);
		// An offer ID of 0 means the retailer has no offer, so the offers strip is hidden.
		if (currentRetailer.getOffer_id() == 0)
			{
			has_offers.setVisibility(View.GONE);
			}
		else
			{
			has_offers.setOnClickListener(new View.OnClickListener()
				{	
					@Override
					public void onClick(View v)
					{
					// The offer is fetched by ID at tap time, not when the view is built.
					getOfferDetails(appLaunch.getOffer(currentRetailer.getOffer_id()));
					}
				});
			}
		return retailerDetail;
	}
		/**
		 * Both fields are set before the fragment is pushed because the detail fragment receives
		 * the activity and offer through public fields rather than arguments.
		 */
		private void getOfferDetails(Offer offer)
			{
			OffersDetailFragment fragIn = new OffersDetailFragment();
			fragIn.mainWindowActivity = mainWindowActivity;
			fragIn.currentOffer = offer;
			mainWindowActivity.addFragment(fragIn, MapRetailerDetail.this);
			}

}
