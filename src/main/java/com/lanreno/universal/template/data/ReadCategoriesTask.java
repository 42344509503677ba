/*
 * Performs one content sync on the calling thread. It fetches four JSON lists, maps each with
 * Jackson and passes it to the model class's update and save methods, then runs the image
 * downloads collected meanwhile. Categories, items and custom screens are requested relative to
 * the last stored load time, while apps are requested in full. In every outcome it clears
 * SynchronizerService.isLoadingData and broadcasts app.data.loaded, so the service can accept the
 * next sync request.
 */
package com.lanreno.universal.template.data;

import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;

import com.lanreno.universal.template.models.raw.App;
import com.lanreno.universal.template.models.raw.Category;
import com.lanreno.universal.template.models.raw.CustomScreen;
import com.lanreno.universal.template.models.raw.Item;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.deser.DeserializationProblemHandler;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;

/**
 * Run by {@link SynchronizerService}.
 * Fetches categories, items, apps and custom screens and stores them,
 * then runs the queued downloads and records the load time.
 */
public class ReadCategoriesTask implements Runnable{

    final SynchronizerService service;

    protected ReadCategoriesTask(SynchronizerService service){

        this.service = service;
    }

    @Override
    public void run() {


        Resources resources = this.service.getResources();
        // APP_SLUG and APP_CONFIG are looked up by resource name at run time; getIdentifier yields
        // 0 when the name is absent, and getString then throws.
        String slug = resources.getString(resources.getIdentifier("APP_SLUG", "string", this.service.getPackageName()));
        // Last successful load in epoch seconds; "0" when nothing was stored yet, which selects
        // the full categories request below.
        long lastLoaded = Long.parseLong(this.service.getDataLoadingParameter("app.data.loaded", "0", this.service));
        // Taken before fetching, so the next sync also gets what changes while this one runs
        String loadStarted = Long.toString(System.currentTimeMillis()/1000);

        String APP_CONFIG = resources.getString(resources.getIdentifier("APP_CONFIG", "string", this.service.getPackageName()));

        ObjectMapper mapper = new ObjectMapper();
        // Returning true tells Jackson the unknown property was handled, so JSON fields with no
        // matching model property are skipped instead of failing the whole list.
        mapper.addHandler(new DeserializationProblemHandler() {
            @Override
            public boolean handleUnknownProperty(DeserializationContext ctxt, JsonParser jp, JsonDeserializer<?> deserializer, Object beanOrClass, String propertyName) {
                return true;
            }
        });

        try {

            // A fresh map switches downloadDrawable to queuing mode for the rest of this sync.
            SynchronizerService.toDownload = new HashMap<String, Runnable>();

            String json;

            // Categories
            if (lastLoaded > 0) {
                // With a stored time, the path ends in that number of seconds; only categories
                // have a separate request for the first load, while items and screens always send
                // lastLoaded, even 0.
                json = this.service.fetchJSON("https://" + slug + ".sync.sample-cms.example/categories/get/" + lastLoaded);
            } else {
                json = this.service.fetchJSON("https://" + slug + ".sync.sample-cms.example/categories/get");
            }
            // A null result (HTTP error, non-JSON reply or empty body) skips just this section and
            // keeps stored data; a parse exception instead jumps to the catch, skipping every
            // later section and the timestamp write.
            if (json != null) {
                Collection<Category> categories = mapper.readValue(json, new TypeReference<Collection<Category>>(){});
                Category.update(categories, this.service);
                Category.save(service);
            }

            // Items
            String items_json = this.service.fetchJSON("https://" + slug + ".sync.sample-cms.example/items/get/" + APP_CONFIG + "/" + lastLoaded);
            if (items_json != null) {
                // Removes an empty excluded_apps array only in this exact form, followed by a
                // comma; any other form reaches Jackson unchanged.
                items_json=items_json.replace("\"excluded_apps\":[],","");
                Collection<Item> items = mapper.readValue(items_json, new TypeReference<Collection<Item>>(){});
                Item.update(items, this.service);
                Item.save(service);
            }

            // Apps
            String app_json = this.service.fetchJSON("https://" + slug + ".sync.sample-cms.example/apps/get/" + APP_CONFIG);
            if (app_json != null) {
                Collection<App> apps = mapper.readValue(app_json, new TypeReference<Collection<App>>(){});
                App.update(apps, this.service);
                App.save(service);
            }

            // Screens to update
            String screens_json = this.service.fetchJSON("https://" + slug + ".sync.sample-cms.example/customScreens/get/" + lastLoaded);
            if (screens_json != null) {
                Collection<CustomScreen> screens = mapper.readValue(screens_json, new TypeReference<Collection<CustomScreen>>(){});
                CustomScreen.update(screens, this.service);
                CustomScreen.save(service);
            }


            // Because run() is called directly, queued downloads execute one after another on this
            // thread; each broadcasts its own per-URL action when done.
            if(SynchronizerService.toDownload != null && SynchronizerService.toDownload.size() > 0){
                for (Runnable download : SynchronizerService.toDownload.values()) {
                    Thread downloadThread = new Thread(download);
                    downloadThread.run();
                }
                SynchronizerService.toDownload.clear();
            }
            // Back to null, so later downloadDrawable calls start their tasks at once instead of
            // queuing.
            SynchronizerService.toDownload = null;


            Log.e("SS", "Writing app.data.loaded " + loadStarted);
            // Reached only when no exception occurred, so a failed sync keeps the old time and the
            // next one requests changes from that same point.
            this.service.writeDataLoadingParameter("app.data.loaded", loadStarted, this.service);
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }




        // Cleared and broadcast even after a failure, so the next intent can start a new sync and
        // receivers hear an end in every case.
        SynchronizerService.isLoadingData = false;

        Intent intent = new Intent();
        intent.setAction("app.data.loaded");
        this.service.sendBroadcast(intent);

        Log.e(getClass().getSimpleName(), "did app.data.loaded");

    }
}
