package com.mt.bootgamepro.view.b;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards connectivity broadcasts to a listener as a single boolean.
 */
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
        // The value passed is the negation of ConnectionDetector.isConnected, so listeners receive
        // true when there is no connection.
        listener.onConnectionChanged(isConnected(context)?false:true);
    }
    public interface ConnectivityListener{
        void onConnectionChanged(boolean isConnected);
    }
}
