package com.pk.bingwallpaper;

import android.app.job.JobScheduler;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    @Test
    public void listsTheNewestEntriesAndOpensEachScreen() throws Exception {
        MainHome home = Robolectric.buildActivity(MainHome.class).setup().get();
        RecyclerView list = home.findViewById(R.id.walllist);
        // Waits for both a laid-out row and a loaded image, since the list fills only after
        // get_wallpapers finishes.
        Phone.idleUntil(() -> list.getChildCount() > 0 && ((ImageView) list.getChildAt(0).findViewById(R.id.wall_im)).getDrawable() != null);
        BingWallpaperAdapter adapter = (BingWallpaperAdapter) list.getAdapter();
        assertEquals(8, adapter.getItemCount());
        // Index 7 is the eighth and oldest of the newest entries, which is also the first row of
        // the archive screen.
        assertEquals("A red sandstone canyon (© Sample Photographer 8)", ((Labelinfo) adapter.labelinfos.get(7)).copyright);
        assertEquals(WallpaperUpdateTest.TODAY, ((TextView) list.getChildAt(0).findViewById(R.id.info_text)).getText().toString());

        list.getChildAt(0).findViewById(R.id.wall_im).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("tag", false));
        // The url extra is the absolute urlbase with no resolution suffix. MainActivity appends
        // the suffix itself.
        assertEquals("https://www.bing.com/th?id=OHR.AlpineLake_EN-US", open.getStringExtra("url"));
        // Shows the encoding: spaces become "+" and © is percent-encoded as %C2%A9, while
        // parentheses stay as they are.
        assertEquals("https://www.bing.com/search?q=An+alpine+lake+at+dawn+(%C2%A9+Sample+Photographer+1)", open.getStringExtra("info"));

        int[] buttons = {R.id.archive, R.id.settings, R.id.privacy};
        Class<?>[] screens = {ActivityArchive.class, MyPreferenceActivity.class, PrivacyPolicyActivity.class};
        for (int i = 0; i < 3; i++) {
            home.findViewById(buttons[i]).performClick();
            // getNextStartedActivity consumes each intent, so every click is matched to its own
            // screen in order.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // Job 24 exists because MainHome broadcasts to Scheduler_Reciever on creation.
        assertNotNull(app.getSystemService(JobScheduler.class).getPendingJob(24));
    }

    @Test
    public void withTheArchiveDownTheListIsEmpty() throws Exception {
        archive.stop();
        MainHome home = Robolectric.buildActivity(MainHome.class).setup().get();
        RecyclerView list = home.findViewById(R.id.walllist);
        Phone.idleUntil(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
