/*
 * Builds a list screen of centres and filters it two ways: by the selected tab (all, favourites or
 * history) and by an optional state from the drop-down. onCreateView wires up the views and then
 * calls showCenters. showCenters rebuilds shownCenters from allCenters whenever a tab, a state or
 * a favourite on the favourites tab changes. The adapter is bound to shownCenters itself, so the
 * screen updates by clearing and refilling that list and then notifying the adapter. Favourites
 * and history come from AppLaunch.dbLocal, and favourite toggles reach this class through the
 * adapter callback.
 */
package com.ralrevex.westfield.mywestfield;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.helpers.BaseFragment;
import com.ralrevex.westfield.helpers.BaseLinearLayout;
import com.ralrevex.westfield.helpers.CustomTextView;
import com.ralrevex.westfield.main_app.AppLaunch;
import com.ralrevex.westfield.objects.Center;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * The centre picker: all centres, the user's favourites or the centres chosen before, optionally
 * narrowed to one state. A tap on a centre opens its CenterDetailFragment.
 */
public class CenterSelectorFragment extends BaseFragment implements CenterSelectorAdapter.CenterSelectorAdapterCallback {

    /**
     * Set by the caller before the view is created. When it is false, onViewCreated hides the left
     * nav bar button.
     */
    public boolean showCloseBtn = true;

    /**
     * Label of the first drop-down row. Choosing that row clears the state filter rather than
     * matching a state with that name.
     */
    private static final String ALL_STATES = "ALL STATES";
    private ArrayList<Center> allCenters;
    /**
     * Final, and handed to the adapter once, so it has to be changed in place and never
     * reassigned.
     */
    private final ArrayList<Center> shownCenters = new ArrayList<Center>();
    private CenterSelectorAdapter adapter;
    private View[] tabs;
    /**
     * 0 is all, 1 is favourites and 2 is history, matching each view's index in tabs.
     */
    private int selectedTab = 0;
    /**
     * null means no state filter.
     */
    private String selectedState = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final BaseLinearLayout centerSelector = (BaseLinearLayout) inflater.inflate(R.layout.center_selector, container, false);

        CustomTextView nav_bar_title = (CustomTextView) centerSelector.findViewById(R.id.nav_bar_title);
        RelativeLayout logoContainer = (RelativeLayout) centerSelector.findViewById(R.id.nav_bar_logo_container);
        nav_bar_title.setText("MY WESTFIELD");
        nav_bar_title.setTypeface(AppLaunch.BOLD_FONT);
        logoContainer.setVisibility(View.GONE);

        // Has to be loaded before the state set is built and before showCenters runs, because both
        // loop over it.
        allCenters = appLaunch.getCenterSelectorList();
        adapter = new CenterSelectorAdapter(mainWindowActivity, R.layout.center_selector_item, shownCenters);
        // The adapter holds the favourites list that showCenters checks for tab 1.
        // onAddRemoveFavorites replaces it whenever a favourite is added or removed.
        adapter.favoritesList = AppLaunch.dbLocal.getUserCenterFavorit();
        adapter.setCallback(this);

        ListView centersList = (ListView) centerSelector.findViewById(R.id.list1);
        centersList.setAdapter(adapter);
        centersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterDetailFragment fragIn = new CenterDetailFragment();
                // position indexes shownCenters, the filtered list the adapter shows, not
                // allCenters.
                fragIn.viewingCenter = shownCenters.get(position);
                mainWindowActivity.addFragment(fragIn, CenterSelectorFragment.this);
            }
        });

        // all / favourites / history; the bar only shows once the user has chosen a centre before
        tabs = new View[]{centerSelector.findViewById(R.id.all_centers),
                centerSelector.findViewById(R.id.favorites_centers),
                centerSelector.findViewById(R.id.history_centers)};
        for (int i = 0; i < tabs.length; i++) {
            // Copied into a final local so that each listener keeps its own index.
            final int tab = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedTab = tab;
                    showCenters();
                }
            });
        }
        // History is checked only once, here, so the bar's visibility does not change during this
        // view's life.
        if (AppLaunch.dbLocal.getUserCenterHistory().isEmpty()) {
            centerSelector.findViewById(R.id.history_bar).setVisibility(View.GONE);
        }

        // state drop-down
        final CustomTextView dropDownTitle = (CustomTextView) centerSelector.findViewById(R.id.dropDown_title);
        final ListView dropDownList = (ListView) centerSelector.findViewById(R.id.dropDown_list);
        final ArrayList<String> states = new ArrayList<String>();
        states.add(ALL_STATES);
        // The TreeSet drops duplicate states and sorts them. For example, centres in CA, NY and CA
        // give the rows ALL STATES, CA, NY. A centre with a null state makes this add throw
        // NullPointerException.
        TreeSet<String> stateSet = new TreeSet<String>();
        for (Center center : allCenters) {
            stateSet.add(center.getState());
        }
        states.addAll(stateSet);
        dropDownList.setAdapter(new ArrayAdapter<String>(mainWindowActivity, android.R.layout.simple_list_item_1, states));
        dropDownList.setVisibility(View.GONE);
        centerSelector.findViewById(R.id.statesSelectFrame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropDownList.setVisibility(dropDownList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        dropDownList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is ALL_STATES and maps to no filter. Every other row holds the state name
                // itself.
                selectedState = position == 0 ? null : states.get(position);
                dropDownTitle.setText(states.get(position));
                dropDownList.setVisibility(View.GONE);
                showCenters();
            }
        });
        dropDownTitle.setText(ALL_STATES);

        showCenters();
        return centerSelector;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstances) {
        super.onViewCreated(view, savedInstances);
        if (!showCloseBtn) {
            view.findViewById(R.id.nav_bar_left_btn).setVisibility(View.GONE);
        }
    }

    private void showCenters() {
        // History is read again on each call, so the history tab reflects the database at that
        // moment.
        ArrayList<String> history = AppLaunch.dbLocal.getUserCenterHistory();
        shownCenters.clear();
        for (Center center : allCenters) {
            // The match ignores case. Centres with a null state are skipped whenever a state is
            // selected, because equalsIgnoreCase(null) is false.
            if (selectedState != null && !selectedState.equalsIgnoreCase(center.getState())) {
                continue;
            }
            // For example, on tab 1 with favourites [X], a centre with code Y is skipped. On tab 0
            // neither clause applies, so every centre that passed the state check is kept.
            if ((selectedTab == 1 && !adapter.favoritesList.contains(center.getCenter_code()))
                    || (selectedTab == 2 && !history.contains(center.getCenter_code()))) {
                continue;
            }
            shownCenters.add(center);
        }
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == selectedTab);
            // Tabs that are not selected are dimmed to half opacity.
            tabs[i].setAlpha(i == selectedTab ? 1f : 0.5f);
        }
        // Needed because shownCenters was changed in place, behind the adapter's back.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAddRemoveFavorites(View view, String centerCode, String centerName, String action) {
        // Any action other than "add", compared ignoring case, is treated as a removal.
        if (action.equalsIgnoreCase("add")) {
            // The database call returns the updated favourites list, which then replaces the
            // adapter's list.
            adapter.favoritesList = AppLaunch.dbLocal.setUserCenterFavorit(centerCode);
        } else {
            adapter.favoritesList = AppLaunch.dbLocal.deleteUserCenterFavorit(centerCode);
        }
        // Only the favourites tab depends on favourites, so the other tabs are not refiltered. The
        // adapter's list is still swapped, so later filtering uses it.
        if (selectedTab == 1) {
            showCenters();
        }
    }
}
