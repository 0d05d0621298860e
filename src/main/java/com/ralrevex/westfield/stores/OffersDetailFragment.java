/*
 * Shows one offer's details. onCreateView fills the layout from currentOffer, sets the inherited
 * social sharing fields and loads the offer image with Picasso; both load callbacks and the
 * no-image path end in animateViewIn, which reveals the two hidden sections. onAttach builds a
 * path suffix from the same offer, and the call button later passes it along. currentOffer must be
 * assigned before the fragment is shown, because onCreateView reads it without a null check. The
 * retailer, call and map buttons each push a new fragment through mainWindowActivity.addFragment,
 * with this fragment as the second argument.
 */
package com.ralrevex.westfield.stores;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.helpers.AppIcon;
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

public class OffersDetailFragment extends BaseFragment {
	
	/**
	 * The offer to display; the caller sets it before adding the fragment, as
	 * OffersListFragment.getOfferDetails does.
	 */
	public Offer currentOffer = null;
	private ImageView offer_image;
	/**
	 * Held as fields because animateViewIn runs later from the image callback and must reach them.
	 */
	private LinearLayout section_two,section_three;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Builds "/retailer/title" with spaces turned into underscores and then lower-cased. For
		// example, retailer "Big Shop" and title "Half Off" give "/big_shop/half_off", and a null
		// title leaves "/big_shop/". Skipped while currentOffer is still null.
		if (currentOffer!=null) { Tealium_Path_Extra = "/"+currentOffer.getRetailer_name().replace(" ", "_").toLowerCase()+"/"+(currentOffer.getOffer_title()!=null ? currentOffer.getOffer_title().replace(" ", "_").toLowerCase() : "");}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		BaseLinearLayout vFrag = (BaseLinearLayout) inflater.inflate(R.layout.offer_detail_fragment,container, false);
		
		offer_image = (ImageView) vFrag.findViewById(R.id.offer_image);
		offer_image.setScaleType(ImageView.ScaleType.FIT_XY);
		section_two = (LinearLayout) vFrag.findViewById(R.id.section_two);
		section_three = (LinearLayout) vFrag.findViewById(R.id.section_three);
		// Both sections start invisible, and section_two is also pushed a full window height down,
		// so animateViewIn can fade them in and slide section_two up into place.
		section_two.setAlpha(0.0f);
		section_three.setAlpha(0.0f);
		section_two.setTranslationY(AppLaunch.window_height);
		
		offer_image.setAdjustViewBounds(true);
		// The share fields fall back when the offer lacks data. The link is a page built from the
		// center code unless a non-empty online URL exists, the title falls back to the retailer
		// name, and the content falls back to the center name after a fixed prefix.
		socialImageLink = currentOffer.getImage_url();
		socialLink = "http://www.westfield.com/"+appLaunch.currentCenter.getCenter_code();
		if (currentOffer.getOnline_url()!=null && !currentOffer.getOnline_url().isEmpty()) {socialLink = currentOffer.getOnline_url();}
		if (currentOffer.getOffer_title()!=null && !currentOffer.getOffer_title().isEmpty()) {socialTitle=currentOffer.getOffer_title();} else{socialTitle=currentOffer.getRetailer_name();}
		if (currentOffer.getDescription()!=null && !currentOffer.getDescription().isEmpty()) {socialContent=currentOffer.getDescription();}  else{socialContent="Westfield "+AppLaunch.currentCenter.getCenter_name();}
		
		final ProgressBar progressBar = (ProgressBar)vFrag.findViewById(R.id.progressBar);
		progressBar.setVisibility(View.VISIBLE);
		// The image URL must be non-null here; an empty one skips loading, hides the spinner and
		// animates at once.
		if (!currentOffer.getImage_url().isEmpty()) 
		{
			// Bypasses Picasso's memory cache and scales into a box whose width comes from
			// convertPixelsToDp of the window width and whose height is 380, keeping the aspect
			// ratio with centerInside.
			Picasso.with(mainWindowActivity).load(currentOffer.getImage_url()).skipMemoryCache().resize((int) AppLaunch.convertPixelsToDp(AppLaunch.window_width,mainWindowActivity), 380).centerInside().into(offer_image,new Callback() 
			{
				@Override
				public void onSuccess() {
					// Sections animate in on success and on error alike, so the page is revealed
					// whatever the load result.
					animateViewIn();
					// Keeps the loaded bitmap for sharing only if it is non-null and not recycled;
					// any exception from the cast or lookup is swallowed and socialBitmap keeps
					// its previous value.
					try {
						progressBar.setVisibility(View.GONE);
						if (offer_image.getDrawable()!=null) {
							Bitmap bitmap = ((BitmapDrawable) offer_image.getDrawable()).getBitmap();
							if (bitmap!=null && !bitmap.isRecycled()) {socialBitmap=bitmap;}
						}
					} catch (Exception e) {}
				}
				@Override
				public void onError() {
					progressBar.setVisibility(View.GONE);
					animateViewIn();
				}
			});
		} else {progressBar.setVisibility(View.GONE); animateViewIn();} 
		
		CustomTextView nav_bar_title = (CustomTextView) vFrag.findViewById(R.id.nav_bar_title);
		nav_bar_title.setText("OFFER DETAILS");
		AppIcon westfieldLogo = (AppIcon) vFrag.findViewById(R.id.nav_bar_logo);
		RelativeLayout logoContainer = (RelativeLayout) vFrag.findViewById(R.id.nav_bar_logo_container);
		nav_bar_title.setVisibility(View.VISIBLE);
		logoContainer.setVisibility(View.GONE);
		
