/*
 * Downloads one image URL through SynchronizerService.downloadDrawableSync, then broadcasts an
 * action built from that URL; it runs either as an AsyncTask via execute() or as a plain Runnable
 * queued by the service during a sync.
 */
package com.lanreno.universal.template.data;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

public class DownloadFileTask extends AsyncTask<Void, Void, Void> implements Runnable {

    final SynchronizerService service;
    private String URL;

    public DownloadFileTask(SynchronizerService service, String URL){
        this.service = service;
        Log.d("SS", "Downloading: " + URL);
        this.URL = URL;
    }

    @Override
    protected Void doInBackground(Void... params) {
        this.run();
        return null;
    }

    @Override
    public void run() {

        Log.d("SS", "running: " + URL);
        service.downloadDrawableSync(URL);

        Intent intent = new Intent();
        // Receivers listen per image: the action is the fixed prefix followed by the raw URL given
        // to the constructor.
        intent.setAction("app.data.download-"+URL);
        service.sendBroadcast(intent);

        Log.e(getClass().getSimpleName(), "did app.data.download-"+URL);
    }
}
