/*
 * Binds in-process to clients and sends every request to a remote web service as an HTTP POST.
 * onCreate picks the base URL and builds one shared set of default headers, including a device
 * token kept in preferences and the screen size. Each request goes through getHttpResponse, which
 * adds those defaults and any per-call headers. searchException then turns server status headers
 * into a ResponseException before the body is read. load streams a body into the file of an
 * HttpPost descriptor, and get parses that file afterwards. requestUpdates compares server
 * metadata with stored metadata on a background task, and update downloads the listed data types
 * in turn.
 */
package com.ralrevex.westfield.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.ralrevex.westfield.model.Feedback;
import com.ralrevex.westfield.model.Metadata;
import com.ralrevex.westfield.model.PriceRange;
import com.ralrevex.westfield.model.ProductList;
import com.ralrevex.westfield.model.ProductSortDirection;
import com.ralrevex.westfield.model.ProductSortTerm;
import com.ralrevex.westfield.model.ResponseException;
import com.ralrevex.westfield.model.WestfieldWebServiceInterface;
import com.ralrevex.westfield.service.post.EulaHttpPost;
import com.ralrevex.westfield.service.post.GraphicHttpPost;
import com.ralrevex.westfield.service.post.HttpPost;
import com.ralrevex.westfield.service.post.MetadataHttpPost;
import com.ralrevex.westfield.service.post.PropertyDetailsHttpPost;
import com.ralrevex.westfield.service.post.PropertyListHttPost;
import com.ralrevex.westfield.service.post.PropertyMapHttpPost;
import com.ralrevex.westfield.service.post.WeatherHttpPost;
import com.ralrevex.westfield.service.xml.XmlParser;
import com.ralrevex.westfield.ui.UpdatesScreen;
import com.ralrevex.westfield.utils.StreamUtilities;
import com.ralrevex.westfield.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.HeaderGroup;

/**
 * Clients reach the instance through LocalBinder; baseUrl and defaultHeaders are only set in
 * onCreate, so calls made before the service is created have no URL or headers to use.
 */
public class WestfieldWebService extends Service implements WestfieldWebServiceInterface {

    private static final String LOG_TAG = "WEB_SERVICE";

    /**
     * Endpoint names such as "RecordAction.aspx" are appended directly, so this value keeps its
     * trailing slash.
     */
    private String baseUrl;
    /**
     * setHeaders puts these on every request first, and per-call headers are appended afterwards,
     * so a per-call header with the same name is sent in addition to the default, not instead of
     * it.
     */
    private HeaderGroup defaultHeaders;

    /**
     * The same binder instance is returned to every client that binds.
     */
    private final IBinder binder = new LocalBinder();

    /**
     * Holds only the most recent requestUpdates task; a second call overwrites it, so onDestroy
     * can cancel only the latest one.
     */
    private AsyncTask<Void, Void, Void> task;

    /**
     * These 36 characters are joined in order 01 to 36 into the Smpk-Webid header; parts 09, 14,
     * 19 and 24 are hyphens, giving groups of 8, 4, 4, 4 and 12 characters.
     */
    private char webIdPart01 = 'x';
    private char webIdPart02 = 'x';
    private char webIdPart03 = 'x';
    private char webIdPart04 = 'x';
    private char webIdPart05 = 'x';
    private char webIdPart06 = 'x';
    private char webIdPart07 = 'x';
    private char webIdPart08 = 'x';
    private char webIdPart09 = '-';
    private char webIdPart10 = 'x';
    private char webIdPart11 = 'x';
    private char webIdPart12 = 'x';
    private char webIdPart13 = 'x';
    private char webIdPart14 = '-';
    private char webIdPart15 = 'x';
    private char webIdPart16 = 'x';
    private char webIdPart17 = 'x';
    private char webIdPart18 = 'x';
    private char webIdPart19 = '-';
    private char webIdPart20 = 'x';
    private char webIdPart21 = 'x';
    private char webIdPart22 = 'x';
    private char webIdPart23 = 'x';
    private char webIdPart24 = '-';
    private char webIdPart25 = 'x';
    private char webIdPart26 = 'x';
    private char webIdPart27 = 'x';
    private char webIdPart28 = 'x';
    private char webIdPart29 = 'x';
    private char webIdPart30 = 'x';
    private char webIdPart31 = 'x';
    private char webIdPart32 = 'x';
    private char webIdPart33 = 'x';
    private char webIdPart34 = 'x';
    private char webIdPart35 = 'x';
    private char webIdPart36 = 'x';

