package com.ralrevex.westfield.settings;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.helpers.BaseFragment;
import com.ralrevex.westfield.helpers.BaseRelativeLayout;
import com.ralrevex.westfield.helpers.CustomTextView;
import com.ralrevex.westfield.helpers.Downloader;
import com.ralrevex.westfield.main_app.AppLaunch;
import com.ralrevex.westfield.objects.Center;

import java.util.Calendar;

public class SettingsListFragment extends BaseFragment {
    /**
     * Holds "last" or "near"; starts as "last", is overwritten from shared preferences in
     * onCreateView, then by each updateSwitchMode call.
     */
    private String switch_mode = "last";
    /**
     * Update info for the nearest center; stays null while no nearest center is known, which makes
     * the "near" branch of updateSwitchMode return early.
     */
    private Center nearest_center_updates_holder;
    private Center last_center_updates_holder;
    private CustomTextView near_lbl, near_center, last_lbl,
            last_center;
    /**
     * lastSelectedCenter is the raw comma-separated history entry; currentSelectedCenter is the
     * center code the switch points at, compared against the activity's loaded center.
     */
    private String lastSelectedCenter, currentSelectedCenter;
    /**
     * Offset between the finger's raw X and the thumb's left margin at touch-down, so dragging
     * keeps the thumb under the same point of the finger.
     */
    private int _xDelta;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        SharedPreferences sp = mainWindowActivity
                .getSharedPreferences("currentCenter", 0);
        sp.edit();


        // Falls back to "last" when no preference has been saved yet.
        switch_mode = sp.getString("centerPrefrence",
                "last");

        final BaseRelativeLayout settingsList = (BaseRelativeLayout) inflater
                .inflate(R.layout.settings_list_fragment, container, false);

        final CustomTextView nav_bar_title = (CustomTextView) settingsList
                .findViewById(R.id.nav_bar_title);
        RelativeLayout logoContainer = (RelativeLayout) settingsList
                .findViewById(R.id.nav_bar_logo_container);

        nav_bar_title.setVisibility(View.VISIBLE);
        logoContainer.setVisibility(View.GONE);
        nav_bar_title.setText("SETTINGS");

        lastSelectedCenter = AppLaunch.dbLocal.getLastCenterHistory();
        // The history entry is expected to hold the center code at index 0 and its display name at
        // index 1.
        String[] lastcenter = lastSelectedCenter.split(",");

        last_center_updates_holder = AppLaunch
                .getCenterLastUpdates(lastcenter[0]);

        final RelativeLayout switch_container = (RelativeLayout) settingsList
                .findViewById(R.id.switch_container);

        near_lbl = (CustomTextView) settingsList.findViewById(R.id.nearby_lbl);
        near_center = (CustomTextView) settingsList
                .findViewById(R.id.nearby_center);
        last_lbl = (CustomTextView) settingsList.findViewById(R.id.last_lbl);
        last_center = (CustomTextView) settingsList
                .findViewById(R.id.last_center);

        // Starts pointed at the last center; updateSwitchMode replaces it when the mode is "near".
        currentSelectedCenter = last_center_updates_holder.getCenter_code();
        if (AppLaunch.nearestCenter != null) {
            nearest_center_updates_holder = AppLaunch
                    .getCenterLastUpdates(AppLaunch.nearestCenter
                            .getCenter_code());
        }else {
            // Without a nearest center the slider and its title are hidden, so only the last
            // center can apply.
            CustomTextView switch_container_title = (CustomTextView) settingsList
                    .findViewById(R.id.switch_container_title);
            switch_container_title.setVisibility(View.GONE);
            switch_container.setVisibility(View.GONE);
        }


        if (AppLaunch.nearestCenter == null) {

            // Passes the stored user location to the activity's location callback when no nearest
            // center has been found yet.
            mainWindowActivity.onLocationChanged(AppLaunch.currentUserLocation);


        }

        if (AppLaunch.nearestCenter != null) {
            near_center.setText(AppLaunch
                    .UppercaseFirstLetters(AppLaunch.nearestCenter
                            .getCenter_name()));
        }


        last_center.setTypeface(AppLaunch.GEORGIA_FONT);
        last_center.setText(AppLaunch.UppercaseFirstLetters(lastcenter[1]));


