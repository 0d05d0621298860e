/*
 * Lists a screen's retailers, either all of them or those of the given category, and narrows the
 * list through a category spinner or a text search. `onCreateView` loads `retailersList` once and
 * copies it into `searchList`, which is the list the adapter shows. The spinner handler and the
 * text watcher each rebuild `searchList` in place, invalidate the adapter and replay the row
 * animation. Row taps and `storeOnMap` push new fragments onto the main window. After each resume,
 * a swipe listener on the list hides and shows the search bar. `onDestroy` recycles logo bitmaps
 * and empties both lists.
 */
package com.ralrevex.westfield.stores;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.helpers.AppIcon;
import com.ralrevex.westfield.helpers.BaseFragment;
import com.ralrevex.westfield.helpers.CustomTextView;
import com.ralrevex.westfield.main_app.AppLaunch;
import com.ralrevex.westfield.mall_maps.TransTextureFragment;
import com.ralrevex.westfield.objects.Floor;
import com.ralrevex.westfield.objects.ProductCategory;
import com.ralrevex.westfield.objects.Retailer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StoresRetailerListFragment extends BaseFragment {

    /**
     * Read in `onAttach` and `onCreateView`, so it must be assigned before the fragment is
     * attached. When it is null the screen loads retailers for id 0, keeps the "STORES" title and
     * builds categories for an empty main category.
     */
    public ProductCategory category;
    /**
     * Empty until the category button is first tapped; spinner positions and `CategoryList` rows
     * are looked up by index in this list.
     */
    protected ArrayList<ProductCategory> productCategories = new ArrayList<ProductCategory>();
    protected FrameLayout inputSearchFrame;
    protected LinearLayout searchContainer;
    protected int searchContainerHeight;
    protected SwipeGestureListener gestureListener;
    private FrameLayout storesRetailerList;
    private ListView retailersListView;
    private EditText inputSearch;
    private StoresSelectorAdapter storesSelectorAdapter;
    /**
     * Category names given to the spinner adapter; `mydata2` collects them and `mydata1` is its
     * array copy, built only on the first tap of the category button.
     */
    String[] mydata1;
    List<String> mydata2 = new ArrayList<String>();
    /**
     * `retailersList` is the full set for this screen. `searchList` is the filtered subset the
     * adapter displays, so list positions index into `searchList`.
     */
    private ArrayList<Retailer> retailersList = new ArrayList<Retailer>();
    private ArrayList<Retailer> searchList = new ArrayList<Retailer>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only category id 701 changes the path extra; any other category, or none, leaves it as
        // the base class has it.
        if (category!=null && category.category_id==701){
            Tealium_Path_Extra = "/food";}
    }
    private Boolean loaded = false;
    private static int lastVisibleCell = 0;

    /**
     * The clicked position indexes `searchList` directly because the adapter was built on that
     * same list. The detail fragment is added on top of this one.
     */
    private void getRetailerDetail(int position) {

        Retailer retailer = searchList.get(position);
        StoresRetailerDetail fragIn = new StoresRetailerDetail();
        fragIn.currentRetailer = retailer;
        mainWindowActivity.addFragment(fragIn, this);

    }

    /**
     * Takes a category id as text. "0" restores every retailer. Any other id keeps retailers whose
     * `getCategory_ids()` contains it, ignoring case. For example, "12" keeps a retailer with ids
     * ["3","12"]. A retailer listing the same id twice is added twice, because this branch has no
     * `contains` check.
     */
    private void sortByCategory(String category) {

        Log.i("CATEGORY", "SELECTED " + category);

        searchList.clear();

        if (category.equalsIgnoreCase("0")) {
            for (Retailer retailer : retailersList) {
                searchList.add(retailer);
            }
        } else {

            for (Retailer retailer : retailersList) {
                List<String> category_list = retailer.getCategory_ids();

                for (String categoryCurrent : category_list) {
                    if (categoryCurrent.equalsIgnoreCase(category)) {
                        searchList.add(retailer);
                    }
                }
            }
        }

        // The adapter reads `searchList` in place, so invalidating it is enough to redraw. The
        // layout animation set at the end of `onCreateView` then replays over the new rows.
        storesSelectorAdapter.notifyDataSetInvalidated();
        retailersListView.startLayoutAnimation();
    }


   @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 	Bundle savedInstanceState) {

        final Button categorySelect;


        // With no category, id 0 is requested.
        if (category!=null) {
            retailersList = appLaunch.getRetailers(category.category_id);
        } else {
            retailersList = appLaunch.getRetailers(0);
        }

        // Every retailer starts visible until a search or a category narrows the list.
        for (Retailer retailer : retailersList) {
            searchList.add(retailer);
        }


        storesRetailerList = (FrameLayout) inflater.inflate(R.layout.stores_retailers_list_fragment,
                container, false);

            final CustomTextView nav_bar_title = (CustomTextView) storesRetailerList.findViewById(R.id.nav_bar_title);
            final AppIcon westfieldLogo = (AppIcon) storesRetailerList.findViewById(R.id.nav_bar_logo);
            final RelativeLayout logoContainer = (RelativeLayout) storesRetailerList.findViewById(R.id.nav_bar_logo_container);

            nav_bar_title.setVisibility(View.VISIBLE);
            logoContainer.setVisibility(View.GONE);
            westfieldLogo.setVisibility(View.GONE);

            retailersListView = (ListView) storesRetailerList.findViewById(R.id.retailers_list_view);

            retailersListView.setSoundEffectsEnabled(false);

            // The adapter wraps `searchList` itself rather than a copy of it, which is why the
            // in-place `clear`/`add` calls elsewhere show up after `notifyDataSetInvalidated`.
            if (storesSelectorAdapter==null) {


                storesSelectorAdapter = new StoresSelectorAdapter(mainWindowActivity, R.id.inputSearch, searchList, this);
                retailersListView.setAdapter(storesSelectorAdapter);
            }
            retailersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long arg3) {
                    getRetailerDetail(position);

                }
            });


        // The title defaults to "STORES" and becomes "FOOD" only for category id 701.
        nav_bar_title.setText("STORES");
        if (category!=null) {
            if (category.category_id==701) {
                nav_bar_title.setText("FOOD");
            }

        }


       inputSearch = (EditText) storesRetailerList
                .findViewById(R.id.inputSearch);


        searchContainer = (LinearLayout) storesRetailerList.findViewById(R.id.searchContainer);

        searchContainerHeight = searchContainer.getHeight();

        inputSearchFrame = (FrameLayout) storesRetailerList.findViewById(R.id.inputSearchFrame);
        inputSearch.setTypeface(AppLaunch.BOOK_FONT);
        inputSearch.setTextColor(getResources().getInteger(R.integer.WESTFIELD_TEXT_GRAY_DARK));
        inputSearch.setTextSize(13);
        inputSearch.setHintTextColor(getResources().getInteger(R.integer.WESTFIELD_BUTTON_GRAY_LIGHT));


        categorySelect = (Button)storesRetailerList.findViewById(R.id.categorySelect);
        final Spinner categorySpinner = (Spinner)storesRetailerList.findViewById(R.id.spinner1);

        categorySpinner.setOverScrollMode(Spinner.OVER_SCROLL_NEVER);
        categorySpinner.setSoundEffectsEnabled(false);



        // The position is used as an index into `productCategories`. The name "ALL" resets the
        // button to its prompt; any other name is shown on the button. The id is turned into text
        // for `sortByCategory`, so id 0 selects every retailer.
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){



            @Override
            public void onItemSelected(AdapterView<?> spinner, View container, int position,
                                       long id) {


                if(productCategories!=null)
                {

                    if(productCategories.get(position).category_name.equalsIgnoreCase("ALL")){
                        categorySelect.setText("CHOOSE CATEGORY");
                    } else {
                        categorySelect.setText(productCategories.get(position).category_name);
                    }

                    sortByCategory(productCategories.get(position).category_id + "");

                }

            }
            public void onNothingSelected(AdapterView<?> optional)
            {
            }
        });



        // The button is the visible control; the spinner is only made visible and opened
        // programmatically through `performClick`.
        categorySelect.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {


                // Categories and spinner names are built only once. Later taps just reopen the
                // spinner with the same adapter.
                if (productCategories.size()<1) {

                    if (category!=null) {
                        productCategories = appLaunch.getCategories(category.mainCategory);
                    } else {
                        productCategories = appLaunch.getCategories("");
                    }


                    // With a category set, names are kept only when the screen's main category is
                    // "fooddrinks". The entry must then be in "fooddrinks" or have id 0, so an
                    // "ALL" entry with id 0 survives and a "fashion" entry is dropped. Without a
                    // category, every name is kept.
                    for (ProductCategory categoryIn : productCategories) {
                        if (category!=null) {
                            if (category.mainCategory.equalsIgnoreCase("fooddrinks") &&
                                    (categoryIn.mainCategory.equalsIgnoreCase("fooddrinks") || categoryIn.category_id == 0)) {
                                mydata2.add(categoryIn.category_name);
                            }
                        } else {
                            mydata2.add(categoryIn.category_name);
                        }


                    }

                    mydata1 = mydata2.toArray(new String[mydata2.size()]);

                    // `CategoryList` captures `productCategories` when it is constructed, so it
                    // must be created after the assignment above.
                    categorySpinner.setAdapter(new CategoryList(    getActivity().getBaseContext(),
                            R.layout.stores_categories_list_item, mydata1));
                }
                if (categorySpinner.getVisibility()!= View.VISIBLE) {
                    categorySpinner.setVisibility(View.VISIBLE);
                }
                categorySpinner.performClick();
            }
        });

        categorySelect.setTypeface(AppLaunch.BOOK_FONT);
        categorySelect.setTextColor(getResources().getInteger(R.integer.WESTFIELD_BUTTON_GRAY_LIGHT));
        categorySelect.setTextSize(13);


        final FrameLayout categorySelectFrame = (FrameLayout) storesRetailerList.findViewById(R.id.categorySelectFrame);

        // The button, the spinner and the search field each take half the window width less 16 px
        // so they sit side by side. With a 1080 px window that is 1080 / 2 - 16 = 524 px each.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) categorySelect.getLayoutParams();
        params.width = AppLaunch.window_width / 2 - 16;
        categorySelect.setLayoutParams(params);

        LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) categorySpinner.getLayoutParams();
        params4.width = AppLaunch.window_width / 2 - 16;
        categorySpinner.setLayoutParams(params4);

        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) inputSearch.getLayoutParams();
        params1.width = AppLaunch.window_width / 2 - 16;
        inputSearch.setLayoutParams(params1);


        final Button clearSearch = (Button) storesRetailerList.findViewById(R.id.clear_search);
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // On an already empty field, the button hides the keyboard and moves focus to the
                // list. Losing focus runs the shrink branch of the focus listener. Any exception
                // in this step is ignored.
                if (inputSearch.getText().toString().isEmpty()){

                    try {
                    View viewQ = mainWindowActivity.getCurrentFocus();

                    if (arg0!=null) {
                        InputMethodManager imm = (InputMethodManager) mainWindowActivity.getSystemService("input_method");
                        imm.hideSoftInputFromWindow(viewQ!=null?viewQ.getWindowToken():null, imm.HIDE_NOT_ALWAYS);
                    }
                    retailersListView.requestFocus();
                    } catch (Exception e) {

                    }
                    }
                // Clearing the text fires `onTextChanged` with an empty string, which rebuilds the
                // list with every retailer.
                inputSearch.setText("");


            }
        });


        inputSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View view, boolean hasFocus){

                // Gaining focus grows the field from 0 to the window width less 20 px over 300 ms.
                // The width grows from 0 every time, not from the current width.
                if(hasFocus){

                    final int fullWidth = AppLaunch.window_width - 20;
                    Animation widthAnimation = new Animation()
                    {

                        @Override
                        protected void applyTransformation(float interpolatedTime, Transformation t)
                        {
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)inputSearch.getLayoutParams();

                            // `interpolatedTime` already comes through the
                            // `AccelerateInterpolator`. Halfway through, 0.5 becomes 0.25, so a
                            // 1060 px target is set to 265 px.
                            params.width = (int) (fullWidth * interpolatedTime);

                            inputSearch.setLayoutParams(params);
                        }
                    };

                    widthAnimation.setInterpolator(new AccelerateInterpolator());

                    widthAnimation.setDuration(300);

                    inputSearch.startAnimation(widthAnimation);

                    widthAnimation.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation arg0) {


                            categorySelectFrame.animate().alpha(0.0f).setDuration(300)
                                    . setInterpolator(new AccelerateInterpolator()).start();


                            // The category frame leaves the layout as soon as the animation
                            // starts, giving the widening field the row's full width.
                            categorySelectFrame.setVisibility(View.GONE);

                        }

                        @Override
                        public void onAnimationRepeat(Animation arg0) {                            }

                        @Override
                        public void onAnimationEnd(Animation arg0) {

                            // The clear button appears only once the field has reached full width.
                            clearSearch.setVisibility(View.VISIBLE);



                        }
                    });
                }else{

                    // Losing focus grows the field from 0 back to the half-width size used in the
                    // initial layout.
                    final int fullWidth = AppLaunch.window_width /2 - 16;
                    Animation widthAnimation = new Animation()
                    {

                        @Override
                        protected void applyTransformation(float interpolatedTime, Transformation t)
                        {
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)inputSearch.getLayoutParams();

                            params.width = (int) (fullWidth * interpolatedTime);

                            inputSearch.setLayoutParams(params);
                        }
                    };
                    widthAnimation.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation arg0) {

                            // The clear button is hidden only when there is no text. With text it
                            // stays visible beside the narrowed field.
                            if (inputSearch.length() < 1) {
                                clearSearch.setVisibility(View.GONE);
                            }

                            categorySelectFrame.setVisibility(View.VISIBLE);

                            categorySelectFrame.animate().alpha(1.0f).setDuration(400)
                                    .setInterpolator(new AccelerateInterpolator()).start();

                        }

                        @Override
                        public void onAnimationRepeat(Animation arg0) {                            }

                        @Override
                        public void onAnimationEnd(Animation arg0) {


                        }
                    });

                    widthAnimation.setInterpolator(new AccelerateInterpolator());

                    widthAnimation.setDuration(300);

                    inputSearch.startAnimation(widthAnimation);



                }
            }
        });


       // Every edit rebuilds `searchList` from `retailersList` and resets the category button
       // label. Any category filter is therefore replaced by the text match.
       inputSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String searchString = s.toString();
                int textLength = searchString.length();

                if (searchString.length()<1) {
                    clearSearch.setVisibility(View.GONE);
                } else {
                    clearSearch.setVisibility(View.VISIBLE);
                }



                searchList.clear();

                categorySelect.setText("CHOOSE CATEGORY");

                for (Retailer retailer : retailersList) {
                    // Retailers whose whole name is shorter than the query are skipped before any
                    // word matching.
                    if (textLength <= retailer.getRetailerName().length()) {

                        List<String> words = new ArrayList<String>(Arrays.asList(retailer.getRetailerName().
                                split(" ")));

                        // `split(" ")` drops trailing empty strings but keeps leading ones. "sport
                        // " becomes one word and takes the contains branch, while " sport" becomes
                        // ["", "sport"] and takes the exact-word branch.
                        List<String> incomingWords = new ArrayList<String>(Arrays.asList(searchString.
                                split(" ")));


                        // With several query words, a retailer matches when any word of its name
                        // equals any query word, ignoring case. The `substring` covers the whole
                        // word, so partial words do not match here. "big store" matches "Big
                        // Sports" through "big".
                        if (incomingWords.size()>1) {

                            for (String incomingWord : incomingWords) {


                                for (String word : words) {
                                    if (word.equalsIgnoreCase(incomingWord.toLowerCase().substring(0, incomingWord.length()))) {
                                        if (!searchList.contains(retailer)) {
                                            searchList.add(retailer);
                                        }

                                    }
                                }
                            }
                        } else {
                            // With one query word, a retailer matches when any name word contains
                            // it, ignoring case, so "sport" matches "Sports". An empty query
                            // splits to [""], which every word contains, so all retailers come
                            // back.
                            for (String word : words) {
                                if (word.toLowerCase().contains(searchString.toLowerCase())) {
                                    if (!searchList.contains(retailer)) {
                                        searchList.add(retailer);
                                    }
                                }
                            }
                        }

                    }
                }


                // When nothing matches, the full list is shown instead of an empty one.
                if(searchList.size()==0){
                    for (Retailer retailer : retailersList) {
                        searchList.add(retailer);
                    }}
                storesSelectorAdapter.notifyDataSetInvalidated();
                retailersListView.startLayoutAnimation();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });



        // Each row fades in over 120 ms while sliding in from one row-size up and to the left over
        // 220 ms. The controller's 0.5 delay starts each row half an animation duration after the
        // previous one.
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(120);
        set.addAnimation(animation);

        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(220);
        animation.setInterpolator(new LinearInterpolator());
        set.addAnimation(animation);

        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
        retailersListView.setLayoutAnimation(controller);

        return storesRetailerList;

    }

   @Override
    public void onResume() {
        super.onResume();



        // The handler is created on the main thread, so the runnable runs there 470 ms after each
        // resume. A new swipe listener replaces the previous one each time, and touches before it
        // is set go to whatever listener was there.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {


                gestureListener = new SwipeGestureListener(mainWindowActivity.getBaseContext());

                retailersListView.setOnTouchListener(gestureListener);



            }}, 470);





    }

    /**
     * Serves as both the list's touch listener and its gesture callback. Each touch hides the
     * keyboard, takes focus off the search field and is fed to the detector. Vertical flings
     * collapse or restore `searchContainer`.
     */
    class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
        /**
         * The thresholds are in pixels and pixels per second, as `MotionEvent` coordinates and
         * `onFling` velocities are reported.
         */
        static final int SWIPE_MIN_DISTANCE = 80;


        static final int SWIPE_MAX_OFF_PATH = 150;




        static final int SWIPE_THRESHOLD_VELOCITY = 190;




        Context context;
        GestureDetector gDetector;

        public SwipeGestureListener() {
            super();
        }

        public SwipeGestureListener(Context context) {
            this(context, null);
        }

        /**
         * Without a detector passed in, one is built with this object as its listener, so
         * `onTouch` routes events back into `onFling` here.
         */
        public SwipeGestureListener(Context context, GestureDetector gDetector) {


            if(gDetector == null){

                gDetector = new GestureDetector(context, this);
            }

            this.context = context;
            this.gDetector = gDetector;

        }
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {


            try {
                if (retailersListView == null) {
                    return super.onFling(e1, e2, velocityX, velocityY);
                }
                // The row is taken from where the fling started. A start point that is not on a
                // row gives `ListView.INVALID_POSITION`.
                int position = retailersListView.pointToPosition(Math.round(e1.getX()), Math.round(e1.getY()));


                // Only flings with more than 150 px of vertical travel are acted on. Those that
                // also move more than 150 px sideways, or move slower than 190 px/s vertically,
                // are dropped.
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {

                    if (Math.abs(e1.getX() - e2.getX()) > SWIPE_MAX_OFF_PATH) {
                        return false;

                    }

                    if (Math.abs(velocityY) < SWIPE_THRESHOLD_VELOCITY) {
                        return false;

                    }

                    // A start y of 900 and an end y of 600 is a 300 px upward fling. The bar
                    // collapses only if it is showing and the fling began below row 12.
                    if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE) {


                        if (searchContainer.getHeight() > 0 && position > 12) {

                            searchContainer.animate().alpha(0.0f).setDuration(150)
                                    . setInterpolator(new LinearInterpolator()).start();


                            Animation a = new Animation() {

                                @Override
                                protected void applyTransformation(
                                        float interpolatedTime, Transformation t) {
                                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchContainer
                                            .getLayoutParams();
                                    // The height is forced to 0 on every frame, so the bar
                                    // collapses on the first frame while the alpha fade runs for
                                    // 150 ms.
                                    params.height = 0;
                                    searchContainer.setLayoutParams(params);
                                }
                            };

                            a.setInterpolator(new LinearInterpolator());

                            a.setDuration(150);

                            searchContainer.startAnimation(a);
                        }




                    } else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE){

                        // A downward fling of more than 80 px restores a collapsed bar. It grows
                        // to 60 dp over 380 ms, decelerating, while fading back in.
                        if (searchContainer.getHeight() == 0) {

                            if (position < 20 || searchContainer.getHeight() == 0) {

                                searchContainer.animate().alpha(1.0f).setDuration(380)
                                        .setInterpolator(new DecelerateInterpolator()).start();


                                final int fullHeight = (int) AppLaunch.convertDpToPixel(60f, context);

                                Animation a = new Animation() {

                                    @Override
                                    protected void applyTransformation(
                                            float interpolatedTime, Transformation t) {
                                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchContainer
                                                .getLayoutParams();
                                        params.height = (int) (fullHeight * interpolatedTime);
                                        searchContainer.setLayoutParams(params);
                                    }
                                };

                                a.setInterpolator(new DecelerateInterpolator());

                                a.setDuration(380);

                                searchContainer.startAnimation(a);


                            }
                        }


                    }
                }

            } catch (Exception e) {
            }
            // Every fling path ends here or returns false, so the fling is never reported as
            // consumed.
            return super.onFling(e1, e2, velocityX, velocityY);
        }
        @Override
        public boolean onTouch(View v, MotionEvent event) {



            // Any touch on the list closes the soft keyboard and takes focus from the search
            // field. Losing focus triggers the field's shrink animation. Failures here are ignored
            // so that the touch still reaches the detector.
            try {
                View view = mainWindowActivity.getCurrentFocus();
                if (view!=null) {
                    InputMethodManager imm = (InputMethodManager) mainWindowActivity.getSystemService("input_method");
                    imm.hideSoftInputFromWindow(view.getWindowToken(), imm.HIDE_NOT_ALWAYS);
                }
                retailersListView.requestFocus();
            } catch (Exception e) {

            }




            return gDetector.onTouchEvent(event);
        }

        public GestureDetector getDetector() {
            return gDetector;
        }

    }

    //Adapter for retailer category selection
    public class CategoryList extends ArrayAdapter<String>{

        /**
         * The initializer runs at construction, so the adapter holds the list `productCategories`
         * referred to at that moment. Nested adapters replace it with their own sublist.
         */
        private List<ProductCategory> rowCategories = productCategories;

        /**
         * The names only set the adapter's item count; the rows themselves are built from
         * `rowCategories`.
         */
        public CategoryList(Context appContext, int resource2,
                            String[] mydata1) {
            super(appContext, resource2, mydata1);


        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent)
        {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            return getCustomView(position, convertView, parent);

        }


        /**
         * Rows are built from this adapter's category list by position, so the spinner entries must be in the
         * same order as that list. A new row is inflated on every call.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            final ProductCategory category = rowCategories.get(position);
            View row = mainWindowActivity.getLayoutInflater().inflate(R.layout.stores_categories_list_item, parent, false);
            CustomTextView label=(CustomTextView)row.findViewById(R.id.textView1);
            label.setText(category.category_name);
            label.setTextColor(getResources().getInteger(R.integer.WESTFIELD_TEXT_GRAY_DARK));
            label.setTextSize(14);
            label.setHintTextColor(getResources().getInteger(R.integer.WESTFIELD_BUTTON_GRAY_LIGHT));

            // A category with subcategories hides its label and shows a nested spinner listing
            // them. An empty subcategory list gives an empty spinner.
            if (category.subCategories!=null) {
                label.setVisibility(View.GONE);
                List<String> mydata2 = new ArrayList<String>();
                List<ProductCategory> subList = new ArrayList<ProductCategory>();

                Spinner spinner = (Spinner) row.findViewById(R.id.spinner2);

                for (ProductCategory categoryIn : category.subCategories) {


                    mydata2.add(categoryIn.category_name);
                    subList.add(categoryIn);
                    AppLaunch.Logger("CATEGORY", "GOT : " + category.category_name);


                }

                String[] mydata1 = mydata2.toArray(new String[mydata2.size()]);

                CategoryList subAdapter = new CategoryList(getActivity().getBaseContext(),
                        R.layout.stores_categories_list_item, mydata1);
                // Replaced after construction so the nested adapter's positions index the
                // subcategories, not the outer list.
                subAdapter.rowCategories = subList;
                spinner.setAdapter(subAdapter);


            }
            return row;
        }


    }
    /**
     * Opens the map fragment for the retailer, with the first floor whose z level equals the
     * retailer's. If no floor matches, `selectedFloor` is left unassigned.
     */
    public void storeOnMap(Retailer retailer) {
        TransTextureFragment fragIn = new TransTextureFragment();
        fragIn.selectedRetailer = retailer;
        ArrayList<Floor> floor_list  = appLaunch.getFloorPlan();
        for (Floor floor : floor_list) {
            if (floor.getLevel_zlevel() == retailer.getZlevel()) {
                fragIn.selectedFloor = floor;
                break;
            }
        }

        mainWindowActivity.addFragment(fragIn, this);

    }

    @Override
    public void onDestroy() {


        // Only retailers currently in `searchList` have their logo bitmaps recycled. An exception,
        // for example from a null bitmap, ends the loop and skips the unbinding, and is ignored so
        // that the lists are still cleared and `super.onDestroy` still runs.
        storesSelectorAdapter.clear();

        try {

            for (Retailer retailer : searchList) {
                if (!retailer.getLogoImageBitmap().isRecycled()) {
                    retailer.getLogoImageBitmap().recycle();
                }

            }
            unbindDrawables(storesRetailerList);
            unbindDrawables(retailersListView);
        } catch (Exception exception) {

        }

        // The adapter wraps `searchList` itself, so clearing the lists here also empties anything
        // it still shows.
        searchList.clear();
        retailersList.clear();
        super.onDestroy();

    }
}
