/*
 * Backs a list view with an EventList, building or reusing one row layout per position and filling
 * its three text fields; the position doubles as the item id.
 */
package com.ralrevex.westfield.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.model.Event;
import com.ralrevex.westfield.model.EventList;

/**
 * One row per event: headline, the days it runs and its article text.
 */
public class EventAdapter extends BaseAdapter {
	private Context context;
	private EventList events;

	public EventAdapter(Context context, EventList events) {
		this.context = context;
		this.events = events;
	}

	@Override
	public int getCount() {
		return events.size();
	}

	@Override
	public Object getItem(int position) {
		return events.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row still holds the previous event's texts, so every field below must be set
		// to overwrite them.
		View view = convertView != null ? convertView : View.inflate(context, R.layout.item_event, null);
		Event event = events.get(position);
		((TextView) view.findViewById(R.id.text_event_headline)).setText(event.getHeadline());
		((TextView) view.findViewById(R.id.text_event_dates)).setText(day(event.getPublishDate()) + " - " + day(event.getRemovalDate()));
		((TextView) view.findViewById(R.id.text_event_article)).setText(event.getArticle());
		return view;
	}

	/** The date part of "yyyy-MM-dd HH:mm:ss". */
	private static String day(String date) {
		// Keeps the text before the first space; text with no space comes back whole, and a null
		// date shows as empty text.
		return date == null ? "" : date.split(" ")[0];
	}
}
