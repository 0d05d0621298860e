/*
 * Application subclass that sets up process-wide state in static fields and offers static helpers
 * used across the app. onCreate must run first: it stores the application context, loads three
 * fonts from assets, records the screen size in pixels, opens AppDatabase and AppDatabaseLocal,
 * reads the last GPS fix, starts a background stats query and initialises TealiumHelper. The
 * instance getters forward straight to db. getAppRules downloads a JSON array of rules and writes
 * the CDN flag, seasonal image flag and URL, and refresh rates into the static fields. The other
 * helpers format dates and times, build time-bucketed cache-breaker strings, measure elapsed
 * minutes, hours or days, convert dp and pixels, and capture or crop bitmaps.
 */
package com.ralrevex.westfield.main_app;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.ralrevex.westfield.helpers.AppIcon;
import com.ralrevex.westfield.helpers.TealiumHelper;
import com.ralrevex.westfield.objects.Center;
import com.ralrevex.westfield.objects.CenterHours;
import com.ralrevex.westfield.objects.Event;
import com.ralrevex.westfield.objects.Floor;
import com.ralrevex.westfield.objects.GeometryPath;
import com.ralrevex.westfield.objects.Hours;
import com.ralrevex.westfield.objects.MenuItem;
import com.ralrevex.westfield.objects.Movie;
import com.ralrevex.westfield.objects.Offer;
import com.ralrevex.westfield.objects.OffersEvents;
import com.ralrevex.westfield.objects.ProductCategory;
import com.ralrevex.westfield.objects.Retailer;
import com.ralrevex.westfield.objects.Service;
import com.ralrevex.westfield.objects.StylePost;
import com.ralrevex.westfield.ui.graphic.ApplicationGraphics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

public class AppLaunch extends ApplicationGraphics {
    public static String onlineStatus = "";
    /**
     * Filled in onCreate from the last known GPS fix; stays null when the device has no cached
     * fix.
     */
    public static Location currentUserLocation = null;
    public static List<MenuItem> appMenuList;
    /**
     * Pixel size of the default display, written in onCreate; both stay 0 until then, so
     * createWindows called earlier yields a zero-width popup.
     */
    public static int window_width = 0, window_height = 0;
    public static Bitmap icon_gray_w;
    public static AppIcon ic_right_arrow;
    /**
     * Created in onCreate; every forwarding method dereferences it, so calling one before onCreate
     * throws NullPointerException.
     */
    public static AppDatabase db;
    public static AppDatabaseLocal dbLocal;
    /**
     * Application context stored in onCreate; getContext returns null before that.
     */
    private static Context context;
    public static ArrayList<String> downloadQueList;
    public static int Last_offers_update_hour = 0,
            Last_hours_update_hour = 0,
            Last_logos_update_hour = 0;
    public static Center currentCenter;
    public static Center nearestCenter;
    public static Typeface BOOK_FONT = null,
            BOLD_FONT = null,
            GEORGIA_FONT = null;
    /**
     * Defaults used until getAppRules succeeds; rules 3, 4 and 5 overwrite them, and a failed
     * download leaves them as they are.
     */
    public static boolean getFromCDN = true,
            showOnlyHours = true,
            swapImageToSeasons = false;
    public static String numberOfRetailers,
            numberOfMalls,
            numberOfVisits,
            profolioValue,
            gift_cards_html,
            swapImageURL = "";
    public static final String CDN_BASE_URL = "http://cdn.android.us.mallcloud.example/v32/mini_payloads/";
    /**
     * Defaults that rules 6, 7, 9 and 17 overwrite with the raw server value and no range check; a
     * home_view_refresh_rate below 1 makes getAppRules use a per-minute cache breaker.
     */
    public static int forecast_refresh_rate = 1,
            payloads_refresh_rate = 3,
            westfield_weekly_refresh_rate = 12,
            home_view_refresh_rate = 1;
    /**
     * Not final: rule 17 can replace this URL at runtime, and getAppRules then refetches from the
     * new host.
     */
    public static String serverForAppRules = "http://cdn.ios.us.mallcloud.example/v32/app_json/rules.json";

