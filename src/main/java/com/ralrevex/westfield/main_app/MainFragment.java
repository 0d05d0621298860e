/*
 * Builds the home screen: a list whose header shows the current center's picture, name, today's
 * hours, a promo banner and navigation buttons, followed by offer and event rows from
 * HomeSelectorAdapter. onCreateView fills the header and the adapter from AppLaunch.currentCenter
 * and records the center code. onResume refetches the banner rules and rebuilds the adapter when
 * that code has changed, and reloadMe refreshes the header. getHomePageRules fetches a JSON array
 * asynchronously and shows or hides the banner from it. A successful hero load caches its bitmap
 * on the center, where the adapter finds its fallback picture; tapping a row opens an offer or
 * event detail fragment.
 */
package com.ralrevex.westfield.main_app;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.ralrevex.westfield.R;
import com.ralrevex.westfield.helpers.AsyncImage;
import com.ralrevex.westfield.helpers.BaseListFragment;
import com.ralrevex.westfield.helpers.CustomTextView;
import com.ralrevex.westfield.helpers.HomeButton;
import com.ralrevex.westfield.objects.Event;
import com.ralrevex.westfield.objects.Offer;
import com.ralrevex.westfield.objects.OffersEvents;
import com.ralrevex.westfield.stores.EventsDetailFragment;
import com.ralrevex.westfield.stores.OffersDetailFragment;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home Page
 */
public class MainFragment extends BaseListFragment {

    private ListView listView;
    private HomeSelectorAdapter homeSelectorAdapter;
    /**
     * The list that the click handler indexes into; it is reassigned from
     * appLaunch.getOffersEventsList() whenever the view or the adapter is rebuilt.
     */
    private ArrayList<OffersEvents> OffersEvents = new ArrayList<>();
    /**
     * Root view returned by onCreateView; reloadMe reaches the nav bar title through it, and
     * onDestroy unbinds its drawables.
     */
    private View mainFragment;
    /**
     * Header row holding the center picture, name, hours, banner and buttons; once added as a
     * header it is list position 0.
     */
    private View homeTopCell;
    private ImageView center_image;
    private ImageView center_home_page_image;
    private CustomTextView center_home_page_lbl;
    private LinearLayout home_page_injection;
    /**
     * Center code the current adapter was built for; onResume compares it with the current center
     * to decide whether to rebuild.
     */
    private String local_center_code;

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Position 0 is the header view, so item rows are offset by one: a tap on position 3 opens
        // OffersEvents.get(2).
        if (position != 0) {
            if (OffersEvents.get(position - 1) != null)
                if(OffersEvents.get(position - 1).getType().equalsIgnoreCase("offer")){
                    getOfferDetails(OffersEvents.get(position - 1).getOffer());
                }else{
                    getEventDetails(OffersEvents.get(position - 1).getEvent());
                }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only the list view is passed to unbindDrawables here; the whole root view is passed in
        // onDestroy.
        if(listView !=null) unbindDrawables(listView);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Banner rules are refetched on every resume, whether or not the center changed.
        getHomePageRules();

        try {
        // A rebuild happens only when an adapter already exists and the recorded code differs from
        // the current center's code. A null local_center_code or current center throws and ends in
        // the catches below, which skips the rebuild.
        if (homeSelectorAdapter != null && !local_center_code.equalsIgnoreCase(AppLaunch.currentCenter.getCenter_code())) {
            AppLaunch.Logger("RELOAD", "RELOADED");
            OffersEvents = appLaunch.getOffersEventsList();
            homeSelectorAdapter = new HomeSelectorAdapter(mainWindowActivity, R.id.center_name, OffersEvents);
            listView.setAdapter(homeSelectorAdapter);
            // Recorded after the new adapter is set, so the next resume with the same center
            // leaves the list alone.
            local_center_code = AppLaunch.currentCenter.getCenter_code();
        }
        }
        catch (RuntimeException e)
        {
            // Silently catch null pointers
        } catch (Exception e)
        {
            // Silently catch null pointers
        }


    }

