/*
 * Hosts the app's one main screen: a sliding menu with a left pane (fl_left) and a center pane
 * (fl_center). Each module shows in the center pane as a fragment that is tagged, and placed on
 * the back stack, under its simple class name. setUpAppUI runs on create, and again whenever the
 * saved center is no longer in the database; it reads the saved center code and routes to the
 * selector, to CenterDownloaderFragment or to MainFragment, and onCenterDownloaded writes the
 * chosen center back and reruns it. Menu taps go through loadModule, which maps a numeric code to
 * a fragment and pushes it with addFragment, while a back stack listener keeps
 * currentLoadedFragment in step with the center pane. Lifecycle callbacks start and stop a
 * one-shot location fix and a connectivity receiver, and they queue payload downloads through
 * Downloader, with most shared state held in static fields of AppLaunch.
 */
package com.ralrevex.westfield.main_app;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.pinterest.pinit.PinIt;
import com.ralrevex.westfield.R;
import com.ralrevex.westfield.center_info.CenterHoursListFragment;
import com.ralrevex.westfield.center_info.GettingHereFragment;
import com.ralrevex.westfield.entertainment.EventsListFragment;
import com.ralrevex.westfield.entertainment.MoviesListFragment;
import com.ralrevex.westfield.helpers.CenterContentInjectionView;
import com.ralrevex.westfield.helpers.CustomTextView;
import com.ralrevex.westfield.helpers.Downloader;
import com.ralrevex.westfield.helpers.NetworkStateReceiver;
import com.ralrevex.westfield.helpers.SlidingMenu;
import com.ralrevex.westfield.helpers.TealiumHelper;
import com.ralrevex.westfield.helpers.WebViewWindow;
import com.ralrevex.westfield.mall_maps.TransTextureFragment;
import com.ralrevex.westfield.mywestfield.CenterDetailFragment;
import com.ralrevex.westfield.mywestfield.CenterDownloaderFragment;
import com.ralrevex.westfield.mywestfield.CenterSelectorFragment;
import com.ralrevex.westfield.objects.Center;
import com.ralrevex.westfield.objects.ProductCategory;
import com.ralrevex.westfield.services.CustomerServiceFragment;
import com.ralrevex.westfield.services.OtherServicesListFragment;
import com.ralrevex.westfield.services.ValetParkingFragment;
import com.ralrevex.westfield.settings.AboutWestfield;
import com.ralrevex.westfield.settings.AcknowledgementFragment;
import com.ralrevex.westfield.settings.PrivacyPolicy;
import com.ralrevex.westfield.settings.SettingsListFragment;
import com.ralrevex.westfield.settings.TermsOfUse;
import com.ralrevex.westfield.settings.WestfieldCareers;
import com.ralrevex.westfield.stores.GiftCardsFragment;
import com.ralrevex.westfield.stores.OffersListFragment;
import com.ralrevex.westfield.stores.StoresRetailerListFragment;
import com.ralrevex.westfield.style.StyleListFragment;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Primary application view controller
 * 
 * Handles loading view controllers in fragments and launching fragments. 
 * 
 */

public class MainAppWindow extends Activity  implements LocationListener, NetworkStateReceiver.NetworkStateReceiverListener  , CenterDetailFragment.callBacks, CenterDownloaderFragment.callBacks, SettingsListFragment.callBacks {
    /**
     * Set by findView from R.id.sm; every method that touches it, setUpAppUI included, needs
     * findView to have run first, as onCreate arranges.
     */
    private SlidingMenu mSlidingMenu;
    /**
     * MainFragment shown in the center pane. setUpAppUI reuses it on the location path but always
     * replaces it on the saved-center path, and the delayed task in onPostResume reloads it when
     * it is set.
     */
    private MainFragment mCenterFragment;
    /**
     * Last isRoot value passed to loadModule; it is only written in the code shown here.
     */
    public boolean fragmentIsRoot = true;
    /**
     * URL that loadModule hands to the web fragments for codes 200 and 300, so callers set it
     * before calling loadModule with those codes.
     */
    public String webViewUrl = "";
    public String description_bar_text;
    public String url_bar_text;
    /**
     * Code of the center last applied by setUpAppUI; it keeps its earlier value when no center
     * ends up selected.
     */
    public String currentLoadedCenter;
    //listens on changes to location services
    private LocationManager mLocationManager;
    private long mLastClickTime;

    /**
     * Tag, the simple class name, of the fragment in fl_center. It stays null until setUpAppUI or
     * the back stack listener sets it; addFragment and onBackPressed call equalsIgnoreCase on it,
     * so they depend on it having been set.
     */
    private String currentLoadedFragment;
    /**
     * Guard for fragmentRestarter: it stays true for 750 ms after a restart, and calls made in
     * that window are ignored.
     */
    boolean restartingFrag = false;


    /**
     * Created in onCreate with this activity as listener, registered in onResume and unregistered
     * in onPause, so connectivity callbacks only arrive while the activity is in the foreground.
     */
    private NetworkStateReceiver networkStateReceiver;
    private Boolean gettingModule = false;
    private boolean downloadingHours = false;
    private boolean downloadingOffers = false;
    private boolean downloadingLogos = false;



    /*   ##########################  Life Cycle  ##########################################  */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the window, the shared icon and the receivers are prepared before
        // setContentView, and findView must run before initView and setUpAppUI because both use
        // mSlidingMenu.
        super.onCreate(savedInstanceState);

        //use a 32-bit window pixel format
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        lp.format = PixelFormat.RGBA_8888;
        getWindow().setAttributes(lp);
        // With a null decor background the window draws nothing of its own beneath the layout.
        getWindow().getDecorView().setBackground(null);

