/*
 * Tests DBWNotify. Creating it must register the primary notification channel. Each builder's
 * content intent must open its expected target: the general notification opens the home screen,
 * the update and download notifications open MainActivity (the download one with "Ad" set), and
 * the rate notification opens a store page.
 */
package com.pk.bingwallpaper;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotifyTest extends AppTestBase {

    Intent opens(Notification.Builder builder) {
        // Reads back the intent wrapped in the built notification's content PendingIntent, without
        // firing it.
        return shadowOf(builder.build().contentIntent).getSavedIntent();
    }

    @Test
    public void eachNotificationOpensItsScreen() {
        DBWNotify notify = new DBWNotify(app);
        // The channel must exist right after construction. Notifications posted on Android O and
        // later without it are dropped.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(DBWNotify.PRIMARY_CHANNEL));
        assertEquals(MainHome.class.getName(), opens(notify.general("t", "b")).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), opens(notify.getNotification2("t", "b")).getComponent().getClassName());
        Intent download = opens(notify.downloadnotification("Wallpaper Downloaded", "b"));
        assertEquals(MainActivity.class.getName(), download.getComponent().getClassName());
        // Opening from a download notification is what asks MainActivity to load an interstitial
        // ad.
        assertTrue(download.getBooleanExtra("Ad", false));
        Intent rate = opens(notify.ratenotification());
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.pk.bingwallpaper", rate.getDataString());
    }
}
