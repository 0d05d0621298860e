/*
 * Builds and drives a side menu made of main-section buttons and hidden sub-section buttons, all
 * created from AppLaunch.appMenuList and positioned absolutely inside one RelativeLayout. Every
 * click goes through getModule into animateMainMenu. That method either asks the host
 * MainAppWindow to load a module or runs an open routine. An open routine slides the chosen main
 * tab to the header row, fades the other main tabs out and fans its sub-buttons in below it. Four
 * boolean flags record which sub-menu is expanded, and restMenu collapses everything and clears
 * them. Every motion is an AnimatorSet from getAnimationsSet that animates y, alpha and background
 * colour together.
 */
package com.ralrevex.westfield.main_app;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.helpers.AppIcon;
import com.ralrevex.westfield.helpers.CubicBezierInterpolator;
import com.ralrevex.westfield.helpers.LeftMenuButton;
import com.ralrevex.westfield.objects.MenuItem;

/**
 * Keeps a field for each known button so the animations can address sections directly instead of
 * searching the view tree. A field stays null when its position is absent from the menu data, and
 * only some methods check for that.
 */
public class LeftFragment extends Fragment {
    /**
     * Row height in pixels, set once in onCreateView. Every y target used by the animations is
     * built from multiples of it plus margins.
     */
    float buttonHeight = 0;
    /**
     * One density-independent pixel converted to physical pixels, used as the gap between stacked
     * rows.
     */
    float margin = 0;
    /**
     * Assigned from item positions in onCreateView. Main tabs use multiples of ten (0, 10, 20, 40,
     * 50, 60, 90). Sub-tabs use codes that share their parent's first digit: 11–15 under 10, 41–42
     * under 40, 51–53 under 50 and 61–63 under 60.
     */
    private LeftMenuButton homeTab, storesTab, foodTab, entertainmentTab, centerInfoTab, servicesTab, myWestfieldTab, allStoresTab, centerMapTab, storesDealsTab, giftCardsTab, styleTab, eventsTab, moviesTab, hoursTab, gettingHereTab, centerInfoMapTab, customerServiceTab, otherServicesTab, valetTab;
    private MainAppWindow mainWindowActivity = null;
    /**
     * Each open method sets its own flag and clears the other three, and restMenu clears all four,
     * so at most one is true after any of those calls. A true flag makes a repeat tap on the same
     * main tab load the module instead of replaying the open animation.
     */
    private boolean storesOpen = false;
    private boolean entertainmentOpen = false;
    private boolean centerInfoOpen = false;
    private boolean servicesOpen = false;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is any activity other than MainAppWindow.
        // The reference must be set before onCreateView, which uses it as the Context for the dp
        // conversion and for the sub-buttons.
        mainWindowActivity = (MainAppWindow) getActivity();
    }

    /**
     * After wiring the logo and settings icon, builds one button per menu entry. For each
     * top-level item its sub-buttons are added first, invisible and parked one row down. The
     * item's own button is then added at the next free row, but only when the item has an empty
     * sub label. Finally the main tabs are raised above the sub-buttons and the container height
     * is fixed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Uses mainWindowActivity as the Context, so it relies on onAttach having run first.
        margin = AppLaunch.convertDpToPixel(1, mainWindowActivity);
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        RelativeLayout leftMenu = (RelativeLayout) inflater.inflate(R.layout.left_fragment, container, false);

        //Load glyphs

        AppIcon westfield_logo = (AppIcon) leftMenu.findViewById(R.id.head_view);
        westfield_logo.load(R.raw.westfield_logo);
        westfield_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the menu before module 0 is loaded. When no sub-menu is open, restMenu
                // also calls toggleLeftMenu on the activity.
                restMenu();
                mainWindowActivity.loadModule(0, false, true);
            }
        });

        AppIcon settings_icon = (AppIcon) leftMenu.findViewById(R.id.settings_icon);
        settings_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 99 is not a menu item position. animateMainMenu handles it together with 90: it
                // loads the module and restacks the menu.
                getModule(99, view);
            }
        });

        TextView centerName = (TextView) leftMenu.findViewById(R.id.center_name);
        centerName.setTypeface(AppLaunch.BOOK_FONT);
        // Reads the current centre from AppLaunch, so that value must be set before this view is
        // created.
        centerName.setText(AppLaunch.currentCenter.getCenter_name());

        // Example: a 1920-pixel window gives 1920 * 0.6 = 1152, and 1152 / 7 = 164.57, which is
        // truncated to 164. The int cast drops the fraction before the value goes back into the
        // float field.
        buttonHeight = (int) ((AppLaunch.window_height * 0.6) / 7);

        RelativeLayout main_menu_container = (RelativeLayout) leftMenu.findViewById(R.id.main_menu_container);
        // Running top offset for main tabs only; sub-buttons do not advance it.
        float currentY = 0;
        // Main tabs are stacked in the list's order here. restMenu later restacks them in a fixed
        // order, starting one row down.
        for (final MenuItem menuItem : AppLaunch.appMenuList) {
            for (final MenuItem subItem : menuItem.getItem_subs()) {
                final LeftMenuButton btn = new LeftMenuButton(mainWindowActivity, null);
                // Sub-buttons start fully transparent, and only an open animation raises their
                // alpha to 1.
                btn.setAlpha(0);
                btn.setId(subItem.getItem_pos());
                btn.setItem_main(subItem.getItem_main());
                btn.setItem_sub(subItem.getItem_sub());
                btn.setItem_pos(subItem.getItem_pos());
                btn.setItem_sort_order(subItem.getItem_sort_order());
                btn.setClickable(true);
                // Every sub-button gets the same top margin of one row, so they all sit on top of
                // one another until an open method moves each one to its own y.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) buttonHeight);
                params.leftMargin = 0;
                params.topMargin = (int) buttonHeight;
                params.bottomMargin = (int) margin;
                btn.setText(subItem.getItem_sub());

                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getModule(subItem.getItem_pos(), v);
                    }
                });
                main_menu_container.addView(btn, params);
                // A position not listed here still gets a working button in the layout but no
                // field, so the animation methods never move or fade that button.
                switch (subItem.getItem_pos()) {
                    case 11:
                        allStoresTab = btn;
                        break;
                    case 12:
                        centerMapTab = btn;
                        break;
                    case 13:
                        storesDealsTab = btn;
                        break;
                    case 14:
                        giftCardsTab = btn;
                        break;
                    case 15:
                        styleTab = btn;
                        break;
                    case 41:
                        moviesTab = btn;
                        break;
                    case 42:
                        eventsTab = btn;
                        break;
                    case 51:
                        hoursTab = btn;
                        break;
                    case 52:
                        gettingHereTab = btn;
                        break;
                    case 53:
                        centerInfoMapTab = btn;
                        break;
                    case 61:
                        customerServiceTab = btn;
                        break;
                    case 62:
                        otherServicesTab = btn;
                        break;
                    case 63:
                        valetTab = btn;
                        break;
                }
            }
            if (menuItem.getItem_sub().equalsIgnoreCase("")) {
            }
            // The sub loop above has already run for this item whatever its label. Only entries
            // with an empty sub label also become a main tab.
            if (menuItem.getItem_sub().equalsIgnoreCase("")) {
                final LeftMenuButton btn = new LeftMenuButton(getActivity().getBaseContext(), null);
                btn.setId(menuItem.getItem_pos());
                btn.setItem_main(menuItem.getItem_main());
                btn.setItem_sub(menuItem.getItem_sub());
                btn.setItem_pos(menuItem.getItem_pos());
                btn.setItem_sort_order(menuItem.getItem_sort_order());
                btn.setClickable(true);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) buttonHeight);
                params.leftMargin = 0;
                // Example with a 164-pixel row and a 3-pixel margin: successive main tabs get tops
                // 0, 167, 334 and 501.
                params.topMargin = (int) currentY;
                params.bottomMargin = (int) margin;
                // The (int) cast truncates the margin here, so a 2.625-pixel margin counts as 2.
                // The open and close animations add the full float value instead.
                currentY = currentY + buttonHeight + (int) margin;
                btn.setText(menuItem.getItem_main());

                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getModule(menuItem.getItem_pos(), v);
                    }
                });
                main_menu_container.addView(btn, params);
                // homeTab is assigned here, but none of the animation methods below moves it.
                switch (menuItem.getItem_pos()) {
                    case 0:
                        homeTab = btn;
                        break;
                    case 10:
                        storesTab = btn;
                        break;
                    case 20:
                        foodTab = btn;
                        break;
                    case 40:
                        entertainmentTab = btn;
                        break;
                    case 50:
                        centerInfoTab = btn;
                        break;
                    case 60:
                        servicesTab = btn;
                        break;
                    case 90:
                        myWestfieldTab = btn;
                        break;
                }
            }
        }

        // bringToFront moves a child to the end of the container's child list, so it is drawn
        // last. Sub-buttons of later items were added after earlier main tabs, and this pass lifts
        // every main tab above all of them. Because of the call order, myWestfieldTab ends up
        // topmost.
        if (homeTab != null) {
            homeTab.bringToFront();
        }
        if (storesTab != null) {
            storesTab.bringToFront();
        }
        if (foodTab != null) {
            foodTab.bringToFront();
        }
        if (entertainmentTab != null) {
            entertainmentTab.bringToFront();
        }
        if (centerInfoTab != null) {
            centerInfoTab.bringToFront();
        }
        if (servicesTab != null) {
            servicesTab.bringToFront();
        }
        if (myWestfieldTab != null) {
            myWestfieldTab.bringToFront();
        }

        // Fixes the container at 7.2 rows whatever the number of buttons added. With a 164-pixel
        // row, 7.2 * 164 = 1180.8, which becomes 1180.
        main_menu_container.getLayoutParams().height = (int) (7.2 * buttonHeight);

        return leftMenu;
    }

    /**
     * Common click target for the menu buttons and the settings icon. animateMainMenu picks the
     * action from the position code.
     */
    private void getModule(int atPosition, View v) {
        animateMainMenu(atPosition);
    }


    /**
     * Dispatches a position code. Sections 10, 50 and 60 go to their open methods, as does 40 when
     * it has sub-buttons. Leaf codes load their module directly. Codes 20, 40 without sub-buttons,
     * 90 and 99 load their module and also recolour the food, entertainment and myWestfield tabs.
     * Codes not listed do nothing.
     */
    private void animateMainMenu(int SelectedModule) {
        switch (SelectedModule) {
            case 0:
                // A tap on 0 while a sub-menu is expanded only collapses it. A second tap, with
                // every flag now false, loads module 0.
                if (storesOpen || entertainmentOpen || centerInfoOpen || servicesOpen) {
                    restMenu();
                } else {
                    mainWindowActivity.loadModule(SelectedModule, true, true);
                }
                break;
            case 10:
                openStoresMenu();
                break;
            case 20: {
                mainWindowActivity.loadModule(SelectedModule, true, true);
                foodTab.setTypeface(AppLaunch.BOLD_FONT);
                if (entertainmentTab != null) {
                    entertainmentTab.setTypeface(AppLaunch.BOOK_FONT);
                }
                myWestfieldTab.setTypeface(AppLaunch.BOOK_FONT);

                //startAnimation
                AnimatorSet foodTabSet = getAnimationsSet(foodTab, 300, 1.0f, foodTab.getY(), Color.BLACK, 0xffed3024);
                // Each target y is the tab's current y and alpha is 1, so these sets only change
                // colour. The food tab blends to the highlight colour while the other two go to
                // black.
                AnimatorSet entertainmentTabSet = getAnimationsSet(entertainmentTab, 300, 1.0f, entertainmentTab.getY(), Color.BLACK, Color.BLACK);
                AnimatorSet myWestfieldTabSet = getAnimationsSet(myWestfieldTab, 300, 1.0f, myWestfieldTab.getY(), Color.BLACK, Color.BLACK);


                // No before/after links are given, so all three nested sets start together when
                // foodTabSet starts.
                foodTabSet.play(entertainmentTabSet).with(myWestfieldTabSet);
                foodTabSet.start();
                break;
            }
            case 40:
                // With neither sub-button, entertainment behaves like the food tab: it is
                // highlighted in place and no sub-menu opens.
                if (moviesTab == null && eventsTab == null) {
                    mainWindowActivity.loadModule(SelectedModule, true, true);
                    entertainmentTab.setTypeface(AppLaunch.BOLD_FONT);
                    //startAnimation
                    AnimatorSet entertainmentTabSet = getAnimationsSet(entertainmentTab, 300, 1.0f, entertainmentTab.getY(), Color.BLACK, 0xffed3024);
                    AnimatorSet foodTabSet = getAnimationsSet(foodTab, 300, 1.0f, foodTab.getY(), Color.BLACK, Color.BLACK);
                    AnimatorSet myWestfieldTabSet = getAnimationsSet(myWestfieldTab, 300, 1.0f, myWestfieldTab.getY(), Color.BLACK, Color.BLACK);

                    entertainmentTabSet.play(foodTabSet).with(myWestfieldTabSet);
                    entertainmentTabSet.start();
                } else if (moviesTab != null || eventsTab != null) {
                    openEntertainmentMenu();
                } else if (eventsTab == null && moviesTab == null && entertainmentTab != null) {
                }
                // Runs after either branch above and then loads module 40 with false as the second
                // argument. In the first branch, loadModule has therefore already run once with
                // true.
                foodTab.setTypeface(AppLaunch.BOOK_FONT);
                myWestfieldTab.setTypeface(AppLaunch.BOOK_FONT);
                mainWindowActivity.loadModule(SelectedModule, false, true);
                break;
            case 50:
                openCenterInfoMenu();
                break;
            case 60:
                openServicesMenu();
                break;
            // Sub-item codes only load their module, so the menu stays as it is with the parent
            // tab in the header row.
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                mainWindowActivity.loadModule(SelectedModule, true, true);
                break;
            case 41:
            case 42:
                mainWindowActivity.loadModule(SelectedModule, true, true);
                break;
            case 90:
            case 99: {
                mainWindowActivity.loadModule(SelectedModule, true, true);
                // restMenu calls toggleLeftMenu only when every flag is false. Setting a flag
                // first makes it skip that call, and restMenu then clears the flag again.
                centerInfoOpen = true;
                restMenu();
                AnimatorSet myWestfieldTabSet = getAnimationsSet(myWestfieldTab, 300, 1.0f, myWestfieldTab.getY(), Color.BLACK, Color.BLACK);
                // Code 90 replaces the 300 ms set built above with an 800 ms one that blends to
                // the highlight colour and sets the bold font. Code 99, the settings icon, keeps
                // the black 300 ms set.
                if (SelectedModule == 90) {
                    myWestfieldTabSet = getAnimationsSet(myWestfieldTab, 800, 1.0f, myWestfieldTab.getY(), Color.BLACK, 0xffed3024);
                    myWestfieldTab.setTypeface(AppLaunch.BOLD_FONT);
                } else {
                    myWestfieldTab.setTypeface(AppLaunch.BOOK_FONT);
                }
                foodTab.setTypeface(AppLaunch.BOOK_FONT);
                if (entertainmentTab != null) {
                    entertainmentTab.setTypeface(AppLaunch.BOOK_FONT);
                }
                AnimatorSet entertainmentTabSet = getAnimationsSet(entertainmentTab, 300, 1.0f, entertainmentTab.getY(), Color.BLACK, Color.BLACK);
                AnimatorSet foodTabSet = getAnimationsSet(foodTab, 300, 1.0f, foodTab.getY(), Color.BLACK, Color.BLACK);

                // No ordering links are given, so the food and entertainment sets start together
                // with the myWestfield set.
                myWestfieldTabSet.play(foodTabSet).with(entertainmentTabSet);
                myWestfieldTabSet.start();
                break;
            }
            case 51:
            case 52:
            case 53:
                mainWindowActivity.loadModule(SelectedModule, true, true);
                break;
            case 61:
            case 62:
            case 63:
                mainWindowActivity.loadModule(SelectedModule, true, true);
                break;
        }
    }


    /**
     * Enables clicks only on the buttons that are showing for a section. Every button field except
     * homeTab is disabled first, then the switch re-enables the section's main tab and any
     * sub-buttons. Only eventsTab, moviesTab and valetTab are null-checked, so every other field
     * must be set or this throws NullPointerException. Codes not in the switch leave all of them
     * disabled.
     */
    private void activateButton(int module) {

        storesTab.setClickable(false);
        foodTab.setClickable(false);
        entertainmentTab.setClickable(false);
        centerInfoTab.setClickable(false);
        servicesTab.setClickable(false);
        myWestfieldTab.setClickable(false);
        allStoresTab.setClickable(false);
        centerMapTab.setClickable(false);
        storesDealsTab.setClickable(false);
        giftCardsTab.setClickable(false);
        styleTab.setClickable(false);
        if (eventsTab != null) {
            eventsTab.setClickable(false);
        }
        if (moviesTab != null) {
            moviesTab.setClickable(false);
        }
        hoursTab.setClickable(false);
        gettingHereTab.setClickable(false);
        centerInfoMapTab.setClickable(false);
        customerServiceTab.setClickable(false);
        otherServicesTab.setClickable(false);
        if (valetTab != null) {
            valetTab.setClickable(false);
        }

        // 0 is the collapsed state: all six main tabs are clickable and no sub-button is.
        switch (module) {
            case 0:
                storesTab.setClickable(true);
                foodTab.setClickable(true);
                entertainmentTab.setClickable(true);
                centerInfoTab.setClickable(true);
                servicesTab.setClickable(true);
                myWestfieldTab.setClickable(true);
                allStoresTab.setClickable(false);
                centerMapTab.setClickable(false);
                storesDealsTab.setClickable(false);
                giftCardsTab.setClickable(false);
                styleTab.setClickable(false);
                if (eventsTab != null) {
                    eventsTab.setClickable(false);
                }
                if (moviesTab != null) {
                    moviesTab.setClickable(false);
                }
                hoursTab.setClickable(false);
                gettingHereTab.setClickable(false);
                centerInfoMapTab.setClickable(false);
                customerServiceTab.setClickable(false);
                otherServicesTab.setClickable(false);
                if (valetTab != null) {
                    valetTab.setClickable(false);
                }
                break;
            // Each section case enables its own main tab and no other main tab, matching
            // toggleMainMenus fading the other main tabs out.
            case 10:
                storesTab.setClickable(true);
                myWestfieldTab.setClickable(false);
                allStoresTab.setClickable(true);
                centerMapTab.setClickable(true);
                storesDealsTab.setClickable(true);
                giftCardsTab.setClickable(true);
                styleTab.setClickable(true);
                if (eventsTab != null) {
                    eventsTab.setClickable(false);
                }
                if (moviesTab != null) {
                    moviesTab.setClickable(false);
                }
                hoursTab.setClickable(false);
                gettingHereTab.setClickable(false);
                centerInfoMapTab.setClickable(false);
                customerServiceTab.setClickable(false);
                otherServicesTab.setClickable(false);
                if (valetTab != null) {
                    valetTab.setClickable(false);
                }
                break;
            case 20:
                foodTab.setClickable(true);
                myWestfieldTab.setClickable(false);
                allStoresTab.setClickable(false);
                centerMapTab.setClickable(false);
                storesDealsTab.setClickable(false);
                giftCardsTab.setClickable(false);
                styleTab.setClickable(false);
                if (eventsTab != null) {
                    eventsTab.setClickable(false);
                }
                if (moviesTab != null) {
                    moviesTab.setClickable(false);
                }
                hoursTab.setClickable(false);
                gettingHereTab.setClickable(false);
                centerInfoMapTab.setClickable(false);
                customerServiceTab.setClickable(false);
                otherServicesTab.setClickable(false);
                if (valetTab != null) {
                    valetTab.setClickable(false);
                }
                break;
            // Enables whichever of the events and movies buttons exists.
            case 40:
                entertainmentTab.setClickable(true);
                if (eventsTab != null) {
                    eventsTab.setClickable(true);
                }
                if (moviesTab != null) {
                    moviesTab.setClickable(true);
                }
                myWestfieldTab.setClickable(false);
                allStoresTab.setClickable(false);
                centerMapTab.setClickable(false);
                storesDealsTab.setClickable(false);
                giftCardsTab.setClickable(false);
                styleTab.setClickable(false);
                hoursTab.setClickable(false);
                gettingHereTab.setClickable(false);
                centerInfoMapTab.setClickable(false);
                customerServiceTab.setClickable(false);
                otherServicesTab.setClickable(false);
                if (valetTab != null) {
                    valetTab.setClickable(false);
                }
                break;
            // Enables the three center info sub-buttons, which openCenterInfoMenu has also set
            // clickable directly.
            case 50:
                centerInfoTab.setClickable(true);
                myWestfieldTab.setClickable(false);
                allStoresTab.setClickable(false);
                centerMapTab.setClickable(false);
                storesDealsTab.setClickable(false);
                giftCardsTab.setClickable(false);
                styleTab.setClickable(false);
                if (eventsTab != null) {
                    eventsTab.setClickable(false);
                }
                if (moviesTab != null) {
                    moviesTab.setClickable(false);
                }
                hoursTab.setClickable(true);
                gettingHereTab.setClickable(true);
                centerInfoMapTab.setClickable(true);
                customerServiceTab.setClickable(false);
                otherServicesTab.setClickable(false);
                if (valetTab != null) {
                    valetTab.setClickable(false);
                }
                break;
            // Enables the services sub-buttons; valet is enabled only if it exists.
            case 60:
                servicesTab.setClickable(true);
                myWestfieldTab.setClickable(false);
                allStoresTab.setClickable(false);
                centerMapTab.setClickable(false);
                storesDealsTab.setClickable(false);
                giftCardsTab.setClickable(false);
                styleTab.setClickable(false);
                if (eventsTab != null) {
                    eventsTab.setClickable(false);
                }
                if (moviesTab != null) {
                    moviesTab.setClickable(false);
                }
                hoursTab.setClickable(false);
                gettingHereTab.setClickable(false);
                centerInfoMapTab.setClickable(false);
                customerServiceTab.setClickable(true);
                otherServicesTab.setClickable(true);
                if (valetTab != null) {
                    valetTab.setClickable(true);
                }
                break;
            // Only myWestfieldTab is re-enabled, so the other main tabs stay disabled.
            case 90:
                myWestfieldTab.setClickable(true);
                break;
        }
    }

    /**
     * Builds, without starting, the main-tab part of an open. Every main tab moves to y one row
     * down. The tab for this module keeps alpha 1 and takes the highlight colour and bold font;
     * the others fade to alpha 0 in book font. A null tab contributes an empty AnimatorSet, so the
     * combined set can still be built.
     */
    private AnimatorSet toggleMainMenus(int module) {

        // Loads the module at once when its sub-menu is already flagged open, before the animation
        // is built.
        if (module == 10 && storesOpen) {
            mainWindowActivity.loadModule(module, true, true);
        }
        if (module == 40 && entertainmentOpen) {
            mainWindowActivity.loadModule(module, true, true);
        }

        if (module == 50 && centerInfoOpen) {
            mainWindowActivity.loadModule(module, true, true);
        }

        if (servicesOpen && module == 60 && servicesOpen) {
            mainWindowActivity.loadModule(module, true, true);
        }

        // Clickability changes immediately, before any animation starts, so tabs that are fading
        // out stop accepting taps at once.
        activateButton(module);

        // Every main tab shares this target. The selected tab lands in the header row and the
        // faded ones collapse behind it.
        float currentY = buttonHeight;
        int duration = 400;

        AnimatorSet storesTabSet = new AnimatorSet();
        AnimatorSet foodTabSet = new AnimatorSet();
        AnimatorSet myWestfieldTabSet = new AnimatorSet();
        AnimatorSet entertainmentTabSet = new AnimatorSet();
        AnimatorSet centerInfoTabSet = new AnimatorSet();
        AnimatorSet servicesTabSet = new AnimatorSet();

        if (storesTab != null) {
            if (module == 10) {
                //START OPEN STORES MENU ANIMATION
                storesTabSet = getAnimationsSet(storesTab, duration, 1.0f, currentY, ((ColorDrawable) storesTab.getBackground()).getColor(), 0xffed3024);
                storesTab.setTypeface(AppLaunch.BOLD_FONT);
            } else {

                storesTabSet = getAnimationsSet(storesTab, duration, 0.0f, currentY, ((ColorDrawable) storesTab.getBackground()).getColor(), Color.BLACK);
                storesTab.setTypeface(AppLaunch.BOOK_FONT);
            }
        }

        if (foodTab != null) {
            if (module == 20) {
                //START OPEN FOOD MENU ANIMATION
                foodTabSet = getAnimationsSet(foodTab, duration, 1.0f, currentY, 0, 0xffed3024);
                foodTab.setTypeface(AppLaunch.BOLD_FONT);
            } else {
                foodTabSet = getAnimationsSet(foodTab, duration, 0.0f, currentY, Color.BLACK, Color.BLACK);
                foodTab.setTypeface(AppLaunch.BOOK_FONT);

            }
        }

        if (myWestfieldTab != null) {
            if (module == 90) {
                myWestfieldTabSet = getAnimationsSet(myWestfieldTab, duration, 1.0f, currentY, Color.BLACK, 0xffed3024);
                myWestfieldTab.setTypeface(AppLaunch.BOLD_FONT);
            } else {
                myWestfieldTabSet = getAnimationsSet(myWestfieldTab, duration, 0.0f, currentY, Color.BLACK, Color.BLACK);
                myWestfieldTab.setTypeface(AppLaunch.BOOK_FONT);
            }
        }


        if (entertainmentTab != null) {
            if (module == 40) {
                //START OPEN ENTERTAINMENT MENU ANIMATION
                entertainmentTabSet = getAnimationsSet(entertainmentTab, duration, 1.0f, currentY, 0xffed3024, 0xffed3024);
                entertainmentTab.setTypeface(AppLaunch.BOLD_FONT);
            } else {
                entertainmentTabSet = getAnimationsSet(entertainmentTab, duration, 0.0f, currentY, Color.BLACK, Color.BLACK);
                entertainmentTab.setTypeface(AppLaunch.BOOK_FONT);
            }
        }

        if (centerInfoTab != null) {                      //center_info
            if (module == 50) {
                //START OPEN CENTER INFO MENU ANIMATION
                centerInfoTabSet = getAnimationsSet(centerInfoTab, duration, 1.0f, currentY, 0xffed3024, 0xffed3024);
                centerInfoTab.setTypeface(AppLaunch.BOLD_FONT);
            } else {

                centerInfoTabSet = getAnimationsSet(centerInfoTab, duration, 0.0f, currentY, Color.BLACK, Color.BLACK);
                centerInfoTab.setTypeface(AppLaunch.BOOK_FONT);
            }
        }

        if (servicesTab != null) {                        //services
            if (module == 60) {
                //START OPEN SERVICES MENU ANIMATION
                servicesTabSet = getAnimationsSet(servicesTab, duration, 1.0f, currentY, 0xffed3024, 0xffed3024);
                servicesTab.setTypeface(AppLaunch.BOLD_FONT);
            } else {
                servicesTabSet = getAnimationsSet(servicesTab, duration, 0.0f, currentY, Color.BLACK, Color.BLACK);
                servicesTab.setTypeface(AppLaunch.BOOK_FONT);
            }
        }
        AnimatorSet MenuAnimator = new AnimatorSet();

        // No before/after links are given, so all six tab sets start together once the caller
        // starts the returned set.
        MenuAnimator.play(storesTabSet).with(foodTabSet).with(myWestfieldTabSet).with(entertainmentTabSet).with(centerInfoTabSet).with(servicesTabSet);
        return (MenuAnimator);

    }

    /**
     * Opens the services sub-menu, or loads module 60 if it is already open. Each existing
     * sub-button is placed one row plus margin below the previous one, starting under the header
     * row. It then fades in, blends to the sub-item highlight colour and becomes clickable. A
     * missing button is skipped without leaving a gap.
     */
    private void openServicesMenu() {
        if (servicesOpen) {
            mainWindowActivity.loadModule(60, true, true);
        } else {
            float currentY = buttonHeight;
            int duration = 500;

            AnimatorSet customerServiceTabSet = new AnimatorSet();
            if (customerServiceTab != null) {
                //START OPEN CUSTOMER SERVICE MENU ANIMATION
                currentY = currentY + buttonHeight + margin;
                // Example with a 164-pixel row and a 3-pixel margin: the first item lands at 164 +
                // 167 = 331, and the next two at 498 and 665 if they exist.
                customerServiceTabSet = getAnimationsSet(customerServiceTab, duration, 1.0f, currentY, Color.BLACK, 0xffdd352c);
                // Staggered start delays of 50, 80 and 120 ms make the items appear one after
                // another.
                customerServiceTabSet.setStartDelay(50);
                customerServiceTab.setClickable(true);
            }

            AnimatorSet otherServicesTabSet = new AnimatorSet();
            if (otherServicesTab != null) {
                //START OPEN OTHER SERVICES MENU ANIMATION
                currentY = currentY + buttonHeight + margin;
                otherServicesTabSet = getAnimationsSet(otherServicesTab, duration, 1.0f, currentY, Color.BLACK, 0xffdd352c);
                otherServicesTabSet.setStartDelay(80);
                otherServicesTab.setClickable(true);
            }

            AnimatorSet valetTabSet = new AnimatorSet();
            if (valetTab != null) {
                //START OPEN VALET MENU ANIMATION
                currentY = currentY + buttonHeight + margin;
                valetTabSet = getAnimationsSet(valetTab, duration, 1.0f, currentY, Color.BLACK, 0xffdd352c);
                valetTabSet.setStartDelay(120);
                valetTab.setClickable(true);
            }

            //UPDATE MAIN MENUS
            AnimatorSet MenuAnimator = toggleMainMenus(60);

            // Combines the sub-button sets with the main-tab set from toggleMainMenus, so none of
            // them starts until this outer set starts.
            AnimatorSet storeMenuAnimator = new AnimatorSet();

            storeMenuAnimator.play(customerServiceTabSet).with(otherServicesTabSet).with(valetTabSet).with(MenuAnimator);
            storeMenuAnimator.start();

            // start returns at once and the frames run later, so the flags already describe the
            // target state while the animation is still playing.
            storesOpen = false;
            entertainmentOpen = false;
            centerInfoOpen = false;
            servicesOpen = true;
        }
    }

    /**
     * Follows the services pattern for center info but without null checks, so hoursTab,
     * gettingHereTab and centerInfoMapTab must all exist. Start delays step by 50 ms.
     */
    private void openCenterInfoMenu() {
        if (centerInfoOpen) {
            mainWindowActivity.loadModule(50, true, true);
        } else {
            float currentY = buttonHeight;
            int duration = 500;

            //START OPEN HOURS MENU ANIMATION
            currentY = currentY + buttonHeight + margin;
            AnimatorSet hoursTabSet = getAnimationsSet(hoursTab, duration, 1.0f, currentY, Color.BLACK, 0xffdd352c);
            hoursTabSet.setStartDelay(50);
            hoursTab.setClickable(true);

            //START OPEN GETTING HERE MENU ANIMATION
            currentY = currentY + buttonHeight + margin;
            AnimatorSet gettingHereTabSet = getAnimationsSet(gettingHereTab, duration, 1.0f, currentY, Color.BLACK, 0xffdd352c);
            gettingHereTabSet.setStartDelay(100);
            gettingHereTab.setClickable(true);

            //START OPEN CENTER INFO MAP MENU ANIMATION
            currentY = currentY + buttonHeight + margin;
            AnimatorSet centerInfoMapTabSet = getAnimationsSet(centerInfoMapTab, duration, 1.0f, currentY, Color.BLACK, 0xffdd352c);
            centerInfoMapTabSet.setStartDelay(150);
            centerInfoMapTab.setClickable(true);

            //UPDATE MAIN MENUS
            AnimatorSet menuAnimator = toggleMainMenus(50);

            AnimatorSet storeMenuAnimator = new AnimatorSet();

            storeMenuAnimator.play(hoursTabSet).with(gettingHereTabSet).with(centerInfoMapTabSet).with(menuAnimator);
            storeMenuAnimator.start();

            storesOpen = false;
            entertainmentOpen = false;
            centerInfoOpen = true;
            servicesOpen = false;
        }

    }

    /**
     * Follows the same pattern for entertainment. When neither events nor movies exists, the
     * entertainment tab itself is faded in and recoloured at its current y. toggleMainMenus is not
     * run in that case, so the other main tabs are neither moved nor faded.
     */
    private void openEntertainmentMenu() {
        if (entertainmentOpen) {
            mainWindowActivity.loadModule(40, true, true);
        } else {
            float currentY = buttonHeight;
            int duration = 400;

            AnimatorSet eventsTabSet = new AnimatorSet();
            if (eventsTab != null) {
                //START OPEN EVENTS MENU ANIMATION
                currentY = currentY + buttonHeight + margin;
                eventsTabSet = getAnimationsSet(eventsTab, duration, 1.0f, currentY, Color.BLACK, 0xffdd352c);
                eventsTabSet.setStartDelay(50);
                eventsTab.setClickable(true);
            }


            AnimatorSet moviesTabSet = new AnimatorSet();
            if (moviesTab != null) {
                //START OPEN MOVIES MENU ANIMATION
                currentY = currentY + buttonHeight + margin;
                moviesTabSet = getAnimationsSet(moviesTab, duration, 1.0f, currentY, Color.BLACK, 0xffdd352c);
                moviesTabSet.setStartDelay(100);
                moviesTab.setClickable(true);
            }

            AnimatorSet storeMenuAnimator = new AnimatorSet();

            //IF NO EVENTS OR MOVIES SHOW NO OTHER MENUS
            if (moviesTab == null && eventsTab == null) {
                //ONLY ENTERTIANMENT IF NO MOVIES OR EVENTS
                moviesTabSet = getAnimationsSet(entertainmentTab, duration, 1.0f, entertainmentTab.getY(), Color.BLACK, 0xffdd352c);
                // The movies set variable is reused for the entertainment tab so the same
                // play(...).with(...) line serves this branch. eventsTabSet stays an empty set
                // here.
                moviesTabSet.setStartDelay(100);
                entertainmentTab.setClickable(true);
                storeMenuAnimator.play(eventsTabSet).with(moviesTabSet);
            } else {
                //UPDATE MAIN MENUS
                AnimatorSet MenuAnimator = toggleMainMenus(40);

                storeMenuAnimator.play(eventsTabSet).with(moviesTabSet).with(MenuAnimator);
            }
            storeMenuAnimator.start();

            storesOpen = false;
            entertainmentOpen = true;
            centerInfoOpen = false;
            servicesOpen = false;
        }
    }

    /**
     * Follows the same pattern for stores, with five sub-buttons, no null checks, a 480 ms
     * duration and delays that step by 30 ms from 50 to 170. Their clickability comes from
     * activateButton(10) inside toggleMainMenus. Example with a 164-pixel row and a 3-pixel
     * margin: targets 331, 498, 665, 832 and 999.
     */
    private void openStoresMenu() {
        AppLaunch.Logger("OPEN", "openStoresMenu()");
        if (storesOpen) {
            mainWindowActivity.loadModule(10, true, true);
        } else {
            float currentY = buttonHeight;
            int duration = 480;

            //START OPEN ALL STORES ANIMATION
            currentY = currentY + buttonHeight + margin;
            AnimatorSet allStoresTabSet = getAnimationsSet(allStoresTab, duration, 1.0f, currentY, Color.BLACK, 0xffdd352c);
            allStoresTabSet.setStartDelay(50);

            //START OPEN CENTER MAP ANIMATION
            currentY = currentY + buttonHeight + margin;
            AnimatorSet centerMapTabSet = getAnimationsSet(centerMapTab, duration, 1.0f, currentY, Color.BLACK, 0xffdd352c);
            centerMapTabSet.setStartDelay(80);

            //START OPEN STORES DEALS ANIMATION
            currentY = currentY + buttonHeight + margin;
            AnimatorSet storesDealsSet = getAnimationsSet(storesDealsTab, duration, 1.0f, currentY, Color.BLACK, 0xffdd352c);
            storesDealsSet.setStartDelay(110);

            //START OPEN GIFT CARDS ANIMATION
            currentY = currentY + buttonHeight + margin;
            AnimatorSet giftCardsTabSet = getAnimationsSet(giftCardsTab, duration, 1.0f, currentY, Color.BLACK, 0xffdd352c);
            giftCardsTabSet.setStartDelay(140);

            //START OPEN STYLE ANIMATION
            currentY = currentY + buttonHeight + margin;
            AnimatorSet styleTabSet = getAnimationsSet(styleTab, duration, 1.0f, currentY, Color.BLACK, 0xffdd352c);

            styleTabSet.setStartDelay(170);

            //UPDATE MAIN MENUS
            AnimatorSet MenuAnimator = toggleMainMenus(10);

            AnimatorSet storeMenuAnimator = new AnimatorSet();

            // All six sets start together. The start delays stagger only the sub-items, while the
            // main-tab set begins at once.
            storeMenuAnimator.play(allStoresTabSet).with(centerMapTabSet).with(storesDealsSet).with(giftCardsTabSet).with(styleTabSet).with(MenuAnimator);
            storeMenuAnimator.start();

            storesOpen = true;
            entertainmentOpen = false;
            centerInfoOpen = false;
            servicesOpen = false;
        }
    }

    /**
     * Collapses the menu in one 600 ms set. Every sub-button fades out and slides to the header
     * row. The six main tabs fade back in and restack from one row down in a fixed order: stores,
     * food, entertainment, center info, services, myWestfield. Only the events, movies and three
     * services sub-buttons are null-checked; the other fields must be set.
     */
    private void restMenu() {
        // With nothing expanded, the activity's left menu is toggled as well. Callers that only
        // want the restack set a flag first, as the 90/99 case does.
        if (!(storesOpen || entertainmentOpen || centerInfoOpen || servicesOpen)) {
            mainWindowActivity.toggleLeftMenu();
        }
        // Re-enables the six main tabs and disables every sub-button before any animation runs.
        activateButton(0);

        float currentY = buttonHeight;
        int duration = 600;

        //PHASE 1 CLOSE SUB MENUS

        //START CLOSE ALL STORES ANIMATION
        AnimatorSet allStoresTabSet = getAnimationsSet(allStoresTab, duration, 0.0f, currentY, 0xffed3024, Color.BLACK);

        //START CLOSE CENTER MAP ANIMATION
        AnimatorSet centerMapTabSet = getAnimationsSet(centerMapTab, duration, 0.0f, currentY, 0xffed3024, Color.BLACK);

        //START CLOSE STORES DEALS ANIMATION
        AnimatorSet storesDealsSet = getAnimationsSet(storesDealsTab, duration, 0.0f, currentY, 0xffed3024, Color.BLACK);

        //START CLOSE GIFT CARDS ANIMATION
        AnimatorSet giftCardsTabSet = getAnimationsSet(giftCardsTab, duration, 0.0f, currentY, 0xffed3024, Color.BLACK);

        //START CLOSE STYLE ANIMATION
        AnimatorSet styleTabSet = getAnimationsSet(styleTab, duration, 0.0f, currentY, 0xffed3024, Color.BLACK);


        //START CLOSE EVENTS MENU ANIMATION
        AnimatorSet eventsTabSet = new AnimatorSet();
        // An optional sub-button keeps an empty set when it is absent, so the combined play(...)
        // line still receives a non-null set.
        if (eventsTab != null) {
            eventsTabSet = getAnimationsSet(eventsTab, duration, 0.0f, currentY, Color.BLACK, Color.BLACK);
        }

        //START CLOSE MOVIES MENU ANIMATION
        AnimatorSet moviesTabSet = new AnimatorSet();
        if (moviesTab != null) {
            moviesTabSet = getAnimationsSet(moviesTab, duration, 0.0f, currentY, Color.BLACK, Color.BLACK);
        }

        //IF NO EVENTS OR MOVIES SHOW NO OTHER MENUS
        if (moviesTab == null && eventsTab == null) {
            // When neither events nor movies exists, the open path animated the entertainment tab
            // itself, so that tab is also given a fade set here.
            eventsTabSet = getAnimationsSet(entertainmentTab, duration, 0.0f, currentY, Color.BLACK, Color.BLACK);
        }

        //START CLOSE HOURS MENU ANIMATION
        AnimatorSet hoursTabSet = getAnimationsSet(hoursTab, duration, 0.0f, currentY, 0xffed3024, Color.BLACK);

        //START CLOSE GETTING HERE MENU ANIMATION
        AnimatorSet gettingHereTabSet = getAnimationsSet(gettingHereTab, duration, 0.0f, currentY, 0xffed3024, Color.BLACK);

        //START CLOSE CENTER INFO MAP MENU ANIMATION
        AnimatorSet centerInfoMapTabSet = getAnimationsSet(centerInfoMapTab, duration, 0.0f, currentY, 0xffed3024, Color.BLACK);

        //START CLOSE CUSTOMER SERVICE MENU ANIMATION
        AnimatorSet customerServiceTabSet = new AnimatorSet();
        if (customerServiceTab != null) {
            customerServiceTabSet = getAnimationsSet(customerServiceTab, duration, 0.0f, currentY, Color.BLACK, Color.BLACK);
        }

        //START CLOSE OTHER SERVICES MENU ANIMATION
        AnimatorSet otherServicesTabSet = new AnimatorSet();
        if (otherServicesTab != null) {
            otherServicesTabSet = getAnimationsSet(otherServicesTab, duration, 0.0f, currentY, Color.BLACK, Color.BLACK);
        }

        //START CLOSE VALET MENU ANIMATION
        AnimatorSet valetTabSet = new AnimatorSet();
        if (valetTab != null) {
            valetTabSet = getAnimationsSet(valetTab, duration, 0.0f, currentY, Color.BLACK, Color.BLACK);
        }


        //PHASE 2 START SLIDE UP MAIN MENUS
        AnimatorSet storesTabSet = getAnimationsSet(storesTab, duration, 1.0f, currentY, Color.BLACK, Color.BLACK);

        // Example with a 164-pixel row and a 3-pixel margin: stores 164, food 331, entertainment
        // 498, center info 665, services 832 and myWestfield 999.
        currentY = currentY + buttonHeight + margin;
        AnimatorSet foodTabSet = getAnimationsSet(foodTab, duration, 1.0f, currentY, Color.BLACK, Color.BLACK);

        currentY = currentY + buttonHeight + margin;
        AnimatorSet entertainmentTabSet = getAnimationsSet(entertainmentTab, duration, 1.0f, currentY, Color.BLACK, Color.BLACK);

        currentY = currentY + buttonHeight + margin;
        AnimatorSet centerInfoTabSet = getAnimationsSet(centerInfoTab, duration, 1.0f, currentY, Color.BLACK, Color.BLACK);

        currentY = currentY + buttonHeight + margin;
        AnimatorSet servicesTabSet = getAnimationsSet(servicesTab, duration, 1.0f, currentY, Color.BLACK, Color.BLACK);

        currentY = currentY + buttonHeight + margin;
        AnimatorSet myWestfieldTabSet = getAnimationsSet(myWestfieldTab, duration, 1.0f, currentY, Color.BLACK, Color.BLACK);

        //SET FONT
        storesTab.setTypeface(AppLaunch.BOOK_FONT);
        foodTab.setTypeface(AppLaunch.BOOK_FONT);
        entertainmentTab.setTypeface(AppLaunch.BOOK_FONT);
        centerInfoTab.setTypeface(AppLaunch.BOOK_FONT);
        servicesTab.setTypeface(AppLaunch.BOOK_FONT);
        myWestfieldTab.setTypeface(AppLaunch.BOOK_FONT);


        AnimatorSet restMenuAnimator = new AnimatorSet();
        // An AnimatorSet interpolator is applied to its children when the set starts, so this
        // overshoot replaces the cubic-bezier easing from getAnimationsSet in every nested set.
        restMenuAnimator.setInterpolator(new AnticipateOvershootInterpolator(0.2f));

        // No before/after links join these nineteen sets, so closing the sub-menus and restacking
        // the main tabs run at the same time.
        restMenuAnimator.play(storesTabSet).with(allStoresTabSet).with(centerMapTabSet).with(storesDealsSet).with(giftCardsTabSet).with(styleTabSet).with(eventsTabSet).with(moviesTabSet).with(foodTabSet).with(entertainmentTabSet).with(centerInfoTabSet).with(hoursTabSet).with(gettingHereTabSet).with(centerInfoMapTabSet).with(servicesTabSet).with(myWestfieldTabSet).with(customerServiceTabSet).with(otherServicesTabSet).with(valetTabSet);
        restMenuAnimator.start();

        //ReSet Childs Open
        storesOpen = false;
        // Cleared after start for the same reason as in the open methods: the animation has not
        // yet run a frame.
        entertainmentOpen = false;
        centerInfoOpen = false;
        servicesOpen = false;

        myWestfieldTab.setTypeface(AppLaunch.BOOK_FONT);
        foodTab.setTypeface(AppLaunch.BOOK_FONT);
    }

    /**
     * Builds one unstarted set that moves btn to absolute y pointY, fades it to alpha and blends
     * its background to toColor over duration milliseconds. Only end values are given for y and
     * alpha, so both start from the button's current values. The colour starts from the background
     * colour read below.
     */
    private AnimatorSet getAnimationsSet(LeftMenuButton btn, int duration, float alpha, float pointY, int fromColor, int toColor) {
        AnimatorSet animationSet = new AnimatorSet();

        ObjectAnimator positionAnim = ObjectAnimator.ofFloat(btn, "y", pointY);
        positionAnim.setDuration(duration);

        ObjectAnimator opacityAnim = ObjectAnimator.ofFloat(btn, "alpha", alpha);
        opacityAnim.setDuration(duration);

        // The background must be a ColorDrawable, or this cast throws ClassCastException.
        ColorDrawable buttonColor = (ColorDrawable) btn.getBackground();
        int tabColor = buttonColor.getColor();
        ValueAnimator colorAnim = ObjectAnimator.ofInt(btn, "backgroundColor", tabColor, toColor);
        colorAnim.setTarget(btn);
        colorAnim.setDuration(duration);
        // ArgbEvaluator blends the alpha, red, green and blue channels separately; plain int
        // interpolation would pass through unrelated colours.
        colorAnim.setEvaluator(new ArgbEvaluator());


        animationSet.play(positionAnim).with(opacityAnim).with(colorAnim);

        // Applied to the three child animators when the set starts. An outer set's interpolator,
        // as in restMenu, overrides it.
        CubicBezierInterpolator easeInOut = new CubicBezierInterpolator(0.3, 0.5, .2, 1.0);
        animationSet.setInterpolator(easeInOut);


        return animationSet;
    }
}
