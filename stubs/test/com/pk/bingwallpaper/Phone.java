// The start, not a test: runs one screen of the app under Robolectric against the sample Bing
// archive, prints the texts on screen and writes target/<screen>.png.
//   mvn -q test -Dtest=Phone -Dscreen=MainHome   (or MainActivity, ActivityArchive, MyPreferenceActivity, PrivacyPolicyActivity)
package com.pk.bingwallpaper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

    @Test
    public void start() throws Exception {
        BingArchive archive = BingArchive.sample();
        String screen = System.getProperty("screen", "MainHome");
        Activity activity = Robolectric.buildActivity(Class.forName("com.pk.bingwallpaper." + screen).asSubclass(Activity.class)).setup().get();
        View root = activity.getWindow().getDecorView();
        // Idles until what the screen shows has stayed the same for two seconds.
        final String[] last = {""};
        final int[] still = {0};
        idleUntil(() -> {
            String now = texts(root, new StringBuilder()).toString();
            still[0] = now.equals(last[0]) ? still[0] + 1 : 0;
            last[0] = now;
            return still[0] >= 8;
        });
        System.out.print(last[0]);
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (OutputStream out = new FileOutputStream("target/" + screen + ".png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/" + screen + ".png");
        archive.stop();
    }

    /** Idles the main looper, letting background work go on, until done holds (at most 30 s). */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 120 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(250);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
