package com.pk.bingwallpaper;

/**
 * One entry of the home list: its copyright text and its full urlbase.
 */
public class Labelinfo {
    String copyright;
    String url;

    public Labelinfo(String copyright, String url) {
        this.copyright = copyright;
        this.url = url;
    }
}
