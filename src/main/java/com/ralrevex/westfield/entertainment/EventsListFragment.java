/*
 * Shows the events list as a list fragment and opens a detail fragment for a tapped event.
 * onCreateView inflates the layout and turns the nav bar into a titled header. onViewCreated then
 * fetches the events from appLaunch and binds them through an EventsSelectorAdaptor. A click
 * indexes the same events list to pick the Event handed to EventsDetailFragment, and onDestroy
 * releases the view's drawables and empties the adapter.
 */
package com.ralrevex.westfield.entertainment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.helpers.BaseFrameLayout;
import com.ralrevex.westfield.helpers.BaseListFragment;
import com.ralrevex.westfield.helpers.CustomTextView;
import com.ralrevex.westfield.objects.Event;
import com.ralrevex.westfield.stores.EventsDetailFragment;

import java.util.ArrayList;

public class EventsListFragment extends BaseListFragment {
    private ArrayList<Event> events = new ArrayList<Event>();
    private EventsSelectorAdaptor eventsSelectorAdapter;
    private BaseFrameLayout eventsList;

    public EventsListFragment() {
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Position indexes events directly, so events must stay in the same order as the adapter's
        // rows. mainWindowActivity.fragmentIsRoot is set to false before the detail fragment is
        // added, with this fragment passed as the second argument.
        EventsDetailFragment fragIn = new EventsDetailFragment();
        mainWindowActivity.fragmentIsRoot = false;
        fragIn.currentEvent = events.get(position);
        mainWindowActivity.addFragment(fragIn, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        events = appLaunch.getEventsList();
        // The adapter is built only once per fragment instance, so a recreated view reuses it
        // along with the list it was first given.
        if (eventsSelectorAdapter == null) {
            eventsSelectorAdapter = new EventsSelectorAdaptor(
                    mainWindowActivity, R.id.center_name, events
            );
        }
        setListAdapter(eventsSelectorAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept in eventsList so onDestroy can unbind its drawables.
        eventsList = (BaseFrameLayout) inflater.inflate(R.layout.entertainment_events_list_fragment, container, false);
        CustomTextView nav_bar_title = (CustomTextView) eventsList.findViewById(R.id.nav_bar_title);
        RelativeLayout logoContainer = (RelativeLayout) eventsList.findViewById(R.id.nav_bar_logo_container);
        nav_bar_title.setVisibility(View.VISIBLE);
        logoContainer.setVisibility(View.GONE);
        nav_bar_title.setText("Events");
        return eventsList;
    }

    @Override
    public void onDestroy() {
        unbindDrawables(eventsList);
        eventsSelectorAdapter.clear();
        super.onDestroy();
    }
}