    /**
     * Joined in order 01 to 36 into the Smpk-Webkey header, with the same hyphen positions as the
     * web id; headersString masks this header in the log.
     */
    private char webKeyPart01 = 'x';
    private char webKeyPart02 = 'x';
    private char webKeyPart03 = 'x';
    private char webKeyPart04 = 'x';
    private char webKeyPart05 = 'x';
    private char webKeyPart06 = 'x';
    private char webKeyPart07 = 'x';
    private char webKeyPart08 = 'x';
    private char webKeyPart09 = '-';
    private char webKeyPart10 = 'x';
    private char webKeyPart11 = 'x';
    private char webKeyPart12 = 'x';
    private char webKeyPart13 = 'x';
    private char webKeyPart14 = '-';
    private char webKeyPart15 = 'x';
    private char webKeyPart16 = 'x';
    private char webKeyPart17 = 'x';
    private char webKeyPart18 = 'x';
    private char webKeyPart19 = '-';
    private char webKeyPart20 = 'x';
    private char webKeyPart21 = 'x';
    private char webKeyPart22 = 'x';
    private char webKeyPart23 = 'x';
    private char webKeyPart24 = '-';
    private char webKeyPart25 = 'x';
    private char webKeyPart26 = 'x';
    private char webKeyPart27 = 'x';
    private char webKeyPart28 = 'x';
    private char webKeyPart29 = 'x';
    private char webKeyPart30 = 'x';
    private char webKeyPart31 = 'x';
    private char webKeyPart32 = 'x';
    private char webKeyPart33 = 'x';
    private char webKeyPart34 = 'x';
    private char webKeyPart35 = 'x';
    private char webKeyPart36 = 'x';

    /**
     * Read once in onCreate to choose between initTest and initRelease; changing it later has no
     * effect on an already created service.
     */
    private boolean isTestMode = false;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Returns the response body stream, or null when no response arrived or its content could not
     * be opened. Status headers are checked before the body is touched, so a server-reported error
     * throws instead of returning a stream. The caller reads and closes the stream.
     */
    private InputStream post(String url, String params, HeaderGroup headers)
            throws ResponseException {
        InputStream result = null;
        HttpResponse response = getHttpResponse(url, params, headers);
        if (response != null) {
            searchException(response);
            try {
                result = response.getEntity().getContent();
            } catch (IOException exception) {
            }
        }
        return result;
    }

    @Override
    public <T> void load(HttpPost<T> httpPost) throws ResponseException {
        HttpResponse response = getHttpResponse(baseUrl + httpPost.getUrl(),
                httpPost.getParams(), httpPost.getHeaders());
        if (response != null) {
            searchException(response);
            try {
                response.getEntity().writeTo(httpPost.getOutputStream(this));
                WestfieldStorage.renameForSuccessDownload(httpPost.getFile());
            } catch (IOException e) {
                e.printStackTrace();
                WestfieldStorage.deleteFile(httpPost.getFile());
            }
        }
    }

    @Override
    public <T> T get(HttpPost<T> httpPost) throws ResponseException {
        // The parsed object comes from the file that load just wrote, so getLoadedObject depends
        // on load having finished first.
        load(httpPost);
        return httpPost.getLoadedObject(this);
    }

