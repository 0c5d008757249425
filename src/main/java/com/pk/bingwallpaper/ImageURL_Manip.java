package com.pk.bingwallpaper;

import android.content.Context;

/**
 * Builds image addresses from an entry's full urlbase ("https://www.bing.com/th?id=OHR.Name_MKT").
 */
public class ImageURL_Manip {

    public static String get_update_res(String url) {
        return url + "_1920x1080.jpg";
    }

    public static String get_portrait_url(String url) {
        return url + "_1080x1920.jpg";
    }

    public static String get_recycler_res(String url, boolean portrait) {
        return url + (portrait ? "_480x800.jpg" : "_800x480.jpg");
    }

    // url is an address as get_update_res gives it; its resolution becomes the chosen default.
    public static String get_download_res(Context context, String url) {
        return url.replace("_1920x1080.jpg", "_" + new DBWOptions(context).defaultresolution() + ".jpg");
    }
}
