/*
 * Shows one shopping center's details (name, street address, city line, today's hours, phone and
 * photo) and, after a short delay, a map pinned at its coordinates. All content comes from the
 * Center placed in viewingCenter before the fragment is attached. The buttons hand their work to
 * the hosting mainWindowActivity: entering the center, placing a call, opening a feedback screen,
 * or loading a module when this is already the current center. The map is built by a delayed
 * Runnable after onCreateView returns. The lifecycle overrides then forward pause, resume,
 * low-memory and destroy events to the MapView once it exists.
 */
package com.ralrevex.westfield.mywestfield;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ralrevex.westfield.R;
import com.ralrevex.westfield.center_info.CenterFeedback;
import com.ralrevex.westfield.helpers.AppIcon;
import com.ralrevex.westfield.helpers.AsyncImage;
import com.ralrevex.westfield.helpers.BaseFragment;
import com.ralrevex.westfield.helpers.BaseLinearLayout;
import com.ralrevex.westfield.helpers.CustomTextView;
import com.ralrevex.westfield.main_app.AppLaunch;
import com.ralrevex.westfield.objects.Center;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CenterDetailFragment extends BaseFragment {

    /**
     * Must be set before the fragment is attached and its view created: onAttach skips a null
     * value, but onCreateView dereferences it without a check.
     */
    public Center viewingCenter = null;

    private BaseLinearLayout centerDetail;
    private MapView mapView;
    private GoogleMap map;

    /**
     * Declares the selection callback; the go button's handler calls the method of the same name
     * on mainWindowActivity.
     */
    public interface callBacks {
        void onCenterSelected(Center c);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(viewingCenter != null) {
            // Builds the inherited path suffix that is later passed to makeCall: "&" becomes
            // "and", spaces become "_", and the result is lowercased, so a code "Mall & Co" gives
            // "/mall_and_co".
            Tealium_Path_Extra = "/" + (viewingCenter.getCenter_code().replace("&", "and").replace(" ", "_").toLowerCase());
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Inflate the layout
        centerDetail = (BaseLinearLayout) inflater.inflate(R.layout.center_details_fragment, container, false);

        final ImageView center_image = (ImageView)centerDetail.findViewById(R.id.center_photo);
        center_image.setScaleType(ImageView.ScaleType.FIT_XY);
        final RelativeLayout layout = (RelativeLayout) centerDetail.findViewById(R.id.main_menu_container);

        final CustomTextView loading_map_wait = (CustomTextView)centerDetail.findViewById(R.id.loading_map_wait);
        CustomTextView nav_bar_title = (CustomTextView)centerDetail.findViewById(R.id.nav_bar_title);
        nav_bar_title.setText(viewingCenter.getCenter_name());

        AppIcon westfieldLogo = (AppIcon) centerDetail.findViewById(R.id.nav_bar_logo);
        RelativeLayout logoContainer = (RelativeLayout) centerDetail.findViewById(R.id.nav_bar_logo_container);
        // The title text is still set above, but the bar shows the logo in its place.
        nav_bar_title.setVisibility(View.INVISIBLE);
        logoContainer.setVisibility(View.VISIBLE);
        westfieldLogo.load(R.raw.westfield_logo);

        //make the strings to display
        String address2 = viewingCenter.getCity() + ", " + viewingCenter.getState() + " " + viewingCenter.getZip();
        String hours = "Open Today " + viewingCenter.getToday_opening_time() + " to " + viewingCenter.getToday_closing_time();
        // Only when both opening and closing times are "00:00" does the label read "Closed Today".
        // A single "00:00" still yields "Open Today 00:00 to …".
        if(viewingCenter.getToday_opening_time().equalsIgnoreCase("00:00") && viewingCenter.getToday_closing_time().equalsIgnoreCase("00:00")){
            hours = "Closed Today";
        }

        CustomTextView address1_lbl = (CustomTextView)centerDetail.findViewById(R.id.center_address1);
        address1_lbl.setText(viewingCenter.getStreet_address().toUpperCase());
        CustomTextView address2_lbl = (CustomTextView)centerDetail.findViewById(R.id.center_address2);
        address2_lbl.setText(address2.toUpperCase());
        CustomTextView hours_lbl = (CustomTextView)centerDetail.findViewById(R.id.center_hours);
        hours_lbl.setText(hours);

        final CustomTextView got_to_center_btn = (CustomTextView)centerDetail.findViewById(R.id.center_select);
        got_to_center_btn.setText("GO TO " + viewingCenter.getCenter_name());
        got_to_center_btn.setOnClickListener(

            new View.OnClickListener() {
                public void onClick(View v) {

                    // Any status other than "online" (case-insensitive) shows the dialog and
                    // leaves the center unchanged.
                    if(!AppLaunch.onlineStatus.equalsIgnoreCase("online")){
                        mainWindowActivity.needInternetDialog(false);
                    }else {
                        SharedPreferences sp = mainWindowActivity.getSharedPreferences("currentCenter", mainWindowActivity.MODE_PRIVATE);
                        SharedPreferences.Editor ed = sp.edit();

                        // commit() writes synchronously, so the stored preference is in place
                        // before the center callbacks below run.
                        ed.putString("centerPrefrence", "last");
                        ed.commit();

                        SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
                        Calendar cal = Calendar.getInstance();
                        int diffInDays = 0;

                        try {
                            Date lastUpdate = dfDate.parse(viewingCenter.getLast_offers_update());
                            // Today is formatted and reparsed so that both dates sit at midnight
                            // and only whole days count; the millisecond gap is divided by
                            // 86,400,000. If the last offers update was two days ago, the result
                            // is 2. On a ParseException it stays 0.
                            diffInDays = (int)( (dfDate.parse(dfDate.format(cal.getTime())).getTime() - lastUpdate.getTime() )
                                    / (1000 * 60 * 60 * 24) );

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        final ProgressDialog dialog = new ProgressDialog(mainWindowActivity);
                        dialog.setMessage("Loading...");
                        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        dialog.setIndeterminate(true);
                        dialog.setCancelable(true);
                        dialog.show();

                        // A positive day count (offers older than today) goes to onCenterSelected.
                        // Zero, which covers a same-day update, a future date or an unparseable
                        // one, goes to onCenterDownloaded.
                        if(diffInDays > 0 ){
                            mainWindowActivity.onCenterSelected(viewingCenter);
                        }else{
                            mainWindowActivity.onCenterDownloaded(viewingCenter);
                        }

                        // The dialog is dismissed as soon as the synchronous callback returns, so
                        // it stays up only for the duration of that call.
                        dialog.dismiss();

                    }
                }
            }
        );

        CustomTextView call_center_btn = (CustomTextView)centerDetail.findViewById(R.id.center_call_phone);
        call_center_btn.setText(viewingCenter.getPhone());
        call_center_btn.setOnClickListener(
                new View.OnClickListener() {

                    public void onClick(View v) {
                        mainWindowActivity.makeCall(viewingCenter.getPhone(),
                                                    "Place a call to:\n" + viewingCenter.getCenter_name(),
                                                    "CANCEL",
                                                    "CALL",
                                                    Tealium_Path_Extra);
                    }

                }
        );

        CustomTextView feedback_center_btn = (CustomTextView)centerDetail.findViewById(R.id.center_feedback);
        feedback_center_btn.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        CenterFeedback fragIn = new CenterFeedback();
                        fragIn.viewingCenter = viewingCenter;
                        // The current fragment is passed along with the new one, and the feedback
                        // screen receives the same Center.
                        mainWindowActivity.addFragment(fragIn,CenterDetailFragment.this);
                    }
                }
        );

        // A bitmap already held by the Center is used directly. Otherwise a photo reference is
        // loaded asynchronously into the view. If there is neither, the image keeps its layout
        // default.
        if (viewingCenter.getPhotoBitmap() != null) {
            center_image.setImageBitmap(viewingCenter.getPhotoBitmap());
        }
        else if (viewingCenter.getPhoto() != null) {
            AsyncImage task = new AsyncImage(center_image);
            task.execute(viewingCenter.getPhoto());
        }

        // When the viewed center matches the current one (codes compared ignoring case), the go
        // button is repurposed. It is hidden without a user location, or relabelled with a
        // listener that replaces the one set above.
        if(AppLaunch.currentCenter != null){
            if(viewingCenter.getCenter_code().equalsIgnoreCase(AppLaunch.currentCenter.getCenter_code()) ){
                if(AppLaunch.currentUserLocation == null){
                    //can't find them
                    got_to_center_btn.setVisibility(View.GONE);
                }else{
                    //can find them
                    got_to_center_btn.setText(("GETTING HERE"));
                    got_to_center_btn.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mainWindowActivity.loadModule(52, false,false );
                                }
                            }
                    );
                }
            }
        }

        //see if we should have the map there
        if(AppLaunch.dbLocal.getUserCenterHistory().size() < 1){
            // With no center history the waiting label is hidden, although the map is still
            // scheduled below.
            loading_map_wait.setVisibility(View.GONE);
        }

        // A return value of 0 is ConnectionResult.SUCCESS; anything else means Play services are
        // not usable, so the waiting label is hidden.
        int val = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mainWindowActivity);

        if(val != 0){
            loading_map_wait.setVisibility(View.GONE);
        }

        // mapView is assigned only inside the Runnable below, so on a first view creation it is
        // null. In that case the else branch schedules the map whatever the availability result.
        if(val != 0 && mapView != null ){
            mapView.setVisibility(View.GONE);
        }else {

            Runnable update = new Runnable() {
                public void run() {
                    // This runs 620 ms after onCreateView on the main thread. Because the MapView
                    // lives in a plain layout, its onCreate and onResume must be forwarded by hand
                    // before getMap is called.
                    mapView = (MapView)centerDetail.findViewById(R.id.mapView);

                    mapView.onCreate(savedInstanceState);
                    mapView.onResume();

                    // getMap can return null; in that case no marker, camera move or fade-out
                    // happens, and the photo stays visible.
                    map = mapView.getMap();

                    try {
                        if (map != null) {
                                // Updates the location and zoom of the MapView
                                map.getUiSettings().setMyLocationButtonEnabled(false);
                                map.setMyLocationEnabled(false);
                                map.setBuildingsEnabled(false);
                                map.getUiSettings().setCompassEnabled(false);
                                map.setIndoorEnabled(false);
                                map.getUiSettings().setAllGesturesEnabled(true);

                                // The initializer runs before BitmapDescriptorFactory is used for
                                // the marker icon.
                                MapsInitializer.initialize(mainWindowActivity);

                                final Marker marker = map.addMarker(

                                        new MarkerOptions()
                                                .position(new LatLng(viewingCenter.getLat(),viewingCenter.getLon()))
                                                .title("WESTFIELD " + viewingCenter.getCenter_name())
                                                .snippet(viewingCenter.getStreet_address())
                                                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
                                );

                                CameraPosition cameraPosition = new CameraPosition.Builder()
                                    .target(new LatLng(viewingCenter.getLat(),viewingCenter.getLon()))      // Sets the center of the map to the center's location
                                    .zoom(16)                   // Sets the zoom
                                    .bearing(90)                // Sets the orientation of the camera to east
                                    .tilt(50)                   // Sets the tilt of the camera to 50 degrees
                                    .build();                   // Creates a CameraPosition from the builder
                                map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                                // Each camera change reopens the marker's info window, so the
                                // title and street address show once the initial animation starts
                                // and stay shown while the user pans.
                                map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                                    @Override
                                    public void onCameraChange(CameraPosition cameraPosition) {

                                        marker.showInfoWindow();
                                    }
                                });

                                // The photo and the waiting label spin and fade out over 750 ms to
                                // reveal the map laid out beneath them.
                                center_image.animate().alpha(0).rotationBy(-45).scaleY(2.5f).scaleX(2.5f).setDuration(750);
                                loading_map_wait.animate().alpha(0).rotationBy(45).scaleY(.5f).scaleX(.5f).setDuration(750);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }


                }
            };

            // The Handler is created on the UI thread, so the delayed map setup runs on that
            // thread. No reference to it is kept, so the post is never cancelled.
            Handler handler = new Handler();
            handler.postDelayed(update, 620);

        }

        return centerDetail;


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unbindDrawables(getView());

        if(mapView != null) {
            // mapView may still be null if the fragment is destroyed before the delayed setup ran.
            mapView.onDestroy();
        }
        if(map != null) {
            map.clear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwarding is guarded by map rather than mapView, so a MapView whose getMap returned
        // null never receives onPause or onResume.
        if(map != null) {
            mapView.onPause();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if(map != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if(map != null) {
            mapView.onLowMemory();
            // Clearing removes the marker and its camera listener's target; nothing here re-adds
            // them afterward.
            map.clear();
        }
    }


}
