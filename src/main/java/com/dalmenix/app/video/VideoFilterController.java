package com.dalmenix.app.video;

import com.dalmenix.app.data.FiltersData;
import com.dalmenix.app.data.filters.Filter;
import com.dalmenix.app.data.filters.gson.CoreFilter;
import com.dalmenix.app.data.filters.gson.Option;
import com.dalmenix.app.data.filters.gson.Setting;
import com.dalmenix.app.ui.widget.GL2SurfaceView;
import com.dalmenix.core.LSCoreManager;
import com.dalmenix.core.LSSoundManager;
import com.dalmenix.core.Size;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Drives the engine's filter conveyor. Calls from the UI thread (filter, parameter, tracking,
 * recording) are queued and handed to the engine on the GL thread before the next frame is
 * processed. Until a filter is set, the last filter of FiltersData is used.
 */
public class VideoFilterController {

    /** Value the engine gets for a setting with no option selected (a disabled "Post" effect). */
    private static final String NO_OPTION_VALUE = "-1";

    private final FiltersData mFiltersData;
    private GL2SurfaceView mSurfaceView;
    private final List<Runnable> mPendingEvents = new ArrayList<>();
    /** GL thread only: id of the filter on the engine's conveyor, null when none was applied. */
    private String mActiveFilterId;

    public VideoFilterController(FiltersData filtersData) {
        mFiltersData = filtersData;
    }

    public void setGLSurfaceView(GL2SurfaceView surfaceView) {
        mSurfaceView = surfaceView;
    }

    /** GL thread: the engine starts in the new GL context, reading the given input texture. */
    public void init(int textureId) {
        LSCoreManager.init();
        LSCoreManager.setInputTexture(textureId);
        mActiveFilterId = null;
    }

    /** GL thread. */
    public void setScreenSize(Size screenSize) {
        LSCoreManager.setScreenSize(screenSize);
    }

    /** GL thread. */
    public void setVideoInputFrameSize(Size frameSize) {
        LSCoreManager.setInputFrameSize(frameSize);
    }

    /** GL thread. */
    public void setTextureTransform(float[] textureTransform) {
        LSCoreManager.setTextureTransform(textureTransform);
    }

    /** GL thread: applies the queued calls, then renders the current input frame through the filters. */
    public void processFrame() {
        List<Runnable> events;
        synchronized (mPendingEvents) {
            events = new ArrayList<>(mPendingEvents);
            mPendingEvents.clear();
        }
        for (Runnable event : events) {
            event.run();
        }
        if (mActiveFilterId == null) {
            Filter lastFilter = mFiltersData.getLastFilter();
            if (lastFilter != null) {
                applyFilter(lastFilter);
            }
        }
        LSCoreManager.processFrame();
    }

    public void setFilter(final Filter filter) {
        queue(new Runnable() {
            @Override
            public void run() {
                applyFilter(filter);
            }
        });
    }

    public void setFilterParam(final String coreFilterName, final String paramName, final String value) {
        queue(new Runnable() {
            @Override
            public void run() {
                LSCoreManager.setFilterParam(coreFilterName, paramName, value);
            }
        });
    }

    public void restartTracking() {
        queue(new Runnable() {
            @Override
            public void run() {
                LSCoreManager.restartTracking();
            }
        });
    }

    public void setRecording(final boolean recording) {
        queue(new Runnable() {
            @Override
            public void run() {
                LSCoreManager.setRecording(recording);
            }
        });
    }

    /** Called after the GL surface has paused: frees the engine; init starts it again. */
    public void release() {
        synchronized (mPendingEvents) {
            mPendingEvents.clear();
        }
        mSurfaceView = null;
        LSCoreManager.release();
    }

    private void queue(Runnable event) {
        synchronized (mPendingEvents) {
            mPendingEvents.add(event);
        }
        if (mSurfaceView != null) {
            mSurfaceView.requestRender();
        }
    }

    /** GL thread: the filter's core filters, each with its parameters and selected settings, become the conveyor. */
    private void applyFilter(Filter filter) {
        LSCoreManager.clearConveyer();
        LSCoreManager.setFilterPath(filter.getFilesPath() != null ? LSCoreManager.sResourcesPath + filter.getFilesPath() : null);
        for (CoreFilter coreFilter : filter.getCoreFilters()) {
            LSCoreManager.addFilter(coreFilter.getId());
            // Fixed parameters first; a setting of the same name then gives the user's choice.
            if (coreFilter.getParameters() != null) {
                for (Map.Entry<String, String> parameter : coreFilter.getParameters().entrySet()) {
                    LSCoreManager.setFilterParam(coreFilter.getId(), parameter.getKey(), parameter.getValue());
                }
            }
            if (coreFilter.getSettings() != null) {
                for (Setting setting : coreFilter.getSettings()) {
                    List<Option> options = setting.getOptions();
                    int selected = setting.getSelectedIndex();
                    String value = selected >= 0 && selected < options.size() ? options.get(selected).getValue() : NO_OPTION_VALUE;
                    LSCoreManager.setFilterParam(coreFilter.getId(), setting.getName(), value);
                }
            }
        }
        LSSoundManager.setSoundEnabled(filter.hasSound());
        mActiveFilterId = filter.getFilterId();
    }
}
