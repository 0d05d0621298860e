/*
 * Shows all offers in two staggered columns. onAttach deals the app's offer list alternately into
 * two lists. onCreateView gives each column its own OffersSelectorAdapter and tags each ListView
 * so the adapter can tell them apart. onStart slides the columns in and later sets the adapters'
 * activateScroll flag. Tapping a row opens OffersDetailFragment for that offer, and onDestroy
 * recycles the offer bitmaps and empties both adapters.
 */
package com.ralrevex.westfield.stores;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.helpers.AppIcon;
import com.ralrevex.westfield.helpers.BaseFragment;
import com.ralrevex.westfield.helpers.BaseLinearLayout;
import com.ralrevex.westfield.helpers.CustomTextView;
import com.ralrevex.westfield.main_app.AppLaunch;
import com.ralrevex.westfield.objects.Offer;

import java.util.ArrayList;

public class OffersListFragment extends BaseFragment {

	private BaseLinearLayout storesDealsList;
	private OffersSelectorAdapter dealsSelectorAdapter1, dealsSelectorAdapter2;
	private ListView list1,list2;
	/**
	 * Each column's backing list. The adapters are built over these same lists, so positions from
	 * item clicks index them directly.
	 */
	private ArrayList<Offer> offersList1 = new ArrayList<Offer>(), offersList2 = new ArrayList<Offer>();
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Split offers into two to show two columns
		ArrayList<Offer> offersList = appLaunch.getOffersList();
		// Even indices go left and odd ones right, so five offers give indices 0, 2 and 4 in
		// offersList1 and 1 and 3 in offersList2, keeping reading order across the rows.
		for (int lp1=0;lp1<offersList.size();lp1++) {
			if (lp1%2==0) {
				offersList1.add(offersList.get(lp1));
			} else {offersList2.add(offersList.get(lp1));}
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Attach adapters
		if (list1.getAdapter() == null) {this.list1.setAdapter(this.dealsSelectorAdapter1);}
		if (list2.getAdapter() == null) {this.list2.setAdapter(this.dealsSelectorAdapter2);}
		// Both Runnables are posted to the thread that runs onStart. The column animation starts
		// after 300 ms, and the adapters' activateScroll flag is set after 870 ms.
		Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	dealsSelectorAdapter1.activateScroll=true;
        		dealsSelectorAdapter2.activateScroll=true;
            }
         }, 870);
        Handler handler1 = new Handler();
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
            	animateViewIn();
            }
         }, 300);
	}
	
	/**
	 * Returns both columns to translationY 0 and full opacity. Because list1 starts above the
	 * screen and list2 below it, they meet from opposite directions. All four animators start
	 * together.
	 */
	private void animateViewIn() {
		AnimatorSet animationSet = new AnimatorSet();
		ObjectAnimator positionAnim1 = ObjectAnimator.ofFloat(list1,"translationY",0);
		positionAnim1.setDuration(600);
		positionAnim1.setInterpolator(new DecelerateInterpolator());
		ObjectAnimator opacityAnim1 = ObjectAnimator.ofFloat(list1,"alpha",1.0f);
		opacityAnim1.setDuration(700);
		ObjectAnimator positionAnim2 = ObjectAnimator.ofFloat(list2,"translationY",0);
		positionAnim2.setDuration(600);
		positionAnim2.setInterpolator(new DecelerateInterpolator());
		ObjectAnimator opacityAnim2 = ObjectAnimator.ofFloat(list2,"alpha",1.0f);
		opacityAnim2.setDuration(700);
		animationSet.play(positionAnim1).with(opacityAnim1).with(positionAnim2).with(opacityAnim2);
		animationSet.start();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		storesDealsList =  (BaseLinearLayout) inflater.inflate(R.layout.offers_list_fragment,container, false);
		
		// Set up navigation bar
		CustomTextView nav_bar_title = (CustomTextView) storesDealsList.findViewById(R.id.nav_bar_title);
		AppIcon westfieldLogo = (AppIcon) storesDealsList.findViewById(R.id.nav_bar_logo);
		RelativeLayout logoContainer = (RelativeLayout) storesDealsList.findViewById(R.id.nav_bar_logo_container);
		nav_bar_title.setVisibility(View.VISIBLE);
		logoContainer.setVisibility(View.GONE);
		westfieldLogo.setVisibility(View.GONE);
		nav_bar_title.setText("DEALS + OFFERS");
		
		LinearLayout deals_container = (LinearLayout) storesDealsList.findViewById(R.id.deals_container);
		list1 = (ListView) deals_container.findViewById(R.id.list1);
		list2 = (ListView) deals_container.findViewById(R.id.list2);
		// The columns start hidden and offset a window height up (list1) or down (list2) so that
		// animateViewIn can bring them in.
		list1.setAlpha(0.0f);
		list1.setTranslationY(-AppLaunch.window_height);
		list2.setAlpha(0.0f);
		list2.setTranslationY(AppLaunch.window_height);
		list1.setSoundEffectsEnabled(false);
		list2.setSoundEffectsEnabled(false);
		// The adapter reads these tags from the parent in getView to choose which animation set
		// and position tracker to use.
		list1.setTag("list1");
		list2.setTag("list2");
		list1.setVerticalScrollBarEnabled(false);
        list2.setVerticalScrollBarEnabled(false);
		
		// Attach adapters
		if (dealsSelectorAdapter1 == null) {
			dealsSelectorAdapter1 = new OffersSelectorAdapter(mainWindowActivity, R.id.deals_container, offersList1);
			list1.setAdapter(dealsSelectorAdapter1);
		}
		if (dealsSelectorAdapter2 == null) {
			dealsSelectorAdapter2 = new OffersSelectorAdapter(mainWindowActivity, R.id.deals_container, offersList2);
			list2.setAdapter(dealsSelectorAdapter2);
		}
		
        list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				getOfferDetails(offersList1.get(position));
			}
		});
        
        list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				getOfferDetails(offersList2.get(position));
			}
		});
		return storesDealsList;

	}
	
	/**
	 * Display a detail view of an offer
	 * @param currentOffer
	 */
	private void getOfferDetails(Offer currentOffer) {
		// mainWindowActivity and currentOffer are set before addFragment, because the detail
		// fragment reads currentOffer in onAttach and onCreateView.
		OffersDetailFragment fragIn = new OffersDetailFragment();
		fragIn.mainWindowActivity = this.mainWindowActivity;
		fragIn.currentOffer = currentOffer;
		mainWindowActivity.addFragment(fragIn,this);	
	}
	
	/**
	 * Free memory resources
	 */
	@Override
    public void onDestroy() {
        // Bitmaps not yet recycled are recycled first. clear() on each adapter then also empties
        // offersList1 and offersList2, which back those adapters. Any exception skips the
        // remaining steps, yet super.onDestroy still runs.
        try {
        	
        	// Recycle loaded images
        	for(Offer offer: offersList1){if (!offer.getImageBitmap().isRecycled()) {offer.getImageBitmap().recycle();}}
        	for(Offer offer: offersList2){if (!offer.getImageBitmap().isRecycled()) {offer.getImageBitmap().recycle();}}
        	dealsSelectorAdapter1.clear();
        	dealsSelectorAdapter2.clear();
        	
        	// Unbind views and drawables
        	unbindDrawables(storesDealsList);
        	unbindDrawables(list1);
        	unbindDrawables(list2);
        } catch (Exception e) {}
        super.onDestroy();      
    }
}
