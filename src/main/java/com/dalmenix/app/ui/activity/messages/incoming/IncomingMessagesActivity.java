/*
 * Lists incoming messages in a ListView fed by a CursorLoader over the provider's last-messages
 * URI, and routes taps by status: a row ready for download starts the download controller, and a
 * downloaded row opens the video or photo preview. The BroadcastReceiver, registered only between
 * onResume and onPause, opens the preview when the downloader reports a finished message.
 * Long-press selection runs a multi-choice action mode whose delete action passes the selected ids
 * to MessageManager. A banner asking the user to authorize is shown on each resume while
 * preferences report no authorization.
 */
package com.dalmenix.app.ui.activity.messages.incoming;

import android.app.Activity;
import android.app.LoaderManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.dalmenix.app.ApplicationComponent;
import com.dalmenix.app.DalmenixApplication;
import com.dalmenix.app.R;
import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.data.chat.MessageDownloadController;
import com.dalmenix.app.data.chat.MessageManager;
import com.dalmenix.app.data.entity.IncomingMessageParams;
import com.dalmenix.app.data.entity.IncomingMessagesGroup;
import com.dalmenix.app.db.DalmenixContentProvider;
import com.dalmenix.app.db.entities.IncomingMessageEntity;
import com.dalmenix.app.db.entities.MessageStatus;
import com.dalmenix.app.db.entities.MessageType;
import com.dalmenix.app.net.MessagesDownloader;
import com.dalmenix.app.push.GcmIntentService;
import com.dalmenix.app.ui.activity.AbstractActivityComponent;
import com.dalmenix.app.ui.activity.ActivityModule;
import com.dalmenix.app.ui.activity.BaseActivity;
import com.dalmenix.app.ui.activity.PerActivityScope;
import com.dalmenix.app.ui.activity.auth.SendCodeActivity;
import com.dalmenix.app.ui.adapter.IncomingMessagesAdapter;

import dagger.Component;

