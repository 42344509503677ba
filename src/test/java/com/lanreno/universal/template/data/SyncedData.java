/*
 * Both helpers change process-wide state, the Robolectric package info and the static model
 * caches, so load must run before a test reads any model class, and the certificate must be in
 * place before the sync reads the package signatures.
 */
package com.lanreno.universal.template.data;

import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import com.lanreno.universal.template.models.raw.App;
import com.lanreno.universal.template.models.raw.Category;
import com.lanreno.universal.template.models.raw.CustomScreen;
import com.lanreno.universal.template.models.raw.Item;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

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
        // The server must be up before onHandleIntent fetches from it.
        SampleCmsServer.start();
        // Set before the sync runs, because the sync reads the signature to pick image variants.
        signWithDebugCertificate(context);
        // The model caches are static and outlive a test's app data: start from the stored state.
        App.clearCache();
        Category.clearCache();
        CustomScreen.clearCache();
        Item.clearCache();
        // isLoadingData is also static; it is cleared so a value left by an earlier test cannot
        // carry into this run.
        SynchronizerService.isLoadingData = false;
        // create() runs onCreate; onHandleIntent is then called directly on the test thread, so
        // the whole sync finishes before it returns.
        SynchronizerService service = Robolectric.buildService(SynchronizerService.class).create().get();
        service.onHandleIntent(new Intent(context, SynchronizerService.class));
        // Delivers the "app.data.loaded" broadcast that the sync posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Robolectric installs the app's package unsigned; a local build carries Android's debug
     * certificate (stubs/android-debug.der), which the sync reads to choose the image variants.
     */
    public static void signWithDebugCertificate(Context context) {
        try {
            // The path is relative, so it resolves against the working directory and the tests
            // must run from the project root.
            Signature debug = new Signature(Files.readAllBytes(Paths.get("stubs/android-debug.der")));
            // Replaces the installed package's signatures with a one-element array holding the
            // debug certificate.
            shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                    .signatures = new Signature[]{debug};
        } catch (IOException e) {
            // A missing certificate file fails the calling test at once instead of syncing
            // unsigned.
            throw new RuntimeException(e);
        }
    }
}
