package com.ralrevex.westfield.service.db.dyncontent;

/**
 * The database table for the dynamic pages.
 *
 */
public final class DynamicPagesTable {

    public static final String TABLE_NAME = "DynPages";

    public static final String COLUMN_PAGE_TITLE = "Page_Title";
    public static final String COLUMN_PAGE_LAYOUT = "Page_Layout";
    public static final String COLUMN_BACKGROUND_COLOR = "Background_Color";
    public static final String COLUMN_BUTTON_LAYOUT = "Button_Layout";
    public static final String COLUMN_UUID = "UUID";
    public static final String COLUMN_ERROR_MESSAGE = "ErrorMessage";
    public static final String COLUMN_SUCCESS_MESSAGE = "SuccessMessage";
    public static final String COLUMN_IS_LOBBY = "IsLobby";

    /**
     * Get a color object of an rgb string. The string can either be in the format r,g,b where r,g and b mixed together represent a color, or in the
     * format r,g,b,a where a represents the alpha value (see Color) of the color.
     * @param color The string to parse to a color.
     * @return An integer array containing the color
     * @throws IllegalArgumentException Is thrown when the color string is of an invalid format.
     */
    public static int[] getColor(final String color) throws IllegalArgumentException {
        // A null color throws NullPointerException here, not IllegalArgumentException. Spaces
        // around values are allowed, because Double.valueOf trims them.
        final String[] colorStrings = color.split(",");
        final double[] colors = new double[colorStrings.length];

        for (int i = 0; i < colorStrings.length; i++) {
            try {
                colors[i] = Double.valueOf(colorStrings[i]);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Invalid color string. Expected in format 'r,g,b,a' with values from 0.0 to 1.0, but found '"
                        + color + "'.", e);
            }
        }

        // Components run from 0.0 to 1.0 and are scaled by 255 and cut down to an int. For
        // example, "1,0.5,0" gives {255,127,0}. Values outside that range are not clamped.
        final int[] result;
        // With four parts the alpha moves to the front, so "r,g,b,a" becomes {a,r,g,b}, which is
        // the order an ARGB color expects.
        if (colors.length == 4) {
            result = new int[]{
                    (int) (colors[3] * 255),
                    (int) (colors[0] * 255),
                    (int) (colors[1] * 255),
                    (int) (colors[2] * 255)
            };
        } else if (colors.length == 3) {
            result = new int[]{
                    (int) (colors[0] * 255),
                    (int) (colors[1] * 255),
                    (int) (colors[2] * 255)
            };
        } else {
            throw new IllegalArgumentException("Invalid color string. Expected in format 'r,g,b,a' with values from 0.0 to 1.0, but found '"
                    + color + "'.");
        }
        return result;
    }

    /**
     * Values of the Button_Layout column. The two deprecated entries stay so that older stored
     * rows can still be matched.
     */
    public static final class ButtonLayout {
        public static final String ONE_COLUMN = "1Column";
        public static final String TWO_COLUMNS = "2Columns";
        @Deprecated
        public static final String DOUBLE_WIDE = "DoubleWide";
        @Deprecated
        public static final String SINGLE_WIDE = "SingleWide";
        public static final String THREE_COLUMNS = "3Columns";
        public static final String FOUR_COLUMNS = "4Columns";
    }

    public static final class PageLayout {
        public static final String ARTICLE_01 = "Article01";
        public static final String ARTICLE_04 = "Article04";
        public static final String ARTICLE_23 = "Article23";
    }

    /**
     * Values for the IsLobby column, with 1 meaning the page is the lobby.
     */
    public static final class PageType {
        public static final int NOT_LOBBY = 0x0;
        public static final int LOBBY = 0x1;
    }
}
