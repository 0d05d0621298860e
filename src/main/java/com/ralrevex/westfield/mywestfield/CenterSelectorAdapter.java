/*
 * Builds the rows of a shopping-center picker list: each Center gets a hero image loaded through
 * Picasso, its name, a "city, state" line, a tag marking the current or most recently used center,
 * and a heart toggle for favorites. Inflated views are reused through a ViewHolder kept in the
 * view's tag, so every getView call re-binds all visible state for the center now at that
 * position. Favorite state comes from the public favoritesList, which the owner fills. Heart taps
 * animate first and then report "add" or "remove" through the callback set with setCallback. The
 * current center comes from AppLaunch.currentCenter, and the recent one from the "currentCenter"
 * shared preferences.
 */
package com.ralrevex.westfield.mywestfield;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.helpers.AppIcon;
import com.ralrevex.westfield.helpers.CustomTextView;
import com.ralrevex.westfield.main_app.AppLaunch;
import com.ralrevex.westfield.objects.Center;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CenterSelectorAdapter extends ArrayAdapter<Center>{

	/**
	 * Center codes shown with a filled heart; getView checks membership with an exact,
	 * case-sensitive String match each time a row is bound, so edits show only when rows are bound
	 * again.
	 */
	public ArrayList<String> favoritesList = new ArrayList<String>();
	public interface CenterSelectorAdapterCallback
	{
		/**
		 * The action is "add" or "remove". For add the view passed is heart_filled; for remove it
		 * is the heart_filled view that was tapped.
		 */
		void onAddRemoveFavorites(View view, String centerCode, String centerName, String action);
	}
	/**
	 * Stays null until setCallback is called; while it is null, tapping the empty heart does
	 * nothing at all.
	 */
	private CenterSelectorAdapterCallback callback = null;
	/**
	 * Fetched from the local database once, in the constructor; only its size is used, to hide the
	 * hearts on newly inflated rows.
	 */
	private ArrayList<String> historyList;

	private Context context;
	private List<Center> objects;

	/**
	 * Position bound by the previous getView call, shared across calls; comparing against it picks
	 * the slide direction. Starts at -1, so the first animated row always counts as moving down.
	 */
	private int lastPosition = -1;

	public CenterSelectorAdapter(Context context, int resource,
			List<Center> objects) {
		super(context, resource, objects);
		this.context = context;
		this.objects = objects;
		this.historyList = AppLaunch.dbLocal.getUserCenterHistory();
	}

	public void setCallback(CenterSelectorAdapterCallback callback)
	{
		this.callback = callback;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View cell, ViewGroup parent) 
	{
		final Center center = this.objects.get(position);

		// A fresh view and holder are built only when the list has no recycled view to hand over.
		if (cell == null)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			cell = inflater.inflate(R.layout.center_selector_item, parent, false);
			final ViewHolder holder = new ViewHolder();

			holder.center_image = (ImageView) cell.findViewById(R.id.center_photo);
			holder.center_image.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.center_title = (CustomTextView) cell.findViewById(R.id.center_title);
			holder.center_city = (CustomTextView) cell.findViewById(R.id.center_city);
			holder.centers_right_tag = (CustomTextView) cell.findViewById(R.id.centers_right_tag);
			holder.black_strip = (RelativeLayout) cell.findViewById(R.id.black_strip);
			holder.progressBar	= (ProgressBar) cell.findViewById(R.id.progressBar1);
			holder.heart = (AppIcon) cell.findViewById(R.id.ic_heart);
			holder.heart_filled = (AppIcon) cell.findViewById(R.id.ic_heart_filled);
			holder.heart_selected = (AppIcon) cell.findViewById(R.id.ic_heart_selected);
			// Decided only at inflation, so a recycled row keeps the hearts visibility it was
			// inflated with.
			if (historyList.size() < 1)
			{
				((FrameLayout) cell.findViewById(R.id.hearts_container)).setVisibility(View.GONE);
			}

			cell.setTag(holder);
		}
		
		
		// From here on, every piece of state is set again, because a recycled view may still show
		// another center's image, tag or hearts.
		final ViewHolder holder = (ViewHolder) cell.getTag();
		final ProgressBar progressBar = holder.progressBar;
		// Shown before each load; only the Picasso success or error callbacks hide it.
		progressBar.setVisibility(View.VISIBLE);
		// Listeners are replaced on every bind so that they capture this position's center and
		// holder, not those of the center the view showed before.
		holder.heart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (callback != null)
				{
					// For the current center, the selected overlay also fades in over the filled
					// heart, matching how that row looks when it is bound.
					if (AppLaunch.currentCenter != null && center.getCenter_code().equalsIgnoreCase(AppLaunch.currentCenter.getCenter_code()))
					{
						holder.heart_selected.setAlpha(0);
						holder.heart_selected.setVisibility(View.VISIBLE);
						holder.heart_filled.setVisibility(View.VISIBLE);
						holder.heart_selected.animate().setDuration(300).alpha(1).start();
					}
					else
					{
						holder.heart_filled.setAlpha(0);
						holder.heart_filled.setVisibility(View.VISIBLE);
						holder.heart_filled.animate().setDuration(300).alpha(1).start();
					}

					// The callback fires only after the 200 ms fade-out ends, so the owner sees
					// the filled heart already visible.
					holder.heart.animate().alpha(0).setDuration(200).withEndAction(new Runnable() {
						
						@Override
						public void run() {
							holder.heart.setVisibility(View.GONE);
							callback.onAddRemoveFavorites(holder.heart_filled, center.getCenter_code(), center.getCenter_name(), "add");	
						}
					}).start();
					
							
				}
			}
		});
		holder.heart_filled.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				holder.heart.setAlpha(0);
				holder.heart.setVisibility(View.VISIBLE);
				holder.heart.animate().setDuration(500).alpha(1).start();
				// The filled heart grows to 2x while fading over 200 ms. The end action puts alpha
				// and scale back to 1, so the view looks normal the next time it is made visible.
				holder.heart_filled.animate().alpha(0).setDuration(200).scaleX(2).scaleY(2).withEndAction(new Runnable() {
					
					@Override
					public void run() {
						holder.heart_filled.setVisibility(View.GONE);
						holder.heart_selected.setVisibility(View.GONE);
						holder.heart_filled.setAlpha(1);
						holder.heart_filled.setScaleX(1);
						holder.heart_filled.setScaleY(1);
						callback.onAddRemoveFavorites(v, center.getCenter_code(), center.getCenter_name(), "remove");	
					}
				}).start();
				
				
			}
		});
		
		// Alpha is forced back to 1 because the tap animations leave the hidden heart at alpha 0.
		if (favoritesList.contains(center.getCenter_code()))
		{
			holder.heart_filled.setAlpha(1);
			holder.heart_filled.setVisibility(View.VISIBLE);
			holder.heart.setVisibility(View.GONE);
		}
		else
		{
			holder.heart.setAlpha(1);
			holder.heart.setVisibility(View.VISIBLE);
			holder.heart_filled.setVisibility(View.GONE);
		}		
		
        // Cancelling first stops a late result for the center this recycled view showed before
        // from landing here; clearing removes its old image right away.
        Picasso.with(context).cancelRequest(holder.center_image);
        holder.center_image.setImageDrawable(null);
        try {
			// An empty URL skips loading entirely, so the progress bar stays visible and the
			// image stays cleared.
			if (!center.getHero_image_url().isEmpty())
			{
				// The target width is AppLaunch.window_width passed through
				// AppLaunch.convertPixelsToDp, the height is 200, and centerCrop fills that box,
				// cutting off any overflow.
				Picasso.with(context).load(center.getHero_image_url()).resize((int)AppLaunch.convertPixelsToDp(AppLaunch.window_width, context), 200).centerCrop().into(holder.center_image, new Callback() {
							
							@Override
							public void onSuccess() {
								progressBar.setVisibility(View.GONE);
							}

							
							@Override
							public void onError() {
								progressBar.setVisibility(View.GONE);
								// Falls back to the center's in-memory bitmap, but only when one
								// exists and has not been recycled.
								if (center.getPhotoBitmap() != null
									&& !center.getPhotoBitmap().isRecycled()) 
								{
										holder.center_image.setImageBitmap(center.getPhotoBitmap());

								}				
							}
						});
			}
        } 
        catch (RuntimeException e) {
        	
		} 
        catch (Exception e) 
        {
			if (center.getPhotoBitmap() != null
					&& !center.getPhotoBitmap().isRecycled()) 
			{
				holder.center_image.setImageBitmap(center.getPhotoBitmap());
			}
		}
		holder.center_title.setText(center.getCenter_name());
		String cityState = center.getCity() + ", " + center.getState();
		holder.center_city.setText(cityState);

		// An empty default means no recent center is stored.
		SharedPreferences pres = getContext().getSharedPreferences("currentCenter", getContext().MODE_PRIVATE);
		String recentCenterCode = pres.getString("recentCenterCode", "");
		
		// check if this is current selected center or not
		holder.heart_selected.setVisibility(View.GONE);
		// The default strip color is reset on every bind, because a recycled row may carry the
		// current center's tint.
		holder.black_strip.setBackgroundColor(0x801e1e1e);
		// Codes are compared case-insensitively here, while favoritesList uses an exact match.
		if ((AppLaunch.currentCenter != null) && center.getCenter_code().equalsIgnoreCase(AppLaunch.currentCenter.getCenter_code())) // its the current center
		{
			holder.centers_right_tag.setVisibility(View.VISIBLE);
			holder.centers_right_tag.setBackgroundColor(0xffed3024);
			holder.centers_right_tag.setText("current");
			holder.black_strip.setBackgroundColor(0xaaed3024);
			// If its in favorites
			if (favoritesList.contains(center.getCenter_code()))
			{
				holder.heart_filled.setVisibility(View.VISIBLE);
				holder.heart_selected.setVisibility(View.VISIBLE);
			}
		}
		else // not current center, are we in recentCenterMode?? only show recent in that mode
		{
			// The recent tag appears only when a code is stored; otherwise every non-current row
			// hides the tag.
			if (!recentCenterCode.isEmpty())
			{
				if (center.getCenter_code().equalsIgnoreCase(recentCenterCode))
				{
					holder.centers_right_tag.setVisibility(View.VISIBLE);
					holder.centers_right_tag.setBackgroundColor(0xff000000);
					holder.centers_right_tag.setText("recent");
				}
				else
					holder.centers_right_tag.setVisibility(View.GONE);
					
			}
			else
				holder.centers_right_tag.setVisibility(View.GONE);
		}
		
		// Positions 0 to 3 never animate. Going from lastPosition 5 to position 6 plays
		// up_from_bottom; going from 5 to 4 plays down_from_top.
		if (position > 3) {
			//animate the list lazying
			//first of all find which direction the user is scrolling
			Animation animation = AnimationUtils.loadAnimation(context, position > lastPosition ? R.anim.up_from_bottom : R.anim.down_from_top);
			cell.startAnimation(animation);
		}
		lastPosition = position;
		return cell;
	}

	/**
	 * Caches the child views found at inflation, so rebinding a row skips repeated findViewById
	 * lookups.
	 */
	static class ViewHolder
	{
		public CustomTextView center_title;
		public CustomTextView center_city;
		public ImageView center_image;
		public CustomTextView centers_right_tag;
		public RelativeLayout black_strip;
		public ProgressBar progressBar;
		public AppIcon heart;
		public AppIcon heart_filled;
		public AppIcon heart_selected;
	}

}
