/*
 * Shows the details of one event. The caller sets currentEvent before the fragment attaches.
 * onAttach derives a path suffix from the event heading. onCreateView fills the text fields, the
 * shared sharing fields and the schedule rows, and loads the event image with Picasso. Two content
 * sections start hidden, and section_two is also pushed down by a window height. animateViewIn
 * reveals both sections once the image load succeeds or fails, or at once when there is no image
 * link. currentEvent must be non-null by onCreateView, because it is used there without a check.
 */
package com.ralrevex.westfield.stores;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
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
import com.ralrevex.westfield.objects.Event;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class EventsDetailFragment extends BaseFragment {

    private BaseLinearLayout offerDetail;
    /**
     * Set by the caller; onAttach skips the path suffix when it is still null.
     */
    public Event currentEvent = null;
    private ImageView event_image;
    private LinearLayout section_two;
    private LinearLayout section_three;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if(currentEvent!=null){
            // Spaces become underscores and the text is lowercased; for example a heading "Summer
            // Sale" gives "/summer_sale".
            Tealium_Path_Extra = "/" + currentEvent.getHeading().replace(" ", "_").toLowerCase();
        }

    }

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        offerDetail = (BaseLinearLayout) inflater.inflate(R.layout.event_detail_fragment, container, false);

        event_image = (ImageView) offerDetail.findViewById(R.id.event_image);
        section_two = (LinearLayout) offerDetail.findViewById(R.id.section_two);
        section_three = (LinearLayout) offerDetail.findViewById(R.id.section_three);

        // Both sections stay invisible until animateViewIn runs.
        section_two.setAlpha(0f);
        section_three.setAlpha(0f);
        // Pushed down by the full window height so the section can slide up into place.
        section_two.setTranslationY(AppLaunch.window_height);


        event_image.setAdjustViewBounds(true);

        // Social Content and iamge
        socialImageLink = currentEvent.getImage_link();
        // The share link is built from the current center's code.
        socialLink = "http://www.westfield.com/" + AppLaunch.currentCenter.getCenter_code();

        // When the heading is null or empty, the share title falls back to the center name.
        if (currentEvent.getHeading() != null && !currentEvent.getHeading().isEmpty()) {
            socialTitle = currentEvent.getHeading();
        } else {
            socialTitle = "Westfield " + AppLaunch.currentCenter.getCenter_name();
        }

        // socialContent is set only when a location exists; otherwise it keeps whatever value the
        // inherited field already held.
        if (currentEvent.getLocation() != null && !currentEvent.getLocation().isEmpty()) {
            socialContent = currentEvent.getLocation() + " -- " + currentEvent.getBody();
        }

        // The spinner shows until one of the three load outcomes below hides it.
        final ProgressBar progressBar = (ProgressBar) offerDetail.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        // loading event image
        if (!currentEvent.getImage_link().isEmpty()) {

            // The image skips Picasso's memory cache. It is sized inside a box whose width comes
            // from AppLaunch.convertPixelsToDp on the window width and whose height is 640, and
            // centerInside keeps its aspect ratio within that box.
            Picasso.with(mainWindowActivity)
                    .load(currentEvent.getImage_link()).skipMemoryCache().resize((int) AppLaunch.convertPixelsToDp(AppLaunch.window_width, mainWindowActivity), (int) 640).centerInside()
                    .into(event_image, new Callback() {
                        @Override
                        public void onSuccess() {
                            progressBar.setVisibility(View.GONE);
                            animateViewIn();
                            // The loaded bitmap is kept for sharing only when the drawable is a
                            // live BitmapDrawable. Any exception, such as a failed cast, is
                            // ignored and leaves socialBitmap unchanged.
                            try {
                                if (event_image.getDrawable() != null) {
                                    Bitmap b = ((BitmapDrawable) event_image.getDrawable()).getBitmap();
                                    if (b != null && !b.isRecycled()) {
                                        socialBitmap = b;
                                    }
                                }
                            }catch (Exception e){

                            }
                        }

                        @Override
                        public void onError() {
                            progressBar.setVisibility(View.GONE);
                            animateViewIn();
                        }
                    });
        } else {
            // With no image link there is nothing to wait for, so the sections appear at once.
            progressBar.setVisibility(View.GONE);
            animateViewIn();
        }

        // end loading event image

        CustomTextView nav_bar_title = (CustomTextView) offerDetail.findViewById(R.id.nav_bar_title);
        nav_bar_title.setText("EVENT DETAILS");
        AppIcon logo = (AppIcon) offerDetail.findViewById(R.id.nav_bar_logo);
        RelativeLayout logoContainer = (RelativeLayout) offerDetail.findViewById(R.id.nav_bar_logo_container);
        nav_bar_title.setVisibility(View.VISIBLE);
        logoContainer.setVisibility(View.GONE);

        CustomTextView offer_title = (CustomTextView) offerDetail.findViewById(R.id.event_title);
        offer_title.setText(currentEvent.getHeading());

        CustomTextView offer_retailer = (CustomTextView) offerDetail.findViewById(R.id.event_ends);
        offer_retailer.setText(currentEvent.getDate_to());

        CustomTextView offer_description = (CustomTextView) offerDetail.findViewById(R.id.event_description);
        // The body is parsed as HTML, so markup shows as formatting.
        offer_description.setText(Html.fromHtml(currentEvent.getBody()));

        CustomTextView location_lbl = (CustomTextView) offerDetail.findViewById(R.id.event_location_lbl);
        location_lbl.setText("LOCATION");
        CustomTextView location_txt = (CustomTextView) offerDetail.findViewById(R.id.event_location);
        location_txt.setText(currentEvent.getLocation());

        LinearLayout event_schdule_list = (LinearLayout) offerDetail.findViewById(R.id.event_schdule_list);
        String Event_sch = currentEvent.getSchedule().replace("\\|\\|","\\|");

        // Entries are split on a pipe, and each entry is expected as "date,start,end", for example
        // "X,09:00,17:00|Y,10:00,16:00".
        String[] schdule_date = Event_sch.split("\\|");

        // a schedule string this short holds no usable entries, so the list is hidden
        if(currentEvent.getSchedule().length() > 5){
            // Rows are inserted starting at index 1, so the list layout must already hold a first
            // child. Each row added moves the next insertion point by one, which keeps schedule
            // order.
            int i = 1;
            for (String dateIn : schdule_date)
            {
                // just encase they have some events data missing lets make sure that we don't get an index out of bounds exception
                String[] schdule_times = dateIn.split(",");
                if(schdule_times.length > 2) {

                    // day of week and date
                    String[] day_date = AppLaunch.StdDateFormat(schdule_times[0]).split(",");
                    // The formatted date is split on commas into day and date; a row is added only
                    // when at least two parts come back.
                    if(day_date.length > 1){
                        // lets create the view and fill with data
                        LinearLayout schdual_item = (LinearLayout) inflater.inflate(R.layout.event_schdule_list_item, container, false);
                        CustomTextView event_day = (CustomTextView)schdual_item.findViewById(R.id.event_day_of_the_week);
                        CustomTextView event_date = (CustomTextView)schdual_item.findViewById(R.id.event_date);
                        CustomTextView event_from_to = (CustomTextView)schdual_item.findViewById(R.id.event_from_to);
                        event_day.setText(day_date[0]);
                        event_date.setText(day_date[1]);
                        // Both times go through Convert24to12 and are joined with " - ".
                        event_from_to.setText(AppLaunch.Convert24to12(schdule_times[1]) + " - " + AppLaunch.Convert24to12(schdule_times[2]));
                        event_schdule_list.addView(schdual_item,i);
                        i++;
                    }


                }

            }
        }else{
            // A schedule of five characters or fewer hides the whole list.
            event_schdule_list.setVisibility(View.GONE);
        }


        return offerDetail;
    }

    /**
     * section_three fades in over 700 ms after a 300 ms delay. section_two, played as one set,
     * slides up from its window-height offset to 0 over 600 ms with deceleration while fading in
     * over 700 ms.
     */
    private void animateViewIn() {

        section_three.animate().alpha(1f).setDuration(700).setStartDelay(300);


        AnimatorSet animationSet = new AnimatorSet();

        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(section_two,
                "translationY", 0f);
        rotationAnim.setDuration(600);
        rotationAnim.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(section_two, "alpha", 1f);
        fadeAnim.setDuration(700);

        animationSet.play(rotationAnim).with(fadeAnim);
        animationSet.start();
    }

    @Override
    public void onDestroy() {

        // Any exception from the unbind helper is swallowed so super.onDestroy still runs.
        try{
            unbindDrawables(offerDetail);
        }catch (Exception e) {

        }

        super.onDestroy();

    }
}
