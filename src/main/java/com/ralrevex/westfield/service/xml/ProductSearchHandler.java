/*
 * Appends the result attribute of each terms element to the caller's list, in document order. A
 * terms element without result adds null.
 */
package com.ralrevex.westfield.service.xml;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class ProductSearchHandler extends DefaultHandler {

    private List<String> results;

    public ProductSearchHandler(List<String> results) {
        this.results = results;
    }

    @Override
    public void startElement(String uri, String name, String qName,
            Attributes attrs) {
        if (name.equalsIgnoreCase("terms")) {
            results.add(attrs.getValue("result"));
        }
    }
}
