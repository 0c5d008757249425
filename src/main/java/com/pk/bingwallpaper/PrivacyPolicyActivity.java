/*
 * Shows the privacy policy layout and installs that layout's toolbar as the action bar.
 */
package com.pk.bingwallpaper;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // This requires an AppCompat theme without its own action bar; otherwise AppCompat throws.
        setSupportActionBar(toolbar);
    }
}
