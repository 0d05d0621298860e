/*
 * Shows the pending data updates handed in by intent, downloads them in a background task, then
 * lets the user continue. onCreate reads the Metadata list from the extras; only when the list is
 * present does it build the message text and call connectService. loadData starts UpdateTask,
 * which runs the web service update off the UI thread. Afterwards the task stops the spinner,
 * reports success or the error, and flips the ViewSwitcher. The OK button releases the service
 * connection and picks the next screen from the metadata types, while the Back key is consumed.
 */
package com.ralrevex.westfield.ui;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.model.Metadata;
import com.ralrevex.westfield.model.ResponseException;
import com.ralrevex.westfield.model.WestfieldWebServiceInterface;
import com.ralrevex.westfield.ui.graphic.StyleManager;

import java.util.ArrayList;
import java.util.List;

public class UpdatesScreen extends DefaultActivity {

    public static final String EXTRA_METADATAS = "metadatas";
    public static final String EXTRA_PROPERTY_UUID = "propertyUuid";
    public static final String EXTRA_PROPERTY_NAME = "propertyName";

    /**
     * Null until loadExtras finds the parcelable list; the same items are listed in the message
     * and passed to the update call.
     */
    private List<Metadata> metadatas;
    private String propertyName;
    private String propertyUuid;
    private ViewSwitcher switcher;
    private AnimationDrawable animation;
    private TextView textView;
    private UpdateTask task;

    @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.updates);

         ImageView imageView = (ImageView) findViewById(R.id.updates_loader);
         // The loader's drawable must be an AnimationDrawable; UpdateTask starts and stops it.
         animation = (AnimationDrawable) imageView.getDrawable();

         textView = (TextView) findViewById(R.id.updates_message);
         switcher = (ViewSwitcher) findViewById(R.id.updates_switcher);
         View buttonOk = findViewById(R.id.updates_commit);

         buttonOk.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {

                 // The service connection, when there is one, is released before moving on.
                 ServiceConnection connection = getServiceConnect();
                 if (connection != null) {
                     unbindService(connection);
                 }

                 Intent nextIntent=null;
                 // Any metadata of type 10 routes to the EULA screen, which is told to open the
                 // lobby afterwards; without one the app goes to DynamicPageScreen flagged as
                 // updated. Example: types 1, 2 and 10 lead to the EULA; types 1 and 4 lead to
                 // DynamicPageScreen.
                 for (Metadata metadata : metadatas) {
                     // 10: license agreement
                     if (metadata.getDataType() == 10) {
                             nextIntent = new Intent(UpdatesScreen.this, EulaScreen.class);
                         // pass bundle to launch main screen
                         nextIntent.putExtra(EulaScreen.EXTRA_NEXT_SCREEN, EulaScreen.LOBBY_SCREEN);
                     }
                 }
                 if (nextIntent == null) {
                     nextIntent = new Intent(UpdatesScreen.this, DynamicPageScreen.class);
                     nextIntent.putExtra("updated", true);
                 }
                 startActivity(nextIntent);
             }
         });

         // Without the metadata extra, no message is built and no service connection is made.
         if (loadExtras()) {
             initGUI();
             connectService();
         }

         StyleManager selectors = new StyleManager(this);
         selectors.setUpdateMessageStyle(textView);
         findViewById(R.id.image_logo_strip).setBackgroundDrawable(selectors.getLogoStripSmall());
         buttonOk.setPadding(30, 10, 30, 10);
    }

    /**
     * Copies each Parcelable into a typed Metadata list by cast, so every element of the extra
     * must be a Metadata; returns whether the list extra existed, which is true even for an empty
     * list.
     */
    private boolean loadExtras() {
        metadatas = null;

        Intent intent = getIntent();
        ArrayList<Parcelable> parcelables = intent.getParcelableArrayListExtra(EXTRA_METADATAS);
        propertyName = intent.getStringExtra(EXTRA_PROPERTY_NAME);

        if (parcelables != null) {
            metadatas = new ArrayList<Metadata>();
            for (Parcelable parcelable : parcelables) {
                metadatas.add((Metadata) parcelable);
            }
        }

        propertyUuid = intent.getStringExtra(EXTRA_PROPERTY_UUID);

        return metadatas != null;
    }

    private void initGUI() {

        StringBuilder buffer = new StringBuilder();
        buffer.append("The following updates are available:\n\n");
        for (Metadata metadata : metadatas) {
            initDescription(metadata);
            buffer.append("- ").append(metadata.getDescription()).append("\n");
        }
        buffer.append("\nPlease wait while these are downloaded for you.");
        this.textView.setText(buffer.toString());
    }

    /**
     * Fills in a description only when it is null or empty, chosen by data type: 1 center list, 2
     * center info, 3 graphics, 4 map (2 to 4 name the property), 10 license. Example: type 4 for
     * property X becomes "Map for X"; any other type gets an empty string. The Metadata object is
     * changed in place.
     */
    public void initDescription(Metadata metadata) {
        String description = metadata.getDescription();
        int type = metadata.getDataType();
        if (description == null || description.equals("")) {
            // Here to accomodate a missing desc in the metaData
            String newDescr = "";
            if (type == 1) {
                newDescr = "List of Centers";
            } else if (type == 2) {
                newDescr = "Center Info for " + propertyName;
            } else if (type == 3) {
                newDescr = "Graphics for " + propertyName;
            } else if (type == 4) {
                newDescr = "Map for " + propertyName;
            } else if (type == 10) {
                newDescr = "License Agreement";
            }
            metadata.setDescription(newDescr);
        }
    }

    @Override
    protected void loadData(WestfieldWebServiceInterface webService) {
        // Each call creates a new UpdateTask, since an AsyncTask instance can be executed only
        // once.
        task = new UpdateTask();
        task.execute(webService);
    }

    @Override
    protected void updateGUI(WestfieldWebServiceInterface webService) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is ignored; the OK button continues.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * This task will load all updates.
     */
    private class UpdateTask extends AsyncTask<WestfieldWebServiceInterface, Void, Void> {

        private ResponseException exception;

        @Override
        protected void onPreExecute() {
            animation.start();
        }

        @Override
        protected Void doInBackground(WestfieldWebServiceInterface... params) {
            try {

                WestfieldWebServiceInterface webService = params[0];

                // The whole metadata list and property id go to the web service in one call.
                webService.update(UpdatesScreen.this, metadatas, propertyUuid);

            } catch (ResponseException e) {
                e.printStackTrace();
                // Kept so onPostExecute reports it instead of saying all is done.
                exception = e;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            // onPostExecute runs on the UI thread, so the view changes here are allowed.
            animation.stop();

            if (exception != null) {
                textView.setText("The updates could not be downloaded: " + exception.getSmpkStatusMessage()
                        + "\n\nPlease tap the OK button to continue.");
            } else {
                textView.setText("All done.\n\nPlease tap the OK button to continue.");
            }

            // showNext moves the ViewSwitcher to its next child once the result text is in place.
            switcher.showNext();
        }
    }
}
