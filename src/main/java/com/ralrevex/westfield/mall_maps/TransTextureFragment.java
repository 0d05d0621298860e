/*
 * Shows a mall floor map and lets the user switch floors, search retailers and tap stores on the
 * map. Two TransTextureView/TouchImageView pairs are used in turn: each floor change builds a new
 * texture view for the idle pair, slides the old image out and the new one in, then drops the old
 * view. Taps are hit-tested against the unit polygons of the current floor's geometry, and a
 * matching retailer opens a detail dialog that can lead to a detail fragment. A column of floor
 * buttons with amenity rows beside it opens and collapses around a selected-floor indicator, and a
 * search field filters a retailer list whose items jump to that store's floor and zoom onto it.
 */
package com.ralrevex.westfield.mall_maps;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.helpers.AmenityIcon;
import com.ralrevex.westfield.helpers.AppIcon;
import com.ralrevex.westfield.helpers.BaseFragment;
import com.ralrevex.westfield.helpers.BaseRelativeLayout;
import com.ralrevex.westfield.helpers.CubicBezierInterpolator;
import com.ralrevex.westfield.helpers.CustomTextView;
import com.ralrevex.westfield.helpers.FloorButton;
import com.ralrevex.westfield.helpers.RetailerDetailDialog;
import com.ralrevex.westfield.helpers.TouchImageView;
import com.ralrevex.westfield.main_app.AppLaunch;
import com.ralrevex.westfield.objects.Floor;
import com.ralrevex.westfield.objects.GeometryPath;
import com.ralrevex.westfield.objects.Retailer;
import com.ralrevex.westfield.stores.StoresSelectorAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Implements OnClickListener and OnDismissListener for the retailer detail dialog: onDismiss
 * clears the selection and onClick opens the retailer detail screen.
 */
public class TransTextureFragment extends BaseFragment implements View.OnClickListener, DialogInterface.OnDismissListener  {
    private BaseRelativeLayout mapMainFrame;
    /**
     * Which pair is active after the last floor change: 1 means mTextureView2/touchImage2 was just
     * built, 0 means mTextureView1/touchImage1. getFloorGeometry flips it on every call, starting
     * from 0, so the first floor loads into pair 2.
     */
    public int currentSurface = 0;
    /**
     * Public so that other classes can reach the two image views; each one is paired with the
     * texture view of the same number.
     */
    public TouchImageView touchImage1 = null;
    public TouchImageView touchImage2 = null;
    /**
     * Floor currently shown. Callers may set it before the view is created, or onCreateView falls
     * back to the first floor in the plan.
     */
    public Floor selectedFloor = null;
    /**
     * Retailer to highlight and zoom to. Set from a map tap, a list pick or by the caller before
     * showing the fragment; cleared when the dialog is dismissed or after the zoom in
     * getFloorGeometry.
     */
    public Retailer selectedRetailer = null;
    public Matrix scaledGemotry = new Matrix();

    private TransTextureView mTextureView1;
    private TransTextureView mTextureView2;
    private FrameLayout maps_container;

    /**
     * Scale taken from the floor and passed to the geometry loader for both axes.
     */
    private float finalScale = 1;
    /**
     * True until the first delayed step of getFloorGeometry runs. It turns that first load into a
     * direct start with no slide animation, and it gives the first load a longer delay before the
     * menu closes.
     */
    private boolean firstDraw = true;

    private ArrayList<Floor> floor_list;
    private ArrayList<GeometryPath> floorGeometry;
    private AppIcon micello_logo;
    private LinearLayout floors_menu_container;
    private LinearLayout floor_services_container;
    private FrameLayout selected_floor_btn;
    private AppIcon selected_floor_icon;
    private CustomTextView selected_floor_title;
    private RetailerDetailDialog mMaterialDialog;

    private Floor currentFloor = null;
    private ArrayList<Retailer> retailersList = new ArrayList<>();
    /**
     * Retailers that back the list adapter. It starts with only the retailers that have a location
     * and a z-level other than -99, and the search watcher rebuilds it on each keystroke.
     */
    private ArrayList<Retailer> searchList = new ArrayList<>();

    private ListView retailersListView;
    private StoresSelectorAdapter storesSelectorAdapter;
    private AppIcon close_retailer_list;
    private EditText inputSearch;

    /**
     * True while the retailer list is shown. It stops a second focus event from opening the list
     * again.
     */
    private boolean listOpen = false;
    /**
     * True while the floor buttons are spread out; closeFloorMenu does nothing while it is false.
     */
    private boolean floorMenuOpen = false;

