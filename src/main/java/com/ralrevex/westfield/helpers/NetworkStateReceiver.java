/*
 * On each broadcast it asks the ConnectivityManager for the active network and calls
 * networkAvailable or networkUnavailable on every registered listener, so listeners hear every
 * broadcast, not only changes of state. A missing service or no active network counts as
 * unavailable. Listeners sit in a HashSet, so adding one twice notifies it once, and the order of
 * calls is unspecified.
 */
package com.ralrevex.westfield.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Receives connectivity changes and tells its listeners whether the network is available.
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    private final Set<NetworkStateReceiverListener> listeners = new HashSet<NetworkStateReceiverListener>();

    public interface NetworkStateReceiverListener {
        void networkAvailable();

        void networkUnavailable();
    }

    public void addListener(NetworkStateReceiverListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        for (NetworkStateReceiverListener listener : listeners) {
            if (connected) {
                listener.networkAvailable();
            } else {
                listener.networkUnavailable();
            }
        }
    }
}
