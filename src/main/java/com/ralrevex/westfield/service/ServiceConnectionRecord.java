/*
 * Sends one recorded user action to WestfieldWebService in the background. The constructor
 * captures the action fields in a ServiceConnection. send binds the service, and
 * onServiceConnected starts a SendRecordAction task with the bound service. The task calls
 * recordAction off the main thread and then unbinds in onPostExecute. The same application context
 * is used for binding and unbinding.
 */
package com.ralrevex.westfield.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

public class ServiceConnectionRecord {

    private static final String TAG = "RECORD_ACTION";

    ServiceConnection connect;

    private Context context;

    public ServiceConnectionRecord(Context context, final String propertyUuid,
                                   final String buttonType, final String linkUUID,
                                   final String action, final String text) {
        // Keeps the application context rather than the caller's, so the binding and the later
        // unbind are not tied to an activity that may finish first.
        this.context = context.getApplicationContext();
        this.connect = new ServiceConnection() {

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.d(TAG, "Disconnect after send record action");
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.d(TAG, "Connect for send record action");

                // The binder is cast to WestfieldWebService.LocalBinder, so the service must be
                // bound in-process. The task receives this connection, because this here is the
                // anonymous ServiceConnection, and it unbinds with it when finished.
                SendRecordAction task =
                        new SendRecordAction(this, ((WestfieldWebService.LocalBinder) service).getService(),
                                ServiceConnectionRecord.this.context);
                // Argument order must match the indices read in doInBackground: property, button
                // type, link id, action, then text.
                task.execute(propertyUuid, buttonType, linkUUID, action, text);
            }
        };
    }

    /**
     * Each call binds again with the same connection, and each successful connection starts one
     * task that sends the action.
     */
    public void send() {
        context.bindService(new Intent(context, WestfieldWebService.class), connect,
                    Context.BIND_AUTO_CREATE);
    }

    private class SendRecordAction extends AsyncTask<String, Void, Void> {

        private WestfieldWebService service;
        private ServiceConnection connect;
        private Context context;

        public SendRecordAction(ServiceConnection connect, WestfieldWebService service,
                                Context context) {
            this.service = service;
            this.connect = connect;
            this.context = context;
        }

        @Override
        protected Void doInBackground(String... params) {
            String propertyUuid = params[0];
            String type = params[1];
            String buttonUUID = params[2];
            String action = params[3];
            String value = params[4];

            // The page id is always "2", and the values are reordered to fit recordAction's
            // signature: the link id goes in the button position and the type goes in fourth.
            service.recordAction(propertyUuid, "2", buttonUUID, type, action, value);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after recordAction returns, releasing the binding that send
            // created.
            context.unbindService(connect);
        }
    }

}
