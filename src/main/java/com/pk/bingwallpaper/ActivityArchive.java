/*
 * Shows a scrollable archive of Bing images for the market stored in DBWOptions, with a banner ad
 * below the list and an interstitial ad offered on back press. onCreate sets up the views and ads,
 * then starts get_all_urls. That task fetches the image list off the main thread and parses each
 * entry into a BingImage. Back on the main thread, it hands the finished list to a
 * BingImageAdapter on the RecyclerView. The progress spinner stays visible from the task's start
 * until its result is delivered.
 */
package com.pk.bingwallpaper;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.google.ads.AdSize;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pk.bingwallpaper.services.BingImageAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class ActivityArchive extends AppCompatActivity {

    ArrayList<String> copyrights;
    ArrayList<Bitmap> images;
    ArrayList<String> urls;
    ArrayList<String> infolink;
    ArrayList<String> dates;

    RecyclerView list;
    InterstitialAd mInterstitialAd;
    DBWOptions options;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive);
        list = findViewById(R.id.archivelist);
        copyrights = new ArrayList<>();
        images = new ArrayList<>();
        urls = new ArrayList<>();
        infolink = new ArrayList<>();
        dates = new ArrayList<>();

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstial_ad));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // options must exist before the task starts, because doInBackground reads the market code
        // from it.
        options = new DBWOptions(this);

        new get_all_urls().execute();

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.i("Admob", "Ad Loading failed");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The cast requires the list's parent to give it margin layout params. The top
                // margin is 10 pixels and the bottom margin equals the smart banner's height in
                // pixels, so the list stops where the banner's height begins.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) list.getLayoutParams();
                int margin = 10;
                int adHeight = AdSize.SMART_BANNER.getHeightInPixels(ActivityArchive.this);
                layoutParams.setMargins(0, margin, 0, adHeight);
                list.setLayoutParams(layoutParams);
            }

        });
    }

    @Override
    public void onBackPressed() {
        // The interstitial is shown only if it has finished loading; in both cases the activity
        // then closes through the normal back handling.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The result string is "0" on success and the exception text on failure; onPostExecute tells
     * the two apart by comparing with "0".
     */
    class get_all_urls extends AsyncTask<String, String, String> {
        ArrayList<BingImage> bingImages;
        ProgressBar progressBar;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            bingImages = new ArrayList<>();
            progressBar = findViewById(R.id.progress);
            DoubleBounce doubleBounce = new DoubleBounce();
            progressBar.setIndeterminateDrawable(doubleBounce);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {

            // The market code from getmkt is appended to the mkt query parameter.
            // ignoreContentType lets Jsoup accept the JSON response, and text() yields it as one
            // string for JSONObject.
            String time_url = "https://www.bing.com/HPImageArchive.aspx?format=js&idx=7&n=8&mkt=";
            time_url += options.getmkt();
            try {
                String res = Jsoup.connect(time_url).ignoreContentType(true).get().text();
                JSONObject jsonObject = new JSONObject(res);
                JSONArray obj = jsonObject.getJSONArray("images");
                for (int i = 0; i < obj.length(); i++) {
                    String url = "https://www.bing.com" + obj.getJSONObject(i).getString("urlbase");
                    String copy = obj.getJSONObject(i).getString("copyright");
                    BingImage bingImage = new BingImage();
                    bingImage.setUrlbase(url);
                    bingImage.setDate(obj.getJSONObject(i).getString("startdate"));
                    bingImage.setCopyright(copy);
                    bingImages.add(bingImage);

                }
                return "0";
            } catch (Exception e) {
                return e.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // A failure is only toasted; the list is still built from whatever entries were parsed
            // before it, possibly none.
            if (!s.equals("0")) {
                Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(ActivityArchive.this);
            list.setLayoutManager(layoutManager);

            BingImageAdapter bingImageAdapter = new BingImageAdapter(bingImages);
            list.setAdapter(bingImageAdapter);

            progressBar.setVisibility(View.GONE);
        }
    }
}
