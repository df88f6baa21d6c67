/*
 * Lets the user send one message's media to contacts and to extra share targets. onCreate reads
 * the MessageInfo from the intent and registers its files once, keeping the files id across
 * recreation. It then starts two loaders: one for the top contacts and one checking whether the
 * main file is already in the user gallery. When the contacts load, their ids feed a third loader
 * that marks which of them already got a message with these files. Tapping a contact schedules a
 * send two seconds later that a second tap cancels, while extra targets share or save at once.
 */
package com.dalmenix.app.ui.activity.share;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dalmenix.app.ApplicationComponent;
import com.dalmenix.app.DalmenixApplication;
import com.dalmenix.app.R;
import com.dalmenix.app.config.Config;
import com.dalmenix.app.data.ContactsManager;
import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.data.RateAppManager;
import com.dalmenix.app.data.SaveToGalleryAsyncTask;
import com.dalmenix.app.data.TipsManager;
import com.dalmenix.app.data.UserGalleryManager;
import com.dalmenix.app.data.chat.MessageFilesManager;
import com.dalmenix.app.data.chat.MessageManager;
import com.dalmenix.app.data.entity.AdditionalContact;
import com.dalmenix.app.data.entity.Contact;
import com.dalmenix.app.data.entity.IContact;
import com.dalmenix.app.data.entity.MessageInfo;
import com.dalmenix.app.db.DalmenixContentProvider;
import com.dalmenix.app.social.ShareUtils;
import com.dalmenix.app.social.facebook.FacebookShareActivity;
import com.dalmenix.app.ui.activity.AbstractActivityComponent;
import com.dalmenix.app.ui.activity.ActivityModule;
import com.dalmenix.app.ui.activity.BaseActivity;
import com.dalmenix.app.ui.activity.PerActivityScope;
import com.dalmenix.app.ui.activity.auth.SendCodeActivity;
import com.dalmenix.app.ui.adapter.share.ShareContactsAdapter;
import com.dalmenix.app.utils.ToastUtils;

