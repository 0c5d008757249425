/*
 * Wraps one private SharedPreferences file and exposes each setting as a getter with its own
 * default. The getters read the file on every call, so a change shows up on the next read without
 * reloading. Only three settings have setters here: the shared flag, the widget text and today's
 * wallpaper date. Each setter commits at once. getserviceurl builds the single-entry archive query
 * from the stored market. The file name must match the one the settings screen and the tests write
 * to, or every getter returns its default.
 */
package com.pk.bingwallpaper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the "DailyBingWallpaper" preferences file, under the keys MyPreferenceActivity
 * writes.
 */
public class DBWOptions {
    private final SharedPreferences prefs;

    public DBWOptions(Context context) {
        // The tests' AppTestBase.set writes to this same file name, which is how they switch
        // settings on before exercising the code.
        prefs = context.getSharedPreferences("DailyBingWallpaper", Context.MODE_PRIVATE);
    }

    public boolean homescreenupdate() {
        return prefs.getBoolean("HomeScreenUpdate", true);
    }

    public boolean lockscreenupdate() {
        return prefs.getBoolean("LockScreenUpdate", true);
    }

    // The settings' auto-update switch stores its value under "DailyUpdate".
    public boolean autoupdate() {
        return prefs.getBoolean("DailyUpdate", false);
    }

    public boolean portraitmode() {
        return prefs.getBoolean("PortraitMode", false);
    }

    public boolean overwifionly() {
        return prefs.getBoolean("UpdateOverWifi", false);
    }

    public boolean darken() {
        return prefs.getBoolean("DarkenWallpaper", false);
    }

    public boolean isblur() {
        return prefs.getBoolean("Blur", false);
    }

    public boolean pushnotification() {
        return prefs.getBoolean("PushNotifi", true);
    }

    public boolean toastnotification() {
        return prefs.getBoolean("ToastNotifi", true);
    }

    public boolean toastonupdate() {
        return prefs.getBoolean("ToastWallpaperUpdate", true);
    }

    public boolean toastondownload() {
        return prefs.getBoolean("ToastWallpaperDownload", true);
    }

    public boolean autodownload() {
        return prefs.getBoolean("DownloadDailyWallpaper", false);
    }

    public String defaultresolution() {
        // ImageURL_Manip.get_download_res swaps this value in for 1920x1080. With the default, a
        // download URL comes out unchanged.
        return prefs.getString("DefResolution", "1920x1080");
    }

    public boolean isshared() {
        return prefs.getBoolean("Shared", false);
    }

    public void setshared(boolean shared) {
        // commit writes synchronously, so a read made right after this call already sees the new
        // value.
        prefs.edit().putBoolean("Shared", shared).commit();
    }

    public String getmkt() {
        return prefs.getString("Market", "en-US");
    }

    public String getwidget() {
        // The empty default is what makes iswidget false until setwidget stores a non-empty text.
        return prefs.getString("Widget", "");
    }

    public void setwidget(String text) {
        prefs.edit().putString("Widget", text).commit();
    }

    // True once setwidget has stored a text.
    public boolean iswidget() {
        return !getwidget().isEmpty();
    }

    public String gettodayswallpaperdate() {
        // An empty string means no date has been stored yet.
        return prefs.getString("TodaysWallpaperDate", "");
    }

    public void settodayswallpaperdate(String date) {
        prefs.edit().putString("TodaysWallpaperDate", date).commit();
    }

    public String getserviceurl() {
        // idx=0 with n=1 asks for exactly one entry, the newest one, for the stored market (en-US
        // unless changed).
        return "https://www.bing.com/HPImageArchive.aspx?format=js&idx=0&n=1&mkt=" + getmkt();
    }
}
