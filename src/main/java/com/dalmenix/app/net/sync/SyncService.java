package com.dalmenix.app.net.sync;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.dalmenix.app.DalmenixApplication;
import com.dalmenix.app.data.ContactsManager;
import com.dalmenix.app.data.FilesEraser;
import com.dalmenix.app.data.FiltersManager;
import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.data.chat.LsChatManager;
import com.dalmenix.app.data.chat.MessageDownloadController;
import com.dalmenix.app.data.chat.MessageFilesManager;
import com.dalmenix.app.data.chat.MessageManager;
import com.dalmenix.app.data.entity.retrofit.ResponseGroupMessages;
import com.dalmenix.app.db.DalmenixContentProvider;
import com.dalmenix.app.db.entities.IncomingMessageEntity;
import com.dalmenix.app.db.entities.MessageStatus;
import com.dalmenix.app.db.entities.MessageType;
import com.dalmenix.app.db.entities.RemoteFilesEntity;
import com.dalmenix.app.net.FileExtension;
import com.dalmenix.app.net.IncomingNotificationsObserver;
import com.dalmenix.app.net.IncomingPrivateMessageObserver;
import com.dalmenix.app.net.IncomingPublicMessageObserver;
import com.dalmenix.app.net.MessagesDownloader;
import com.dalmenix.app.net.NetworkManager;
import com.dalmenix.app.net.OutgoingPrivateMessageObserver;
import com.dalmenix.app.net.OutgoingPublicMessageObserver;
import com.dalmenix.app.push.GCMHelper;
import com.dalmenix.app.ui.activity.auth.AuthBaseActivity;
import com.dalmenix.app.utils.TimeUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Holds the sync observers and receivers for as long as the service lives. onDestroy undoes
 * everything onCreate registers.
 */
public class SyncService extends Service {

    private static final String TAG = SyncService.class.getSimpleName();
    private static final int GROUP_MESSAGES_CHECK_PERIOD_IN_MINUTES = 15;

    @Inject NetworkManager mNetworkManager;
    @Inject Handler mSyncThreadHandler;
    @Inject MessageManager mMessageManager;
    @Inject LsChatManager mLsChatManager;
    @Inject ContactsManager mContactsManager;
    @Inject FilesEraser mFilesEraser;
    @Inject FiltersManager mFiltersManager;
    @Inject IncomingPrivateMessageObserver mIncomingPrivateMessageObserver;
    @Inject IncomingPublicMessageObserver mIncomingPublicMessageObserver;
    @Inject OutgoingPrivateMessageObserver mOutgoingPrivateMessageObserver;
    @Inject OutgoingPublicMessageObserver mOutgoingPublicMessageObserver;
    @Inject MessagesDownloader mMessagesDownloader;
    @Inject IncomingNotificationsObserver mIncomingNotificationsObserver;
    @Inject DalmenixPreferences mDalmenixPreferences;
    @Inject MessageFilesManager mMessageFilesManager;

    private IncomingSmsReceiver mIncomingSmsReceiver = new IncomingSmsReceiver();
    private boolean mIsSmsReceiverRegistered;

    private ScheduledExecutorService mSingleExecutor = Executors.newSingleThreadScheduledExecutor();

