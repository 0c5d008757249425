/*
 * Runs the background task AlarmReciever.change_wallpaper against the served archive, then checks
 * what it leaves behind: home and lock wallpapers, toasts, notifications, a saved file and the
 * stored date in DBWOptions. Options are set through the base class's set before each run, and
 * update(force) hands a new task to the base class's run. ImageManipulation.blur is checked on its
 * own.
 */
package com.pk.bingwallpaper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WallpaperUpdateTest extends AppTestBase {
    static final String TODAY = "An alpine lake at dawn (© Sample Photographer 1)";

    AlarmReciever.change_wallpaper update(boolean force) throws Exception {
        return run(new AlarmReciever.change_wallpaper(app, force));
    }

    @Test
    public void autoUpdateSetsHomeAndLockScreenOncePerDate() throws Exception {
        set("DailyUpdate", true);
        update(false);
        assertImage(wallpaper(WallpaperManager.FLAG_SYSTEM), "AlpineLake", 1920, 1080);
        assertImage(wallpaper(WallpaperManager.FLAG_LOCK), "AlpineLake", 1080, 1920);
        assertEquals("Wallpaper Updated", ShadowToast.getTextOfLatestToast());
        DBWOptions options = new DBWOptions(app);
        assertEquals(TODAY, options.getwidget());
        assertEquals("20261217", options.gettodayswallpaperdate());

        ShadowToast.reset();
        update(false);
        // The same date without force does nothing, so no toast appears.
        assertEquals(0, ShadowToast.shownToastCount());
        update(true);
        assertEquals("Wallpaper Updated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void portraitModeScalesThePortraitImageAndDarkenDarkensIt() throws Exception {
        set("DailyUpdate", true);
        set("PortraitMode", true);
        update(false);
        Bitmap bright = wallpaper(WallpaperManager.FLAG_SYSTEM);
        // With PortraitMode on, the home image is expected at the display's own size.
        int w = app.getResources().getDisplayMetrics().widthPixels, h = app.getResources().getDisplayMetrics().heightPixels;
        assertImage(bright, "AlpineLake", w, h);

        set("DarkenWallpaper", true);
        update(true);
        int before = bright.getPixel(w / 2, h / 2), after = wallpaper(WallpaperManager.FLAG_SYSTEM).getPixel(w / 2, h / 2);
        // Compares the green channel (bits 8 to 15) at the centre. For example, 200 before must
        // give 99 to 101 after darkening.
        assertEquals((before >> 8 & 0xff) / 2, after >> 8 & 0xff, 1);

        set("HomeScreenUpdate", false);
        update(true);
        // Even with HomeScreenUpdate off, the lock screen still gets its portrait image.
        assertImage(wallpaper(WallpaperManager.FLAG_LOCK), "AlpineLake", 1080, 1920);
    }

    @Test
    public void blurMixesNeighbouringPixels() {
        // createBitmap fills with 0x00000000, so the left half stays transparent black and pixels
        // 20 to 39 turn opaque white.
        Bitmap half = Bitmap.createBitmap(40, 1, Bitmap.Config.ARGB_8888);
        for (int x = 20; x < 40; x++) half.setPixel(x, 0, 0xffffffff);
        Bitmap blurred = new ImageManipulation(app).blur(half);
        // Pixel 20, the first white one, must come out grey in blue from mixing with its black
        // neighbour. Pixel 39, at the far end, must stay pure white.
        int grey = blurred.getPixel(20, 0) & 0xff;
        assertTrue(grey > 0 && grey < 255);
        assertEquals(0xffffffff, blurred.getPixel(39, 0));
    }

    @Test
    public void withoutAutoUpdateItNotifiesInstead() throws Exception {
        // DailyUpdate is not set here, so no wallpaper is set. Notification 0 carries the title,
        // text and picture instead.
        update(false);
        assertNull(wallpaper(WallpaperManager.FLAG_SYSTEM));
        Notification n = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals("Daily Bing Wallpaper", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(TODAY, n.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(n.extras.get(Notification.EXTRA_PICTURE));
    }

    @Test
    public void autoDownloadSavesOncePerDateAndMarket() throws Exception {
        set("DailyUpdate", true);
        set("DownloadDailyWallpaper", true);
        // Written straight into the "DailyBingWallpaper" preferences file rather than through set.
        app.getSharedPreferences("DailyBingWallpaper", 0).edit().putString("DefResolution", "1366x768").commit();
        update(false);
        // Named by date and market, and sized by the chosen 1366x768 resolution.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "DailyBingWallpaper/20261217_en-US.jpg");
        assertImage(BitmapFactory.decodeFile(saved.getPath()), "AlpineLake", 1366, 768);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals("Wallpaper Downloaded", shadowOf(manager).getNotification(1).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Wallpaper Updated and Downloaded", ShadowToast.getTextOfLatestToast());

        manager.cancelAll();
        // A forced rerun for the same date and market downloads nothing again. Notification 1
        // stays absent and the toast drops "and Downloaded".
        update(true);
        assertNull(shadowOf(manager).getNotification(1));
        assertEquals("Wallpaper Updated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void archiveDownOrEmptySetsNothing() throws Exception {
        set("DailyUpdate", true);
        // Connections are refused once the server stops.
        archive.stop();
        update(false);
        // The new archive's constructor points the port property at its own server, which lists no
        // entries.
        archive = new BingArchive(Collections.emptyList());
        update(false);
        assertNull(wallpaper(WallpaperManager.FLAG_SYSTEM));
        assertFalse(new DBWOptions(app).gettodayswallpaperdate().equals("20261217"));

        // Backlog 1 and no accept: connections open but no reply ever comes.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("bing.archive.port", Integer.toString(silent.getLocalPort()));
            // The task must return a result within 40 s, so its own waits must end against the
            // silent server.
            assertNotNull(new AlarmReciever.change_wallpaper(app, false).execute().get(40, TimeUnit.SECONDS));
        }
    }
}
