/*
 * Tests the camera screen, opened the way the intro's next button opens it, and drives its GL
 * renderer by hand. startSurface takes the renderer from the surface view, calls its surface
 * callbacks and waits for the filter list. After that, each onDrawFrame call is the point where
 * the chosen filter shows up in LSCoreManager's conveyer and parameters. setUp registers camera 0
 * as front and camera 1 as back and adds the built-in filters before each test. The capture tests
 * follow the intent the screen starts or the result it sets. They read the message info from the
 * extras and check that each written file begins with the JPEG marker.
 */
package com.dalmenix.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalmenix.app.AppTestBase;
import com.dalmenix.app.R;
import com.dalmenix.app.data.entity.MessageInfo;
import com.dalmenix.app.data.entity.PhotoMessageInfo;
import com.dalmenix.app.data.entity.UserFilter;
import com.dalmenix.app.data.entity.VideoMessageInfo;
import com.dalmenix.app.data.filters.Filter;
import com.dalmenix.app.db.DalmenixContentProvider;
import com.dalmenix.app.ui.activity.messages.outgoing.OutgoingMessageActivity;
import com.dalmenix.core.LSCoreManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The camera screen as the intro opens it, with Robolectric's camera and the GL callbacks of the
 * renderer driven by hand (the GL thread does not run here).
 */
public class CameraActivityTest extends AppTestBase {

