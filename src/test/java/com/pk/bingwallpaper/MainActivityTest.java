package com.pk.bingwallpaper;

import android.app.WallpaperManager;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    MainActivity open(Intent intent) throws Exception {
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // A drawable on the wallpaper view means show has run, which in today mode happens only
        // after get_today succeeds.
        Phone.idleUntil(() -> ((ImageView) screen.findViewById(R.id.wallpaper)).getDrawable() != null);
        return screen;
    }

    void setWallpaper(MainActivity screen) throws Exception {
        screen.findViewById(R.id.set_wallpaper).performClick();
        // Waits for the toast text, because both set paths finish in the background.
        Phone.idleUntil(() -> "Wallpaper Updated".equals(ShadowToast.getTextOfLatestToast()));
        // Portrait mode is off by default, so the home-screen image is expected at 1920x1080.
        assertImage(wallpaper(WallpaperManager.FLAG_SYSTEM), "DesertDunes", 1920, 1080);
    }

    @Test
    public void fromTheHomeListItSetsTheChosenImage() throws Exception {
        String info = "https://www.bing.com/search?q=Dunes";
        MainActivity screen = open(new Intent(app, MainActivity.class).putExtra("tag", true)
                .putExtra("url", "https://www.bing.com/th?id=OHR.DesertDunes_EN-US").putExtra("info", info));
        screen.findViewById(R.id.info).performClick();
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        assertEquals(info, search.getDataString());
        setWallpaper(screen);
    }

    @Test
    public void withoutExtrasItShowsAndSetsTodaysWallpaper() throws Exception {
        archive.stop();
        archive = new BingArchive(java.util.Arrays.asList("20261216\tDesertDunes\tDunes at noon"));
        MainActivity screen = open(new Intent(app, MainActivity.class).putExtra("Ad", true));
        assertEquals("Dunes at noon", ((TextView) screen.findViewById(R.id.copyright)).getText().toString());
        screen.findViewById(R.id.info).performClick();
        assertEquals("https://www.bing.com/search?q=Dunes+at+noon", shadowOf(screen).getNextStartedActivity().getDataString());
        setWallpaper(screen);

        // The ad exists only because the intent carried "Ad" true. Back shows it, after which it
        // no longer reports loaded.
        assertTrue(screen.mInterstitialAd.isLoaded());
        screen.onBackPressed();
        assertFalse(screen.mInterstitialAd.isLoaded());
    }
}
