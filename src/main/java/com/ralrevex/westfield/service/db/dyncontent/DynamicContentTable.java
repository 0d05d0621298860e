/*
 * Constants for the dynamic content table, its columns, and the string values that name each kind
 * of content item.
 */
package com.ralrevex.westfield.service.db.dyncontent;

/**
 * The database table for dynamic content.
 *
 */
public final class DynamicContentTable {

    public static final String TABLE_NAME = "DynContent";

    public static final String COLUMN_CONTENT_TYPE = "ContentType";
    public static final String COLUMN_DISPLAY_ORDER = "DisplayOrder";
    public static final String COLUMN_PAGE_UUID = "PageUUID";
    /**
     * The key column is named UUID, as it is in the other tables of this package.
     */
    public static final String COLUMN_UUID = "UUID";

    /**
     * Content kinds are strings, unlike the integer button codes, so they must be matched with
     * equals, which is case-sensitive. For example, RADIO_BUTTON is "Radiobutton" with a lowercase
     * b.
     */
    public static final class ContentTypes {
        public static final String BACKGROUND_IMAGE = "BackgroundImage";
        public static final String PARAGRAPH = "Paragraph";
        public static final String IMAGE = "Image";
        public static final String BUTTON = "Button";
        public static final String WEB_LINK = "WebLink";
        public static final String PHONE_NUMBER = "PhoneNumber";
        public static final String SIMPLE_EVENTS_LIST = "SimpleEventsList";
        public static final String CHOICE = "Choice";
        public static final String CHECKBOX = "Checkbox";
        public static final String RADIO_BUTTON = "Radiobutton";
        public static final String SPACE = "Space";
        public static final String DATE_TIME = "DateTime";
        public static final String FEEDBACK_FORM = "FeedbackForm";
        public static final String LOGIN_FORM = "LoginForm";
        public static final String ZIPCODE_FORM = "ZipcodeForm";
        public static final String PROPERTY_LIST = "PropertyList";
        public static final String TEXT_FIELD = "TextField";
        public static final String TEXT_AREA = "TextArea";
    }
}
