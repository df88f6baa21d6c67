/*
 * Exercises the filter store screens, a filter's download and its arrival on the camera, with
 * Robolectric and the shared `backend` object. Screens are built by hand from the intents their
 * predecessors start, background results are awaited by polling with waitUntil, and main-looper
 * time is advanced in frame() steps so lists lay out their rows. Android's DownloadManager is
 * replaced by the nested PlayedDownloadManager shadow, while completeDownload plays the system's
 * side by fetching the file and broadcasting completion. The camera's filter strip is read through
 * cameraStrip, which calls the camera renderer's surface callbacks itself so the strip fills.
 * Tests that need a user first log in a fresh number with login().
 */
package com.dalmenix.app.ui.activity.filterstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmenix.app.AppTestBase;
import com.dalmenix.app.R;
import com.dalmenix.app.data.FiltersData;
import com.dalmenix.app.data.entity.FilterDTO;
import com.dalmenix.app.data.entity.FilterStoreCategory;
import com.dalmenix.app.data.entity.UserFilter;
import com.dalmenix.app.data.filters.Filter;
import com.dalmenix.app.db.DalmenixContentProvider;
import com.dalmenix.app.ui.activity.CameraActivity;
import com.dalmenix.app.ui.adapter.filterstore.EffectsStoreFiltersAdapter;
import com.dalmenix.app.ui.adapter.filterstore.UserFiltersAdapter;
import com.dalmenix.app.ui.widget.BannerView;
import com.dalmenix.core.LSCoreManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The filter store as the camera and the store screens open each other, against the
 * backend stand-in. The host's DownloadManager is played by the test.
 */
@Config(shadows = FilterStoreTest.PlayedDownloadManager.class)
public class FilterStoreTest extends AppTestBase {

    /**
     * Counter for fresh login numbers and stale tokens; static, so it keeps counting across the
     * tests of one run, and started at nanoTime modulo 5000 so values differ between runs.
     */
    private static final AtomicInteger NEXT_NUMBER = new AtomicInteger((int) (System.nanoTime() % 5000));

    @Before
    public void setUp() {
        // A front-facing camera at index 0, so the tests that open CameraActivity find a camera to
        // use.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        // As the start screen does after unpacking the engine's assets.
        component().filtersManager().addBuildInFilters();
    }

    @Test
    public void indexShowsCollectionsAndViewAllAndCategoriesOpenTheirGrids() throws Exception {
        StoreIndexActivity store = Robolectric.buildActivity(StoreIndexActivity.class).setup().get();
        waitForContent(store, R.id.rv_avatars);
        // Texts of every visible TextView on the screen, used to look for collection and filter
        // names.
        List<String> shown = texts(store);
        assertTrue(shown.toString(), shown.contains("New"));
        assertTrue(shown.toString(), shown.contains("Confetti"));

        // "View all" of the first collection opens its grid.
        findById(store.findViewById(R.id.rv_avatars), R.id.tv_view_all).performClick();
        // open checks that the started intent targets the grid screen before building it.
        FiltersInCategoryActivity collection = open(FiltersInCategoryActivity.class, nextStarted(store));
        waitForContent(collection, R.id.rc_filters);
        // The grid's title is the collection's name.
        assertEquals("New", collection.getActionBar().getTitle().toString());
        assertTrue(texts(collection).containsAll(listOf("Confetti", "Neon Mask", "Retro TV")));

        // The categories, with "all" first; a category opens its own grid.
        shadowOf(store).clickMenuItem(R.id.action_categories);
        CategoriesActivity categories = open(CategoriesActivity.class, nextStarted(store));
        waitForContent(categories, R.id.rv_categories);
        List<String> names = texts(categories);
        // The first row is the all-categories entry, ahead of the backend's categories.
        assertEquals(categories.getString(R.string.ALL_CATEGORIES), names.get(0));
        assertTrue(names.containsAll(listOf("Funny", "Scary", "Retro")));
        // Tapping the row that shows "Scary" opens that category's grid.
        rowWithText(categories.findViewById(R.id.rv_categories), "Scary").performClick();
        FiltersInCategoryActivity scary = open(FiltersInCategoryActivity.class, nextStarted(categories));
        waitForContent(scary, R.id.rc_filters);
        List<String> grid = texts(scary);
        assertTrue(grid.containsAll(listOf("Vampire", "Neon Mask")));
        // "Pirate" must be missing from the Scary grid, so the grid is filtered by its category
        // rather than listing every filter.
        assertFalse(grid.contains("Pirate"));
    }

