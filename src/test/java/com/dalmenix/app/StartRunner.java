package com.dalmenix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.view.View;

import com.dalmenix.app.data.FiltersData;
import com.dalmenix.app.ui.activity.CameraActivity;
import com.dalmenix.app.ui.activity.IntroScreen1Activity;
import com.dalmenix.app.ui.activity.IntroScreen2Activity;
import com.dalmenix.app.ui.activity.StartActivity;
import com.dalmenix.app.ui.activity.messages.outgoing.OutgoingMessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Callable;

/**
 * The start runner (not a test: its name keeps it out of the normal test run). Runs the app in
 * Robolectric from its launcher, through the real DalmenixApplication, with the stand-in servers on
 * loopback, follows the screens the app opens from the start (start, intro 1, intro 2, the camera,
 * a photo capture, the preview) and saves a screenshot of each to target/screens/n-Screen.png.
 * A screen that fails stops the run; the screens before it are saved already.
 *
 *     mvn -B -o test -Dtest=StartRunner -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRunner extends AppTestBase {

    private static final File SCREENS = new File("target/screens");

    private int mShot;

    @Test
    public void run() throws Exception {
        SCREENS.mkdirs();
        // The device's cameras, front and back, as Robolectric's camera shadow offers them.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(1, back);

        // The launcher's intent.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertNotNull("no launcher activity", launch);
        ActivityController<Activity> start = open(launch);
        assertEquals(StartActivity.class, start.get().getClass());
        shoot(start.get());

        Intent next = awaitStarted(start.get(), 20000);
        start.pause().stop().destroy();

        ActivityController<Activity> intro1 = open(next);
        assertEquals(IntroScreen1Activity.class, intro1.get().getClass());
        shoot(intro1.get());
        intro1.get().findViewById(R.id.go_next_btn).performClick();
        next = awaitStarted(intro1.get(), 5000);
        intro1.pause().stop().destroy();

        ActivityController<Activity> intro2 = open(next);
        assertEquals(IntroScreen2Activity.class, intro2.get().getClass());
        shoot(intro2.get());
        intro2.get().findViewById(R.id.go_next_btn).performClick();
        next = awaitStarted(intro2.get(), 5000);
        intro2.pause().stop().destroy();

        ActivityController<Activity> cameraController = open(next);
        final CameraActivity camera = (CameraActivity) cameraController.get();
        // The GL thread does not run here: drive the renderer as GLSurfaceView would.
        View surface = camera.findViewById(R.id.camera_preview_screen);
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(surface, "mRenderer");
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, surface.getWidth() > 0 ? surface.getWidth() : 720,
                surface.getHeight() > 0 ? surface.getHeight() : 1280);
        waitUntil("the camera's filter list", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                FiltersData filters = ReflectionHelpers.getField(camera, "mFiltersData");
                return filters.getLastFilter() != null;
            }
        });
        renderer.onDrawFrame(null);
        settle(500);
        shoot(camera);

        camera.findViewById(R.id.bottom_controls_pic_btn).performClick();
        next = awaitStarted(camera, 10000);
        cameraController.pause().stop();

        ActivityController<Activity> preview = open(next);
        assertEquals(OutgoingMessageActivity.class, preview.get().getClass());
        // Picasso loads the photo on its own threads.
        settle(2000);
        shoot(preview.get());
    }

    private static ActivityController<Activity> open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ActivityController<Activity> controller = (ActivityController<Activity>) Robolectric.buildActivity(type, intent);
        controller.setup();
        return controller;
    }

    /** The screen that the activity opens, waiting while background work runs. */
    private static Intent awaitStarted(final Activity activity, long timeoutMs) throws Exception {
        final Intent[] started = new Intent[1];
        waitUntil("the screen after " + activity.getClass().getSimpleName(), timeoutMs, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = nextStarted(activity);
                return started[0] != null;
            }
        });
        System.out.println("StartRunner: " + activity.getClass().getSimpleName() + " opened "
                + started[0].getComponent().getShortClassName());
        return started[0];
    }

    /** Runs the main looper for a while, so that work of other threads lands. */
    private static void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    /** Measures, lays out and draws the decor view onto a bitmap and saves it as PNG. */
    private void shoot(Activity activity) throws IOException {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));

        mShot++;
        File file = new File(SCREENS, mShot + "-" + activity.getClass().getSimpleName() + ".png");
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("StartRunner: saved " + file.getAbsolutePath());
    }
}
