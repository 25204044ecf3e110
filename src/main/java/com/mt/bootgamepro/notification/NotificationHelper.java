/*
 * Posts one ongoing, max-priority notification that names the active boost mode and carries a stop
 * action opening DisableModeHelperActivity. The notification id equals the mode number. Earlier
 * notifications are cancelled first, so only the current mode's notification remains.
 */
package com.mt.bootgamepro.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.mtmobile.boostgamepro.R;

/**
 * Helper class to show and update notification
 */

public class NotificationHelper {

    private Context             context;
    private NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Modes 1 to 3 are ongoing notifications with a stop action; mode 0 only clears them.
     */
    public void showMode(int mode) {
        String title = context.getString(R.string.notification_title);
        // Stays empty for any mode outside 0 to 3; such a mode also skips cancelAll and still
        // posts under its own id.
        String text = "";
        switch (mode) {
            case 0:
                notificationManager.cancelAll();
                return;
            case 1:
                notificationManager.cancelAll();
                text = context.getString(R.string.high_mode);
                break;
            case 2:
                notificationManager.cancelAll();
                text = context.getString(R.string.ultra_mode);
                break;
            case 3:
                notificationManager.cancelAll();
                text = "AI BOOST";
                break;
        }

        // Request code 1 with FLAG_UPDATE_CURRENT makes every post reuse and refresh the same
        // pending intent for the stop action.
        notificationManager.notify(mode, new Notification.Builder(context)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.drawable.ic_stat_my_logo_1)
                .setPriority(Notification.PRIORITY_MAX)
                .setOngoing(true)
                .addAction(R.drawable.ic_clear_black_24dp, context.getString(R.string.stop), PendingIntent.getActivity(context, 1, new Intent(context, DisableModeHelperActivity.class), PendingIntent.FLAG_UPDATE_CURRENT))
                .build());
    }
}
