/*
 * Drives the incoming-message screens end to end under Robolectric, with the real content provider
 * and managers taken from the test component. Each test first stores chat messages through
 * receive, then polls the provider until the registered IncomingPrivateMessageObserver has moved
 * every row to InReadyForDownload, and only then opens activities. Screens are chained by hand:
 * the intent an activity starts is read back, used to build the next activity, and results are fed
 * back with receiveResult to check how the viewer and list close. Status, counts and file rows are
 * read straight from the provider, so the tests check both the UI and the stored state.
 */
package com.dalmenix.app.ui.activity.messages.incoming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.dalmenix.app.AppTestBase;
import com.dalmenix.app.R;
import com.dalmenix.app.data.ContactsManager;
import com.dalmenix.app.data.PhoneNumberValidator;
import com.dalmenix.app.data.chat.MessageDownloadController;
import com.dalmenix.app.data.chat.MessageFilesManager;
import com.dalmenix.app.data.chat.MessageManager;
import com.dalmenix.app.data.entity.IncomingMessageParams;
import com.dalmenix.app.db.DalmenixContentProvider;
import com.dalmenix.app.db.entities.IncomingMessageEntity;
import com.dalmenix.app.db.entities.LocalFilesEntity;
import com.dalmenix.app.db.entities.MessageStatus;
import com.dalmenix.app.db.entities.MessageType;
import com.dalmenix.app.db.entities.RemoteFilesEntity;
import com.dalmenix.app.net.IncomingNotificationsObserver;
import com.dalmenix.app.net.IncomingPrivateMessageObserver;
import com.dalmenix.app.net.MessagesDownloader;
import com.dalmenix.app.ui.activity.CameraActivity;
import com.dalmenix.app.ui.activity.auth.SendCodeActivity;
import com.dalmenix.app.ui.widget.ProgressObservableGL2SurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The incoming messages list and the screens it opens, over messages stored as the sync service
 * stores them: the chat manager persists the remote files and adds the message from the sender's
 * jid; the sync service's observer then makes its local files row and marks it ready.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IncomingMessagesTest extends AppTestBase {

    /**
     * Shared by the helpers and the observer registered before each test, so all reads and writes
     * go through one resolver.
     */
    private ContentResolver mResolver;
    private MessageManager mMessageManager;
    /**
     * Built here rather than taken from the component so that the observer and receive share this
     * one instance.
     */
    private MessageFilesManager mMessageFilesManager;

    @Before
    public void registerSyncObserver() {
        mResolver = component().contentResolver();
        mMessageManager = component().messageManager();
        // Must exist before the observer is built, because the observer and receive both use this
        // manager.
        mMessageFilesManager = new MessageFilesManager(mResolver, component().filesManager());
        // As SyncService.registerObservers does.
        mResolver.registerContentObserver(DalmenixContentProvider.INCOMING_PRIVATE_MESSAGES_URI, true,
                new IncomingPrivateMessageObserver(new Handler(Looper.getMainLooper()), mResolver,
                        mMessageFilesManager, mMessageManager));
    }

    @Test
    public void listGroupsSendersWithCountsAndAsksForLogin() throws Exception {
        // The nanoTime suffix keeps each sender name distinct, so the row-text checks below can
        // match only the senders this test added.
        String ann = "ann" + System.nanoTime();
        String bob = "bob" + System.nanoTime();
        receive(ann, MessageType.Photo, "a.jpg");
        receive(ann, MessageType.Video, "b.mp4");
        receive(bob, MessageType.Video, "c.mp4");
        // Lists are only opened once all three rows are ready, so the adapter sees their final
        // grouping.
        waitReady(3);

        IncomingMessagesActivity list = openList().get();
        ListView listView = (ListView) list.findViewById(R.id.im_messages_list);
        // Three messages from two senders give two rows: ann's two are grouped into one row and
        // bob's one gets its own.
        assertEquals(2, listView.getAdapter().getCount());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            View row = listView.getAdapter().getView(i, null, listView);
            rows.add(((TextView) row.findViewById(R.id.im_item_from_text)).getText().toString().trim());
        }
        // The row order is not asserted, so both texts are looked for in a list; the count decides
        // between the singular and plural wording.
        assertTrue(rows.toString(), rows.contains("2 new messages from " + ann));
        assertTrue(rows.toString(), rows.contains("1 new message from " + bob));

        // Not logged in: the prompt shows and leads to the login screen.
        View authorize = list.findViewById(R.id.incoming_messages_tap_to_authorize_layout);
        assertEquals(View.VISIBLE, authorize.getVisibility());
        list.findViewById(R.id.im_auth_button).performClick();
        assertEquals(SendCodeActivity.class.getName(), nextStarted(list).getComponent().getClassName());
    }

    @Test
    public void readyDownloadsDownloadedOpensViewerAndReplyClosesList() throws Exception {
        String ann = "ann" + System.nanoTime();
        receive(ann, MessageType.Photo, "a.jpg");
        waitReady(1);
        // Reads the single stored row back so its id and local files id can be compared with the
        // broadcast extras and used for the file path.
        final IncomingMessageEntity message = onlyMessage();

        // Collects every DOWNLOAD_ACTION broadcast so the test can check that exactly one was sent
        // for the tap.
        final List<Intent> downloads = new ArrayList<>();
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                downloads.add(intent);
            }
        }, new IntentFilter(MessageDownloadController.DOWNLOAD_ACTION));

        ActivityController<IncomingMessagesActivity> controller = openList();
        IncomingMessagesActivity list = controller.get();
        ListView listView = (ListView) list.findViewById(R.id.im_messages_list);
        // A tap on a row that is only ready for download asks for the download by broadcast
        // instead of opening a viewer.
        listView.performItemClick(null, 0, listView.getAdapter().getItemId(0));
        idle();
        assertEquals(1, downloads.size());
        // The default of -1 in getLongExtra makes a missing extra fail this check rather than
        // match.
        assertEquals(message.getId(), downloads.get(0).getLongExtra(MessageDownloadController.MESSAGE_ID_EXTRA, -1));
        assertTrue(downloads.get(0).getBooleanExtra(MessageDownloadController.MESSAGE_IS_PRIVATE_EXTRA, false));

        // The download finishes as MessagesDownloader finishes it: the file, the status, the
        // broadcast; the list in front opens the viewer.
        writePhoto(localFiles(message.getLocalFilesId()).getMainPath());
        mMessageManager.updateIncomingStatus(message.getId(), MessageStatus.InFileDownloaded);
        LocalBroadcastManager.getInstance(app()).sendBroadcast(
                new Intent(MessagesDownloader.COMPLETED_ACTION).putExtra(MessagesDownloader.MESSAGE_ID_EXTRA, message.getId()));
        // A one-element array lets the anonymous Callable store the started intent where the test
        // can read it after the wait.
        final Intent[] viewer = new Intent[1];
        final Activity listActivity = list;
        // The viewer is opened on the main looper after the broadcast, so the test polls for the
        // started activity instead of reading it once.
        waitUntil("the viewer opened", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                viewer[0] = nextStarted(listActivity);
                return viewer[0] != null;
            }
        });
        assertEquals(IncomingPhotoMessageActivity.class.getName(), viewer[0].getComponent().getClassName());

        // A tap on the downloaded row opens it as well.
        waitUntil("the row downloaded", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Rebuilds the row view on each poll, so the check sees the adapter's current data
                // and not a stale view.
                View row = listView.getAdapter().getView(0, null, listView);
                return row.findViewById(R.id.progress).getVisibility() != View.VISIBLE
                        && MessageStatus.InFileDownloaded.toString().equals(status(message.getId()));
            }
        });
        // A second tap is made only once the adapter shows the row downloaded, so this tap opens
        // the viewer directly.
        listView.performItemClick(null, 0, listView.getAdapter().getItemId(0));
        idle();
        Intent tapped = nextStarted(list);
        assertEquals(IncomingPhotoMessageActivity.class.getName(), tapped.getComponent().getClassName());

        // The viewer shows the photo for ten seconds, then the reply screen.
        IncomingPhotoMessageActivity photo = Robolectric.buildActivity(IncomingPhotoMessageActivity.class, tapped)
                .setup().get();
        // Lets the viewer's queued main-looper work run before the sender name is read.
        idle();
        assertEquals(ann, ((TextView) photo.findViewById(R.id.user_name)).getText().toString());
        // Eleven seconds of looper time passes the ten-second display, so the timed switch to the
        // reply screen has already run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Intent replyIntent = nextStarted(photo);
        assertEquals(ReplyMessageActivity.class.getName(), replyIntent.getComponent().getClassName());

        ReplyMessageActivity reply = Robolectric.buildActivity(ReplyMessageActivity.class, replyIntent).setup().get();
        reply.findViewById(R.id.reply_button).performClick();
        // Reply finishes the reply screen with RESULT_OK; marking the message seen happens
        // asynchronously, hence the wait below.
        assertTrue(reply.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(reply).getResultCode());
        waitUntil("the message seen", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MessageStatus.InSeen.toString().equals(status(message.getId()));
            }
        });

        // OK goes back through the viewer to the list, which closes back to the camera.
        shadowOf(photo).receiveResult(replyIntent, Activity.RESULT_OK, null);
        // The viewer passes the OK result on and finishes, so the list receives OK next.
        assertTrue(photo.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(photo).getResultCode());
        // An OK from the viewer closes the list too, which returns the user to the camera.
        shadowOf(list).receiveResult(tapped, Activity.RESULT_OK, null);
        assertTrue(list.isFinishing());
    }

    @Test
    public void videoPlaysOnceWithProgressThenNotReplyLeavesTheListOpen() throws Exception {
        String ann = "ann" + System.nanoTime();
        receive(ann, MessageType.Video, "v.mp4");
        waitReady(1);
        final IncomingMessageEntity message = onlyMessage();
        String path = localFiles(message.getLocalFilesId()).getMainPath();
        // An empty file is enough here because playback is driven by the shadow VideoView, not by
        // real decoding.
        new FileOutputStream(path).close();
        mMessageManager.updateIncomingStatus(message.getId(), MessageStatus.InFileDownloaded);

        final IncomingMessagesActivity list = openList().get();
        final ListView listView = (ListView) list.findViewById(R.id.im_messages_list);
        // Waits for the progress indicator to be hidden before tapping, so the tap opens the video
        // viewer.
        waitUntil("the row downloaded", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View row = listView.getAdapter().getView(0, null, listView);
                return row.findViewById(R.id.progress).getVisibility() != View.VISIBLE;
            }
        });
        listView.performItemClick(null, 0, listView.getAdapter().getItemId(0));
        idle();
        Intent tapped = nextStarted(list);
        assertEquals(IncomingVideoMessageActivity.class.getName(), tapped.getComponent().getClassName());

        IncomingVideoMessageActivity video = Robolectric.buildActivity(IncomingVideoMessageActivity.class, tapped)
                .setup().get();
        idle();
        assertEquals(ann, ((TextView) video.findViewById(R.id.user_name)).getText().toString());
        VideoView view = (VideoView) video.findViewById(R.id.video_preview);
        ShadowVideoView player = shadowOf(view);
        // The viewer plays the local main file by its file Uri, built here the same way for the
        // comparison.
        assertEquals(Uri.fromFile(new File(path)).toString(), player.getVideoURIString());
        // START shows the view was started during setup, before any prepared callback.
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        // Looping is set to true first so the check after onPrepared can show that the activity
        // turned it off.
        MediaPlayer prepared = new MediaPlayer();
        prepared.setLooping(true);
        // The prepared callback is called by hand, because the shadow view never prepares real
        // media.
        player.getOnPreparedListener().onPrepared(prepared);
        assertFalse("plays more than once", prepared.isLooping());

        // Half-way through a four-second video the bar shows half.
        player.setDuration(4000);
        view.seekTo(2000);
        // A short idle lets the periodic progress update read the 2000 ms position of the 4000 ms
        // duration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ProgressBar progress = (ProgressBar) video.findViewById(R.id.progress);
        // The bar's max is the video duration and its progress the current position, both in
        // milliseconds: 2000 of 4000 is half.
        assertEquals(4000, progress.getMax());
        assertEquals(2000, progress.getProgress());

        // The end opens the reply screen, which marks the message seen; Not reply goes back
        // through the viewer to the list, which stays open.
        player.getOnCompletionListener().onCompletion(prepared);
        // The completion callback starts the reply screen from the video viewer.
        Intent replyIntent = nextStarted(video);
        assertEquals(ReplyMessageActivity.class.getName(), replyIntent.getComponent().getClassName());
        ReplyMessageActivity reply = Robolectric.buildActivity(ReplyMessageActivity.class, replyIntent).setup().get();
        reply.findViewById(R.id.not_reply_button).performClick();
        assertTrue(reply.isFinishing());
        // Not reply finishes the reply screen with RESULT_CANCELED, yet the wait below shows the
        // message is still marked seen.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(reply).getResultCode());
        waitUntil("the message seen", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MessageStatus.InSeen.toString().equals(status(message.getId()));
            }
        });
        // The cancelled result is passed back through the viewer, which finishes either way.
        shadowOf(video).receiveResult(replyIntent, Activity.RESULT_CANCELED, null);
        assertTrue(video.isFinishing());
        shadowOf(list).receiveResult(tapped, Activity.RESULT_CANCELED, null);
        // Unlike OK, a cancelled result keeps the list open.
        assertFalse(list.isFinishing());
    }

    @Test
    public void readyMessagesPostOneSummaryThatOpensTheCameraButNotOverTheList() throws Exception {
        // As SyncService.registerObservers does.
        mResolver.registerContentObserver(DalmenixContentProvider.INCOMING_MESSAGES_URI, true,
                new IncomingNotificationsObserver(new Handler(Looper.getMainLooper()), mResolver, app(),
                        new ContactsManager(component().networkManager(), mResolver,
                                new PhoneNumberValidator(component().preferences()), component().preferences())));
        // The shadow notification manager holds posted notifications by id, so the summary is read
        // as notification 1.
        final ShadowNotificationManager notifications = shadowOf(
                (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
        String ann = "ann" + System.nanoTime();
        String bob = "bob" + System.nanoTime();
        receive(ann, MessageType.Photo, "a.jpg");
        receive(ann, MessageType.Video, "b.mp4");
        waitReady(2);
        // The observer runs on the main looper, so the summary is polled for until exactly one
        // notification carries ann's count of two.
        waitUntil("the summary of ann's two", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return notifications.size() == 1 && "sent you 2 messages".equals(
                        String.valueOf(shadowOf(notifications.getNotification(1)).getContentText()));
            }
        });
        // With one sender the summary title is the sender's name.
        assertEquals(ann, shadowOf(notifications.getNotification(1)).getContentTitle().toString());

        // A third message from a second sender turns the summary into a count of all three, still
        // as a single notification.
        receive(bob, MessageType.Photo, "c.jpg");
        waitUntil("the summary of three", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return notifications.size() == 1 && String.valueOf(
                        shadowOf(notifications.getNotification(1)).getContentTitle()).endsWith(": 3 new messages");
            }
        });
        // The summary's text names the senders, so it must contain bob's name as well.
        Notification summary = notifications.getNotification(1);
        assertTrue(String.valueOf(shadowOf(summary).getContentText()).contains(bob));
        // The content intent is sent as a user tap would send it, and must start the camera.
        summary.contentIntent.send();
        idle();
        assertEquals(CameraActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        // The list in front clears the summary; a message arriving then is only marked as told.
        openList();
        // Opening the list removes the summary straight away, before any other message arrives.
        assertEquals(0, notifications.size());
        // A fourth message arriving while the list is in front must not post a new notification.
        receive("cat" + System.nanoTime(), MessageType.Photo, "d.jpg");
        // Four rows marked as told means ann's two, bob's one and cat's one all had the flag set,
        // though only three caused a post.
        waitUntil("four marked as told", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count("_is_notification_sent = 1") == 4;
            }
        });
        assertEquals(0, notifications.size());
    }

    @Test
    public void deleteRemovesSelectedMessages() throws Exception {
        String ann = "ann" + System.nanoTime();
        String bob = "bob" + System.nanoTime();
        receive(ann, MessageType.Photo, "a.jpg");
        receive(bob, MessageType.Photo, "b.jpg");
        waitReady(2);

        IncomingMessagesActivity list = openList().get();
        final ListView listView = (ListView) list.findViewById(R.id.im_messages_list);
        // The id of the second row is read before deleting, so the survivor can be matched
        // afterwards.
        final long kept = listView.getAdapter().getItemId(1);
        // Checking a row starts the list's selection mode; the idle lets its action bar be laid
        // out.
        listView.setItemChecked(0, true);
        idle();
        // The delete action is looked up in the window's decor view, as the selection bar is not
        // inside the list.
        View delete = list.getWindow().getDecorView().findViewById(R.id.action_delete);
        assertNotNull("no delete action shown", delete);
        delete.performClick();
        // The deletion reaches the adapter asynchronously, so the test waits for one row.
        waitUntil("the list of one", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return listView.getAdapter().getCount() == 1;
            }
        });
        assertEquals(kept, listView.getAdapter().getItemId(0));
        // Only one stored row is left, so the deleted message is gone from the provider and not
        // just hidden.
        assertEquals(1, count("_status = ?", MessageStatus.InReadyForDownload.toString()));
    }

    @Test
    public void avatarMessagePlaysItsFilesWhenStartedWithBaseExtras() throws Exception {
        // The avatar prefix makes receive add the audio and metadata file names, so the local
        // files row gets an audio path.
        receive("cat" + System.nanoTime(), MessageType.Video, "avatar.mp4");
        waitReady(1);
        IncomingMessageEntity message = onlyMessage();
        LocalFilesEntity files = localFiles(message.getLocalFilesId());
        // Registers a three-second clip with no preparation delay for the audio path, so the
        // shadow player can prepare that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(files.getAudioPath()),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        final List<MediaPlayer> players = new ArrayList<>();
        // Records each MediaPlayer the activity creates, so the test can count them and inspect
        // their source and state.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(player);
            }
        });

        // Starts the avatar viewer directly with only the base message params extra, without going
        // through the list.
        Intent intent = new Intent(app(), IncomingAvatarMessageActivity.class)
                .putExtra(BaseIncomingMessageActivity.EXTRA_MESSAGE_PARAMS_KEY,
                        new IncomingMessageParams(message.getFromId(), message.getId(), message.getLocalFilesId()));
        IncomingAvatarMessageActivity avatar = Robolectric.buildActivity(IncomingAvatarMessageActivity.class, intent)
                .setup().get();
        idle();
        // The preview surface must be visible once the activity is set up.
        ProgressObservableGL2SurfaceView surface = (ProgressObservableGL2SurfaceView) avatar.findViewById(R.id.video_preview);
        assertEquals(View.VISIBLE, surface.getVisibility());
        // Exactly one player is made, for the audio track, and it reaches PREPARED with the
        // registered clip.
        assertEquals(1, players.size());
        assertEquals(DataSource.toDataSource(files.getAudioPath()), shadowOf(players.get(0)).getDataSource());
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(players.get(0)).getState());
    }

    // ---------------------------------------------------------------------------------------

    /** Stores a received chat message as LsChatManager does. */
    private void receive(String jid, MessageType type, String mainFile) {
        // Builds the remote files row as the chat manager would; persist stores it and yields the
        // value that addPrivateMessageFromJabber links to.
        RemoteFilesEntity remote = new RemoteFilesEntity();
        remote.setMainFileName(mainFile);
        // Only names starting with avatar get audio and metadata files; every other message has
        // just a main file.
        if (mainFile.startsWith("avatar")) {
            remote.setAudioFileName("avatar.aac");
            remote.setMetadataFileName("avatar.json");
        }
        // The message id is made unique with nanoTime, so repeated calls never add two messages
        // with the same id.
        mMessageManager.addPrivateMessageFromJabber(mMessageFilesManager.persist(remote), jid, type,
                "msg-" + System.nanoTime());
    }

    /**
     * Polls until exactly count rows are ready for download; more or fewer ready rows both keep it
     * waiting until the time runs out.
     */
    private void waitReady(final int count) throws Exception {
        waitUntil(count + " messages ready", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Inside the Callable, count(...) still calls the method, since Java keeps method
                // names apart from the int parameter of the same name.
                return count("_status = ?", MessageStatus.InReadyForDownload.toString()) == count;
            }
        });
    }

    /**
     * Waits for at least one row, so every caller must have stored a message first or this wait
     * times out.
     */
    private static ActivityController<IncomingMessagesActivity> openList() throws Exception {
        ActivityController<IncomingMessagesActivity> controller =
                Robolectric.buildActivity(IncomingMessagesActivity.class).setup().visible();
        final ListView listView = (ListView) controller.get().findViewById(R.id.im_messages_list);
        // The list loads its rows asynchronously after setup, so the row count is polled rather
        // than read once.
        waitUntil("the list loaded", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return listView.getAdapter().getCount() > 0;
            }
        });
        return controller;
    }

    /**
     * Returns how many incoming rows match the selection; the cursor is closed in finally even if
     * counting throws.
     */
    private int count(String selection, String... args) {
        Cursor cursor = mResolver.query(DalmenixContentProvider.INCOMING_MESSAGES_URI, null, selection, args, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /**
     * Reads a single message's status text, for comparison with MessageStatus names.
     */
    private String status(long messageId) {
        Cursor cursor = mResolver.query(DalmenixContentProvider.INCOMING_MESSAGES_URI, new String[]{"_status"},
                "_id = ?", new String[]{String.valueOf(messageId)}, null);
        try {
            // Returns null when no row has that id, so a deleted message never equals any status.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Builds the entity from the whole incoming table, so callers must have stored exactly one
     * message.
     */
    private IncomingMessageEntity onlyMessage() {
        Cursor cursor = mResolver.query(DalmenixContentProvider.INCOMING_MESSAGES_URI, null, null, null, null);
        try {
            // The assertion fails the test when the table holds other than one row, rather than
            // picking one of several.
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            IncomingMessageEntity message = new IncomingMessageEntity();
            message.fromCursor(cursor);
            return message;
        } finally {
            cursor.close();
        }
    }

    /**
     * Loads the local files row that the observer created for a message, failing if it is absent.
     */
    private LocalFilesEntity localFiles(long id) {
        Cursor cursor = mResolver.query(DalmenixContentProvider.LOCAL_FILES_URI, null, "_id = ?",
                new String[]{String.valueOf(id)}, null);
        try {
            assertTrue(cursor.moveToFirst());
            return LocalFilesEntity.fromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * Writes a small real JPEG where the viewer will read the main file, so the photo screen has a
     * decodable image.
     */
    private static void writePhoto(String path) throws Exception {
        // A 64 by 48 bitmap filled with one colour keeps the file small while still decoding as a
        // real image.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        FileOutputStream out = new FileOutputStream(path);
        // Compresses as JPEG at quality 90 straight into the stream, which is closed once written.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }
}
