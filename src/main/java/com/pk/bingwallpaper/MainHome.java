/*
 * Launcher screen. On creation it wires three buttons to open the archive, settings and privacy
 * screens, and broadcasts to Scheduler_Reciever. It then starts get_wallpapers, which fetches the
 * eight newest entries off the UI thread and fills a list of Labelinfo. Only once that task
 * finishes is the RecyclerView given its layout manager and a BingWallpaperAdapter over the list.
 * That happens whether the fetch succeeded or not, so a failed fetch shows an empty list.
 */
package com.pk.bingwallpaper;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * The launcher: lists the newest Bing images and opens the archive, settings and privacy policy.
 */
public class MainHome extends AppCompatActivity {

    RecyclerView list;
    DBWOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_home);
        list = findViewById(R.id.walllist);
        options = new DBWOptions(this);

        // Each button starts its screen with a plain intent and no extras.
        open(R.id.archive, ActivityArchive.class);
        open(R.id.settings, MyPreferenceActivity.class);
        open(R.id.privacy, PrivacyPolicyActivity.class);

        // Runs an update now and schedules the periodic job from the first start on.
        sendBroadcast(new Intent(this, Scheduler_Reciever.class));

        new get_wallpapers().execute();
    }

    private void open(int button, final Class<?> screen) {
        findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainHome.this, screen));
            }
        });
    }

    /**
     * Fetches the newest entries, as ActivityArchive fetches the older ones.
     */
    class get_wallpapers extends AsyncTask<String, String, String> {
        /**
         * Typed as Object entries; each element added is a Labelinfo, which BingWallpaperAdapter
         * and the tests cast back.
         */
        ArrayList<Object> labelinfos = new ArrayList<>();

        @Override
        protected String doInBackground(String... strings) {
            // idx=0 with n=8 asks for the eight newest entries for the stored market, unlike the
            // one-entry service URL in DBWOptions.
            String url = "https://www.bing.com/HPImageArchive.aspx?format=js&idx=0&n=8&mkt=" + options.getmkt();
            try {
                String res = Jsoup.connect(url).ignoreContentType(true).get().text();
                JSONArray obj = new JSONObject(res).getJSONArray("images");
                for (int i = 0; i < obj.length(); i++) {
                    labelinfos.add(new Labelinfo(obj.getJSONObject(i).getString("copyright"),
                            "https://www.bing.com" + obj.getJSONObject(i).getString("urlbase")));
                }
                return "0";
            } catch (Exception e) {
                // An exception partway through the loop keeps the entries already added, so the
                // list may come out partial rather than empty.
                return "";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The adapter is installed regardless of the result string, so with the service down
            // the list simply has zero items.
            list.setLayoutManager(new LinearLayoutManager(MainHome.this));
            list.setAdapter(new BingWallpaperAdapter(labelinfos, MainHome.this));
        }
    }
}