    @Override
    public void recordAction(String propertyUuid, String source, String uuid,
            String type, String event, String text) {
        // The values are URL-encoded, so an '&' or '=' inside an argument stays in its own field.
        String params = "Source=" + encodeParam(source) + "&UUID=" + encodeParam(uuid) + "&Type="
                + encodeParam(type) + "&Event=" + encodeParam(event) + "&Text=" + encodeParam(text);
        // A new group is needed on each call because getHttpResponse empties the group it is given
        // after copying it.
        HeaderGroup additionalHeaders = new HeaderGroup();
        if (propertyUuid != null && !propertyUuid.equals("")) {
            additionalHeaders.addHeader(new BasicHeader("Smpk-PropertyUUID",
                    propertyUuid));
        }
        try {
            post(baseUrl + "RecordAction.aspx", params, additionalHeaders);
        } catch (ResponseException ex) {
        }
    }

    /**
     * A new DefaultHttpClient is created for each request. An IOException during execution is
     * printed and gives a null response, which every caller in this class treats as no data.
     */
    public HttpResponse getHttpResponse(String url, String params, HeaderGroup headers) {
        HttpResponse response = null;
        org.apache.http.client.methods.HttpPost post = new org.apache.http.client.methods.HttpPost(
                url);
        post.setHeaders(defaultHeaders.getAllHeaders());
        if (headers != null) {
            for (Header header : headers.getAllHeaders()) {
                post.addHeader(header);
            }
            // The caller's group is emptied once it has been copied, so the same HeaderGroup
            // object does not carry these headers into a later request.
            headers.clear();
        }
        // With null or empty params no entity is set, and the POST is sent without a body.
        if (params != null && !params.equals("")) {
            try {
                post.setEntity(new StringEntity(params));
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
        }

        // Logging happens before execution, so the log shows what was about to be sent even when
        // the request then fails.
        logHttpPost(post);
        
        try {
            HttpClient httpClient = new DefaultHttpClient();
            response = httpClient.execute(post);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Each Smpk-StatusCode header is checked in order, and the first code other than "", "0" or
     * "-1" throws; with no status header nothing is thrown. The message is taken from the
     * StatusMessage at the same index if it is not blank, otherwise from the last StatusMessage,
     * then the last Exceptionmessage, and finally a fixed text. For example, codes ["0", "42"]
     * with messages ["ok"] reach i = 1, find no second message, fall back to the last one, and
     * throw ("42", "ok").
     */
    public void searchException(HttpResponse response) throws ResponseException {
        Header[] headersCode = response.getHeaders("Smpk-StatusCode");
        for (int i = 0; i < headersCode.length; i++){
            String code = headersCode[i].getValue();
            if (!code.equals("") && !code.equals("0") && !code.equals("-1")) {
                String message;
                Header[] headersMessage = response.getHeaders("Smpk-StatusMessage");
                if (i < headersMessage.length && !headersMessage[i].getValue().trim().equals("")) {
                    message = headersMessage[i].getValue();
                } else {
                    Header headerMessage = response.getLastHeader("Smpk-StatusMessage");
                    if (headerMessage != null && !headerMessage.getValue().trim().equals("")) {
                        message = headerMessage.getValue();
                    } else {
                        Header exceptionHeader = response.getLastHeader("Smpk-Exceptionmessage");
                        if (exceptionHeader != null && !exceptionHeader.getValue().trim().equals("")) {
                            message = exceptionHeader.getValue();
                        } else {
                            message = "Server send error code, but without error message.";
                        }
                    }
                }
                throw new ResponseException(code, message);
            }
        }
    }

    /**
     * Writes the URL, the headers and the body to the debug log. Any exception while reading the
     * body for the log is ignored, so logging never stops the request.
     */
    private void logHttpPost(org.apache.http.client.methods.HttpPost post) {
        Log.d(LOG_TAG, "Url: " + post.getURI());
        Log.d(LOG_TAG, "Headers: " + headersString(post.getAllHeaders()));
        if (post.getEntity() != null) {
            try {
                Log.d(LOG_TAG, "Body: " + StreamUtilities.toString(post.getEntity().getContent()));
            } catch (Exception ex) { 
            }
        }
    }

    /**
     * Builds one "Name: value" line for each header; the name test ignores case, so "SMPK-WEBKEY"
     * is masked too.
     */
    private String headersString(Header[] headers) {
        StringBuilder buffer = new StringBuilder();
        for (Header header: headers) {
            // the web key is a secret and is not written to the log
            String value = "Smpk-Webkey".equalsIgnoreCase(header.getName()) ? "***" : header.getValue();
            buffer.append(header.getName()).append(": ").append(value).append("\n");
        }
        return buffer.toString();
    }

    @Override
    public void onCreate() {
        if (isTestMode) {
            initTest();
        } else {
            initRelease();
        }
    }

    /**
     * Builds the same header set as initRelease and differs only in the base URL. Content-Type is
     * form-encoded to match the "key=value&..." bodies built in this class. getDeviceToken may
     * create and store a new token the first time it runs.
     */
    private void initTest() {
        baseUrl = "https://webservices-staging.api.example/ws/";

        defaultHeaders = new HeaderGroup();
        defaultHeaders.addHeader(new BasicHeader("Content-Type", "application/x-www-form-urlencoded"));
        defaultHeaders.addHeader(new BasicHeader("Smpk-ApplicationUUID", "YOUR_APPLICATION_UUID"));
        defaultHeaders.addHeader(new BasicHeader("Smpk-DataType", "SQLite"));
        defaultHeaders.addHeader(new BasicHeader("Smpk-Webkey", "" +
                webKeyPart01 + webKeyPart02 + webKeyPart03 + webKeyPart04 +
                webKeyPart05 + webKeyPart06 + webKeyPart07 + webKeyPart08 +
                webKeyPart09 + webKeyPart10 + webKeyPart11 + webKeyPart12 +
                webKeyPart13 + webKeyPart14 + webKeyPart15 + webKeyPart16 +
                webKeyPart17 + webKeyPart18 + webKeyPart19 + webKeyPart20 +
                webKeyPart21 + webKeyPart22 + webKeyPart23 + webKeyPart24 +
                webKeyPart25 + webKeyPart26 + webKeyPart27 + webKeyPart28 +
                webKeyPart29 + webKeyPart30 + webKeyPart31 + webKeyPart32 +
                webKeyPart33 + webKeyPart34 + webKeyPart35 + webKeyPart36));
        defaultHeaders.addHeader(new BasicHeader("Smpk-Devicetype", getDeviceType()));
        defaultHeaders.addHeader(new BasicHeader("Smpk-Webid", "" +
                webIdPart01 + webIdPart02 + webIdPart03 + webIdPart04 +
                webIdPart05 + webIdPart06 + webIdPart07 + webIdPart08 +
                webIdPart09 + webIdPart10 + webIdPart11 + webIdPart12 +
                webIdPart13 + webIdPart14 + webIdPart15 + webIdPart16 +
                webIdPart17 + webIdPart18 + webIdPart19 + webIdPart20 +
                webIdPart21 + webIdPart22 + webIdPart23 + webIdPart24 +
                webIdPart25 + webIdPart26 + webIdPart27 + webIdPart28 +
                webIdPart29 + webIdPart30 + webIdPart31 + webIdPart32 +
                webIdPart33 + webIdPart34 + webIdPart35 + webIdPart36));
        defaultHeaders.addHeader(new BasicHeader("Smpk-Devicetoken", getDeviceToken()));
        defaultHeaders.addHeader(new BasicHeader("SMPK-OSVersion", getAndroidVersion()));
        defaultHeaders.addHeader(new BasicHeader("Smpk-Version", "1.5"));
    }

    /**
     * Production counterpart of initTest: identical headers, with a different base URL.
     */
    private void initRelease() {
        baseUrl = "https://webservices.api.example/ws/";

        defaultHeaders = new HeaderGroup();
        defaultHeaders.addHeader(new BasicHeader("Content-Type", "application/x-www-form-urlencoded"));
        defaultHeaders.addHeader(new BasicHeader("Smpk-ApplicationUUID", "YOUR_APPLICATION_UUID"));
        defaultHeaders.addHeader(new BasicHeader("Smpk-DataType", "SQLite"));
        defaultHeaders.addHeader(new BasicHeader("Smpk-Webkey", "" +
                webKeyPart01 + webKeyPart02 + webKeyPart03 + webKeyPart04 +
                webKeyPart05 + webKeyPart06 + webKeyPart07 + webKeyPart08 +
                webKeyPart09 + webKeyPart10 + webKeyPart11 + webKeyPart12 +
                webKeyPart13 + webKeyPart14 + webKeyPart15 + webKeyPart16 +
                webKeyPart17 + webKeyPart18 + webKeyPart19 + webKeyPart20 +
                webKeyPart21 + webKeyPart22 + webKeyPart23 + webKeyPart24 +
                webKeyPart25 + webKeyPart26 + webKeyPart27 + webKeyPart28 +
                webKeyPart29 + webKeyPart30 + webKeyPart31 + webKeyPart32 +
                webKeyPart33 + webKeyPart34 + webKeyPart35 + webKeyPart36));
        defaultHeaders.addHeader(new BasicHeader("Smpk-Devicetype", getDeviceType()));
        defaultHeaders.addHeader(new BasicHeader("Smpk-Webid", "" +
                webIdPart01 + webIdPart02 + webIdPart03 + webIdPart04 +
                webIdPart05 + webIdPart06 + webIdPart07 + webIdPart08 +
                webIdPart09 + webIdPart10 + webIdPart11 + webIdPart12 +
                webIdPart13 + webIdPart14 + webIdPart15 + webIdPart16 +
                webIdPart17 + webIdPart18 + webIdPart19 + webIdPart20 +
                webIdPart21 + webIdPart22 + webIdPart23 + webIdPart24 +
                webIdPart25 + webIdPart26 + webIdPart27 + webIdPart28 +
                webIdPart29 + webIdPart30 + webIdPart31 + webIdPart32 +
                webIdPart33 + webIdPart34 + webIdPart35 + webIdPart36));
        defaultHeaders.addHeader(new BasicHeader("Smpk-Devicetoken", getDeviceToken()));
        defaultHeaders.addHeader(new BasicHeader("SMPK-OSVersion", getAndroidVersion()));
        defaultHeaders.addHeader(new BasicHeader("Smpk-Version", "1.5"));
    }

    /**
     * Gives, for example, "android 4.4.2" on a device whose release string is "4.4.2".
     */
    private String getAndroidVersion() {
        return "android " + Build.VERSION.RELEASE;
    }

    @Override
    public void requestUpdates(final String propertyUuid, final String propertyName, final String[] datatypes)
            throws ResponseException {
        task = new AsyncTask<Void, Void, Void>() {
            // Written in doInBackground and read in onPostExecute, which AsyncTask runs on the
            // main thread after the background work has finished.
            private List<Metadata> loadedData;
            private Exception ex;
            private ArrayList<Metadata> metadatas;
            private boolean newVersion;

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    MetadataHttpPost metadataHttpPost = new MetadataHttpPost(propertyUuid, datatypes);
                    loadedData = WestfieldWebService.this.get(metadataHttpPost);
                    metadatas = WestfieldStorage.getMetadata(WestfieldWebService.this, propertyUuid);
                    if (metadatas != null) {
                        // Removes every stored entry that equals a server entry, using
                        // Metadata.equals. What remains are the stored entries with no equal on
                        // the server, and only those are passed on to existNewVersion.
                        metadatas.removeAll(loadedData);
                        newVersion = existNewVersion(metadatas);
                    }
                } catch (ResponseException ex) {
                    ex.printStackTrace();
                    this.ex = ex;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // UpdatesScreen opens only when there was no error, stored metadata existed and
                // existNewVersion found something left; otherwise nothing is shown.
                if (ex == null) {
                    if (metadatas != null) {
                        if (newVersion) {
                            Log.i(LOG_TAG, "New updates for property with uuid=" + propertyUuid + " available.");
                            Intent intent = new Intent(WestfieldWebService.this, UpdatesScreen.class);
                            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started
                            // from a Service context, not from an activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("propertyUuid", propertyUuid);
                            intent.putExtra("propertyName", propertyName);
                            intent.putExtra("metadatas", metadatas);
                            startActivity(intent);
                        }
                    }
                } else {
                    ex.printStackTrace();
                }
            }

            // Returns true when the list still has entries after graphics entries without new
            // content are removed. For example, [type 2, type 3] with a graphics Content-Length of
            // "0" becomes [type 2] and gives true, while [type 3] alone becomes empty and gives
            // false.
            private boolean existNewVersion(ArrayList<Metadata> metadatas) {
                if (!metadatas.isEmpty()) {
                    boolean isNewGraphics = false;
                    Metadata graphicsMatadata = null;
                    for (Metadata metadata: metadatas) {
                        // Type 3 is graphics, the same type that update treats as graphics. A
                        // graphics entry is kept only if a real request for it returns a non-zero
                        // Content-Length. That request is sent from the background thread of
                        // this task.
                        if (metadata.getDataType() == 3) {
                            graphicsMatadata = metadata;
                            // This local shadows the propertyUuid parameter of requestUpdates, so
                            // the graphics check uses the last visited property's uuid.
                            String propertyUuid = WestfieldStorage.getLastVisitedPropertyUuid(WestfieldWebService.this);
                            GraphicHttpPost graphicHttpPost = new GraphicHttpPost(propertyUuid);
                            HttpResponse response = getHttpResponse(baseUrl + graphicHttpPost.getUrl(),
                                    graphicHttpPost.getParams(), graphicHttpPost.getHeaders());
                            if (response != null) {
                                Header headerContentLength = response.getLastHeader("Content-Length");
                                // A missing Content-Length header counts the same as "0": no new
                                // graphics.
                                if (headerContentLength != null &&
                                        !headerContentLength.getValue().equals("0")) {
                                    isNewGraphics = true;
                                }
                            }
                        }
                    }
                    // Only the last type 3 entry seen is removed; when the list has none,
                    // graphicsMatadata is null and remove does nothing.
                    if (!isNewGraphics) {
                        metadatas.remove(graphicsMatadata);
                    }
                    return !metadatas.isEmpty();
                }
                return false;
            }

        };
        // Starts the background work; the reference kept in task lets onDestroy cancel it.
        task.execute();
    }

    @Override
    public void update(Context context, List<Metadata> metadatas, String propertyUuid) throws ResponseException {
        Log.d(LOG_TAG, "Load Updates for property with uuid=" + propertyUuid);
        for (Metadata metadata: metadatas) {
            int type = metadata.getDataType();
            if (type == 1) {
                PropertyListHttPost propertyListHttpPost = new PropertyListHttPost();
                load(propertyListHttpPost);
            } else if (type == 2) {
                PropertyDetailsHttpPost propertyDetails = new PropertyDetailsHttpPost(propertyUuid); 
                load(propertyDetails);
            } else if (type == 3) {
                GraphicHttpPost graphicHttpPost = new GraphicHttpPost(propertyUuid);
                load(graphicHttpPost);
            } else if (type == 4) {
                PropertyMapHttpPost mapHttpPost = new PropertyMapHttpPost(propertyUuid);
                load(mapHttpPost);
            } else if (type == 5) {
                WeatherHttpPost weatherHttpPost = new WeatherHttpPost(propertyUuid);
                load(weatherHttpPost);
            } else if (type == 10) {
                EulaHttpPost eulaHttpPost = new EulaHttpPost();
                load(eulaHttpPost);
            }
        }
    }

    public boolean sendFeedback(String propertyUuid, Feedback feedback) {
        Log.d(LOG_TAG, "Send feedback with uuid=" + feedback.getUuid() + ", rating=" + feedback.getRating() +
                ", email=" + feedback.getEmail() + ", comments=" + feedback.getComment() +
                " (property uuid: " + propertyUuid + ").");


        // Fills {0} to {3} with uuid, rating, email and comment through MessageFormat; the
        // template contains no single quotes, which MessageFormat would treat as quoting.
        StringBuffer xmlToSend = new StringBuffer("<?xml version=\"1.0\"?>");
        xmlToSend.append("<feedback uuid=\"{0}\">");
        xmlToSend.append("<rating value=\"{1}\" />");
        xmlToSend.append("<email value=\"{2}\" />");
        xmlToSend.append("<comments value=\"{3}\" />");
        xmlToSend.append("</feedback>");

        MessageFormat msg = new MessageFormat(xmlToSend.toString());
        // The email and comment are escaped before they are inserted into attribute values, so a
        // '"', '<' or '&' they contain stays text in the XML.
        Object[] msgArgs = new Object[] {
                feedback.getUuid(),
                feedback.getRating(),
                TextUtils.htmlEncode(feedback.getEmail()),
                TextUtils.htmlEncode(feedback.getComment())
        };

        Log.d(LOG_TAG, "Decode comment in XML: " + StringUtils.unescapeXml(feedback.getComment()));
        Log.d(LOG_TAG, "Decode comment in XML: " + StringUtils.unescapeUrl(feedback.getComment()));

        HeaderGroup header = new HeaderGroup();
        // This header is added even when propertyUuid is null or empty, unlike in recordAction.
        header.addHeader(new BasicHeader("Smpk-PropertyUUID", propertyUuid));

        // This returns false for a server-reported error and for a network failure, which gives no
        // response.
        boolean result = true;
        Log.d(LOG_TAG, "Send feedback XML:" + msg.format(msgArgs));

        try {
            // The whole XML document is URL-encoded as the value of one "response" form field.
            if (post(baseUrl + "SubmitFeedbackForm.aspx", "response=" + encodeParam(msg.format(msgArgs)), header) == null) {
                result = false;
            }
        } catch (ResponseException ex) {
            ex.printStackTrace();
            result = false;
        }

        return result;
    }

    @Override
    public String[] searchInstantProducts(String propertyUuid, String searchString, String storeAccountId)
            throws ResponseException {

        InputStream inStream;
        String s = storeAccountId == null ? "0" : storeAccountId;
        Log.d(LOG_TAG, "Search product by string: " + searchString);
        HeaderGroup headers = new HeaderGroup();
        headers.addHeader(new BasicHeader("Smpk-PropertyUUID", propertyUuid));
        String params = "searchstring="+encodeParam(searchString)+"&store="+encodeParam(s);
        inStream = post(baseUrl + "GoogleInstantProductSearch.aspx", params, headers);
        // The post returns null when the request fails, so this stream can be null here; the
        // caller takes a null result as no matches.
        if (inStream == null) {
            return null;
        }
        String xml = StreamUtilities.toString(inStream);
        List<String> foundResults = XmlParser.processProductSearchResults(xml);
        return foundResults.toArray(new String[0]);
    }

    @Override
    public ProductList searchProducts(String propertyUuid, String searchString, String storeAccountId, int startIndex,
            int rowCount, ProductSortTerm sortTerm, ProductSortDirection sortDirection, String categoryName,
            PriceRange priceRange, Integer maxResultsPerStore, int smallImageWidth, int mediumImageWidth)
            throws ResponseException {
        InputStream inStream;
        String params = "searchstring="+encodeParam(searchString)+"&store="+encodeParam(storeAccountId != null ? storeAccountId : "0")+
            "&startindex="+startIndex+"&numrows="+rowCount+"&sortterm="+(sortTerm == ProductSortTerm.RELEVANCE ? 0 : 1)+
            "&sortdirection="+(sortDirection == ProductSortDirection.ASCENDING ? 0 : 1)+"&category="+
            encodeParam(categoryName != null ? categoryName : "")+"&pricerange="+
            ((priceRange != null) ? (""+priceRange.minPrice+","+priceRange.maxPrice) : "")+
            "&maxresultsperstore="+(maxResultsPerStore != null ? maxResultsPerStore : "")+"&thumbsize="+smallImageWidth+
            "&mediumsize="+mediumImageWidth;
        HeaderGroup headers = new HeaderGroup();
        headers.addHeader(new BasicHeader("Smpk-PropertyUUID", propertyUuid));
        inStream = post(baseUrl + "GoogleProductSearch.aspx", params, headers);
        // A request that fails gives no stream; it is reported as an error instead of being
        // written over the stored list.
        if (inStream == null) {
            throw new ResponseException("", "The server could not be reached.");
        }
        // The reply is stored as the property's persistent "ProductList" file and then read back,
        // so the returned list is whatever storage parses from that file.
        WestfieldStorage.write(getApplicationContext(),
                WestfieldStorage.getPersistentFileName("ProductList", propertyUuid), inStream);
        return WestfieldStorage.getProductList(getApplicationContext(), propertyUuid);
    }

    /**
     * String.valueOf turns null into the text "null" before encoding. Java always supports UTF-8,
     * so the fallback branch does not run in practice.
     */
    private String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            return value;
        }
    }

