/*
 * Shows a camera preview with a selected video filter, records videos or takes photos, and hands
 * the results to a message screen or back to the caller. onCreate chains the input source,
 * VideoFilterController and RecordingController into a VideoRenderer drawing on mSurfaceView, and
 * starts a cursor loader for filters. onLoadFinished maps, filters and sorts the loaded rows with
 * FiltersOrderer on a background scheduler, then activates the stored or default filter. onPause
 * releases the input source, filter controller and recording controller, and onResume starts them
 * again on the same objects. mIsTakePhotoMode, read from the launching intent, hides extra views
 * and makes a captured photo finish the activity with its file path.
 */
package com.dalmenix.app.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.dalmenix.app.ApplicationComponent;
import com.dalmenix.app.DalmenixApplication;
import com.dalmenix.app.R;
import com.dalmenix.app.data.FilesManager;
import com.dalmenix.app.data.FiltersData;
import com.dalmenix.app.data.FiltersOrderer;
import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.data.SaveToGalleryAsyncTask;
import com.dalmenix.app.data.TipsManager;
import com.dalmenix.app.data.UserGalleryManager;
import com.dalmenix.app.data.chat.MessageCountObserver;
import com.dalmenix.app.data.entity.AvatarVideoMessageInfo;
import com.dalmenix.app.data.entity.MediaInfo;
import com.dalmenix.app.data.entity.PhotoMessageInfo;
import com.dalmenix.app.data.entity.UserFilter;
import com.dalmenix.app.data.entity.VideoMessageInfo;
import com.dalmenix.app.data.filters.Filter;
import com.dalmenix.app.data.filters.gson.Option;
import com.dalmenix.app.data.rx.OnSubscribeCursorWithoutClose;
import com.dalmenix.app.db.DalmenixContentProvider;
import com.dalmenix.app.net.IncomingNotificationsObserver;
import com.dalmenix.app.net.NetworkManager;
import com.dalmenix.app.photo.PhotoManager;
import com.dalmenix.app.push.GCMHelper;
import com.dalmenix.app.ui.activity.filterstore.EffectsStoreActivity;
import com.dalmenix.app.ui.activity.filterstore.StoreIndexActivity;
import com.dalmenix.app.ui.activity.messages.incoming.IncomingMessagesActivity;
import com.dalmenix.app.ui.activity.messages.outgoing.OutgoingMessageActivity;
import com.dalmenix.app.ui.adapter.FilterSettingsAdapter;
import com.dalmenix.app.ui.adapter.FiltersAdapter;
import com.dalmenix.app.ui.listener.ProgressListener;
import com.dalmenix.app.ui.widget.FiltersLayoutManager;
import com.dalmenix.app.ui.widget.GL2SurfaceView;
import com.dalmenix.app.utils.FileUtils;
import com.dalmenix.app.utils.ResourcesUtils;
import com.dalmenix.app.utils.ToastUtils;
import com.dalmenix.app.video.RecordingController;
import com.dalmenix.app.video.VideoFilterController;
import com.dalmenix.app.video.VideoRenderer;
import com.dalmenix.app.video.inputsource.CameraTextureVideoInputSource;
import com.dalmenix.app.video.inputsource.TextureVideoInputSource;
import com.dalmenix.app.video.inputsource.TextureVideoInputSourceErrorListener;
import com.dalmenix.app.video.inputsource.VideoFileVideoInputSource;
import com.dalmenix.core.LSSoundManager;

import dagger.Component;

