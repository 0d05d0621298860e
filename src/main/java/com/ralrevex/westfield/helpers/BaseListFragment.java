/*
 * Base for the app's list fragments. On attach it caches the host activity and application. Once
 * the view exists it wires an optional nav-bar button either as a menu toggle or as a back button.
 * unbindDrawables strips images and children from a view tree. The inner SwipeGestureListener
 * hides the keyboard on each touch and forwards events to a GestureDetector that filters flings.
 */
package com.ralrevex.westfield.helpers;

import android.app.Activity;
import android.app.ListFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.main_app.AppLaunch;
import com.ralrevex.westfield.main_app.MainAppWindow;

/**
 * Base list fragment hosted in the main activity
 */
public class BaseListFragment extends ListFragment{

    /**
     * Set in onAttach; the host must be a MainAppWindow, or the cast throws.
     */
    public MainAppWindow mainWindowActivity = null;
    /**
     * Cast from the activity's Application, so the app must run with AppLaunch as its application
     * class.
     */
    public AppLaunch     appLaunch = null;
    public String Tealium_Path_Extra = null;

    protected SwipeGestureListener gestureListener;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        appLaunch = (AppLaunch) activity.getApplication();
        mainWindowActivity = (MainAppWindow) activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Turns off edge glow and click sounds on the list.
        getListView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        getListView().setSoundEffectsEnabled(false);

        // The nav-bar button is optional, and layouts without it skip the wiring.
        AppIcon menu_icon   = (AppIcon)      view.findViewById(R.id.nav_bar_left_btn);

        if(menu_icon != null) {
            // The menu icon is used for a root fragment with fewer than two back-stack entries, or
            // for the fragment tagged MainFragment; the tag is read only when the first test
            // fails, and a null tag at that point would throw. For example, a root fragment with
            // one entry gets the menu, and with two entries it gets the back arrow unless it is
            // tagged MainFragment.
            if (((mainWindowActivity.fragmentIsRoot) && (getFragmentManager().getBackStackEntryCount() < 2)) || (this.getTag().equalsIgnoreCase("MainFragment"))) {
                menu_icon.load(R.raw.ic_menu);
                menu_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mainWindowActivity.toggleLeftMenu();
                    }
                });
            } else {
                menu_icon.load(R.raw.ic_arrow_back);
                menu_icon.setSoundEffectsEnabled(false);
                menu_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Pops through the activity rather than through this fragment's manager.
                        mainWindowActivity.popBackCStack();
                    }
                });
            }
        }


    }


    /**
     * Walks the view tree depth first, detaching images and their drawable callbacks, then
     * empties each group. Any exception stops the walk silently.
     */
    public void unbindDrawables(View view) {

        try {

            if (view != null && view instanceof ViewGroup) {
                // The child count is read on each pass, and children are only removed after the
                // loop, so the indices stay valid.
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View childView = ((ViewGroup) view).getChildAt(i);

                    if (childView instanceof ViewGroup) {
                        // Recurses first, so nested groups are emptied before this level.
                        unbindDrawables(childView);
                    }

                    if (childView instanceof ImageView) {
                        ImageView iv = (ImageView) childView;

                        if(iv.getDrawable() != null) {

                            // The bitmap may be shared (Picasso's cache, the centre photo), so it is
                            // only detached, never recycled.
                            AppLaunch.Logger("dalvikvm-heap", this.getClass().getSimpleName() + " : " + childView.getClass().getSimpleName());

                            iv.getDrawable().setCallback(null);
                            iv.setImageDrawable(null);
                            iv.setImageBitmap(null);
                            iv.destroyDrawingCache();
                            // Setting a transparent drawable leaves the view showing nothing in
                            // place of the detached image.
                            iv.setImageResource(R.drawable.transparent);



                        }
                    }

                    // This checks the background of the group being walked, not the child's, so it
                    // is cleared once per child.
                    if (view.getBackground() != null) {
                        try {
                            view.getBackground().setCallback(null);

                        } catch (Exception ex) {
                        }
                    }
                }
                ((ViewGroup) view).removeAllViews();
            }
        } catch (Exception ex) {
        }

    }

    /**
     * Touch listener that clears the keyboard and gives focus to the list on every touch, then
     * lets its GestureDetector interpret the event.
     */
    class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener implements
            View.OnTouchListener {
        Context context;
        GestureDetector gDetector;
        /**
         * Pixel thresholds for the fling test: the off-axis limit, the minimum travel and the
         * minimum speed in pixels per second.
         */
        static final int SWIPE_MAX_OFF_PATH = 150;
        static final int SWIPE_MIN_DISTANCE = 80;
        static final int SWIPE_THRESHOLD_VELOCITY = 190;

        /**
         * Leaves gDetector null, and onTouch forwards to gDetector, so another constructor is
         * needed when this object serves as the touch listener.
         */
        public SwipeGestureListener() {
            super();
        }

        public SwipeGestureListener(Context context) {
            this(context, null);
        }

        public SwipeGestureListener(Context context, GestureDetector gDetector) {

            // Without a supplied detector, one is built around this listener so that flings reach
            // onFling.
            if (gDetector == null)
                gDetector = new GestureDetector(context, this);

            this.context = context;
            this.gDetector = gDetector;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {


            AppLaunch.Logger("LOGGER", "Math.round(e1.getX()) : " + Math.round(e1.getX()));

            // A fling whose vertical travel exceeds 150 px is rejected if it also moves more than
            // 150 px sideways or its vertical speed is under 190 px/s. For example, 200 px down
            // and 40 px across at 500 px/s passes, while the same move at 100 px/s returns false.
            if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
                if (Math.abs(e1.getX() - e2.getX()) > SWIPE_MAX_OFF_PATH || Math.abs(velocityY) < SWIPE_THRESHOLD_VELOCITY)
                    return false;

                if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE) {
                } else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE) {
                }
            }

            // Flings that pass the checks defer to SimpleOnGestureListener.
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            try {
                // Hides the soft keyboard for whichever view holds focus in the activity, then
                // moves focus to the list; failures are ignored so the event still reaches the
                // detector.
                View view = mainWindowActivity.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) mainWindowActivity.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                BaseListFragment.this.getListView().requestFocus();

            } catch (Exception ex) {

            }
            // The detector's result decides whether the touch counts as consumed.
            return gDetector.onTouchEvent(event);
        }

        public GestureDetector getDetector() {
            return gDetector;
        }

    }
}