    /***
     * ****** ABOUT AND TERMS ****
     ***/
    public static String about_westfield_1,
            about_westfield_2,
            about_privacy_policy,
            about_terms_of_use,
            about_careers_1;
    public static String pinterest_id = "YOUR_PINTEREST_ID";

    /*
     * -------- CENTER DETAIL COLORS -------
     */
    public static final int WESTFIELD_MENU_DARK_GRAY = 0XFF202020;
    /**
     * Packed ARGB ints whose top byte is alpha, so 0xFF is opaque and 0x95 (149 of 255) is about
     * 58 percent opaque.
     */
    public static final int WESTFIELD_DARK_GRAY = 0XFF292929;
    public static final int WESTFIELD_RED = 0XFFED3024;
    public static final int WESTFIELD_WHITE = 0xFFFFFFFF;
    public static final int WESTFIELD_BLACK = 0XFF000000;
    public static final int WESTFIELD_STRIP_BLACK = 0X95000000;
    public static final int WESTFIELD_STRIP_RED = 0X95990000;
    public static final int WESTFIELD_FADED_WHITE = 0XEEEFEFEF;
    public static final int WESTFIELD_BUTTON_GRAY = 0XFF383838;
    public static final int WESTFIELD_BUTTON_GRAY_LIGHT = 0XFFCCCCCC;
    public static final int WESTFIELD_ICON_GRAY = 0XFF999999;
    public static final int WESTFIELD_SUPER_LIGHT_GRAY = 0XFFEFEFEF;
    public static final int WESTFIELD_SOCIAL_ICON = 0XFFDDDDDD;	// SDK : #dddddd
    public static final int WESTFIELD_TEXT_GRAY_DARK = 0XFF727272;
    public static final int WESTFIELD_LIGHT_GRAY = 0xFFDEDEDE;
    public static final int WESTFIELD_BLACK_2 = 0XFF1E1E1E;
    public static final int WESTFIELD_RED_2 = 0XFFDD352C;
    public static final int WESTFIELD_80_BLACK = 0X801E1E1E;
    public static final int WESTFIELD_80_RED = 0XAAED3024;
    /*
     * -------- MAP COLORS -------
     */
    public static final int MALL_MAP_BACKGROUND_FILL = 0XFF6E6E6E;
    /**
     * Map colors use the same ARGB packing; the store stroke and fill share the semi-transparent
     * red of WESTFIELD_STRIP_RED.
     */
    public static final int MALL_MAP_BACKGROUND_STROCK = 0XFF505050;
    public static final int MALL_MAP_GEOMETRY_STROCK = 0XFFD6D6D6;
    public static final int MALL_MAP_GEOMETRY_FILL = 0XFF7A7A7A;
    public static final int MALL_MAP_STORE_STROCK = 0X95990000;
    public static final int MALL_MAP_STORE_FILL = 0X95990000;
    public static final int MALL_MAP_STORE_UNSELECTED = 0XFF292929;
    public static final int MALL_MAP_VACANT_FILL = 0XFF848484;

    public static Center getCenterLastUpdates(String center_code) {
        return db.getCenterLastUpdates(center_code);
    }

    public static Context getContext() {

        return context;
    }

