/*
 * Plain mutable holder whose three fields start null; each setter stores its argument without
 * checks, so null or empty values pass through unchanged to whatever reads them later.
 */
package com.pk.bingwallpaper;

/**
 * One archive entry: its full urlbase, start date and copyright.
 */
public class BingImage {
    private String urlbase, date, copyright;

    public String getUrlbase() {
        return urlbase;
    }

    public void setUrlbase(String urlbase) {
        this.urlbase = urlbase;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }
}
