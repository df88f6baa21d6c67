/*
 * Keeps a content-provider table of the user's filters in step with the backend and with file
 * downloads. Backend sync, batch visibility updates and download-completion handling are all
 * submitted to one single-thread executor, so they run one at a time; the other public methods run
 * on the caller's thread. A download is queued through DownloadManager, and its row is marked
 * LOADING with the download id stored. The system ACTION_DOWNLOAD_COMPLETE broadcast, registered
 * in the constructor, later finds the row by that id, unpacks the zip and marks the row LOADED or
 * resets it to NOT_LOADED. Built-in filters come from a raw JSON resource, and any core filter
 * with id "Post" gets its settings from a second raw resource, with the selected option matched to
 * its parameters.
 */
package com.dalmenix.app.data;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalmenix.app.R;
import com.dalmenix.app.data.entity.FilterDTO;
import com.dalmenix.app.data.entity.UserFilter;
import com.dalmenix.app.data.entity.retrofit.ResponseGetFilterFiles;
import com.dalmenix.app.data.filters.Filter;
import com.dalmenix.app.data.filters.gson.BuildInFilter;
import com.dalmenix.app.data.filters.gson.CoreFilter;
import com.dalmenix.app.data.filters.gson.Option;
import com.dalmenix.app.data.filters.gson.Setting;
import com.dalmenix.app.db.DalmenixContentProvider;
import com.dalmenix.app.net.NetworkManager;
import com.dalmenix.app.utils.FileUtils;
import com.dalmenix.core.LSCoreManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FiltersManager {

    private final static String TAG = FiltersManager.class.getSimpleName();
    private static final boolean DEBUG = false;

    public static final String ACTION_FILTER_DOWNLOAD_SUCCESS = FiltersManager.class.getName()+ ".action.filter_download_success";
    public static final String EXTRA_FILTER_ID_IN_DB = FiltersManager.class.getName() + ".extra.filter_id";

    /**
     * Relative folder written into _filter_path after a successful unpack; the absolute unpack
     * target prefixes it with LSCoreManager.sResourcesPath.
     */
    private static final String FILTERS_UNPACK_PATH = "/filters/";

    private final Context mContext;
    private final NetworkManager mNetworkManager;
    private final ContentResolver mContentResolver;
    private final DownloadManager mDownloadManager;
    private final String mDownloadPathForFilters;
    private final String mStoragePathForFilters;
    /**
     * The only worker thread for background work, so a sync and a download result never update the
     * table at the same moment.
     */
    private ExecutorService mSingleThreadExecutor = Executors.newSingleThreadExecutor();
    private final LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Future of the most recently submitted sync; requestUserFiltersSync uses it to drop new
     * requests while that sync is still queued or running.
     */
    private Future<?> mLastUserFiltersSyncFuture;
    private Gson mGson = new Gson();

    @Inject
    public FiltersManager(Context context,
                          NetworkManager networkManager,
                          ContentResolver contentResolver,
                          @PublicFolder String publicFolder,
                          DownloadManager downloadManager,
                          LocalBroadcastManager localBroadcastManager) {

        mContext = context;
        mNetworkManager = networkManager;
        mContentResolver = contentResolver;
        mDownloadManager = downloadManager;
        // Zip downloads land under the injected public folder, while unpacked files go under the
        // core resources path built on the next line.
        mDownloadPathForFilters = publicFolder + "/downloads/filters";
        mStoragePathForFilters = LSCoreManager.sResourcesPath + FILTERS_UNPACK_PATH;
        mLocalBroadcastManager = localBroadcastManager;
        // The receiver hears every DownloadManager completion on the device, not only the ones
        // this class queued, so processDownloadResult ignores ids that match no row in the table.
        context.registerReceiver(mFileDownloadedReceiver, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * A request made while a sync is pending or running is dropped, not queued. The check is
     * repeated inside the lock so two callers that both see a finished future cannot both submit a
     * sync.
     */
    public void requestUserFiltersSync() {
        if (mLastUserFiltersSyncFuture == null || mLastUserFiltersSyncFuture.isDone()) {
            synchronized (this) {
                if (mLastUserFiltersSyncFuture == null || mLastUserFiltersSyncFuture.isDone()) {
                    mLastUserFiltersSyncFuture = mSingleThreadExecutor.submit(new Runnable() {
                        @Override
                        public void run() {
                            syncMyCollectionWithBackend();
                        }
                    });
                }
            }
        }
    }

    /**
     * With no existing row, inserts one as NOT_LOADED that is hidden from the camera only for
     * TEMP. An existing row gets only the refreshes and type changes below. For example, a
     * FROM_STORE row added again as TEMP keeps its FROM_STORE type. The update is written even
     * when nothing changed.
     */
    public void addFilterToMyCollection(FilterDTO filter, Filter.Type newType) {

        UserFilter userFilter = getUserFilterByFilterId(filter.getFilterId());
        if (userFilter == null) {

            userFilter = UserFilter.fromFilter(filter);
            userFilter.setType(newType);
            userFilter.setStatus(UserFilter.Status.NOT_LOADED);
            userFilter.setVisibleOnCamera(newType != Filter.Type.TEMP);

            mContentResolver.insert(DalmenixContentProvider.USER_FILTERS_URI,
                    userFilter.toContentValues());
            return;
        }

        Filter.Type oldType = userFilter.getType();

        // Adding as TEMP keeps the stored name, description and icon instead of overwriting them.
        if (newType != Filter.Type.TEMP) {
            userFilter.setName(filter.getName());
            userFilter.setDescription(filter.getDescription());
            userFilter.setIconUrl(filter.getIconUrl());
        }

        if (oldType == Filter.Type.TEMP && newType == Filter.Type.FROM_STORE) {
            userFilter.setType(newType);
            userFilter.setVisibleOnCamera(true);
        }

        mContentResolver.update(DalmenixContentProvider.USER_FILTERS_URI,
                userFilter.toContentValues(),
                BaseColumns._ID + " = " + userFilter.getId(),
                null);
    }

    /**
     * Returns false and does nothing when the filter's row is already LOADED or LOADING. The
     * status update matches rows by filter id, so with no row present the download is still
     * queued, but nothing records its id, and the completion handler will not find it.
     */
    public boolean downloadFilter(FilterDTO filter, ResponseGetFilterFiles responseFiles,
                               boolean showNotification) throws IOException {
        boolean downloadStarted = false;
        if (!isFilterDownloaded(filter.getFilterId()) &&
                !isFilterDownloading(filter.getFilterId())) {

            // Throws before anything is queued if an old file cannot be removed or the folder
            // cannot be created.
            File output = createFileForFilter(filter.getFilterId(), filter.getVersion());
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(responseFiles.getDownloadLink()))
                    .setDestinationUri(Uri.fromFile(output))
                    .setVisibleInDownloadsUi(false)
                    .setNotificationVisibility(
                            showNotification ?
                                    DownloadManager.Request.VISIBILITY_VISIBLE :
                                    DownloadManager.Request.VISIBILITY_HIDDEN)
                    .setTitle(filter.getName());

            // The returned id is stored in the row so the completion receiver can map the finished
            // download back to this filter. The response's effects are also saved, with any Post
            // settings filled in first.
            long downloadId = mDownloadManager.enqueue(request);
            updateUserFilterDownloadInfo(filter.getFilterId(), filter.getVersion(), downloadId,
                    UserFilter.Status.LOADING,null, responseFiles.getEffects());
            downloadStarted = true;
        }
        return downloadStarted;
    }

    /**
     * The map goes from filter id to camera visibility. An empty map submits no task. Each entry
     * becomes one update, and all of them are applied as one batch on the executor. The map is
     * read only when the task runs, so changes the caller makes before then are included. A
     * failure is only logged.
     */
    public void updateFiltersVisibility(final HashMap<String, Boolean> filtersLocalVisibility) {
        if (!filtersLocalVisibility.isEmpty()) {
            mSingleThreadExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    ArrayList<ContentProviderOperation> operations = new ArrayList<>(filtersLocalVisibility.size());
                    for (Map.Entry<String, Boolean> entry : filtersLocalVisibility.entrySet()) {
                        ContentProviderOperation.Builder builder = ContentProviderOperation
                                .newUpdate(DalmenixContentProvider.USER_FILTERS_URI)
                                .withSelection("_filter_id = ? ", new String[] {entry.getKey()})
                                .withValue("_is_visible_on_camera",
                                        entry.getValue());
                        operations.add(builder.build());
                    }

                    try {
                        // The authority string must match the one the provider is registered
                        // under; otherwise applyBatch throws and the catch only logs it.
                        mContentResolver.applyBatch("com.dalmenix.app.provider.authority.DalmenixContentProvider", operations);
                    } catch (Exception e) {
                        Log.e(TAG, "Can't update avatars visibility.", e);
                    }
                }
            });
        }
    }

    /**
     * Runs synchronously on the caller's thread, unlike the batch variant above.
     */
    public void updateFilterVisibility(String filterId, boolean visible) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_is_visible_on_camera", visible);
        mContentResolver.update(DalmenixContentProvider.USER_FILTERS_URI, contentValues,
                "_filter_id = ?", new String[] {filterId});
    }

    /**
     * @return User filter by filterId or null if it doesn't exists
     */
    @Nullable
    public UserFilter getUserFilterByFilterId(String filterId) {
        Cursor cur = null;
        try {
            cur = mContentResolver.query(DalmenixContentProvider.USER_FILTERS_URI, null,
                    "_filter_id = ?" ,
                    new String[]{filterId},
                    null);
            // If more than one row has this filter id, only the first in cursor order is returned.
            return cur.moveToFirst() ? UserFilter.fromCursor(cur) : null;
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

    /**
     * @param filterId
     * @return if filter is successfully downloaded
     */
    public boolean isFilterDownloaded(String filterId) {
        Cursor cur = null;
        try {
            cur = mContentResolver.query(DalmenixContentProvider.USER_FILTERS_URI, null,
                    "_filter_id = ? AND _status = ?" ,
                    new String[]{filterId, UserFilter.Status.LOADED.toString()},
                    null);
            // True when at least one row for the id has LOADED status.
            return cur.getCount() > 0;
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }


    public boolean isFilterDownloading(String filterId) {
        Cursor cur = null;
        try {
            cur = mContentResolver.query(DalmenixContentProvider.USER_FILTERS_URI, null,
                    "_filter_id = ? AND _status = ?" ,
                    new String[]{filterId, UserFilter.Status.LOADING.toString()},
                    null);
            // Together with isFilterDownloaded, this keeps downloadFilter from queuing a second
            // download for the same filter.
            return cur.getCount() > 0;
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

    /**
     * This method should be called on a SingleThreadExecutor.
     */
    private void syncMyCollectionWithBackend() {
        // A failed network fetch ends the sync before any read or write of the local table.
        List<FilterDTO> userFiltersFromNetwork;
        try {
            userFiltersFromNetwork = mNetworkManager.getUserFilters();
        } catch (Exception e) {
            Log.e(TAG, "sync user filters with back-end failed", e);
            return;
        }
        // Matched rows are removed from this list below, so afterwards it holds only rows the
        // backend no longer returns.
        List<UserFilter> userFiltersFromDb = getLocalFilters();

        List<UserFilter> newFilters = new ArrayList<>();
        List<UserFilter> updatedFilters = new ArrayList<>();

        // Entries are matched by filter id. Example: network [A, B], local [A FROM_STORE, C
        // FROM_STORE, D BUILT_IN] gives an update for A, an insert for B, C changed to TEMP, and D
        // left untouched.
        for (Iterator<FilterDTO> i = userFiltersFromNetwork.iterator(); i.hasNext(); ) {
            FilterDTO filterFromNetwork = i.next();
            boolean wasUpdated = false;
            if (!userFiltersFromDb.isEmpty()) {
                for (Iterator<UserFilter> j = userFiltersFromDb.iterator(); j.hasNext(); ) {
                    UserFilter filterFromDb = j.next();
                    if (filterFromDb.getFilterId().equals(filterFromNetwork.getFilterId())) {
                        wasUpdated = true;
                        //BuildInFilters shouldn't be updated, skipping
                        if (filterFromDb.getType() == Filter.Type.BUILT_IN) {
                            // Setting wasUpdated and removing the row means a built-in filter is
                            // neither inserted again nor touched by the leftover pass.
                            j.remove();
                            break;
                        }
                        filterFromDb.setName(filterFromNetwork.getName());
                        filterFromDb.setDescription(filterFromNetwork.getDescription());
                        filterFromDb.setIconUrl(filterFromNetwork.getIconUrl());
                        filterFromDb.setVersion(filterFromNetwork.getVersion());
                        filterFromDb.setPurchaseType(filterFromNetwork.getPurchaseType());
                        filterFromDb.setHasSound(filterFromNetwork.hasSound());
                        filterFromDb.setUseWatermark(filterFromNetwork.getUseWatermark());
                        filterFromDb.setHintId(filterFromNetwork.getHintId());

                        // A filter the backend lists again is moved back from TEMP to FROM_STORE
                        // and shown on the camera.
                        if (filterFromDb.getType() == Filter.Type.TEMP) {
                            filterFromDb.setType(Filter.Type.FROM_STORE);
                            filterFromDb.setVisibleOnCamera(true);
                        }
                        updatedFilters.add(filterFromDb);
                        j.remove();
                        break;
                    }
                }
            }

            // Filter ids with no local row become new FROM_STORE rows that are not yet downloaded
            // and are visible on the camera.
            if (!wasUpdated) {
                UserFilter userFilter = UserFilter.fromFilter(filterFromNetwork);
                userFilter.setType(Filter.Type.FROM_STORE);
                userFilter.setStatus(UserFilter.Status.NOT_LOADED);
                userFilter.setVisibleOnCamera(true);
                newFilters.add(userFilter);
            }
            i.remove();
        }

        //the rest of the list is the filters we need to remove from front-side
        //we shouldn't remove well-downloaded 'FROM_STORE' filters from local storage,
        //so we'll just change filter type to 'TEMP'
        for (Iterator<UserFilter> i = userFiltersFromDb.iterator(); i.hasNext(); ) {
            UserFilter f = i.next();
            if (f.getType() == Filter.Type.FROM_STORE) {
                f.setType(Filter.Type.TEMP);
                updatedFilters.add(f);
            }
        }

        // Inserts are queued before updates, and both go in one batch.
        ArrayList<ContentProviderOperation> operations = new ArrayList<>(newFilters.size() + updatedFilters.size());
        for (UserFilter newFilter: newFilters) {
            ContentProviderOperation.Builder builder = ContentProviderOperation
                    .newInsert(DalmenixContentProvider.USER_FILTERS_URI)
                    .withValues(newFilter.toContentValues());
            operations.add(builder.build());
        }

        for (UserFilter updatedFilter: updatedFilters) {
            ContentProviderOperation.Builder builder = ContentProviderOperation
                    .newUpdate(DalmenixContentProvider.USER_FILTERS_URI)
                    .withSelection(BaseColumns._ID + " = " + updatedFilter.getId(), null)
                    .withValues(updatedFilter.toContentValues());
            operations.add(builder.build());
        }

        try {
            mContentResolver.applyBatch("com.dalmenix.app.provider.authority.DalmenixContentProvider", operations);
            // Observers of the filters URI are notified once, and only after the whole batch is
            // applied.
            mContentResolver.notifyChange(DalmenixContentProvider.USER_FILTERS_URI, null);
        } catch (Exception e) {
            Log.e(TAG, "Can't insert or update avatars.", e);
        }
    }

    /**
     * Loads every row of any type, in cursor order. An empty table gives an empty list.
     */
    private List<UserFilter> getLocalFilters() {
        Cursor cur = null;
        List<UserFilter> userFilters = new ArrayList<>();
        try {

            cur = mContentResolver.query(DalmenixContentProvider.USER_FILTERS_URI,
                    null, null, null, null);
            if (cur.moveToFirst()) {
                do {
                    UserFilter filter = UserFilter.fromCursor(cur);
                    userFilters.add(filter);
                } while (cur.moveToNext());
            }

        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return userFilters;
    }

    private BroadcastReceiver mFileDownloadedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0, and only positive ids are handled. Processing is moved
            // off the receiver onto the executor, so it runs one at a time with syncs.
            final long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            if (downloadId > 0) {
                mSingleThreadExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        processDownloadResult(downloadId);
                    }
                });
            }
        }
    };

    /**
     * Validate DownloadManager status code, unpack downloaded files and update local db
     */
    private void processDownloadResult(long downloadId) {
        // Ids that match no row, such as downloads queued by other apps, end here with nothing
        // done.
        UserFilter filter = getUserFilterByDownloadId(downloadId);
        if (filter != null) {
            Cursor cur = null;
            try {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                cur = mDownloadManager.query(query);
                // If DownloadManager no longer has the id, the row is reset. Statuses other than
                // failed or successful, such as pending or paused, leave the row as it is.
                if (cur.moveToFirst()) {
                    if (DownloadManager.STATUS_FAILED ==
                            cur.getInt(cur.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                        int error = cur.getInt(cur.getColumnIndex(DownloadManager.COLUMN_REASON));
                        // Resetting writes version 0, download id 0 and NOT_LOADED. The path and
                        // effects are not included, so those columns keep their old values.
                        updateUserFilterDownloadInfo(filter.getFilterId(), 0, 0, UserFilter.Status.NOT_LOADED,
                                null, null);
                    } else if (DownloadManager.STATUS_SUCCESSFUL ==
                            cur.getInt(cur.getColumnIndex(DownloadManager.COLUMN_STATUS))) {

                        String filePath = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                        // Each filter unpacks into its own folder named after its filter id, under
                        // the core resources filters folder.
                        boolean unpacked = unpackFilter(filePath,
                                mStoragePathForFilters + filter.getFilterId() + File.separator);

                        if (unpacked) {
                            // On success the download id is cleared to 0, and the stored path is
                            // relative; for id "abc" it is "/filters/abc". The broadcast carries
                            // the row's _ID, not the filter id.
                            updateUserFilterDownloadInfo(filter.getFilterId(),
                                    filter.getDownloadVersion(),
                                    0,
                                    UserFilter.Status.LOADED,
                                    FILTERS_UNPACK_PATH + filter.getFilterId(),
                                    null);

                            notifyFilterDownloadSuccess(filter.getId());
                        } else {
                            updateUserFilterDownloadInfo(filter.getFilterId(), 0,
                                    0, UserFilter.Status.NOT_LOADED, null, null);
                        }
                    }
                } else {
                    updateUserFilterDownloadInfo(filter.getFilterId(), 0,
                            0, UserFilter.Status.NOT_LOADED, null, null);
                }

            } finally {
                if (cur != null) {
                    cur.close();
                }
            }
        }
    }

    private void notifyFilterDownloadSuccess(long id) {
        // Sent through LocalBroadcastManager, so only receivers registered in this process get it.
        Intent intent = new Intent(ACTION_FILTER_DOWNLOAD_SUCCESS);
        intent.putExtra(EXTRA_FILTER_ID_IN_DB, id);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    /**
     * @return User filter by downloadId or null if it doesn't exists
     */
    @Nullable
    private UserFilter getUserFilterByDownloadId(long downloadId) {
        Cursor cur = null;
        try {
            // The download id is a long placed straight into the selection; the first matching row
            // wins.
            cur = mContentResolver.query(DalmenixContentProvider.USER_FILTERS_URI,
                    null,
                    "_download_id = " + downloadId ,
                    null,
                    null);
            return cur.moveToFirst() ? UserFilter.fromCursor(cur) : null;
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

    /**
     * Version, download id and status are always written. Effects and path are written only when
     * non-null, so passing null keeps the stored values. Post effects are changed in place before
     * being serialized to JSON.
     */
    private void updateUserFilterDownloadInfo(String filterId, int version, long downloadId,
                                              UserFilter.Status status, String filterPath,
                                              List<CoreFilter> effects) {
        ContentValues cv = new ContentValues();
        cv.put("_downloaded_version", version);
        cv.put("_download_id", downloadId);
        cv.put("_status", status.toString());

        if (effects != null) {
            addPostParamsIfNeeded(effects);
            cv.put("_effects", mGson.toJson(effects));
        }

        if (filterPath != null) {
            cv.put("_filter_path", filterPath);
        }

        mContentResolver.update(DalmenixContentProvider.USER_FILTERS_URI, cv,
                "_filter_id = ?", new String[]{filterId});
    }

    private File createFileForFilter(String filterId, int version) throws IOException {
        // For id "abc" and version 3 the file is "<publicFolder>/downloads/filters/abc_v3.looks".
        // Any existing file with that name is deleted first so the download starts from an empty
        // destination.
        File output = new File(mDownloadPathForFilters, filterId + "_v" + version + ".looks");
        if (output.exists() && !output.delete()) {
            throw new IOException("Can't remove file");
        }
        File outputFolder = output.getParentFile();
        if (!outputFolder.exists() && !outputFolder.mkdirs()) {
            throw new IOException("Can't create folder for downloads");
        }
        return output;
    }

    /**
     * Returns true only after every entry has been read; the zip is then deleted. An IOException
     * returns false and leaves the zip and any files already written in place.
     */
    private boolean unpackFilter(String inputZipFile, String outputFolder) {

        new File(outputFolder).mkdirs();
        ZipInputStream zis = null;
        FileOutputStream fout = null;
        try{
            InputStream is = new FileInputStream(inputZipFile);
            zis = new ZipInputStream(new BufferedInputStream(is));

            ZipEntry ze;
            byte[] buffer = new byte[1024];
            int count;
            // The trailing separator stops a sibling folder such as ".../abc2" from passing the
            // prefix check meant for ".../abc".
            String outputFolderPath = new File(outputFolder).getCanonicalPath() + File.separator;

            while ((ze = zis.getNextEntry()) != null)
            {
                String filename = ze.getName();
                // skip entries that would be written outside of the output folder
                if (!new File(outputFolder + filename).getCanonicalPath().startsWith(outputFolderPath)) {
                    zis.closeEntry();
                    continue;
                }
                if (ze.isDirectory()) {

                    File folder = new File(outputFolder + filename);
                    folder.mkdirs();
                    continue;
                }
                // One stream is opened per entry and closed right after copying; the finally block
                // closes the current one if copying throws.
                fout = new FileOutputStream(outputFolder + filename);
                while ((count = zis.read(buffer)) != -1)
                {
                    fout.write(buffer, 0, count);
                }
                fout.close();
                zis.closeEntry();
            }

            zis.close();
            new File(inputZipFile).delete();
            return true;

        }catch(IOException e) {
            Log.e(TAG, "Can't unpack filter files.", e);
        } finally {
            FileUtils.closeQuietly(fout);
            FileUtils.closeQuietly(zis);
        }
        return false;
    }

    /**
     * Read {@link com.dalmenix.app.R.raw.filters} and returns result list of BuildInFilters
     * read from file.
     */
    public List<BuildInFilter> getBuildInFilters() {
        Resources res = mContext.getResources();
        InputStream inputStream = res.openRawResource(R.raw.filters);
        List<BuildInFilter> filters;
        try {
            filters = mGson.fromJson(new InputStreamReader(inputStream),
                    new TypeToken<List<BuildInFilter>>(){}.getType());
        } finally {
            FileUtils.closeQuietly(inputStream);
        }

        // The post resource is parsed again for each built-in filter, so different filters never
        // share a Setting. All Post core filters inside the same filter share that one Setting
        // object.
        for (BuildInFilter filter : filters) {

            List<Setting> postParams = Collections.singletonList(getPostSettings());

            for (CoreFilter coreFilter : filter.getCoreFilters()) {
                if ("Post".equals(coreFilter.getId())) {
                    coreFilter.setSettings(postParams);
                    selectPostFilters(coreFilter);
                }
            }
        }
        return filters;
    }

    /**
     * Parses a single Setting object from the raw post resource. Each call returns a new object,
     * so callers can change its selected index without affecting each other.
     */
    private Setting getPostSettings() {
        Resources res = mContext.getResources();
        InputStream inputStream = res.openRawResource(R.raw.post);
        try {
            return mGson.fromJson(new InputStreamReader(inputStream),
                    new TypeToken<Setting>(){}.getType());
        } finally {
            FileUtils.closeQuietly(inputStream);
        }
    }

    /**
     * All BUILT_IN rows are deleted, then fresh ones are bulk-inserted from the raw resource. The
     * delete and the insert are two separate provider calls.
     */
    public void addBuildInFilters() {
        List<BuildInFilter> buildInFilters = getBuildInFilters();
        ContentValues[] contentValuesArray = new ContentValues[buildInFilters.size()];

        for(int i = 0; i < buildInFilters.size(); i++){
            contentValuesArray[i] = UserFilter.fromBuildInFilter(buildInFilters.get(i)).toContentValues();
        }

        ContentResolver resolver = mContext.getContentResolver();
        resolver.delete(DalmenixContentProvider.USER_FILTERS_URI, "_type = ?",
                new String[]{Filter.Type.BUILT_IN.toString()});
        resolver.bulkInsert(DalmenixContentProvider.USER_FILTERS_URI, contentValuesArray);
    }

    /**
     * Unlike getBuildInFilters, this parses a new post Setting for every Post effect.
     */
    private void addPostParamsIfNeeded(List<CoreFilter> effects) {
        for (int i = 0; i < effects.size(); i++) {
            CoreFilter coreFilter = effects.get(i);
            if ("Post".equals(coreFilter.getId())) {
                coreFilter.setSettings(Collections.singletonList(getPostSettings()));
                selectPostFilters(coreFilter);
            }
        }
    }

    /**
     * For each setting whose name is a key in the core filter's parameters, selects the option
     * whose value equals that parameter. For example, with parameter mode="soft" and options
     * [hard, soft], the index becomes 1. If several options match, the last one wins. If none
     * match, the index is left unchanged.
     */
    private void selectPostFilters(CoreFilter coreFilter) {
        Map<String, String> parameters = coreFilter.getParameters();
        List<Setting> settings = coreFilter.getSettings();
        for (int j = 0; j < settings.size(); j++) {
            Setting setting = settings.get(j);
            String name = setting.getName();
            if (parameters.containsKey(name)) {
                String paramValue = parameters.get(name);
                List<Option> options = setting.getOptions();
                for (int k = 0; k < options.size(); k++) {
                    Option option = options.get(k);
                    if (option.getValue().equals(paramValue)) {
                        setting.setSelectedIndex(k);
                    }
                }
            }
        }
    }
}