    /**
     * Loads the floor plan and the retailers (argument 0) from the app object before any view
     * exists, and builds the first search list from them.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        floor_list = appLaunch.getFloorPlan();
        retailersList = appLaunch.getRetailers(0);

        // Only retailers that can be placed on a map are listed at first; that means a geometry
        // location and a z-level other than -99.
        for (Retailer retailer : retailersList) {
            if (retailer.getGeom_location() != null && retailer.getZlevel() != -99) {
                searchList.add(retailer);
            }
        }

        // The name becomes a lowercase path with spaces turned into underscores, for example "Foot
        // Locker" becomes "/foot_locker". String.replace swaps every space, not only the first.
        if(selectedRetailer != null){
            Tealium_Path_Extra = "/"+selectedRetailer.getRetailerName().replace(" ", "_").toLowerCase();
        }

    }
    /**
     * Frees the bitmaps held by both image views, then detaches their drawables. Any exception in
     * this step is caught and ignored, so destruction always completes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // A drawable that is not a BitmapDrawable would throw on the cast; the surrounding
            // catch absorbs that, and the rest of the cleanup is skipped.
            if (touchImage1 != null && touchImage1.getDrawable() != null) {
                Bitmap bitmap = ((BitmapDrawable) touchImage1.getDrawable()).getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                touchImage1.setImageBitmap(null);
                touchImage1.getDrawable().setCallback(null);
                touchImage1.setImageDrawable(null);
                System.gc();
            }

            if (touchImage2 != null && touchImage2.getDrawable() != null) {
                Bitmap bitmap = ((BitmapDrawable) touchImage2.getDrawable()).getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                touchImage2.setImageBitmap(null);
                touchImage2.getDrawable().setCallback(null);
                touchImage2.setImageDrawable(null);
                System.gc();
            }
        }catch (Exception ignore){}
    }
    /**
     * Gives swiping back to the host activity, which onResume turned off so that map pans are not
     * taken as swipes.
     */
    @Override
    public void onPause() {
        super.onPause();
        mainWindowActivity.lockSwipe(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        mainWindowActivity.lockSwipe(true);

        // After 370 ms the floor menu opens by itself, but only when it is not already open and no
        // retailer is waiting to be shown. A pending retailer lets getFloorGeometry handle the
        // menu instead.
        final Handler floorMenuAnimationStart = new Handler();
        floorMenuAnimationStart.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!floorMenuOpen && TransTextureFragment.this.selectedRetailer == null){ openFloorMenu(); }
            }
        }, 370);
    }

    /**
     * Called for a tapped unit. It looks the retailer up by the path's retailer id and stores the
     * result as selectedRetailer, even when that result is null. A null result shows a plain alert
     * naming the unit; otherwise the detail dialog opens with this fragment as its dismiss
     * listener.
     */
    private void getRetailerPopup(final GeometryPath path){

        Retailer retailerData = appLaunch.getRetailer(path.getRetailer_id());
        selectedRetailer = retailerData;

        if(retailerData ==null) {

            // Fallback alert for a unit with no retailer record. It has a single OK button that
            // only dismisses it.
            final Dialog dialog = new Dialog(mainWindowActivity, R.style.PauseDialog);
            dialog.setTitle(AppLaunch.currentCenter.getCenter_name().toUpperCase());
            dialog.setContentView(R.layout.activity_alert_dialog);
            CustomTextView dialog_message = (CustomTextView) dialog.findViewById(R.id.dialog_message);
            dialog_message.setText("Sorry, unable to obtain additional information for " + path.getDisplay_name());
            CustomTextView dialog_close = (CustomTextView) dialog.findViewById(R.id.dialog_close);
            dialog_close.setText("OK");
            dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {

            // Reports the retailer's path, built the same way as in onAttach, before the dialog
            // opens.
            Tealium_Path_Extra = "/"+selectedRetailer.getRetailerName().replace(" ", "_").toLowerCase();
            mainWindowActivity.getTealiumFullPath(Tealium_Path_Extra);

            RectF bound = new RectF();
            path.computeBounds(bound, true);
            // setGetRetailer hands this fragment to the dialog, which links the dialog to this
            // fragment's onClick.
            mMaterialDialog = new RetailerDetailDialog(mainWindowActivity, retailerData);
            mMaterialDialog.setCanceledOnTouchOutside(true)
                    .setOnDismissListener(this).show();
            mMaterialDialog.setGetRetailer(TransTextureFragment.this);
        }

    }

    /**
     * Clears the retailer when the detail dialog closes. With no retailer pending, onResume can
     * open the floor menu again and the delayed zoom in getFloorGeometry is skipped.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        selectedRetailer = null;
    }

    /**
     * Dismisses the current detail dialog, so mMaterialDialog must already have been created by
     * getRetailerPopup. The retailer detail fragment is then added only if selectedRetailer is
     * still set when the check runs; onDismiss is what clears it.
     */
    @Override
    public void onClick(View v) {
        mMaterialDialog.dismiss();

        if (selectedRetailer != null) {
            MapRetailerDetail fragIn = new MapRetailerDetail();
            fragIn.currentRetailer = selectedRetailer;
            mainWindowActivity.addFragment(fragIn, this);
        }
    }

    /**
     * Inflates the layout, wires the map tap handlers, the search field and list, and the floor
     * controls, and loads the first floor. The list starts hidden below the screen.
     * getFloorGeometry runs before the floor buttons are added, so on that first call it finds no
     * buttons to highlight.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapMainFrame = (BaseRelativeLayout) inflater.inflate(R.layout.map_texture_fragment, container, false);
        retailersListView = (ListView) mapMainFrame.findViewById(R.id.retailers_list_view);
        selected_floor_icon = (AppIcon) mapMainFrame.findViewById(R.id.selected_floor_icon);
        micello_logo = (AppIcon) mapMainFrame.findViewById(R.id.micello_logo);

        selected_floor_btn = (FrameLayout) mapMainFrame.findViewById(R.id.selected_floor);
        // Light grey at high alpha; the floor-menu animations later replace it with red.
        selected_floor_btn.setBackgroundColor(0xeeefefef);

        selected_floor_title = (CustomTextView) mapMainFrame.findViewById(R.id.selected_floor_title);


        touchImage1 = (TouchImageView) mapMainFrame.findViewById(R.id.map_img1);
        touchImage2 = (TouchImageView) mapMainFrame.findViewById(R.id.map_img2);

        // A tap on image 1 maps the last touch point into geometry coordinates and selects the
        // first unit polygon that contains it.
        touchImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Clears every unit selection first, so that at most one unit is marked after
                    // the tap.
                    for (GeometryPath path : floorGeometry) {
                        if (path.getGeom_type().equalsIgnoreCase("unit")) {
                            path.setSelected(false);
                        }
                    }
                    for (GeometryPath path : floorGeometry) {
                        if (path.getGeom_type().equalsIgnoreCase("unit")) {


                            // lasttuchCords is filled by onTouch below, which runs before the
                            // click. If no touch has been recorded it is (0, 0).
                            Point cords = touchImage1.transformCoordTouchToPolygone(lasttuchCords.x, lasttuchCords.y, true);
                            boolean in_here = path.getPathPoly().contains(cords);
                            if (in_here) {
                                // Units with an empty name or a name starting with "Unit " are
                                // found but not opened. The loop still stops at the first polygon
                                // that contains the point, so overlapping units further on are
                                // never tested.
                                if(!path.getDisplay_name().startsWith("Unit ") && !path.getDisplay_name().isEmpty()) {
                                    AppLaunch.Logger("SELECTOR", "GEO : " + path.getDisplay_name() + "   " + cords.x + "  " + cords.y);
                                    RectF bound = new RectF();
                                    path.computeBounds(bound, true);
                                    path.setSelected(true);
                                    getRetailerPopup(path);

                                    // Starts the drawing thread of texture view 1 if it exists,
                                    // otherwise that of view 2, so the new selection gets redrawn.
                                    if (mTextureView1 != null) {
                                        mTextureView1.setStartThread(true);
                                    } else if (mTextureView2 != null) {
                                        mTextureView2.setStartThread(true);
                                    }

                                    // Zooms to 2.5x around the tap point.
                                    touchImage1.animateZoom(2.5f, lasttuchCords.x, lasttuchCords.y);
                                }
                                break;
                            }
                        }
                    }
            }
        });
        // onMove hides the logo above 2.1x zoom and shows it at 0.8 alpha otherwise. onTouch
        // closes the floor menu and stores the touch relative to the top-left of the zoomed
        // rectangle, for the click handler.
        touchImage1.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
            @Override
            public void onMove() {
                if(touchImage1.getCurrentZoom() > 2.1f) {
                    micello_logo.setAlpha(0f);
                }else{
                    micello_logo.setAlpha(0.8f);
                }
            }
            @Override
            public void onTouch(PointF touchPoint) {
                if (floorMenuOpen) { closeFloorMenu(); }
                touchPoint1 = touchPoint;
                RectF r = touchImage1.getZoomedRect();
                // Example: a touch at (300, 500) with the zoomed rectangle at left 100, top 200 is
                // stored as (200, 300).
                float newX =  (touchPoint.x - r.left);
                float newY = (touchPoint.y - r.top);
                lasttuchCords.x = newX;
                lasttuchCords.y = newY;
            }
        });


        // Same hit test as image 1, using image 2's coordinate transform and zoom, for when pair 2
        // is active.
        touchImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (GeometryPath path : floorGeometry) {
                    if (path.getGeom_type().equalsIgnoreCase("unit")) {
                        path.setSelected(false);
                    }
                }
                for (GeometryPath path : floorGeometry) {
                    if (path.getGeom_type().equalsIgnoreCase("unit")) {

                        Point cords = touchImage2.transformCoordTouchToPolygone(lasttuchCords.x, lasttuchCords.y, true);
                        boolean in_here = path.getPathPoly().contains(cords);
                        if (in_here) {
                            if(!path.getDisplay_name().startsWith("Unit ") && !path.getDisplay_name().isEmpty()) {
                                AppLaunch.Logger("SELECTOR", "GEO : " + path.getDisplay_name() + "   " + cords.x + "  " + cords.y);
                                RectF bound = new RectF();
                                path.computeBounds(bound, true);
                                path.setSelected(true);
                                getRetailerPopup(path);

                                if (mTextureView1 != null) {
                                    mTextureView1.setStartThread(true);
                                } else if (mTextureView2 != null) {
                                    mTextureView2.setStartThread(true);
                                }

                                touchImage2.animateZoom(2.5f, lasttuchCords.x, lasttuchCords.y);
                            }
                            break;
                        }
                    }
                }
            }
        });
        // Same logo fading and touch recording as image 1's listener.
        touchImage2.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
            @Override
            public void onMove() {
                if(touchImage2.getCurrentZoom() > 2.1f) {
                    micello_logo.setAlpha(0f);
                }else{
                    micello_logo.setAlpha(0.8f);
                }
            }
            @Override
            public void onTouch(PointF touchPoint) {
                if (floorMenuOpen) { closeFloorMenu(); }
                touchPoint1 = touchPoint;
                RectF r = touchImage2.getZoomedRect();
                float newX =  (touchPoint.x - r.left);
                float newY = (touchPoint.y - r.top);
                lasttuchCords.x = newX;
                lasttuchCords.y = newY;
            }
        });

        final LinearLayout layout = (LinearLayout) mapMainFrame.findViewById(R.id.navbar);
        CustomTextView nav_bar_title = (CustomTextView) mapMainFrame.findViewById(R.id.nav_bar_title);

        close_retailer_list = (AppIcon) mapMainFrame.findViewById(R.id.nav_bar_right_btn);
        // Any touch event on the right nav button, not only a completed tap, closes the list.
        // Returning true consumes it.
        close_retailer_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeSearchList();
                return true;
            }
        });
        final FrameLayout searchContainer = (FrameLayout) mapMainFrame.findViewById(R.id.map_inputSearchFrame);
        // The nav bar shows the search field in place of its title.
        nav_bar_title.setVisibility(View.INVISIBLE);
        searchContainer.setVisibility(View.VISIBLE);

        inputSearch = (EditText) mapMainFrame.findViewById(R.id.map_inputSearch);
        inputSearch.setTypeface(AppLaunch.BOOK_FONT);
        inputSearch.setCursorVisible(false);
        inputSearch.setTextSize(13);

        // The field starts without focus. Gaining focus is what opens the retailer list through
        // the listener below, and clicking the field requests that focus.
        inputSearch.clearFocus();
        searchContainer.requestFocus();

        inputSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { inputSearch.requestFocus(); }
        });

        inputSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    inputSearch.setCursorVisible(true);
                    if(!listOpen){ openSearchList(); }
                }else {
                    inputSearch.setCursorVisible(false);
                }
            }
        });

        // With no floor set by the caller, the first floor in the plan is used. An empty plan
        // throws here.
        if(selectedFloor==null){ selectedFloor = floor_list.get(0); }

        floors_menu_container = (LinearLayout) mapMainFrame.findViewById(R.id.floors_menu_container);
        maps_container = (FrameLayout) mapMainFrame.findViewById(R.id.maps_container);
        floor_services_container = (LinearLayout) mapMainFrame.findViewById(R.id.floor_services_container);
        // The amenity column starts transparent and pushed one window width to the right;
        // openFloorMenu slides it back to 0.
        floor_services_container.setAlpha(0f);
        floor_services_container.setTranslationX((float)AppLaunch.window_width);

        // With fewer than two floors there is nothing to switch, so the floor menu, amenity column
        // and indicator are hidden.
        if(floor_list.size()<2){
            floors_menu_container.setVisibility(View.GONE);
            floor_services_container.setVisibility(View.GONE);
            selected_floor_btn.setVisibility(View.GONE);
        }

        getFloorGeometry(selectedFloor);

        //////// BUILD CUSTOM FLOOR SELECTORS
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)AppLaunch.convertDpToPixel(54, mainWindowActivity), (int)AppLaunch.convertDpToPixel(54, mainWindowActivity));
        params.bottomMargin = (int)AppLaunch.convertDpToPixel(10, mainWindowActivity);
        // The buttons are added in the reverse of the plan's order. The same reversed order is
        // used for the amenity rows, so row n sits beside button n.
        ArrayList tempElements = new ArrayList(floor_list);
        Collections.reverse(tempElements);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)AppLaunch.convertDpToPixel(54, mainWindowActivity));
        lp.bottomMargin = (int)AppLaunch.convertPixelsToDp(40, mainWindowActivity);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams((int)AppLaunch.convertDpToPixel(40, mainWindowActivity), (int)AppLaunch.convertDpToPixel(40, mainWindowActivity));
        lp1.leftMargin = (int)AppLaunch.convertPixelsToDp(12, mainWindowActivity);
        lp1.rightMargin = (int)AppLaunch.convertPixelsToDp(12, mainWindowActivity);

        // Floors without a level name get neither a button nor an amenity row.
        for (Object aelements : tempElements) {
            final Floor thisFloor = (Floor)aelements;
            if (thisFloor.getLevel_name() != null) {
                FloorButton floorButton = new FloorButton(mainWindowActivity, thisFloor);

                LinearLayout floorServices = new LinearLayout(mainWindowActivity);
                floorServices.setLayoutParams(lp);
                floorServices.setPadding(10, 0, 20, 0);
                floorServices.setOrientation(LinearLayout.HORIZONTAL);
                floorServices.setBaselineAligned(false);
                floorServices.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                floorServices.setBackground(getResources().getDrawable( R.drawable.floors_services_bg));

                // t counts the icons added; a row holds at most 5, and blank service entries are
                // skipped without being counted.
                int t = 0;
                for(String amenity : thisFloor.getServices()) {
                    if (amenity.trim().length()<1) {continue;}
                    if (t == 5) { break; }
                    AmenityIcon amenityIcon = new AmenityIcon(mainWindowActivity, null);
                    amenityIcon.setLayoutParams(lp1);
                    // The icon resource is found by name, "ic_amenity_" plus the trimmed code in
                    // the raw folder. A code with no such resource gives id 0.
                    int i = mainWindowActivity.getResources().getIdentifier("ic_amenity_" + amenity.trim(), "raw", mainWindowActivity.getPackageName());
                    // Integer.valueOf throws NumberFormatException for a non-numeric service code,
                    // and that exception ends onCreateView.
                    amenityIcon.iconType = Integer.valueOf(amenity.trim());
                    amenityIcon.load(i);
                    floorServices.addView(amenityIcon);
                    t++;
                }
                // A floor with no icons keeps its row but makes it transparent, so it still fills
                // its slot beside the matching button.
                if (t < 1){
                    floorServices.setAlpha(0f);
                }
                floor_services_container.addView(floorServices);

                // Tapping the amenity row or the floor button hides the keyboard, moves focus off
                // the search field and loads that floor. Keyboard errors are ignored so that the
                // floor change still happens.
                floorServices.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            InputMethodManager imm = (InputMethodManager)mainWindowActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(inputSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            inputSearch.clearFocus();
                            mapMainFrame.requestFocus();
                        } catch (Exception ignore) {}
                        getFloorGeometry(thisFloor);
                    }
                });

                floorButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            InputMethodManager imm = (InputMethodManager)mainWindowActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(inputSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            inputSearch.clearFocus();
                            mapMainFrame.requestFocus();
                        } catch (Exception ignore) {}
                        getFloorGeometry(thisFloor);
                    }
                });

                floors_menu_container.addView(floorButton, params);
            }
        }

        // The indicator disables itself on touch. Android does not send touch events to a disabled
        // view's listener, so further events from the same gesture are dropped. openFloorMenu
        // turns it back on after 800 ms, and the end of closeFloorMenu does the same.
        selected_floor_btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                selected_floor_btn.setEnabled(false);
                if(!floorMenuOpen){ openFloorMenu(); }
                return true;
            }
        });


        // The adapter is built only once and shares searchList, so changes to that list show up
        // after a notify call.
        if (storesSelectorAdapter == null) {
            storesSelectorAdapter = new StoresSelectorAdapter(mainWindowActivity, R.id.map_inputSearch, searchList, null);
            retailersListView.setAdapter(storesSelectorAdapter);
        }

        retailersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                showRetailerLocation(position);
            }
        });
        // Touching the list hides the keyboard and closes the floor menu. Returning false leaves
        // scrolling and item clicks to the list.
        retailersListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onMapTouch(event);
                return false;
            }
        });

        // Rebuilds searchList from all retailers on each text change. A query of several words
        // keeps retailers with any name word that equals one query word, ignoring case. A single
        // word keeps names with any word containing it.
        inputSearch.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                String searchString = cs.toString();
                int textLength = searchString.length();
                searchList.clear();
                for (Retailer retailer : retailersList) {
                    // Names shorter than the query are skipped outright, before any word matching.
                    if (textLength <= retailer.getRetailerName().length()) {
                        List<String> words = new ArrayList<>(Arrays.asList(retailer.getRetailerName().split(" ")));
                        List<String> incomingWords = new ArrayList<>(Arrays.asList(searchString.split(" ")));

                        if (incomingWords.size() > 1) {
                            for (String incomingWord : incomingWords) {
                                for (String word : words) {
                                    // The substring covers the whole lowercased word, so this is a
                                    // whole-word match: "foot locker" keeps a name containing the
                                    // word "Foot" or "Locker", but not one containing "Footwear".
                                    if (word.equalsIgnoreCase(incomingWord.toLowerCase().substring(0, incomingWord.length())) && !searchList.contains(retailer)) {
                                        searchList.add(retailer);
                                    }
                                }
                            }
                        } else {
                            // Single-word match on parts of words: "ock" keeps "Foot Locker". An
                            // empty query matches every word, so clearing the field lists every
                            // retailer.
                            for (String word : words) {
                                if (word.toLowerCase().contains(searchString.toLowerCase()) && !searchList.contains(retailer)) {
                                    searchList.add(retailer);
                                }
                            }
                        }
                    }
                }

                // When nothing matches, the list falls back to every retailer, including those
                // without a location, so it is never empty.
                if (searchList.size()==0){
                    for (Retailer retailer : retailersList) {
                        searchList.add(retailer);
                    }
                }

                // Redraws the list and replays its layout animation for the new result.
                storesSelectorAdapter.notifyDataSetInvalidated();
                retailersListView.startLayoutAnimation();
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void afterTextChanged(Editable s) { }
        });

        // Hides the close button and list and sets their starting state. The list is parked one
        // window height down so that openSearchList can slide it up.
        close_retailer_list.setAlpha(0f);
        listOpen = false;

        retailersListView.setAlpha(0f);
        retailersListView.setVisibility(View.GONE);
        retailersListView.setTranslationY(AppLaunch.window_height);

        return mapMainFrame;
    }

    /**
     * Shows the list scrolled to the top and fades in the close button over 600 ms. After a 450 ms
     * delay the list slides up to 0 and fades in over 800 ms, and it is brought in front of the
     * map.
     */
    private void openSearchList(){
        AppLaunch.Logger("OPEN", "SEARCH");
        retailersListView.setVisibility(View.VISIBLE);
        retailersListView.setSelectionAfterHeaderView();
        close_retailer_list.animate().alpha(1f).setDuration(600).start();
        listOpen = true;
        retailersListView.animate().alpha(1f).setStartDelay(450).translationY(0).setDuration(800).start();
        retailersListView.bringToFront();
    }
    private void closeSearchList(){
        close_retailer_list.animate().alpha(0f).setDuration(600).start();
        listOpen = false;
        // Slides the list down by the frame height while fading it. At the end it is hidden, the
        // keyboard is closed and the text is cleared. Clearing the text runs the watcher, which
        // refills searchList with every retailer.
        retailersListView.animate().alpha(0f).translationY(mapMainFrame.getHeight()).setDuration(600).withEndAction(new Runnable() {
            @Override
            public void run() {
                retailersListView.setVisibility(View.GONE);
                try {
                    InputMethodManager imm = (InputMethodManager)mainWindowActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(inputSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    inputSearch.clearFocus();
                    inputSearch.setText("");
                } catch (Exception ignore) {}
            }
        }).start();
    }

    /**
     * Shows the list entry at atIndex on the map. It takes the retailer from searchList, which is
     * the list the adapter was given, marks its unit on the current geometry, picks the floor
     * whose z-level matches, and reloads that floor. With no matching floor, selectedFloor stays
     * unchanged.
     */
    public void showRetailerLocation(int atIndex){
        // The retailer is read before the list closes, because closing later clears the query and
        // rebuilds searchList, after which the index would point elsewhere.
        selectedRetailer = searchList.get(atIndex);

        if(listOpen){ closeSearchList(); }

        if (selectedRetailer!=null) {
            // Marks the store's unit on the floor being left. getFloorGeometry marks it again on
            // the geometry it loads.
            for (GeometryPath path : floorGeometry) {
                if (path.getGeom_type().equalsIgnoreCase("unit")) {
                    if (path.getStore_id() == selectedRetailer.getStoreID()) {
                        path.setSelected(true);
                        break;
                    }
                }
            }
        }
        // selectedFloor is set here, before getFloorGeometry runs, so that call sees the current
        // and requested levels as equal and uses its minimum 800 ms duration.
        for (Floor floor : floor_list) {
            if (floor.getLevel_zlevel() == selectedRetailer.getZlevel()) {
                selectedFloor = floor;
                break;
            }
        }

        getFloorGeometry(selectedFloor);
        AppLaunch.Logger("SHOW", "LOCATION OF : " + selectedRetailer.getRetailerName());
    }

    /**
     * Spreads the floor buttons into a vertical column, fades in and slides in the amenity column,
     * and hides the indicator. After 800 ms the indicator moves to the selected floor's slot at
     * half alpha and is enabled again.
     */
    private void openFloorMenu(){
        AppLaunch.Logger("OPEN", "OPEN MENU");
        int duration = 300;
        int currentY = 0;
        int selectedY = 0;
        floorMenuOpen = true;

        AnimatorSet masterAniSet = new AnimatorSet();
        AnimatorSet firstAniSet = new AnimatorSet();

        // Only FloorButton children are laid out; other children of the container are passed over.
        for(int i = 0; i < floors_menu_container.getChildCount(); i++) {
            if (floors_menu_container.getChildAt(i) instanceof FloorButton){
                FloorButton floorButton = ((FloorButton)floors_menu_container.getChildAt(i));
                floorButton.setClickable(true);
                // Each button moves to y = currentY and fades in, turning red (0xaaed3024). The
                // button whose text equals the selected level name turns white with red text
                // instead, and its y is remembered for the indicator.
                AnimatorSet btn_animation_set = getAnimationsSet(floorButton, 1100, 1f, currentY, 0x801e1e1e, 0xaaed3024);
                if(floorButton.getText().toString().equalsIgnoreCase(selectedFloor.getLevel_name())){
                    btn_animation_set = getAnimationsSet(floorButton, 1100, 1f, currentY, 0xaaed3024, 0xffffffff);
                    floorButton.setTextColor(0xffed3024);
                    selectedY = currentY;
                }
                if(i<1){
                    btn_animation_set.setStartDelay(duration);
                }else{
                    btn_animation_set.setStartDelay(duration*i);
                }

                duration = (duration*i);
                // Each button adds its height plus a 40-unit gap, so with 54-pixel buttons and a
                // 40-pixel gap they land at y = 0, 94, 188 and so on.
                currentY = (int)(currentY +(floorButton.getHeight()+ AppLaunch.convertPixelsToDp(40, mainWindowActivity)));
                // Every button set is played with the same empty first set, so all of them start
                // together, each after its own delay.
                masterAniSet.play(firstAniSet).with(btn_animation_set);
            }
        }
        masterAniSet.start();

        floor_services_container.animate().translationX(0f).alpha(1f).setDuration(800).setInterpolator(new AccelerateDecelerateInterpolator()).start();

        // The indicator is made invisible and colourless while the buttons are spread out.
        selected_floor_btn.setAlpha(0f);
        selected_floor_icon.setBackgroundColor(0);
        selected_floor_title.setBackgroundColor(0);
        selected_floor_title.setTextColor(0);

        final int finalY = selectedY;
        final Handler handler1 = new Handler();
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                selected_floor_btn.setTranslationY(finalY);
                selected_floor_btn.animate().alpha(0.5f).setDuration(600).start();
                selected_floor_btn.setEnabled(true);
            }
        }, 800);

    }

    /**
     * Does nothing unless the menu is open. It slides the amenity column off to the right over 600
     * ms, then pulls every button back to y 0 at alpha 0 and makes them unclickable. Last, it
     * returns the indicator to y 0 at full alpha with a white title, turns it red and enables it
     * again.
     */
    private void closeFloorMenu(){

        AppLaunch.Logger("CLOSE", "CLOSE MENU");
        if(floorMenuOpen) {
            floorMenuOpen = false;

            floor_services_container.animate().translationX((float)AppLaunch.window_width).alpha(0f).setDuration(600).setInterpolator(new LinearInterpolator()).withEndAction(new Runnable() {
                @Override
                public void run() {
                    int duration = 300;
                    AnimatorSet masterAniSet = new AnimatorSet();
                    AnimatorSet firstAniSet = new AnimatorSet();
                    for (int i = 0; i < floors_menu_container.getChildCount(); i++) {
                        if (floors_menu_container.getChildAt(i) instanceof FloorButton) {
                            FloorButton floorButton = ((FloorButton) floors_menu_container.getChildAt(i));
                            floorButton.setClickable(false);
                            // The duration given here is replaced below, because
                            // AnimatorSet.setDuration overrides the durations of its children.
                            AnimatorSet btn_animation_set = getAnimationsSet(floorButton, 1200, 0f, 0, 0xaaed3024, 0xaaed3024);
                            // Button i collapses over 300*i ms with a floor of 300, so buttons 0
                            // and 1 take 300 ms and button 2 takes 600 ms; lower buttons travel
                            // further and take longer.
                            if (i < 1) {
                                btn_animation_set.setDuration(duration);
                            } else {
                                btn_animation_set.setDuration(duration * i);
                            }

                            masterAniSet.play(firstAniSet).with(btn_animation_set);
                        }
                    }
                    masterAniSet.start();

                    selected_floor_btn.animate().alpha(1f).setDuration(800).setInterpolator(new AccelerateDecelerateInterpolator()).translationY(0).withStartAction(new Runnable() {
                        @Override
                        public void run() {
                            selected_floor_icon.setBackgroundColor(0);
                            selected_floor_icon.setAlpha(1f);
                            selected_floor_title.setBackgroundColor(0);
                            selected_floor_title.setTextColor(0xffffffff);
                            selected_floor_title.animate().setDuration(900).alpha(1f).start();

                        }
                    }).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            // The indicator becomes red and touchable only after its move ends,
                            // which keeps a touch from reopening the menu mid-animation.
                            selected_floor_btn.setBackgroundColor(0xaaed3024);
                            selected_floor_btn.setEnabled(true);
                        }
                    }).start();
                }
            }).start();
        }

    }

    /**
     * Builds one button's animation: move to the absolute y pointY, fade to alpha, and blend the
     * background from its current colour to toColor. fromColor is not read; the start colour
     * always comes from the button. All three parts share the duration and a cubic bezier ease.
     */
    private AnimatorSet  getAnimationsSet(FloorButton btn, int duration, float alpha, float pointY, int fromColor, int toColor){
        AnimatorSet animationSet = new AnimatorSet();

        // The "y" property is the view's top plus its translation, so pointY is a position inside
        // the container, not an offset.
        ObjectAnimator positionAnim = ObjectAnimator.ofFloat(btn, "y", pointY);
        positionAnim.setDuration(duration);

        ObjectAnimator opacityAnim = ObjectAnimator.ofFloat(btn, "alpha", alpha);
        opacityAnim.setDuration(duration);

        // The cast needs the button background to be a ColorDrawable. getFloorGeometry sets a
        // plain colour on every button, and the constructor provides the first one.
        ColorDrawable buttonColor = (ColorDrawable) btn.getBackground();
        int tabColor = buttonColor.getColor();

        // The "backgroundColor" property is set through setBackgroundColor, and ArgbEvaluator
        // blends each channel on its own, so red to white passes through pinks instead of
        // unrelated colours.
        ValueAnimator colorAnim = ObjectAnimator.ofInt(btn, "backgroundColor", tabColor, toColor);
        colorAnim.setTarget(btn);
        colorAnim.setDuration(duration);
        colorAnim.setEvaluator(new ArgbEvaluator());

        animationSet.play(positionAnim).with(opacityAnim).with(colorAnim);
        CubicBezierInterpolator easeInOut = new CubicBezierInterpolator(0.3, 0.5, 0.2, 1.0);
        animationSet.setInterpolator(easeInOut);

        return animationSet;
    }

    /**
     * Switches the map to floor. It updates the floor buttons and indicator and loads the floor's
     * geometry. It then builds a new texture view for the idle pair, and after 100 ms swaps the
     * images with a vertical slide. After 2000 ms it zooms to the pending retailer, if there is
     * one. The rectangle returned is the size of the new map.
     */
    private Rect getFloorGeometry(final Floor floor) {
        // The logo is hidden during the switch and fades back to 0.8 after one second, as set at
        // the end of this method.
        micello_logo.setAlpha(0f);
        // The title is filled right away only when empty, which happens on the first load; later
        // loads set it when the indicator's move ends.
        if (selected_floor_title.getText().toString().isEmpty()) {
            selected_floor_title.setText(floor.getLevel_name());
        }

        final int currentLevel = selectedFloor.getLevel_zlevel();
        final int requestLevel = floor.getLevel_zlevel();

        // The move takes 550 ms per level crossed, with a minimum of 800 ms. Going from z-level 0
        // to 3 takes 1650 ms, while 0 to 1 gives 550, which is raised to 800.
        int duration = Math.abs(currentLevel - requestLevel) * 550;
        if(duration<800){duration=800;}

        selected_floor_btn.setAlpha(1.0f);

        // closeFloorMenu returns early when the flag is false, so the flag is forced on to make
        // the collapse run whenever a retailer is being shown.
        if(selectedRetailer != null) {
            floors_menu_container.clearAnimation();
            floorMenuOpen = true;
            closeFloorMenu();
        }

        // A real floor change reports the floor path; a same-floor load with a retailer reports
        // that retailer's path. selectedFloor still holds the floor being left here.
        if(selectedFloor.getLevel_zlevel()!=floor.getLevel_zlevel()) {
            Tealium_Path_Extra = "/change_floors/" + floor.getLevel_name();
            mainWindowActivity.getTealiumFullPath(Tealium_Path_Extra);
        }
        else if(selectedRetailer != null){
            Tealium_Path_Extra = "/"+selectedRetailer.getRetailerName().replace(" ", "_").toLowerCase();
            mainWindowActivity.getTealiumFullPath(Tealium_Path_Extra);
        }

        final AnimatorSet animationSet = new AnimatorSet();
        // Placeholder for the button to highlight, replaced when a button's floor has the
        // requested z-level. With no buttons, as on the first call from onCreateView, the
        // placeholder is never attached, so its y is 0 and the indicator goes to the top.
        FloorButton currentSelection = new FloorButton(mainWindowActivity, selectedFloor);

        for(int i = 0; i < floors_menu_container.getChildCount(); i++) {
            if (floors_menu_container.getChildAt(i) instanceof FloorButton){

                FloorButton floorButton = ((FloorButton)floors_menu_container.getChildAt(i));
                floorButton.setBackgroundColor(0xaaed3024);
                floorButton.setTextColor(0xffffffff);
                floorButton.setTypeface(AppLaunch.BOOK_FONT);

                // The buttons are first reset to red with white book-font text, so only the target
                // is highlighted afterwards.
                if(floor.getLevel_zlevel() == floorButton.getFloor().getLevel_zlevel()){ currentSelection = floorButton; }

            }
        }

        final FloorButton tempcurrentSelection = currentSelection;
        // The menu closes 1200 ms after the indicator arrives, or 3000 ms on the first load.
        // firstDraw is read now, before the delayed step below clears it.
        final int[] duratinDelay = {1200};
        if(firstDraw){ duratinDelay[0] = 3000; }
        final int finalDuratinDelay = duratinDelay[0];

        // Fades the indicator to 0.4 while moving it to the target button's y. The title fades out
        // and the target's text turns bold during the move.
        selected_floor_btn.animate().alpha(0.4f).setDuration(duration).setInterpolator(new AccelerateDecelerateInterpolator()).translationY(tempcurrentSelection.getY())
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        selected_floor_title.animate().setDuration(300).alpha(0f).start();
                        tempcurrentSelection.setTypeface(AppLaunch.BOLD_FONT);
                    }
                }).withEndAction(new Runnable() {
            @Override
            public void run() {
                // When the indicator arrives, it becomes opaque and shows the new level name. The
                // target button fades from red to white with red text, and the menu is closed
                // after the chosen delay if it is still open.
                selected_floor_btn.animate().alpha(1f).setDuration(300).start();
                selected_floor_title.setText(floor.getLevel_name());
                tempcurrentSelection.setTypeface(AppLaunch.BOOK_FONT);

                ValueAnimator colorAnim = ObjectAnimator.ofInt(tempcurrentSelection, "backgroundColor", 0xaaed3024, 0xffffffff);
                colorAnim.setTarget(tempcurrentSelection);
                colorAnim.setDuration(600);
                colorAnim.setEvaluator(new ArgbEvaluator());

                animationSet.play(colorAnim);
                animationSet.start();

                selected_floor_title.animate().setStartDelay(100).setDuration(300).alpha(1f).start();
                tempcurrentSelection.setTextColor(0xffed3024);
                final Handler handler1 = new Handler();
                handler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        floors_menu_container.clearAnimation();
                        if(floorMenuOpen){ closeFloorMenu(); }
                    }
                }, finalDuratinDelay);
            }
        }).start();


        // The rectangle starts from the floor's plan size, and its right and bottom are then set
        // to the plan width and height times the floor's scales. For example, width 1000 with x
        // scale 1.5 gives right = 1500.
        Rect rect = floor.getPlanSize();
        finalScale = floor.getFinalScale();
        AppLaunch.Logger("MAPPING", "AFTER: _FINAL " + finalScale);
        // Geometry for the new level replaces floorGeometry at once, so tap hit tests and list
        // selections from now on act on the new floor.
        floorGeometry = appLaunch.getFloorGeometry(floor.getLevel_zlevel(), finalScale, finalScale);
        rect.right = (int) (floor.getPlanWidth() * floor.getXScale());
        rect.bottom = (int) (floor.getPlanHeight() * floor.getYScale());


        // Marks the pending retailer's unit in the new geometry, so the map draws it as selected.
        if (selectedRetailer!=null) {
            for (GeometryPath path : floorGeometry) {
                if (path.getGeom_type().equalsIgnoreCase("unit")) {
                    if (path.getStore_id() == selectedRetailer.getStoreID()) {
                        path.setSelected(true);
                        break;
                    }
                }
            }
        }

        // The texture view is sized to the scaled plan rectangle, not to the container.
        FrameLayout.LayoutParams mTextureViewParams = new FrameLayout.LayoutParams(rect.right, rect.bottom);

        // Flips currentSurface and builds the texture view for the idle pair. Index 0 puts the new
        // view first among the container's children, so it is drawn behind any view already there.
        if (currentSurface == 0) {
            currentSurface = 1;
            mTextureView2 = new TransTextureView(mainWindowActivity, floor, rect, floorGeometry, this);
            mTextureView2.setLayoutParams(mTextureViewParams);
            mTextureView2.setOpaque(true);
            maps_container.addView(mTextureView2, 0);
        } else {
            currentSurface = 0;
            mTextureView1 = new TransTextureView(mainWindowActivity, floor, rect, floorGeometry, this);
            mTextureView1.setLayoutParams(mTextureViewParams);
            mTextureView1.setOpaque(true);
            maps_container.addView(mTextureView1, 0);
        }

        selected_floor_title.setText(floor.getLevel_name());

        // After 100 ms the new view's height is used to set the slide direction. When the floor
        // being left is higher than the target, the new image starts one height below and the old
        // one moves up by a height; otherwise the new image comes from above and the old one moves
        // down.
        final Handler handler1 = new Handler();
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                int outgoingDirection = 0;
                int direction = 0;
                int incomingDirection;

                if (currentSurface == 0) {
                    try {
                        if (mTextureView1 != null && touchImage1 != null) {
                            outgoingDirection = mTextureView1.getHeight();
                            incomingDirection = -mTextureView1.getHeight();
                            if (selectedFloor.getLevel_zlevel() > floor.getLevel_zlevel()) {
                                outgoingDirection = -mTextureView1.getHeight();
                                incomingDirection = mTextureView1.getHeight();
                            }
                            // On the first load the new image is not offset; the texture view's
                            // thread is simply started and nothing slides.
                            if (!firstDraw) {touchImage1.setTranslationY(incomingDirection);
                            }else {
                                mTextureView1.setStartThread(true);
                            }
                        }
                    } catch (Exception ignore) {}
                } else if (currentSurface == 1) {
                    try {
                        if (mTextureView2 != null && touchImage2 != null) {
                            outgoingDirection = mTextureView2.getHeight();
                            incomingDirection = -mTextureView2.getHeight();
                            if (selectedFloor.getLevel_zlevel() > floor.getLevel_zlevel()) {
                                outgoingDirection = -mTextureView2.getHeight();
                                incomingDirection = mTextureView2.getHeight();
                            }
                            if (!firstDraw) {
                                touchImage2.setTranslationY(incomingDirection);
                            }else {
                                mTextureView2.setStartThread(true);
                            }
                        }
                    } catch (Exception ignore) {}
                }

                // Only after the first load: selectedFloor is updated here, after the direction
                // was worked out from the old value. The old pair's thread is stopped, the new
                // pair's is started, and both images animate over 1400 ms.
                if(!firstDraw) {
                    try {
                        selectedFloor = floor;

                        if (currentSurface == 0) {

                            if (mTextureView2 != null) { mTextureView2.setStartThread(false); }
                            if (mTextureView1 != null) { mTextureView1.setStartThread(true); }

                            try {
                                if (touchImage2 != null) {
                                    AppLaunch.Logger("IMAGE 2", "touchImage2 _ "  + direction);
                                    // The outgoing image slides away and then frees its bitmap and
                                    // clears its drawable, so the next switch reuses that view
                                    // with no image in it.
                                    touchImage2.animate().translationY(outgoingDirection).setDuration(1400).setInterpolator(new AccelerateDecelerateInterpolator()).withEndAction(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (touchImage2.getDrawable() != null) {
                                                Bitmap bitmap = ((BitmapDrawable) touchImage2.getDrawable()).getBitmap();
                                                if (bitmap != null && !bitmap.isRecycled()) {
                                                    bitmap.recycle();
                                                }
                                                touchImage2.setImageBitmap(null);
                                                touchImage2.getDrawable().setCallback(null);
                                                touchImage2.setImageDrawable(null);
                                                System.gc();
                                            }


                                        }
                                    }).start();
                                }
                            } catch (Exception ignore) {}
                            // The incoming image fades in from 0 while it slides to its resting
                            // place. Only at the end is the old texture view removed and its field
                            // set to null.
                            touchImage1.setAlpha(0.0f);
                            touchImage1.animate().alpha(1f).translationY(0).setDuration(1400).setInterpolator(new AccelerateDecelerateInterpolator()).withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    if(mTextureView2!=null){
                                        maps_container.removeView(mTextureView2);
                                        mTextureView2 = null;
                                    }
                                }
                            }).start();

                        } else if (currentSurface == 1) {

                            if (mTextureView1 != null) { mTextureView1.setStartThread(false); }
                            if (mTextureView2 != null) { mTextureView2.setStartThread(true); }

                            try {
                                if (touchImage1 != null) {
                                    AppLaunch.Logger("IMAGE 1", "touchImage1 _ "  + direction);
                                    touchImage1.animate().translationY(outgoingDirection).setDuration(1400).setInterpolator(new AccelerateDecelerateInterpolator()).withEndAction(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (touchImage1.getDrawable() != null) {
                                                Bitmap bitmap = ((BitmapDrawable) touchImage1.getDrawable()).getBitmap();
                                                if (bitmap != null && !bitmap.isRecycled()) {
                                                    bitmap.recycle();
                                                }
                                                touchImage1.setImageBitmap(null);
                                                touchImage1.getDrawable().setCallback(null);
                                                touchImage1.setImageDrawable(null);
                                                System.gc();
                                            }
                                        }
                                    }).start();
                                }
                            } catch (Exception ignore) {}
                            touchImage2.setAlpha(0.0f);
                            touchImage2.animate().alpha(1f).translationY(0).setDuration(1400).setInterpolator(new AccelerateDecelerateInterpolator()).withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    if(mTextureView1!=null){
                                        maps_container.removeView(mTextureView1);
                                        mTextureView1 = null;
                                    }
                                }
                            }).start();

                        }
                    }catch (Exception ignore){}

                }else{
                    // The first load ends here; every later call goes through the slide branch
                    // above.
                    firstDraw = false;
                }

            }
        }, 100);

        try {
            final Handler handler2 = new Handler();
            // After 2000 ms, which covers the slide, a pending retailer with a location gets the
            // active image zoomed 3x. The focus is its location mapped into view coordinates and
            // halved. The retailer is then cleared, so later floor changes do not zoom again.
            handler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (selectedRetailer!=null && selectedRetailer.getGeom_location() != null) {

                        if (selectedRetailer == null) {
                            touchImage1.animateZoom(1f, 0, 0);
                        }

                        if (currentSurface == 0) {

                            if (selectedRetailer != null && touchImage1 != null && touchImage1.getDrawable() != null) {
                                Point newFocus = touchImage1.transformCoordTouchToPolygone(selectedRetailer.getGeom_location().x, selectedRetailer.getGeom_location().y, true);
                                touchImage1.animateZoom(3, newFocus.x / 2f, newFocus.y / 2f);
                                AppLaunch.Logger("SELECTOR", "SELECTED : " + selectedRetailer.getRetailerName() +  "   " + newFocus.x / 2f + "  " + newFocus.y / 2f);
                            }
                        } else if (currentSurface == 1) {

                            if (selectedRetailer != null && touchImage2 != null && touchImage2.getDrawable() != null) {
                                Point newFocus = touchImage2.transformCoordTouchToPolygone(selectedRetailer.getGeom_location().x, selectedRetailer.getGeom_location().y, true);
                                touchImage2.animateZoom(3, newFocus.x / 2f, newFocus.y / 2f);
                                AppLaunch.Logger("SELECTOR", "SELECTED : " + selectedRetailer.getRetailerName()  + "   " + newFocus.x / 2f + "  " + newFocus.y / 2f);
                            }
                        }

                        // currentFloor records the floor on which the last retailer zoom happened.
                        currentFloor = selectedFloor;
                        selectedRetailer = null;
                        AppLaunch.Logger("SELECTOR", "currentFloor" + currentFloor.getLevel_name());
                    }
                }
            }, 2000);
        } catch (Exception ignore) {

        }

        // ViewPropertyAnimator starts on its own at the next frame, so no start() call is needed
        // for this fade.
        micello_logo.animate().alpha(0.8f).setDuration(600).setStartDelay(1000);

        return rect;
    }

    /**
     * Shared touch reaction: hides the keyboard, moves focus off the search field, and closes the
     * floor menu if it is open. Keyboard errors are ignored so that the menu still closes.
     */
    public void onMapTouch(MotionEvent event) {
        try {
            InputMethodManager imm = (InputMethodManager)mainWindowActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            inputSearch.clearFocus();
            mapMainFrame.requestFocus();
        } catch (Exception ignore) {

        }
        if (floorMenuOpen) { closeFloorMenu(); }
    }

    /**
     * Last touch point relative to the image's zoomed rectangle, written by each image's onTouch
     * and read by its click handler.
     */
    private PointF lasttuchCords = new PointF();
    private PointF touchPoint1 = new PointF();
}
