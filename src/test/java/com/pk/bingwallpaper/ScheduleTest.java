/*
 * Tests scheduling. A boot broadcast must run an update, whose first notification the helper waits
 * for, and leave exactly one pending job. That job must be job 24, periodic every three hours,
 * needing any network or an unmetered one when wifi-only is set. With auto-update on, the job
 * starts WallpaperUpdaterService, which goes foreground with an app-titled notification, sets the
 * newest entry as wallpaper, then stops itself and its foreground state.
 */
package com.pk.bingwallpaper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.WallpaperManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;

import com.pk.bingwallpaper.services.WallpaperUpdaterService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowService;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScheduleTest extends AppTestBase {

    JobInfo bootAndGetJob() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Notification id 0 is the wallpaper notification. Its arrival shows the update triggered
        // by boot has finished.
        Phone.idleUntil(() -> shadowOf(manager).getNotification(0) != null);
        List<JobInfo> jobs = app.getSystemService(JobScheduler.class).getAllPendingJobs();
        assertEquals(1, jobs.size());
        return jobs.get(0);
    }

    @Test
    public void bootRunsAnUpdateAndSchedulesJob24EveryThreeHours() throws Exception {
        JobInfo job = bootAndGetJob();
        assertEquals(24, job.getId());
        assertTrue(job.isPeriodic());
        // 10,800,000 ms is 3 hours (3 × 60 × 60 × 1000).
        assertEquals(10_800_000, job.getIntervalMillis());
        assertEquals(JobInfo.NETWORK_TYPE_ANY, job.getNetworkType());
    }

    @Test
    public void wifiOnlyNeedsAnUnmeteredNetwork() throws Exception {
        set("UpdateOverWifi", true);
        assertEquals(JobInfo.NETWORK_TYPE_UNMETERED, bootAndGetJob().getNetworkType());
    }

    @Test
    public void theJobStartsTheServiceThatUpdatesInTheForegroundAndStops() throws Exception {
        set("DailyUpdate", true);
        // Calls onStartJob directly with no JobParameters, which is enough for it to start the
        // updater service.
        Robolectric.buildService(WallpaperUpdate.class).create().get().onStartJob(null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WallpaperUpdaterService.class.getName(), started.getComponent().getClassName());

        // Replays the captured intent through a real service lifecycle so onStartCommand runs.
        Service service = Robolectric.buildService(WallpaperUpdaterService.class, started).create().startCommand(0, 1).get();
        ShadowService shadow = shadowOf(service);
        Notification foreground = shadow.getLastForegroundNotification();
        assertNotNull(foreground);
        assertEquals("Daily Bing Wallpaper", foreground.extras.getString(Notification.EXTRA_TITLE));
        // The service stops itself only from the task's onPostExecute, so this waits for the whole
        // update.
        Phone.idleUntil(shadow::isStoppedBySelf);
        assertTrue(shadow.isStoppedBySelf());
        assertTrue(shadow.isForegroundStopped());
        // AlpineLake is the newest sample entry, so that is what a one-entry fetch sets.
        assertImage(wallpaper(WallpaperManager.FLAG_SYSTEM), "AlpineLake", 1920, 1080);
    }
}
