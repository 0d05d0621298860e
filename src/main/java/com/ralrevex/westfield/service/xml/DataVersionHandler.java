/*
 * SAX callback that appends parsed entries to a list the caller passes in and reads after parsing;
 * entries already in the list are kept.
 */
package com.ralrevex.westfield.service.xml;

import com.ralrevex.westfield.model.Metadata;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Adds one Metadata per Metadata element (DataType, Version, Description attributes).
 */
class DataVersionHandler extends DefaultHandler {

    private ArrayList<Metadata> obj;

    public DataVersionHandler(ArrayList<Metadata> res) {
        obj = res;
    }

    @Override
    public void startElement(String uri, String name, String qName,
            Attributes attrs) {
        if (name.equalsIgnoreCase("Metadata")) {
            // A missing or non-numeric DataType or Version makes parseInt throw, and that
            // exception leaves the parse.
            obj.add(new Metadata(Integer.parseInt(attrs.getValue("DataType")),
                    Integer.parseInt(attrs.getValue("Version")), attrs.getValue("Description")));
        }
    }
}
