/*
 * Lets the user pick contacts to share one message's files with, shown in a grid with sticky
 * headers. Two cursor loaders feed the adapter: one loads contacts not marked for deletion, the
 * other loads recipient ids that already have an outgoing message for these files. A tap on a
 * contact schedules a send two seconds later and records it in mShareDelayedRunnables; a second
 * tap before then cancels it. The delayed runnable checks that map before sending, so removing the
 * entry is what cancels. A search menu item filters the adapter by the typed text.
 */
package com.dalmenix.app.ui.activity.share;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmenix.app.ApplicationComponent;
import com.dalmenix.app.DalmenixApplication;
import com.dalmenix.app.R;
import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.data.RateAppManager;
import com.dalmenix.app.data.chat.MessageManager;
import com.dalmenix.app.data.entity.Contact;
import com.dalmenix.app.data.entity.IContact;
import com.dalmenix.app.data.entity.MessageInfo;
import com.dalmenix.app.db.DalmenixContentProvider;
import com.dalmenix.app.ui.activity.AbstractActivityComponent;
import com.dalmenix.app.ui.activity.ActivityModule;
import com.dalmenix.app.ui.activity.BaseActivity;
import com.dalmenix.app.ui.activity.PerActivityScope;
import com.dalmenix.app.ui.activity.auth.SendCodeActivity;
import com.dalmenix.app.ui.adapter.share.ShareContactsAdapter;
import com.dalmenix.app.ui.widget.FilterEditActionView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import dagger.Component;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class ShareMoreContactsActivity extends BaseActivity implements
		LoaderManager.LoaderCallbacks<Cursor> {
	private static final String TAG = ShareMoreContactsActivity.class
			.getSimpleName();

	private static final int CONTACTS_LOADER_ID = 1;
	private static final int SENT_MESSAGES_LOADER_ID = 2;

	/**
	 * Extra keys carry the class name as a prefix to keep them apart from extras that other
	 * screens put on intents.
	 */
	private static final String EXTRA_KEY_MESSAGE_FILES_ID = TAG
			+ ".extra.message_files_id";
	private static final String EXTRA_KEY_MESSAGE_INFO = TAG
			+ ".extra.message_info";

	@Inject
	MessageManager mMessageManager;

	@Inject
	DalmenixPreferences mPrefs;
	@Inject
	RateAppManager mRateManager;

	@InjectView(R.id.share_contact_list)
	StickyGridHeadersGridView mContactsList;

	private ShareContactsAdapter mShareContactsAdapter;

	private long mFilesId;
	private MessageInfo mMessageInfo;

	/**
	 * Maps a contact id to its pending send. An entry exists only between the tap that schedules
	 * the send and the moment the runnable runs or is cancelled, so containsKey tells whether a
	 * send is pending.
	 */
	private Map<Long, Runnable> mShareDelayedRunnables = Collections
			.synchronizedMap(new HashMap<Long, Runnable>());

	static public void showActivity(Activity activity, long files_id,
			MessageInfo messageInfo) {
		Intent intent = new Intent(activity, ShareMoreContactsActivity.class);
		intent.putExtra(EXTRA_KEY_MESSAGE_FILES_ID, files_id);
		intent.putExtra(EXTRA_KEY_MESSAGE_INFO, messageInfo);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_share_more_contacts);
		// Views are bound only after setContentView, because the lookup searches the inflated
		// layout. The adapter and mFilesId are set before initLoader below because the loader
		// callbacks use both.
		ButterKnife.inject(this);

		// If the extra is missing, mFilesId stays at -1, and the sent messages query then matches
		// on -1.
		mFilesId = getIntent().getLongExtra(EXTRA_KEY_MESSAGE_FILES_ID, -1);
		mMessageInfo = (MessageInfo) getIntent().getSerializableExtra(
				EXTRA_KEY_MESSAGE_INFO);

		mShareContactsAdapter = new ShareContactsAdapter(this);
		mContactsList.setEmptyView(findViewById(R.id.empty_view));
		mContactsList.setAdapter(mShareContactsAdapter);

		mContactsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mShareContactsAdapter.isEnabled(position)) {
					final Contact contact = (Contact) mShareContactsAdapter
							.getItem(position);

					// After a scheduled send has run, its id is no longer in the map, so a later
					// tap on the same contact takes the else branch and schedules a new send.
					if (mShareDelayedRunnables.containsKey(contact.getId())) {
						// Contact is in sending/sent state and user pressed on
						// it
						// which means that he wants to cancel sending
						cancelShareToContact(contact);
						mShareContactsAdapter.removeSending(contact.getId());
					} else {
						shareToContact(contact);
						mShareContactsAdapter.addSending(contact.getId());
					}
				}
			}
		});

		getLoaderManager().initLoader(CONTACTS_LOADER_ID, Bundle.EMPTY, this);
		getLoaderManager().initLoader(SENT_MESSAGES_LOADER_ID, Bundle.EMPTY,
				this);

		mAnalyticsManager.screenShareMoreContacts();
	}

	private void shareToContact(final Contact contact) {
		mAnalyticsManager.eventShareToContact(mMessageInfo);

		Runnable shareRunnable = new Runnable() {
			@Override
			public void run() {
				// Example: a tap at 0 ms schedules this for 2000 ms. If a second tap at 1000 ms
				// removes the entry and the callback, nothing is sent; without that tap this check
				// passes at 2000 ms and the message goes out.
				if (mShareDelayedRunnables.containsKey(contact.getId())) {
					mMessageManager.sendNewMessage(mFilesId, contact);
					mShareContactsAdapter.addSent(contact.getId());
					mShareDelayedRunnables.remove(contact.getId());
					// The sent confirmation is only shown to authorized users
					if (mPrefs.isAuthorized()) {
						Toast.makeText(
								ShareMoreContactsActivity.this,
								getString(R.string.MESSAGE_SENT,
										contact.getName()), Toast.LENGTH_SHORT)
								.show();

						mRateManager.checkRateShare();
					}
				}
			}
		};

		// The entry is stored before posting, so the runnable finds its id when it runs and a tap
		// during the delay can find it to cancel.
		mShareDelayedRunnables.put(contact.getId(), shareRunnable);

		// Delay sending so the user can still cancel by tapping the contact again
		mContactsList.postDelayed(shareRunnable, 2000L);

		// Unauthorized users are sent to sign in with the login request code. The delayed send is still
		// scheduled, and the toast depends on authorization when the runnable runs.
		if (!mPrefs.isAuthorized()) {
			SendCodeActivity.showActivityForResult(this, REQUEST_CODE_NEED_LOGIN);
		}
	}

	private void cancelShareToContact(final Contact contact) {
		// Removing the entry alone already stops the send, because run checks the map first;
		// removeCallbacks also drops the queued runnable. A tap with no pending entry does nothing
		// here.
		Runnable shareRunnable = mShareDelayedRunnables.remove(contact.getId());
		if (shareRunnable != null) {
			mContactsList.removeCallbacks(shareRunnable);
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case android.R.id.home:
			// The action bar home button acts like the back key and consumes the event; any other
			// item goes to the base class.
			onBackPressed();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.share_all_contacts_activity_menu, menu);

		final MenuItem filterMenuItem = menu
				.findItem(R.id.action_search);
		final FilterEditActionView filterActionView = (FilterEditActionView) filterMenuItem
				.getActionView();

		filterActionView
				.setOnDoneBtnClickListener(new FilterEditActionView.OnDoneBtnClickListener() {
					@Override
					public void onDone() {
						// Done collapses the search view. The expand listener below returns true
						// for both events, so expanding and collapsing go ahead.
						filterMenuItem.collapseActionView();
					}
				});

		filterMenuItem
				.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
					@Override
					public boolean onMenuItemActionExpand(
							MenuItem item) {
						mAnalyticsManager.eventSearchUser();
						return true;
					}

					@Override
					public boolean onMenuItemActionCollapse(MenuItem item) {
						return true;
					}
				});

		filterActionView
				.setOnFilterTextChangeListener(new FilterEditActionView.OnFilterTextChangeListener() {
					@Override
					public void onFilterTextChange(String filterText) {
						// The whole current text is passed to the adapter's filter on every
						// change.
						mShareContactsAdapter.getFilter().filter(filterText);
					}
				});

		return true;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		final Loader<Cursor> loader;
		switch (id) {
		case CONTACTS_LOADER_ID:
			// Requests all columns for contacts not marked for deletion, sorted by name without
			// regard to case.
			loader = new CursorLoader(this, DalmenixContentProvider.CONTACTS_URI, null,
					"_should_be_deleted = 0", null,
					"_name COLLATE NOCASE");
			break;
		case SENT_MESSAGES_LOADER_ID:
			// Reads only the recipient column of outgoing messages for these files that have a
			// recipient; mFilesId is bound as a string argument.
			loader = new CursorLoader(this, DalmenixContentProvider.OUTGOING_MESSAGES_URI,
					new String[] { "_to" },
					"_local_files_id=? and _to IS NOT NULL",
					new String[] { String.valueOf(mFilesId) }, null);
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
			List<IContact> contacts = new ArrayList<>();
			if (data.moveToFirst()) {
				do {
					final Contact contact = Contact.createFromCursor(data);
					contacts.add(contact);
				} while (data.moveToNext());
			}
			mShareContactsAdapter.swapContacts(contacts);
			break;
		}
		case SENT_MESSAGES_LOADER_ID: {
			// A set collects the ids, so several outgoing messages to one contact count once. An
			// empty cursor yields an empty set.
			HashSet<Long> sentContactIds = new HashSet<Long>();
			if (data.moveToFirst()) {
				do {
					sentContactIds.add(data
							.getLong(data
									.getColumnIndexOrThrow("_to")));
				} while (data.moveToNext());
			}
			mShareContactsAdapter.addSentContactIds(sentContactIds);
			break;
		}
		default:
			throw new IllegalArgumentException("wrong loader id");
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Nothing to do
	}

	@Override
	protected void createComponentAndInjectActivity() {
		// Builds the activity component from the application component and an ActivityModule for
		// this activity, then injects the fields marked @Inject here.
		Dagger_ShareMoreContactsActivity_ActivityComponent
				.builder()
				.applicationComponent(
						DalmenixApplication.getComponent(ShareMoreContactsActivity.this))
				.activityModule(new ActivityModule(this)).build().inject(this);
	}

	/**
	 * Per-activity component that takes bindings from the application-wide component and adds
	 * ActivityModule; its inject method fills this activity's fields.
	 */
	@PerActivityScope
	@Component(
		dependencies = ApplicationComponent.class,
		modules = ActivityModule.class
	)
	public interface ActivityComponent extends AbstractActivityComponent {
		void inject(ShareMoreContactsActivity activity);
	}
}
