/*
 * Finds the device's location once and reports it to a TaskListener, showing a progress dialog on
 * the activity while it waits. determineCurrentLocation either answers at once from the last fix
 * this instance stored, or starts a LocationTimer. That timer schedules listening windows on the
 * chosen provider and then a not-found notice. The first non-null fix received by locListener
 * cancels the timer, stops updates, stores the fix and completes the listener. Timer tasks run on
 * the Timer's own thread and move work that touches the activity onto the UI thread.
 */
package com.ralrevex.westfield.utils;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.model.TaskListener;
import com.ralrevex.westfield.ui.DefaultLoadScreen;
import com.ralrevex.westfield.ui.message.DialogNotice;

import java.util.Timer;
import java.util.TimerTask;

public class LocationUtils {
    private static final String TAG = "LOCATION_UTILS";

    /**
     * Set only by locListener and never cleared, so every later request on this instance completes
     * at once with this fix.
     */
    private Location lastLocation;
    private TaskListener<Location> taskListener;
    private LocationTimer timer;
    private DefaultLoadScreen activity;
    private LocationManager locationManager;

    public LocationUtils(DefaultLoadScreen activity) {
        this.activity = activity;

        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Asks for coarse accuracy with no power, altitude, bearing or speed demands. The true flag
     * limits getBestProvider to enabled providers, and it returns null when none fits.
     */
    private String getBestProvider() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setSpeedRequired(false);
        criteria.setCostAllowed(true);

        return locationManager.getBestProvider(criteria, true);
    }

    /**
     * Each value in timeToStopTask is the length in milliseconds of one listening window.
     */
    public boolean determineCurrentLocation(TaskListener<Location> task, long... timeToStopTask) {
        String provider = getBestProvider();
        return determineCurrentLocation(task, provider, timeToStopTask);
    }

    public boolean determineCurrentLocation(
        TaskListener<Location> task,
        String provider,
        long... timeToStopTask
    ) {
        this.taskListener = task;

        // A new timer is made only in the provider branch, where it is scheduled; the
        // last-location branch returns at once.
        boolean result = false;
        Log.d(TAG, "Current provider: " + provider);

        if (lastLocation != null) {
            Log.d(TAG, "Last location: " + lastLocation.getLatitude() + " " + lastLocation.getLongitude());
            // Called synchronously on the calling thread, before this method returns true.
            taskListener.onComplete(lastLocation);
            result = true;

        } else if (provider != null && locationManager.isProviderEnabled(provider)) {
            // Updates are requested at most every 100 ms, with no minimum distance.
            timer = new LocationTimer(provider, 100, 0, locListener);
            timer.schedule(timeToStopTask);
            result = true;
        }

        // False means no fix was stored and the provider was null or disabled; in that case the
        // listener is not called.
        return result;
    }

    private class LocationTimer extends Timer {
        private String provider;
        private long minTime;
        private float minDistance;
        private LocationListener locationListener;

        public LocationTimer(
            String provider,
            long minTime,
            float minDistance,
            LocationListener locationListener
        ) {
            this.provider = provider;
            this.minTime = minTime;
            this.minDistance = minDistance;
            this.locationListener = locationListener;
        }

        /**
         * Lays the windows out back to back starting at delay 0. For times {5000, 10000}: request
         * at 0, remove at 5000, request at 5001, remove at 15001, and the not-found task at 15002
         * ms. With no times, the not-found task is scheduled at 0 and runs at once.
         */
        private void schedule(long... times) {
            activity.showProgressDialog("Locating you...");

            long delay = 0;

            for (long time : times) {
                this.schedule(new RequestLocationUpdatesTask(), delay);
                delay += time;
                this.schedule(new RemoveLocationUpdatesTask(), delay);
                // The 1 ms gap makes each new request come after the previous removal.
                delay += 1;
            }

            this.schedule(new LocationNotFoundTask(), delay);
        }

        @Override
        public void cancel() {
            // Timer.cancel discards every scheduled task that has not started, so no later window
            // or not-found notice follows once a fix arrives.
            super.cancel();

            Log.d("LocationTimer", "Timer tasks cancelled");
        }


        /**
         * Request location updates when timer is started
         */
        private class RequestLocationUpdatesTask extends TimerTask {
            @Override
            public void run() {
                // requestLocationUpdates with a listener needs a looper thread, which the Timer
                // thread lacks. Posting to the UI thread provides one, and the callbacks then
                // arrive there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("LocationTimer", "Request location updates");

                        locationManager.requestLocationUpdates(
                            provider,
                            minTime,
                            minDistance,
                            locationListener
                        );
                    }
                });
            }
        }

        /**
         * When time is expired - remove location updates listener
         */
        private class RemoveLocationUpdatesTask extends TimerTask {
            @Override
            public void run() {
                Log.d("LocationTimer", "Remove location updates listener");
                locationManager.removeUpdates(locationListener);
            }
        }

        /**
         * what to do if location is not found
         */
        private class LocationNotFoundTask extends TimerTask {
            @Override
            public void run() {
                // Cancelling the timer from inside its own task is allowed by Timer and ends the
                // schedule.
                LocationTimer.this.cancel();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.dismissProgressDialog();

                        // The progress dialog is dismissed either way, but the notice is shown
                        // only while the activity is in the foreground.
                        if (activity.isForeground()) {
                            String noLocationString = activity.getString(R.string.location_not_found);

                            DialogNotice dialogNotice = new DialogNotice(activity);
                            dialogNotice.setTitle(noLocationString);
                            dialogNotice.setCenterButton("Ok", null);
                            dialogNotice.show();
                        }
                    }
                });
            }
        }
    }

    LocationListener locListener = new LocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.d(TAG, "my location onStatusChanged");
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.d(TAG, "my location onProviderEnabled");
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.d(TAG, "my location onProviderDisabled");
        }

        @Override
        public void onLocationChanged(Location location) {
            Log.d(TAG, "my location onLocationChanged");

            // A null location is ignored, leaving the timer and updates running.
            if (location != null) {
                // timer is the one made by the latest determineCurrentLocation call that took the
                // provider branch.
                timer.cancel();
                lastLocation = location;
                locationManager.removeUpdates(locListener);
                taskListener.onComplete(location);
            }
        }
    };
}
