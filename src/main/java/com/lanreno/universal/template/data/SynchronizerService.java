package com.lanreno.universal.template.data;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;

import com.lanreno.universal.template.models.raw.App;
import com.lanreno.universal.template.models.raw.Category;
import com.lanreno.universal.template.models.raw.CustomScreen;
import com.lanreno.universal.template.models.raw.Item;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import javax.security.auth.x500.X500Principal;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.ByteArrayBuffer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SynchronizerService extends IntentService implements Observer{

    private int numberOfRequests;
    /**
     * Set by setIsLoadingData before a sync and cleared by ReadCategoriesTask when it ends,
     * whatever the outcome; while true, onHandleIntent only broadcasts app.data.loaded. Being
     * static, it is shared by every service instance in the process.
     */
    static boolean isLoadingData;
    /**
     * Pending image downloads keyed by URL, so a URL requested twice during one sync is fetched
     * once. ReadCategoriesTask creates it before fetching and sets it to null afterwards;
     * downloadDrawable tests it for null to choose between queuing and downloading at once.
     */
    static HashMap<String, Runnable> toDownload;



    public SynchronizerService() {
        super("UT Data Synchronizer");
    }

    /**
     * Reads a string from the preferences file named after loadCtx's package; returns defaultValue
     * when the key is missing and null when loadCtx is null, so callers parsing the result as a
     * long need a non-null context.
     */
    protected String getDataLoadingParameter(String key, String defaultValue, Context loadCtx){

        String data = null;

        if(loadCtx != null){
            SharedPreferences prefs = loadCtx.getSharedPreferences(loadCtx.getPackageName(), Context.MODE_PRIVATE);
            data = prefs.getString(key, defaultValue);
        }

        return data;
    }

    /**
     * Stores into the same preferences file getDataLoadingParameter reads; commit writes
     * synchronously, so the value is on disk before the caller continues. A null context makes
     * this a no-op.
     */
    protected void writeDataLoadingParameter(String key, String value, Context loadCtx){

        if(loadCtx != null){
            SharedPreferences prefs = loadCtx.getSharedPreferences(loadCtx.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor  editor = prefs.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    public static App getApp(Context context){
        return App.getOne(context);
    }


    public static void setIsLoadingData(){
        SynchronizerService.isLoadingData = true;
    }
    public static boolean isLoadingData(){
        return SynchronizerService.isLoadingData;
    }

    /**
     * A screen counts as tall when the current configuration's screenHeightDp exceeds 480, which
     * selects the -Long image variants; 640 dp is tall, 480 dp is not. The height follows the
     * current orientation.
     */
    public static boolean checkIfTall(Context context){

        Configuration config = new Configuration();
        config.setToDefaults();

        return context.getResources().getConfiguration().screenHeightDp > 480;

    }

    /**
     * Loads a cached image from the app's private files, trying the names written by fetchFile
     * with a density suffix and, on tall screens, a -Long suffix. Returns null when no candidate
     * exists or decodes, or when the URL cannot be parsed; a positive width lets
     * getDrawableFromPath decode a reduced sample.
     */
    public static Drawable getDrawable(String URL, int width, Context context){

        BitmapDrawable d = null;

        try {

            // Rebuilding through the multi-argument URI constructor quotes characters such as
            // spaces, so the encoded name matches what fetchFile and downloadDrawable use.
            URL baseURL = new URL(URL);
            URI baseURI = new URI(baseURL.getProtocol(), baseURL.getUserInfo(), baseURL.getHost(), baseURL.getPort(),
                    baseURL.getPath(), baseURL.getQuery(), baseURL.getRef());
            URL uri = baseURI.toURL();

            String startModifiedURL = modifyURL(uri.toString(), context);

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            boolean isTall = checkIfTall(context);


            // Tiers run in order and each file found overwrites d, so the highest tier up to the
            // device density wins; a higher tier is tried only when nothing lower was found. At
            // 480 dpi, @1.5x, @2x and @3x are tried in turn, @4x only if none of them produced a
            // drawable, and the plain file only if d is still null.
            if(dm.densityDpi > DisplayMetrics.DENSITY_MEDIUM){

                File f1_5x = context.getFileStreamPath(URLEncoder.encode(modifyURLWithModifier(uri.toString(), "@1.5x"), "UTF-8"));
                if(f1_5x.exists()){
                    String path = f1_5x.getAbsolutePath();

                    d = getDrawableFromPath(path, width, context);

                    if (d != null) {
                        // Integer arithmetic: densityDpi squared divided by the tier's base
                        // density, truncated before the float conversion. At 320 dpi, 102400/240 =
                        // 426, so scale = 426/240 ≈ 1.775 and the bounds become about 1.775 times
                        // the intrinsic size.
                        float fdpi =( dm.densityDpi*dm.densityDpi/240);
                        d.setTargetDensity((int) (fdpi));
                        float scale = fdpi/240f;
                        d.setBounds(0, 0, (int)(scale*d.getIntrinsicWidth()), (int)(scale*d.getIntrinsicHeight()));
                    }
                }

                // tall screens prefer the "-Long" variant when it exists
                if(isTall){
                    // Checked after the plain file of this tier, so it replaces d when both exist;
                    // if this file exists but does not decode, d becomes null again.
                    File fTall1_5x = context.getFileStreamPath(URLEncoder.encode(modifyURLWithModifier(uri.toString(), "-Long@1.5x"), "UTF-8"));
                    if(fTall1_5x.exists()){
                        String path = fTall1_5x.getAbsolutePath();

                        d = getDrawableFromPath(path, width, context);

                        if (d != null) {
                            float fdpi =( dm.densityDpi*dm.densityDpi/240);
                            d.setTargetDensity((int) (fdpi));
                            float scale = fdpi/240f;
                            d.setBounds(0, 0, (int)(scale*d.getIntrinsicWidth()), (int)(scale*d.getIntrinsicHeight()));
                        }
                    }
                }


            }


            // Entered above 240 dpi, or above 160 when the 1.5x tier left d null; a 240 dpi device
            // thus reaches @2x only when no @1.5x drawable was produced.
            if(dm.densityDpi > DisplayMetrics.DENSITY_HIGH || (d == null && dm.densityDpi > DisplayMetrics.DENSITY_MEDIUM)){
                File f2x = context.getFileStreamPath(URLEncoder.encode(modifyURLWithModifier(uri.toString(), "@2x"), "UTF-8"));
                if(f2x.exists()){
                    String path = f2x.getAbsolutePath();

                    d = getDrawableFromPath(path, width, context);

                    if (d != null) {
                        // With base 320, a 320 dpi device gets fdpi = 320 and scale = 1.0, so
                        // bounds equal the intrinsic size.
                        float fdpi =( dm.densityDpi*dm.densityDpi/320);
                        d.setTargetDensity((int) (fdpi));
                        float scale = fdpi/320f;
                        d.setBounds(0, 0, (int)(scale*d.getIntrinsicWidth()), (int)(scale*d.getIntrinsicHeight()));
                    }
                }

                if(isTall){
                    File fTall2x = context.getFileStreamPath(URLEncoder.encode(modifyURLWithModifier(uri.toString(), "-Long@2x"), "UTF-8"));
                    if(fTall2x.exists()){
                        String path = fTall2x.getAbsolutePath();

                        d = getDrawableFromPath(path, width, context);

                        if (d != null) {
                            float fdpi =( dm.densityDpi*dm.densityDpi/320);
                            d.setTargetDensity((int) (fdpi));
                            float scale = fdpi/320f;
                            d.setBounds(0, 0, (int)(scale*d.getIntrinsicWidth()), (int)(scale*d.getIntrinsicHeight()));
                        }
                    }
                }
            }

            if(dm.densityDpi > DisplayMetrics.DENSITY_XHIGH || (d == null && dm.densityDpi > DisplayMetrics.DENSITY_HIGH)){
                File f3x = context.getFileStreamPath(URLEncoder.encode(modifyURLWithModifier(uri.toString(), "@3x"), "UTF-8"));
                if(f3x.exists()){
                    String path = f3x.getAbsolutePath();

                    d = getDrawableFromPath(path, width, context);

                    if (d != null) {
                        // Base 480: at 480 dpi fdpi = 480 and scale = 1.0; at 640 dpi, 409600/480
                        // = 853 and scale ≈ 1.78.
                        float fdpi =( dm.densityDpi*dm.densityDpi/480);
                        d.setTargetDensity((int) (fdpi));
                        float scale = fdpi/480f;
                        d.setBounds(0, 0, (int)(scale*d.getIntrinsicWidth()), (int)(scale*d.getIntrinsicHeight()));
                    }
                }

                if(isTall){
                    File fTall3x = context.getFileStreamPath(URLEncoder.encode(modifyURLWithModifier(uri.toString(), "-Long@3x"), "UTF-8"));
                    if(fTall3x.exists()){
                        String path = fTall3x.getAbsolutePath();

                        d = getDrawableFromPath(path, width, context);

                        if (d != null) {
                            float fdpi =( dm.densityDpi*dm.densityDpi/480);
                            d.setTargetDensity((int) (fdpi));
                            float scale = fdpi/480f;
                            d.setBounds(0, 0, (int)(scale*d.getIntrinsicWidth()), (int)(scale*d.getIntrinsicHeight()));
                        }
                    }
                }
            }


            // @4x tier: entered above 480 dpi, or above 320 dpi when nothing has been found yet.
            if(dm.densityDpi > DisplayMetrics.DENSITY_XXHIGH || (d == null && dm.densityDpi > DisplayMetrics.DENSITY_XHIGH)){
                File f4x = context.getFileStreamPath(URLEncoder.encode(modifyURLWithModifier(uri.toString(), "@4x"), "UTF-8"));
                if(f4x.exists()){
                    String path = f4x.getAbsolutePath();

                    d = getDrawableFromPath(path, width, context);

                    if (d != null) {
                        float fdpi =( dm.densityDpi*dm.densityDpi/640);
                        d.setTargetDensity((int) (fdpi));
                        float scale = fdpi/640f;
                        d.setBounds(0, 0, (int)(scale*d.getIntrinsicWidth()), (int)(scale*d.getIntrinsicHeight()));
                    }
                }

                if(isTall){
                    File fTall4x = context.getFileStreamPath(URLEncoder.encode(modifyURLWithModifier(uri.toString(), "-Long@4x"), "UTF-8"));
                    if(fTall4x.exists()){
                        String path = fTall4x.getAbsolutePath();

                        d = getDrawableFromPath(path, width, context);

                        if (d != null) {
                            float fdpi =( dm.densityDpi*dm.densityDpi/640);
                            d.setTargetDensity((int) (fdpi));
                            float scale = fdpi/640f;
                            d.setBounds(0, 0, (int)(scale*d.getIntrinsicWidth()), (int)(scale*d.getIntrinsicHeight()));
                        }
                    }
                }
            }


            // Last resort, the unsuffixed file scaled against the 160 baseline; at 240 dpi fdpi =
            // 57600/160 = 360 and scale = 2.25.
            if(d == null){
                File f = context.getFileStreamPath(URLEncoder.encode(uri.toString(), "UTF-8"));

                if (f.exists()) {
                    String path = f.getAbsolutePath();

                    d = getDrawableFromPath(path, width, context);

                    if (d != null) {
                        float fdpi =( dm.densityDpi*dm.densityDpi/160);
                        d.setTargetDensity((int) (fdpi));
                        float scale = fdpi/160f;
                        d.setBounds(0, 0, (int)(scale*d.getIntrinsicWidth()), (int)(scale*d.getIntrinsicHeight()));
                    }
                }

                if(isTall){
                    // -Long without a density suffix, for example img-Long.png for img.png.
                    File fTall = context.getFileStreamPath(URLEncoder.encode(modifyURLWithModifier(uri.toString(), "-Long"), "UTF-8"));
                    if(fTall.exists()){
                        String path = fTall.getAbsolutePath();

                        d = getDrawableFromPath(path, width, context);

                        if (d != null) {
                            float fdpi =( dm.densityDpi*dm.densityDpi/160);
                            d.setTargetDensity((int) (fdpi));
                            float scale = fdpi/160f;
                            d.setBounds(0, 0, (int)(scale*d.getIntrinsicWidth()), (int)(scale*d.getIntrinsicHeight()));
                        }
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // Null when every candidate was missing or failed to decode, or when one of the exceptions
        // above was caught.
        return d;
    }



    /**
     * Decodes the file at path; with widthToFit > 0 it first reads only the image size, then picks
     * the largest power-of-two sample size that keeps the result at least widthToFit wide. Returns
     * null when the file cannot be opened.
     */
    private static BitmapDrawable getDrawableFromPath(String path, int widthToFit, Context context){

        BitmapDrawable d = null;
        if(widthToFit <= 0){
            d =  (BitmapDrawable)BitmapDrawable.createFromPath(path);
        }else{
            //need to halve things over and over until it's really, really close
            try {
                FileInputStream boundsStream = new FileInputStream(path);
                BitmapFactory.Options boundsOpts = new BitmapFactory.Options();
                boundsOpts.inPurgeable = true; // inPurgeable is used to free up memory while required
                // Bounds-only decode fills outWidth without allocating pixels, so measuring is
                // cheap.
                boundsOpts.inJustDecodeBounds = true;

                BitmapFactory.decodeStream(boundsStream, null, boundsOpts);
                boundsStream.close();
                // Doubling stops before the sampled width would fall below the target: for 1000 px
                // and widthToFit 200, 500 and 250 pass, 125 does not, so halvings = 4 and the
                // result is about 250 px wide.
                int halvings = 1;
                int bitmapWidth = boundsOpts.outWidth;
                while(bitmapWidth/halvings/2 >= widthToFit) halvings *= 2;

                // The image is already less than twice the target width, so it is decoded at full
                // size.
                if(halvings == 1){
                    d =  (BitmapDrawable)BitmapDrawable.createFromPath(path);
                }else{
                    FileInputStream is = new FileInputStream(path);
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inPurgeable = true; // inPurgeable is used to free up memory while required
                    // BitmapFactory works with powers of two for inSampleSize, which is why
                    // halvings only ever doubles.
                    opts.inSampleSize = halvings;
                    Bitmap b = BitmapFactory.decodeStream(is, null, opts);

                    d = new BitmapDrawable(context.getResources(), b);


                    if (is != null) {
                        is.close();
                    }
                }



            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }





        return d;
    }

    private static String modifyURL(String URL, Context context){
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        String modifier = "";

        if(checkIfTall(context)){
            modifier+="-Long";
        }

        switch(dm.densityDpi){
            case DisplayMetrics.DENSITY_HIGH:
                modifier += "@1.5x";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                modifier += "@2x";
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                modifier += "@3x";
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                modifier += "@4x";
                break;
            case DisplayMetrics.DENSITY_LOW:
                modifier += "@.75x";
                break;
        }

        return modifyURLWithModifier(URL, modifier);
    }

    private static String modifyURLWithModifier(String URL, String modifier){

        String modifiedURL = URL;

        int dotIndex = URL.lastIndexOf('.');

        if(modifier != null && dotIndex > 0){
            modifiedURL = URL.substring(0, dotIndex) + modifier + URL.substring(dotIndex);
        }

        return modifiedURL;
    }

    /**
     * Tests whether path exists in the APK assets by listing its parent folder and comparing
     * names; a path without a folder lists the assets root, and any IOException counts as not
     * found.
     */
    private static boolean assetExists(AssetManager mngr, String path) {
        try {
            File file = new File(path);
            String parent = file.getParent();
            String parentStr = parent == null ? "" : parent;

            String fileName = file.getName();
            String[] filesInAssets = mngr.list(parentStr);

            if (filesInAssets != null && filesInAssets.length>0) {
                for (String s:filesInAssets) {
                    if (fileName.equals(s)) {
                        return true;
                    }
                }
            }
        } catch (IOException e) {}
        return false;
    }

    /**
     * Ensures the plain image at URL is cached under the same encoded name fetchFile uses; when
     * that file exists nothing happens, and density variants are not checked here.
     */
    public void downloadDrawable(String URL){
        try {

            URL url = new URL(URL);
            URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());

            String fileName = URLEncoder.encode(uri.toURL().toString(), "UTF-8");
            File f = this.getFileStreamPath(fileName);
            if (!f.exists()) {
                if (toDownload == null) { // no sync running: download right away, otherwise queue it
                    // execute() runs doInBackground on the AsyncTask executor, so this returns
                    // before the download finishes.
                    new DownloadFileTask(this, URL).execute();
                } else {
                    // Queuing the same URL again replaces the earlier task, so each URL is fetched
                    // once per sync.
                    toDownload.put(URL, new DownloadFileTask(this, URL));
                }
            }



        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Downloads the plain image and the variants this device may need, blocking the caller; URLs
     * whose host matches neither checked name are ignored. Every failure, including a bad URL or
     * missing package info, is caught and only printed.
     */
    public void downloadDrawableSync(String URL){

        try {
            URL url = new URL(URL);

            String website = url.getHost();

            if (website.contains("sync.sample-cms.example") || website.contains("s3.amazonaws.com")){



                boolean fetched = fetchFile(URL);

                // Debug detection compares the subject of the first signing certificate with the
                // standard Android debug certificate subject; emulators are detected by a build
                // fingerprint containing generic.
                X500Principal  DEBUG_DN = new X500Principal("CN=Android Debug,O=Android,C=US");

                PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
                Signature signature = pinfo.signatures[0];

                CertificateFactory cf = CertificateFactory.getInstance("X.509");

                ByteArrayInputStream stream = new ByteArrayInputStream(signature.toByteArray());
                X509Certificate cert = (X509Certificate) cf.generateCertificate(stream);

                X500Principal currDN = cert.getSubjectX500Principal();
                boolean isDebugBool = currDN.equals(DEBUG_DN);

                // Emulators and debug builds fetch every suffix from getVariants so any screen can
                // be tried; other builds fetch only the variant for their own density and height.
                if(Build.FINGERPRINT.contains("generic") || isDebugBool == true){
                    // going to download everything
                    for (String variant : this.getVariants()) {
                        String retinaURL = URL;
                        int dotIndex = URL.lastIndexOf('.');

                        if(variant != null && dotIndex > 0){
                            retinaURL = URL.substring(0, dotIndex) + variant + URL.substring(dotIndex);
                            boolean variantFetched = fetchFile(retinaURL);
                        }
                    }
                }else{
                    // modifyURL returns URL unchanged on a non-tall medium screen, leaving only
                    // the plain file fetched above.
                    String fetchURL = modifyURL(URL, this);
                    if(!fetchURL.equals(URL)){
                        boolean succeeded = fetchFile(fetchURL);
                        DisplayMetrics dm = getResources().getDisplayMetrics();
                        // fetchFile returns false both on failure and when the file already
                        // exists, so @2x is also requested in the second case; that request
                        // returns at once if @2x is already cached.
                        if (!succeeded && dm.densityDpi > DisplayMetrics.DENSITY_MEDIUM) {
                            String retinaURL = modifyURLWithModifier(URL, "@2x");
                            if(!retinaURL.equals(URL)){
                                boolean completed = fetchFile(retinaURL);
                            }
                        }
                    }
                }
            }



        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Downloads URL into a private file named after its normalized, URL-encoded address, returning
     * true only when a new file was written. A HEAD request comes first, and the body is fetched
     * only for status 200 with a Content-Type containing image/, binary/ or application/.
     */
    private boolean fetchFile(String URL){
        try {
            URL baseURL = new URL(URL);
            URI baseURI = new URI(baseURL.getProtocol(), baseURL.getUserInfo(), baseURL.getHost(), baseURL.getPort(),
                    baseURL.getPath(), baseURL.getQuery(), baseURL.getRef());
            URL uri = baseURI.toURL();

            String fileName = URLEncoder.encode(uri.toString(), "UTF-8");
            File f = this.getFileStreamPath(fileName);

            // Files are kept once written; an existing file returns false without any network
            // call.
            if (!f.exists()) {
                HttpHead headRequest = new HttpHead(baseURI);
                HttpClient httpClient = new DefaultHttpClient();
                HttpResponse headResponse = httpClient.execute(headRequest);
                int code = headResponse.getStatusLine().getStatusCode();
                Header ctHeader = headResponse.getFirstHeader("Content-Type");

                if (code == HttpStatus.SC_OK && (ctHeader.getValue().contains("image/") || ctHeader.getValue().contains("binary/") || ctHeader.getValue().contains("application/")) ) {
                    URLConnection ucon = uri.openConnection();
                    InputStream is = ucon.getInputStream();
                    BufferedInputStream bis = new BufferedInputStream(is);

                    // The buffer grows as bytes are appended; 50 is only its initial capacity, and
                    // BufferedInputStream keeps the single-byte reads cheap.
                    ByteArrayBuffer baf = new ByteArrayBuffer(50);
                    int current;
                    while ((current = bis.read()) != -1) {
                        baf.append((byte) current);
                    }
                    // The output file is created only after the whole body is in memory, so a
                    // failed read leaves no file and a later call tries again.
                    bis.close();

                    // Save it
                    FileOutputStream fos = this.openFileOutput(fileName, Context.MODE_PRIVATE);
                    fos.write(baf.toByteArray());
                    fos.close();
                    return true;
                }
            }


        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch(NullPointerException npe){
            // e.g. the response carries no Content-Type header
            return false;
        }

        return false;
    }

    /**
     * GETs requestURL and returns the body as one string with line breaks removed, or null for a
     * non-200 status, a missing or non-JSON Content-Type, an empty body, or a network error; it
     * blocks the calling thread.
     */
    final String fetchJSON(String requestURL) {
        StringBuilder build = new StringBuilder();
        String ret = null;

        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(requestURL);
        try {
            HttpResponse response = client.execute(httpGet);
            int code = response.getStatusLine().getStatusCode();
            Header ctHeader = response.getFirstHeader("Content-Type");

            if (code == HttpStatus.SC_OK && ctHeader != null && ctHeader.getValue().contains("json")) {
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line;
                while ((line = reader.readLine()) != null) build.append(line);
                reader.close();
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return ret;
        } catch (IOException e) {
            e.printStackTrace();
            return ret;
        }

        if (build.length() > 0) {
            ret = build.toString();
        }

        return ret;
    }



    /**
     * Runs on the IntentService worker thread, one intent at a time. It first applies this
     * version's bundled cache zip if it exists and has not been applied, then starts a sync unless
     * one is running or the last finished within 600 seconds; app.data.loaded is broadcast on
     * every path.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        try {
            // The app's data root, the parent of the files folder, is where the zip is extracted,
            // so the databases and shared_prefs paths used below sit beside files.
            String PATH = getBaseContext().getFilesDir().getParentFile().getAbsolutePath();
            File currentDB = new File(PATH + "/databases/universal-template");
            SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // The flag is keyed by versionCode, so each app version applies its own bundled zip
            // once; without a matching asset this whole block is skipped.
            if(!prefs.getBoolean("app.unzipped.cache-" + pinfo.versionCode, false) && SynchronizerService.assetExists(getAssets(), "cache-" + pinfo.versionCode + ".zip")){
                UnZipper unZipper = new UnZipper(this, getAssets().open("cache-" + pinfo.versionCode + ".zip"), PATH);
                unZipper.addObserver(this);

                // Database and journal are removed together before unzipping, so no leftover
                // journal remains next to the database extracted from the zip.
                if (currentDB.exists()) {
                    boolean deleted = currentDB.delete();
                    if(deleted) Log.e(getClass().getName(), "Did delete database!");
                }

                currentDB = new File(PATH + "/databases/universal-template-journal");
                if (currentDB.exists()) {
                    boolean deleted = currentDB.delete();
                    if(deleted) Log.e(getClass().getName(), "Did delete database journal!");
                }

                unZipper.unzip();


                Log.e("SS", "Unzipped: cache-" + pinfo.versionCode + ".zip");

                Log.e("SS", "last loaded 1: " + Long.parseLong(getDataLoadingParameter("app.data.loaded", "0", this)));
                SharedPreferences prefs2 = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                Log.e("SS", "last loaded 2: " + Long.parseLong(getDataLoadingParameter("app.data.loaded", "0", this)));
                Log.e("SS", "prefs weren't loaded properly?");
                // copy the string entries of the unzipped [package].xml into the shared prefs by hand
                File[] content = new File(PATH + "/shared_prefs").listFiles();
                // Only the preferences file named after the package is read; other files in the
                // folder are skipped.
                for (File f : content){
                    boolean isPrefs = f.getName().equals(getPackageName() + ".xml");
                    if(!isPrefs){
                        continue;
                    }
                    XmlPullParser parser = Xml.newPullParser();
                    FileInputStream prefsStream = new FileInputStream(f);
                    try {
                        parser.setInput(prefsStream, "UTF-8");
                        SharedPreferences.Editor writer = prefs2.edit();
                        parser.next();
                        // Only <string> elements under the root map are copied; booleans, longs
                        // and other types are left out. The extra next() moves each element onto
                        // its own end tag, so the loop's next() reaches END_TAG only at the
                        // closing map tag.
                        if ("map".equals(parser.getName())) {
                            while (parser.next() != XmlPullParser.END_TAG) {
                                if (parser.getEventType() == XmlPullParser.START_TAG) {
                                    if("string".equals(parser.getName())){
                                        String pref_name = parser.getAttributeValue(null, "name");
                                        if (parser.next() == XmlPullParser.TEXT) {
                                            writer.putString(pref_name, parser.getText());
                                        }
                                    }
                                    parser.next();

                                }
                            }
                        }
                        // Committed through prefs2's editor, and prefs2 is fetched again so the
                        // flag written below uses the same preferences.
                        writer.commit();
                        prefs2 = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                    } catch (XmlPullParserException e) {
                        e.printStackTrace();
                    } finally {
                        prefsStream.close();
                    }

                }

                // Record that this cache has been unzipped
                SharedPreferences.Editor unzipped = prefs2.edit();
                // Written after the copy, so an exception earlier, caught below, leaves the flag
                // unset and the unzip runs again on the next intent.
                unzipped.putBoolean("app.unzipped.cache-" + pinfo.versionCode, true);
                unzipped.commit();


                Log.e("SS", "versionCode:" + pinfo.versionCode);
                Log.e("SS", "last loaded: " + Long.parseLong(getDataLoadingParameter("app.data.loaded", "0", this)));


                App.clearCache();
                Category.clearCache();
                CustomScreen.clearCache();
                Item.clearCache();
                Intent databaseLoaded = new Intent();
                databaseLoaded.setAction("app.data.loaded");
                this.sendBroadcast(databaseLoaded);
                Log.e(getClass().getSimpleName(), "did app.data.loaded");

            }



        } catch (IOException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        numberOfRequests = 0;
        // Epoch seconds written by ReadCategoriesTask; 0 when never loaded, which always fails the
        // 600 second check and so triggers a sync.
        long lastLoaded = Long.parseLong(getDataLoadingParameter("app.data.loaded", "0", this));

        // Only fetch the data if no load is running and the last one is more than 600 seconds old
        if(SynchronizerService.isLoadingData() || ((System.currentTimeMillis()/1000) - lastLoaded) <= 600){
            Intent loadedIntent = new Intent();
            loadedIntent.setAction("app.data.loaded");
            this.sendBroadcast(loadedIntent);
            Log.e(getClass().getSimpleName(), "did app.data.loaded");

        }else{
            // Set before the task starts; ReadCategoriesTask clears it when it finishes.
            setIsLoadingData();

            numberOfRequests++;

            Thread cThread = new Thread(new ReadCategoriesTask(this));
            // run() executes the task on this worker thread instead of starting a new one, so
            // onHandleIntent returns only after the sync, its queued downloads and the broadcast
            // are done.
            cThread.run();
        }

    }
    /**
     * Suffixes in the order downloadDrawableSync fetches them; on tall screens each density is
     * followed by its -Long form.
     */
    public String[] getVariants(){
        if(checkIfTall(this)){
            return new String[]{"@1.5x", "-Long@1.5x", "@2x", "-Long@2x", "@3x", "-Long@3x", "@4x", "-Long@4x"};
        }else{
            return new String[]{"@1.5x", "@2x", "@3x", "@4x"};
        }
    }



    @Override
    public void update(Observable observable, Object o) {

    }
}
