/*
 * Home screen widget: for each widget id the system asks to refresh, shows the text stored through
 * DBWOptions when its widget flag is on, and the app name otherwise.
 */
package com.pk.bingwallpaper;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

public class WallpaperWidget extends AppWidgetProvider {

    /**
     * Builds a new DBWOptions on every call, so each refresh shows the currently stored text.
     * Being static, it needs no provider instance to run.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {
        DBWOptions options = new DBWOptions(context);
        String widgettext = options.getwidget();

        // Widgets are drawn in the launcher's process, so the layout is described by RemoteViews
        // and handed to AppWidgetManager instead of being inflated here.
        RemoteViews Wallpaperviews = new RemoteViews(context.getPackageName(), R.layout.wallpaper_widget);
        if (options.iswidget()) {
            Wallpaperviews.setTextViewText(R.id.appwidget_text, widgettext);
        } else {
            Wallpaperviews.setTextViewText(R.id.appwidget_text, context.getString(R.string.app_name));
        }
        appWidgetManager.updateAppWidget(appWidgetId, Wallpaperviews);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each id is updated separately, and an empty array updates nothing.
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }

    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }

}
