/*
 * Job run by the periodic schedule: it starts WallpaperUpdaterService and reports the job finished
 * at once, since the actual work happens in the service.
 */
package com.pk.bingwallpaper;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.pk.bingwallpaper.services.WallpaperUpdaterService;

public class WallpaperUpdate extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        Context c = getApplicationContext();
        // From O on, apps in the background must use startForegroundService, and the service must
        // then call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            c.startForegroundService(new Intent(c, WallpaperUpdaterService.class));
        } else {
            c.startService(new Intent(c, WallpaperUpdaterService.class));
        }
        // false means no retry; later runs come from the periodic schedule.
        jobFinished(params, false);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        jobFinished(params, false);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
