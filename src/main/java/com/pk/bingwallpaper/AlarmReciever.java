/*
 * Fetches the latest image record from the service URL stored in DBWOptions and acts on it
 * according to those options. It can set the image as the home and lock screen wallpaper, post a
 * preview notification, save a copy to storage, and record the image date. doInBackground does all
 * network, decoding and wallpaper work on a background thread and returns a status string, which
 * onPostExecute turns into a toast. The static image field is shared by every task instance and is
 * overwritten at each step, so the lock screen branch can reuse the bitmap left by the home screen
 * branch.
 */
package com.pk.bingwallpaper;

import android.app.Notification;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class AlarmReciever {
    static Bitmap image;

    /**
     * Status codes are "0" for nothing done, "1" for wallpaper set, "2" for image saved and "3"
     * for both; any other value is exception text. force makes the work run even when the date
     * matches the stored one and even when auto update is off.
     */
    public static class change_wallpaper extends AsyncTask<String, String, String> {

        WallpaperManager wm;
        DBWOptions options;
        String copyright, date, im_url;
        Context context;
        boolean force;

        public change_wallpaper(Context context, boolean force) {
            this.context = context;
            wm = WallpaperManager.getInstance(context);
            options = new DBWOptions(this.context);
            this.force = force;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            int status = 0;
            String update_url = options.getserviceurl();
            try {
                // A stalled connection fails after 30 seconds, so it cannot block this worker and
                // the tasks queued behind it.
                String res = Jsoup.connect(update_url).timeout(30000).ignoreContentType(true).get().text();
                JSONObject jsonObject = new JSONObject(res);
                JSONArray obj = jsonObject.getJSONArray("images");
                im_url = "https://www.bing.com" + obj.getJSONObject(0).getString("urlbase");
                String img_url = ImageURL_Manip.get_update_res(im_url);
                date = obj.getJSONObject(0).getString("startdate");
                copyright = obj.getJSONObject(0).getString("copyright");

                // The widget text is updated on every run, before the date check, so it follows
                // the latest record even when nothing else changes.
                options.setwidget(copyright);

                // Without force, a run for an already recorded date skips all the work below and
                // returns "0".
                if (!date.equals(options.gettodayswallpaperdate()) || force) {
                    if (options.autoupdate() || force) {
                        ImageManipulation imageManipulation = new ImageManipulation(context);
                        String url;
                        if (options.portraitmode()) {
                            url = ImageURL_Manip.get_portrait_url(im_url);
                        } else {
                            url = img_url;
                        }
                        if (options.homescreenupdate()) {
                            // submit().get() blocks this background thread until Glide delivers
                            // the bitmap. A load failure throws and ends the run through the catch
                            // below.
                            image = Glide.with(context).asBitmap().load(url).submit().get();
                            if (image != null) {
                                if (options.portraitmode()) {
                                    image = imageManipulation.scale_portrait(image);
                                }
                                if (options.isblur()) {
                                    image = imageManipulation.blur(image);
                                }
                                if (options.darken()) {
                                    // darkenBitMap receives a new mutable ARGB_8888 copy rather
                                    // than the bitmap produced by the earlier steps.
                                    image = imageManipulation.darkenBitMap(image.copy(Bitmap.Config.ARGB_8888, true));
                                }

                                // From Android N, the flag limits the change to the home screen;
                                // older versions use the single setBitmap call, which sets the
                                // system wallpaper.
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                    wm.setBitmap(image, null, true, WallpaperManager.FLAG_SYSTEM);
                                } else {
                                    wm.setBitmap(image);
                                }
                                status = 1;
                            }
                        }

                        // In portrait mode with the home screen updated, the lock screen reuses that
                        // image, including any blur and darken. Otherwise it loads the portrait
                        // image. status becomes 1 here even if nothing was set.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            if (options.lockscreenupdate()) {
                                if (!options.portraitmode() || !options.homescreenupdate()) {
                                    url = ImageURL_Manip.get_portrait_url(im_url);
                                    image = Glide.with(context).asBitmap().load(url).submit().get();
                                }
                                if (image != null) {
                                    wm.setBitmap(image, null, true, WallpaperManager.FLAG_LOCK);
                                }
                                status = 1;
                            }
                        }
                    } else {
                        // With auto update off and no force, the image is only previewed in
                        // notification 0. It is loaded at the list resolution chosen for the
                        // current portrait setting.
                        if (options.pushnotification()) {
                            String url = ImageURL_Manip.get_recycler_res("https://www.bing.com" + obj.getJSONObject(0).getString("urlbase"), options.portraitmode());
                            image = Glide.with(context).asBitmap().load(url).submit().get();
                            DBWNotify dbwNotify = new DBWNotify(context);
                            Notification.Builder builder = dbwNotify.getNotification1("Daily Bing Wallpaper", copyright, image);
                            dbwNotify.notify(0, builder);
                        }
                    }

                    // Auto download runs whether or not the wallpaper was changed, and it is
                    // skipped when a file for this date and market already exists. Status grows by
                    // 2 only when save_image returns a path, so an update plus a save gives 1 + 2
                    // = 3.
                    if (options.autodownload()) {
                        if (!ImageManipulation.file_exists(date, options.getmkt())) {
                            String url = ImageURL_Manip.get_download_res(context, img_url);
                            image = Glide.with(context).asBitmap().load(url).submit().get();
                            String path = ImageManipulation.save_image(date, image, options.getmkt());
                            if (path != null) {
                                status += 2;
                                if (options.pushnotification()) {
                                    DBWNotify dbwNotify = new DBWNotify(context);
                                    Notification.Builder builder =
                                            dbwNotify.downloadnotification("Wallpaper Downloaded", "Downloaded " + copyright);
                                    dbwNotify.notify(1, builder);
                                }
                            }
                        }
                    }
                    // The date is stored last. An exception at any earlier step returns before
                    // this line, so the next unforced run tries the same image again.
                    options.settodayswallpaperdate(date);
                }
                return Integer.toString(status);

            } catch (Exception e) {
                // The exception, as text, comes back in place of a status code.
                return e.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // When both actions happened but only one toast kind is enabled, "3" is narrowed to
            // that kind's code. If neither kind is enabled, "3" stays and its case shows nothing.
            // "0" and exception text fall to default and show no toast.
            if (options.toastnotification()) {
                if (s.equals("3")) {
                    if (options.toastonupdate() && !options.toastondownload()) {
                        s = "1";
                    } else if (!options.toastonupdate() && options.toastondownload()) {
                        s = "2";
                    }
                }
                switch (s) {
                    case "1":
                        if (options.toastonupdate()) {
                            Toast.makeText(context, "Wallpaper Updated", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case "2":
                        if (options.toastondownload()) {
                            Toast.makeText(context, "Wallpaper Downloaded", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case "3":
                        if (options.toastonupdate() && options.toastondownload()) {
                            Toast.makeText(context, "Wallpaper Updated and Downloaded", Toast.LENGTH_LONG).show();
                        }
                        break;
                    default:
                        break;

                }
            }

        }
    }

}
