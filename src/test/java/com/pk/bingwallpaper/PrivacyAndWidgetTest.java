package com.pk.bingwallpaper;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PrivacyAndWidgetTest extends AppTestBase {

    @Test
    public void thePolicyShowsBelowItsToolbar() {
        // visible() attaches the window so layout runs. Without it, heights would be 0 and screen
        // locations meaningless.
        PrivacyPolicyActivity screen = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().visible().get();
        assertEquals("Daily Bing Wallpaper", screen.getSupportActionBar().getTitle());
        View toolbar = screen.findViewById(R.id.toolbar), policy = screen.findViewById(R.id.policy);
        int[] top = new int[2], below = new int[2];
        toolbar.getLocationOnScreen(top);
        policy.getLocationOnScreen(below);
        // The policy's top must be at or below the toolbar's bottom edge. The height check rules
        // out a zero-height toolbar passing trivially.
        assertTrue(below[1] >= top[1] + toolbar.getHeight() && toolbar.getHeight() > 0);
        assertTrue(policy.isShown() && ((TextView) policy).getText().toString().contains("Bing"));
    }

    @Test
    public void theWidgetShowsTheAppNameThenTheLastCopyright() throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(WallpaperWidget.class, R.layout.wallpaper_widget);
        TextView text = widgets.getViewFor(id).findViewById(R.id.appwidget_text);
        assertEquals("Daily Bing Wallpaper", text.getText().toString());

        run(new AlarmReciever.change_wallpaper(app, false));
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        // The broadcast is delivered on the main looper, which has to be idled before the widget
        // views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WallpaperUpdateTest.TODAY, ((TextView) widgets.getViewFor(id).findViewById(R.id.appwidget_text)).getText().toString());
    }
}