		CustomTextView offer_title = (CustomTextView) vFrag.findViewById(R.id.offer_title);
		offer_title.setTypeface(AppLaunch.GEORGIA_FONT);
		offer_title.setText(currentOffer.getOffer_title());
		
		CustomTextView offer_retailer = (CustomTextView) vFrag.findViewById(R.id.offer_retailer_name);
		offer_retailer.setTypeface(AppLaunch.BOLD_FONT);
		offer_retailer.setText(currentOffer.getRetailer_name());
		
		CustomTextView offer_ends = (CustomTextView) vFrag.findViewById(R.id.offer_ends);
		offer_ends.setText(currentOffer.getAvialable_to());
		
		CustomTextView offer_description = (CustomTextView) vFrag.findViewById(R.id.offer_description);
		offer_description.setText(currentOffer.getDescription());
		
		CustomTextView restailer_t_c = (CustomTextView) vFrag.findViewById(R.id.t_c_text);
		restailer_t_c.setText(currentOffer.getT_and_c());
		LinearLayout retailer_detail_btn = (LinearLayout) vFrag.findViewById(R.id.retailer_detail_btn);
		retailer_detail_btn.setSoundEffectsEnabled(false);
		retailer_detail_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The retailer is looked up by id from the offer at click time.
				StoresRetailerDetail fragIn = new StoresRetailerDetail();
				fragIn.currentRetailer = appLaunch.getRetailer(currentOffer.getRetailer_id());
				mainWindowActivity.addFragment(fragIn,OffersDetailFragment.this);
			}
			
		});
		
		CustomTextView restailer_hours = (CustomTextView) vFrag.findViewById(R.id.retailer_hours);
		restailer_hours.setText(currentOffer.getRetailer_hours());
		
		CustomTextView restailer_floor = (CustomTextView) vFrag.findViewById(R.id.retailer_floor);
		// The floor value is shown after a "LEVEL " prefix, so floor 2 reads "LEVEL 2".
		restailer_floor.setText("LEVEL "+currentOffer.getRetailer_floor());
		
		// Check if we have to display the call button 
		Button retailer_call_btn = (Button) vFrag.findViewById(R.id.retailer_call_btn);
		// The call button needs a phone number of at least five characters; "1234" hides it, while
		// a ten-digit number shows it.
		if (currentOffer.getRetailer_phone_no()!=null && currentOffer.getRetailer_phone_no().length()>=5) 
		{
			retailer_call_btn.setTypeface(AppLaunch.BOOK_FONT);
			retailer_call_btn.setTextSize(16.0f);
			retailer_call_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The path suffix built in onAttach is passed along with the dialog texts.
					mainWindowActivity.makeCall(currentOffer.getRetailer_phone_no(),"Place a call to:\n"+currentOffer.getRetailer_name(),
							"CANCEL","CALL",Tealium_Path_Extra);
				}
			});
		} else {retailer_call_btn.setVisibility(View.GONE);}
		
		// Check if we have to display the easy access to map button
		Button retailer_on_map_btn = (Button) vFrag.findViewById(R.id.retailer_on_map_btn);
		// The map button is shown only when the retailer level is not -99 and a geometry location
		// exists.
		if (currentOffer.getRetailer_zlevel()!=-99 && currentOffer.getGeom_location()!=null) 
		{
			retailer_on_map_btn.setTypeface(AppLaunch.BOOK_FONT);
			retailer_on_map_btn.setTextSize(16.0f);
			retailer_on_map_btn.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View view) {
					// Any exception during the retailer lookup, the floor search or navigation is
					// caught, and the click then does nothing.
					try 
					{
						TransTextureFragment fragIn = new TransTextureFragment();
						Retailer currentRetailer = appLaunch.getRetailer(currentOffer.getRetailer_id());
						fragIn.selectedRetailer = currentRetailer;
						// Picks the first floor whose level matches the retailer's; if none
						// matches, this loop leaves selectedFloor unset.
						for (Floor floor: appLaunch.getFloorPlan()) {
							if (floor.getLevel_zlevel()==currentRetailer.getZlevel()) {
								fragIn.selectedFloor = floor;
								break;
							}
						}
						mainWindowActivity.addFragment(fragIn,OffersDetailFragment.this);
					} catch (Exception e) {return;}
					
				}
			});
		} else {retailer_on_map_btn.setVisibility(View.GONE);}
		retailer_on_map_btn.setSoundEffectsEnabled(false);
		
		return vFrag;
	}
	/**
	 * section_three fades in over 700 ms after a 300 ms delay. At the same time section_two slides
	 * from its offset to 0 over 600 ms with deceleration and fades in over 700 ms, and its two
	 * animators start together.
	 */
	private void animateViewIn() {
		
		section_three.animate().alpha(1.0f).setDuration(700).setStartDelay(300);
		AnimatorSet animationSet = new AnimatorSet();
		ObjectAnimator positionAnim = ObjectAnimator.ofFloat(section_two,"translationY",0);
		positionAnim.setDuration(600);
		positionAnim.setInterpolator(new DecelerateInterpolator());
		ObjectAnimator opacityAnim = ObjectAnimator.ofFloat(section_two,"alpha",1.0f);
		opacityAnim.setDuration(700);
		animationSet.play(positionAnim).with(opacityAnim);
		animationSet.start();
		
	}
}
