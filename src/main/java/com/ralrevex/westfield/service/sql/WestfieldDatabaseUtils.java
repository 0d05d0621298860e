/*
 * Turns the SQLite files of the service's answers into app models: each public method reads the
 * tables of one kind of answer and builds one model, most of them taking the data set version from
 * MetadataTable. All methods are static and keep no state; they share the string, integer and
 * query helpers. Some loaders run further queries per row: movies fetch their show times, property
 * details build pages whose elements come from per-type tables, and products add a total count and
 * search suggestions. The caller owns the SQLiteDatabase; nothing here closes it.
 */
package com.ralrevex.westfield.service.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralrevex.westfield.model.Attachment;
import com.ralrevex.westfield.model.Comment;
import com.ralrevex.westfield.model.Eula;
import com.ralrevex.westfield.model.Event;
import com.ralrevex.westfield.model.EventList;
import com.ralrevex.westfield.model.Facebook;
import com.ralrevex.westfield.model.Feedback;
import com.ralrevex.westfield.model.Graphic;
import com.ralrevex.westfield.model.Metadata;
import com.ralrevex.westfield.model.Movie;
import com.ralrevex.westfield.model.MovieList;
import com.ralrevex.westfield.model.Post;
import com.ralrevex.westfield.model.Product;
import com.ralrevex.westfield.model.ProductList;
import com.ralrevex.westfield.model.Profile;
import com.ralrevex.westfield.model.Property;
import com.ralrevex.westfield.model.PropertyDetails;
import com.ralrevex.westfield.model.PropertyList;
import com.ralrevex.westfield.model.PropertyMap;
import com.ralrevex.westfield.model.Weather;
import com.ralrevex.westfield.model.WeatherList;
import com.ralrevex.westfield.model.dyncontent.DynamicButton;
import com.ralrevex.westfield.model.dyncontent.DynamicElement;
import com.ralrevex.westfield.model.dyncontent.DynamicImage;
import com.ralrevex.westfield.model.dyncontent.DynamicPage;
import com.ralrevex.westfield.model.dyncontent.DynamicParagraph;
import com.ralrevex.westfield.model.dyncontent.DynamicPhoneNumber;
import com.ralrevex.westfield.model.dyncontent.DynamicSpace;
import com.ralrevex.westfield.model.dyncontent.DynamicWebLink;
import com.ralrevex.westfield.service.db.CategoriesTable;
import com.ralrevex.westfield.service.db.DirectoryItemsTable;
import com.ralrevex.westfield.service.db.EulaTable;
import com.ralrevex.westfield.service.db.EventTable;
import com.ralrevex.westfield.service.db.FacebookTable;
import com.ralrevex.westfield.service.db.FeedbackTable;
import com.ralrevex.westfield.service.db.GraphicsTable;
import com.ralrevex.westfield.service.db.MetadataTable;
import com.ralrevex.westfield.service.db.MovieTable;
import com.ralrevex.westfield.service.db.ProductAltSuggestionsTable;
import com.ralrevex.westfield.service.db.ProductsMetadataTable;
import com.ralrevex.westfield.service.db.ProductsTable;
import com.ralrevex.westfield.service.db.PropertyListTable;
import com.ralrevex.westfield.service.db.PropertyMapTable;
import com.ralrevex.westfield.service.db.ShowTimeMoviesTable;
import com.ralrevex.westfield.service.db.WeatherTable;
import com.ralrevex.westfield.service.db.dyncontent.DynamicButtonTable;
import com.ralrevex.westfield.service.db.dyncontent.DynamicContentTable;
import com.ralrevex.westfield.service.db.dyncontent.DynamicImageTable;
import com.ralrevex.westfield.service.db.dyncontent.DynamicPagesTable;
import com.ralrevex.westfield.service.db.dyncontent.DynamicParagraphTable;
import com.ralrevex.westfield.service.db.dyncontent.DynamicPhoneNumberTable;
import com.ralrevex.westfield.service.db.dyncontent.DynamicWebLinkTable;
import com.ralrevex.westfield.ui.graphic.GraphicMap;

