/*
 * Shows the user's local gallery in a grid and, for an authorized user, an editable profile name
 * and avatar above it. Gallery rows come from a CursorLoader on the content provider's gallery
 * URI; each load rebuilds the adapter's item list and toggles the empty message. Long-pressing
 * starts a multi-choice action mode whose delete and upload actions run as background tasks behind
 * a blocking progress dialog, with a confirmation alert when more than two items are selected. An
 * avatar change goes CameraActivity, then Crop, then upload and profile update through RxJava, and
 * a name change is sent on Enter or Done. The three Rx subscriptions are kept in fields and
 * unsubscribed in onDestroy.
 */
package com.dalmenix.app.ui.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.dalmenix.app.ApplicationComponent;
import com.dalmenix.app.DalmenixApplication;
import com.dalmenix.app.R;
import com.dalmenix.app.config.Config;
import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.data.SaveToGalleryAsyncTask;
import com.dalmenix.app.data.SyncGalleryListener;
import com.dalmenix.app.data.UserGalleryManager;
import com.dalmenix.app.data.entity.UserGalleryItem;
import com.dalmenix.app.data.entity.UserProfile;
import com.dalmenix.app.db.DalmenixContentProvider;
import com.dalmenix.app.net.FileUploader;
import com.dalmenix.app.net.NetworkManager;
import com.dalmenix.app.ui.activity.messages.outgoing.OutgoingMessageActivity;
import com.dalmenix.app.ui.adapter.UserGalleryAdapter;
import com.dalmenix.app.ui.crop.Crop;
import com.dalmenix.app.utils.ToastUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import dagger.Component;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UserGalleryActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = UserGalleryActivity.class.getSimpleName();

    /**
     * Loader id passed to initLoader; onCreateLoader ignores the id, so it only has to be unique
     * among this activity's loaders.
     */
    private static final int GALLERY_LOADER_ID = 1;

    @InjectView(R.id.user_profile_gallery)
    GridView mGridView;

    @InjectView(R.id.user_profile_name)
    EditText mUserName;

    @InjectView(R.id.user_profile_avatar)
    ImageView mUserAvatar;

    @InjectView(R.id.user_profile_gallery_sync_switcher)
    Switch mSwitch;

    @InjectView(R.id.user_profile_line)
    View mBottomNameLine;

    @InjectView(R.id.no_videos_message)
    LinearLayout mNoVideos;

    @InjectView(R.id.no_videos_message_text)
    TextView mNoVideosMessageText;

    @InjectView(R.id.no_message_suggest)
    TextView mNoRecordingsTextView;

    @Inject
    FileUploader mFileUploader;

    @Inject
    NetworkManager mNetworkManager;

    @Inject
    DalmenixPreferences mPrefs;

    @Inject
    UserGalleryManager mUserGalleryManager;

    /**
     * Each subscription is kept so onDestroy can unsubscribe it; a later request overwrites the
     * field with its new subscription.
     */
    private Subscription mUserProfileSubscription;

    private UserGalleryAdapter mGalleryAdapter;

    private Subscription mUploadAvatarSubscription;

    private Subscription mUpdateProfileSubscription;

    /**
     * Non-null only while the multi-choice action mode is on screen: set in onCreateActionMode and
     * cleared in onDestroyActionMode.
     */
    private ActionMode mActionMode;

    public static void showActivity(final Activity activity) {
        // No extras are added; the activity reads nothing from its intent.
        Intent intent = new Intent(activity, UserGalleryActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        // Views are bound here, after setContentView and before any view field is used below.
        ButterKnife.inject(this);
        mNoVideosMessageText.setText(getString(R.string.GALLERY_NO_ITEMS));
        mGalleryAdapter = new UserGalleryAdapter(this);
        mGridView.setAdapter(mGalleryAdapter);
        // The adapter is already attached because onLoadFinished, which may run later, calls
        // swapItems on it.
        getLoaderManager().initLoader(GALLERY_LOADER_ID, null, this);
        // initView sets visibility, action bar title and profile loading from the current
        // authorization state.
        initView();

        // The stored preference is applied before onResume attaches the change listener, so this
        // restore neither logs analytics nor calls setShouldSync.
        mSwitch.setChecked(mUserGalleryManager.shouldSyncWithExternalGallery());

        // Multiple modal choice makes a long press start the action mode whose callbacks follow.
        mGridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
        mGridView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public boolean onCreateActionMode(final android.view.ActionMode mode, final Menu menu) {
                mActionMode = mode;
                mode.getMenuInflater().inflate(R.menu.user_gallery_action_menu, menu);
                return true;
            }

            @Override
            public void onDestroyActionMode(final android.view.ActionMode mode) {
                mActionMode = null;
                // Clears the adapter's own selection so it matches the grid, which drops its
                // checked items when the mode ends.
                mGalleryAdapter.cancelSelection();
            }

            // 0 checked items give an empty title; any other count is shown as a number, e.g. 3
            // gives "3".
            private void setTitle(final ActionMode mode, final int numberOfItems) {
                switch (numberOfItems) {
                    case 0:
                        mode.setTitle("");
                        break;
                    default:
                        mode.setTitle(String.valueOf(numberOfItems));
                }
            }

            @Override
            public void onItemCheckedStateChanged(final android.view.ActionMode mode, final int position, final long id, final boolean checked) {
                // The adapter tracks selection by row id, apart from the grid's checked positions;
                // both change together here.
                mGalleryAdapter.toggleSelection(id, checked);
                setTitle(mode, mGridView.getCheckedItemCount());
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // false tells the framework the menu was not changed after inflation.
                return false;
            }

            @Override
            public boolean onActionItemClicked(final android.view.ActionMode mode, final MenuItem item) {
                boolean isConsumed = true;
                switch (item.getItemId()) {
                    case R.id.action_delete:
                        mAnalyticsManager.eventRemoveGalleryItems();
                        List<Long> selectedFiles = mGalleryAdapter.getSelectedFilesIds();
                        // Three or more selected items ask for confirmation first; up to two are
                        // deleted at once and the mode is closed. On the alert path the mode is
                        // closed only on Yes, so Cancel keeps the selection.
                        if (selectedFiles.size() > 2) {
                            deleteSelectedWithAlert(mode, selectedFiles);
                        } else {
                            deleteFiles(selectedFiles);
                            mode.finish();
                        }
                        break;
                    case R.id.action_upload:
                        mAnalyticsManager.eventSaveToInternalGalleryItems();
                        // Upload works on the selected file paths rather than row ids; they become
                        // the task's string parameters.
                        List<String> selectedVideos = mGalleryAdapter.getSelectedFiles();
                        if (selectedVideos.size() > 2) {
                            syncFilesWithAlert(mode, selectedVideos);
                        } else {
                            syncFiles(selectedVideos);
                            mode.finish();
                        }
                        break;
                    default:
                        // Unknown items report false so they are not treated as handled.
                        isConsumed = false;
                        break;
                }
                return isConsumed;
            }

        });
        mNoRecordingsTextView.setText(Html.fromHtml(getString(R.string.NO_MESSAGES_SUGGEST)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAnalyticsManager.screenGallery();
        // Uses the adapter's count at resume time; before the first load arrives the count is 0
        // and the message shows until onLoadFinished sets it from the cursor.
        updateNoVideosViewVisibility(mGalleryAdapter.getCount() == 0 ? View.VISIBLE : View.INVISIBLE);
        // The listener is set on each resume, replacing the previous one, and stays attached while
        // paused; so if the switch was on, setChecked(false) in onActivityResult after a cancelled
        // login also passes through it and calls setShouldSync(false).
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mAnalyticsManager.eventAutoSaveToGallery(isChecked);
                if (isChecked) {
                    mUserGalleryManager.setShouldSync(true);
                } else {
                    mUserGalleryManager.setShouldSync(false);
                }
            }
        });
    }

    private void syncFilesWithAlert(final android.view.ActionMode actionMode, final List<String> selectedFiles) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The message is the confirmation text and the items word joined by one space.
        builder.setMessage(getString(R.string.UPLOAD_TO_GALLERY_CONFIRMATION) + " " + getString(R.string.GALLERY_ITEMS))
                .setCancelable(true)
                .setNegativeButton(this.getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel only closes the alert; the action mode and its selection remain.
                        dialog.cancel();
                    }
                })
                .setPositiveButton(this.getString(R.string.YES), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // The mode is finished before the upload starts, so the selection is
                        // cleared while the list captured earlier is still passed on.
                        actionMode.finish();
                        syncFiles(selectedFiles);
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void syncFiles(List<String> selectedFiles) {
        final ProgressDialog dialog = new ProgressDialog(this);
        // The dialog cannot be dismissed by the user; it stays until the task's listener reports
        // onSyncFinished.
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.UPLOADING));
        dialog.show();
        SaveToGalleryAsyncTask task = new SaveToGalleryAsyncTask(this, new SyncGalleryListener() {
            @Override
            public void onSyncFinished() {
                dialog.dismiss();
                ToastUtils.uploaded(UserGalleryActivity.this);
            }
        });
        // The list is turned into an exactly sized array so the task's varargs receive the paths
        // in selection order.
        task.execute(selectedFiles.toArray(new String[selectedFiles.size()]));
    }

    private void deleteSelectedWithAlert(final android.view.ActionMode actionMode, final List<Long> selectedFiles) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.DELETE_FROM_GALLERY_CONFIRMATION) + " " + getString(R.string.GALLERY_ITEMS))
                .setCancelable(true)
                .setNegativeButton(getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton(this.getString(R.string.YES), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        actionMode.finish();
                        deleteFiles(selectedFiles);
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void deleteFiles(final List<Long> selectedFilesIds) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.DELETING));
        dialog.show();
        AsyncTask<Void, Void, Void> deleteTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(final Void... params) {
                // Deletion runs off the main thread; onPostExecute then runs on the main thread to
                // dismiss the dialog and show the toast.
                mUserGalleryManager.deleteFiles(selectedFilesIds);
                return null;
            }

            @Override
            protected void onPostExecute(final Void aVoid) {
                dialog.dismiss();
                ToastUtils.deleted(UserGalleryActivity.this);
            }
        };
        deleteTask.execute();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean isConsumed;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The action bar home button behaves like the back key.
                onBackPressed();
                isConsumed = true;
                break;
            default:
                isConsumed = super.onOptionsItemSelected(item);
        }
        return isConsumed;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case CameraActivity.REQUEST_TAKE_PHOTO:
                if (Activity.RESULT_OK == resultCode) {
                    // The request that handleUserAvatarClick passes to CameraActivity.
                    // The photo is cropped square into the cache file "cropped", which is
                    // overwritten on each change.
                    Uri source = Uri.fromFile(new File(data.getStringExtra(CameraActivity.EXTRA_PHOTO)));
                    Uri output = Uri.fromFile(new File(this.getCacheDir(), "cropped"));
                    // Crop starts its own activity for a result, which comes back here under
                    // Crop.REQUEST_CROP.
                    new Crop(source).output(output).asSquare().start(this);
                }
                break;
            case REQUEST_CODE_NEED_LOGIN:
                // A successful login rebuilds the profile views for the now authorized user and
                // turns syncing on; a cancelled login turns the switch off.
                if (Activity.RESULT_OK == resultCode) {
                    initView();
                    mUserGalleryManager.setShouldSync(true);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    mSwitch.setChecked(false);
                }
                break;
            case Crop.REQUEST_CROP:
                if (Activity.RESULT_OK == resultCode) {
                    // getOutput yields the file URI given at the crop step, and its path is what
                    // gets uploaded.
                    Uri output = Crop.getOutput(data);
                    uploadUserAvatar(output.getPath());
                } else if (Crop.RESULT_ERROR == resultCode) {
                    ToastUtils.failed(this);
                }
                break;
            default:
                // Request codes not handled here go to BaseActivity.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void createComponentAndInjectActivity() {
        // The component built from the application component and an ActivityModule for this
        // activity fills the four @Inject fields through inject(this).
        Dagger_UserGalleryActivity_ActivityComponent.builder().
                applicationComponent(DalmenixApplication.getComponent(this)).
                        activityModule(new ActivityModule(this)).
                        build().inject(this);
    }

    @Override
    protected void onDestroy() {
        // A field is null when its flow never started, for example no profile load for a guest;
        // unsubscribing stops callbacks that would touch views of a destroyed activity.
        if (mUpdateProfileSubscription != null) {
            mUpdateProfileSubscription.unsubscribe();
        }
        if (mUploadAvatarSubscription != null) {
            mUploadAvatarSubscription.unsubscribe();
        }
        if (mUserProfileSubscription != null) {
            mUserProfileSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        // Null projection, selection, arguments and sort order load all columns of every gallery
        // row in the provider's default order.
        return new CursorLoader(this, DalmenixContentProvider.USER_GALLERY_URI, null, null, null, null);
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
        // The empty message shows only for a non-null cursor with no rows; a null cursor hides it
        // and leaves the list empty.
        updateNoVideosViewVisibility(data != null && data.getCount() == 0 ? View.VISIBLE : View.INVISIBLE);
        ArrayList<UserGalleryItem> userGalleryItems = new ArrayList<UserGalleryItem>();
        // moveToFirst is false for an empty cursor, and the do-while reads the first row before
        // advancing, so 3 rows give 3 items.
        if (data != null && data.moveToFirst()) {
            do {
                userGalleryItems.add((UserGalleryItem.createFromCursor(data)));
            } while (data.moveToNext());
        }
        // Rows are copied into new items and the cursor itself is not kept, which is why
        // onLoaderReset has nothing to release.
        mGalleryAdapter.swapItems(userGalleryItems);
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
    }

    @OnItemClick(R.id.user_profile_gallery)
    void handleGalleryItemClick(int position) {
        // The grid position is passed with the adapter's full item list, so it indexes that list
        // in cursor order.
        OutgoingMessageActivity.showActivity(this, position, mGalleryAdapter.getItems());
    }

    @OnClick(R.id.user_profile_avatar)
    void handleUserAvatarClick() {
        // Any selection mode is closed first so it does not stay open behind the camera screen.
        finishActionMode();
        mAnalyticsManager.eventChangeAvatar();
        // The result returns to onActivityResult under REQUEST_TAKE_PHOTO.
        CameraActivity.showActivityForResult(this, CameraActivity.REQUEST_TAKE_PHOTO);
    }

    private void finishActionMode() {
        if (mActionMode != null) {
            mActionMode.finish();
        }
    }

    @OnClick(R.id.camera_plate)
    void openCamera() {
        // Returns to the previous screen through onBackPressed.
        onBackPressed();
    }

    private void initView() {
        // Called from onCreate and again after a successful login, so all three parts follow the
        // current authorization state.
        updateViewsVisibility();
        updateActionBar();
        loadUserProfile();
    }

    private void updateActionBar() {
        ActionBar bar = getActionBar();
        if (bar != null) {
            // Authorized users get an empty title; guests get the gallery string.
            bar.setTitle(mPrefs.isAuthorized() ? "" : getString(R.string.gallery));
        }
    }

    private void updateNoVideosViewVisibility(int visibility) {
        mNoVideos.setVisibility(visibility);
    }

    private void updateViewsVisibility() {
        // GONE rather than INVISIBLE, so the profile row takes up no space for a guest.
        int visibility = mPrefs.isAuthorized() ? View.VISIBLE : View.GONE;
        mUserName.setVisibility(visibility);
        mUserAvatar.setVisibility(visibility);
        mBottomNameLine.setVisibility(visibility);
    }

    private void updateUserName(final String userName) {
        mUserName.setText(userName);
        // Places the cursor at the end of the name; userName must not be null, since its length is
        // read.
        mUserName.setSelection(userName.length());
    }

    private void loadUserProfile() {
        // For a guest nothing is loaded and no profile subscription is created.
        if (mPrefs.isAuthorized()) {
            updateUserName(mPrefs.getUserName());
            mUserName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Either a key event carrying Enter or the Done action triggers the upload;
                    // returning false leaves the event unconsumed so the TextView's default
                    // handling still runs.
                    if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                        uploadUserName();
                    }
                    return false;
                }
            });
            // The cached avatar is shown first, and the network profile below may then replace it.
            if (mPrefs.hasUserAvatar()) {
                loadUserAvatar(mPrefs.getUserAvatar(), false);
            }
            // The profile is fetched on the io scheduler and delivered on the main thread, where
            // the views are updated.
            mUserProfileSubscription = mNetworkManager.getProfile().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Action1<UserProfile>() {
                        @Override
                        public void call(UserProfile userProfile) {
                            if (userProfile != null) {
                                // The avatar is reloaded only when the server URL differs from the
                                // stored one, e.g. stored "a?1" and received "a?2"; the stored
                                // value must not be null for this equals call.
                                if (!mPrefs.getUserAvatar().equals(userProfile.getAvatarUrl())) {
                                    mPrefs.setUserAvatar(userProfile.getAvatarUrl());
                                    loadUserAvatar(userProfile.getAvatarUrl(), false);
                                }
                                // A name is applied only when the server sends one, and it
                                // overwrites whatever the field currently holds.
                                if (userProfile.getFullName() != null) {
                                    updateUserName(userProfile.getFullName());
                                    mPrefs.setUserName(userProfile.getFullName());
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        // Errors are ignored, leaving the cached name and avatar in place.
                        @Override
                        public void call(Throwable throwable) {
                        }
                    });
        }
    }

    private void loadUserAvatar(final String userAvatarUrl, final boolean shouldNotify) {
        // Null, empty or whitespace-only URLs such as "  " load nothing and leave the current
        // avatar.
        if (userAvatarUrl != null && !userAvatarUrl.trim().isEmpty()) {
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(final Bitmap bitmap, final Picasso.LoadedFrom from) {
                    // The bitmap is set as the view's background, not its image.
                    mUserAvatar.setBackground(new BitmapDrawable(getResources(), bitmap));
                    // Only an avatar upload passes true, so the saved or failed toast appears only
                    // after a change made by the user.
                    if (shouldNotify) {
                        ToastUtils.saved(UserGalleryActivity.this);
                    }
                }

                @Override
                public void onBitmapFailed(final Drawable errorDrawable) {
                    // With notify, a failure keeps the old avatar and shows a toast; without it,
                    // the error drawable replaces the avatar silently.
                    if (shouldNotify) {
                        ToastUtils.failed(UserGalleryActivity.this);
                    } else {
                        mUserAvatar.setBackground(errorDrawable);
                    }
                }

                @Override
                public void onPrepareLoad(final Drawable placeHolderDrawable) {
                }
            };
            // Picasso keeps targets weakly, so the view holds a reference to it
            mUserAvatar.setTag(target);
            // The default picture given to error is what onBitmapFailed receives as errorDrawable.
            Picasso.with(this).load(userAvatarUrl).error(R.drawable.profileuserpic_default_50).into(target);
        }
    }

    private void uploadUserAvatar(final String pathToAvatar) {
        mAnalyticsManager.eventSaveProfileChanges();
        // The string emitted by the upload is not used; once it arrives, the profile is updated
        // with the current name and an avatar URL built from the storage base, the user jid,
        // "/avatar?" and the current milliseconds, so each upload yields a URL that differs from
        // the last, e.g. ending "avatar?12345".
        mUploadAvatarSubscription = mFileUploader.uploadAvatar(pathToAvatar).flatMap(new Func1<String, Observable<UserProfile>>() {
            @Override
            public Observable<UserProfile> call(final String s) {
                return mNetworkManager.updateProfile(mPrefs.getUserName(), Config.BACKEND.GOOGLE_STORAGE + mPrefs.getUserJid() + "/avatar?" + System.currentTimeMillis());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<UserProfile>() {
                    @Override
                    public void call(UserProfile userProfile) {
                        // The URL returned by the server is stored first and then loaded with
                        // notification on.
                        mPrefs.setUserAvatar(userProfile.getAvatarUrl());
                        loadUserAvatar(mPrefs.getUserAvatar(), true);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failure in either the upload or the profile update shows one failure
                        // toast and leaves the stored avatar unchanged.
                        ToastUtils.failed(UserGalleryActivity.this);
                    }
                });
    }

    private void uploadUserName() {
        mAnalyticsManager.eventEditNickname();
        mAnalyticsManager.eventSaveProfileChanges();
        String newName = mUserName.getText().toString();
        // No request is sent when the text equals the stored name; the stored name must not be
        // null here.
        if (!mPrefs.getUserName().equals(newName)) {
            // Empty text sends the user's phone number as the name; the avatar URL is passed back
            // unchanged.
            mUpdateProfileSubscription = mNetworkManager.updateProfile(newName.isEmpty() ? mPrefs.getUserPhoneNumber() : newName, mPrefs.getUserAvatar()).
                    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    new Action1<UserProfile>() {
                        @Override
                        public void call(UserProfile userProfile) {
                            // The name returned by the server, not the typed text, is stored and
                            // shown with the cursor at its end.
                            mPrefs.setUserName(userProfile.getFullName());
                            updateUserName(mPrefs.getUserName());
                            ToastUtils.saved(UserGalleryActivity.this);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On failure the field reverts to the stored name, and updateUserName
                            // also moves the cursor to its end.
                            mUserName.setText(mPrefs.getUserName());
                            updateUserName(mPrefs.getUserName());
                            ToastUtils.failed(UserGalleryActivity.this);
                        }
                    });
        }
    }

    /**
     * Per-activity scoped component that takes app-wide bindings from ApplicationComponent and
     * activity bindings from ActivityModule; its inject method is the one
     * createComponentAndInjectActivity calls.
     */
    @PerActivityScope
    @Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
    public interface ActivityComponent extends AbstractActivityComponent {
        void inject(final UserGalleryActivity activity);
    }
}
