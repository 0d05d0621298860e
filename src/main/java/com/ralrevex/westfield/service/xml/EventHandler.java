/*
 * Turns event XML into Event objects that are appended, in document order, to the EventList the
 * caller passes in. It also takes the data set version from the Metadata element.
 * XmlParser.processEvent runs this handler.
 */
package com.ralrevex.westfield.service.xml;

import com.ralrevex.westfield.model.Event;
import com.ralrevex.westfield.model.EventList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class EventHandler extends DefaultHandler {

    private EventList events;

    public EventHandler(EventList events) {
        this.events =  events;
    }

    @Override
    public void startElement(String uri, String name, String qName,
            Attributes attr) {
        // The name argument is the local element name, matched without regard to case. An Event
        // element that lacks some attributes still adds an Event, with null in those fields.
        if (name.equalsIgnoreCase("Event")) {
            Event event = new Event();

            event.setCenter(attr.getValue("Center"));
            event.setHeadline(attr.getValue("Headline"));
            event.setPublishDate(attr.getValue("PagePublishDate"));
            event.setRemovalDate(attr.getValue("PageRemovalDate"));
            event.setArticle(attr.getValue("ArticleCopy"));

            events.add(event);
        }

        if (name.equalsIgnoreCase("Metadata")) {
            // set version of dataSet
            String version = attr.getValue("Version");
            // A missing or non-numeric Version makes parseInt throw, and XmlParser then returns
            // null for the whole parse.
            events.setVersion(Integer.parseInt(version));
        }
    }
}
