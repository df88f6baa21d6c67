package com.dalmenix.app.data.chat;

import android.util.Log;

import com.dalmenix.app.config.Config;
import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.data.entity.Contact;
import com.dalmenix.app.db.entities.MessageType;
import com.dalmenix.app.db.entities.RemoteFilesEntity;
import com.dalmenix.app.net.FileExtension;
import com.dalmenix.app.ui.activity.SyncServiceScope;
import com.dalmenix.app.utils.FileUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;

/**
 * The chat (XMPP) client. It logs in with the stored jid and token, sends a private message's
 * remote file names to a contact's bare jid, and stores each incoming message with its remote
 * files as a new private incoming message.
 */
@SyncServiceScope
public class LsChatManager {

    private static final String TAG = LsChatManager.class.getSimpleName();
    private static final int LOGIN_RETRY_DELAY_SECONDS = 5;

    private final MessageManager mMessageManager;
    private final DalmenixPreferences mDalmenixPreferences;
    private final MessageFilesManager mMessageFilesManager;
    private final Gson mGson = new Gson();

    /**
     * Connecting, logging in, sending and disconnecting all run on this one thread, in order, and
     * off the main thread. The fields below are used only there.
     */
    private final ScheduledExecutorService mChatExecutor = Executors.newSingleThreadScheduledExecutor();
    private XMPPTCPConnection mConnection;
    private String mConnectionJid;
    private String mConnectionToken;

    private final ChatMessageListener mIncomingMessageListener = new ChatMessageListener() {
        @Override
        public void processMessage(Chat chat, Message message) {
            onIncomingMessage(message);
        }
    };

    /**
     * Chats opened here to send also carry the replies, so every chat gets the listener.
     */
    private final ChatManagerListener mChatListener = new ChatManagerListener() {
        @Override
        public void chatCreated(Chat chat, boolean createdLocally) {
            chat.addMessageListener(mIncomingMessageListener);
        }
    };

    @Inject
    public LsChatManager(MessageManager messageManager, DalmenixPreferences dalmenixPreferences,
                         MessageFilesManager messageFilesManager) {
        mMessageManager = messageManager;
        mDalmenixPreferences = dalmenixPreferences;
        mMessageFilesManager = messageFilesManager;
    }

    /**
     * Logs in with the stored jid and token, in the background. Without them it does nothing; when
     * already logged in with them it does nothing; after a new login it logs in again as the new
     * user.
     */
    public void init() {
        mChatExecutor.submit(mLoginTask);
    }

    /**
     * A failed login drops its connection and is tried again later, until the service ends.
     */
    private final Runnable mLoginTask = new Runnable() {
        @Override
        public void run() {
            if (mChatExecutor.isShutdown()) {
                return;
            }
            if (!mDalmenixPreferences.isAuthorized()) {
                Log.i(TAG, "Not authorized, no chat login.");
                disconnect();
                return;
            }
            try {
                getLoggedInConnection();
            } catch (Exception e) {
                Log.e(TAG, "Chat login failed.", e);
                disconnect();
                mChatExecutor.schedule(this, LOGIN_RETRY_DELAY_SECONDS, TimeUnit.SECONDS);
            }
        }
    };

    public void onDestroy() {
        mChatExecutor.submit(new Runnable() {
            @Override
            public void run() {
                disconnect();
            }
        });
        mChatExecutor.shutdown();
    }

