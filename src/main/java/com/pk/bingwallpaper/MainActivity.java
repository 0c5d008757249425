package com.pk.bingwallpaper;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * Shows one wallpaper and sets it. With "tag" true it is the entry chosen in the home list (its
 * "url" and "info"); without it, today's wallpaper, set through change_wallpaper.
 */
public class MainActivity extends AppCompatActivity {

    ImageView image;
    TextView copyright;
    DBWOptions options;
    InterstitialAd mInterstitialAd;
    String url, info;
    boolean tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        image = findViewById(R.id.wallpaper);
        copyright = findViewById(R.id.copyright);
        options = new DBWOptions(this);

        Intent intent = getIntent();
        tag = intent.getBooleanExtra("tag", false);
        // Without the "Ad" extra mInterstitialAd stays null, which onBackPressed checks before
        // using it.
        if (intent.getBooleanExtra("Ad", false)) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.interstial_ad));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }

        findViewById(R.id.info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing while info is null, either before the fetch finishes, after it
                // fails, or when the list intent had no "info" extra.
                if (info != null) startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info)));
            }
        });
        findViewById(R.id.set_wallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // List mode sets the exact chosen image. Today mode lets change_wallpaper fetch
                // and apply the newest entry itself.
                if (tag) {
                    new set_wallpaper().execute();
                } else {
                    new AlarmReciever.change_wallpaper(MainActivity.this, true).execute();
                }
            }
        });

        if (tag) {
            url = intent.getStringExtra("url");
            info = intent.getStringExtra("info");
            show();
        } else {
            new get_today().execute();
        }
    }

    void show() {
        // The preview uses the 480x800 or 800x480 suffix, depending on the portrait setting,
        // rather than the full size.
        Glide.with(this).load(ImageURL_Manip.get_recycler_res(url, options.portraitmode())).into(image);
    }

    @Override
    public void onBackPressed() {
        // The ad is shown only if loading has finished. The back navigation happens either way,
        // right after.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        super.onBackPressed();
    }

    /**
     * Fetches today's entry from the service URL, as AlarmReciever does.
     */
    class get_today extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            try {
                String res = Jsoup.connect(options.getserviceurl()).ignoreContentType(true).get().text();
                JSONObject today = new JSONObject(res).getJSONArray("images").getJSONObject(0);
                // The service returns urlbase relative to the host, for example
                // "/th?id=OHR.AlpineLake_EN-US", so the host is prefixed to make url loadable.
                url = "https://www.bing.com" + today.getString("urlbase");
                return today.getString("copyright");
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // On failure, nothing is shown and info stays null, so the info button stays inert.
            if (s == null) return;
            copyright.setText(s);
            // Uri.encode with " " allowed leaves spaces raw, then each space becomes "+". For
            // example, "Dunes at noon" becomes ...search?q=Dunes+at+noon, and © is percent-encoded
            // as %C2%A9.
            info = ("https://www.bing.com/search?q=" + Uri.encode(s, " ")).replace(" ", "+");
            show();
        }
    }

    /**
     * Loads the chosen image at the update resolution and sets it on the home screen.
     */
    class set_wallpaper extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            // Portrait mode loads the 1080x1920 suffix, otherwise the 1920x1080 one. Here url must
            // already be set.
            String load = options.portraitmode() ? ImageURL_Manip.get_portrait_url(url) : ImageURL_Manip.get_update_res(url);
            try {
                // submit().get() blocks until the bitmap is decoded, which is acceptable only
                // because this runs off the UI thread.
                Bitmap bitmap = Glide.with(MainActivity.this).asBitmap().load(load).submit().get();
                WallpaperManager wm = WallpaperManager.getInstance(MainActivity.this);
                // On API 24 and later, FLAG_SYSTEM applies the bitmap to the home screen only,
                // leaving the lock screen untouched. Older versions have a single setBitmap.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    wm.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                } else {
                    wm.setBitmap(bitmap);
                }
                // "1" marks success. "" marks any load or set failure, which shows no toast.
                return "1";
            } catch (Exception e) {
                return "";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s.equals("1")) {
                Toast.makeText(MainActivity.this, "Wallpaper Updated", Toast.LENGTH_LONG).show();
            }
        }
    }
}