        // With inScaled false the drawable is decoded at its stored pixel size instead of being
        // scaled to the screen density. The bitmap goes into a static field of AppLaunch, where
        // other screens can reach it.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        AppLaunch.icon_gray_w =  BitmapFactory.decodeResource(getResources(), R.drawable.gray_w, options);

        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);

        // Only fetched here; updates are requested from onResume through startListening.
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        setContentView(R.layout.activity_main_app_window);
        findView();
        initView();

        // Runs after every commit or pop that changes the back stack and sets
        // currentLoadedFragment to the tag of whatever now sits in fl_center. A fragment added
        // without a tag would leave null here and break the later string comparisons.
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {


                Fragment fr = getFragmentManager().findFragmentById(R.id.fl_center);
                if ( fr != null) {
                    currentLoadedFragment = fr.getTag();

                    // When the stack returns to MainFragment, its onResume is called by hand.
                    // addFragment only hides and shows fragments, which does not move them through
                    // the lifecycle, so this call is the only resume MainFragment gets on return.
                    if (currentLoadedFragment.equalsIgnoreCase("MainFragment")) {
                        fr.onResume();
                    }
                }
            }
        });


        //setup ui
        setUpAppUI();
        // Configures the PinIt library with the partner id held in AppLaunch and turns off its
        // debug mode before any screen can use it.
        PinIt.setPartnerId(AppLaunch.pinterest_id);
        PinIt.setDebugMode(false);

        // The weekly payload is queued on every create, scoped to the current center code if
        // setUpAppUI has just set one.
        downloadInBackGround("westfield_weekly");

    }
    @Override
    protected void onDestroy() {
        // removeUpdates is a no-op when nothing is registered, so repeating the onPause removal
        // here has no further effect.
        super.onDestroy();
        stopListening();
    }


    @Override
    protected void onPause() {
        // Teardown mirrors onResume: tracking is paused, then the connectivity receiver and
        // location updates registered in onResume are released. unregisterReceiver throws if the
        // receiver is not registered, and pairing it with registerReceiver in onResume is what
        // keeps that from happening.
        TealiumHelper.onPause(this);
        super.onPause();
        unregisterReceiver(networkStateReceiver);
        stopListening();
    }

    @Override
    protected void onResume() {
        // On every resume the saved center is checked against the database. If the stored code no
        // longer matches a center (getCenter_code is null), the in-memory center is cleared and
        // setUpAppUI reroutes to selection. Exceptions are logged so that the listeners below are
        // still registered.
        super.onResume();
        try {

            AppLaunch.Logger("CURRENT_CENTER" , "ON RESUME");
            // Mode 0 is MODE_PRIVATE; setUpAppUI reads this same "currentCenter" file and
            // onCenterDownloaded writes it.
            SharedPreferences sp = getSharedPreferences("currentCenter", 0);
            String currentCenterCode = sp.getString("centerCode", "");
            sp.getString("forecastUpdate", "");

            Center check_center = AppLaunch.db.getCenter(currentCenterCode ,null);

            AppLaunch.Logger("CURRENT_CENTER" , currentCenterCode + " FROM DB " +  check_center.getCenter_code());

            if (check_center.getCenter_code() == null) {
                AppLaunch.currentCenter = null;
                setUpAppUI();
            }

        } catch (Exception e) {
            AppLaunch.Logger("Exception e" , "Exception e : " + e.getMessage());
        }

        // Sits outside the try, so app rules are fetched even when the center lookup fails.
        AppLaunch.getAppRules();

        registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Asks for a fresh location fix; onLocationChanged removes the listener after the first
        // fix, so each resume normally yields one update.
        startListening();

        TealiumHelper.onResume(this, null);


    }

    @Override
    protected void onPostResume() {
        // Decides which payloads to refresh once the activity is fully resumed, then schedules a
        // reload of MainFragment.
        super.onPostResume();


        Center lastUpdates = null;

        try {
            // A cold start already queued it in onCreate; a later resume fetches it again.
            if (!AppLaunch.downloadQueList.contains("westfield_weekly")) {
                downloadInBackGround("westfield_weekly");
            }
            AppLaunch.Logger("SET_DOWNLOAD" , "westfield_weekly ~~~~~~ -> " + AppLaunch.MinutesSince(lastUpdates.getLast_centers_update())+ " > " + AppLaunch.payloads_refresh_rate);

        } catch (Exception e) {
            AppLaunch.Logger("Exception e" , "Exception e : " + e.getMessage());
        }


        // Kept in a separate try from the weekly download, so a failure there does not skip the
        // center and forecast checks.
        try {

            AppLaunch.Logger("CHECK", "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ CENTER INFORMATION ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");

            // With a center set, its timestamps are fetched and the center payload is downloaded
            // again when MinutesSince of the offers update exceeds payloads_refresh_rate; for
            // example 90 against a rate of 60 queues the download, and 30 does not.
            if ( AppLaunch.currentCenter  != null && AppLaunch.currentCenter.getCenter_code() != null ) {

                lastUpdates = AppLaunch.getCenterLastUpdates(AppLaunch.currentCenter.getCenter_code());

                AppLaunch.Logger("SET_DOWNLOAD" , "getLast_centers_update() ~~~~~~ -> " + AppLaunch.MinutesSince(lastUpdates.getLast_centers_update())+ " > " + AppLaunch.westfield_weekly_refresh_rate);
                AppLaunch.Logger("SET_DOWNLOAD" , "getLast_offers_update() ~~~~~~ -> " + AppLaunch.MinutesSince(lastUpdates.getLast_offers_update())+ " > " +  AppLaunch.forecast_refresh_rate);
                AppLaunch.Logger("SET_DOWNLOAD" , "getLast_categories_update() ~~~~~~ -> " + AppLaunch.MinutesSince(lastUpdates.getLast_categories_update()) + " > " +  AppLaunch.payloads_refresh_rate);
                AppLaunch.Logger("SET_DOWNLOAD" , "getLast_hours_update() ~~~~~~ -> " + AppLaunch.MinutesSince(lastUpdates.getLast_hours_update()) + " > " +  AppLaunch.payloads_refresh_rate);

                if ( AppLaunch.MinutesSince(lastUpdates.getLast_offers_update()) > AppLaunch.payloads_refresh_rate) {
                    downloadInBackGround(AppLaunch.currentCenter.getCenter_code());

                }


            } else {

                // Without a center the empty code is passed so the forecast timestamp below can
                // still be checked.
                lastUpdates = AppLaunch.getCenterLastUpdates("");
            }

            // The forecast is fetched under the "center_forcast" path when its timestamp exceeds
            // forecast_refresh_rate; a null lastUpdates skips the check.
            if (lastUpdates != null && AppLaunch.MinutesSince(lastUpdates.getLast_forcast_update()) > AppLaunch.forecast_refresh_rate) {

                downloadInBackGround("center_forcast");
            }


        } catch (Exception e) {
            AppLaunch.Logger("Exception e" , "Exception e : " + e.getMessage());
        }

        // Posted on the main thread. mCenterFragment is read when the task runs 1500 ms later, not
        // when it is posted, so a fragment created in between is the one that gets reloaded.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (mCenterFragment != null) {
                    mCenterFragment.reloadMe();
                }
            }
        }, 1500);


    }



    /*   ##########################  Private Methods  ##########################################  */
    public void lockSwipe(boolean lock) {
        // Sets the sliding menu's swipe flag directly. setUpAppUI also clears it at its start and
        // sets it while the center selector is forced.
        mSlidingMenu.lockSwipe = lock;
    }
    //sets up UI and directs to proper screen depending on if a center is set and payloads are downloaded
    private void setUpAppUI() {

        AppLaunch.Logger("SET_" , "************************************** SETUP UI ************************************************");
        // Swipe is unlocked first; only the no-location selector path below locks it again.
        mSlidingMenu.lockSwipe = false;

        /******* get users current centre from disk **********/
        SharedPreferences sp = getSharedPreferences("currentCenter", 0);
        // An empty string is the default for both keys and means no center or forecast time has
        // been saved.
        String currentCenterCode = sp.getString("centerCode", "");
        String lastForecastUpdate = sp.getString("forecastUpdate", "");

        // The saved code is checked against the database. If the lookup has no code, the saved
        // values are treated as empty, which sends the flow down the no-center branch below.
        Center check_center = AppLaunch.db.getCenter(currentCenterCode ,null);

        AppLaunch.Logger("CURRENT_CENTER" , currentCenterCode + " FROM DB " +  check_center.getCenter_code());



        if (check_center.getCenter_code() == null) {
            currentCenterCode = "";
            lastForecastUpdate = "";
            AppLaunch.currentCenter = null;
        }


        /******* see if forecast needs update **********/

        if (AppLaunch.currentCenter != null && !lastForecastUpdate.isEmpty()) {
            Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

            // Forecast rule: with a center and a recorded forecast time, the forecast is
            // downloaded again when getDateDifference of the offers update is positive, or when
            // the hours since Last_hours_update_hour exceed forecast_refresh_rate. Each download
            // uses a new Downloader tied to this window.
            int offers_dif = AppLaunch.getDateDifference(AppLaunch.currentCenter.getLast_offers_update());

            if (offers_dif > 0) {
                Downloader downloader = new Downloader();
                downloader.mainAppWindow = this;
                downloader.downLoadPayload("center_forcast", null);
            } else if (AppLaunch.getHoursDiffrence(AppLaunch.Last_hours_update_hour) > AppLaunch.forecast_refresh_rate) {
                Downloader downloader = new Downloader();
                downloader.mainAppWindow = this;
                downloader.downLoadPayload("center_forcast", null);
            }

        } else {
            // With no center, or no saved forecast time, the forecast is always fetched.
            Downloader downloader = new Downloader();
            downloader.mainAppWindow = this;
            downloader.downLoadPayload("center_forcast", null);
        }



        /******* see if centre choosen **********/

        if (currentCenterCode.isEmpty()) {
            //no centre selected


            if (AppLaunch.currentUserLocation != null) {
                // No saved center but a known location: the nearest center in the database becomes
                // the current one.
                AppLaunch.Logger("CENTER" , "LAT: " +AppLaunch.currentUserLocation.getLatitude());
                AppLaunch.currentCenter = AppLaunch.db.getCenter(null, AppLaunch.currentUserLocation);

                // If getDateDifference of the offers timestamp is positive, the user goes through
                // CenterDownloaderFragment. Otherwise MainFragment is shown directly, after a
                // payload refresh if one is due.
                int show_center_page = AppLaunch.getDateDifference(AppLaunch.currentCenter.getLast_offers_update());
                if (show_center_page > 0) {
                    onCenterSelected(AppLaunch.currentCenter);

                } else {

                    //check if payloads needs update
                    if (AppLaunch.getHoursDiffrence(AppLaunch.Last_offers_update_hour) > AppLaunch.payloads_refresh_rate) {
                        // Downloads the current center's payload when the hours since the last
                        // offers update exceed payloads_refresh_rate; the UI is shown without
                        // waiting for it.
                        Downloader downloader = new Downloader();
                        downloader.mainAppWindow = this;
                        downloader.downLoadPayload(AppLaunch.currentCenter.getCenter_code(), null);
                        AppLaunch.Logger("DOWNLOAD" , "DOWNLAODING");
                    }

                    // The left menu and MainFragment are committed in one transaction so both
                    // panes change together. executePendingTransactions runs it now, so the stack
                    // matches currentLoadedFragment before the method returns.
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    LeftFragment mLeftFragment = new LeftFragment();
                    transaction.replace(R.id.fl_left, mLeftFragment);

                    // On this path an existing MainFragment is reused rather than recreated.
                    if (mCenterFragment == null) {
                        mCenterFragment = new MainFragment();
                    }

                    currentLoadedFragment = mCenterFragment.getClass().getSimpleName();
                    transaction.replace(R.id.fl_center, mCenterFragment, mCenterFragment.getClass().getSimpleName());
                    // The entry is named after the class so that addFragment and loadModule can
                    // pop back to it by name.
                    transaction.addToBackStack(mCenterFragment.getClass().getSimpleName());
                    transaction.commit();
                    getFragmentManager().executePendingTransactions();
                }
            } else {

                //manually pick centre
                CenterSelectorFragment fragIn = new CenterSelectorFragment();
                // No center and no location: the selector is forced, with swipe locked and its
                // close button hidden, so the menu cannot be reached until a center is picked.
                mSlidingMenu.lockSwipe = true;
                fragIn.showCloseBtn = false;

                currentLoadedFragment = fragIn.getClass().getSimpleName();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                // Replaced without a back stack entry, so there is nothing under it to pop to;
                // onBackPressed also ignores back on this screen while no center is set.
                transaction.replace(R.id.fl_center, fragIn, fragIn.getClass().getSimpleName());
                transaction.commit();
                getFragmentManager().executePendingTransactions();
            }

        } else {

            // Saved-center path: the center is loaded and the app menu refreshed for it before the
            // next screen is chosen.
            AppLaunch.currentCenter = AppLaunch.db.getCenter(currentCenterCode, null);
            AppLaunch.db.getAppMenu();

            /******* centre window ***********/
            int show_centre = AppLaunch.getDateDifference(AppLaunch.currentCenter.getLast_offers_update());
            // Same rule as the location path: a positive difference goes to the downloader, zero
            // or negative goes to MainFragment.
            AppLaunch.Logger("SELECTED" , currentCenterCode + " _ 2 DIFF " + show_centre);

            if ( show_centre > 0) {
                onCenterSelected(AppLaunch.currentCenter);
            } else {

                //check if payloads needs update
                if (AppLaunch.getHoursDiffrence(AppLaunch.Last_offers_update_hour) > AppLaunch.payloads_refresh_rate) {
                    Downloader downloader = new Downloader();
                    downloader.mainAppWindow = this;
                    downloader.downLoadPayload(AppLaunch.currentCenter.getCenter_code(), null);
                    AppLaunch.Logger("DOWNLOAD" , "DOWNLAODING");

                }


                try {
                    // Popping with a null name and POP_BACK_STACK_INCLUSIVE clears every entry, so
                    // the new MainFragment becomes the only root. IllegalStateException, thrown
                    // once state has been saved, and any other exception are ignored.
                    getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } catch (java.lang.IllegalStateException f) {

                } catch ( Exception e) {

                }


                try {

                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    LeftFragment mLeftFragment = new LeftFragment();
                    transaction.replace(R.id.fl_left, mLeftFragment);


                    // A new MainFragment is always created here, replacing the instance held in
                    // the field.
                    mCenterFragment = new MainFragment();



                    currentLoadedFragment = mCenterFragment.getClass().getSimpleName();
                    transaction.replace(R.id.fl_center, mCenterFragment, mCenterFragment.getClass().getSimpleName());
                    transaction.addToBackStack(mCenterFragment.getClass().getSimpleName());

                    transaction.commit();
                    // Exceptions from this commit are swallowed, so a failed commit leaves the
                    // previous screen in place.
                    getFragmentManager().executePendingTransactions();

                } catch (java.lang.IllegalStateException f) {

                } catch ( Exception e) {

                }


            }

        }


        //send current center code
        if (AppLaunch.currentCenter != null ) {
            // Only updated when a center is set.
            currentLoadedCenter = AppLaunch.currentCenter.getCenter_code();
        }

    }

    private void findView() {
        // Must run before initView and setUpAppUI, which both use mSlidingMenu.
        mSlidingMenu = (SlidingMenu) findViewById(R.id.sm);
    }

    //restart fragment on app resume || app pause
    public void fragmentRestarter(Boolean start) {


        // Only three tags are handled: MovieDetailsFragment, GettingHereFragment and
        // MallMapFragment1. The fragment is found by the current tag and its lifecycle methods are
        // called directly: onResume when start is true, and onPause only while it is still
        // resumed. The guard and its 750 ms reset keep a burst of calls from restarting it more
        // than once.
        if (currentLoadedFragment != null && !restartingFrag) {

            if (currentLoadedFragment.equalsIgnoreCase("MovieDetailsFragment") || currentLoadedFragment.equalsIgnoreCase("GettingHereFragment") || currentLoadedFragment.equalsIgnoreCase("MallMapFragment1")) {

                restartingFrag = true;
                AppLaunch.Logger("LOGGER", "fragmentRestarter");
                Fragment prev_fragment = getFragmentManager().findFragmentByTag(currentLoadedFragment);



               if (start) {

                   prev_fragment.onResume();

               } else if (prev_fragment.isResumed()) {

                   prev_fragment.onPause();
               }

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        restartingFrag = false;
                    }
                }, 750);


            }

        }
    }

    private void initView() {
        // Both frames are inflated without a parent and handed to the sliding menu along with the
        // shader view; 210 is passed through as given.
        View leftView = View.inflate(this, R.layout.frame_left, null);
        View centerView = View.inflate(this, R.layout.frame_center, null);
        RelativeLayout main_shader = ((RelativeLayout) centerView.findViewById(R.id.activity_main_shadder));
        // The shader starts fully transparent until dimmShowShadder changes it.
        main_shader.setAlpha(0);
        mSlidingMenu.setView(leftView, centerView, 210, main_shader);
    }

    public void shadderVisiable(boolean visible) {
        // Before the shader changes, the soft keyboard is hidden for the focused view; with no
        // focused view that step is skipped.
        View view = this.getCurrentFocus();
        //hide sof keyboard
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

//show shader

        mSlidingMenu.dimmShowShadder(visible);
    }

    //menu controller
    public void toggleLeftMenu() {
        // Delegates to the sliding menu; onBackPressed and the delayed task in loadModule both
        // call this.
        mSlidingMenu.showLeftViewToogle();
    }


    //handles adding fragment to stack
    public void addFragment(Fragment fragIn, Fragment fragOut) {
        // Pushes fragIn onto the center pane, keyed by its simple class name. If the stack already
        // has an entry with that name, the stack is popped back to it and the existing instance is
        // shown; the new fragIn is never attached. Only when no such entry exists is fragIn added
        // on top of a hidden fragOut.
        FragmentManager fm = this.getFragmentManager();


        // fragIn is the same class as the current fragment, so the call is dropped and repeated
        // menu taps do not stack duplicates.
        if (currentLoadedFragment.equalsIgnoreCase(fragIn.getClass().getSimpleName())) {
            AppLaunch.Logger("DOUBLE", "STOP");
        } else {

            try {

                if (fragIn.getClass().getSimpleName().equalsIgnoreCase("MainFragment")) {
                    // MainFragment is the root, so an asynchronous pop to its entry returns to it
                    // without adding a second copy; flag 0 keeps the named entry on the stack.
                    fm.popBackStack(fragIn.getClass().getSimpleName(), 0);
                } else {
                    // Returns true when an entry named after fragIn's class exists and was popped
                    // to. With the stack [MainFragment, OffersListFragment, GiftCardsFragment] and
                    // an OffersListFragment as fragIn, GiftCardsFragment is popped and the old
                    // offers screen returns.
                    boolean fragmentPopped = fm.popBackStackImmediate(fragIn.getClass().getSimpleName(), 0);
                    if (!fragmentPopped) {

                        FragmentTransaction transaction = fm.beginTransaction();

                        // Enter and exit animations, followed by the reverse pair that plays when
                        // this transaction is popped.
                        transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);

                        if (fragOut != null) {
                            transaction.addToBackStack(fragOut.getClass().getSimpleName());
                            // fragOut is hidden rather than removed, so it keeps its state and is
                            // shown again when this transaction is popped.
                            transaction.hide(fragOut);
                        } else {

                            AppLaunch.Logger("Exception e", "Exception e : fragOut IS null");
                        }

                        transaction.add(R.id.fl_center, fragIn, fragIn.getClass().getSimpleName());
                        // The entry is named after fragIn so later pops and getTealiumFullPath can
                        // find it by name.
                        transaction.addToBackStack(fragIn.getClass().getSimpleName());

                        transaction.commit();
                        // Runs the transaction at once, so the back stack listener updates
                        // currentLoadedFragment before the caller continues; code 200 in
                        // loadModule looks the fragment up by tag right after this call.
                        fm.executePendingTransactions();
                    }

                }



            } catch ( Exception e) {
                // Any failure, including IllegalStateException once state is saved, is logged and
                // the screen stays as it was.
                AppLaunch.Logger("Exception e", "Exception e : " + e.getMessage());

            }

        }
    }


    /**
     * Shows a two-button prompt before a call: btn1Title only closes it, and btn2Title closes it
     * and starts ACTION_CALL for number. When extra is non-null, the path "/extra/make_call" is
     * first passed to getTealiumFullPath, which reports a call event based on the current screen.
     */
    public void makeCall(final String number , String message, String btn1Title, String btn2Title, String extra ) {

        if (extra != null) {
            //SEND TO TEALIIUM
            getTealiumFullPath("/" + extra + "/make_call");

        }


        final Dialog dialog = new Dialog(this ,R.style.PauseDialog);
        // The title falls back to a fixed name when no center is selected.
        if (AppLaunch.currentCenter == null) {
            dialog.setTitle("WESTFIELD");
        } else {
            dialog.setTitle(AppLaunch.currentCenter.getCenter_name().toUpperCase());
        }
        dialog.setContentView(R.layout.activity_alert_dialog);

        CustomTextView dialog_message = (CustomTextView) dialog.findViewById(R.id.dialog_message);
        dialog_message.setText(message);

        CustomTextView dialog_close = (CustomTextView) dialog.findViewById(R.id.dialog_close);

        CustomTextView dialog_action = (CustomTextView) dialog.findViewById(R.id.dialog_action);
        dialog_action.setVisibility(View.VISIBLE);
        dialog_action.setText(btn2Title);
        dialog_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                try {
                    // ACTION_CALL places the call directly instead of opening the dialer. If no
                    // activity can handle it, the ActivityNotFoundException is logged and nothing
                    // else happens.
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + number));
                    startActivity(callIntent);
                } catch (ActivityNotFoundException activityException) {
                    Log.e("CALL", "Call failed", activityException);
                }
            }
        });

        dialog_close.setText(btn1Title);
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
            }
        });
        dialog.show();



    }
    //loads main modules from left menu
    public void loadModule(int menuItemPOS, boolean withToggle, boolean isRoot) {

        // Maps a menu code to a fragment. When isRoot is true and MainFragment exists, the stack
        // is first popped back to MainFragment and its list is scrolled to the top, so the module
        // opens directly above the home screen. Codes not listed below leave the stack alone, and
        // withToggle toggles the left menu 170 ms later.
        fragmentIsRoot = isRoot;

        FragmentManager fm = this.getFragmentManager();
        MainFragment mainFrag = (MainFragment) fm.findFragmentByTag("MainFragment");

            // App rules are refreshed on every module load, before any fragment changes.
            AppLaunch.updateAppRules();
        if (mainFrag != null && isRoot ) {
            try {
                    // Flag 0 keeps MainFragment's own entry; exceptions are ignored so the module
                    // below still loads.
                    fm.popBackStackImmediate(mainFrag.getTag(), 0);

                    mainFrag.getListView().smoothScrollToPosition(0);
                } catch (java.lang.IllegalStateException f) {

                } catch (Exception e) {

                }

        }



        // Some codes share a screen: 10 and 11 open the store list, 12 and 53 the map, 40 and 42
        // events, and 60 and 61 customer service.
        if (menuItemPOS == 10 || menuItemPOS == 11) {
            StoresRetailerListFragment fragIn = new StoresRetailerListFragment();

            addFragment(fragIn, mainFrag);

        } else if (menuItemPOS == 12 || menuItemPOS == 53) {
            TransTextureFragment fragIn = new TransTextureFragment();
            addFragment(fragIn, mainFrag);

        } else if (menuItemPOS == 13) {
            OffersListFragment fragIn = new OffersListFragment();

            addFragment(fragIn, mainFrag);

        } else if (menuItemPOS == 14) {
            GiftCardsFragment fragIn = new GiftCardsFragment();

            addFragment(fragIn, mainFrag);

        } else if (menuItemPOS == 15) {
            StyleListFragment fragIn = new StyleListFragment();

            addFragment(fragIn, mainFrag);

        } else if (menuItemPOS == 20) {
            StoresRetailerListFragment fragIn = new StoresRetailerListFragment();
            // Code 20 opens the store list filtered to a preset food and drink category built
            // here.
            fragIn.category = new ProductCategory();
            fragIn.category.category_name = "FOOD & DRINKS";
            fragIn.category.category_id = 701;
            fragIn.category.mainCategory = "fooddrinks";

            addFragment(fragIn, mainFrag);

        } else if (menuItemPOS == 41) {

            MoviesListFragment fragIn = new MoviesListFragment();
            addFragment(fragIn, mainFrag);

        } else if (menuItemPOS == 42 || menuItemPOS == 40) {

            EventsListFragment fragIn = new EventsListFragment();
            addFragment(fragIn, mainFrag);

        }  else if (menuItemPOS == 50) {

            CenterDetailFragment fragIn = new CenterDetailFragment();
            // Shows the center currently held in AppLaunch.
            fragIn.viewingCenter = AppLaunch.currentCenter;
            addFragment(fragIn, mainFrag);

        }else if (menuItemPOS == 51) {

            CenterHoursListFragment fragIn = new CenterHoursListFragment();
            addFragment(fragIn, mainFrag);



        } else if (menuItemPOS == 52) {

            // The getting-here screen is pushed over the center detail screen when that screen
            // exists, and over MainFragment otherwise.
            CenterDetailFragment centerDetailFragment = (CenterDetailFragment) fm.findFragmentByTag("CenterDetailFragment");
            GettingHereFragment fragIn = new GettingHereFragment();

            if (centerDetailFragment != null) {
                addFragment(fragIn, centerDetailFragment);
            } else {
                addFragment(fragIn, mainFrag);
            }

        } else if (menuItemPOS == 61 || menuItemPOS == 60) {
            CustomerServiceFragment fragIn = new CustomerServiceFragment();
            addFragment(fragIn, mainFrag);
        }  else if (menuItemPOS == 62) {
            OtherServicesListFragment fragIn = new OtherServicesListFragment();

            addFragment(fragIn, mainFrag);

        } else if (menuItemPOS == 63) {
            ValetParkingFragment fragIn = new ValetParkingFragment();
            addFragment(fragIn, mainFrag);
        }
        else if (menuItemPOS == 90) {

            CenterSelectorFragment fragIn = new CenterSelectorFragment();

            addFragment(fragIn, mainFrag);
        } else if  (menuItemPOS == 99) {

            SettingsListFragment fragIn = new SettingsListFragment();
            addFragment(fragIn, mainFrag);
        } else if  (menuItemPOS == 100) {
            CenterSelectorFragment fragIn = new CenterSelectorFragment();
            // Codes 100 to 104 and 888 open settings pages over SettingsListFragment. If it is not
            // in the manager, fragOut is null and addFragment adds the page without hiding
            // anything.
            addFragment(fragIn, fm.findFragmentByTag("SettingsListFragment"));
        } else if  (menuItemPOS == 101) {
            AboutWestfield fragIn = new AboutWestfield();
            addFragment(fragIn,  fm.findFragmentByTag("SettingsListFragment"));
        } else if  (menuItemPOS == 102) {
            TermsOfUse fragIn = new TermsOfUse();
            addFragment(fragIn,  fm.findFragmentByTag("SettingsListFragment"));
        } else if  (menuItemPOS == 103) {
            PrivacyPolicy fragIn = new PrivacyPolicy();
            addFragment(fragIn,  fm.findFragmentByTag("SettingsListFragment"));
        } else if  (menuItemPOS == 104) {
            WestfieldCareers fragIn = new WestfieldCareers();
            addFragment(fragIn,  fm.findFragmentByTag("SettingsListFragment"));
        } else if  (menuItemPOS == 200) {

            WebViewWindow fragIn = new WebViewWindow();
            // Web content is pushed over whichever fragment is current, found through
            // currentLoadedFragment.
            Fragment prev_fragment = getFragmentManager().findFragmentByTag(currentLoadedFragment);
            addFragment(fragIn, prev_fragment);
            // If addFragment popped back to an existing WebViewWindow, the new instance was never
            // attached, so the one found by tag is used and the URL loads into the visible
            // fragment.
            Fragment shown = fm.findFragmentByTag(fragIn.getClass().getSimpleName());
            if (shown instanceof WebViewWindow) {
                fragIn = (WebViewWindow) shown;
            }
            fragIn.loadUrl(webViewUrl);


        }  else if  (menuItemPOS == 300) {

            CenterContentInjectionView fragIn = new CenterContentInjectionView();
            Fragment prev_fragment = getFragmentManager().findFragmentByTag(currentLoadedFragment);
            addFragment(fragIn, prev_fragment);
            // The URL goes to the new CenterContentInjectionView instance whether or not
            // addFragment attached it.
            fragIn.loadUrl(webViewUrl);

        } else if  (menuItemPOS == 888) {
            AcknowledgementFragment fragIn = new AcknowledgementFragment();
            addFragment(fragIn,  fm.findFragmentByTag("SettingsListFragment"));
        }


        if (withToggle) {
            // The toggle is posted on the main thread and runs 170 ms after the fragment change
            // above.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    toggleLeftMenu();
                }
            }, 170);
        }


    }

    /**
     * Builds a page path from the back stack and reports it through TealiumHelper. Each entry name
     * adds a segment: MainFragment adds the center code, known screens add fixed segments, a group
     * of detail and list screens adds nothing, and any other name is added as it stands, then
     * extra is appended. Stack [MainFragment, StoresRetailerListFragment], center code X and extra
     * "/Cafe/make_call" give "/X/shop/all-stores/Cafe/make_call". With no current center, nothing
     * is built or sent and "" is returned.
     */
    public String getTealiumFullPath(String extra) {

        String fullPath = "";

        if (AppLaunch.currentCenter != null && AppLaunch.currentCenter.getCenter_code() != null) {
        // Index 0 is the oldest entry, so the path reads outward from the root screen.
        int stack_count = getFragmentManager().getBackStackEntryCount();

        for (int i = 0; i < stack_count; i++){

            if (getFragmentManager().getBackStackEntryAt(i).getName().equalsIgnoreCase("MainFragment") && AppLaunch.currentCenter != null) {
                 fullPath += "/" + AppLaunch.currentCenter.getCenter_code();
            } else if (getFragmentManager().getBackStackEntryAt(i).getName().equalsIgnoreCase("MainFragment") && AppLaunch.currentCenter == null) {
                fullPath += "/" + getFragmentManager().getBackStackEntryAt(i).getName();
            }  else if (getFragmentManager().getBackStackEntryAt(i).getName().equalsIgnoreCase("StoresRetailerListFragment")) {
                fullPath += "/shop/all-stores";
            } else if (getFragmentManager().getBackStackEntryAt(i).getName().equalsIgnoreCase("StoresRetailerDetail") ||  getFragmentManager().getBackStackEntryAt(i).getName().equalsIgnoreCase("OffersDetailFragment")  ||  getFragmentManager().getBackStackEntryAt(i).getName().equalsIgnoreCase("MapRetailerDetail") || getFragmentManager().getBackStackEntryAt(i).getName().equalsIgnoreCase("EventsListFragment") || getFragmentManager().getBackStackEntryAt(i).getName().equalsIgnoreCase("StylePostFragment") || getFragmentManager().getBackStackEntryAt(i).getName().equalsIgnoreCase("WebViewWindow") || getFragmentManager().getBackStackEntryAt(i).getName().equalsIgnoreCase("CenterDetailFragment")) {
                // these entries add nothing to the path
            } else  if (getFragmentManager().getBackStackEntryAt(i).getName().equalsIgnoreCase("TransTextureFragment")) {
                        fullPath += "/centre-map/wayfinding";
            }  else if (getFragmentManager().getBackStackEntryAt(i).getName().equalsIgnoreCase("OffersListFragment")) {
                        fullPath += "/deals";
            }  else if (getFragmentManager().getBackStackEntryAt(i).getName().equalsIgnoreCase("MoviesListFragment")) {
                        fullPath += "/entertainment/movies";
            } else if (getFragmentManager().getBackStackEntryAt(i).getName().equalsIgnoreCase("MovieDetailsFragment")) {
                    fullPath += "/movie";
            } else if (getFragmentManager().getBackStackEntryAt(i).getName().equalsIgnoreCase("EventsDetailFragment")) {
                    fullPath += "/entertainment/events";
            } else if (getFragmentManager().getBackStackEntryAt(i).getName().equalsIgnoreCase("CenterHoursListFragment")) {
                    fullPath += "/centre-info/centre-hours";
            } else if (getFragmentManager().getBackStackEntryAt(i).getName().equalsIgnoreCase("GettingHereFragment")) {
                    fullPath += "/centre-info/getting-here";
            } else if (getFragmentManager().getBackStackEntryAt(i).getName().equalsIgnoreCase("CustomerServiceFragment")) {
                    fullPath += "/services/customer-service";
            } else if (getFragmentManager().getBackStackEntryAt(i).getName().equalsIgnoreCase("ValetParkingFragment")) {
                    fullPath += "/services/valet-parking";
            } else if (getFragmentManager().getBackStackEntryAt(i).getName().equalsIgnoreCase("SettingsListFragment")) {
                    fullPath += "/settings";
            } else if (getFragmentManager().getBackStackEntryAt(i).getName().equalsIgnoreCase("AboutWestfield")) {
                    fullPath += "/about_westfield";
            } else if (getFragmentManager().getBackStackEntryAt(i).getName().equalsIgnoreCase("WestfieldCareers")) {
                    fullPath += "/westfield_careers";
            } else if (getFragmentManager().getBackStackEntryAt(i).getName().equalsIgnoreCase("PrivacyPolicy")) {
                fullPath += "/privacy_policy";
            } else if (getFragmentManager().getBackStackEntryAt(i).getName().equalsIgnoreCase("TermsOfUse")) {
                fullPath += "/terms_of_use";
            } else if (getFragmentManager().getBackStackEntryAt(i).getName().equalsIgnoreCase("AcknowledgementFragment")) {
                fullPath += "/mit";
            } else if (getFragmentManager().getBackStackEntryAt(i).getName().equalsIgnoreCase("OtherServicesListFragment")) {

                fullPath += "/services/other-services";
            } else if (getFragmentManager().getBackStackEntryAt(i).getName().equalsIgnoreCase("GiftCardsFragment")) {
                fullPath += "/shop/gift-cards";
            } else if (getFragmentManager().getBackStackEntryAt(i).getName().equalsIgnoreCase("StyleListFragment")) {
                fullPath += "/style";
            } else if (getFragmentManager().getBackStackEntryAt(i).getName().equalsIgnoreCase("CenterFeedback")) {
                fullPath += "/centre-info/feed_back";
            }
            else if (getFragmentManager().getBackStackEntryAt(i).getName().equalsIgnoreCase("CenterSelectorFragment")) {
                fullPath += "/mywestfield/center-selector";
            }


else {

fullPath += "/" + getFragmentManager().getBackStackEntryAt(i).getName();
}

        }

        if ( extra != null ) {
            // Every "//" in extra becomes "/", so an extra built as "/" plus a value that starts
            // with "/" still yields a single separator.
            fullPath += extra.replace("//", "/");
        }


        // The page path is always included; event fields are added only for make_call, share and
        // buy-ticket extras.
        Map<String, String> data = new HashMap<>(1);
        data.put("wfld_page_path", fullPath);


            if (extra != null && extra.endsWith("make_call")) {


                // The call category comes from the path. centre-info and valet-parking use the
                // center code as label, and all-stores uses the store name left after removing "/"
                // and "make_call" from extra, so "/Cafe/make_call" gives "Cafe". When no case
                // matches, only the path is sent as the event.
                if (fullPath.contains("centre-info")) {
                    data.put("wfld_event_category", "centre-info");
                    data.put("wfld_event_action", "call-center");
                    data.put("wfld_event_label", AppLaunch.currentCenter.getCenter_code());

                } else if (fullPath.contains("valet-parking")) {
                    data.put("wfld_event_category", "valet-parking");
                    data.put("wfld_event_action", "call-valet");
                    data.put("wfld_event_label", AppLaunch.currentCenter.getCenter_code());

                } else if (fullPath.contains("all-stores")) {
                    data.put("wfld_event_category", "shop");
                    data.put("wfld_event_action", "call-store");
                    String store_name = extra.replace("/", "").replace("make_call","");
                    data.put("wfld_event_label", store_name);

                }

                TealiumHelper.trackEvent(data);

            } else if (extra != null && extra.contains("/share/")) {

                data.put("wfld_event_category", "social");
                data.put("wfld_event_action", "share");
                // Slashes are removed first and then "share", so "/share/email" becomes "email".
                String share_via = extra.replace("/", "").replace("share","");
                data.put("wfld_event_label", share_via);

                TealiumHelper.trackEvent(data);
            } else if (extra != null && extra.contains("/buy-ticket/")) {
                data.put("wfld_event_category", "entertainment");
                data.put("wfld_event_action", "buy-ticket");
                // "/buy-ticket/123" becomes "123" by the same stripping.
                String movie_id = extra.replace("/", "").replace("buy-ticket", "");
                data.put("wfld_event_label", movie_id);
                TealiumHelper.trackEvent(data);

            } else {
                // Any other extra, or none at all, is reported as a page view instead of an event.
                TealiumHelper.trackView(data);
            }

            AppLaunch.Logger("TEALIUM PATH" , data.toString());
        }


        return fullPath;
    }



    /*   ##########################  Subclasses and Interfaces  ##########################################  */

    @Override
    public void onBackPressed() {

        // super is never called, so the back key never finishes the activity; it either pops a
        // screen or toggles the left menu.
        AppLaunch.Logger("currentLoadedFragment", "FRAG : " + currentLoadedFragment);

        // While no center is set, back is ignored on the center detail and selector screens, so
        // the user stays there until a center is chosen.
        if (AppLaunch.currentCenter != null || (!currentLoadedFragment.equalsIgnoreCase("CenterDetailFragment") && !currentLoadedFragment.equalsIgnoreCase("CenterSelectorFragment"))) {
            // Pops only with at least two entries and MainFragment not showing. At the root, back
            // toggles the left menu and hides the keyboard instead.
            if (getFragmentManager().getBackStackEntryCount() >= 2 && ! currentLoadedFragment.equalsIgnoreCase("MainFragment")) {

                popBackCStack();

            } else {
                toggleLeftMenu();


                try {

                    View view = this.getCurrentFocus();
                    //hide soft keyboard
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view != null ? view.getWindowToken() : null, InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                } catch ( Exception e ) { }



            }

        }

    }

    public void popBackCStack() {
        // The count check keeps the last entry, so the root screen is never popped off.
        if( getFragmentManager().getBackStackEntryCount() > 1 ) {
            getFragmentManager().popBackStackImmediate();
        }

        try {

            View view = this.getCurrentFocus();
            //hide soft keyboard
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view != null ? view.getWindowToken() : null, InputMethodManager.HIDE_NOT_ALWAYS);
            }

        } catch ( Exception e ) { }


    }
    /**
     * Switches the in-memory center without touching the saved preferences. It loads the center
     * through the application object, refreshes the app menu and reloads MainFragment if present.
     * The left menu is rebuilt in a transaction kept off the back stack, so back never brings the
     * old menu back; the commit runs asynchronously.
     */
    public void switchCenters(String center_code) {


        AppLaunch.Logger("SWITCH" , "CODE : " + center_code);

        AppLaunch appLaunch = (AppLaunch)getApplication();
        AppLaunch.currentCenter = appLaunch.getCenter(center_code);
        AppLaunch.db.getAppMenu();



        MainFragment mainFragment = (MainFragment)getFragmentManager().findFragmentByTag("MainFragment");
        if (mainFragment != null) {
            mainFragment.reloadMe();
        }


        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        LeftFragment mLeftFragment = new LeftFragment();
        transaction.replace(R.id.fl_left, mLeftFragment);


        transaction.disallowAddToBackStack();
        transaction.commit();

    }

    private void startListening() {
        // Uses the first provider found in getAllProviders, in the order GPS, network, passive; a
        // minimum time and distance of 0 asks for every update. If none is present, no listener is
        // registered.
        if (mLocationManager != null) {
            // Register the listener with the Location Manager to receive location

            if (mLocationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
            } else if (mLocationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {

                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
            } else if (mLocationManager.getAllProviders().contains(LocationManager.PASSIVE_PROVIDER)) {
                mLocationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0, this);

            }
        }
    }

    private void stopListening() {
        // Called from onPause and onDestroy.
        if (mLocationManager != null)
            mLocationManager.removeUpdates(this);
    }


    //LISTEN TO CHANGES IN LOCATION
    @Override
    public void onLocationChanged(Location location) {


        // The fix is stored globally, and the nearest center from the database is kept in
        // AppLaunch.nearestCenter, apart from currentCenter; setUpAppUI reads currentUserLocation
        // when no center is saved.
        AppLaunch.currentUserLocation = location;

        if (AppLaunch.currentUserLocation != null) {

            AppLaunch.nearestCenter = AppLaunch.db.getCenter(null, AppLaunch.currentUserLocation);
            String str = "";
            str += "Time: " + location.getTime() + "\n";
            str += "\tLatitude:  " + location.getLatitude() + "\n";
            str += "\tLongitude: " + location.getLongitude() + "\n";
            str += "\tAccuracy:  " + location.getAccuracy() + "\n";

            if (mLocationManager != null && location != null) {

                // Updates stop after the first fix, and startListening asks again on the next
                // onResume.
                mLocationManager.removeUpdates(this);

                }
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onCenterSelected(Center center) {
        // Shows CenterDownloaderFragment for center in the center pane. It replaces the pane
        // without a back stack entry and commits allowing state loss, so it works even from
        // callbacks that arrive after state is saved. Any entry named after the downloader is then
        // popped inclusively, and pending transactions run at once.
        CenterDownloaderFragment fragIn = new CenterDownloaderFragment();
        fragIn.viewingCenter  = center;
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);
        transaction.replace(R.id.fl_center, fragIn, fragIn.getClass().getSimpleName());
        transaction.disallowAddToBackStack();
        transaction.commitAllowingStateLoss();
        try {
            getFragmentManager().popBackStackImmediate(fragIn.getTag(),FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (java.lang.IllegalStateException f) {

        }
        getFragmentManager().executePendingTransactions();


    }

    //CALLBACKES FROM DOWNLOADER FRAGMENT
    @Override
    public void onCenterDownloaded(Center center) {

        // Removes the downloader screen, saves the new center and rebuilds the UI; the previous
        // code, if one was saved, is kept as recentCenterCode.
        Fragment frag = getFragmentManager().findFragmentByTag("CenterDownloaderFragment");
        if (frag != null) {

            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);
            transaction.remove(frag);
            transaction.disallowAddToBackStack();
            transaction.commitAllowingStateLoss();
            getFragmentManager().executePendingTransactions();


        }
        SharedPreferences sp = getSharedPreferences("currentCenter", 0);
        SharedPreferences.Editor ed = sp.edit();
        String currentCenterCode = sp.getString("centerCode", "");
        if (!currentCenterCode.isEmpty()) {
            ed.putString("recentCenterCode", currentCenterCode);
        }
        // commit writes synchronously, and it must come before setUpAppUI, which reads centerCode
        // back from the same preferences to choose the next screen.
        ed.putString("centerCode", center.getCenter_code());
        ed.putString("centerName", center.getCenter_name());
        ed.commit();
        setUpAppUI();

        if (AppLaunch.currentCenter != null && AppLaunch.currentCenter.getCenter_code() != null) {

            // Added to local history only if setUpAppUI ended with a center that has a code.
            AppLaunch.dbLocal.setUserCenterHistory(AppLaunch.currentCenter.getCenter_code(), AppLaunch.currentCenter.getCenter_name());

        }

    }



    /**
     * Starts a payload download for urlPath with a new Downloader tied to this window, scoped to
     * the current center's code when one is set and to null otherwise.
     */
    public void downloadInBackGround(String urlPath) {


        Downloader downloader = new Downloader();
        downloader.mainAppWindow = this;
        if (AppLaunch.currentCenter != null && AppLaunch.currentCenter.getCenter_code() != null) {
            downloader.downLoadPayload(urlPath,AppLaunch.currentCenter.getCenter_code());

        } else {
            downloader.downLoadPayload(urlPath,null);
        }
    }





        /**
         * The connectivity callbacks only set the global online flag; when the network returns,
         * the downloader fragment is logged if one is found.
         */
        @Override
    public void networkAvailable() {

        AppLaunch.onlineStatus = "online";
        AppLaunch.Logger("CONNECTIVITY", AppLaunch.onlineStatus);

        if (currentLoadedFragment != null) {

            Fragment currentFrag = getFragmentManager().findFragmentByTag("CenterDownloaderFragment");
            if ( currentFrag != null) {
                AppLaunch.Logger("CONNECTIVITY", currentFrag.getClass().getSimpleName());
            }

        }

    }

    @Override
    public void networkUnavailable() {
        AppLaunch.onlineStatus = "offline";
        AppLaunch.Logger("CONNECTIVITY", AppLaunch.onlineStatus);
    }

    //Dialogs prompt user to check network connections
    public void needInternetDialog(boolean withPop) {

        // Shows a one-button notice that a connection is needed. With withPop, the dismiss
        // listener pops one screen off the stack; dismissal by OK, by the back key or by a tap
        // outside all trigger it, so the user always leaves the screen that needed the data.
        final Dialog dialog = new Dialog(this ,R.style.PauseDialog);

        if (AppLaunch.currentCenter != null && AppLaunch.currentCenter.getCenter_name() != null) {
            dialog.setTitle(AppLaunch.currentCenter.getCenter_name().toUpperCase());
        } else {
            dialog.setTitle("WESTFIELD");
        }

        dialog.setContentView(R.layout.activity_alert_dialog);

        CustomTextView dialog_message = (CustomTextView) dialog.findViewById(R.id.dialog_message);
        dialog_message.setText("Sorry, an internet connection is required to download additional data.\n\nPlease ensure your device is connected to the internet." );


        CustomTextView dialog_close = (CustomTextView) dialog.findViewById(R.id.dialog_close);
        dialog_close.setText("OK" );
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();


            }
        });

        if (withPop) {

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {

                    popBackCStack();

                }
            });
        }

        dialog.show();





    }


}
