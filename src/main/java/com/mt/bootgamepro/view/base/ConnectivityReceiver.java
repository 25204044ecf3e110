/*
 * Broadcast receiver that checks the connection through ConnectionDetector on every broadcast and
 * hands the result to the listener given at construction.
 */
package com.mt.bootgamepro.view.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConnectivityReceiver extends BroadcastReceiver{
    private ConnectivityListener listener;
    public ConnectivityReceiver(ConnectivityListener listener){
        this.listener=listener;
    }
    boolean isConnected(Context context){
        return new ConnectionDetector(context).isConnected();
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // The listener must be non-null, because it is called without a check.
        listener.onConnectionChanged(isConnected(context));
    }
    public interface ConnectivityListener{
        void onConnectionChanged(boolean isConnected);
    }
}
