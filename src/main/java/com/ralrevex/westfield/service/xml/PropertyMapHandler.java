/*
 * Fills a PropertyMap from XML. Each Map element adds a layer built from LayerName, Level and PDF.
 * Metadata gives the data version and the list of levels.
 */
package com.ralrevex.westfield.service.xml;

import com.ralrevex.westfield.model.PropertyMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class PropertyMapHandler extends DefaultHandler {

    private PropertyMap obj;

    public PropertyMapHandler(PropertyMap res) {
        obj = res;
    }

    @Override
    public void startElement(String uri, String name, String qName,
            Attributes attrs) {
        if (name.equalsIgnoreCase("Map")) {
            obj.addMapLayer(attrs.getValue("LayerName"),
                    attrs.getValue("Level"), attrs.getValue("PDF"));
        } else if (name.equalsIgnoreCase("Metadata")) {
            obj.setVersion(Integer.parseInt(attrs.getValue("Version")));

            // Levels is split on commas with no trimming: "G,1,2" gives "G","1","2", while "G, 1"
            // keeps the space in " 1". A missing Levels attribute throws.
            String[] levels = attrs.getValue("Levels").split(",");
            obj.setLevels(levels);
        }
    }

}
