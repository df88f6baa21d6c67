/*
 * Decides whether the bundled asset archive must be extracted, then extracts it entry by entry and
 * records a version so later runs can skip the work. The decision checks three things in order:
 * whether the resource folder exists, whether it is a writable plain file, and whether the stored
 * assets version equals the one hardcoded here. isResourcesUpToDate runs the same checks without
 * extracting.
 */
package com.dalmenix.app.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.util.Log;

import com.dalmenix.app.utils.FileUtils;
import com.dalmenix.core.LSCoreManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts DalmenixAssets.zip into LSCoreManager.sResourcesPath off the main thread. It then
 * registers built-in filters and reports success to the callback on the main thread.
 */
public class AssetsUnpackTask extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = AssetsUnpackTask.class.getName();

    private final AssetManager mAssets;
    private final ResultCallback mCallback;
    DalmenixPreferences mPrefs;
    FiltersManager mFiltersManager;



    /**
     * When true, every run re-extracts regardless of the stored version.
     */
    private static final boolean SUPER_DEV_MODE = false; // should be FALSE if APK will be published!!!

    /**
     * Invoked once on the main thread from onPostExecute with the background result.
     */
    public interface ResultCallback {
        void onComplete(boolean success);
    }

    public AssetsUnpackTask(Context context, DalmenixPreferences preferences, FiltersManager filtersManager, ResultCallback callback) {
        mAssets = context.getAssets();
        mCallback = callback;
        mPrefs = preferences;
        mFiltersManager = filtersManager;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Any exception becomes false; filters are registered only when unpacking did not throw.
        try {
            unpackInternal();
            mFiltersManager.addBuildInFilters();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        mCallback.onComplete(success);
    }


    private void unpackInternal() throws IOException {
        File assetsDir = new File(LSCoreManager.sResourcesPath);
        // Opened before the checks so that each branch disposes of it: extraction closes it
        // through the zip stream, and the up-to-date branch closes it directly.
        InputStream is = mAssets.open("DalmenixAssets.zip");
        if(!isResourcesExist()){
            assetsDir.mkdirs();
            unpackZip(LSCoreManager.sResourcesPath, is);
        } else if (!assetsDir.isDirectory() && assetsDir.canWrite()){
            assetsDir.delete();
            assetsDir.mkdirs();
            unpackZip(LSCoreManager.sResourcesPath, is);
        } else if(shouldUpdateResources() || SUPER_DEV_MODE){
            assetsDir.delete();
            assetsDir.mkdirs();
            unpackZip(LSCoreManager.sResourcesPath, is);
        } else {
            Log.d(TAG,"All resources is up to date.");
            is.close();
        }


    }

    private void saveVersion() {
        // Runs only after every entry is written, so an interrupted unpack leaves the previous
        // value and the next run retries.
        mPrefs.setAssetsVersion("237");
    }

    private boolean shouldUpdateResources() {
        return !"237".equals(mPrefs.getAssetsVersion());
    }

    private boolean isResourcesExist() {
        return new File(LSCoreManager.sResourcesPath).exists();
    }

    private void unpackZip(String path, InputStream is) throws IOException
    {
        Log.d(TAG,"Start unpacking resources to: "+path );
        String filename;
        ZipInputStream zis = null;
        ZipEntry ze = null;
        // Entries are copied in chunks of up to 1024 bytes.
        byte[] buffer = new byte[1024];
        int count;

        try
        {
            zis = new ZipInputStream(new BufferedInputStream(is));
            while ((ze = zis.getNextEntry()) != null)
            {

                filename = ze.getName();
                final String LOG_TAG = TAG;
                Log.d(LOG_TAG,"Unpacking: "+ze.getName());


                // Strips the archive prefix. "DalmenixAssets/Resources/a/b.png" becomes path +
                // "/a/b.png", so the leftover slash serves as the separator. Entries outside that
                // prefix keep their full name under path.
                String newFilename = filename.replaceFirst("DalmenixAssets/Resources", "");
                if (ze.isDirectory())
                {
                    File directory = new File(path + newFilename);
                    // mkdirs also returns false when the directory already exists, so failure is
                    // only logged.
                    if (!directory.mkdirs()){
                        Log.d(LOG_TAG, "Directory: " + directory.getName() +" can't be made");
                    }
                    continue;
                }

                // Needs the parent directory to exist, either from an earlier directory entry or
                // from the folder made in unpackInternal. Otherwise the resulting
                // FileNotFoundException aborts the whole unpack.
                FileOutputStream fout = new FileOutputStream(path + newFilename);

                try {
                    while ((count = zis.read(buffer)) != -1)
                    {
                        fout.write(buffer, 0, count);
                    }
                } finally {
                    fout.close();
                }
                zis.closeEntry();

            }

            zis.close();
            saveVersion();
        }
        catch(IOException e)
        {
            // The entry name is empty if no entry was reached. Rethrowing makes doInBackground
            // return false and skips saveVersion.
            Log.e(TAG, "Can't not unzip to path: "+path+" with file: " + ((ze != null)? ze.getName(): ""), e);
            FileUtils.closeQuietly(zis);
            throw  e;
        }
    }

    /**
     * True only when the folder exists, is not a writable plain file, the version matches and dev
     * mode is off. Otherwise it prepares the folder the way unpackInternal does but writes no
     * files and no version, so an unpack is still needed.
     */
    public boolean isResourcesUpToDate() {
        boolean isResourcesUpToDate = false;
        File assetsDir = new File(LSCoreManager.sResourcesPath);
        if(!isResourcesExist()){
            assetsDir.mkdirs();
        } else if (!assetsDir.isDirectory() && assetsDir.canWrite()){
            assetsDir.delete();
            assetsDir.mkdirs();
        } else if(shouldUpdateResources() || SUPER_DEV_MODE){
            assetsDir.delete();
            assetsDir.mkdirs();
        } else {
            Log.d(TAG,"All resources is up to date.");
            isResourcesUpToDate = true;
        }
        return isResourcesUpToDate;
    }
}
