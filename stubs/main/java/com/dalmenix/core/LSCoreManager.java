/*
 * Stand-in for com.dalmenix.core.LSCoreManager, the static facade of the native Dalmenix
 * camera/filter engine (not served). In place of face tracking and shader effects it keeps the
 * filter conveyor, the parameters and the sizes it is given, and renders each frame as a solid
 * colour that depends on the conveyor and its parameters: into the current GL surface (screen
 * size) and, on request, as an LsImage of the processing size. While recording it writes its
 * metadata file (one line per frame: time in ms, tab, conveyor state), which
 * nativeSetFileDataSource / nativeRenderFileFrame play back.
 */
package com.dalmenix.core;

import android.opengl.GLES20;
import android.util.Log;

import com.dalmenix.core.photo.LsImage;
import com.dalmenix.core.photo.PhotoCaptureListener;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LSCoreManager {

    private static final String TAG = LSCoreManager.class.getSimpleName();
    private static final int EMPTY_CONVEYER_COLOR = 0xFF808080;

    /** Folder of the unpacked engine resources (built-in and downloaded filters). */
    public static String sResourcesPath;

    private static final List<String> sConveyer = new ArrayList<>();
    /** filter name -> (parameter name -> value), in the order given. */
    private static final Map<String, Map<String, String>> sParams = new LinkedHashMap<>();
    private static String sFilterPath;

    private static Size sScreenSize;
    private static Size sProcessingSize;
    private static Size sInputFrameSize;
    private static int sInputTexture;
    private static float[] sTextureTransform;
    private static long sTrackedFrames;
    private static boolean sFrameProcessed;

    private static final List<PhotoCaptureListener> sSaveFrameListeners = new ArrayList<>();
    private static LsImage sLastFrame;

    private static boolean sRecording;
    private static Writer sMetadataWriter;
    private static long sRecordingStartMillis = -1;

    private static List<Long> sFileFrameTimes = new ArrayList<>();
    private static List<String> sFileFrameStates = new ArrayList<>();
    private static long sFilePlayStartMillis = -1;

    public static synchronized void setResourcePath(String path) {
        sResourcesPath = path;
    }

    public static synchronized void init() {
        sTrackedFrames = 0;
        sFrameProcessed = false;
        sLastFrame = null;
    }

    /** Frees the frame state and any open metadata file or played file; the resource path stays. */
    public static synchronized void release() {
        sConveyer.clear();
        sParams.clear();
        sFilterPath = null;
        sLastFrame = null;
        sInputTexture = 0;
        sFrameProcessed = false;
        sRecording = false;
        closeMetadata();
        sFileFrameTimes = new ArrayList<>();
        sFileFrameStates = new ArrayList<>();
        sFilePlayStartMillis = -1;
    }

    public static synchronized void clearConveyer() {
        sConveyer.clear();
        sParams.clear();
        sLastFrame = null;
    }

    public static synchronized void addFilter(String filterName) {
        sConveyer.add(filterName);
        sLastFrame = null;
    }

    public static synchronized void setFilterParam(String filterName, String paramName, String value) {
        Map<String, String> params = sParams.get(filterName);
        if (params == null) {
            params = new LinkedHashMap<>();
            sParams.put(filterName, params);
        }
        params.put(paramName, value);
        sLastFrame = null;
    }

    /** Folder of the active filter's own files, under the resource path. */
    public static synchronized void setFilterPath(String path) {
        sFilterPath = path;
    }

    public static synchronized List<String> getConveyer() {
        return new ArrayList<>(sConveyer);
    }

    public static synchronized String getFilterParam(String filterName, String paramName) {
        Map<String, String> params = sParams.get(filterName);
        return params != null ? params.get(paramName) : null;
    }

    public static synchronized void setScreenSize(Size size) {
        sScreenSize = size;
    }

    public static synchronized void setProcessingSize(Size size) {
        sProcessingSize = size;
        sLastFrame = null;
    }

    public static synchronized Size getProcessingSize() {
        return sProcessingSize;
    }

    public static synchronized void setInputTexture(int textureId) {
        sInputTexture = textureId;
    }

    public static synchronized void setInputFrameSize(Size size) {
        sInputFrameSize = size;
    }

    public static synchronized void setTextureTransform(float[] transform) {
        sTextureTransform = transform != null ? Arrays.copyOf(transform, transform.length) : null;
    }

    /** Starts face tracking over from the next frame. */
    public static synchronized void restartTracking() {
        sTrackedFrames = 0;
    }

    /**
     * Renders one frame of the input texture through the conveyor into the current GL surface,
     * hands it to every waiting requestSaveFrame listener and, while recording, logs it into the
     * metadata file.
     */
    public static synchronized void processFrame() {
        sTrackedFrames++;
        sFrameProcessed = true;
        drawColor(stateColor(currentState()));
        if (sProcessingSize != null && !sSaveFrameListeners.isEmpty()) {
            deliverFrame(getFrame());
        }
        if (sRecording && sMetadataWriter != null) {
            long now = System.currentTimeMillis();
            if (sRecordingStartMillis < 0) {
                sRecordingStartMillis = now;
            }
            try {
                sMetadataWriter.write((now - sRecordingStartMillis) + "\t" + currentState() + "\n");
            } catch (IOException e) {
                Log.e(TAG, "Cannot write metadata", e);
            }
        }
    }

    /**
     * The listener gets the current frame at the processing size: at once if a frame has been
     * processed, otherwise with the next processed frame.
     */
    public static void requestSaveFrame(PhotoCaptureListener listener) {
        LsImage frame;
        synchronized (LSCoreManager.class) {
            if (sProcessingSize == null || !sFrameProcessed) {
                sSaveFrameListeners.add(listener);
                return;
            }
            frame = getFrame();
        }
        listener.onPhotoCaptured(frame);
    }

    /** The current frame at the processing size, or null before a processing size is set. */
    public static synchronized LsImage getFrame() {
        if (sProcessingSize == null) {
            return null;
        }
        if (sLastFrame == null) {
            int[] pixels = new int[sProcessingSize.getWidth() * sProcessingSize.getHeight()];
            Arrays.fill(pixels, stateColor(currentState()));
            sLastFrame = new LsImage(sProcessingSize.getWidth(), sProcessingSize.getHeight(), pixels);
        }
        return sLastFrame;
    }

    private static void deliverFrame(LsImage frame) {
        List<PhotoCaptureListener> listeners = new ArrayList<>(sSaveFrameListeners);
        sSaveFrameListeners.clear();
        for (PhotoCaptureListener listener : listeners) {
            listener.onPhotoCaptured(frame);
        }
    }

    /** While true, each processed frame is logged into the metadata file, if one is open. */
    public static synchronized void setRecording(boolean recording) {
        sRecording = recording;
        if (!recording) {
            sRecordingStartMillis = -1;
        }
    }

    /** Opens the metadata file of a new recording; null closes the current one. */
    public static synchronized void setMetadataFile(String path) {
        closeMetadata();
        sRecordingStartMillis = -1;
        if (path != null) {
            try {
                sMetadataWriter = new FileWriter(path);
            } catch (IOException e) {
                Log.e(TAG, "Cannot open metadata file " + path, e);
            }
        }
    }

    private static void closeMetadata() {
        if (sMetadataWriter != null) {
            try {
                sMetadataWriter.close();
            } catch (IOException e) {
                Log.e(TAG, "Cannot close metadata file", e);
            }
            sMetadataWriter = null;
        }
    }

    /** Loads a metadata file written during a recording for playback. */
    public static synchronized void nativeSetFileDataSource(String path) {
        sFileFrameTimes = new ArrayList<>();
        sFileFrameStates = new ArrayList<>();
        sFilePlayStartMillis = -1;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line;
            while ((line = reader.readLine()) != null) {
                int tab = line.indexOf('\t');
                if (tab > 0) {
                    sFileFrameTimes.add(Long.parseLong(line.substring(0, tab)));
                    sFileFrameStates.add(line.substring(tab + 1));
                }
            }
        } catch (IOException | NumberFormatException e) {
            Log.e(TAG, "Cannot read metadata file " + path, e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Length in ms of the loaded metadata file: the time of its last frame. */
    public static synchronized long nativeGetMetadataFileLength() {
        return sFileFrameTimes.isEmpty() ? 0 : sFileFrameTimes.get(sFileFrameTimes.size() - 1);
    }

    /** Renders the loaded file's frame for the time since the first call into the GL surface. */
    public static synchronized void nativeRenderFileFrame() {
        long now = System.currentTimeMillis();
        if (sFilePlayStartMillis < 0) {
            sFilePlayStartMillis = now;
        }
        long position = now - sFilePlayStartMillis;
        String state = currentState();
        for (int i = 0; i < sFileFrameTimes.size() && sFileFrameTimes.get(i) <= position; i++) {
            state = sFileFrameStates.get(i);
        }
        drawColor(stateColor(state));
    }

    private static String currentState() {
        StringBuilder state = new StringBuilder();
        for (String filter : sConveyer) {
            state.append(filter);
            Map<String, String> params = sParams.get(filter);
            if (params != null) {
                state.append(params);
            }
            state.append(';');
        }
        return state.toString();
    }

    private static int stateColor(String state) {
        return state.isEmpty() ? EMPTY_CONVEYER_COLOR : 0xFF000000 | (state.hashCode() & 0xFFFFFF);
    }

    private static void drawColor(int color) {
        if (sScreenSize != null) {
            GLES20.glViewport(0, 0, sScreenSize.getWidth(), sScreenSize.getHeight());
        }
        GLES20.glClearColor(((color >> 16) & 0xFF) / 255f, ((color >> 8) & 0xFF) / 255f, (color & 0xFF) / 255f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