        final FrameLayout thumb = (FrameLayout) settingsList
                .findViewById(R.id.settings_switch_thumb);
        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) thumb
                .getLayoutParams();
        // The thumb covers about half the track: with a window width of 1080 it is 1080 / 2 - 40 =
        // 500 pixels, and its left margin then runs from 0 (near, left) to 500 (last, right).
        lParams.width = (AppLaunch.window_width / 2) - 40;

        thumb.setLayoutParams(lParams);


        // Dragging the thumb; on release it snaps to "last" (right) or "near" (left)
        thumb.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Raw screen coordinates are used because the thumb itself moves, which would
                // shift view-relative coordinates during the drag.
                final int X = (int) event.getRawX();
                final int Y = (int) event.getRawY();

                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
                        .getLayoutParams();

                // Masking the action lets events from multi-touch gestures match the cases below.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:


                        // Swipe is locked in the host activity while the finger is down and
                        // released again on pointer-up or up.
                        mainWindowActivity.lockSwipe(true);

                        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view
                                .getLayoutParams();

                        // Example: margin 0 and a touch at raw X 300 give a delta of 300; moving
                        // to X 450 then sets the margin to 150.
                        _xDelta = X - lParams.leftMargin;

                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        mainWindowActivity.lockSwipe(false);

                        break;

                    case MotionEvent.ACTION_UP: {
                        mainWindowActivity.lockSwipe(false);


                        // Defaults to sliding back to 0 (near); replaced below when the thumb is
                        // past the middle.
                        ValueAnimator animator = ValueAnimator.ofInt(
                                layoutParams.leftMargin, 0);

                        // Past half the thumb width snaps right: with width 500, a margin of 260
                        // animates to 500 and selects "last", while 250 animates to 0 and selects
                        // "near". The mode is applied before the animation runs.
                        if (layoutParams.leftMargin > (thumb.getLayoutParams().width / 2)) {
                            animator = ValueAnimator.ofInt(
                                    layoutParams.leftMargin,
                                    thumb.getLayoutParams().width);

                            updateSwitchMode("last");


                        } else {
                            updateSwitchMode("near");

                        }

                        // Each frame writes the animated value into the same layout params object
                        // and requests a layout so the new margin takes effect.
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(
                                    ValueAnimator valueAnimator) {
                                // Update left margin
                                layoutParams.leftMargin = (Integer) valueAnimator
                                        .getAnimatedValue();
                                thumb.requestLayout();
                            }
                        });
                        animator.setDuration(200);
                        animator.start();

                        break;
                    }
                    case MotionEvent.ACTION_MOVE:

                        layoutParams.leftMargin = X - _xDelta;
                        // Clamps the margin to 0..thumb width so the thumb stays on the track.
                        if (layoutParams.leftMargin < 0) {
                            layoutParams.leftMargin = 0;
                        }
                        if (layoutParams.leftMargin > thumb.getLayoutParams().width) {
                            layoutParams.leftMargin = thumb.getLayoutParams().width;
                        }
                        view.setLayoutParams(layoutParams);
                        break;
                }
                // Returning true keeps this listener receiving the move and up events of the
                // gesture.
                return true;

            }
        });

        // A tap on the track moves the thumb toward the side of the tap, judged against the
        // thumb's current left edge.
        switch_container.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                final int X = (int) event.getRawX();

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mainWindowActivity.lockSwipe(true);
                    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) thumb
                            .getLayoutParams();
                    // Both possible animations start from one end of the track, not from the
                    // thumb's current margin.
                    ValueAnimator animator = ValueAnimator.ofInt(
                            thumb.getLayoutParams().width, 0);
                    // Example: margin 0 and a tap at raw X 700 give "last" and an animation from 0
                    // to the thumb width; a tap at or left of the margin gives "near".
                    if (layoutParams.leftMargin < X) {
                        animator = ValueAnimator.ofInt(0, thumb.getLayoutParams().width);
                        updateSwitchMode("last");
                    } else {
                        updateSwitchMode("near");
                    }


                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(
                                ValueAnimator valueAnimator) {
                            // Update left margin
                            layoutParams.leftMargin = (Integer) valueAnimator
                                    .getAnimatedValue();
                            thumb.requestLayout();
                        }
                    });
                    animator.setDuration(300);

                    animator.addListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator animation) {


                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Swipe is released only when the 300 ms animation ends, not on
                            // finger-up.
                            mainWindowActivity.lockSwipe(false);


                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }
                    });

                    animator.start();

                }

                // Returning false means only the down event is handled; later events of the
                // gesture are not delivered here.
                return false;
            }
        });


        // Restores the saved position: "last" puts the thumb at the right end; otherwise the
        // margin stays as inflated.
        if (switch_mode.equalsIgnoreCase("last")) {

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) thumb.getLayoutParams();
            layoutParams.leftMargin = thumb.getLayoutParams().width;
            thumb.setLayoutParams(layoutParams);


        }


        // Settings items

        LinearLayout settings_choose_your_center = (LinearLayout) settingsList
                .findViewById(R.id.settings_choose_your_center);
        LinearLayout settings_about_westfield = (LinearLayout) settingsList
                .findViewById(R.id.settings_about_westfield);
        LinearLayout settings_terms = (LinearLayout) settingsList
                .findViewById(R.id.settings_terms);
        LinearLayout settings_privacy = (LinearLayout) settingsList
                .findViewById(R.id.settings_privacy);
        LinearLayout settings_careers = (LinearLayout) settingsList
                .findViewById(R.id.settings_careers);

        LinearLayout settings_acknowledgement = (LinearLayout) settingsList
                .findViewById(R.id.settings_acknowledgements);


        // Click sounds are turned off for every settings row.
        settings_choose_your_center.setSoundEffectsEnabled(false);
        settings_about_westfield.setSoundEffectsEnabled(false);
        settings_terms.setSoundEffectsEnabled(false);
        settings_privacy.setSoundEffectsEnabled(false);
        settings_careers.setSoundEffectsEnabled(false);
        settings_acknowledgement.setSoundEffectsEnabled(false);


        // Each row asks the host activity to load a module by its number; both boolean arguments
        // are false for all rows.
        settings_choose_your_center.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mainWindowActivity.loadModule(100, false, false);


            }
        });
        settings_about_westfield.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                mainWindowActivity.loadModule(101, false, false);

            }
        });

        settings_terms.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mainWindowActivity.loadModule(102, false, false);

            }
        });

        settings_privacy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mainWindowActivity.loadModule(103, false, false);

            }
        });

        settings_careers.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mainWindowActivity.loadModule(104, false, false);

            }
        });

        settings_acknowledgement.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mainWindowActivity.loadModule(888, false, false);
            }
        });


        // Runs after every label has been found, since updateSwitchMode styles them; this also
        // saves the mode and may download or switch the center when the screen opens.
        updateSwitchMode(switch_mode);


        Calendar sCalendar = Calendar.getInstance();
        CustomTextView copyrights = (CustomTextView) settingsList.findViewById(R.id.settings_copyrights);

        // The year comes from the device clock when the view is created.
        copyrights.setText("© Copyright " + sCalendar.get(sCalendar.YEAR) + " Westfield Corporation");


        return settingsList;
    }

    /**
     * Applies a mode: highlights the chosen side's labels (white, size 19), dims the other side
     * (size 17), decides whether that center's payload needs downloading, saves the mode and
     * switches the loaded center if it changed. Called from onCreateView and from both touch
     * listeners.
     */
    private void updateSwitchMode(String mode) {

        switch_mode = mode;
        if (nearest_center_updates_holder == null) {
        }

        // Stops any running view animations on the four labels before they are restyled.
        near_lbl.clearAnimation();
        near_center.clearAnimation();
        last_lbl.clearAnimation();
        last_center.clearAnimation();


        if (switch_mode.equalsIgnoreCase("last")) {

            // These colour arguments are resolved from their resource ids.
            near_lbl.setTextColor(mainWindowActivity.getResources().getInteger(R.integer.WESTFIELD_LIGHT_ICON));
            near_lbl.setTextSize(17);
            near_center.setTextColor(mainWindowActivity.getResources().getInteger(R.integer.WESTFIELD_BUTTON_GRAY_LIGHT));

            last_lbl.setTextColor(Color.WHITE);
            last_lbl.setTextSize(19);
            last_center.setTextColor(Color.WHITE);

            // Centers already in the download queue are skipped so a second download is not
            // started for them.
            if (!AppLaunch.downloadQueList
                    .contains(last_center_updates_holder.getCenter_code())) {

                // A positive date difference on the last offers update starts a download at once;
                // otherwise a download starts only when the hours since the last offers update
                // exceed the refresh rate.
                if (AppLaunch.getDateDifference(last_center_updates_holder
                        .getLast_offers_update()) > 0) {

                    AppLaunch.Logger("LAST", "DATE : "
                            + last_center_updates_holder
                            .getLast_offers_update());
                    AppLaunch.Logger("LAST", "CODE : "
                            + last_center_updates_holder.getCenter_code());

                    Downloader downloader = new Downloader();
                    downloader.mainAppWindow = mainWindowActivity;
                    downloader
                            .downLoadPayload(
                                    last_center_updates_holder.getCenter_code(),
                                    null);

                } else {

                    if (AppLaunch
                            .getHoursDiffrence(AppLaunch.Last_offers_update_hour) > AppLaunch.payloads_refresh_rate) {


                        Downloader downloader = new Downloader();
                        downloader.mainAppWindow = mainWindowActivity;
                        downloader
                                .downLoadPayload(
                                        last_center_updates_holder
                                                .getCenter_code(),
                                        null);

                        AppLaunch.Logger("DOWNLOAD", "DOWNLAODING");
                    }

                }

            }

            currentSelectedCenter = last_center_updates_holder.getCenter_code();

            SharedPreferences sp = mainWindowActivity
                    .getSharedPreferences("currentCenter", 0);
            SharedPreferences.Editor ed = sp.edit();


            ed.putString("centerPrefrence",
                    "last");
            // commit writes synchronously, so the mode is stored before the center switch below.
            ed.commit();


        } else {

            near_lbl.setTextColor(Color.WHITE);
            near_lbl.setTextSize(19);
            near_center.setTextColor(Color.WHITE);

            last_lbl.setTextColor(mainWindowActivity.getResources().getInteger(R.integer.WESTFIELD_LIGHT_ICON));
            last_lbl.setTextSize(17);
            last_center.setTextColor(mainWindowActivity.getResources().getInteger(R.integer.WESTFIELD_BUTTON_GRAY_LIGHT));

            // Refreshes the holder from the current nearest center each time "near" is chosen and
            // shows the stored center name.
            if (AppLaunch.nearestCenter != null) {
                nearest_center_updates_holder = AppLaunch
                        .getCenterLastUpdates(AppLaunch.nearestCenter
                                .getCenter_code());
                near_center.setText(AppLaunch.nearestCenter
                        .getCenter_name());
            }
            // The "near" branch stops here until a nearest center has been resolved at some point.
            if (nearest_center_updates_holder == null) {
                return;
            }
            // Same download rules as the "last" branch, applied to the nearest center's code.
            if (!AppLaunch.downloadQueList
                    .contains(nearest_center_updates_holder.getCenter_code())) {
                if (AppLaunch.getDateDifference(nearest_center_updates_holder
                        .getLast_offers_update()) > 0) {

                    AppLaunch.Logger("NEAREST", "DATE : "
                            + nearest_center_updates_holder
                            .getLast_offers_update());
                    AppLaunch.Logger("NEAREST", "CODE : "
                            + nearest_center_updates_holder.getCenter_code());

                    Downloader downloader = new Downloader();
                    downloader.mainAppWindow = mainWindowActivity;
                    downloader.downLoadPayload(
                            nearest_center_updates_holder.getCenter_code(),
                            null);

                } else {

                    if (AppLaunch
                            .getHoursDiffrence(AppLaunch.Last_offers_update_hour) > AppLaunch.payloads_refresh_rate) {

                        Downloader downloader = new Downloader();
                        downloader.mainAppWindow = mainWindowActivity;
                        downloader.downLoadPayload(
                                nearest_center_updates_holder
                                        .getCenter_code(), null);

                        AppLaunch.Logger("DOWNLOAD", "DOWNLAODING");
                    }

                }
            }
            currentSelectedCenter = nearest_center_updates_holder
                    .getCenter_code();

            SharedPreferences sp = mainWindowActivity
                    .getSharedPreferences("currentCenter", 0);
            SharedPreferences.Editor ed = sp.edit();

            ed.putString("centerPrefrence",
                    "near");
            ed.commit();


        }

        // Only a real change of center is reported: after a 170 ms delay, "/switch_center/" plus
        // the mode is passed to the activity, and any exception is only logged.
        if (!mainWindowActivity.currentLoadedCenter.equalsIgnoreCase(currentSelectedCenter)) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    try {

                        Tealium_Path_Extra = "/switch_center/" + switch_mode;
                        mainWindowActivity.getTealiumFullPath(Tealium_Path_Extra);

                    } catch (Exception e) {
                        AppLaunch.Logger("ERROR", e.getMessage());
                    }
                }
            }, 170);
        }

        // This comparison has to run before the assignment below, which sets the loaded center to
        // the selection in every case.
        if (!mainWindowActivity.currentLoadedCenter
                .equalsIgnoreCase(currentSelectedCenter)) {
            this.mainWindowActivity.switchCenters(currentSelectedCenter);
        }
        this.mainWindowActivity.currentLoadedCenter = currentSelectedCenter;


    }

    /**
     * Adds nothing to the base class behaviour.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    /**
     * Callback contract for receiving a Center once its data has been downloaded.
     */
    public interface callBacks {
        public void onCenterDownloaded(Center updated_holder);
    }
}
