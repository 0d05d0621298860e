/*
 * Turns each Weather element into a Weather object added to the caller's WeatherList in document
 * order. Metadata gives the data version, and all other values stay strings.
 */
package com.ralrevex.westfield.service.xml;

import com.ralrevex.westfield.model.Weather;
import com.ralrevex.westfield.model.WeatherList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class WeatherHandler extends DefaultHandler {

    private WeatherList obj;

    public WeatherHandler(WeatherList res) {
        obj = res;
    }

    @Override
    public void startElement(String uri, String name, String qName,
            Attributes attrs) {
        if (name.equalsIgnoreCase("Weather")) {
            Weather weather = new Weather();

            // Keeps only the first three characters of the day, so "Monday" becomes "Mon". A Day
            // shorter than three characters, or a missing one, throws and fails the parse.
            weather.setDay(attrs.getValue("Day").substring(0, 3));
            weather.setMinimumTemperature(attrs.getValue("MinTemp"));
            weather.setMaximumTemperature(attrs.getValue("MaxTemp"));
            weather.setClouds(attrs.getValue("Clouds"));
            weather.setRain(attrs.getValue("Rain"));
            weather.setSnow(attrs.getValue("Snow"));
            weather.setThunder(attrs.getValue("Thunder"));
            weather.setDescription(attrs.getValue("Description"));
            weather.setSun(attrs.getValue("Sun"));
            obj.add(weather);
        } else if (name.equalsIgnoreCase("Metadata")) {
            // A missing or non-numeric Version throws and ends the parse.
            obj.setVersion(Integer.parseInt(attrs.getValue("Version")));
        }
    }

}
