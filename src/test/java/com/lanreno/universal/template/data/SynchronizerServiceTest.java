/*
 * Tests the sync against the sample CMS content: a full load, then a repeat inside the 600-second
 * window, then a load from an older timestamp. It also tests UnZipper on a truncated archive, and
 * a sync whose "cms.data" path does not exist. State is read back through the model classes after
 * their static caches are cleared. loadedBroadcasts counts "app.data.loaded" intents in
 * Robolectric's record of sent broadcasts, which keeps growing across the loads within one test.
 */
package com.lanreno.universal.template.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lanreno.universal.template.models.raw.App;
import com.lanreno.universal.template.models.raw.Category;
import com.lanreno.universal.template.models.raw.CustomScreen;
import com.lanreno.universal.template.models.raw.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SynchronizerServiceTest {

    /**
     * Prefix of the sample image URLs; getDrawable and the stored files are keyed by the full URL.
     */
    private static final String CMS = "http://usda-dri.sync.sample-cms.example/";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The preference file named after the package, which holds the "app.data.loaded" timestamp and
     * the "items" records checked below.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Counts every such broadcast since the test began, so each load raises it by exactly one,
     * even one that fetches nothing.
     */
    private int loadedBroadcasts() {
        int n = 0;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("app.data.loaded".equals(i.getAction())) n++;
        }
        return n;
    }

    @Test
    public void syncStoresContentAndImagesThenFetchesOnlyWhatIsDue() throws Exception {
        SyncedData.load(app);

        assertEquals(1, loadedBroadcasts());
        // load filled the caches; clearing them makes the following reads come from stored
        // records.
        App.clearCache(); Category.clearCache(); CustomScreen.clearCache(); Item.clearCache(); // read back from storage
        App a = App.getOne(app);
        assertEquals("homescreen", a.style);
        assertEquals("0x2E7D32", a.getStyles("Application", "highlightColor"));
        assertEquals(3, ((List<?>) a.getStyles("UTFooterBar", "buttons")).size());
        CustomScreen home = CustomScreen.get(a.initial_screen, app);
        assertEquals(7, home.blocks.size());
        Category nutrients = Category.get("cat-nutrients", app);
        assertEquals("Vitamins", nutrients.getSubCategories(app).get(0).name);
        assertEquals(3, nutrients.getItems(app).size());
        Item talk = Item.get("item-event-talk", app);
        Date start = (Date) talk.getField("Start Date", app);
        // The talk must be running at test time, so its stored dates have to surround the current
        // moment.
        assertTrue(start.before(new Date()) && ((Date) talk.getField("End Date", app)).after(new Date()));
        assertEquals("Conference Hall", ((List<Item>) talk.getField("Location", app)).get(0).name);
        assertNotNull(SynchronizerService.getDrawable(CMS + "images/vitamin-c.png", -1, app));
        assertNotNull(SynchronizerService.getDrawable(CMS + "images/footer-logo.png", -1, app));
        assertNotNull(SynchronizerService.getDrawable(CMS + "images/home-background.png", -1, app));
        // A debug-signed build also fetches each image variant that the CMS has.
        assertTrue(app.getFileStreamPath(URLEncoder.encode(CMS + "images/vitamin-c@2x.png", "UTF-8")).exists());

        // Within 600 s of the last load nothing is fetched: the dropped items stay dropped.
        String loaded = prefs().getString("app.data.loaded", null);
        // Removing the stored items makes a skipped fetch visible: a real fetch would refill them.
        prefs().edit().remove("items").commit();
        SyncedData.load(app);
        assertTrue(Item.getAll(app).isEmpty());
        assertEquals(loaded, prefs().getString("app.data.loaded", null));
        assertEquals(2, loadedBroadcasts());

        // An older load fetches what changed since then: only "About" is newer than 1740000000.
        prefs().edit().putString("app.data.loaded", "1740000000").commit();
        SyncedData.load(app);
        assertEquals(1, Item.getAll(app).size());
        assertNotNull(Item.get("item-about", app));
        assertEquals(5, Category.getCategories(app).size());
        assertEquals(3, loadedBroadcasts());
    }

    @Test
    public void brokenCacheArchiveFailsTheUnzip() throws Exception {
        // Builds a one-entry archive in memory; seeded random bytes make it the same every run and
        // hard to compress.
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(zipped);
        zip.putNextEntry(new ZipEntry("files/notes.txt"));
        byte[] content = new byte[8192];
        new Random(1).nextBytes(content);
        zip.write(content);
        zip.close();
        // Keeping only the first half cuts the entry's data short, so reading it must hit the end
        // of the stream early.
        byte[] cut = Arrays.copyOf(zipped.toByteArray(), zipped.size() / 2);

        // Unzips into the app's data directory, reading from the cut bytes.
        UnZipper unZipper = new UnZipper(null, new ByteArrayInputStream(cut), app.getDataDir().getPath());
        assertThrows(IOException.class, unZipper::unzip);
    }

    @Test
    public void serverErrorStoresNothingButStillBroadcasts() {
        // The property is set only around this load and cleared in finally, so later tests use the
        // default data path.
        System.setProperty("cms.data", "stubs/cms/no-such-data");
        try {
            SyncedData.load(app);
        } finally {
            System.clearProperty("cms.data");
        }
        // Nothing from the failed sync is stored, yet the single broadcast below still goes out.
        assertNull(App.getOne(app));
        assertTrue(Category.getCategories(app).isEmpty());
        assertTrue(Item.getAll(app).isEmpty());
        assertNull(CustomScreen.get("screen-home", app));
        assertEquals(1, loadedBroadcasts());
    }
}