import hugo.weaving.DebugLog;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CameraActivity extends BaseActivity implements MessageCountObserver.MessageCountListener, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * The fully qualified class name also serves as the prefix of the extra keys below, so the
     * keys do not collide with other screens' extras.
     */
    private static final String TAG = CameraActivity.class.getName();

    /**
     * Extra keys are prefixed with the class name. The value under EXTRA_REQUEST_CODE is compared with
     * REQUEST_TAKE_PHOTO in onCreate.
     */
    public static final String EXTRA_REQUEST_CODE = TAG + "extra.requestCode";
    /**
     * Only a request code of exactly 1 turns on take-photo mode. showActivityForResult with any
     * other code, or no extra at all (read as 0), opens the normal camera.
     */
    public static final int REQUEST_TAKE_PHOTO = 0x01;
    public static final String EXTRA_PHOTO = TAG + "extra.photo";

    /**
     * Identifies a request to User Recoverable error.
     */
    private static final int REQUEST_PLAY_SERVICES_RESOLUTION = 2;

    /**
     * The only loader id accepted by onCreateLoader and onLoadFinished; both throw
     * IllegalArgumentException for any other id.
     */
    private static final int FILTERS_LOADER_ID = 0;

    @InjectView(R.id.camera_preview_screen)
    GL2SurfaceView mSurfaceView;

    @InjectView(R.id.video_progress)
    ProgressBar mVideoProgressBar;

    @InjectView(R.id.bottom_controls_filter_settings)
    ImageView mSettingsBtn;

    @InjectView(R.id.bottom_controls_rec_btn)
    TextView mRecBtn;

    @InjectView(R.id.bottom_controls_pic_btn)
    ImageView mPicBtn;

    @InjectView(R.id.bottom_messages_count)
    TextView mMessageCountBtn;

    @InjectView(R.id.filter_hint_view)
    TextView mFilterHint;

    @InjectView(R.id.filter_name_view)
    TextView mFilterName;

    @InjectView(R.id.root)
    ViewGroup mRootView;

    @InjectView(R.id.cancel_btn)
    TextView mCancelBtn;

    @InjectView(R.id.bottom_cancel_record)
    ImageView mCancelRecording;

    @InjectView(R.id.top_bar_open_user_profile)
    ImageView mOpenGalleryButton;

    @InjectView(R.id.hint_image)
    ImageView mHintImageView;

    @InjectView(R.id.rv_filters)
    RecyclerView mFiltersList;

    @InjectView(R.id.rv_filter_settings)
    RecyclerView mFilterSettingsList;

    @InjectView(R.id.rl_filter_store_hint)
    RelativeLayout mFilterStoreHint;

    @InjectView(R.id.top_bar_avatar_store_btn)
    ImageView mOpenStoreBtn;

    @InjectView(R.id.top_bar_switch_camera_btn)
    ImageView mSwitchCameraBtn;

    @InjectViews({R.id.bottom_messages_count, R.id.top_bar_avatar_store_btn, R.id.top_bar_open_user_profile, R.id.bottom_controls_pic_btn})
    List<View> mFiltersSettingsGroup;

    @InjectViews({R.id.top_bar_avatar_store_btn, R.id.top_bar_open_user_profile, R.id.bottom_messages_count, R.id.bottom_controls_rec_btn})
    List<View> mExtraFuncViews;

    @InjectViews({R.id.top_bar_switch_camera_btn, R.id.top_bar_avatar_store_btn, R.id.top_bar_open_user_profile,
            R.id.bottom_messages_count, R.id.bottom_controls_filter_settings})
    List<View> mFirstLaunchInvisibleGroup;

    @InjectViews({R.id.top_bar_avatar_store_btn, R.id.top_bar_open_user_profile, R.id.bottom_messages_count})
    List<View> mCameraFlavorViews;
    /**
     * Maps true to VISIBLE and false to GONE, not INVISIBLE, so hidden views in a list give up
     * their layout space. It is applied to whole view lists through ButterKnife.apply.
     */
    final ButterKnife.Setter<View, Boolean> VISIBILITY = new ButterKnife.Setter<View, Boolean>() {
        @Override
        public void set(View view, Boolean value, int index) {
            view.setVisibility(value ? View.VISIBLE : View.GONE);
        }
    };

    @Inject
    FiltersData mFiltersData;

    @Inject
    FilesManager mFilesManager;

    @Inject
    MessageCountObserver mMessageCountObserver;

    @Inject
    PhotoManager mPhotoManager;

    @Inject
    UserGalleryManager mUserGalleryManager;

    @Inject
    FiltersOrderer mFiltersOrderer;

    @Inject
    DalmenixPreferences mPrefs;

    @Inject
    NetworkManager mNetworkManager;

    @Inject
    TipsManager mTipsManager;

    private FiltersAdapter mFiltersAdapter;

    private Animation mFilterNameAnimation;
    private Animation mFilterHintAnimation;

    /**
     * Built once in onCreate and reused across pause/resume cycles; onPause releases them and
     * onResume restarts the input source and filter controller.
     */
    VideoRenderer mVideoRenderer;
    TextureVideoInputSource mTextureVideoInputSource;
    VideoFilterController mVideoFilterController;
    RecordingController mRecordingController;
    private LinearLayoutManager mFiltersLayoutManager;
    /**
     * The filter-order sync time stored in preferences as of the last loader result. onResume
     * compares it with the current preference value to decide whether to reload filters.
     */
    private long mLastOrderSyncTime;
    private AlertDialog mCameraErrorDialog;
    private boolean mIsTakePhotoMode = false;

    private Toast mSoundToast;

    /**
     * True while the settings list is shown in place of the filters list; changeSettings flips it
     * on every click.
     */
    private boolean mFilterSettings = false;

    private static final boolean DEBUG = true;

    public static void showActivity(Activity activity) {
        Intent intent = new Intent(activity, CameraActivity.class);
        activity.startActivity(intent);
    }

    public static void showActivityWithUserFilter(Activity activity, UserFilter userFilter) {
        Intent intent = new Intent(activity, CameraActivity.class);
        // NEW_TASK together with CLEAR_TASK removes the existing task's activities before this one
        // starts, so this screen becomes the root of a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public static void showActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CameraActivity.class);
        // The code goes into the extra as well as into startActivityForResult, because onCreate
        // can only read the extra to decide on take-photo mode.
        intent.putExtra(CameraActivity.EXTRA_REQUEST_CODE, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before ButterKnife.inject, and inject must run before any
        // view field is used below, such as mSurfaceView and mFiltersList.
        setContentView(R.layout.camera_activity);
        ButterKnife.inject(this);

        int requestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0);
        mIsTakePhotoMode = requestCode == REQUEST_TAKE_PHOTO;

        // The filter controller and the recording controller must exist before VideoRenderer,
        // because its constructor takes both together with the input source.
        mVideoFilterController = new VideoFilterController(mFiltersData);

        if ("release".equals("autotest"))
            mTextureVideoInputSource = new VideoFileVideoInputSource(this, "mock_input_video.mp4");
        else
            mTextureVideoInputSource = new CameraTextureVideoInputSource(this);

        // create recording controller
        mRecordingController = new RecordingController(mFilesManager, this);
        // create video renderer
        mVideoRenderer = new VideoRenderer(mTextureVideoInputSource, mVideoFilterController, mRecordingController);
        // setup surface view in video renderer
        mVideoRenderer.setGLSurfaceView(mSurfaceView);

        // The callback is posted with runOnUiThread so the error dialog is built and shown on the
        // UI thread, whichever thread reports the failure.
        mTextureVideoInputSource.setCameraOpenErrorListener(new TextureVideoInputSourceErrorListener() {
            @Override
            public void onError(final Exception cameraException, final boolean noCameraPermission) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showCameraError(cameraException, noCameraPermission);
                    }
                });
            }
        });

        mFilterNameAnimation = AnimationUtils.loadAnimation(this, R.anim.filter_name_fade_out);
        mFilterHintAnimation = AnimationUtils.loadAnimation(this, R.anim.filter_hint_fade_out);

        // The adapter reads its list from mFiltersData, which onLoadFinished fills later. Until
        // then the list is whatever mFiltersData already holds.
        mFiltersAdapter = new FiltersAdapter(this, mFiltersData);

        mFiltersLayoutManager = new FiltersLayoutManager(this);
        mFiltersList.setLayoutManager(mFiltersLayoutManager);
        mFiltersList.setAdapter(mFiltersAdapter);
        mFiltersAdapter.setFilterClickListener(new FilterClickListener());

        // The settings list gets only its layout manager here; its adapter is built fresh on each
        // opening in changeSettings.
        mFilterSettingsList.setLayoutManager(new FiltersLayoutManager(this));

        // This registers the listener for onMessageCountChanged. The content-resolver registration
        // that drives it is done in onResume and undone in onPause.
        mMessageCountObserver.subscribe(this);
        mOpenStoreBtn.setEnabled(true);
        // Taken before the first load so that onResume can spot a sync that finishes after this
        // point.
        mLastOrderSyncTime = mPrefs.getLastSyncTimeFiltersAndGroupsOrder();

        // initLoader reuses a loader that still exists for this id, for example after a
        // configuration change; results arrive in onLoadFinished.
        getLoaderManager().initLoader(FILTERS_LOADER_ID, null, this);
    }

    private void showCameraError(Exception cameraException, boolean noCameraPermission) {
        Log.e(TAG, "Camera can't be opened because user disallowed camera permission for this app.", cameraException);

        // With no camera permission, the message has the app's name formatted into it; otherwise a
        // generic cannot-open message is used.
        String message = noCameraPermission ? getString(R.string.CAMERA_PERMISSIONS_ERROR, getString(R.string.app_name))
                : getString(R.string.CAMERA_CANNOT_BE_OPENED);

        // The dialog cannot be cancelled, so the user must choose RETRY, which restarts the
        // preview on the same input source, or CLOSE, which finishes the activity. It is kept in a
        // field so onPause can dismiss it.
        mCameraErrorDialog = new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.RETRY, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mTextureVideoInputSource.startPreview();
                    }
                })
                .setNegativeButton(R.string.CLOSE, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).create();

        mCameraErrorDialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // force check new messages
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(IncomingNotificationsObserver.CHECK_NEW_MESSAGES_ACTION));
    }


    @DebugLog
    @Override
    protected void onResume() {
        super.onResume();
        mTipsManager.onResume();
        // The controller gets the surface view again on every resume because onPause releases it.
        mVideoFilterController.setGLSurfaceView(mSurfaceView);
        mTextureVideoInputSource.onResume();
        mSurfaceView.onResume();
        mMessageCountObserver.register(getContentResolver());
        mAnalyticsManager.screenCamera();

        // The gallery hint, Play Services check and gallery button apply only outside the camera
        // flavor; in take-photo mode the gallery button stays INVISIBLE and keeps its space.
        if (!ResourcesUtils.isCameraFlavor()) {
            mTipsManager.checkGalleryHint(this, mRootView, mOpenGalleryButton, mHintImageView);

            GCMHelper.checkGooglePlayServicesState(this, REQUEST_PLAY_SERVICES_RESOLUTION);

            mOpenGalleryButton.setVisibility(mIsTakePhotoMode ? View.INVISIBLE : View.VISIBLE);
        }

        mFiltersOrderer.syncFiltersOrderWithBackendIfNeeded();

        // The loader is restarted only when the stored order sync time has moved since the last
        // load, for example after syncFiltersOrderWithBackendIfNeeded above has updated it.
        if (mLastOrderSyncTime != mPrefs.getLastSyncTimeFiltersAndGroupsOrder()) {
            mLastOrderSyncTime = mPrefs.getLastSyncTimeFiltersAndGroupsOrder();
            getLoaderManager().restartLoader(FILTERS_LOADER_ID, null, this);
        }

        if (!ResourcesUtils.isCameraFlavor()) {
            mFilterStoreHint.setVisibility(mPrefs.shouldShowStoreHint()
                    && !mIsTakePhotoMode
                    ? View.VISIBLE : View.GONE);
        }

        // The store button's activated state follows the store-hint preference in every flavor,
        // even where the hint itself is not shown.
        mOpenStoreBtn.setActivated(mPrefs.shouldShowStoreHint());

        // In the camera flavor the store, gallery and messages views are always hidden. Otherwise
        // the first-launch group becomes visible only once a first video or photo has been done.
        if (ResourcesUtils.isCameraFlavor()) {
            ButterKnife.apply(mCameraFlavorViews, VISIBILITY, false);
        } else {
            ButterKnife.apply(mFirstLaunchInvisibleGroup, VISIBILITY, mPrefs.isFirstVideoPhotoDone());
        }

        // true because no recording is running on resume, so the store item depends only on the
        // first-video/photo flag and the mode.
        updateOpenAvatarStoreItemEnabledInAdapter(true);

        // This runs last, so take-photo mode overrides the visibility set above for the store,
        // gallery, messages and record views.
        if (mIsTakePhotoMode) {
            ButterKnife.apply(mExtraFuncViews, VISIBILITY, false);
            mCancelBtn.setVisibility(View.VISIBLE);
        }
    }

    @DebugLog
    @Override
    protected void onPause() {
        // The dialog is dismissed and any running recording cancelled before the controllers below
        // are released, while mRecordingController can still report that it is recording.
        hideCameraErrorDialog();
        cancelRecording();

        mTipsManager.onPause();
        super.onPause();
        mSurfaceView.onPause();
        mTextureVideoInputSource.release();
        mVideoFilterController.release();
        mRecordingController.release();
        mMessageCountObserver.unRegister();
        stopAllSound();
        cancelSoundToast();
    }

    private void hideCameraErrorDialog() {
        if (mCameraErrorDialog != null) {
            mCameraErrorDialog.dismiss();
            mCameraErrorDialog = null;
        }
    }

    @DebugLog
    private void stopAllSound() {
        // Sound playback is released on every pause, and a pending sound-off toast is cancelled
        // right after.
        LSSoundManager.release();
    }


    @OnClick(R.id.camera_preview_screen)
    void restartTracking() {
        mAnalyticsManager.eventRestartTracking();
        // Tapping the preview restarts face tracking in the filter controller.
        mVideoFilterController.restartTracking();
    }

    @OnClick(R.id.bottom_cancel_record)
    void handleCancelRecording() {
        cancelRecording();
    }

    @OnClick(R.id.cancel_btn)
    void cancelCameraActivity() {
        setResult(RESULT_CANCELED);
        // The result is set before going back, so a caller in take-photo mode receives
        // RESULT_CANCELED and no photo path.
        onBackPressed();
    }

    @OnClick(R.id.top_bar_avatar_store_btn)
    void openAvatarStore() {
        mAnalyticsManager.eventOpenAvatarStore();
        // The store screen opened depends on the build flavor.
        if (ResourcesUtils.isDalmenixFlavor()) {
            EffectsStoreActivity.showActivity(this);
        } else {
            StoreIndexActivity.showActivity(this);
        }
    }

    @OnClick(R.id.top_bar_switch_camera_btn)
    void handleSwitchCameraButton() {
        // Only a camera input source can switch cameras; with any other input source the button
        // does nothing.
        if (mTextureVideoInputSource instanceof CameraTextureVideoInputSource) {
            CameraTextureVideoInputSource cameraInputSource = (CameraTextureVideoInputSource) mTextureVideoInputSource;
            cameraInputSource.switchCamera();
            mAnalyticsManager.eventSwitchCamera(cameraInputSource.isCameraFront());
        }
    }

    @OnClick(R.id.top_bar_open_user_profile)
    void openGallery() {
        mAnalyticsManager.eventOpenGallery();
        UserGalleryActivity.showActivity(this);
    }

    @OnClick(R.id.bottom_messages_count)
    void showNewMessages() {
        // In take-photo mode the messages button does nothing, matching onMessageCountChanged,
        // which leaves the counter alone in that mode.
        if (!mIsTakePhotoMode) {
            mAnalyticsManager.eventOpenIncomingMessage();
            mTipsManager.tipMessageAccepted();
            IncomingMessagesActivity.showActivity(this);
        }
    }

    @OnClick(R.id.bottom_controls_filter_settings)
    void changeSettings() {
        mFilterSettings = !mFilterSettings;

        // Each opening builds a new adapter for the filter current at that moment, so settings
        // always reflect the active filter.
        if (mFilterSettings) {
            final FilterSettingsAdapter adapter = new FilterSettingsAdapter(this, mFiltersData.getLastFilter());
            adapter.setFilterParamChangeListener(new FilterSettingsAdapter.FilterParamChangeListener() {
                @Override
                public void onCoreFilterParamChanged(FilterSettingsAdapter.CoreFilterParamsItem param, int position) {
                    Option selectedOption = param.getSelectedOption();

                    // The new value is sent to the video filter at once. The list then scrolls to
                    // the changed row and redraws, and the name overlay shows the localized name
                    // of the selected option.
                    mVideoFilterController.setFilterParam(param.getCoreFilterName(), param.getParameterName(), param.getValue());
                    mFilterSettingsList.smoothScrollToPosition(position);
                    adapter.notifyDataSetChanged();

                    showFilterName(ResourcesUtils.getLocalizedFilterName(CameraActivity.this, selectedOption.getName()));
                    mAnalyticsManager.eventSelectFilterParam(param.getParameterName());
                }
            });

            mFilterSettingsList.setAdapter(adapter);

            // INVISIBLE rather than GONE keeps both lists' layout space, so they swap in place.
            mFiltersList.setVisibility(View.INVISIBLE);
            mFilterSettingsList.setVisibility(View.VISIBLE);
            mSettingsBtn.setActivated(true);
        } else {
            mFiltersList.setVisibility(View.VISIBLE);
            mFilterSettingsList.setVisibility(View.INVISIBLE);
            mSettingsBtn.setActivated(false);
        }

        mAnalyticsManager.eventSwitchFilters(mFilterSettings);
    }

    @OnClick(R.id.bottom_controls_rec_btn)
    void makeVideo() {
        // One button toggles recording: it stops when recording is on and starts otherwise.
        if (mRecordingController.isRecording())
            stopRecording();
        else
            startRecording();
    }

    private void startRecording() {
        // If the input is not ready, for example the camera is not yet open or failed to open, the
        // tap is only logged.
        if (!mTextureVideoInputSource.isReady()) {
            Log.d(TAG, "Start Recording is not possible because video input not ready.");
            return;
        }

        Log.d(TAG, "Start recording. Is recording: " + mRecordingController.isRecording());
        mAnalyticsManager.eventRecordVideo();
        if (!mRecordingController.isRecording()) {
            // The filter controller is put in recording mode before recording starts. onStopped
            // and onCancelled both switch it back, so neither ending leaves it stuck on.
            mVideoFilterController.setRecording(true);
            mRecordingController.startRecording();
            // The listener drives the UI. onStarted switches to the recording view, onStopped and
            // onCancelled return to the camera view, and onFilesReady opens the preview screen.
            // onProgress sets the maximum before the progress value so the bar scales against the
            // current maximum.
            mRecordingController.setProgressListener(new ProgressListener() {
                @Override
                public void onProgress(final int currentProgress, final int maxValue) {
                    mVideoProgressBar.setMax(maxValue);
                    mVideoProgressBar.setProgress(currentProgress);
                }

                @DebugLog
                @Override
                public void onStopped(final long recordingTimeInSeconds) {
                    applyCameraView();
                    mAnalyticsManager.eventRecordingFinished(recordingTimeInSeconds);
                    mVideoFilterController.setRecording(false);
                }


                @Override
                public void onCancelled() {
                    applyCameraView();
                    mVideoFilterController.setRecording(false);
                }

                @DebugLog
                @Override
                public void onStarted() {
                    applyRecordingView();
                }

                @DebugLog
                @Override
                public void onFilesReady(File videoFile, File metadataFile) {
                    // Marking the first video done is what lets applyCameraView and onResume show
                    // the first-launch view group.
                    mPrefs.setFirstVideoPhotoDone();
                    openPreviewScreen(videoFile, metadataFile);
                }
            });
        }
    }

    @DebugLog
    private void openPreviewScreen(File videoFile, File metadataFile) {
        try
        {
            Log.d(TAG, "File name: " + videoFile.getAbsolutePath());
            VideoMessageInfo messageInfo;
            // The thumbnail is written to a new public photo file taken from FilesManager.
            File thumbFile = mFilesManager.getNewPublicFileForPhoto();
            FileUtils.genThumbForVideo(videoFile, thumbFile);

            // If the last filter is a character, the result is an AvatarVideoMessageInfo that also
            // carries the metadata file path and the filter id. Other filters produce a plain
            // VideoMessageInfo, and metadataFile is not read.
            if (!mFiltersData.isLastFilterCharacter()) {
                messageInfo = new VideoMessageInfo(videoFile.getAbsolutePath(), thumbFile.getAbsolutePath());
            } else {
                messageInfo = new AvatarVideoMessageInfo(videoFile.getAbsolutePath(),
                        thumbFile.getAbsolutePath(), metadataFile.getAbsolutePath(), mFiltersData.getLastFilterId(), null, null);
            }

            // Both message kinds get the last face filter id and post-filter name as media info.
            messageInfo.setMediaInfo(new MediaInfo(mFiltersData.getLastFaceFilterId(), mFiltersData.getLastPostFilterName()));
            OutgoingMessageActivity.showActivity(this, messageInfo);
        }
        catch (IOException ex)
        {
            // An IOException from creating the thumbnail file or generating it is logged, a short
            // toast is shown, and the user stays on the camera screen.
            Log.d(TAG, "File record error ", ex);
            Toast.makeText(this, "Record failed", Toast.LENGTH_SHORT).show();
        }
    }


    private void stopRecording() {
        // The guard makes stop a no-op when nothing is recording; cancelRecording has the same
        // guard, which lets onPause call it unconditionally.
        if (mRecordingController.isRecording()) {
            Log.d(TAG, "Video recording finished");
            mRecordingController.stopRecording();
        }
    }

    private void cancelRecording() {
        if (mRecordingController.isRecording()) {
            Log.d(TAG, "Video recording cancelled");
            mRecordingController.cancelRecording();
        }
    }

    /**
     * Switches the controls to recording mode. The progress bar is reset to 0 and shown, the
     * record button reads DONE, and the photo button is disabled and removed so no photo can be
     * taken mid-recording. The camera flavor hides its three extra views. Other flavors hide the
     * settings group, show the switch-camera button only after the first video or photo, and
     * disable the store item.
     */
    private void applyRecordingView() {
        if (ResourcesUtils.isCameraFlavor()) {
            mVideoProgressBar.setVisibility(View.VISIBLE);
            mVideoProgressBar.setProgress(0);
            ButterKnife.apply(mCameraFlavorViews, VISIBILITY, false);
            mRecBtn.setActivated(true);
            mRecBtn.setText(getString(R.string.DONE));
            mFilterStoreHint.setVisibility(View.INVISIBLE);
            mCancelRecording.setVisibility(View.VISIBLE);

            mPicBtn.setEnabled(false);
            mPicBtn.setVisibility(View.GONE);
        } else {
            mVideoProgressBar.setVisibility(View.VISIBLE);
            mVideoProgressBar.setProgress(0);
            ButterKnife.apply(mFiltersSettingsGroup, VISIBILITY, false);
            mRecBtn.setActivated(true);
            mRecBtn.setText(getString(R.string.DONE));
            mFilterStoreHint.setVisibility(View.INVISIBLE);
            mSwitchCameraBtn.setVisibility(mPrefs.isFirstVideoPhotoDone() ? View.VISIBLE : View.GONE);
            mCancelRecording.setVisibility(View.VISIBLE);
            updateOpenAvatarStoreItemEnabledInAdapter(false);

            mPicBtn.setEnabled(false);
            mPicBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Undoes applyCameraView's counterpart for recording. In the non-camera flavor the settings
     * group is first shown, then the first-launch group is applied. The messages, store and
     * gallery views belong to both groups, so before the first video or photo they end up hidden,
     * and only the photo button from the first group stays visible.
     */
    private void applyCameraView() {
        if (ResourcesUtils.isCameraFlavor()) {
            mVideoProgressBar.setVisibility(View.INVISIBLE);
            mVideoProgressBar.setProgress(0);
            ButterKnife.apply(mCameraFlavorViews, VISIBILITY, false);
            mRecBtn.setActivated(mRecordingController.isRecording());
            mRecBtn.setActivated(false);
            mRecBtn.setText(getString(R.string.rec));
            mCancelRecording.setVisibility(View.GONE);

            mPicBtn.setVisibility(View.VISIBLE);
            mPicBtn.setEnabled(true);
        } else {
            mVideoProgressBar.setVisibility(View.INVISIBLE);
            mVideoProgressBar.setProgress(0);
            ButterKnife.apply(mFiltersSettingsGroup, VISIBILITY, true);
            ButterKnife.apply(mFirstLaunchInvisibleGroup, VISIBILITY, mPrefs.isFirstVideoPhotoDone());
            // Same rule as in onResume: the store hint shows only when the preference asks for it
            // and the screen is not in take-photo mode.
            mFilterStoreHint.setVisibility(mPrefs.shouldShowStoreHint()
                    && !mIsTakePhotoMode
                    ? View.VISIBLE : View.GONE);
            mRecBtn.setActivated(mRecordingController.isRecording());
            mRecBtn.setActivated(false);
            mRecBtn.setText(getString(R.string.rec));
            mCancelRecording.setVisibility(View.GONE);
            updateOpenAvatarStoreItemEnabledInAdapter(true);

            mPicBtn.setVisibility(View.VISIBLE);
            mPicBtn.setEnabled(true);
        }
    }

    @OnClick(R.id.bottom_controls_pic_btn)
    void capturePhoto() {
        Log.d(TAG, "Make photo");
        // Both capture buttons stay disabled until one of the two callbacks runs, so no second
        // photo or recording can start during capture; both callbacks turn them back on.
        mRecBtn.setEnabled(false);
        mPicBtn.setEnabled(false);
        mAnalyticsManager.eventPicPhoto();

        mPhotoManager.capture(new PhotoManager.PhotoCapturedCallback() {
            @Override
            public void onPhotoCaptured(PhotoMessageInfo messageInfo) {
                // In take-photo mode the photo is added to the gallery, saved through
                // SaveToGalleryAsyncTask, and its path returned under EXTRA_PHOTO with RESULT_OK
                // before finishing. Otherwise the first photo is recorded as done, filter info is
                // attached, and the outgoing message screen opens.
                if (mIsTakePhotoMode) {
                    mUserGalleryManager.addToGallery(messageInfo);
                    new SaveToGalleryAsyncTask(CameraActivity.this, null).execute(messageInfo.getMainFilePath());

                    Intent resultIntent = new Intent();
                    resultIntent.putExtra(EXTRA_PHOTO, messageInfo.getMainFilePath());
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                } else {
                    mPrefs.setFirstVideoPhotoDone();

                    messageInfo.setMediaInfo(new MediaInfo(mFiltersData.getLastFaceFilterId(), mFiltersData.getLastPostFilterName()));
                    OutgoingMessageActivity.showActivity(CameraActivity.this, messageInfo);
                }
                mRecBtn.setEnabled(true);
                mPicBtn.setEnabled(true);
            }

            @Override
            public void onPhotoCaptureFailed(Throwable throwable) {
                Toast.makeText(CameraActivity.this, R.string.PHOTO_CAPTURE_ERROR, Toast.LENGTH_LONG).show();
                mRecBtn.setEnabled(true);
                mPicBtn.setEnabled(true);
            }
        });
    }

    @Override
    public void onMessageCountChanged(int count) {
        if (!mIsTakePhotoMode) {
            Log.d(TAG, "Message count changed to " + count);
            // A positive count is shown as text and activates the button; for example, 3 shows
            // "3". Zero or a negative count shows empty text. The first-message tip is checked
            // only when the count is above zero.
            boolean haveNewMessages = count > 0;
            mMessageCountBtn.setText(haveNewMessages ? Integer.toString(count) : "");
            mMessageCountBtn.setActivated(haveNewMessages);

            if (haveNewMessages)
                mTipsManager.checkFirstMessage(this, mRootView, mMessageCountBtn);
        }
    }

    /**
     * Applies a filter chosen by the user or restored after loading. It checks sound first, then
     * stores the filter as the last one in mFiltersData.
     */
    protected void activateFilter(Filter filter, int position, boolean jumpToSelected) {
        Log.d(TAG, "click on filter: " + position);

        checkSound(filter);

        mFiltersData.setLastFilter(filter);

        // When the input source is not ready, the filter is only stored in mFiltersData and not
        // pushed to the controller here.
        if (mTextureVideoInputSource.isReady())
            mVideoFilterController.setFilter(filter);

        // With jumpToSelected, the selected position is scrolled into place with an offset of one
        // filter-icon width; otherwise the list smooth-scrolls to the tapped position.
        if (jumpToSelected)
            mFiltersLayoutManager.scrollToPositionWithOffset(
                    mFiltersData.getSelectedFilterPosition(),
                    getResources().getDimensionPixelOffset(R.dimen.filter_icon_width));
        else
            mFiltersList.smoothScrollToPosition(position);

        showFilterName(filter.getName());
        showHint(filter);
    }

    private void showHint(Filter filter) {
        if (!mIsTakePhotoMode) {
            // The old hint is cleared first, so a filter with no hint id, or with an id that has
            // no string resource, leaves the hint empty.
            mFilterHint.clearAnimation();
            mFilterHint.setText("");

            if (filter.getHintId() != null) {
                int filterHintTextId = getResources().getIdentifier(filter.getHintId(), "string", getPackageName());
                // getIdentifier returns 0 when no string with that name exists, so only a found
                // resource is shown and animated.
                if (filterHintTextId > 0) {
                    mFilterHint.setText(getString(filterHintTextId));
                    mFilterHint.startAnimation(mFilterHintAnimation);
                }
            }
        }
    }

    private void showFilterName(String filterName) {
        // Clearing the animation before restarting it makes a quick second selection restart the
        // fade-out from the beginning.
        mFilterName.clearAnimation();
        mFilterName.setText(filterName);
        mFilterName.startAnimation(mFilterNameAnimation);
    }

    private void updateOpenAvatarStoreItemEnabledInAdapter(boolean isPreviewNotActive) {
        // The store item is enabled only after a first video or photo, outside take-photo mode,
        // and while no recording is running; applyRecordingView passes false and the other callers
        // pass true.
        mFiltersAdapter.setOpenAvatarStoreItemEnabled(mPrefs.isFirstVideoPhotoDone() && !mIsTakePhotoMode && isPreviewNotActive);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case FILTERS_LOADER_ID:
                // Selects filters that are visible on the camera and whose status is LOADED,
                // ordered by type and then id. The FiltersOrderer sort in onLoadFinished decides
                // the final order.
                return new CursorLoader(this, DalmenixContentProvider.USER_FILTERS_URI, null,
                        "_is_visible_on_camera = 1 AND _status = ?",
                        new String[] { UserFilter.Status.LOADED.toString() }, "_type, _id");

            default:
                throw new IllegalArgumentException("Wrong loader id: " + id);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case FILTERS_LOADER_ID:
                // A null cursor is ignored, so the current filter list stays as it is.
                if (data == null) {
                    if (DEBUG) Log.d(TAG, "Cursor is null.");
                    return;
                }

                // The cached time is updated here so that onResume does not restart the loader
                // again for a sync this load already reflects.
                mLastOrderSyncTime = mPrefs.getLastSyncTimeFiltersAndGroupsOrder();

                // Each cursor row is mapped to a Filter. Outside take-photo mode and the camera
                // flavor, an OPEN_AVATAR_STORE entry is merged in. The stream is then filtered and
                // sorted by FiltersOrderer into one list, computed on the computation scheduler
                // and delivered on the main thread.
                rx.Observable.create(new OnSubscribeCursorWithoutClose(data))
                        .map(UserFilter.getMapFiltersFunc(this))
                        .mergeWith(mIsTakePhotoMode || ResourcesUtils.isCameraFlavor() ? Observable.<Filter>empty() : Observable.just(Filter.OPEN_AVATAR_STORE))
                        .filter(mFiltersOrderer.filterFunction)
                        .toSortedList(mFiltersOrderer.sortFunction)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.computation())
                        .subscribe(new Subscriber<List<Filter>>() {
                            @Override
                            public void onCompleted() {
                                // do nothing
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e(TAG, "Fail to get filters.", e);
                            }

                            @Override
                            public void onNext(List<Filter> filters) {
                                mFiltersData.swapFilters(filters);
                                mFiltersAdapter.notifyDataSetChanged();

                                // With an empty list, no filter is activated and no tip is
                                // checked.
                                if (!mFiltersData.getFilters().isEmpty()) {
                                    mFiltersData.setDefaultFilterIfNeeded();
                                    activateFilter(mFiltersData.getLastFilter(), mFiltersData.getSelectedFilterPosition(), true);
                                    // Posting waits until the list has laid out its new items, so
                                    // findViewByPosition can return the view of the last fully
                                    // visible filter for the tip.
                                    mFiltersList.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mTipsManager.checkFirstFilterSelection(CameraActivity.this, mRootView, mFiltersLayoutManager.findViewByPosition(mFiltersLayoutManager.findLastCompletelyVisibleItemPosition()));
                                        }
                                    });
                                }
                            }
                        });

                break;

            default:
                throw new IllegalArgumentException("Wrong loader id: " + loader.getId());
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // do nothing
    }

    private void checkSound(Filter filter) {
        if (!mIsTakePhotoMode) {
            // Any earlier sound-off toast is cancelled first, so at most one is shown; a new one
            // appears only when the filter has sound and the volume is off.
            cancelSoundToast();
            if (filter.hasSound() && LSSoundManager.isVolumeOff()) {
                mSoundToast = ToastUtils.soundOff(this);
            }
        }
    }

    private void cancelSoundToast() {
        if (mSoundToast != null) {
            mSoundToast.cancel();
            mSoundToast = null;
        }
    }

    @Override
    protected void createComponentAndInjectActivity() {
        // Builds the activity-scoped component from the application component and an
        // ActivityModule for this activity, then fills the @Inject fields through it.
        Dagger_CameraActivity_ActivityComponent.builder()
                .applicationComponent(DalmenixApplication.getComponent(this))
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    /**
     * The component depends on ApplicationComponent for shared objects and uses ActivityModule for
     * activity-level ones; its inject method fills this activity's fields.
     */
    @Component(dependencies = ApplicationComponent.class, modules = {ActivityModule.class})
    @PerActivityScope
    public static interface ActivityComponent extends AbstractActivityComponent {

        public void inject(CameraActivity cameraActivity);
    }

    private class FilterClickListener implements FiltersAdapter.FilterClickListener {
        @Override
        public void onFilterClicked(View v, Filter filter, int position) {
            mTipsManager.tipFilterSelectAccepted();

            Filter current = mFiltersData.getLastFilter();
            // Tapping the filter that is already active only restarts tracking. Any other filter
            // is selected in the adapter, logged, and activated without jumping.
            if (filter.equals(current)) {
                mVideoFilterController.restartTracking();
            } else {
                mFiltersAdapter.setSelectedFilter(filter);
                mAnalyticsManager.eventSelectFaceFilter(filter.getFilterId());
                activateFilter(filter, position, false);
            }
        }
    }
}
