/*
 * Base class for Robolectric tests. Before each test it starts the sample Bing archive, and after
 * each test it stops it. It offers helpers to switch a preference, run an AsyncTask to completion,
 * read the shadowed wallpaper, and check a bitmap's size and colour against a sample entry.
 */
package com.pk.bingwallpaper;

import android.app.Application;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test on a fresh install against the sample Bing archive. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    Application app;
    BingArchive archive;

    @Before
    public void serve() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A test can stop this archive, or replace it, before opening a screen to simulate an
        // outage or a different feed.
        archive = BingArchive.sample();
    }

    @After
    public void stopServing() {
        archive.stop();
    }

    void set(String key, boolean value) {
        // Uses the same preferences file as DBWOptions, so a value set here is what the app's
        // getters read.
        app.getSharedPreferences("DailyBingWallpaper", 0).edit().putBoolean(key, value).commit();
    }

    <T extends AsyncTask<String, ?, ?>> T run(T task) throws Exception {
        task.execute();
        // execute returns at once, so the test waits until the task status is FINISHED, meaning
        // its onPostExecute has run.
        Phone.idleUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        return task;
    }

    Bitmap wallpaper(int which) {
        // Returns the bitmap the shadowed WallpaperManager holds for FLAG_SYSTEM or FLAG_LOCK, as
        // passed by the caller.
        return shadowOf(WallpaperManager.getInstance(app)).getBitmap(which);
    }

    /** The bitmap is width x height in the one colour of the named sample entry (within JPEG's error). */
    static void assertImage(Bitmap bitmap, String name, int width, int height) {
        // Comparing "WxH" strings makes a failure report both dimensions at once.
        assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
        // Only the centre pixel is checked. Each sample image is a single colour, so any pixel
        // would serve.
        int expected = BingArchive.colour(name), actual = bitmap.getPixel(width / 2, height / 2);
        // Shifts 0, 8 and 16 compare blue, green and red. Alpha is skipped. A difference under 8
        // per channel absorbs JPEG rounding.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertTrue(Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) < 8);
        }
    }
}
