/*
 * On each broadcast, runs a wallpaper change right away, then reschedules the periodic
 * WallpaperUpdate job with id 24. The job repeats every three hours, on unmetered networks only
 * when the Wi-Fi-only option is set.
 */
package com.pk.bingwallpaper;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class Scheduler_Reciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new AlarmReciever.change_wallpaper(context,false).execute();
        DBWOptions options = new DBWOptions(context);

        JobScheduler wallupdate = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Cancelling id 24 first drops any pending job before the rebuilt one, with the current
        // network rule, is scheduled.
        wallupdate.cancel(24);

        ComponentName serviceName = new ComponentName(context, WallpaperUpdate.class);
        JobInfo.Builder builder = new JobInfo.Builder(24, serviceName);
        // 3 * 60 * 60 * 1000 = 10,800,000 ms, which is three hours.
        builder.setPeriodic(3 * 60 * 60 * 1000);
        if (options.overwifionly())
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED);
        else
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);

        wallupdate.schedule(builder.build());
    }
}
