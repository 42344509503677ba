package com.lanreno.universal.template.data;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lanreno.universal.template.models.raw.App;
import com.lanreno.universal.template.models.raw.Category;
import com.lanreno.universal.template.models.raw.CustomScreen;
import com.lanreno.universal.template.models.raw.Item;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

import cms.SampleCmsServer;

/**
 * Test helper: loads the sample content the way the app does. It starts the CMS stand-in
 * (stubs/cms) and runs SynchronizerService once, as ParentActivity's startService would
 * (Robolectric runs no service by itself), then idles the main looper so registered receivers
 * get its "app.data.loaded" broadcast. Afterwards App, Category, CustomScreen and Item read the
 * synced records and the images are in the app's files. A second call within 600 s fetches
 * nothing (the app's rule) but still broadcasts.
 */
public class SyncedData {

    public static void load(Context context) {
        SampleCmsServer.start();
        // The model caches are static and outlive a test's app data: start from the stored state.
        App.clearCache();
        Category.clearCache();
        CustomScreen.clearCache();
        Item.clearCache();
        SynchronizerService.isLoadingData = false;
        SynchronizerService service = Robolectric.buildService(SynchronizerService.class).create().get();
        service.onHandleIntent(new Intent(context, SynchronizerService.class));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