    public void getHomePageRules(){


        // Without a current center code no request is made, and the banner stays as it was.
        if (AppLaunch.currentCenter != null && AppLaunch.currentCenter.getCenter_code() != null) {
            String serverToUse = "https://cdn.mallapp.example/v32/app_json/center.json?c="+AppLaunch.currentCenter.getCenter_code()+"&cb="+AppLaunch.CacheBreakerMinutes();
            // When the refresh rate is below 1, the cache-breaker becomes the local time down to
            // the minute, so the requested URL changes every minute.
            if(AppLaunch.home_view_refresh_rate <1){
                SimpleDateFormat currentMinute = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
                Calendar c = Calendar.getInstance();

                serverToUse = "https://cdn.mallapp.example/v32/app_json/center.json?c="+AppLaunch.currentCenter.getCenter_code()+"&cb="+currentMinute.format(c.getTime());
            }

            AsyncHttpClient client = new AsyncHttpClient();
            // The callbacks arrive asynchronously after the request ends, so the banner view is
            // null-checked before each use.
            client.get(serverToUse, null, new JsonHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    try{
                        if(home_page_injection != null)
                        home_page_injection.setVisibility(View.GONE);
                    }catch (Exception e){

                    }
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                    try{
                        if(home_page_injection != null)
                            home_page_injection.setVisibility(View.GONE);
                    }catch (Exception e){

                    }
                    super.onFailure(statusCode, headers, responseString, throwable);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray app_home_inject) {
                    int injectContent = 0;
                    String image_url = "";
                    String page_url = "";
                    String image_text = "";
                    try {

                        // Each field is overwritten per element, and a missing key only prints a
                        // stack trace, so a value can survive from an earlier element. For
                        // [{page_status:1, image_text:"Sale"}, {page_status:0}], the status ends
                        // at 0 while image_text stays "Sale".
                        for (int i = 0; i < app_home_inject.length(); i++) {
                            try {
                                injectContent = app_home_inject.getJSONObject(i).getInt("page_status");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                image_url = app_home_inject.getJSONObject(i).getString("image_url");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                page_url = app_home_inject.getJSONObject(i).getString("page_url");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                image_text = app_home_inject.getJSONObject(i).getString("image_text");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        // Any status other than 1 leaves the banner's visibility untouched. That
                        // includes an empty array, which leaves the status at 0.
                        if (injectContent == 1) {
                            if(home_page_injection != null) {
                                // The image and page URLs each need more than 5 characters and the
                                // text more than 1; for example, the text "A" hides the banner.
                                if(image_url.length() >5 && page_url.length()>5 && image_text.length()>1) {
                                    Picasso.with(mainWindowActivity).load(image_url).resize((int)AppLaunch.convertPixelsToDp(AppLaunch.window_width,mainWindowActivity), 200).centerCrop().into(center_home_page_image);
                                    center_home_page_lbl.setText(image_text);
                                    home_page_injection.setVisibility(View.VISIBLE);
                                    // Final copies so that the click listener can capture them.
                                    final String home_page_url = page_url;
                                    final String home_page_title = image_text;
                                    home_page_injection.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The banner's text and page URL are passed through
                                            // activity fields rather than as arguments, and both
                                            // are set before loadModule runs.
                                            mainWindowActivity.url_bar_text = home_page_title;
                                            mainWindowActivity.webViewUrl = home_page_url;
                                            mainWindowActivity.loadModule(300, false, false);
                                        }
                                    });
                                }else{
                                    home_page_injection.setVisibility(View.GONE);
                                }
                            }else{
                                home_page_injection.setVisibility(View.GONE);
                            }
                        }

                    } catch (Exception e) {
                        // Silently handle error
                    }
                }

            });
        }
    }


    /**
     * Refreshes the banner and the header for the current center without touching the list;
     * rebuilding the adapter is left to onResume.
     */
    public void reloadMe(){

        AppLaunch.Logger("RELOADME", "RELOAD");

        getHomePageRules();

        if(AppLaunch.currentCenter != null) {
            // Any exception in the header refresh is logged with its message and ends the refresh
            // there, so the remaining header steps are skipped.
            try {
                CustomTextView nav_bar_title = (CustomTextView) mainFragment.findViewById(R.id.nav_bar_title);
                nav_bar_title.setText(AppLaunch.currentCenter.getCenter_name());
                // An enabled, non-empty seasonal image takes precedence over the hero image; in
                // that branch no bitmap is cached on the center.
                if (AppLaunch.swapImageToSeasons && center_image != null && AppLaunch.swapImageURL !=null && !AppLaunch.swapImageURL.isEmpty()){
                    String seasonURL = AppLaunch.swapImageURL;
                    Picasso.with(mainWindowActivity).load(seasonURL).resize((int)AppLaunch.convertPixelsToDp(AppLaunch.window_width,mainWindowActivity), 200).centerCrop()
                            .into(center_image);
                }
                else if(AppLaunch.currentCenter != null && !AppLaunch.currentCenter.getHero_image_url().isEmpty()) {
                    Picasso.with(mainWindowActivity).load(AppLaunch.currentCenter.getHero_image_url()).resize((int)AppLaunch.convertPixelsToDp(AppLaunch.window_width,mainWindowActivity), 200).centerCrop()
                            .into(center_image, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {
                                    // The loaded drawable is cast to BitmapDrawable and its bitmap
                                    // is stored on the center. HomeSelectorAdapter shows that
                                    // bitmap for rows whose image is missing or fails.
                                    if (center_image.getDrawable() != null) {
                                        Bitmap bitmap = ((BitmapDrawable) center_image.getDrawable()).getBitmap();
                                        if (bitmap != null && !bitmap.isRecycled()) {
                                            AppLaunch.currentCenter.setPhotoBitmap(bitmap);
                                        }
                                    }
                                }

                                @Override
                                public void onError() {
                                    // When the hero load fails, the center's photo value is handed
                                    // to AsyncImage to fill the view instead.
                                    if(AppLaunch.currentCenter.getPhoto() != null && center_image != null) {
                                        AsyncImage task = new AsyncImage(center_image);
                                        task.execute(AppLaunch.currentCenter.getPhoto());
                                    }
                                }
                            });
                }

                // Home Page Title
                CustomTextView center_name = (CustomTextView) homeTopCell.findViewById(R.id.home_center_name);
                center_name.setText(AppLaunch.currentCenter.getCenter_name());
                // Home Page Opening Hours
                CustomTextView center_hours = (CustomTextView) homeTopCell.findViewById(R.id.home_center_hours);
                center_hours.setText("Open Today " + AppLaunch.currentCenter.getToday_opening_time() + " to " + AppLaunch.currentCenter.getToday_closing_time());
                // Opening and closing times both equal to "00:00" mean closed, and the hours text
                // set just above is replaced.
                if (AppLaunch.currentCenter.getToday_opening_time().equalsIgnoreCase("00:00") && AppLaunch.currentCenter.getToday_closing_time().equalsIgnoreCase("00:00"))
                    center_hours.setText("Closed Today");

                // Home Page Explorer Buttons
                HomeButton home_hours_btn = (HomeButton) homeTopCell.findViewById(R.id.home_hours_btn);
                HomeButton home_movies_btn = (HomeButton) homeTopCell.findViewById(R.id.home_movies_btn);
                home_hours_btn.setSoundEffectsEnabled(false);
                home_movies_btn.setSoundEffectsEnabled(false);
                // Only one of the hours and movies buttons is visible: movies when the center has
                // a cinema and showOnlyHours is off, hours otherwise.
                if (AppLaunch.currentCenter.isHasCinema() && !AppLaunch.showOnlyHours) {
                    home_hours_btn.setVisibility(View.GONE);
                    home_movies_btn.setVisibility(View.VISIBLE);
                    home_movies_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mainWindowActivity.loadModule(41, false, false);
                        }
                    });
                } else {
                    home_hours_btn.setVisibility(View.VISIBLE);
                    home_movies_btn.setVisibility(View.GONE);

                    home_hours_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mainWindowActivity.loadModule(51, false, false);
                        }
                    });
                }
            }catch (Exception e){
                AppLaunch.Logger("ERROR",e.getMessage());
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recorded first so that onResume can detect a later center change. currentCenter is
        // dereferenced here with no check, so it must be set before the view is created.
        local_center_code = AppLaunch.currentCenter.getCenter_code();
        mainFragment = inflater.inflate(R.layout.home_view_fragment, container, false);
        listView = (ListView) mainFragment.findViewById(android.R.id.list);
        CustomTextView nav_bar_title = (CustomTextView) mainFragment.findViewById(R.id.nav_bar_title);
        LinearLayout navBar = (LinearLayout) mainFragment.findViewById(R.id.navbar);

        nav_bar_title.setText(AppLaunch.currentCenter.getCenter_name());

        // Inflated with no parent because it is attached below as a list header, not placed into
        // the container.
        homeTopCell = inflater.inflate(R.layout.home_top_item, null, false);

        center_image = (ImageView) homeTopCell.findViewById(R.id.center_photo);
        center_image.setScaleType(ImageView.ScaleType.FIT_XY);

        center_home_page_image = (ImageView) homeTopCell.findViewById(R.id.center_home_page_photo);
        center_home_page_image.setScaleType(ImageView.ScaleType.FIT_XY);
        home_page_injection = (LinearLayout) homeTopCell.findViewById(R.id.home_page_injection);
        center_home_page_lbl = (CustomTextView) homeTopCell.findViewById(R.id.center_home_page_lbl);

        // On success the hero bitmap is cached on the center as in reloadMe, with its own catches
        // standing in for reloadMe's outer try.
        if(AppLaunch.currentCenter != null && !AppLaunch.currentCenter.getHero_image_url().isEmpty()) {
            Picasso.with(mainWindowActivity).load(AppLaunch.currentCenter.getHero_image_url()).resize((int)AppLaunch.convertPixelsToDp(AppLaunch.window_width,mainWindowActivity), 200).centerCrop()
                .into(center_image, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        try {
                            if (center_image.getDrawable() != null) {
                                Bitmap bitmap = ((BitmapDrawable) center_image.getDrawable()).getBitmap();
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    AppLaunch.currentCenter.setPhotoBitmap(bitmap);
                                }
                            }
                        } catch (RuntimeException e)
                        {
                            // Silently catch null pointers
                        } catch (Exception e)
                        {
                            // Silently catch null pointers
                        }
                    }

                    @Override
                    public void onError() {
                    }
                });
        }
        // Issued after the hero load into the same ImageView, so Picasso lets this request take
        // over the view; the URL must be longer than 10 characters.
        if(AppLaunch.swapImageToSeasons) {
            if (AppLaunch.swapImageURL.length() > 10) {
                Picasso.with(mainWindowActivity).load(AppLaunch.swapImageURL).resize((int)AppLaunch.convertPixelsToDp(AppLaunch.window_width,mainWindowActivity), 200).centerCrop().into(center_image);
            }
        }

        // Home Page Title
        CustomTextView center_name = (CustomTextView) homeTopCell.findViewById(R.id.home_center_name);
        center_name.setText(AppLaunch.currentCenter.getCenter_name());
        // Home Page Opening Hours
        CustomTextView center_hours = (CustomTextView) homeTopCell.findViewById(R.id.home_center_hours);
        center_hours.setText("Open Today " + AppLaunch.currentCenter.getToday_opening_time() + " to " + AppLaunch.currentCenter.getToday_closing_time());
        if(AppLaunch.currentCenter != null && AppLaunch.currentCenter.getToday_opening_time().equalsIgnoreCase("00:00") && AppLaunch.currentCenter.getToday_closing_time().equalsIgnoreCase("00:00"))
            center_hours.setText("Closed Today");
        // Todays deals label
        CustomTextView home_todays_deals_lbl = (CustomTextView) homeTopCell.findViewById(R.id.home_todays_deals_lbl);
        // Home Page Explorer Buttons
        HomeButton home_stores_btn = (HomeButton) homeTopCell.findViewById(R.id.home_stors_btn);
        home_stores_btn.setSoundEffectsEnabled(false);
        home_stores_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainWindowActivity.loadModule(10, false, false);
            }
        });
        HomeButton home_map_btn = (HomeButton) homeTopCell.findViewById(R.id.home_map_btn);
        home_map_btn.setSoundEffectsEnabled(false);
        home_map_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainWindowActivity.loadModule(12, false, false);
            }
        });
        HomeButton home_deals_btn = (HomeButton) homeTopCell.findViewById(R.id.home_deals_btn);
        home_deals_btn.setSoundEffectsEnabled(false);
        home_deals_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainWindowActivity.loadModule(13, false, false);
            }
        });
        HomeButton home_hours_btn = (HomeButton) homeTopCell.findViewById(R.id.home_hours_btn);
        HomeButton home_movies_btn = (HomeButton) homeTopCell.findViewById(R.id.home_movies_btn);
        home_hours_btn.setSoundEffectsEnabled(false);
        home_movies_btn.setSoundEffectsEnabled(false);
        // The same cinema rule as in reloadMe decides which of the two buttons is shown and wired.
        if (AppLaunch.currentCenter.isHasCinema() && !AppLaunch.showOnlyHours) {
            home_hours_btn.setVisibility(View.GONE);
            home_movies_btn.setVisibility(View.VISIBLE);
            home_movies_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mainWindowActivity.loadModule(41, false, false);
                }
            });
        } else {
            home_hours_btn.setVisibility(View.VISIBLE);
            home_movies_btn.setVisibility(View.GONE);

            home_hours_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mainWindowActivity.loadModule(51, false, false);
                }
            });
        }

        // The header is added before setAdapter, which older ListView versions require, and it
        // becomes position 0 for onListItemClick.
        listView.addHeaderView(homeTopCell);
        listView.setItemsCanFocus(true);
        // Keeps the nav bar drawn above the list within the root layout.
        navBar.bringToFront();

        OffersEvents = appLaunch.getOffersEventsList();
        // An adapter kept from an earlier view creation is reused as it is; only a new adapter
        // wraps the freshly fetched list.
        if(homeSelectorAdapter == null) {
            homeSelectorAdapter = new HomeSelectorAdapter(mainWindowActivity, R.id.center_name, OffersEvents);
        }
        listView.setAdapter(homeSelectorAdapter);
        return mainFragment;
    }

    /**
     * Marks the activity as no longer at its root fragment before adding the detail fragment,
     * which receives the offer through its public field.
     */
    private void getOfferDetails(Offer offer) {
        OffersDetailFragment fragIn = new OffersDetailFragment();
        mainWindowActivity.fragmentIsRoot = false;
        fragIn.currentOffer = offer;
        mainWindowActivity.addFragment(fragIn, this);
    }

    /**
     * Event counterpart of getOfferDetails, with the same order of steps.
     */
    private void getEventDetails(Event event) {
        EventsDetailFragment fragIn = new EventsDetailFragment();
        mainWindowActivity.fragmentIsRoot = false;
        fragIn.currentEvent = event;
        mainWindowActivity.addFragment(fragIn, this);
    }

        @Override
    public void onDestroy() {

        // ArrayAdapter.clear removes the items from the list the adapter was built with. This
        // happens before the root view's drawables are unbound and the base destroy runs.
        if (homeSelectorAdapter != null) homeSelectorAdapter.clear();
        unbindDrawables(mainFragment);
        super.onDestroy();
    }
}
