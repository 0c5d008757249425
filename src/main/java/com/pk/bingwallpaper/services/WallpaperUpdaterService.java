/*
 * Runs one wallpaper update as a started service. On Android O and later it first enters the
 * foreground with a notification, since background-started services there must do so. It then runs
 * AlarmReciever.change_wallpaper, whose completion callback leaves the foreground and stops the
 * service, so the service lives exactly as long as one update.
 */
package com.pk.bingwallpaper.services;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.pk.bingwallpaper.AlarmReciever;
import com.pk.bingwallpaper.DBWNotify;
import com.pk.bingwallpaper.R;

/**
 * Started by the WallpaperUpdate job: runs one wallpaper update in the foreground, then stops.
 */
public class WallpaperUpdaterService extends Service {
    // 0 and 1 are the wallpaper and download notifications.
    private static final int FOREGROUND_ID = 2;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Below O no foreground notification is posted. stopForeground(true) is still called later
        // and has nothing to remove.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DBWNotify dbwNotify = new DBWNotify(this);
            startForeground(FOREGROUND_ID, dbwNotify.getNotification2(getString(R.string.app_name), "Updating wallpaper").build());
        }
        // onPostExecute runs after the background work finishes, whether it succeeded or failed,
        // so the service always stops once the task completes.
        new AlarmReciever.change_wallpaper(this, false) {
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                stopForeground(true);
                stopSelf();
            }
        }.execute();
        // If the process is killed mid-update, the service is not restarted.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
