/*
 * Extracts every entry of a zip stream into a destination folder, creating folders as needed and
 * overwriting files already there. unzip walks the entries in order and writes each through
 * unzipEntry. An entry whose resolved path leaves the destination, or any other failure, stops
 * extraction with an IOException and leaves already written files in place.
 */
package com.lanreno.universal.template.data;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Observable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Class that takes care of decompressing zip file to the internal storage.
 */
class UnZipper extends Observable {

    private InputStream mIS;
    private String mDestinationPath;
    final SynchronizerService service;



    /**
     * The stream is read by unzip but never closed by this class.
     */
    public UnZipper(SynchronizerService service, InputStream is, String destinationPath) {

        this.service = service;
        mIS = is;
        mDestinationPath = destinationPath;
    }


    private void createDir(File dir)
    {
        if (dir.exists()) {
            return;
        }

        Log.v("UnZip", "Creating dir " + dir.getName());

        // A failing mkdirs becomes a RuntimeException, which unzip catches and rethrows as
        // IOException.
        if (!dir.mkdirs()) {
            throw new RuntimeException("Can not create dir " + dir);
        }

    }

    private void unzipEntry(ZipInputStream zin, ZipEntry ze, String destinationPath)
            throws IOException
    {
        // Keep every entry inside the destination folder
        String destination = new File(destinationPath).getCanonicalPath() + File.separator;
        // Appending the separator to both sides keeps /data/app from matching /data/app2; an entry
        // such as ../x resolves above the destination and is rejected.
        if (!(new File(destinationPath, ze.getName()).getCanonicalPath() + File.separator).startsWith(destination)) {
            throw new IOException("Entry outside " + destinationPath + ": " + ze.getName());
        }

        if (ze.isDirectory()) {
            createDir(new File(destinationPath, ze.getName()));
        } else {
            File f = new File(destinationPath, ze.getName());
            File fParentDir = f.getParentFile();

            if (!fParentDir.exists())
            {
                createDir(fParentDir);
            }

            Log.v("UnZip", "Extracting: " + ze);

            // ZipInputStream reports -1 at the end of the current entry, so this copy stops there
            // and never reads into the next entry.
            BufferedInputStream is = new BufferedInputStream(zin);
            BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(f));

            try {

                // copy the entry's bytes to the file
                byte[] buffer = new byte[4096];
                int count;
                while ((count = is.read(buffer)) != -1) {
                    os.write(buffer, 0, count);
                }

            }
            finally {

                os.close();
                // closeEntry positions the stream for the next getNextEntry call.
                zin.closeEntry();

            }
        }
    }

    /**
     * Unzip the files
     */
    public void unzip() throws IOException
    {
        Log.d("UnZip", "unzipping  to " + mDestinationPath);

        ZipInputStream zin;
        zin = new ZipInputStream(mIS);

        try {

            ZipEntry ze = null;

            while ((ze = zin.getNextEntry()) != null)
            {
                unzipEntry(zin, ze, mDestinationPath);
            }

        }  catch (Exception e) {

            // Any failure ends extraction at the current entry; entries before it stay on disk.
            Log.e("UnZip", "Error while extracting file ", e);
            throw new IOException("Error while extracting file", e);
        }
    }

}