    @Before
    public void setUp() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // These ids are the ones getLastOpenedCameraId reports in the switch check: 0 front, 1
        // back.
        ShadowCamera.addCameraInfo(0, front);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(1, back);
        // As the start screen does after unpacking the engine's assets.
        component().filtersManager().addBuildInFilters();
    }

    @Test
    public void stripShowsStoredFiltersAndTapHandsTheFilterToTheEngine() throws Exception {
        // One stored filter of each type; only the FROM_STORE one shows up in the strip below, the
        // TEMP one is left out.
        insertFilter("fromStore", Filter.Type.FROM_STORE);
        insertFilter("droppedBySync", Filter.Type.TEMP);

        final CameraActivity camera = openFromIntro();
        GLSurfaceView.Renderer renderer = startSurface(camera);

        // The built-in filters come first in this order, then the stored filter; droppedBySync is
        // absent.
        assertEquals(Arrays.asList("faceOriginal", "angry", "skull", "kiss", "thin", "panda", "fromStore"),
                filterIds(camera));
        // The first filter is the default one, handed to the engine with the first frame.
        renderer.onDrawFrame(null);
        // With the default filter the conveyer holds only the Post stage.
        assertEquals(Arrays.asList("Post"), LSCoreManager.getConveyer());
        // The first-run tip points at the strip.
        idle();
        // The tip is the latest popup window the shadow app recorded.
        PopupWindow tip = shadowOf(app()).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        assertEquals(camera.getString(R.string.HINT_TAP_TO_CHOOSE_FILTER),
                ((TextView) tip.getContentView().findViewById(R.id.hint_text_view)).getText().toString());

        // Position 1 is angry in the list above; a tap takes effect only on the next frame, hence
        // the onDrawFrame that follows.
        clickItem(camera.mFiltersList, 1);
        renderer.onDrawFrame(null);

        // Choosing angry puts a Mask stage ahead of Post and sets the mask name and effect id 3.
        assertEquals(Arrays.asList("Mask", "Post"), LSCoreManager.getConveyer());
        assertEquals("angry", LSCoreManager.getFilterParam("Mask", "mask"));
        assertEquals("3", LSCoreManager.getFilterParam("Post", "effectId"));
        // The choice is also kept as the last filter id, which the other tests set directly so
        // they start on a given filter.
        assertEquals("angry", component().preferences().getLastFilterId());
        assertEquals("Angry", camera.mFilterName.getText().toString());
        assertEquals("Frown your eyebrows", camera.mFilterHint.getText().toString());
        assertTrue(camera.mFiltersList.findViewHolderForAdapterPosition(1).itemView.isActivated());

        // The front camera (0) is used first; the switch button turns to the back one.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        camera.mSwitchCameraBtn.performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void settingsTapHandsTheNextOptionToTheEngine() throws Exception {
        // Starting on thin means the first frame already carries the Morph stage, with thinness at
        // 0.
        component().preferences().setLastFilterId("thin");
        CameraActivity camera = openFromIntro();
        GLSurfaceView.Renderer renderer = startSurface(camera);
        renderer.onDrawFrame(null);
        assertEquals("0", LSCoreManager.getFilterParam("Morph", "thinness"));

        // The settings button shows the settings list; idle lets that show before its visibility
        // is checked.
        camera.mSettingsBtn.performClick();
        idle();
        assertEquals(View.VISIBLE, camera.mFilterSettingsList.getVisibility());
        clickItem(camera.mFilterSettingsList, 0);
        renderer.onDrawFrame(null);

        // Expected value: option 1, the second option, of the first setting of the current
        // filter's first core filter, read from the screen's own filter data.
        String second = camera.mFiltersData.getLastFilter().getCoreFilters().get(0).getSettings().get(0)
                .getOptions().get(1).getValue();
        assertEquals(second, LSCoreManager.getFilterParam("Morph", "thinness"));
    }

    @Test
    public void photoCaptureOpensThePreviewWithAJpegAndThumbnail() throws Exception {
        final CameraActivity camera = openFromIntro();
        // Draws one frame so the default filter is applied before the shot.
        startSurface(camera).onDrawFrame(null);

        camera.mPicBtn.performClick();
        // The preview is started some time after the click, so it is polled for rather than read
        // at once.
        Intent preview = waitForStarted(camera);

        assertEquals(OutgoingMessageActivity.class.getName(), preview.getComponent().getClassName());
        PhotoMessageInfo photo = (PhotoMessageInfo) messageOf(preview);
        assertJpeg(photo.getMainFilePath());
        assertJpeg(photo.getThumbFilePath());
        // The photo file is written under the app's public folder.
        assertTrue(photo.getMainFilePath().startsWith(component().publicFolder()));
        assertEquals("faceOriginal", photo.getMediaInfo().getFaceFilterId());
        // The shutter button is enabled again once the capture has been handed on.
        assertTrue(camera.mPicBtn.isEnabled());
    }

    @Test
    public void takePhotoModeReturnsThePhotoToTheCaller() throws Exception {
        // A plain activity as caller, so its shadow records the startActivityForResult call and
        // its intent.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The request code puts the screen in take-photo mode: cancel shown, record button hidden.
        CameraActivity.showActivityForResult(caller, CameraActivity.REQUEST_TAKE_PHOTO);
        final CameraActivity camera = Robolectric.buildActivity(CameraActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        assertEquals(View.VISIBLE, camera.mCancelBtn.getVisibility());
        assertEquals(View.GONE, camera.mRecBtn.getVisibility());
        startSurface(camera).onDrawFrame(null);

        camera.mPicBtn.performClick();
        // The result is set and the screen finishes after the capture completes, so the test waits
        // for isFinishing.
        waitUntil("the photo result", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return camera.isFinishing();
            }
        });

        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        // The photo's path comes back in EXTRA_PHOTO.
        assertJpeg(shadowOf(camera).getResultIntent().getStringExtra(CameraActivity.EXTRA_PHOTO));
    }

    @Test
    public void recordingReportsStartProgressAndStopAndHandsItsFilesToThePreview() throws Exception {
        // Starts on panda, so the stop below is checked under that filter.
        component().preferences().setLastFilterId("panda");
        final CameraActivity camera = openFromIntro();
        GLSurfaceView.Renderer renderer = startSurface(camera);
        renderer.onDrawFrame(null);

        // The first tap starts recording; idle lets the progress bar, cancel button and shutter
        // update.
        camera.mRecBtn.performClick();
        idle();
        assertTrue(camera.mRecordingController.isRecording());
        assertEquals(View.VISIBLE, camera.mVideoProgressBar.getVisibility());
        assertEquals(View.VISIBLE, camera.mCancelRecording.getVisibility());
        assertEquals(View.GONE, camera.mPicBtn.getVisibility());

        // Frames drawn while recording, with short pauses so time passes between them, move the
        // progress bar above 0.
        for (int i = 0; i < 3; i++) {
            renderer.onDrawFrame(null);
            Thread.sleep(20);
        }
        idle();
        assertTrue(camera.mVideoProgressBar.getProgress() > 0);

        // Robolectric's recorder writes nothing and its retriever decodes nothing: the frame a
        // real mp4 would give its thumbnail is registered for the recorded file.
        File videoFile = newVideo(null);
        ShadowMediaMetadataRetriever.addMetadata(videoFile.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(videoFile.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(videoFile.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        // 500000 microseconds is 500 ms, half of the 1000 ms duration registered above.
        ShadowMediaMetadataRetriever.addFrame(videoFile.getAbsolutePath(), 500000,
                Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));

        // A second tap stops the recording.
        camera.mRecBtn.performClick();
        idle();
        assertFalse(camera.mRecordingController.isRecording());
        // The bar is made INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, camera.mVideoProgressBar.getVisibility());
        assertEquals(View.VISIBLE, camera.mPicBtn.getVisibility());

        Intent preview = nextStarted(camera);
        assertNotNull(preview);
        // Under any filter, the character one included, the recording goes out as a video message.
        MessageInfo video = messageOf(preview);
        assertEquals(VideoMessageInfo.class, video.getClass());
        assertEquals(videoFile.getAbsolutePath(), video.getMainFilePath());
        assertJpeg(video.getThumbFilePath());

        // Cancel drops the recording and its files and opens nothing.
        camera.mRecBtn.performClick();
        idle();
        File cancelled = newVideo(videoFile);
        camera.mCancelRecording.performClick();
        idle();
        assertFalse(camera.mRecordingController.isRecording());
        // Cancelling deletes the new mp4.
        assertFalse(cancelled.exists());
        assertEquals(View.VISIBLE, camera.mPicBtn.getVisibility());
        assertEquals(null, nextStarted(camera));
    }

    // --- helpers

    private static CameraActivity openFromIntro() {
        // setup runs the intro through its lifecycle so its next button is laid out and clickable.
        IntroScreen2Activity intro = Robolectric.buildActivity(IntroScreen2Activity.class).setup().get();
        intro.findViewById(R.id.go_next_btn).performClick();
        // Runs the button's debounce reset too, or the next test's tap is swallowed.
        idle();
        Intent intent = nextStarted(intro);
        assertEquals(CameraActivity.class.getName(), intent.getComponent().getClassName());
        // The camera screen is built from the very intent the intro started, extras included.
        return Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
    }

    /** What GLSurfaceView's thread does once the surface exists; then waits for the filter list. */
    private static GLSurfaceView.Renderer startSurface(final CameraActivity camera) throws Exception {
        // GLSurfaceView offers no getter for the renderer passed to setRenderer, so its private
        // mRenderer field is read by reflection.
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(camera.mSurfaceView, "mRenderer");
        renderer.onSurfaceCreated(null, null);
        // A 720 by 1280 portrait surface.
        renderer.onSurfaceChanged(null, 720, 1280);
        // The filter list is not ready as soon as these callbacks return, so it is polled for.
        waitUntil("the filter list", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return camera.mFiltersData.getLastFilter() != null;
            }
        });
        return renderer;
    }

    private static void clickItem(RecyclerView list, int position) {
        // A RecyclerView has holders only for laid-out positions; scrolling and idling first keep
        // findViewHolderForAdapterPosition from returning null.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // idle runs whatever the click posted to the main looper.
        idle();
    }

    private static List<String> filterIds(CameraActivity camera) {
        List<String> ids = new ArrayList<>();
        for (Filter filter : camera.mFiltersData.getFilters()) {
            ids.add(filter.getFilterId());
        }
        return ids;
    }

    private static void insertFilter(String filterId, Filter.Type type) {
        // Copies built-in filter 3, changing only id and type, so the stored filter carries
        // working engine data; this needs at least four built-ins, which setUp adds.
        UserFilter filter = UserFilter.fromBuildInFilter(
                component().filtersManager().getBuildInFilters().get(3));
        filter.setFilterId(filterId);
        filter.setType(type);
        app().getContentResolver().insert(DalmenixContentProvider.USER_FILTERS_URI, filter.toContentValues());
    }

    /** The one mp4 of the capture folder other than the given one. */
    private static File newVideo(File known) {
        List<File> videos = new ArrayList<>();
        // Scans the captured folder under the public folder for mp4 files.
        for (File file : new File(component().publicFolder(), "captured").listFiles()) {
            if (file.getName().endsWith(".mp4") && !file.equals(known)) {
                videos.add(file);
            }
        }
        // Exactly one new mp4 is expected; none or several fails the test here.
        assertEquals(1, videos.size());
        return videos.get(0);
    }

    private static Intent waitForStarted(final Activity activity) throws Exception {
        // A one-slot array lets the anonymous Callable hand the found intent back out.
        final Intent[] started = new Intent[1];
        waitUntil("a started screen", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = nextStarted(activity);
                return started[0] != null;
            }
        });
        return started[0];
    }

    private static MessageInfo messageOf(Intent intent) {
        // Takes the first extra, whatever its key, so the intent is expected to carry only the
        // message info.
        String key = intent.getExtras().keySet().iterator().next();
        return (MessageInfo) intent.getSerializableExtra(key);
    }

    private static void assertJpeg(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            // 0xFF then 0xD8 is the JPEG start-of-image marker; only these two bytes are checked.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        } finally {
            in.close();
        }
    }
}