    /**
     * Sends the remote files to the contact's bare jid. Emits once (null) when the message has been
     * sent, logging in first if needed; fails with the error otherwise.
     */
    public Observable<Void> sendMessage(final RemoteFilesEntity remoteFiles, final Contact contact) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    mChatExecutor.submit(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            XMPPTCPConnection connection = getLoggedInConnection();
                            Chat chat = ChatManager.getInstanceFor(connection)
                                    .createChat(contact.getJid() + "@" + connection.getServiceName());
                            Message message = new Message();
                            message.setBody(mGson.toJson(ChatFiles.from(remoteFiles)));
                            chat.sendMessage(message);
                            Log.i(TAG, "Message " + message.getStanzaId() + " sent to " + chat.getParticipant());
                            return null;
                        }
                    }).get();
                } catch (ExecutionException e) {
                    subscriber.onError(e.getCause());
                    return;
                } catch (Exception e) {
                    subscriber.onError(e);
                    return;
                }
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Runs on the chat thread. A connection made for other credentials is dropped first.
     */
    private XMPPTCPConnection getLoggedInConnection()
            throws IOException, XMPPException, SmackException {
        String jid = mDalmenixPreferences.getUserJid();
        String token = mDalmenixPreferences.getUserAuthToken();
        if (jid == null || token == null) {
            disconnect();
            throw new IllegalStateException("Not authorized.");
        }
        if (mConnection != null && (!jid.equals(mConnectionJid) || !token.equals(mConnectionToken))) {
            disconnect();
        }
        if (mConnection == null) {
            XMPPTCPConnectionConfiguration configuration = XMPPTCPConnectionConfiguration.builder()
                    .setHost(Config.CHAT.HOST)
                    .setPort(Config.CHAT.PORT)
                    .setServiceName(Config.CHAT.SERVICE_NAME)
                    .setSecurityMode(Config.CHAT.SECURITY_MODE)
                    .setUsernameAndPassword(jid, token)
                    .build();
            mConnection = new XMPPTCPConnection(configuration);
            ChatManager.getInstanceFor(mConnection).addChatListener(mChatListener);
            mConnectionJid = jid;
            mConnectionToken = token;
        }
        if (!mConnection.isConnected()) {
            mConnection.connect();
        }
        if (!mConnection.isAuthenticated()) {
            mConnection.login();
            Log.i(TAG, "Logged in to chat as " + mConnection.getUser());
        }
        return mConnection;
    }

    private void disconnect() {
        if (mConnection != null) {
            ChatManager.getInstanceFor(mConnection).removeChatListener(mChatListener);
            mConnection.disconnect();
            mConnection = null;
            mConnectionJid = null;
            mConnectionToken = null;
        }
    }

    /**
     * Runs on Smack's listener thread. Stores the remote files, then the message from the sender's
     * jid (the part before '@'), ready for IncomingPrivateMessageObserver.
     */
    private void onIncomingMessage(Message message) {
        if (message.getType() == Message.Type.error || message.getBody() == null) {
            Log.w(TAG, "Skipped chat message: " + message);
            return;
        }
        ChatFiles files;
        try {
            files = mGson.fromJson(message.getBody(), ChatFiles.class);
        } catch (JsonParseException e) {
            Log.e(TAG, "Unreadable chat message: " + message.getBody(), e);
            return;
        }
        if (files == null) {
            return;
        }
        RemoteFilesEntity remoteFiles = files.toRemoteFiles();
        long remoteFilesId = mMessageFilesManager.persist(remoteFiles);
        mMessageManager.addPrivateMessageFromJabber(remoteFilesId,
                FileUtils.extractJid(message.getFrom()), files.getMessageType(),
                message.getStanzaId());
        Log.i(TAG, "Message " + message.getStanzaId() + " received from " + message.getFrom());
    }

    /**
     * The body of a chat message: the remote file names the receiver downloads, as JSON.
     */
    static class ChatFiles {
        @SerializedName("main")
        String mMainFileName;

        @SerializedName("audio")
        String mAudioFileName;

        @SerializedName("metadata")
        String mMetadataFileName;

        @SerializedName("avatar_id")
        String mAvatarId;

        static ChatFiles from(RemoteFilesEntity remoteFiles) {
            ChatFiles files = new ChatFiles();
            files.mMainFileName = remoteFiles.getMainFileName();
            files.mAudioFileName = remoteFiles.getAudioFileName();
            files.mMetadataFileName = remoteFiles.getMetadataFileName();
            files.mAvatarId = remoteFiles.getAvatarId();
            return files;
        }

        RemoteFilesEntity toRemoteFiles() {
            RemoteFilesEntity remoteFiles = new RemoteFilesEntity();
            remoteFiles.setMainFileName(mMainFileName);
            remoteFiles.setAudioFileName(mAudioFileName);
            remoteFiles.setMetadataFileName(mMetadataFileName);
            remoteFiles.setAvatarId(mAvatarId);
            return remoteFiles;
        }

        /**
         * A photo main file makes a photo message; a video, or an avatar message (metadata and
         * audio, no main file), a video message.
         */
        MessageType getMessageType() {
            return mMainFileName != null && FileExtension.fromPath(mMainFileName) == FileExtension.Photo
                    ? MessageType.Photo : MessageType.Video;
        }
    }
}
