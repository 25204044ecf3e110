/*
 * Base activity that tints the status bar, registers itself with the App as its timeout listener
 * and starts that timeout, and listens for connectivity broadcasts only while resumed. On every
 * pause and on timeout it writes an empty "ScanActivity" value, which ScanFragment treats as no
 * finished scan.
 */
package com.mt.bootgamepro.view.base;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.mt.bootgamepro.App;
import com.mt.bootgamepro.view.listener.TimeoutListener;
import com.mtmobile.boostgamepro.R;

public class ConnectivityActivity extends android.support.v7.app.AppCompatActivity implements ConnectivityReceiver.ConnectivityListener,TimeoutListener {
    private ConnectivityReceiver receiver;

/**
 * Both callers pass "", and commit() writes synchronously, so the cleared state is stored before
 * the caller goes on.
 */
private void saveScanState(String state) {
    SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    SharedPreferences.Editor editor = shared.edit();
    editor.putString("ScanActivity", state);
    editor.commit();
}

    /**
     * Does nothing here, so the broadcasts registered in onResume have no effect unless a subclass
     * overrides this.
     */
    @Override
    public void onConnectionChanged(boolean isConnected) {
    }

    @Override
    public void onTimeout() {
        Log.e("base: ", "timout");
        saveScanState("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds and
        // the status bar is not translucent, hence these two flag changes first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        ((App) getApplication()).setTimeoutListener(this);
        ((App) getApplication()).startTimeout();
    }

    @Override
    protected void onPause() {
        super.onPause();
        saveScanState("");
        // Each resume registers a new receiver, so this unregisters the one from the matching
        // onResume.
        if (receiver != null) unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        receiver = new ConnectivityReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);
    }
}
