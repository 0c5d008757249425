/*
 * Drives the app's preference screen under Robolectric. Each test opens MyPreferenceActivity
 * afresh, clicks preferences by key through the fragment that fills its content view, then checks
 * two things: the values a new DBWOptions reads back, and the enabled state of the boxes that
 * depend on them. A key the screen lacks makes findPreference return null, so click and checked
 * then throw.
 */
package com.pk.bingwallpaper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.TwoStatePreference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The android.preference classes used throughout are deprecated.
 */
@SuppressWarnings("deprecation")
public class SettingsTest extends AppTestBase {
    MyPreferenceActivity screen;
    PreferenceFragment fragment;

    @Before
    public void open() {
        // setup() runs the activity through create, start and resume, so its fragment is attached
        // before any lookup.
        screen = Robolectric.buildActivity(MyPreferenceActivity.class).setup().get();
        // Assumes the activity places its PreferenceFragment in android.R.id.content. Otherwise
        // this gives null and every helper fails.
        fragment = (PreferenceFragment) screen.getFragmentManager().findFragmentById(android.R.id.content);
    }

    Preference click(String key) {
        Preference preference = fragment.findPreference(key);
        // Goes through the same path as a tap: it toggles a TwoStatePreference and runs its click
        // listeners.
        preference.performClick(fragment.getPreferenceScreen());
        return preference;
    }

    boolean checked(String key) {
        return ((TwoStatePreference) fragment.findPreference(key)).isChecked();
    }

    @Test
    public void changesAreStoredWhereDBWOptionsReadsThem() {
        assertTrue(checked("HomeScreenUpdate") && checked("LockScreenUpdate") && checked("PushNotifi") && checked("ToastNotifi"));
        assertFalse(checked("AutoWallUpdates") || checked("PortraitMode") || checked("DownloadDailyWallpaper"));
        String[] keys = {"PortraitMode", "UpdateOverWifi", "DarkenWallpaper", "PushNotifi", "ToastWallpaperDownload", "DownloadDailyWallpaper"};
        for (String key : keys) click(key);
        // A fresh DBWOptions proves the clicks reached the store it reads, not just the widgets.
        DBWOptions options = new DBWOptions(app);
        assertFalse(options.pushnotification() || options.toastondownload());
        assertTrue(options.portraitmode() && options.overwifionly() && options.darken() && options.autodownload());

        ListPreference resolution = (ListPreference) click("DefResolution");
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        choices.getListView().performItemClick(null, 0, 0);
        // The preference dismisses the dialog through a post to its window, which Robolectric never attaches.
        choices.dismiss();
        // Runs work posted to the main thread by the choice before the stored value and summary
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("UHD", options.defaultresolution());
        assertEquals("UHD", resolution.getSummary());
    }

    @Test
    public void autoUpdateAsksToShareOnceAndEnablesItsBoxes() {
        // Disabled while AutoWallUpdates is off.
        assertFalse(fragment.findPreference("HomeScreenUpdate").isEnabled());
        // The first switch-on shows the toast and starts a share chooser, and records both flags.
        click("AutoWallUpdates");
        assertEquals("Share this with one person to unlock this feature.", ShadowToast.getTextOfLatestToast());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
        DBWOptions options = new DBWOptions(app);
        assertTrue(options.autoupdate() && options.isshared());
        assertTrue(fragment.findPreference("HomeScreenUpdate").isEnabled() && fragment.findPreference("LockScreenUpdate").isEnabled());
        click("HomeScreenUpdate");
        assertFalse(options.homescreenupdate());

        click("AutoWallUpdates");
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(options.autoupdate());
        assertFalse(fragment.findPreference("HomeScreenUpdate").isEnabled() || fragment.findPreference("LockScreenUpdate").isEnabled());
    }

    @Test
    public void toastsOffDisablesTheToastBoxes() {
        click("ToastNotifi");
        assertFalse(new DBWOptions(app).toastnotification());
        assertFalse(fragment.findPreference("ToastWallpaperUpdate").isEnabled() || fragment.findPreference("ToastWallpaperDownload").isEnabled());
    }

    @Test
    public void developerMailAndRewardedAd() throws Exception {
        click("DevProf");
        assertEquals("mailto", shadowOf(screen).getNextStartedActivity().getData().getScheme());

        // Runs twice because the rewarded-ad stub answers no load after a show; the loading dialog
        // must still close on each pass.
        for (int time = 0; time < 2; time++) {
            click("SupportFree");
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            Phone.idleUntil(() -> !loading.isShowing());
            assertFalse(loading.isShowing());
        }
    }
}
