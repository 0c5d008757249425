/*
 * Builds and posts the app's notifications. The constructor registers the "default" channel on
 * Android O and later. Each builder method then returns a Notification.Builder with a title, text,
 * small icon and tap PendingIntent, and notify builds and posts it under an ID the caller chooses.
 * On O and later the builders pass the channel ID; earlier versions use the constructor without a
 * channel. The NotificationManager is fetched lazily and cached for the object's lifetime.
 */
package com.pk.bingwallpaper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

//notification handler class
public class DBWNotify extends ContextWrapper {

    /**
     * Channel ID passed to every builder on O and later; it must match the ID the constructor
     * registers.
     */
    public static final String PRIMARY_CHANNEL = "default";

    private NotificationManager manager;

    public DBWNotify(Context base) {
        // Each new instance registers the channel again, but the system keeps one channel per ID,
        // so repeated construction adds no channels.
        super(base);


        // Notification channels are only available in OREO and higher.
        // So, add a check on SDK version.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            // Create the NotificationChannel with all the parameters.
            NotificationChannel primaryChannel   = new NotificationChannel(PRIMARY_CHANNEL,
                    "Primary",
                    NotificationManager.IMPORTANCE_DEFAULT);

            primaryChannel.setLightColor(Color.GREEN);
            // On a secure lock screen, notifications in this channel are shown without their
            // content.
            primaryChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            getManager().createNotificationChannel(primaryChannel);
        }
    }

    public Notification.Builder getNotification1(String title, String body, Bitmap bitmap){
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP delivers the intent to an existing MainActivity at the top of
        // the task instead of stacking a new instance, and clears activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Intent matching ignores extras, so builders that share request code 5 with
        // FLAG_UPDATE_CURRENT share one PendingIntent. downloadnotification uses 6, so its "Ad"
        // extra stays on its own notification.
        PendingIntent pi = PendingIntent.getActivity(this, 5 , intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            return new Notification.Builder(getApplicationContext(), PRIMARY_CHANNEL)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setSmallIcon(getSmallIcon())
                    .setStyle(new Notification.BigPictureStyle().bigPicture(bitmap))
                    .setContentIntent(pi)
                    .setAutoCancel(true);
        }else{
            // Before O, the title argument is not used; the notification always shows the fixed
            // app title.
            return new Notification.Builder(getApplicationContext())
                    .setContentTitle("Daily Bing Wallpaper")
                    .setContentText(body)
                    .setSmallIcon(R.drawable.set_wallpaper)
                    .setStyle(new Notification.BigPictureStyle().bigPicture(bitmap))
                    .setContentIntent(pi)
                    .setAutoCancel(true);
        }
    }

    public Notification.Builder getNotification2(String title, String body){
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Uses the same MainActivity intent and request code 5 as getNotification1, so both
        // builders resolve to one shared PendingIntent.
        PendingIntent pi = PendingIntent.getActivity(this, 5 , intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            return new Notification.Builder(getApplicationContext(), PRIMARY_CHANNEL)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setSmallIcon(getSmallIcon())
                    .setContentIntent(pi)
                    .setAutoCancel(true);
        }else{
            return new Notification.Builder(getApplicationContext())
                    .setContentTitle(title)
                    .setContentText(body)
                    .setSmallIcon(getSmallIcon())
                    .setContentIntent(pi)
                    .setAutoCancel(true);
        }
    }

    public Notification.Builder downloadnotification(String title, String body){
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // MainActivity receives "Ad" set to true when it is opened from this notification.
        intent.putExtra("Ad", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pi = PendingIntent.getActivity(this, 6 , intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            return new Notification.Builder(getApplicationContext(), PRIMARY_CHANNEL)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setSmallIcon(getSmallIcon())
                    .setContentIntent(pi)
                    .setAutoCancel(true);
        }else{
            return new Notification.Builder(getApplicationContext())
                    .setContentTitle(title)
                    .setContentText(body)
                    .setSmallIcon(getSmallIcon())
                    .setContentIntent(pi)
                    .setAutoCancel(true);
        }
    }

    public Notification.Builder general(String title, String body){
        // Targets MainHome instead of MainActivity; the different component makes a distinct
        // PendingIntent even though request code 5 is shared.
        Intent intent = new Intent(getApplicationContext(), MainHome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pi = PendingIntent.getActivity(this, 5 , intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            return new Notification.Builder(getApplicationContext(), PRIMARY_CHANNEL)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setSmallIcon(getSmallIcon())
                    .setContentIntent(pi)
                    .setAutoCancel(true);
        }else{
            return new Notification.Builder(getApplicationContext())
                    .setContentTitle(title)
                    .setContentText(body)
                    .setSmallIcon(getSmallIcon())
                    .setContentIntent(pi)
                    .setAutoCancel(true);
        }
    }

    //rate notification
    public Notification.Builder ratenotification(){
        // A tap opens the store listing URL through ACTION_VIEW, handled by whichever installed
        // app accepts it.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.pk.bingwallpaper"));
        PendingIntent pi = PendingIntent.getActivity(this, 5 , i, PendingIntent.FLAG_UPDATE_CURRENT);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            return new Notification.Builder(getApplicationContext(), PRIMARY_CHANNEL)
                    .setContentTitle("Rate Daily Bing Wallpaper")
                    .setContentText("Any Feedback, Suggestions will be Appreciated")
                    .setSmallIcon(R.drawable.ic_star_black_24dp)
                    .setContentIntent(pi)
                    .setAutoCancel(true);
        }else{
            return new Notification.Builder(getApplicationContext())
                    .setContentTitle("Daily Bing Wallpaper")
                    .setContentText("Any Feedback, Suggestions will be Appreciated")
                    .setSmallIcon(R.drawable.ic_star_black_24dp)
                    .setContentIntent(pi)
                    .setAutoCancel(true);
        }
    }


    /**
     * Posting with an ID that is already in use replaces that notification. AlarmReciever uses 0
     * for the preview and 1 for the download, so both can show at once.
     */
    public void notify(int id, Notification.Builder notification) {
        getManager().notify(id, notification.build());
    }

    /**
     * Created on first use and reused afterwards; on O and later, the constructor is the first
     * caller.
     */
    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    /**
     * Every builder that calls this gets the same set_wallpaper icon.
     */
    private int getSmallIcon() {

            return R.drawable.set_wallpaper;

    }
}