    /**
     * Fires after login finishes. It starts the syncs that need an authorized user and forces a
     * new GCM registration.
     */
    private BroadcastReceiver mLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mContactsManager.requestFullContactsSync();
            mFiltersManager.requestUserFiltersSync();
            mLsChatManager.init();
            GCMHelper.registerForce(context.getApplicationContext(), mNetworkManager);

        }
    };
    private BroadcastReceiver mDownloadMessageReceiver = new BroadcastReceiver() {
        // Read and written only on mSingleExecutor's one thread, so it needs no locking.
        private Subscription mLastSubscription;
        @Override
        public void onReceive(Context context, final Intent intent) {
            // onReceive runs on the main thread. The work goes to the single-thread executor, so
            // requests run one at a time in arrival order.
            mSingleExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.i(TAG, "Broadcast received.");
                        // A newer download request replaces the previous one: its subscription is
                        // dropped before anything else starts. The field is null only before the
                        // first request.
                        if (mLastSubscription != null) {
                            Log.i(TAG, "Unsubscribe.");
                            mLastSubscription.unsubscribe();
                        }
                        // Runs before the new message is marked InInProgress, so whatever it
                        // cancels cannot include the new one.
                        mMessageManager.cancelAllInProgress();
                        // A missing id extra gives -1, which is passed on unchanged. A missing
                        // privacy extra gives false.
                        long messageId = intent.getLongExtra(MessageDownloadController.MESSAGE_ID_EXTRA, -1);
                        boolean isPrivate = intent.getBooleanExtra(MessageDownloadController.MESSAGE_IS_PRIVATE_EXTRA, false);
                        Log.i(TAG, "Message id = " + messageId);
                        mMessageManager.updateIncomingStatus(messageId, MessageStatus.InInProgress);
                        mLastSubscription = mMessagesDownloader.downloadPrivateMessage(messageId, isPrivate);
                    } catch (Throwable e) {
                        Log.e(TAG, "Error.", e);
                    }
                }
            });
        }
    };

    private BroadcastReceiver mNotifyIncomingMessagesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mIncomingNotificationsObserver.onChange(true);
        }
    };

    public SyncService() {
        Log.i(TAG, "Service created.");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        throw new UnsupportedOperationException("Not implemented.");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "OnCreate.");
        // Injection must come first, because every following step uses injected fields.
        Dagger_SyncServiceComponent.builder()
                .applicationComponent(DalmenixApplication.getComponent(this))
                .syncServiceModule(new SyncServiceModule(this))
                .build()
                .inject(this);
        registerBroadcastReceivers();
        // The SMS receiver is registered only while the user is not authorized. The flag tells
        // onDestroy whether to unregister it, because unregistering an unregistered receiver
        // throws IllegalArgumentException.
        if (!mDalmenixPreferences.isAuthorized()) {
            registerReceiver(mIncomingSmsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
            mIsSmsReceiverRegistered = true;
        }
        registerObservers(getContentResolver());
        mContactsManager.registerAndroidContactsObserver();
        mFilesEraser.init();
        mLsChatManager.init();
        mSingleExecutor.scheduleWithFixedDelay(mGetGroupMessagesRunnable, 0, GROUP_MESSAGES_CHECK_PERIOD_IN_MINUTES, TimeUnit.MINUTES);
    }

    /**
     * Fetches group messages sent since the last sync. The stored value is in milliseconds, as
     * written from System.currentTimeMillis, and is converted to seconds for the request.
     */
    private Runnable mGetGroupMessagesRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "Run scheduled check for message from chatbot.");
            mNetworkManager.getGroupMessages(TimeUtils.fromMillisToSeconds(mDalmenixPreferences.getLastSyncGroupMessages()))
                    .filter(new Func1<ResponseGroupMessages, Boolean>() {
                        @Override
                        public Boolean call(ResponseGroupMessages responseGroupMessages) {
                            // Messages already stored under the same id are dropped before any
                            // file record is persisted, so a rerun does not add them twice.
                            return !mMessageManager.existMessageWithId(responseGroupMessages.getMessageId());
                        }
                    })
                    .flatMap(getIncomingMessageObservableFromGroupMessages())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Observer<IncomingMessageEntity>() {
                        @Override
                        public void onCompleted() {
                            // The timestamp moves forward only on completion. After an error, the
                            // next run starts again from the old time, and the id filter drops the
                            // repeats.
                            mDalmenixPreferences.setLastSyncGroupMessages(System.currentTimeMillis());
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "OnError", e);
                        }

                        @Override
                        public void onNext(IncomingMessageEntity message) {
                            mMessageManager.addPublicMessageFromJabber(message.getRemoteFilesId(), "sample_account", message.getMessageType(), message.getMessageId(), message.getTime());
                        }
                    });
        }
    };

    private Func1<ResponseGroupMessages, Observable<IncomingMessageEntity>> getIncomingMessageObservableFromGroupMessages() {
        return new Func1<ResponseGroupMessages, Observable<IncomingMessageEntity>>() {
            @Override
            public Observable<IncomingMessageEntity> call(final ResponseGroupMessages responseGroupMessages) {
                // Both sides emit exactly one item, so zipWith yields one message per response.
                // The file record is persisted on subscription, once per response that passed the
                // filter.
                return Observable.just(new IncomingMessageEntity())
                        .doOnNext(getUpdateMessageAction(responseGroupMessages))
                        .zipWith(Observable.just(new RemoteFilesEntity(responseGroupMessages.getLink()))
                                .map(getPersistRemoteFilesFunction()), getSetRemoteFileToMessageFunction());
            }
        };
    }

    private Func2<IncomingMessageEntity, Long, IncomingMessageEntity> getSetRemoteFileToMessageFunction() {
        return new Func2<IncomingMessageEntity, Long, IncomingMessageEntity>() {
            @Override
            public IncomingMessageEntity call(IncomingMessageEntity incomingMessageEntity, Long remoteFilesId) {
                incomingMessageEntity.setRemoteFilesId(remoteFilesId);
                return incomingMessageEntity;
            }
        };
    }

    /**
     * The row id returned by persist becomes the message's remote files id in the zip step.
     */
    private Func1<RemoteFilesEntity, Long> getPersistRemoteFilesFunction() {
        return new Func1<RemoteFilesEntity, Long>() {
            @Override
            public Long call(RemoteFilesEntity remoteFilesEntity) {
                return mMessageFilesManager.persist(remoteFilesEntity);
            }
        };
    }

    private Action1<IncomingMessageEntity> getUpdateMessageAction(final ResponseGroupMessages responseGroupMessages) {
        return new Action1<IncomingMessageEntity>() {
            @Override
            public void call(IncomingMessageEntity incomingMessageEntity) {
                incomingMessageEntity.setMessageId(responseGroupMessages.getMessageId());
                incomingMessageEntity.setTime(TimeUtils.fromSecondsToMillis(responseGroupMessages.getSentTime()));
                // Any link whose extension is not Photo becomes Video, including unknown
                // extensions.
                incomingMessageEntity.setMessageType(FileExtension.fromPath(responseGroupMessages.getLink()) == FileExtension.Photo ? MessageType.Photo : MessageType.Video);
            }
        };
    }

    /**
     * These are local broadcasts, so they are delivered only within this app's process.
     */
    private void registerBroadcastReceivers() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(mLoginReceiver, new IntentFilter(AuthBaseActivity.ACTION_LOGIN_FINISHED));
        localBroadcastManager.registerReceiver(mDownloadMessageReceiver, new IntentFilter(MessageDownloadController.DOWNLOAD_ACTION));
        localBroadcastManager.registerReceiver(mNotifyIncomingMessagesReceiver, new IntentFilter(IncomingNotificationsObserver.CHECK_NEW_MESSAGES_ACTION));
    }

    /**
     * notifyForDescendants is true, so changes to child URIs of each table also reach the
     * observer.
     */
    private void registerObservers(ContentResolver contentResolver) {
        contentResolver.registerContentObserver(DalmenixContentProvider.INCOMING_PRIVATE_MESSAGES_URI, true, mIncomingPrivateMessageObserver);
        contentResolver.registerContentObserver(DalmenixContentProvider.INCOMING_PUBLIC_MESSAGES_URI, true, mIncomingPublicMessageObserver);
        contentResolver.registerContentObserver(DalmenixContentProvider.OUTGOING_PRIVATE_MESSAGES_URI, true, mOutgoingPrivateMessageObserver);
        contentResolver.registerContentObserver(DalmenixContentProvider.OUTGOING_PUBLIC_MESSAGES_URI, true, mOutgoingPublicMessageObserver);
        contentResolver.registerContentObserver(DalmenixContentProvider.INCOMING_MESSAGES_URI, true, mIncomingNotificationsObserver);
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "OnDestroy.");
        ContentResolver cr = getContentResolver();
        cr.unregisterContentObserver(mIncomingPrivateMessageObserver);
        cr.unregisterContentObserver(mIncomingPublicMessageObserver);
        cr.unregisterContentObserver(mOutgoingPrivateMessageObserver);
        cr.unregisterContentObserver(mOutgoingPublicMessageObserver);
        cr.unregisterContentObserver(mIncomingNotificationsObserver);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.unregisterReceiver(mLoginReceiver);
        localBroadcastManager.unregisterReceiver(mNotifyIncomingMessagesReceiver);
        localBroadcastManager.unregisterReceiver(mDownloadMessageReceiver);
        if (mIsSmsReceiverRegistered) {
            unregisterReceiver(mIncomingSmsReceiver);
            mIsSmsReceiverRegistered = false;
        }
        mLsChatManager.onDestroy();
        mSingleExecutor.shutdown();
        mFilesEraser.deInit();
        mContactsManager.unRegisterAndroidContactsObserver();
        // quitSafely lets messages that are already due run, then stops the looper. Anything
        // posted afterwards is dropped.
        mSyncThreadHandler.getLooper().quitSafely();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "OnStartCommand.");
        // With START_STICKY the system recreates the service after killing it, possibly with a
        // null intent. This method never reads the intent.
        return START_STICKY;
    }
}
