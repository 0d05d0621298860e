/*
 * Entry points that turn an XML string into a model object. Each one creates an empty model, hands
 * it to a matching SAX handler that fills it during the parse, and returns it. If the parse
 * throws, it returns null instead. All of them share processDefault, which builds a fresh parser
 * on every call.
 */
package com.ralrevex.westfield.service.xml;

import com.ralrevex.westfield.model.Eula;
import com.ralrevex.westfield.model.EventList;
import com.ralrevex.westfield.model.Facebook;
import com.ralrevex.westfield.model.Metadata;
import com.ralrevex.westfield.model.MovieList;
import com.ralrevex.westfield.model.PropertyDetails;
import com.ralrevex.westfield.model.PropertyList;
import com.ralrevex.westfield.model.PropertyMap;
import com.ralrevex.westfield.model.WeatherList;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public final class XmlParser {

    /**
     * Runs a SAX parse of the string with the given handler. It returns true when parsing
     * completes, and false when any exception is thrown, whether by the parser or by the handler's
     * own code.
     */
    private static boolean processDefault(String xml,
            DefaultHandler xmlHandler) {
        boolean res = true;

        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Namespace awareness makes SAX fill the local-name argument, which every handler uses
            // to match element names.
            factory.setNamespaceAware(true);
            SAXParser saxParser = factory.newSAXParser();
            XMLReader xmlReader = saxParser.getXMLReader();
            xmlReader.setContentHandler(xmlHandler);

            xmlReader.parse(new InputSource(new StringReader(xml)));
        } catch (Exception ex) {
            // The stack trace is printed and the failure is reported only through the false
            // result.
            ex.printStackTrace();
            res = false;
        }

        return res;
    }

    /**
     * Parse PropertyDetails XML.
     * 
     * @param xml
     *            data as string.
     * @return null if deserialization is failed.
     */
    public static PropertyDetails processPropertyDetails(String xml) {
        PropertyDetails res = new PropertyDetails();
        // The handler fills res as it parses, so on failure the partly filled object is discarded
        // and null is returned.
        if (!processDefault(xml, new PropertyDetailsHandler(res))) {
            res = null;
        }
        return res;
    }

    public static PropertyList processPropertyList(String data) {
        return null;
    }

    public static Eula processEula(String data) {
        return null;
    }

    /**
     * Process Weather details.
     */
    public static WeatherList processWeather(String xml) {
        WeatherList res = new WeatherList();
        if (!processDefault(xml, new WeatherHandler(res))) {
            res = null;
        }
        return res;
    }

    /**
     * Process Property map.
     */
    public static PropertyMap processPropertyMap(String xml) {
        PropertyMap res = new PropertyMap();
        if (!processDefault(xml, new PropertyMapHandler(res))) {
            res = null;
        }
        return res;
    }

    public static MovieList processMovies(String xml) {
        MovieList res = new MovieList();
        if (!processDefault(xml, new MoviesHandler(res))) {
            res = null;
        }
        return res;
    }

    public static Facebook processFaceboook(String xml) {
        Facebook res = new Facebook();
        if (!processDefault(xml, new FacebookHandler(res))) {
            res = null;
        }

        return res;
    }

    public static EventList processEvent(String xml) {
        EventList res = new EventList();
        if (!processDefault(xml, new EventHandler(res))) {
            res = null;
        }
        return res;
    }

    /**
     * Process Data version XML.
     * 
     * @return null if deserialization is failed.
     */
    public static ArrayList<Metadata> processDataVersion(String xml) {
        ArrayList<Metadata> res = new ArrayList<Metadata>();
        if (!processDefault(xml, new DataVersionHandler(res))) {
            res = null;
        }
        return res;
    }

    public static ArrayList<String> processProductSearchResults(String xml) {
        // Receives the search terms in document order; null is returned if the parse fails.
        ArrayList<String> res = new ArrayList<String>();
        if (!processDefault(xml, new ProductSearchHandler(res))) {
            res = null;
        }
        return res;
    }
}
