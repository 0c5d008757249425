/*
 * Runs the app's settings screen: the activity hosts a preference fragment that inflates the
 * settings XML, sets most controls from DBWOptions or the "DailyBingWallpaper" preferences file,
 * and writes each change back at once. The home screen and lock screen toggles depend on the
 * auto-update switch, and the two toast toggles depend on the toast switch. Each parent listener
 * and the initial setup enable or disable these toggles. The auto-update switch also prompts a
 * share the first time the shared flag is unset. The support entry shows a progress dialog, loads
 * a rewarded ad, and shows the ad when it arrives.
 */
package com.pk.bingwallpaper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * PreferenceActivity, PreferenceFragment, ProgressDialog and the platform getFragmentManager are
 * deprecated framework APIs, which is what this suppression covers.
 */
@SuppressWarnings("deprecation")
public class MyPreferenceActivity extends PreferenceActivity
{

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // replace, not add: on recreation the fragment the framework restored is swapped for a fresh
    // one instead of a second copy being stacked in the content view.
    getFragmentManager().beginTransaction().replace(android.R.id.content, new MyPreferenceFragment()).commit();
    // save_settings has an empty body; values are saved by the fragment's listeners as each one
    // changes.
    save_settings();
  }

  void save_settings()
  {
  }

  /**
   * Kept public static so the framework can re-create it with its no-argument constructor after a
   * configuration change.
   */
  public static class MyPreferenceFragment extends PreferenceFragment
  {
    /**
     * Source of the starting value of most switches and of the shared flag that gates the
     * auto-update share prompt.
     */
    DBWOptions options;
    /**
     * Replaced on every SupportFree click before it is loaded, so the callbacks always see the
     * newest instance.
     */
    private RewardedAd rewardedAd;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
      super.onCreate(savedInstanceState);
      // Must come before bind_pref: findPreference returns null until the XML is inflated, and the
      // setChecked calls there would then throw.
      addPreferencesFromResource(R.xml.settings);
      // Built from the application context, which outlives this fragment's activity.
      options = new DBWOptions(this.getActivity().getApplication().getApplicationContext());
      bind_pref();
      rewardedAd = new RewardedAd(getActivity(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    }

    /**
     * Looks up each preference by its XML key and sets its starting state. Each preference gets a
     * listener that puts the new value into the one shared editor and returns commit's result. If
     * the synchronous write fails, the listener returns false, the change is rejected and the
     * control keeps its old value.
     */
    void bind_pref()
    {
      final SharedPreferences prefs = getActivity().getSharedPreferences("DailyBingWallpaper", Context.MODE_PRIVATE);           //Retrieve Preferences
      // One editor is shared by every listener; each commit writes whatever is pending in it, not
      // only that listener's own key.
      final SharedPreferences.Editor editor = prefs.edit();                                                                             //Create SharedPreferences.Editor to modify Preferences

      final CheckBoxPreference HomeScreenUpdate = (CheckBoxPreference) findPreference("HomeScreenUpdate");
      // Defaults to checked when the key has never been written, e.g. on a fresh install.
      HomeScreenUpdate.setChecked(prefs.getBoolean("HomeScreenUpdate", true));
      HomeScreenUpdate.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
      {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue)
        {
          // Two-state preferences deliver their new value as a Boolean, so this cast holds for
          // every checkbox and switch listener here.
          Boolean update = (Boolean) newValue;
          editor.putBoolean("HomeScreenUpdate", update);                                                                                  // Save the state in Preferences
          return editor.commit();                                                                                                         // Commit the changes
        }
      });

      final CheckBoxPreference LockScreenUpdate = (CheckBoxPreference) findPreference("LockScreenUpdate");
      // N is API 24; below it the toggle is greyed out with an explanatory summary. The enable
      // branches further down check the version again, so they never undo this.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)                                                                               //Disable lockscreen update for android versions below N
      {
        LockScreenUpdate.setEnabled(false);
        LockScreenUpdate.setSummary("For Android N and above only!");
      }

      // Still set and listened to below N, even though the user cannot change it there.
      LockScreenUpdate.setChecked(prefs.getBoolean("LockScreenUpdate", true));
      LockScreenUpdate.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
      {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue)                                                         //Listener for lockscreen update
        {
          Boolean update = (Boolean) newValue;
          editor.putBoolean("LockScreenUpdate", update);
          return editor.commit();
        }
      });

      final SwitchPreference autoupdate = (SwitchPreference) findPreference("AutoWallUpdates");
      // Its value comes from options.autoupdate(), not from the preferences file read above.
      autoupdate.setChecked(options.autoupdate());

      if (!options.autoupdate())                                                                                                        //Disable settings when auto-update is OFF
      {
        HomeScreenUpdate.setEnabled(false);
        LockScreenUpdate.setEnabled(false);
      } else                                                                                                                            //Enable settings when auto-update is ON
      {
        HomeScreenUpdate.setEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) LockScreenUpdate.setEnabled(true);
      }
      // Toggles the dependents first, then saves under "DailyUpdate", not under the switch's own
      // key "AutoWallUpdates".
      autoupdate.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
      {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue)                                                         //Listener for auto-update ON/OFF
        {
          Boolean update = (Boolean) newValue;
          if (!update)                                                                                                                 //Disable settings when auto-update is OFF
          {
            HomeScreenUpdate.setEnabled(false);
            LockScreenUpdate.setEnabled(false);
          } else                                                                                                                         //Enable settings when auto-update is ON
          {
            HomeScreenUpdate.setEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) LockScreenUpdate.setEnabled(true);
          }
          // When the flag is unset, a toast and a share chooser are shown. The change is still
          // saved, and the flag is set as soon as the chooser is started, whether or not anything
          // is sent.
          if (options.isshared())
          {
            editor.putBoolean("DailyUpdate", update);
          } else
          {
            Toast.makeText(getActivity(), "Share this with one person to unlock this feature.", Toast.LENGTH_LONG).show();
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Daily Bing Wallpaper");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Download this Awesome Wallpaper App https://play.google.com/store/apps/details?id=com.pk.bingwallpaper");
            // createChooser makes the system show the app picker every time, using the given
            // title.
            startActivity(Intent.createChooser(sendIntent, "Share this with one person to unlock this feature."));
            editor.putBoolean("DailyUpdate", update);
            options.setshared(true);
          }
          return editor.commit();                                                                                                       // Commit the changes
        }
      });

      // PortraitMode, UpdateOverWifi, PushNotifi and DownloadDailyWallpaper follow one pattern:
      // set from a DBWOptions getter, then saved under the same key on change.
      final SwitchPreference portrait_mode = (SwitchPreference) findPreference("PortraitMode");
      portrait_mode.setChecked(options.portraitmode());
      portrait_mode.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
      {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue)                                                         //Listener for Portrait Mode
        {
          Boolean update = (Boolean) newValue;
          editor.putBoolean("PortraitMode", update);                                                                                 // Save the state in Preferences
          return editor.commit();                                                                                                       // Commit the changes
        }
      });

      final SwitchPreference update_over_wifi = (SwitchPreference) findPreference("UpdateOverWifi");
      // Scheduler_Reciever reads options.overwifionly() when it reschedules the update job, so the
      // new value takes effect at the next reschedule.
      update_over_wifi.setChecked(options.overwifionly());
      update_over_wifi.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
      {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue)                                                         //Listener for updating over wifi
        {
          Boolean update = (Boolean) newValue;
          editor.putBoolean("UpdateOverWifi", update);                                                                               // Save the state in Preferences
          return editor.commit();                                                                                                       // Commit the changes
        }
      });
      // Unlike the others, this switch is not set with setChecked here, so it shows whatever state
      // the preference framework loaded for it.
      SwitchPreference darken_wallpaper = (SwitchPreference) findPreference("DarkenWallpaper");
      darken_wallpaper.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
      {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue)                                                         //Listener for darkening wallpaper
        {
          Boolean update = (Boolean) newValue;
          editor.putBoolean("DarkenWallpaper", update);                                                                             // Save the state in Preferences
          return editor.commit();                                                                                                       // Commit the changes
        }
      });
      final SwitchPreference push_notification = (SwitchPreference) findPreference("PushNotifi");
      push_notification.setChecked(options.pushnotification());
      push_notification.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()                                       //Listener for push notification
      {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue)
        {
          Boolean update = (Boolean) newValue;
          editor.putBoolean("PushNotifi", update);
          return editor.commit();
        }
      });
      // Looked up before the parent switch's listener is created, because that listener captures
      // them as final locals to enable or disable them.
      final CheckBoxPreference toastonupdate = (CheckBoxPreference) findPreference("ToastWallpaperUpdate");
      final CheckBoxPreference toastondownload = (CheckBoxPreference) findPreference("ToastWallpaperDownload");
      final SwitchPreference toast_notification = (SwitchPreference) findPreference("ToastNotifi");
      toast_notification.setChecked(options.toastnotification());
      // Matches the sub-options' enabled state to the stored parent value before the user touches
      // anything.
      if (!options.toastnotification())
      {
        toastonupdate.setEnabled(false);
        toastondownload.setEnabled(false);
      } else
      {
        toastonupdate.setEnabled(true);
        toastondownload.setEnabled(true);
      }
      toast_notification.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()                                      //Listener for toast notification
      {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue)
        {
          Boolean update = (Boolean) newValue;
          if (!update)                                                                                                                //Disable settings when toast notification is OFF
          {
            toastonupdate.setEnabled(false);
            toastondownload.setEnabled(false);
          } else                                                                                                                        //Enable settings when toast notification is ON
          {
            toastonupdate.setEnabled(true);
            toastondownload.setEnabled(true);
          }
          // Saved after the sub-options are toggled; a failed commit rejects the switch change but
          // leaves the enable state as just set.
          editor.putBoolean("ToastNotifi", update);
          return editor.commit();
        }
      });
      // setChecked does not call the change listener, since the framework invokes that listener
      // only for user changes, so attaching listeners before or after seeding saves nothing extra.
      toastonupdate.setChecked(options.toastonupdate());
      toastonupdate.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
      {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue)                                                         //Listener for toast on wallpaper update
        {
          Boolean update = (Boolean) newValue;
          editor.putBoolean("ToastWallpaperUpdate", update);                                                                        // Save the state in Preferences
          return editor.commit();                                                                                                       // Commit the changes
        }
      });
      toastondownload.setChecked(options.toastondownload());
      toastondownload.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
      {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue)                                                         //Listener for toast on wallpaper download
        {
          Boolean update = (Boolean) newValue;
          editor.putBoolean("ToastWallpaperDownload", update);                                                                      // Save the state in Preferences
          return editor.commit();                                                                                                       // Commit the changes
        }
      });
      final SwitchPreference download_daily_wallpaper = (SwitchPreference) findPreference("DownloadDailyWallpaper");
      download_daily_wallpaper.setChecked(options.autodownload());
      download_daily_wallpaper.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
      {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue)                                                         //Listener for auto download
        {
          Boolean update = (Boolean) newValue;
          editor.putBoolean("DownloadDailyWallpaper", update);                                                                      // Save the state in Preferences
          return editor.commit();                                                                                                       // Commit the changes
        }
      });
      final ListPreference res_list = (ListPreference) findPreference("DefResolution");
      // The summary shows the stored value string, which is the list's entry value and not
      // necessarily its display label.
      res_list.setSummary(options.defaultresolution());
      res_list.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
      {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue)                                                         //Listener for default resolution
        {
          // The summary is updated before the commit, from the same string that is saved.
          res_list.setSummary(newValue.toString());
          editor.putString("DefResolution", newValue.toString());                                                                   // Save the state in Preferences
          return editor.commit();                                                                                                       // Commit the changes
        }
      });
      Preference devpro = findPreference("DevProf");
      devpro.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
      {
        @SuppressWarnings("HardCodedStringLiteral")
        @Override
        public boolean onPreferenceClick(Preference preference)
        {
          // ACTION_VIEW with a mailto URI lets the system pick an email app to open a draft to
          // that address.
          Intent emailIntent = new Intent(Intent.ACTION_VIEW);
          emailIntent.setData(Uri.parse("mailto:developer@mail.example"));
          startActivity(emailIntent);
          // Returning true marks the click as handled.
          return true;
        }
      });
      Preference supportfree = findPreference("SupportFree");
      supportfree.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
      {
        @SuppressWarnings("HardCodedStringLiteral")
        @Override
        public boolean onPreferenceClick(Preference preference)
        {
          // Not cancelable, so it stays up until one of the load callbacks dismisses it.
          final ProgressDialog progressDialog = new ProgressDialog(getActivity());
          progressDialog.setMessage("Loading reward...");
          progressDialog.setCancelable(false);
          progressDialog.show();
          // Closing the ad only runs the base behaviour, and an earned reward grants nothing in
          // this code.
          final RewardedAdCallback rewardedAdCallback = new RewardedAdCallback()
          {
            @Override
            public void onRewardedAdClosed()
            {
              super.onRewardedAdClosed();
            }

            @Override
            public void onUserEarnedReward(RewardItem reward)
            {
              // User earned reward.
            }
          };
          // Loading is asynchronous; exactly one of these two methods reports the outcome of the
          // loadAd call below.
          RewardedAdLoadCallback rewardedAdLoadCallback = new RewardedAdLoadCallback()
          {
            @Override
            public void onRewardedAdLoaded()
            {
              // The isShowing check avoids dismissing a dialog that is already gone.
              if (progressDialog.isShowing()) progressDialog.dismiss();
              // Ad successfully loaded.
              rewardedAd.show(getActivity(), rewardedAdCallback);
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode)
            {
              if (progressDialog.isShowing()) progressDialog.dismiss();
              // Uses the application context for the toast.
              Toast.makeText(getActivity().getApplicationContext(), "Reward not available", Toast.LENGTH_SHORT).show();
              // Ad failed to load.
            }
          };
          // A RewardedAd is spent once shown, so each click loads a new one.
          rewardedAd = new RewardedAd(getActivity(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
          rewardedAd.loadAd(new AdRequest.Builder().build(), rewardedAdLoadCallback);
          // Returns right after starting the load; the dialog covers the screen until a callback
          // runs.
          return true;
        }
      });
    }
  }
}
