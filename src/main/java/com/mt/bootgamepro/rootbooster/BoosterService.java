package com.mt.bootgamepro.rootbooster;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.IBinder;

/**
 * Frees memory on each start: kills the background processes of every installed non-system app
 * other than this one on a worker thread, then stops itself.
 */
public class BoosterService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A new thread, since onStartCommand runs on the main thread and the loop can take a
        // while.
        new Thread(new Runnable() {
            @Override
            public void run() {
                killBackgroundApps();
                // Stops only if no newer start has arrived, so a later request keeps the service
                // running.
                stopSelf(startId);
            }
        }).start();
        // The system does not restart the service if it is killed during the loop.
        return START_NOT_STICKY;
    }

    private void killBackgroundApps() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ApplicationInfo app : getPackageManager().getInstalledApplications(0)) {
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !app.packageName.equals(getPackageName())) {
                // Needs the KILL_BACKGROUND_PROCESSES permission, and it acts only on processes
                // the system counts as background.
                activityManager.killBackgroundProcesses(app.packageName);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