    @Test
    public void getDownloadsTheFilterWhichThenOpensSelectedOnTheCamera() throws Exception {
        // GET needs a logged-in user, so one is logged in first.
        login();
        StoreIndexActivity store = Robolectric.buildActivity(StoreIndexActivity.class).setup().get();
        waitForContent(store, R.id.rv_avatars);
        rowWithText(store.findViewById(R.id.rv_avatars), "Confetti").performClick();
        Intent detailsIntent = nextStarted(store);
        FilterDetailsActivity details = open(FilterDetailsActivity.class, detailsIntent);
        TextView action = (TextView) details.findViewById(R.id.tv_action);
        // A filter not yet in the user's collection offers GET.
        assertEquals(details.getString(R.string.GET), action.getText().toString());

        action.performClick();
        // GET closes the details screen once its request is made.
        waitUntilFinishing(details);
        assertEquals(details.getString(R.string.AVATAR_DOWNLOADING_WAS_STARTED), ShadowToast.getTextOfLatestToast());
        // The filter is now in the user's collection on the backend and stored locally as a store
        // filter still loading.
        assertTrue(ids(component().networkManager().getUserFilters()).contains("confetti"));
        UserFilter row = component().filtersManager().getUserFilterByFilterId("confetti");
        assertEquals(UserFilter.Status.LOADING, row.getStatus());
        assertEquals(Filter.Type.FROM_STORE, row.getType());

        // Plays the system's part: fetch the file to its destination and broadcast completion,
        // which starts the app's handling of the download.
        completeDownload(row.getDownloadId());
        waitUntil("the filter loaded", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return component().filtersManager().isFilterDownloaded("confetti");
            }
        });
        row = component().filtersManager().getUserFilterByFilterId("confetti");
        // The files are unpacked under LSCoreManager.sResourcesPath plus this relative path, and
        // that directory must not be empty.
        assertEquals("/filters/confetti", row.getFilesPath());
        String[] unpacked = new File(LSCoreManager.sResourcesPath + row.getFilesPath()).list();
        assertTrue(unpacked != null && unpacked.length > 0);

        // Opened again, the details offer OPEN, which takes the filter to the camera.
        details = open(FilterDetailsActivity.class, detailsIntent);
        action = (TextView) details.findViewById(R.id.tv_action);
        // Once downloaded, the same filter offers OPEN instead of GET.
        assertEquals(details.getString(R.string.OPEN), action.getText().toString());
        action.performClick();
        Intent cameraIntent = nextStarted(details);
        assertEquals(CameraActivity.class.getName(), cameraIntent.getComponent().getClassName());

        // The camera opened from OPEN must have this filter as the strip's last filter.
        FiltersData strip = cameraStrip(cameraIntent);
        assertEquals("confetti", strip.getLastFilter().getFilterId());
    }

    @Test
    public void myFiltersSyncsTheCollectionAndATapHidesAFilterFromTheCamera() throws Exception {
        login();
        // Adds vampire to the collection on the backend only, so no local row holds it yet;
        // toBlocking().single() waits for the reply.
        component().networkManager().putFilterToUserFilters(filter("vampire")).toBlocking().single();
        // A loaded store filter that this user's collection on the backend does not hold.
        UserFilter dropped = UserFilter.fromBuildInFilter(component().filtersManager().getBuildInFilters().get(3));
        // A built-in filter, the one at index 3, relabelled as the store filter retro_tv, so it
        // looks loaded locally while the backend collection lacks it.
        dropped.setFilterId("retro_tv");
        dropped.setType(Filter.Type.FROM_STORE);
        // Written straight through the content provider, as a row the grid reads.
        app().getContentResolver().insert(DalmenixContentProvider.USER_FILTERS_URI, dropped.toContentValues());

        // The sync's reply waits until the grid shows the stored filters: a sync that writes
        // before the loader listens to its cursor never reaches the grid.
        backend.hold("GET /store/me/avatars");
        // The controller is kept so the screen can be paused later.
        ActivityController<UserFiltersActivity> controller =
                Robolectric.buildActivity(UserFiltersActivity.class).setup();
        final UserFiltersActivity myFilters = controller.get();
        final RecyclerView grid = (RecyclerView) myFilters.findViewById(R.id.rc_filters);
        waitUntil("the stored filters", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Stored rows shown before the sync: retro_tv present, vampire not yet, since the
                // sync's reply is still held.
                return position(grid, "retro_tv") >= 0 && position(grid, "vampire") < 0;
            }
        });
        // Lets the held reply through, so the sync writes its rows.
        backend.release();
        // The provider announces each row of the sync's batch, so the grid can show the new
        // filter before the dropped one is updated.
        waitUntil("the synced filters", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return position(grid, "vampire") >= 0 && position(grid, "retro_tv") < 0;
            }
        });
        // The synced filter arrives as NOT_LOADED: in the collection but not downloaded.
        assertEquals(UserFilter.Status.NOT_LOADED, adapter(grid).getItem(position(grid, "vampire")).getStatus());
        // The sync keeps the dropped filter's files but takes it off the grid and the camera.
        assertEquals(Filter.Type.TEMP, component().filtersManager().getUserFilterByFilterId("retro_tv").getType());
        // A camera opened now shows the built-in angry filter and not retro_tv, which the sync
        // turned TEMP.
        List<String> before = cameraIds(cameraStrip(new Intent(app(), CameraActivity.class)));
        assertTrue(before.contains("angry"));
        assertFalse(before.contains("retro_tv"));

        // A loaded filter toggles off; the change is saved when the screen pauses.
        int angry = position(grid, "angry");
        // Scrolling and a frame make sure the row is laid out, since
        // findViewHolderForAdapterPosition returns null for rows without a view.
        grid.scrollToPosition(angry);
        frame();
        // The tap toggles the loaded filter off, seen as the row no longer being selected.
        grid.findViewHolderForAdapterPosition(angry).itemView.performClick();
        frame();
        assertFalse(grid.findViewHolderForAdapterPosition(angry).itemView.isSelected());
        // Pausing saves the toggle; the save finishes off the main thread, so its result is
        // polled.
        controller.pause();
        waitUntil("the visibility saved", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !component().filtersManager().getUserFilterByFilterId("angry").isVisibleOnCamera();
            }
        });

        // A fresh camera reads the saved visibility: angry is gone, skull is still there, and
        // vampire, never downloaded, is absent.
        List<String> onCamera = cameraIds(cameraStrip(new Intent(app(), CameraActivity.class)));
        assertFalse(onCamera.contains("angry"));
        assertTrue(onCamera.contains("skull"));
        assertFalse(onCamera.contains("vampire"));
    }

    @Test
    public void effectsStoreShowsTheFiltersUnderABannerRowAndAFilterBannerOpensItsDetails() throws Exception {
        // Android starts the flat store from the camera's strip.
        EffectsStoreActivity store = Robolectric.buildActivity(EffectsStoreActivity.class).setup().get();
        waitForContent(store, R.id.rc_filters);
        final RecyclerView grid = (RecyclerView) store.findViewById(R.id.rc_filters);
        waitUntil("the banners", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The banner row comes after the filters; the wait ends once position 0 holds the
                // banner view type.
                return grid.getAdapter().getItemViewType(0) == EffectsStoreFiltersAdapter.ITEM_VIEW_TYPE_BANNER;
            }
        });
        frame();
        // Seven items, the banner row at position 0 counted in.
        assertEquals(7, grid.getAdapter().getItemCount());
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        // The banner row spans the whole width, while each filter takes one span.
        assertEquals(layout.getSpanCount(), layout.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, layout.getSpanSizeLookup().getSpanSize(1));
        assertTrue(texts(store).containsAll(listOf("Pirate", "Cat Ears", "Neon Mask")));

        // The first banner names a filter by id: its details load that filter.
        BannerView banner = (BannerView) findById(grid, R.id.banner_view);
        // The first banner names the filter "pirate"; its click starts the details with that id in
        // an extra.
        banner.performClick();
        Intent intent = nextStarted(store);
        // The extra's key is the details class name followed by ".extras.filter.id".
        assertEquals("pirate", intent.getStringExtra(FilterDetailsActivity.class.getName() + ".extras.filter.id"));
        final FilterDetailsActivity details = open(FilterDetailsActivity.class, intent);
        waitUntil("the filter by id", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the description shows the store download text, i.e. the filter
                // fetched by id is on screen.
                return details.getString(R.string.STORE_DOWNLOAD_DESCRIPTION).equals(
                        ((TextView) details.findViewById(R.id.tv_filter_description)).getText().toString());
            }
        });
        assertEquals("Pirate", ((TextView) details.findViewById(R.id.tv_filter_name)).getText().toString());
        assertEquals(details.getString(R.string.GET), ((TextView) details.findViewById(R.id.tv_action)).getText().toString());

        // The banners rotate: the next one opens its page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BannerView.BANNER_SHOW_TIME + 2 * BannerView.ANIMATION_DURATION));
        // After the show time plus two animation durations the next banner is shown; its click
        // opens its page as ACTION_VIEW on the backend's URL.
        banner.performClick();
        intent = nextStarted(store);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(backend.getBaseUrl() + "/store/page/2", intent.getDataString());
    }

    @Test
    public void effectsStoreKeepsItsFiltersWhenTheBannersFailAfterThem() throws Exception {
        // The banners request is held, so the filters reach the screen first.
        backend.hold("GET /store/banners");
        EffectsStoreActivity store = Robolectric.buildActivity(EffectsStoreActivity.class).setup().get();
        waitForContent(store, R.id.rc_filters);
        backend.refuse();
        awaitWorkers();
        idle();
        // With only the banners failing, the error view stays hidden and the filters remain
        // visible.
        assertEquals(View.GONE, store.findViewById(R.id.errorView).getVisibility());
        assertEquals(View.VISIBLE, store.findViewById(R.id.rc_filters).getVisibility());
    }

    @Test
    public void storeScreensShowAnErrorWhileTheBackendFailsAndRetryReloads() throws Exception {
        // A session the backend no longer knows: every store call is answered as an error.
        component().preferences().setUserAuthToken("stale-" + NEXT_NUMBER.incrementAndGet());
        // A category built by hand for the grid screen's extra, in place of one the categories
        // screen would pass.
        FilterStoreCategory all = new FilterStoreCategory();
        all.setId(-10101);
        all.setName("All");
        // Four store screens opened at once under the stale token; each must end with its error
        // view shown and its loading view hidden.
        List<Activity> screens = new ArrayList<>();
        screens.add(Robolectric.buildActivity(StoreIndexActivity.class).setup().get());
        screens.add(Robolectric.buildActivity(CategoriesActivity.class).setup().get());
        screens.add(Robolectric.buildActivity(FiltersInCategoryActivity.class, new Intent(app(), FiltersInCategoryActivity.class)
                .putExtra(FiltersInCategoryActivity.class.getName() + ".extras.category", all)).setup().get());
        screens.add(Robolectric.buildActivity(EffectsStoreActivity.class).setup().get());
        for (final Activity screen : screens) {
            waitUntil("the error of " + screen.getClass().getSimpleName(), 10000, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return screen.findViewById(R.id.errorView).getVisibility() == View.VISIBLE;
                }
            });
            assertEquals(View.GONE, screen.findViewById(R.id.loadView).getVisibility());
        }
        // The details screen signals failure differently: RETRY on its action and the
        // loading-failed text.
        final FilterDetailsActivity details = Robolectric.buildActivity(FilterDetailsActivity.class,
                new Intent(app(), FilterDetailsActivity.class)
                        .putExtra(FilterDetailsActivity.class.getName() + ".extras.filter.id", "vampire")).setup().get();
        final TextView action = (TextView) details.findViewById(R.id.tv_action);
        waitUntil("the details' failure", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return action.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(details.getString(R.string.RETRY), action.getText().toString());
        assertEquals(View.VISIBLE, details.findViewById(R.id.tv_filter_loading_failed).getVisibility());

        // Logged out, the backend answers again: retry loads each screen.
        component().preferences().setUserAuthToken(null);
        // Content ids in the order of screens: index, categories, category grid and effects store,
        // the last two sharing rc_filters.
        int[] contents = {R.id.rv_avatars, R.id.rv_categories, R.id.rc_filters, R.id.rc_filters};
        for (int i = 0; i < screens.size(); i++) {
            // Each screen's retry button must reload it now that the backend answers.
            screens.get(i).findViewById(R.id.btn_error_retry).performClick();
            waitForContent(screens.get(i), contents[i]);
        }
        assertTrue(texts(screens.get(1)).contains("Scary"));
        assertTrue(texts(screens.get(3)).contains("Vampire"));
        // The effects store's banners failed too, and its retry asks for them again.
        final RecyclerView effects = (RecyclerView) screens.get(3).findViewById(R.id.rc_filters);
        // The effects store's banner row must return after its retry too.
        waitUntil("the effects store's banners", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return effects.getAdapter().getItemViewType(0) == EffectsStoreFiltersAdapter.ITEM_VIEW_TYPE_BANNER;
            }
        });
        // RETRY on the details loads the filter, after which the action reads GET.
        action.performClick();
        waitUntil("the details loaded", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return details.getString(R.string.GET).equals(action.getText().toString());
            }
        });
        assertEquals("Vampire", ((TextView) details.findViewById(R.id.tv_filter_name)).getText().toString());
        // The failure text is made INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, details.findViewById(R.id.tv_filter_loading_failed).getVisibility());
    }

    @Test
    public void aRefusedAddToTheCollectionIsToastedOnceAsSuch() throws Exception {
        login();
        StoreIndexActivity store = Robolectric.buildActivity(StoreIndexActivity.class).setup().get();
        waitForContent(store, R.id.rv_avatars);
        rowWithText(store.findViewById(R.id.rv_avatars), "Confetti").performClick();
        FilterDetailsActivity details = open(FilterDetailsActivity.class, nextStarted(store));
        // The backend no longer knows the session, so it refuses the filter.
        component().preferences().setUserAuthToken("stale-" + NEXT_NUMBER.incrementAndGet());

        // GET under the stale token: the screen still closes.
        details.findViewById(R.id.tv_action).performClick();
        waitUntilFinishing(details);
        // Exactly one toast, so the refusal is reported once and the download-started toast is not
        // shown.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(details.getString(R.string.CANNOT_PUT_AVATAR_TO_MY_COLLECTION), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedDownloadOffersTheFilterForDownloadAgain() throws Exception {
        login();
        EffectsStoreActivity store = Robolectric.buildActivity(EffectsStoreActivity.class).setup().get();
        waitForContent(store, R.id.rc_filters);
        rowWithText(store.findViewById(R.id.rc_filters), "Cat Ears").performClick();
        Intent detailsIntent = nextStarted(store);
        FilterDetailsActivity details = open(FilterDetailsActivity.class, detailsIntent);
        details.findViewById(R.id.tv_action).performClick();
        waitUntilFinishing(details);
        // The download id is kept so that this very request can be failed.
        long failed = component().filtersManager().getUserFilterByFilterId("cat_ears").getDownloadId();

        // The host gives up on the download.
        shadowOf(shadowOf(component().downloadManager()).getRequest(failed)).setStatus(DownloadManager.STATUS_FAILED);
        // Completion broadcast for a request marked FAILED, as the system sends when it gives up.
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, failed));
        waitUntil("the download failed", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The failed filter falls back to NOT_LOADED.
                return component().filtersManager().getUserFilterByFilterId("cat_ears").getStatus()
                        == UserFilter.Status.NOT_LOADED;
            }
        });

        // The details offer the download again, which then completes.
        details = open(FilterDetailsActivity.class, detailsIntent);
        TextView action = (TextView) details.findViewById(R.id.tv_action);
        // The details offer GET again.
        assertEquals(details.getString(R.string.GET), action.getText().toString());
        action.performClick();
        waitUntilFinishing(details);
        long again = component().filtersManager().getUserFilterByFilterId("cat_ears").getDownloadId();
        // A new request, with a positive id other than the failed one.
        assertTrue(again != failed && again > 0);
        completeDownload(again);
        waitUntil("the filter loaded", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return component().filtersManager().isFilterDownloaded("cat_ears");
            }
        });
    }

    // ---------------------------------------------------------------------------------------------

    /**
     * Android's DownloadManager as far as the app reads it: Robolectric's keeps the requests and
     * their status; ids start at 1 and the row also names the local file, as on Android for apps
     * of this target.
     */
    @Implements(DownloadManager.class)
    public static class PlayedDownloadManager extends ShadowDownloadManager {
        /**
         * Robolectric hands out ids from 0; when it does, that request is dropped and enqueued
         * again, so the ids the app sees start at 1 as Android's row ids do.
         */
        @Override
        @Implementation
        protected long enqueue(DownloadManager.Request request) {
            // Android's download ids are row ids, from 1; Robolectric's count from 0.
            long id = super.enqueue(request);
            // Only the id 0 is replaced; every later id is kept as given.
            if (id == 0) {
                remove(0);
                id = super.enqueue(request);
            }
            return id;
        }

        @Override
        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            // Rows are copied into a cursor with the five columns the app reads; the reason is
            // always 0 and the local filename is the path part of the local URI.
            Cursor requests = super.query(query);
            MatrixCursor rows = new MatrixCursor(new String[] {DownloadManager.COLUMN_ID,
                    DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_REASON,
                    DownloadManager.COLUMN_LOCAL_URI, DownloadManager.COLUMN_LOCAL_FILENAME});
            while (requests.moveToNext()) {
                String localUri = requests.getString(requests.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                rows.addRow(new Object[] {
                        requests.getLong(requests.getColumnIndex(DownloadManager.COLUMN_ID)),
                        requests.getInt(requests.getColumnIndex(DownloadManager.COLUMN_STATUS)), 0,
                        localUri, Uri.parse(localUri).getPath()});
            }
            // Robolectric's cursor is closed once copied; the caller gets and closes the
            // MatrixCursor.
            requests.close();
            return rows;
        }
    }

    /** The host's part: fetch the requested URL to the requested file, then tell the app. */
    private static void completeDownload(long downloadId) throws Exception {
        // The request is looked up by id in Robolectric's shadow, which keeps its URI and
        // destination.
        DownloadManager downloadManager = component().downloadManager();
        DownloadManager.Request request = shadowOf(downloadManager).getRequest(downloadId);
        ShadowDownloadManager.ShadowRequest shadowRequest = shadowOf(request);
        // The URL is fetched for real, so the backend must serve the filter's file.
        InputStream in = new URL(shadowRequest.getUri().toString()).openStream();
        OutputStream out = new FileOutputStream(shadowRequest.getDestination().getPath());
        // Copies in 8 KB chunks until read returns -1 at the end of the stream.
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        out.close();
        in.close();
        // The status is set before the broadcast, so a query made on receipt already reads
        // SUCCESSFUL.
        shadowRequest.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId));
    }

    /** Logs a fresh phone number in through the app's NetworkManager. */
    private static void login() throws Exception {
        // Numbers from 650-254, apart from the 650-255 range of the phone login tests, with the US
        // code "1" in front: a counter value of 42 gives "16502540042".
        logIn("1650254" + String.format("%04d", NEXT_NUMBER.incrementAndGet() % 10000));
    }

    /** Opens the camera with the intent and returns its filter strip once the surface is up. */
    private static FiltersData cameraStrip(Intent intent) throws Exception {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        // mSurfaceView and mRenderer are private fields, read by reflection.
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(
                ReflectionHelpers.getField(camera, "mSurfaceView"), "mRenderer");
        // The test calls the renderer's surface callbacks itself, with a 720 by 1280 surface, so
        // the camera sets up its filters.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 720, 1280);
        final FiltersData strip = ReflectionHelpers.getField(camera, "mFiltersData");
        waitUntil("the camera's filters", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The strip counts as filled once it has a last filter.
                return strip.getLastFilter() != null;
            }
        });
        return strip;
    }

    /**
     * Filter ids in the strip's order.
     */
    private static List<String> cameraIds(FiltersData strip) {
        List<String> ids = new ArrayList<>();
        for (Filter filter : strip.getFilters()) {
            ids.add(filter.getFilterId());
        }
        return ids;
    }

    /**
     * Fails unless the intent exists and targets the given screen, then builds that screen and
     * lets it lay out.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        frame();
        return activity;
    }

    private static void waitForContent(final Activity activity, int contentId) throws Exception {
        final View content = activity.findViewById(contentId);
        waitUntil("the loaded " + activity.getClass().getSimpleName(), 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Loaded means the content is visible and the loading view is gone; the content
                // view is looked up once, the loading view on every poll.
                return content.getVisibility() == View.VISIBLE
                        && activity.findViewById(R.id.loadView).getVisibility() == View.GONE;
            }
        });
        frame();
    }

    private static void waitUntilFinishing(final Activity activity) throws Exception {
        waitUntil("the screen to close", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** Lets the main looper run a few frames, so that lists lay out what they were given. */
    private static void frame() {
        // 100 ms of main-looper time runs the layout passes and animation steps posted so far.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static View findById(View root, int id) {
        // Fails the test instead of returning null.
        View found = root.findViewById(id);
        assertNotNull(found);
        return found;
    }

    /** The list row (a direct child of some RecyclerView) holding a TextView with the text. */
    private static View rowWithText(View root, String text) {
        View row = findRow(root, text);
        assertNotNull("no row shows " + text, row);
        return row;
    }

    private static View findRow(View view, String text) {
        // For each laid-out child of a RecyclerView, a matching row nested inside it wins over the
        // child itself, so a collection row holding its own list yields the inner filter row; rows
        // not laid out are not searched.
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                View inner = findRow(child, text);
                if (inner != null) {
                    return inner;
                }
                List<String> texts = new ArrayList<>();
                collectTexts(child, texts);
                if (texts.contains(text)) {
                    return child;
                }
            }
        } else if (view instanceof ViewGroup) {
            // Other groups are searched depth first, and the first match in child order wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findRow(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no row shows the text; rowWithText turns that into a failure.
        return null;
    }

    private static UserFiltersAdapter adapter(RecyclerView grid) {
        return (UserFiltersAdapter) grid.getAdapter();
    }

    /**
     * Linear scan of the adapter's items; -1 when the filter is absent, which the sync test's
     * waits rely on.
     */
    private static int position(RecyclerView grid, String filterId) {
        UserFiltersAdapter adapter = adapter(grid);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).getFilterId().equals(filterId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A DTO with only its id set, as the sync test passes to putFilterToUserFilters.
     */
    private static FilterDTO filter(String filterId) {
        FilterDTO filter = new FilterDTO();
        filter.setFilterId(filterId);
        return filter;
    }

    private static List<String> ids(List<FilterDTO> filters) {
        List<String> ids = new ArrayList<>();
        for (FilterDTO filter : filters) {
            ids.add(filter.getFilterId());
        }
        return ids;
    }

    /**
     * A plain ArrayList of the given items, for containsAll checks.
     */
    private static List<String> listOf(String... items) {
        List<String> list = new ArrayList<>();
        for (String item : items) {
            list.add(item);
        }
        return list;
    }
}
