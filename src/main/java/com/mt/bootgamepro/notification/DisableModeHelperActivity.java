/*
 * Activity launched by the notification's stop action. It clears the notification, then applies
 * and stores mode 0 and broadcasts the app's intent action. It finishes at once without setting a
 * layout.
 */
package com.mt.bootgamepro.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mt.bootgamepro.utils.Booster;
import com.mt.bootgamepro.utils.ModePreferences;

/**
 * Activity for disable mode
 */

public class DisableModeHelperActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new NotificationHelper(getApplicationContext()).showMode(0);
        new Booster().applyMode(0);
        new ModePreferences(getApplicationContext()).setMode(0);
        sendBroadcast(new Intent("com.mtmobile.boostgamepro"));
        finish();
    }
}