    /**
     * Fetches the rules array asynchronously and returns at once, so the static fields change
     * later, when onSuccess runs. The URL carries CacheBreakerMinutes() as its query, so it stays
     * the same within each 20-minute bucket. Example: at minute 25 the query ends in "202".
     */
    public static void getAppRules() {
        // Snapshot of the URL before this request; rule 17 compares the new server against it to
        // decide whether to fetch again.
        String currentRulesServer = "" + serverForAppRules;
        String cacheBreakerMinuts = CacheBreakerMinutes();
        String serverToUse = serverForAppRules + "?" + cacheBreakerMinuts;

        // When the rules ask for refresh rates below 1, the query uses the full yyyy-MM-dd-HH-mm
        // stamp, so the URL changes every minute.
        if (home_view_refresh_rate < 1) {
            SimpleDateFormat currentMinute = new SimpleDateFormat("yyyy-MM-dd-HH-mm");

            final Calendar c = Calendar.getInstance();

            cacheBreakerMinuts = currentMinute.format(c.getTime());

            serverToUse = serverForAppRules + "?" + cacheBreakerMinuts;
        }
        // Logger discards its input, so this string is built and then dropped.
        Logger("MIN CAHCE", "LINK: " + serverToUse + "cacheBreakerMinuts : " + serverToUse + "  - currentRulesServer: " + currentRulesServer);

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(serverToUse, null, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray app_rules) {
                // Each field is read on its own: a missing or wrongly typed key prints a stack
                // trace and keeps its default of 0 or "". An id of 0 falls to the default branch
                // of queryAppRules and has no effect.
                for (int i = 0; i < app_rules.length(); i++) {
                    int rule_id = 0;
                    try {
                        rule_id = app_rules.getJSONObject(i).getInt("rule_id");

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    int rule_value = 0;
                    try {
                        rule_value = app_rules.getJSONObject(i).getInt("rule_value");

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    String rule_url = "";
                    try {
                        rule_url = app_rules.getJSONObject(i).getString("rule_url");

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    queryAppRules(rule_id, rule_value, rule_url);
                }

            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            // On failure no field is touched, so earlier rule values or the defaults stay in
            // force.
            @Override
            public void onFailure(int statusCode, Header[] headers, String res,
                                  Throwable t) {
                super.onFailure(statusCode, headers, res, t);
            }

            // Maps a rule id to one static field; ids other than 3, 4, 5, 6, 7, 9 and 17 are
            // ignored.
            private void queryAppRules(int rule_id, int rule_value, String rule_url) {
                switch (rule_id) {

                    // Any nonzero value turns the flag on; only 0 turns it off. The same holds for
                    // rule 4.
                    case 3:// Get payloads from CDN
                        if (rule_value == 0) {
                            getFromCDN = false;
                        } else {
                            getFromCDN = true;
                        }
                        break;
                    case 4:
                        if (rule_value == 0) {
                            showOnlyHours = false;
                        } else {
                            showOnlyHours = true;
                        }
                        break;

                    // The seasonal swap turns on only when the rule also carries a non-empty URL.
                    // With an empty URL the flag stays false and swapImageURL keeps its previous
                    // value.
                    case 5:
                        if (rule_value == 0) {
                            swapImageToSeasons = false;
                        } else {
                            swapImageToSeasons = true;
                            if (rule_url.isEmpty()) {
                                swapImageToSeasons = false;
                            } else {
                                swapImageURL = rule_url;
                            }

                        }
                        break;

                    case 6:
                        forecast_refresh_rate = rule_value;
                        break;
                    case 7:
                        payloads_refresh_rate = rule_value;
                        break;
                    case 9:
                        westfield_weekly_refresh_rate = rule_value;
                        break;
                    // A URL longer than 10 characters becomes the rules server. If it differs,
                    // ignoring case, from the URL this request started with, getAppRules runs
                    // again against it. That stops once a server names itself. A shorter URL
                    // resets the field to the fixed android CDN address, which differs from the
                    // field's initial ios host.
                    case 17:// MIN CACHE
                        home_view_refresh_rate = rule_value;
                        if (rule_url.length() > 10) {
                            serverForAppRules = rule_url;
                            if (!serverForAppRules.equalsIgnoreCase(currentRulesServer)) {
                                getAppRules();
                            }

                        } else {
                            serverForAppRules = "http://cdn.android.us.mallcloud.example/v32/app_json/rules.json";
                        }

                        break;

                    default:
                        break;
                }
            }
        });

    }

    /**
     * Rounds the current minute down to a 10-minute bucket and appends it and then "4" to the
     * yyyy-MM-dd-HH stamp, with no separator. Example: minute 47 gives bucket 40, so the stamp
     * ends "-HH404". Minute 5 ends "-HH04".
     */
    public static String getTenMinutesCacheBreaker() {
        int c_minute = 0;
        SimpleDateFormat cacheBreaker = new SimpleDateFormat("mm");

        SimpleDateFormat currentDate = new SimpleDateFormat("yyyy-MM-dd-HH");

        final Calendar c = Calendar.getInstance();
        String cacheBreaker_minute = cacheBreaker.format(c.getTime());
        c_minute = Integer.parseInt(cacheBreaker_minute);

        // Minute 0 misses every range and reaches the final else, which also yields 0.
        if (c_minute > 0 && c_minute < 10) {
            c_minute = 0;
        } else if (c_minute > 9 && c_minute < 20) {
            c_minute = 10;
        } else if (c_minute > 19 && c_minute < 30) {
            c_minute = 20;
        } else if (c_minute > 29 && c_minute < 40) {
            c_minute = 30;
        } else if (c_minute > 39 && c_minute < 50) {
            c_minute = 40;
        } else if (c_minute > 49 && c_minute < 60) {
            c_minute = 50;
        } else {
            c_minute = 0;
        }

        String cacheBreakerMinuts = currentDate.format(c.getTime()) + c_minute;

        cacheBreakerMinuts += "4";

        return cacheBreakerMinuts;

    }

    public static void updateAppRules() {
        db.updateAppRules();
    }

    /**
     * Empty body, so every Logger call in this class has no effect.
     */
    public static void Logger(String loggerName, String loggerValue) {
        // logging is disabled
    }

    public ArrayList<Center> getCentersList(boolean showCouponList) {
        return db.getCentersList(showCouponList);
    }

    public ArrayList<Center> getCenterSelectorList() {
        return db.getCenterSelectorList();
    }

    /**
     * Passes null as the second argument; what the database does with it is decided in
     * AppDatabase.
     */
    public Center getCenter(String center_code) {
        return db.getCenter(center_code, null);
    }

    public ArrayList<Service> getServices(String service_type) {
        return db.getServices(service_type);
    }

    public ArrayList<Hours> getHours(int storeID) {
        return db.getHours(storeID);
    }

    public ArrayList<Hours> getHoursFromForecast() {
        return db.getHoursFromForecast();
    }

    public ArrayList<OffersEvents> getOffersEventsList() {
        return db.getOffersEventsList();
    }

    public ArrayList<Event> getEventsList() {
        return db.getEventsList();
    }

    public int getStoreHasOffer(int storeID) {
        return db.getStoreHasOffer(storeID);
    }

    public Offer getOffer(int offerID) {
        return db.getOffer(offerID);
    }

    public ArrayList<Offer> getOffersList() {
        return db.getOffersList();
    }

    public ArrayList<Retailer> getRetailers(int storeID) {
        return db.getRetailers(storeID);
    }

    public ArrayList<ProductCategory> getCategories(String category) {
        return db.getCategories(category);
    }

    public Retailer getRetailer(int retailer_id) {
        return db.getRetailer(retailer_id);
    }

    public String getRetailerHours(int retailerID) {
        return db.getRetailerHours(retailerID);
    }

    public ArrayList<CenterHours> getHoursForCenter() {
        return db.getHoursForCenter();
    }

    public byte[] getRetailerStoreFront(int retailer_id) {
        return db.getRetailerStoreFront(retailer_id);
    }

    public ArrayList<Movie> getMoviesList() {
        return db.getMoviesList();
    }

    public ArrayList<StylePost> getStyle() {
        return db.getStyle();
    }

    public ArrayList<Floor> getFloorPlan() {
        return db.getFloorPlan();
    }

    /**
     * The scale factors pass unchanged to the database query; the Logger call before it does
     * nothing.
     */
    public ArrayList<GeometryPath> getFloorGeometry(int zLevel, float xScale, float yScale) {
        Logger("FINALSCALE", "xScale: " + xScale + "yScale: " + yScale);
        return db.getFloorGeometry(zLevel, xScale, yScale);
    }

    public boolean attachToMainDB(String dbPath, String tablesPREFIX) {
        return db.attachToMainDB(dbPath, tablesPREFIX);
    }

    public boolean tableExits(String tablesPREFIX) {
        return db.tableExits(tablesPREFIX);
    }

    /**
     * Scales by densityDpi/160, since 160 dpi is the baseline where one dp equals one pixel.
     * Example: at 480 dpi, 10 dp becomes 30 px.
     */
    public static float convertDpToPixel(float dp, Context context) {

        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);

        return px;

    }

    /**
     * Inverse of convertDpToPixel: at 480 dpi, 30 px becomes 10 dp.
     */
    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    /**
     * Turns "HH:mm" into 12-hour text with no space before AM or PM. "CLOSED" and "00:00", in any
     * case, both give "00:00". Examples: "15:30" gives "3:30PM", "12:05" gives "12:05PM", "09:00"
     * gives "9:00AM" because parseInt drops the leading zero, and "10:30:00" gives "10:30AM"
     * because only the second part is kept. Text with no colon or a non-numeric hour gives "N/A".
     * A null time throws before the try block.
     */
    public static String Convert24to12(String time) {

        String newTime = "";
        if (time.equalsIgnoreCase("CLOSED")) {
            newTime = "00:00";
        } else if (time.equalsIgnoreCase("00:00")) {
            newTime = "00:00";
        } else {
            try {
                String[] uHours = time.split(":");
                if (uHours.length > 1) {
                    int tsHours = Integer.parseInt(uHours[0]);
                    String tsAPM = "AM";
                    if (tsHours > 12) {

                        tsAPM = "PM";
                        tsHours = tsHours - 12;

                    }
                    if (tsHours == 12) {
                        tsAPM = "PM";
                    }
                    newTime = tsHours + ":" + uHours[1] + tsAPM;
                } else {
                    newTime = "N/A";
                }
            } catch (Exception e) {
                e.printStackTrace();
                newTime = "N/A";
            }

        }
        return newTime;
    }

    /**
     * Today in the default time zone as yyyy-MM-dd, the same format StdDateFormat and
     * getDateDifference parse.
     */
    public static String TodaysDate() {
        SimpleDateFormat toDay = new SimpleDateFormat("yyyy-MM-dd");
        final Calendar c = Calendar.getInstance();
        return toDay.format(c.getTime());
    }

    /**
     * Reformats a yyyy-MM-dd date as abbreviated weekday, month and two-digit day, using the
     * default locale. Input that fails to parse is returned unchanged.
     */
    public static String StdDateFormat(String nDate) {

        String newDate = "";
        SimpleDateFormat toDay = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat myFormat = new SimpleDateFormat("EEE, MMM dd");

        try {
            Date date = toDay.parse(nDate);
            newDate = myFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            newDate = nDate;
        }

        return newDate;
    }

    /**
     * Like getTenMinutesCacheBreaker, but with 20-minute buckets 0, 20 and 41, followed by "2".
     * Examples: minute 3 ends "-HH02", minute 25 ends "-HH202", minute 45 ends "-HH412".
     * getAppRules uses this, so the rules URL changes three times an hour.
     */
    public static String CacheBreakerMinutes() {

        int c_minute = 0;
        SimpleDateFormat cacheBreaker = new SimpleDateFormat("mm");

        SimpleDateFormat currentDate = new SimpleDateFormat("yyyy-MM-dd-HH");

        final Calendar c = Calendar.getInstance();
        String cacheBreaker_minute = cacheBreaker.format(c.getTime());
        c_minute = Integer.parseInt(cacheBreaker_minute);


        if (c_minute > 0 && c_minute < 20) {
            c_minute = 0;
        } else if (c_minute > 19 && c_minute < 40) {
            c_minute = 20;
        } else if (c_minute > 39 && c_minute < 60) {
            c_minute = 41;
        } else {
            c_minute = 0;
        }

        String cacheBreakerMinuts = currentDate.format(c.getTime()) + c_minute;

        cacheBreakerMinuts += "2";

        return cacheBreakerMinuts;
    }

    /**
     * Minute-precision stamp in the exact pattern MinutesSince parses, so values stored from here
     * can be compared later.
     */
    public static String UpdateTimeStamp() {
        SimpleDateFormat toDay = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
        final Calendar c = Calendar.getInstance();

        return toDay.format(c.getTime());
    }


    /**
     * Hourly stamp with "2" appended, so a URL using it changes once an hour.
     */
    public static String CacheBreaker() {
        SimpleDateFormat toDay = new SimpleDateFormat("yyyy-MM-dd-HH");
        final Calendar c = Calendar.getInstance();

        String cacheBreaker = toDay.format(c.getTime());
        cacheBreaker += "2";

        return cacheBreaker;
    }

    /**
     * Calendar numbers Sunday as 1 through Saturday as 7; subtracting 1 gives 0 for Sunday through
     * 6 for Saturday.
     */
    public static int getDayOfTheWeek() {
        Calendar cal = Calendar.getInstance();
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return dayOfWeek;
    }

    /**
     * Whole minutes from the given stamp to now, both truncated to the minute. Example: a stamp at
     * 14:05 read at 14:37 gives 32. A stamp in the future gives a negative count. A stamp that
     * fails to parse gives 1000, so callers comparing against a refresh rate treat it as stale.
     */
    public static int MinutesSince(String last_update_timestamp) {

        SimpleDateFormat toMinute = new SimpleDateFormat("yyyy-MM-dd-HH-mm");

        Date last_update_date = null, current_date = null;

        int finalValue = 1000;
        long different = 0;

        try {
            last_update_date = toMinute.parse(last_update_timestamp);
            current_date = toMinute.parse(UpdateTimeStamp());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (current_date == null | last_update_date == null) {
            return finalValue;
        }

        different = current_date.getTime() - last_update_date.getTime();

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        finalValue = (int) elapsedMinutes;
        Logger("last_update_timestamp", "last_update_timestamp "
                + last_update_timestamp + " - " + finalValue
                + "  finalValue : " + finalValue);

        return finalValue;

    }

    /**
     * Subtracts now from the stamp, so a past stamp gives a negative count. It returns 0 when
     * either side fails to parse.
     */
    public static int MinutesSince_OLD(String last_update_timestamp) {

        SimpleDateFormat toMinute = new SimpleDateFormat("yyyy-MM-dd-HH-mm");

        Date last_update_date = null, current_date = null;

        int finalValue = 0;


        try {
            last_update_date = toMinute.parse(last_update_timestamp);
            current_date = toMinute.parse(UpdateTimeStamp());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (current_date == null | last_update_date == null) {
        } else {
            finalValue = (int) (last_update_date.getTime() - current_date
                    .getTime()) / 60000;
            Logger("last_update_timestamp", "last_update_timestamp "
                    + last_update_timestamp + " - " + finalValue
                    + "  finalValue : " + finalValue);
        }

        return finalValue;

    }

    /**
     * Current hour of day minus the stored hour, with no wrap past midnight. Example: at 2 o'clock
     * with 22 stored, the result is -20.
     */
    public static int getHoursDiffrence(int last_update_timestamp) {

        final Calendar c = Calendar.getInstance();

        int MyCurrentTime = c.get(Calendar.HOUR_OF_DAY);
        int hoursSince = MyCurrentTime - last_update_timestamp;

        Logger("HOURS", last_update_timestamp + "  hoursSince : " + hoursSince);

        return hoursSince;

    }

    /**
     * Whole days from the given yyyy-MM-dd date to today, both taken at midnight and truncated by
     * integer division. A future date gives a negative number, and an unparsable one gives 0.
     */
    public static int getDateDifference(String Org_date) {
        int datediffrence = 0;
        SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
        Date orgDate = null;
        Calendar cal = Calendar.getInstance();
        try {
            orgDate = dfDate.parse(Org_date);


            String todayDate = dfDate.format(cal.getTime());
            try {
                Date today = dfDate.parse(todayDate);
                long diff = today.getTime() - orgDate.getTime();
                datediffrence = (int) (diff / (24 * 60 * 60 * 1000));

            } catch (ParseException e) {
                e.printStackTrace();
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        Logger("DATES: ", datediffrence + " FROM: " + Org_date);

        return datediffrence;

    }

    /**
     * Lowercases everything, then uppercases a letter at the start or after whitespace. Other
     * non-letters do not start a word: "don't stop" gives "Don't Stop", "rock-and-roll" gives
     * "Rock-and-roll", and "2ND FLOOR" gives "2nd Floor".
     */
    public static String UppercaseFirstLetters(String str) {
        boolean prevWasWhiteSp = true;
        char[] chars = str.toLowerCase().toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (Character.isLetter(chars[i])) {
                if (prevWasWhiteSp) {
                    chars[i] = Character.toUpperCase(chars[i]);
                }
                prevWasWhiteSp = false;
            } else {
                prevWasWhiteSp = Character.isWhitespace(chars[i]);
            }
        }
        return new String(chars);
    }

    /**
     * Shows a dialog with a title and message but no buttons. The dialog needs a context that can
     * host a window, such as an Activity.
     */
    public static void showAlert(Context my_context, String title, String text) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(my_context);
        alertBuilder.setTitle(title);
        alertBuilder.setMessage(text);
        alertBuilder.create().show();
    }

    /**
     * A result of 0 means PERMISSION_GRANTED. The method returns true only when that permission is
     * held and an active network reports itself connected.
     */
    public static boolean isNetworkAvailable(Context ctx) {

        ConnectivityManager connMgr;
        // Check Permission
        if (ctx.checkCallingOrSelfPermission("android.permission.INTERNET") == 0) {
            connMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
            return (netInfo != null && netInfo.isConnected());
        } else
            return false;

    }

    /**
     * Popup width is two thirds of the screen width in integer math, so 1080 px gives 720 px.
     */
    public static void createWindows(Context ctx) {

        PopupWindow popupWindow = new PopupWindow(ctx);
        popupWindow.setFocusable(true);

        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);

        int width = (window_width * 2 / 3);
        popupWindow.setWidth(width);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Null or empty input gives false; otherwise the whole text must match the platform email
     * pattern.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target)
                    .matches();
        }
    }