import java.util.ArrayList;

/**
 * Reads the models out of the SQLite files the web service answers with. Every answer has a
 * metadata table with the data set's Version; the details answer names its property there, and
 * the database version answer has one metadata row per data type.
 */
public class WestfieldDatabaseUtils {

    /**
     * Names in the metadata table that every answer carries; getPropertyName, getPropertyDetails
     * and getDataVersion read it directly instead of going through MetadataTable.
     */
    private static final String TABLE_METADATA = "metadata";
    private static final String COLUMN_VERSION = "Version";
    private static final String COLUMN_PROPERTY_NAME = "PropertyName";
    private static final String COLUMN_PROPERTY_UUID = "PropertyUUID";
    private static final String COLUMN_DATA_TYPE = "DataType";
    private static final String COLUMN_DESCRIPTION = "Description";
    /**
     * Template type value that getFeedback matches exactly against the feedback table's template
     * type column to choose the form to load.
     */
    private static final String FEEDBACK_TEMPLATE = "FeedbackTemplate";

    /**
     * Looks the column up by name on each call; getColumnIndexOrThrow throws
     * IllegalArgumentException when the column is absent, so a renamed column makes a loader fail
     * instead of reading the wrong cell.
     */
    private static String string(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * Same by-name lookup as string, but reads the cell through Cursor.getInt.
     */
    private static int integer(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * Selects all columns of table with where as the selection; an empty args list becomes null
     * selection arguments, so query(db, table, null) fetches every row in no set order.
     */
    private static Cursor query(SQLiteDatabase db, String table, String where, String... args) {
        return db.query(table, null, where, args.length == 0 ? null : args, null, null, null);
    }

    /**
     * Reads the PropertyName cell of the first metadata row and gives null when the metadata table
     * has no rows.
     */
    public static String getPropertyName(SQLiteDatabase db, String uuid) {
        String result = null;
        Cursor cursor = query(db, TABLE_METADATA, null);
        if (cursor.moveToFirst()) {
            result = string(cursor, COLUMN_PROPERTY_NAME);
        }
        cursor.close();
        return result;
    }

    public static GraphicMap getGraphics(SQLiteDatabase db, String uuid) {
        GraphicMap result = new GraphicMap();
        // The version is read through MetadataTable before the graphics rows, so it is set even
        // when the graphics table is empty.
        result.setVersion(MetadataTable.getVersion(db));
        Cursor cursor = query(db, GraphicsTable.TABLE_NAME, null);
        while (cursor.moveToNext()) {
            int id = integer(cursor, GraphicsTable.COLUMN_ID);
            // Each Graphic gets its name, image bytes and RGBA string from the same row and is
            // stored under that row's id.
            result.put(id, new Graphic(id, string(cursor, GraphicsTable.COLUMN_NAME),
                    cursor.getBlob(cursor.getColumnIndexOrThrow(GraphicsTable.COLUMN_BYTES)),
                    string(cursor, GraphicsTable.COLUMN_RGBA)));
        }
        cursor.close();
        return result;
    }

    /**
     * Fills one Facebook model from four tables read in turn, attachments, comments, posts and
     * profiles, adding every row of each; rows are not matched to posts here, the post id is only
     * copied into each attachment and comment.
     */
    public static Facebook getFacebook(SQLiteDatabase db, String uuid) {
        Facebook result = new Facebook();
        result.setVersion(MetadataTable.getVersion(db));
        Cursor cursor = query(db, FacebookTable.Attachment.TABLE_NAME, null);
        while (cursor.moveToNext()) {
            Attachment attachment = new Attachment();
            attachment.setPostId(string(cursor, FacebookTable.Attachment.COLUMN_POST_ID));
            attachment.setText(string(cursor, FacebookTable.Attachment.COLUMN_TEXT));
            attachment.setSmallImageUrl(string(cursor, FacebookTable.Attachment.COLUMN_SRC_SMALL));
            attachment.setBigImageUrl(string(cursor, FacebookTable.Attachment.COLUMN_SRC_BIG));
            attachment.setImageUrl(string(cursor, FacebookTable.Attachment.COLUMN_SRC));
            attachment.setIconUrl(string(cursor, FacebookTable.Attachment.COLUMN_ICON));
            attachment.setType(string(cursor, FacebookTable.Attachment.COLUMN_TYPE));
            attachment.setVideoUrl(string(cursor, FacebookTable.Attachment.COLUMN_VIDEO_URL));
            result.addAttachment(attachment);
        }
        cursor.close();
        // The same cursor variable is reused for each table, and the earlier cursor is closed
        // first, so only one is open at a time.
        cursor = query(db, FacebookTable.Comment.TABLE_NAME, null);
        while (cursor.moveToNext()) {
            Comment comment = new Comment();
            comment.setPostId(string(cursor, FacebookTable.Comment.COLUMN_POST_ID));
            comment.setId(string(cursor, FacebookTable.Comment.COLUMN_ID));
            comment.setActorId(string(cursor, FacebookTable.Comment.COLUMN_ACTOR_ID));
            comment.setMessage(string(cursor, FacebookTable.Comment.COLUMN_MESSAGE));
            comment.setTime(string(cursor, FacebookTable.Comment.COLUMN_TIME));
            result.addComment(comment);
        }
        cursor.close();
        cursor = query(db, FacebookTable.Post.TABLE_NAME, null);
        while (cursor.moveToNext()) {
            Post post = new Post();
            post.setPostId(string(cursor, FacebookTable.Post.COLUMN_POST_ID));
            post.setActorId(string(cursor, FacebookTable.Post.COLUMN_ACTOR_ID));
            post.setMessage(string(cursor, FacebookTable.Post.COLUMN_MESSAGE));
            post.setCreateTime(string(cursor, FacebookTable.Post.COLUMN_CREATED_TIME));
            post.setUpdateTime(string(cursor, FacebookTable.Post.COLUMN_UPDATE_TIME));
            result.addPost(post);
        }
        cursor.close();
        cursor = query(db, FacebookTable.Profile.TABLE_NAME, null);
        while (cursor.moveToNext()) {
            Profile profile = new Profile();
            profile.setId(string(cursor, FacebookTable.Profile.COLUMN_ID));
            profile.setName(string(cursor, FacebookTable.Profile.COLUMN_NAME));
            profile.setImageUrl(string(cursor, FacebookTable.Profile.COLUMN_PIC_SQUARE));
            // The owner flag is true only for a stored 1; 0 or any other number gives false.
            profile.setOwner(integer(cursor, FacebookTable.Profile.COLUMN_IS_OWNER) == 1);
            result.addProfile(profile);
        }
        cursor.close();
        return result;
    }

    /**
     * One Movie per movies row; its show times are the dailyshowtimes rows of the movie, in time
     * order, joined by ", ".
     */
    public static MovieList getMovieList(SQLiteDatabase db, String uuid) {
        MovieList result = new MovieList();
        Cursor cursor = query(db, MovieTable.TABLE_NAME, null);
        while (cursor.moveToNext()) {
            Movie movie = new Movie();
            movie.setId(string(cursor, MovieTable.ID));
            movie.setTitle(string(cursor, MovieTable.TITLE));
            movie.setGenre(string(cursor, MovieTable.GENRE));
            movie.setRunningTime(string(cursor, MovieTable.RUNNING_TIME));
            movie.setRating(string(cursor, MovieTable.RATING));
            movie.setAdvisory(string(cursor, MovieTable.ADVISORY));
            movie.setSynopsis(string(cursor, MovieTable.SYNOPSIS));
            movie.setPhotoUrl(string(cursor, MovieTable.PHOTO));
            // For each movie a second query fetches its rows from the daily show times table by
            // movie id, ordered by the military time column instead of the displayed time text, so
            // the order follows that column even where the display strings would sort differently.
            Cursor times = db.query(ShowTimeMoviesTable.TABLE_NAME, null, ShowTimeMoviesTable.MOVIES_ID + "=?",
                    new String[] { movie.getId() }, null, null, ShowTimeMoviesTable.MILITARY_TIME);
            StringBuilder showtimes = new StringBuilder();
            while (times.moveToNext()) {
                // The separator goes before every time but the first, so times 1:00 and 3:30
                // become "1:00, 3:30"; one time gives no comma and no rows give an empty string.
                if (showtimes.length() > 0) {
                    showtimes.append(", ");
                }
                showtimes.append(string(times, ShowTimeMoviesTable.TIME));
            }
            // Closed per movie, so the inner cursors do not pile up while the outer movies cursor
            // stays open.
            times.close();
            movie.setShowtimes(showtimes.toString());
            result.add(movie);
        }
        cursor.close();
        return result;
    }

    /**
     * The list page's title and colour come from the DynPages row of the answer.
     */
    public static PropertyList getPropertyList(SQLiteDatabase db) {
        PropertyList result = new PropertyList();
        result.setVersion(MetadataTable.getVersion(db));
        Cursor cursor = query(db, PropertyListTable.TABLE_NAME, null);
        while (cursor.moveToNext()) {
            Property property = new Property();
            property.setUuid(string(cursor, PropertyListTable.COLUMN_UUID));
            property.setName(string(cursor, PropertyListTable.COLUMN_NAME));
            property.setCity(string(cursor, PropertyListTable.COLUMN_CITY));
            property.setState(string(cursor, PropertyListTable.COLUMN_STATE));
            property.setLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow(PropertyListTable.COLUMN_LATITUDE)));
            property.setLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow(PropertyListTable.COLUMN_LONGITUDE)));
            // Both flags are true only when the stored value is exactly 1.
            property.setDetails(integer(cursor, PropertyListTable.COLUMN_HAS_DETAILS) == 1);
            property.setGraphics(integer(cursor, PropertyListTable.COLUMN_HAS_GRAPHICS) == 1);
            result.add(property);
        }
        cursor.close();
        // Only the first DynPages row is used; with no rows the page title and colour stay unset.
        cursor = query(db, DynamicPagesTable.TABLE_NAME, null);
        if (cursor.moveToFirst()) {
            result.setPageTitle(string(cursor, DynamicPagesTable.COLUMN_PAGE_TITLE));
            result.setColor(DynamicPagesTable.getColor(string(cursor, DynamicPagesTable.COLUMN_BACKGROUND_COLOR)));
        }
        cursor.close();
        return result;
    }

    /**
     * Assembles the property details answer in a fixed order: version, name and uuid, then
     * categories and directory items through their table helpers, then every dynamic page with its
     * elements, then the feedback form.
     */
    public static PropertyDetails getPropertyDetails(SQLiteDatabase db) {
        PropertyDetails result = new PropertyDetails();
        result.setVersion(MetadataTable.getVersion(db));
        // Name and uuid come from the first metadata row only; with no rows both stay unset while
        // the version is still read through MetadataTable.
        Cursor cursor = query(db, TABLE_METADATA, null);
        if (cursor.moveToFirst()) {
            result.setPropertyName(string(cursor, COLUMN_PROPERTY_NAME));
            result.setPropertyUuid(string(cursor, COLUMN_PROPERTY_UUID));
        }
        cursor.close();
        result.setCategories(CategoriesTable.createCategoryList(query(db, CategoriesTable.TABLE_NAME, null)));
        result.setDirectoryItems(DirectoryItemsTable.createDirectoryItems(
                query(db, DirectoryItemsTable.TABLE_NAME, null)));
        cursor = query(db, DynamicPagesTable.TABLE_NAME, null);
        while (cursor.moveToNext()) {
            DynamicPage page = new DynamicPage();
            page.setPuuid(string(cursor, DynamicPagesTable.COLUMN_UUID));
            page.setPageTitle(string(cursor, DynamicPagesTable.COLUMN_PAGE_TITLE));
            page.setPageLayout(string(cursor, DynamicPagesTable.COLUMN_PAGE_LAYOUT));
            page.setButtonLayout(string(cursor, DynamicPagesTable.COLUMN_BUTTON_LAYOUT));
            // A page is a lobby when its stored type number equals
            // DynamicPagesTable.PageType.LOBBY; any other value marks an ordinary page.
            page.setLobby(integer(cursor, DynamicPagesTable.COLUMN_IS_LOBBY) == DynamicPagesTable.PageType.LOBBY);
            page.setBackgroundColor(DynamicPagesTable.getColor(string(cursor, DynamicPagesTable.COLUMN_BACKGROUND_COLOR)));
            // Each page runs its own content query, so N pages cost N content queries plus one
            // more for each button, image, paragraph, phone number or web link row.
            page.setElements(getDynamicElements(db, page.getPuuid()));
            result.addDynamicPage(page);
        }
        cursor.close();
        // Feedback is loaded last and is set even when no form matches; it is then an empty
        // Feedback, never null.
        result.setFeedback(getFeedback(db));
        return result;
    }

    /**
     * The page's DynContent rows by display order, each filled from its own table; content types
     * without a model here are left out.
     */
    private static ArrayList<DynamicElement> getDynamicElements(SQLiteDatabase db, String pageUuid) {
        ArrayList<DynamicElement> result = new ArrayList<DynamicElement>();
        // Content rows are filtered by page uuid and ordered by the display order column, so the
        // list comes out in display order without sorting afterward.
        Cursor cursor = db.query(DynamicContentTable.TABLE_NAME, null, DynamicContentTable.COLUMN_PAGE_UUID + "=?",
                new String[] { pageUuid }, null, null, DynamicContentTable.COLUMN_DISPLAY_ORDER);
        while (cursor.moveToNext()) {
            String uuid = string(cursor, DynamicContentTable.COLUMN_UUID);
            // The content type string picks the detail table; each comparison calls equals on the
            // constant, so a null type matches none and the row is dropped.
            String type = string(cursor, DynamicContentTable.COLUMN_CONTENT_TYPE);
            // element stays null for unknown types and for known types whose detail row is
            // missing, and such rows are left out; row stays null for spaces and unknown types,
            // which need no detail query.
            DynamicElement element = null;
            Cursor row = null;
            if (DynamicContentTable.ContentTypes.BUTTON.equals(type)) {
                row = query(db, DynamicButtonTable.TABLE_NAME, DynamicButtonTable.COLUMN_UUID + "=?", uuid);
                if (row.moveToFirst()) {
                    DynamicButton button = new DynamicButton();
                    button.setDisplayText(string(row, DynamicButtonTable.COLUMN_DISPLAY_TEXT));
                    button.setImageUrl(string(row, DynamicButtonTable.COLUMN_IMAGE_URL));
                    button.setLinkUUID(string(row, DynamicButtonTable.COLUMN_LINK_UUID));
                    // The button type is read as an int, while the two auxiliary ids are strings
                    // copied into arg1 and arg2.
                    button.setType(integer(row, DynamicButtonTable.COLUMN_TYPE));
                    button.setArg1(string(row, DynamicButtonTable.COLUMN_AUX_ID1));
                    button.setArg2(string(row, DynamicButtonTable.COLUMN_AUX_ID2));
                    element = button;
                }
            } else if (DynamicContentTable.ContentTypes.IMAGE.equals(type)) {
                row = query(db, DynamicImageTable.TABLE_NAME, DynamicImageTable.COLUMN_UUID + "=?", uuid);
                if (row.moveToFirst()) {
                    DynamicImage image = new DynamicImage();
                    image.setDisplayText(string(row, DynamicImageTable.COLUMN_DISPLAY_TEXT));
                    image.setImageUrl(string(row, DynamicImageTable.COLUMN_IMAGE_URL));
                    image.setWidth(integer(row, DynamicImageTable.COLUMN_WIDHT));
                    image.setHeight(integer(row, DynamicImageTable.COLUMN_HEIGHT));
                    element = image;
                }
            } else if (DynamicContentTable.ContentTypes.PARAGRAPH.equals(type)) {
                row = query(db, DynamicParagraphTable.TABLE_NAME, DynamicParagraphTable.COLUMN_UUID + "=?", uuid);
                if (row.moveToFirst()) {
                    DynamicParagraph paragraph = new DynamicParagraph();
                    paragraph.setText(string(row, DynamicParagraphTable.COLUMN_TEXT));
                    element = paragraph;
                }
            } else if (DynamicContentTable.ContentTypes.PHONE_NUMBER.equals(type)) {
                row = query(db, DynamicPhoneNumberTable.TABLE_NAME, DynamicPhoneNumberTable.COLUMN_UUID + "=?", uuid);
                if (row.moveToFirst()) {
                    DynamicPhoneNumber phone = new DynamicPhoneNumber();
                    phone.setText(string(row, DynamicPhoneNumberTable.COLUMN_TEXT));
                    phone.setImageUrl(string(row, DynamicPhoneNumberTable.COLUMN_IMAGE_URL));
                    phone.setPhoneNumber(string(row, DynamicPhoneNumberTable.COLUMN_PHONE_NUMBER));
                    element = phone;
                }
            } else if (DynamicContentTable.ContentTypes.WEB_LINK.equals(type)) {
                row = query(db, DynamicWebLinkTable.TABLE_NAME, DynamicWebLinkTable.COLUMN_UUID + "=?", uuid);
                if (row.moveToFirst()) {
                    DynamicWebLink link = new DynamicWebLink();
                    link.setText(string(row, DynamicWebLinkTable.COLUMN_TEXT));
                    link.setImageUrl(string(row, DynamicWebLinkTable.COLUMN_IMAGE_URL));
                    link.setUrl(string(row, DynamicWebLinkTable.COLUMN_URL));
                    element = link;
                }
            } else if (DynamicContentTable.ContentTypes.SPACE.equals(type)) {
                // A space has no table of its own; only the shared uuid, page and order fields are
                // set below.
                element = new DynamicSpace();
            }
            // Each detail cursor is closed before the next content row, so at most two cursors are
            // open here at once.
            if (row != null) {
                row.close();
            }
            if (element != null) {
                element.setUuid(uuid);
                element.setPageUuid(pageUuid);
                // Display order is read from the content row, not the detail row, so it is the
                // same value the query above sorted by.
                element.setDisplayOrder(integer(cursor, DynamicContentTable.COLUMN_DISPLAY_ORDER));
                result.add(element);
            }
        }
        cursor.close();
        return result;
    }

    /**
     * The form of template type FeedbackTemplate and its question and labels.
     */
    private static Feedback getFeedback(SQLiteDatabase db) {
        Feedback feedback = new Feedback();
        // Only the first row with the FeedbackTemplate type is used; with none, an empty Feedback
        // comes back with every field unset.
        Cursor cursor = query(db, FeedbackTable.TABLE_NAME, FeedbackTable.COLUMN_TEMPLATE_TYPE + "=?", FEEDBACK_TEMPLATE);
        if (cursor.moveToFirst()) {
            feedback.setUuid(string(cursor, FeedbackTable.COLUMN_UUID));
            feedback.setName(string(cursor, FeedbackTable.COLUMN_NAME));
            feedback.setBackground(DynamicPagesTable.getColor(string(cursor, FeedbackTable.COLUMN_BACKGROUND_COLOR)));
            // The form's content rows are looked up by the uuid just read, so this query must
            // follow setUuid.
            Cursor content = query(db, FeedbackTable.Content.TABLE_NAME, FeedbackTable.Content.COLUMN_FORM_UUID + "=?",
                    feedback.getUuid());
            while (content.moveToNext()) {
                String type = string(content, FeedbackTable.Content.COLUMN_TYPE_NAME);
                String text = string(content, FeedbackTable.Content.COLUMN_TEXT);
                // Type names match ignoring case, so "FeedbackQuestion" counts too; other types
                // are skipped, and a type that repeats reaches its setter once per row, in cursor
                // order.
                if ("feedbackquestion".equalsIgnoreCase(type)) {
                    feedback.setQuestion(text);
                } else if ("lowlabelvalue".equalsIgnoreCase(type)) {
                    feedback.setLowLabel(text);
                } else if ("highlabelvalue".equalsIgnoreCase(type)) {
                    feedback.setHighLabel(text);
                }
            }
            content.close();
        }
        cursor.close();
        return feedback;
    }

    /**
     * A PDF cell holding bytes is the layer's image; text is a reference to a PDF.
     */
    public static PropertyMap getPropertyMap(SQLiteDatabase db, String uuid) {
        PropertyMap result = new PropertyMap();
        result.setVersion(MetadataTable.getVersion(db));
        Cursor cursor = query(db, PropertyMapTable.TABLE_NAME, null);
        // The PDF column index is looked up once before the loop, since each row needs it twice.
        int pdf = cursor.getColumnIndexOrThrow(PropertyMapTable.COLUMN_PDF);
        while (cursor.moveToNext()) {
            String name = string(cursor, PropertyMapTable.COLUMN_LAYER_NAME);
            String level = string(cursor, PropertyMapTable.COLUMN_LEVEL);
            // Cursor.getType decides per row: a BLOB cell goes to the bytes overload of
            // addMapLayer, while any other type, NULL included, is read with getString and goes to
            // the text overload.
            if (cursor.getType(pdf) == Cursor.FIELD_TYPE_BLOB) {
                result.addMapLayer(name, level, cursor.getBlob(pdf));
            } else {
                result.addMapLayer(name, level, cursor.getString(pdf));
            }
        }
        cursor.close();
        return result;
    }

    /**
     * One Weather per row in cursor order, every field copied as text, with the version from
     * MetadataTable; an empty table adds no entries.
     */
    public static WeatherList getWeatherList(SQLiteDatabase db, String uuid) {
        WeatherList result = new WeatherList();
        result.setVersion(MetadataTable.getVersion(db));
        Cursor cursor = query(db, WeatherTable.TABLE_NAME, null);
        while (cursor.moveToNext()) {
            Weather weather = new Weather();
            weather.setDay(string(cursor, WeatherTable.COLUMN_DAY));
            weather.setClouds(string(cursor, WeatherTable.COLUMN_CLOUDS));
            weather.setDescription(string(cursor, WeatherTable.COLUMN_DESCRIPTION));
            weather.setRain(string(cursor, WeatherTable.COLUMN_RAIN));
            weather.setSun(string(cursor, WeatherTable.COLUMN_SUN));
            weather.setThunder(string(cursor, WeatherTable.COLUMN_THUNDER));
            weather.setSnow(string(cursor, WeatherTable.COLUMN_SNOW));
            // Temperatures stay strings; no number conversion or unit handling happens here.
            weather.setMinimumTemperature(string(cursor, WeatherTable.COLUMN_MIN));
            weather.setMaximumTemperature(string(cursor, WeatherTable.COLUMN_MAX));
            result.add(weather);
        }
        cursor.close();
        return result;
    }

    /**
     * Copies each event row's five text columns into an Event in cursor order; the content column
     * goes to setCenter.
     */
    public static EventList getEventList(SQLiteDatabase db, String uuid) {
        EventList result = new EventList();
        result.setVersion(MetadataTable.getVersion(db));
        Cursor cursor = query(db, EventTable.TABLE_NAME, null);
        while (cursor.moveToNext()) {
            Event event = new Event();
            event.setArticle(string(cursor, EventTable.COLUMN_ARTICLE_COPY));
            event.setCenter(string(cursor, EventTable.COLUMN_CONTENT));
            event.setHeadline(string(cursor, EventTable.COLUMN_HEADLINE));
            event.setPublishDate(string(cursor, EventTable.COLUMN_PAGE_PUBLISH_DATE));
            event.setRemovalDate(string(cursor, EventTable.COLUMN_PAGE_REMOVAL_DATE));
            result.add(event);
        }
        cursor.close();
        return result;
    }

    /**
     * One Metadata per row of the answer's metadata table (DataType, Version, Description).
     */
    public static ArrayList<Metadata> getDataVersion(SQLiteDatabase db, String uuid) {
        ArrayList<Metadata> result = new ArrayList<Metadata>();
        Cursor cursor = query(db, TABLE_METADATA, null);
        while (cursor.moveToNext()) {
            // DataType and Version are read as ints and Description as text; each row becomes its
            // own Metadata, so a repeated data type gives repeated entries.
            result.add(new Metadata(integer(cursor, COLUMN_DATA_TYPE), integer(cursor, COLUMN_VERSION),
                    string(cursor, COLUMN_DESCRIPTION)));
        }
        cursor.close();
        return result;
    }

    /**
     * Gives null when the answer holds no text.
     */
    public static Eula getEula(SQLiteDatabase db) {
        Eula result = null;
        Cursor cursor = query(db, EulaTable.TABLE_NAME, null);
        if (cursor.moveToFirst()) {
            // Only the first EULA row counts; the int version from MetadataTable is turned into
            // text with String.valueOf, so version 3 becomes "3".
            result = new Eula(String.valueOf(MetadataTable.getVersion(db)), string(cursor, EulaTable.COLUMN_TEXT));
        }
        cursor.close();
        return result;
    }

    /**
     * Reads the products, then the total result count from the first products metadata row, then
     * the alternative search strings; with no metadata row the full count keeps whatever value
     * ProductList starts with.
     */
    public static ProductList getProductList(SQLiteDatabase db) {
        ProductList result = new ProductList();
        Cursor cursor = query(db, ProductsTable.TABLE_NAME, null);
        while (cursor.moveToNext()) {
            Product product = new Product();
            product.setAccountId(string(cursor, ProductsTable.COLUMN_ACCOUNT_ID));
            product.setDirectoryItemId(integer(cursor, ProductsTable.COLUMN_DIRECTORY_ITEM_ID));
            product.setTitle(string(cursor, ProductsTable.COLUMN_TITLE));
            product.setPrice(cursor.getDouble(cursor.getColumnIndexOrThrow(ProductsTable.COLUMN_PRICE)));
            product.setSmallImageUrl(string(cursor, ProductsTable.COLUMN_SMALL_IMAGE_URL));
            product.setMediumImageUrl(string(cursor, ProductsTable.COLUMN_MEDIUM_IMAGE_URL));
            product.setLargeImageUrl(string(cursor, ProductsTable.COLUMN_LARGE_IMAGE_URL));
            product.setStore(string(cursor, ProductsTable.COLUMN_STORE));
            product.setDescription(string(cursor, ProductsTable.COLUMN_DESCRIPTION));
            result.addProduct(product);
        }
        cursor.close();
        cursor = query(db, ProductsMetadataTable.TABLE_NAME, null);
        if (cursor.moveToFirst()) {
            result.setFullCount(integer(cursor, ProductsMetadataTable.COLUMN_TOTAL_RESULTS));
        }
        cursor.close();
        cursor = query(db, ProductAltSuggestionsTable.TABLE_NAME, null);
        // The array is sized from getCount before stepping, so each suggestion row fills one slot,
        // e.g. three rows fill indices 0, 1 and 2; with no rows it is an empty array, not null.
        String[] suggestions = new String[cursor.getCount()];
        for (int i = 0; cursor.moveToNext(); i++) {
            suggestions[i] = string(cursor, ProductAltSuggestionsTable.COLUMN_SEARCH_STRING);
        }
        cursor.close();
        result.setAlternateSuggestions(suggestions);
        return result;
    }
}