import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IncomingMessagesActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final String TAG = IncomingMessagesActivity.class.getSimpleName();

    /**
     * Key under which LoaderManager keeps this activity's one loader, so a recreated activity
     * reattaches to it instead of starting a new query.
     */
    private static final int INCOMING_MESSAGES_LOADER_ID = 145;

    @InjectView(R.id.im_messages_list)
    ListView mMessagesList;
    @InjectView(R.id.no_videos_message)
    View mEmptyView;
    @InjectView(R.id.incoming_messages_tap_to_authorize_layout)
    ViewGroup mAuthorizeLayout;
    @InjectView(R.id.im_auth_button)
    View mTapToAuthorize;
    @InjectView(R.id.no_message_suggest)
    TextView mNoRecordingsTextView;

    @Inject
    MessageManager mMessageManager;
    @Inject
    DalmenixPreferences mDalmenixPreferences;
    @Inject
    LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Built in onCreate with a null cursor; onLoadFinished swaps in each new cursor.
     */
    private IncomingMessagesAdapter mIncomingMessagesAdapter;
    private MessageDownloadController mMessageDownloadController;
    private NotificationManager mNotificationManager;


    /**
     * Handles the downloader's completion broadcast: looks up the finished message by id on the io
     * scheduler and opens its preview on the main thread.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // A missing id extra becomes -1, which is passed to the lookup unchanged; a lookup
            // failure is only logged through onError.
            mMessageManager.getIncomingMessageEntityById(intent.getLongExtra(MessagesDownloader.MESSAGE_ID_EXTRA, -1))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<IncomingMessageEntity>() {
                        @Override
                        public void onCompleted() {
                            // Do nothing.
                        }

                        @Override
                        public void onError(final Throwable e) {
                            Log.e(TAG, "Can't get message from db.", e);
                        }

                        @Override
                        public void onNext(final IncomingMessageEntity messageEntity) {
                            // Uses the same openPreview as list taps, so only Video and Photo
                            // messages open anything.
                            openPreview(messageEntity.getMessageType(), messageEntity.getId(), messageEntity.getFromId(),
                                    messageEntity.getLocalFilesId());
                        }
                    });
        }
    };

    public static void showActivity(final Activity activity) {
        Intent intent = new Intent(activity, IncomingMessagesActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set and ButterKnife must bind it before any view field below is
        // touched, since those fields are null until then.
        setContentView(R.layout.incoming_messages_activity);
        ButterKnife.inject(this);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The same controller instance goes to the adapter and is used by listItemClick to start
        // downloads.
        mMessageDownloadController = new MessageDownloadController(mLocalBroadcastManager);
        mIncomingMessagesAdapter = new IncomingMessagesAdapter(this, null, mMessageDownloadController);
        mMessagesList.setAdapter(mIncomingMessagesAdapter);
        // Multiple modal mode starts the action mode below on long press and reports each check
        // change to it.
        mMessagesList.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        mMessagesList.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(final ActionMode mode, final int position, final long id, final boolean checked) {
                Log.i(TAG, "Mode " + mode + " position " + position + " checked " + checked);
                if (checked) {
                    mIncomingMessagesAdapter.selectItem(id);
                } else {
                    mIncomingMessagesAdapter.unSelectItem(id);
                }
                // The title shows how many messages are selected; for example, checking two rows
                // and then unchecking one leaves "1".
                mode.setTitle(String.valueOf(mIncomingMessagesAdapter.getSelectedMessages().size()));
            }

            @Override
            public boolean onCreateActionMode(final ActionMode actionMode, final Menu menu) {
                actionMode.getMenuInflater().inflate(R.menu.incoming_messages_action_menu, menu);
                // The title stays blank until the first check change sets the count.
                actionMode.setTitle("");
                return true;
            }

            @Override
            public boolean onPrepareActionMode(final ActionMode actionMode, final Menu menu) {
                // Returning false tells the framework the menu was not changed.
                return false;
            }

            @Override
            public boolean onActionItemClicked(final ActionMode actionMode, final MenuItem menuItem) {
                boolean isHandled = false;
                // Only the delete item is handled; the action mode is not finished here, and any
                // other item returns false.
                if (menuItem.getItemId() == R.id.action_delete) {
                    final List<Long> messageIds = mIncomingMessagesAdapter.getSelectedMessages();
                    mMessageManager.deleteMessages(messageIds);
                    isHandled = true;
                }
                return isHandled;
            }

            @Override
            public void onDestroyActionMode(final ActionMode actionMode) {
                // Closing the mode by any route clears the adapter's selection, so stale ids are
                // not deleted next time.
                mIncomingMessagesAdapter.cancelSelection();
                actionMode.setTitle("");
            }
        });
        // If a loader with this id already exists, LoaderManager reuses it and delivers its last
        // result rather than querying again.
        getLoaderManager().initLoader(INCOMING_MESSAGES_LOADER_ID, null, this);

        mTapToAuthorize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mAnalyticsManager.eventRegisterFromMessages();
                // The login request code is not handled in onActivityResult and goes to the superclass.
                SendCodeActivity.showActivityForResult(IncomingMessagesActivity.this, REQUEST_CODE_NEED_LOGIN);
            }
        });
        // The string resource is parsed as HTML so its markup is rendered in the empty-list hint.
        mNoRecordingsTextView.setText(Html.fromHtml(getString(R.string.NO_MESSAGES_SUGGEST)));

    }

    @Override
    protected void onResume() {
        super.onResume();
        mAnalyticsManager.screenIncomingMessages();
        // Opening the list dismisses the new-message notification.
        mNotificationManager.cancel(GcmIntentService.NOTIFICATION_ID_NEW_XMPP_MESSAGE);
        // Registered here and unregistered in onPause, so completion broadcasts only open previews
        // while this screen is in the foreground.
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter(MessagesDownloader.COMPLETED_ACTION));
        // Rechecked on every resume, so returning from SendCodeActivity after logging in hides the
        // banner.
        if (!mDalmenixPreferences.isAuthorized()) {
            mAuthorizeLayout.setVisibility(View.VISIBLE);
        } else {
            mAuthorizeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mAnalyticsManager.eventCloseIncomingMessages();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Starts as true so the home case counts as handled; every other item defers to the
        // superclass result.
        boolean isHandled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                mAnalyticsManager.eventBackToCameraFromMessages();
                // Reuses onBackPressed, so the close event is logged in addition to the
                // back-to-camera event.
                onBackPressed();
                break;
            default:
                isHandled = super.onOptionsItemSelected(item);
                break;
        }
        return isHandled;
    }

    @OnClick(R.id.camera_plate)
    void openCamera() {
        mAnalyticsManager.eventBackToCameraFromMessages();
        // Same two steps as the home button: log the event, then close through onBackPressed.
        onBackPressed();
    }

    @OnItemClick(R.id.im_messages_list)
    void listItemClick(final int position) {
        // The cast assumes the adapter's getItem returns a Cursor positioned on the tapped row.
        final IncomingMessagesGroup messageGroup = IncomingMessagesGroup.fromCursor((Cursor) mIncomingMessagesAdapter.getItem(position));
        // Rows with status InInProgress, which the loader also returns, do nothing on tap.
        if (messageGroup.getStatus() == MessageStatus.InReadyForDownload) {
            mMessageDownloadController.startDownload(messageGroup.getId(), messageGroup.getIsPrivate());
        } else if (messageGroup.getStatus() == MessageStatus.InFileDownloaded) {
            openPreview(messageGroup.getMessageType(), messageGroup.getId(),
                    messageGroup.getFrom(), messageGroup.getLocalFilesId());
        }
    }

    /**
     * Message types other than Video and Photo are ignored. Both previews start with request code
     * REQUEST_CODE_NEED_HIDE_MESSAGES_SCREEN, which onActivityResult watches.
     */
    private void openPreview(final MessageType messageType, final long messageId, final long contactId, final long filesId) {
        switch (messageType) {
            case Video:
                IncomingVideoMessageActivity.showActivityForResult(this, new IncomingMessageParams(contactId, messageId, filesId));
                break;
            case Photo:
                IncomingPhotoMessageActivity.showActivityForResult(this, new IncomingMessageParams(contactId, messageId, filesId));
                break;
            default:
                break;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        // Projection, selection and sort order are null; the three status names go only as
        // selection arguments, so how they filter depends on the provider's handling of
        // LAST_MESSAGES_URI.
        return new CursorLoader(
                this,
                DalmenixContentProvider.LAST_MESSAGES_URI,
                null,
                null,
                new String[]{
                        MessageStatus.InReadyForDownload.toString(),
                        MessageStatus.InInProgress.toString(),
                        MessageStatus.InFileDownloaded.toString()
                },
                null);
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {
        final int count = cursor.getCount();
        mIncomingMessagesAdapter.swapCursor(cursor);
        // Zero rows show the empty view in place of the list; any rows show the list and hide the
        // empty view.
        if (count == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mMessagesList.setVisibility(View.GONE);
        } else {
            mMessagesList.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
        // Do nothing.
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The preview activities are started with this request code; an OK result closes this list
        // as well.
        if ((REQUEST_CODE_NEED_HIDE_MESSAGES_SCREEN == requestCode) && (Activity.RESULT_OK == resultCode)) {
            finish();
        } else {
            // A preview that returns without RESULT_OK, or any other request code, is left to
            // BaseActivity.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void createComponentAndInjectActivity() {
        Dagger_IncomingMessagesActivity_ActivityComponent.builder()
                .applicationComponent(DalmenixApplication.getComponent(this))
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @PerActivityScope
    @Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
    public interface ActivityComponent extends AbstractActivityComponent {
        void inject(IncomingMessagesActivity incomingMessagesActivity);
    }
}