    /**
     * Returns null for a view that has not been laid out, that is, zero width or height. Otherwise
     * it renders the view into a same-size ARGB_8888 bitmap. Exceptions from draw are swallowed,
     * so the bitmap may be blank or partly drawn.
     */
    public static Bitmap getViewBitmap(View v) {

        Bitmap viewbitmap = null;

        if (v.getWidth() == 0 | v.getHeight() == 0) {

        } else {
            viewbitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(viewbitmap);
            try {
                v.draw(canvas);

            } catch (Exception e) {
            }
        }

        return viewbitmap;

    }

    /**
     * Keeps the bottom new_height rows, starting at column 0. Example: a source 800 px tall
     * cropped to 600 starts at row 200. A crop wider or taller than the source makes createBitmap
     * throw. A source with height below 1 returns null.
     */
    public static Bitmap getCroppedBitmap(Bitmap srcBmp, int new_width, int new_height) {

        Bitmap outputBitmap = null;
        if (srcBmp.getHeight() < 1 | srcBmp.getHeight() < 1) {
        } else {
            int difference = srcBmp.getHeight() - new_height;
            outputBitmap = Bitmap.createBitmap(srcBmp, 0,
                    difference, new_width, new_height);

        }

        return outputBitmap;
    }

    /**
     * Order matters here: context, fonts, screen size and both databases must be ready before any
     * activity uses the static fields. The stats query is the only step moved off the main thread.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();

        BOOK_FONT = Typeface.createFromAsset(getAssets(), "fonts/gotham_book.ttf");
        BOLD_FONT = Typeface.createFromAsset(getAssets(), "fonts/gotham_bold.ttf");
        GEORGIA_FONT = Typeface.createFromAsset(getAssets(), "fonts/georgia_italic.ttf");
        // A fresh empty list in each process, so nothing queued carries over between launches.
        downloadQueList = new ArrayList<>();

        /*
         * Screen size
         */
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        window_width = metrics.widthPixels;
        window_height = metrics.heightPixels;

        db = new AppDatabase(this);
        // Runs synchronously on the main thread, so startup waits for this query.
        db.getAppMenu();

        dbLocal = new AppDatabaseLocal(this);


        // *** CURRENT USER LOCATION  ****
        LocationManager mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Reads only the cached GPS fix, with no location request, so the value may be old or
        // null.
        currentUserLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

        // Started without a join, so onCreate returns before the stats query finishes.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                db.getWestfieldStats();

            }
        });
        thread.start();

        TealiumHelper.initialize(this);
    }
}
