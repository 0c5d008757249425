/*
 * Tests the archive screen. A helper opens it and waits for the progress view to disappear. The
 * tests then check that the list holds the eight older sample entries with text, date and an
 * ad-sized bottom margin, that the back button finishes the screen, and that an unreachable
 * archive still hides the progress and leaves the list empty.
 */
package com.pk.bingwallpaper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.AdSize;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ArchiveTest extends AppTestBase {

    ActivityArchive open() throws Exception {
        ActivityArchive screen = Robolectric.buildActivity(ActivityArchive.class).setup().get();
        // The progress view going GONE marks the archive fetch as done, successful or not.
        Phone.idleUntil(() -> screen.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals(View.GONE, screen.findViewById(R.id.progress).getVisibility());
        return screen;
    }

    @Test
    public void listsTheEightOlderEntries() throws Exception {
        ActivityArchive screen = open();
        RecyclerView list = screen.findViewById(R.id.archivelist);
        // Waiting for the first preview image also guarantees the rows have been laid out, so
        // getChildAt(0) is not null.
        Phone.idleUntil(() -> ((ImageView) list.getChildAt(0).findViewById(R.id.archive_image)).getDrawable() != null);
        assertEquals(8, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        // The first row is entry 8, dated 20261210, which is older than the eight entries the home
        // list shows.
        assertEquals("A red sandstone canyon (© Sample Photographer 8)", ((TextView) first.findViewById(R.id.archive_copyright)).getText().toString());
        assertEquals("20261210", ((TextView) first.findViewById(R.id.archive_date)).getText().toString());
        // The list's bottom margin must equal the smart banner height, so the ad does not cover
        // the last row.
        assertEquals(AdSize.SMART_BANNER.getHeightInPixels(screen), ((ViewGroup.MarginLayoutParams) list.getLayoutParams()).bottomMargin);

        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withTheArchiveDownTheListIsEmpty() throws Exception {
        // Stopping the archive before opening means the fetch fails. The screen must still finish
        // loading, with zero items.
        archive.stop();
        assertEquals(0, ((RecyclerView) open().findViewById(R.id.archivelist)).getAdapter().getItemCount());
    }
}