    /**
     * Returns the token stored under "DeviceToken" in the default preferences. When there is none,
     * it creates 36 random lowercase hex characters in 8-4-4-4-12 groups with SecureRandom and
     * stores them. The same value is then sent as Smpk-Devicetoken on later runs. No UUID version
     * bits are set.
     */
    public String getDeviceToken() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String appUuid = preferences.getString("DeviceToken", null);

        if (appUuid == null) {
            Random rnd = new SecureRandom();

            String availableSymbolsStr = "0123456789abcdef";
            char[] availableSymbols = availableSymbolsStr.toCharArray();

            StringBuffer uidBuff = new StringBuffer(36);
            uidBuff.append(createUuidSection(rnd, availableSymbols, 8));
            uidBuff.append("-");
            uidBuff.append(createUuidSection(rnd, availableSymbols, 4));
            uidBuff.append("-");
            uidBuff.append(createUuidSection(rnd, availableSymbols, 4));
            uidBuff.append("-");
            uidBuff.append(createUuidSection(rnd, availableSymbols, 4));
            uidBuff.append("-");
            uidBuff.append(createUuidSection(rnd, availableSymbols, 12));

            appUuid = uidBuff.toString();

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("DeviceToken", appUuid);
            // commit writes to storage synchronously, so the token is saved before it is used in
            // the default headers.
            editor.commit();
        }
        return appUuid;
    }

    /**
     * Picks length characters independently; nextInt(16) gives an index from 0 to 15, so each hex
     * digit is equally likely.
     */
    private String createUuidSection(Random rnd, char[] availableSymbols, int length) {
        StringBuffer res = new StringBuffer(length);
        for (int i = 0; i < length; i++) {
            int rndIndex = rnd.nextInt(availableSymbols.length);
            res.append(availableSymbols[rndIndex]);
        }
        return res.toString();
    }

    /**
     * Reports the default display size in pixels as read when this runs, once in onCreate; the
     * values follow the orientation at that moment, so a 720x1280 screen created in landscape
     * reports "android:1280x720".
     */
    public String getDeviceType() {
        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).
                getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        return "android:" + width + "x" + height;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (task != null) {
            task.cancel(true);
        }
    }

    /**
     * Hands in-process clients the service instance itself, so its methods are called directly
     * without IPC.
     */
    public class LocalBinder extends Binder {
        public WestfieldWebService getService() {
            return WestfieldWebService.this;
        }
    }
}
