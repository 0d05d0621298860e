/*
 * Holds the table name, column names and integer code sets for button rows of dynamic content as
 * compile-time constants, with no behavior of their own. The nested classes group related codes so
 * callers can refer to them by name instead of by raw number.
 */
package com.ralrevex.westfield.service.db.dyncontent;

/**
 * The database table for button dynamic content.
 *
 */
public final class DynamicButtonTable {

    /**
     * Table name string for button rows. Every query built from this constant follows any change
     * to it.
     */
    public static final String TABLE_NAME = "DynButton";

    public static final String COLUMN_IMAGE_URL = "ImageURL";
    public static final String COLUMN_DISPLAY_TEXT = "DisplayText";
    public static final String COLUMN_TYPE = "Type";
    public static final String COLUMN_UUID = "UUID";
    public static final String COLUMN_LINK_UUID = "LinkUUID";

    /**
     * Two auxiliary identifier columns, separate from the UUID and LinkUUID columns above.
     */
    public static final String COLUMN_AUX_ID1 = "AuxID1";
    public static final String COLUMN_AUX_ID2 = "AuxID2";

    /**
     * Integer button type codes. Each value is distinct, and no constant uses 0x28, so code that
     * checks a stored value should compare against these names rather than assume the codes form
     * one contiguous range.
     */
    public static final class ButtonTypes {
        /**
         * The source order does not follow the numeric order: HTML is 2 while DYNAMIC, listed
         * next, is 1.
         */
        public static final int HTML = 0x2;
        public static final int DYNAMIC = 0x1;
        public static final int AMENITY = 0x3;
        public static final int SERVICE = 0x4;
        public static final int SOCIAL_GROUPS = 0x5;
        public static final int SOCIAL_GROUPS_HOME = 0x6;
        public static final int SOCIAL_GROUPS_PHOTO_ALBUMS = 0x7;
        public static final int NEWS = 0x8;
        public static final int DOCUMENTS = 0x9;
        public static final int CALENDAR = 0xA;
        public static final int CAMERAS = 0xB;
        public static final int CLASSIFIEDS = 0xC;
        public static final int SURVER = 0xD;
        public static final int PDF_DOCUMENT = 0xE;
        public static final int WEBVIEW = 0xF;
        public static final int MESSAGE_BOARD = 0x10;
        public static final int MESSAGES = 0x11;
        public static final int DELIVERIES = 0x12;
        public static final int CONCIERGE = 0x13;
        public static final int VENDOR_START_PAGE = 0x14;
        public static final int DOCUMENT_FOLDER = 0x15;
        public static final int AMENITY_LIST = 0x16;
        public static final int VALET = 0x17;
        public static final int VENDOR_SERVICES_MY_ACCOUNT = 0x18;
        public static final int VENDOR_SERVICES_HISTORY = 0x19;
        public static final int VENDOR_SERVICES_FAVORITES = 0x1A;
        public static final int SETUP_MY_MOBILE = 0x1B;
        public static final int VISITORS = 0x1C;
        public static final int MAPS = 0x1D;
        public static final int EVENTS_LIST = 0x1E;
        public static final int WEATHER = 0x1F;
        public static final int PARKING = 0x20;
        public static final int FACEBOOK_WALL = 0x21;
        public static final int TWITTER = 0x22;
        public static final int MOVIE_TICKETS_FOR_A_PROPERTY = 0x23;
        public static final int DIRECTORY_LISTING = 0x24;
        public static final int SHOPPING_LIST = 0x25;
        public static final int TAKE_A_NOTE = 0x26;
        public static final int MAP_ENTRANCES = 0x27;
        public static final int DYNAMIC_FORM = 0x29;
        public static final int FORMSUBMIT = 0x2A;
        public static final int FORM_RESET = 0x2B;
    }

    /**
     * Integer alignment codes with CENTER as 0, so a zero value maps to centered.
     */
    public static final class TextAlignment {
        public static final int CENTER = 0x0;
        public static final int LEFT = 0x1;
        public static final int RIGHT = 0x2;
    }
}
