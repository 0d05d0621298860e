/*
 * Shows the current property's offers and events in a list. loadData runs the web request for the
 * last visited property and falls back to the stored copy when the request throws or returns null.
 * updateGUI builds the list from whatever loadData left in events.
 */
package com.ralrevex.westfield.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.model.EventList;
import com.ralrevex.westfield.model.ResponseException;
import com.ralrevex.westfield.model.WestfieldWebServiceInterface;
import com.ralrevex.westfield.service.WestfieldStorage;
import com.ralrevex.westfield.service.post.EventHttpPost;

/**
 * This screen contains the list of events/promotions for the property.
 */
public class EventScreen extends DefaultActivity {

    private EventList events;
    private String propertyUuid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event);

        Title.setDefaultWindowTitle(this, "Offers & Events");
        connectService();
    }

    @Override
    protected void loadData(WestfieldWebServiceInterface webService) {
        try {
            propertyUuid = WestfieldStorage.getLastVisitedPropertyUuid(EventScreen.this);
            EventHttpPost eventHttpPost = new EventHttpPost(propertyUuid);
            events = webService.get(eventHttpPost);
        } catch (ResponseException e) {
            e.printStackTrace();
        }
        // If both the request and storage yield null, updateGUI skips the list, leaving it empty
        // with no message.
        if (events == null) {
            events = WestfieldStorage.getEventList(this, propertyUuid);
        }
    }

    @Override
    protected void updateGUI(WestfieldWebServiceInterface webService) {
        if (events != null) {
            ListView listEventView = (ListView) findViewById(R.id.list_event);
            // Only the entries returned by getActualEvents are shown, not the whole list.
            EventAdapter adapter = new EventAdapter(this, events.getActualEvents());
            listEventView.setAdapter(adapter);
        }
    }
}