import dagger.Component;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class ShareActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = ShareActivity.class.getSimpleName();
    /**
     * Intent extra key for the serialized MessageInfo, prefixed with the class name to keep it
     * apart from other extras.
     */
    private static final String EXTRA_KEY_MESSAGE_INFO = ShareActivity.class.getName() + ".extra.messageInfo";
    /**
     * Bundle key under which mFilesId survives activity recreation.
     */
    private static final String SAVE_KEY_FILES_ID = ShareActivity.class.getName() + ".extra.filesId";

    @InjectView(R.id.share_contact_list) GridView mContactsList;
    @Inject MessageManager mMessageManager;
    @Inject ContactsManager mContactsManager;
    @Inject UserGalleryManager mUserGalleryManager;
    @Inject MessageFilesManager mMessageFilesManager;
    @Inject RateAppManager mRateManager;
    @Inject DalmenixPreferences mPrefs;
    @Inject TipsManager mTipsManager;

    private MessageInfo mMessageInfo;
    private ShareContactsAdapter mShareContactsAdapter;
    /**
     * Pending sends keyed by contact id: a key is present only while that contact's send is
     * waiting. The runnable removes its own entry when it sends, and cancelling removes it too.
     */
    private Map<Long, Runnable> mShareDelayedRunnables = Collections.synchronizedMap(new HashMap<Long, Runnable>());
    /**
     * Set when a contact send is scheduled and cleared in onResume; while it is set, contact
     * loader results are dropped and the grid keeps its current list.
     */
    private boolean mIgnoreContactsUpdate;
    /**
     * Id returned by MessageFilesManager for this message's files. It is passed to sendNewMessage
     * and to the more-contacts screen, and it filters the sent-messages query.
     */
    private long mFilesId;

    private static final int CONTACTS_LOADER_ID = 1;
    private static final int SENT_MESSAGES_LOADER_ID = 2;
    private static final int IS_SAVED_TO_GALLERY_LOADER_ID = 3;

    /**
     * Bundle key carrying the comma-joined contact ids for the sent-messages loader.
     */
    private static final String ARG_SENT_MESSAGES_LOADER_CONTACT_IDS = "contact_ids";

    public static void showActivity(Activity activity, MessageInfo messageInfo) {
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra(EXTRA_KEY_MESSAGE_INFO, messageInfo);
        activity.startActivity(intent);
    }

    @Override
    protected void createComponentAndInjectActivity() {
        // Builds a per-activity Dagger component on top of the application component and fills
        // this activity's injected fields from it.
        Dagger_ShareActivity_ActivityComponent.builder()
                .applicationComponent(DalmenixApplication.getComponent(this))
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // The views must be bound before mContactsList is used below.
        ButterKnife.inject(this);
        mMessageInfo = (MessageInfo) getIntent().getSerializableExtra(EXTRA_KEY_MESSAGE_INFO);

        // On a first start the message's files are registered and a new id is returned. After
        // recreation the saved id is reused, so the same message is not added a second time.
        if (savedInstanceState == null) {
            mFilesId = mMessageFilesManager.addFromMessageInfo(mMessageInfo);
        } else {
            mFilesId = savedInstanceState.getLong(SAVE_KEY_FILES_ID);
        }

        mContactsManager.requestIncrementalContactsSync();
        mShareContactsAdapter = new ShareContactsAdapter(this);
        mContactsList.setAdapter(mShareContactsAdapter);

        mContactsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Extra targets act at once. For a real contact the tap toggles: a pending send is
                // cancelled and its sending mark removed, otherwise a send is scheduled and the
                // contact is marked as sending.
                final IContact contact = mShareContactsAdapter.getItem(position);
                if (contact instanceof AdditionalContact) {
                    shareToAdditionalContact((AdditionalContact) contact);
                } else if (contact instanceof Contact) {
                    if (mShareDelayedRunnables.containsKey(contact.getId())) {
                        cancelShareToContact((Contact) contact);
                        mShareContactsAdapter.removeSending(contact.getId());
                    } else {
                        shareToContact((Contact) contact);
                        mShareContactsAdapter.addSending(contact.getId());
                    }
                }
            }
        });

        // Both loaders start with empty args. The sent-messages loader is started only from
        // onLoadFinished, because it needs the loaded contact ids.
        getLoaderManager().initLoader(CONTACTS_LOADER_ID, Bundle.EMPTY, this);
        getLoaderManager().initLoader(IS_SAVED_TO_GALLERY_LOADER_ID, Bundle.EMPTY, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(SAVE_KEY_FILES_ID, mFilesId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAnalyticsManager.screenShare();
        // Lets contact loader results reach the grid again after a scheduled send paused them.
        mIgnoreContactsUpdate = false;
    }

    private void shareToAdditionalContact(AdditionalContact additionalContact) {
        // The first three app cases log the share and check the rate prompt only when the
        // ShareUtils call returns true. The Facebook case logs before opening its own screen, so
        // it is logged whether or not the share completes.
        switch (additionalContact) {
            case WHATS_APP:
                if (ShareUtils.shareToWhatsApp(this, mMessageInfo.getMainFilePath())) {
                    mAnalyticsManager.eventShareWhatsApp(mMessageInfo);
                    mRateManager.checkRateShare();
                }
                break;
            case VK:
                if (ShareUtils.shareToVk(this, mMessageInfo.getMainFilePath())) {
                    mAnalyticsManager.eventShareVk(mMessageInfo);
                    mRateManager.checkRateShare();
                }
                break;
            case INSTAGRAM:
                if (ShareUtils.shareToInstagram(this, mMessageInfo.getMainFilePath())) {
                    mAnalyticsManager.eventShareInstagram(mMessageInfo);
                    mRateManager.checkRateShare();
                }
                break;
            case FACEBOOK:
                mAnalyticsManager.eventShareFacebook(mMessageInfo);
                FacebookShareActivity.showActivity(this, mMessageInfo);
                break;
            case SAVE_TO_GALLERY:
                mAnalyticsManager.eventSaveToGallery(mMessageInfo);

                // save to external gallery if it turned on
                if (mUserGalleryManager.shouldSyncWithExternalGallery()) {
                    new SaveToGalleryAsyncTask(this, null).execute(mMessageInfo.getMainFilePath());
                }

                // The in-app gallery entry is added whatever the external setting is. The gallery
                // tile is marked sent right away rather than waiting for the gallery loader.
                mUserGalleryManager.addToGallery(mMessageInfo);
                mTipsManager.setGalleryTipNeedShow();
                ToastUtils.saved(this);
                mShareContactsAdapter.addSent(AdditionalContact.SAVE_TO_GALLERY.getId());
                break;
            default:
                // Any other extra target only shows a not-implemented toast.
                Toast.makeText(this, R.string.not_implemented, Toast.LENGTH_SHORT).show();
        }
    }

    private void shareToContact(final Contact contact) {
        // Pauses contact list updates until the next onResume, so the tapped contact keeps its
        // place while its send is pending.
        mIgnoreContactsUpdate = true;
        mAnalyticsManager.eventShareToContact(mMessageInfo);

        Runnable shareRunnable = new Runnable() {
            @Override
            public void run() {
                // The key check turns a cancelled send into a no-op even if the runnable still
                // runs. Removing the entry after sending makes the next tap on this contact
                // schedule a new send.
                if (mShareDelayedRunnables.containsKey(contact.getId())) {
                    mMessageManager.sendNewMessage(mFilesId, contact);
                    mShareContactsAdapter.addSent(contact.getId());
                    mShareDelayedRunnables.remove(contact.getId());

                    // The sent toast and the rate check happen only when signed in; sendNewMessage
                    // is called either way.
                    if (mPrefs.isAuthorized()) {
                        Toast.makeText(ShareActivity.this, getString(R.string.MESSAGE_SENT, contact.getName()), Toast.LENGTH_SHORT)
                             .show();

                        mRateManager.checkRateShare();
                    }
                }
            }
        };
        mShareDelayedRunnables.put(contact.getId(), shareRunnable);
        // Posted on the grid view, so it runs on the main thread after 2000 ms; a second tap
        // within that window cancels it.
        mContactsList.postDelayed(shareRunnable, 2000L);

        // Sign-in opens at once with the login request code, before the delayed send fires.
        if (!mPrefs.isAuthorized()) {
            SendCodeActivity.showActivityForResult(this, REQUEST_CODE_NEED_LOGIN);
        }
    }

    private void cancelShareToContact(Contact contact) {
        // Removing the entry alone already stops the send, since the runnable checks for its key;
        // removeCallbacks also drops it from the queue. If the send has already fired, remove
        // returns null and nothing else happens.
        Runnable shareRunnable = mShareDelayedRunnables.remove(contact.getId());
        if (shareRunnable != null) {
            mContactsList.removeCallbacks(shareRunnable);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @OnClick(R.id.btn_more_contacts)
    void handleMoreContactsBtn() {
        // Opens the full contact picker with the same files id, so sends made there reuse the
        // files already registered here.
        mAnalyticsManager.eventMoreContacts(mMessageInfo);
        ShareMoreContactsActivity.showActivity(this, mFilesId, mMessageInfo);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
        final Loader<Cursor> loader;
        switch (loaderId) {
            case CONTACTS_LOADER_ID:
                // Selects contacts not flagged for deletion. They are ordered by latest
                // interaction, then app users, then those with a photo, then name ignoring case.
                // The "limit 40" appended to the sort clause caps the list at 40 rows.
                loader = new CursorLoader(this, DalmenixContentProvider.CONTACTS_URI, null,
                        "_should_be_deleted = 0",
                        null,
                        "_last_interaction_time DESC, _is_dalmenix_user DESC, _has_photo DESC, _name COLLATE NOCASE limit 40");
                break;
            case SENT_MESSAGES_LOADER_ID:
                // Reads the recipient column of outgoing messages for these files whose recipient
                // is among the loaded contacts. For contacts 5 and 9 and files id 3, the selection
                // reads _local_files_id='3' and _to IN (5,9).
                loader = new CursorLoader(this, DalmenixContentProvider.OUTGOING_MESSAGES_URI,
                        new String[]{"_to"},
                        String.format("_local_files_id='%d' and _to IN (%s)", mFilesId, args.getString(ARG_SENT_MESSAGES_LOADER_CONTACT_IDS)),
                        null,
                        null);
                break;
            case IS_SAVED_TO_GALLERY_LOADER_ID:
                // Matches gallery rows where any of the five url columns equals the main file
                // path, which is bound once for each of the five placeholders.
                loader = new CursorLoader(this, DalmenixContentProvider.USER_GALLERY_URI,
                        null,
                        "_audio_url = ? OR _photo_url = ? OR _video_url = ? OR _thumbnail_url = ? OR _metadata_url = ?",
                        new String[]{
                                mMessageInfo.getMainFilePath(),
                                mMessageInfo.getMainFilePath(),
                                mMessageInfo.getMainFilePath(),
                                mMessageInfo.getMainFilePath(),
                                mMessageInfo.getMainFilePath()},
                        null);

                break;
            default:
                throw new IllegalArgumentException("wrong loader id");
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case CONTACTS_LOADER_ID: {
                // While a send is pending, the new cursor is ignored and the grid keeps its
                // current list.
                if (mIgnoreContactsUpdate) {
                    return;
                }

                // The extra targets from Config come first, followed by the contacts in cursor
                // order; ids collects only the contact ids, for the sent-messages query.
                final List<IContact> contacts = new ArrayList<IContact>(Config.ADDITIONAL_CONTACTS);
                long[] ids = null;
                if (data.moveToFirst()) {
                    ids = new long[data.getCount()];
                    int i = 0;
                    while (!data.isAfterLast()) {
                        final Contact contact = Contact.createFromCursor(data);
                        ids[i] = contact.getId();
                        contacts.add(contact);
                        i++;
                        data.moveToNext();
                    }
                }

                mShareContactsAdapter.swapContacts(contacts);

                // With no contacts there is nothing to check, so the sent-messages loader is
                // destroyed instead of being run with an empty IN list.
                if (ids == null) {
                    getLoaderManager().destroyLoader(SENT_MESSAGES_LOADER_ID);
                    return;
                }
                Bundle args = new Bundle();
                args.putString(ARG_SENT_MESSAGES_LOADER_CONTACT_IDS, LongsJoin(",", ids));
                // restartLoader rather than initLoader, so each new contact list runs a fresh
                // query with its own ids.
                getLoaderManager().restartLoader(SENT_MESSAGES_LOADER_ID, args, this);
                break;
            }
            case SENT_MESSAGES_LOADER_ID: {
                // Gathers each recipient id once and hands the set to the adapter's
                // addSentContactIds.
                final HashSet<Long> sentIds = new HashSet<Long>();
                if (data.moveToFirst()) {
                    do {
                        sentIds.add(data.getLong(data.getColumnIndexOrThrow("_to")));
                    } while (data.moveToNext());
                }

                mShareContactsAdapter.addSentContactIds(sentIds);
                break;
            }
            case IS_SAVED_TO_GALLERY_LOADER_ID: {
                // Any matching gallery row counts as saved; the gallery tile's sent mark is set or
                // cleared to match the result.
                if (data.getCount() > 0) {
                    mShareContactsAdapter.addSent(AdditionalContact.SAVE_TO_GALLERY.getId());
                } else {
                    mShareContactsAdapter.removeSent(AdditionalContact.SAVE_TO_GALLERY.getId());
                }
                break;
            }
            default:
                throw new IllegalArgumentException("wrong loader id");
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
    }

    /**
     * join an array of longs to a string
     */
    public static String LongsJoin(String delimiter, long... elements) {
        // For 5, 9 and 12 with delimiter "," this returns "5,9,12". An empty array gives "", and a
        // single element gives just that number. The builder starts with room for ten characters
        // per element.
        if (elements.length == 0) {
            return "";
        }
        final StringBuilder str = new StringBuilder(elements.length * 10);
        str.append(elements[0]);
        for (int i = 1; i < elements.length; i++) {
            str.append(delimiter).append(elements[i]);
        }

        return str.toString();
    }

    @PerActivityScope
    @Component(
        dependencies = {ApplicationComponent.class},
        modules = {ActivityModule.class}
    )
    public interface ActivityComponent extends AbstractActivityComponent {
        // Injection entry for this activity, scoped per activity, with application-wide bindings
        // taken from ApplicationComponent.
        void inject(ShareActivity activity);
    }
}
