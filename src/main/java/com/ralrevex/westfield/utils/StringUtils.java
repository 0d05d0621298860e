package com.ralrevex.westfield.utils;

import android.text.Html;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Turns escaped text from the web service back into plain text.
 */
public class StringUtils {

    /**
     * The five XML entities back to their characters; null stays null.
     */
    public static String unescapeXml(String text) {
        if (text == null) {
            return null;
        }
        // &amp; goes last, so "&amp;lt;" becomes "&lt;" and not "<".
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }

    /**
     * %XX and + decoded as UTF-8; text that is not URL-encoded comes back as it is.
     */
    public static String unescapeUrl(String text) {
        if (text == null) {
            return null;
        }
        try {
            // A "+" becomes a space, so a plain-text plus sign is lost.
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        } catch (IllegalArgumentException e) {
            // A % not followed by two hex digits makes decode throw. The text is then kept as it
            // is.
            return text;
        }
    }

    /**
     * HTML entities (named and numeric) back to their characters; null stays null.
     */
    public static String unescapeHtml(String text) {
        if (text == null) {
            return null;
        }
        // Line ends become <br> first, because fromHtml folds them into spaces like any HTML
        // whitespace.
        return Html.fromHtml(text.replace("\n", "<br>")).toString();
    }

    /**
     * Written line ends ("\n", "\r\n" as text) become real ones, and line ends and spaces at the
     * end are dropped.
     */
    public static String unescapeStringEnd(String text) {
        if (text == null) {
            return null;
        }
        // The written "\r\n" is replaced before "\n". The other way round would leave the two
        // characters \r before each line end.
        String result = text.replace("\\r\\n", "\n").replace("\\n", "\n");
        int end = result.length();
        // Only the end is trimmed, and leading spaces stay. Text that is all whitespace gives "".
        while (end > 0 && Character.isWhitespace(result.charAt(end - 1))) {
            end--;
        }
        return result.substring(0, end);
    }
}
