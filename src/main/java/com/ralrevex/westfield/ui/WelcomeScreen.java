/*
 * Binds to WestfieldWebService when created and, once connected, loads the property list in a
 * background task. The ServiceConnection passes itself to LoadPropertyList, so the task unbinds
 * that same connection in onPostExecute. Then either PropertyListScreen opens or a dialog appears
 * whose OK closes this activity.
 */
package com.ralrevex.westfield.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.model.ResponseException;
import com.ralrevex.westfield.service.WestfieldWebService;
import com.ralrevex.westfield.service.post.PropertyListHttPost;
import com.ralrevex.westfield.ui.graphic.StyleManager;
import com.ralrevex.westfield.ui.message.DialogNotice;

/**
 * Loads the property list, then opens the property list screen
 */
public class WelcomeScreen extends Activity {

    private static final String TAG = "WELCOM_SCREEN";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);

        StyleManager selectors = new StyleManager(this);
        selectors.setWelcomeStyle(findViewById(R.id.layout_welcome));

        loadNextScreen();
    }

    /**
     * Called only after a successful load; it starts the property list without finishing this
     * screen.
     */
    protected void updateGUI() {
        Intent intent = new Intent(this, PropertyListScreen.class);
        startActivity(intent);
    }

    private void loadNextScreen() {
        ServiceConnection connect = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                Log.d(TAG, "Disconnect loaded property list");
            }

            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                Log.d(TAG, "Connect for load property list");
                // Here this is the ServiceConnection, not the activity, so the task holds the
                // object it must unbind.
                LoadPropertyList task = new LoadPropertyList(this, iBinder);
                task.execute();
            }
        };

        Intent bindIntent = new Intent(this, WestfieldWebService.class);
        // BIND_AUTO_CREATE creates the service if needed; nothing more happens until
        // onServiceConnected fires.
        bindService(bindIntent, connect, BIND_AUTO_CREATE);
    }

    private class LoadPropertyList extends AsyncTask<Void, Void, Void> {

        private ServiceConnection connect;
        private WestfieldWebService webService;
        private ResponseException exception;

        public LoadPropertyList(ServiceConnection connect, IBinder binder) {
            this.connect = connect;
            // The cast to WestfieldWebService.LocalBinder needs the binder from the service bound
            // above.
            webService = ((WestfieldWebService.LocalBinder)binder).getService();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                PropertyListHttPost propertyListHttPost = new PropertyListHttPost();
                webService.load(propertyListHttPost);
            } catch (ResponseException ex) {
                // Kept for onPostExecute, which runs on the UI thread and can show the dialog.
                exception = ex;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // Unbinding comes first, so the connection is released on both the success and the
            // error path.
            unbindService(connect);

            if (exception != null)
                showErrorMessage(exception.getSmpkStatusMessage());
            else
                updateGUI();
        }

        private void showErrorMessage(String message) {
            DialogNotice errMessage = new DialogNotice(WelcomeScreen.this);
            errMessage.setTitle(message);
            errMessage.setCenterButton("OK", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // OK closes the welcome screen, since no property list was loaded.
                    finish();
                }
            });
            errMessage.show();
        }
    }
}
