/*
 * A list of events with a version number; getActualEvents returns the events not yet past their
 * removal date, sorted by headline.
 */
package com.ralrevex.westfield.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class EventList extends ArrayList<Event> {
	
	private int version;
	
	public void setVersion(int version){
		this.version = version;
	}
	
	public int getVersion(){
		return version;
	}
	
	public EventList getActualEvents(){
		// The version of the new list is left at 0; it is not copied from this list.
		EventList actualEvents = new EventList();
		Date currentDate = new Date();
		
		for (Event currentEvent : this){
			if (false == currentEvent.isObsolete(currentDate)){
				actualEvents.add(currentEvent);
			}
		}
		
		Collections.sort(actualEvents, new Comparator<Event>() {

			public int compare(Event object1, Event object2) {
				// This is plain String order, so uppercase headlines sort before lowercase ones.
				return object1.getHeadline().compareTo(object2.getHeadline());
			}
		});
		
		return actualEvents;
	}
}
