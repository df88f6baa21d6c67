/*
 * Backs a sticky-header grid of share targets that mixes fixed actions (AdditionalContact) with
 * real contacts, groups them under first-letter headers and filters them by name. Per-contact
 * share state lives in two id-keyed collections: mSendingContacts maps an id to the time its send
 * began, and mSentContactsIds holds finished ids. Callers move an id through addSending, then
 * addSent or removeSent. Each mutator calls notifyDataSetChanged, so getView redraws the row as
 * activated with a timed progress ring while sending, and as disabled once sent. mContactsLock
 * guards the list swap between the caller thread and the filter's background pass.
 */
package com.dalmenix.app.ui.adapter.share;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmenix.app.R;
import com.dalmenix.app.data.entity.AdditionalContact;
import com.dalmenix.app.data.entity.Contact;
import com.dalmenix.app.data.entity.IContact;
import com.dalmenix.app.ui.widget.CircularProgressBar;
import com.dalmenix.app.utils.StringUtils;
import com.dalmenix.app.utils.UserAvatarsUtil;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class ShareContactsAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter, Filterable {

    private static final String TAG = ShareContactsAdapter.class.getSimpleName();

    /**
     * The two view type values must stay within 0..getViewTypeCount()-1 for the list's view
     * recycling.
     */
    private static final int ADDITIONAL_ITEM_VIEW_TYPE = 0;

    private static final int CONTACT_ITEM_VIEW_TYPE = 1;

    private final LayoutInflater mInflater;

    private final Object mContactsLock = new Object();

    private ContactsFilter mFilter;

    /**
     * The list currently shown. After filtering it is the filter's result, not the full set.
     */
    private List<IContact> mContactsList = new ArrayList<IContact>();

    /**
     * Stays null until the first filter pass copies mContactsList into it. From then on it holds
     * the full unfiltered set.
     */
    private List<IContact> mAllContactsList;

    private HashSet<Long> mSentContactsIds = new HashSet<Long>();

    /**
     * Contact id to the System.currentTimeMillis() value at which sending began.
     * ShareProgressUpdateRunnable uses that start time to work out elapsed progress.
     */
    private HashMap<Long, Long> mSendingContacts = new HashMap<Long, Long>();

    /**
     * Shared across all rows and handed to UserAvatarsUtil on every bind, so per-contact state it
     * records outlives recycled views.
     */
    private HashMap<Long, Boolean> mBackEndAvatarsLoadingFailedCache = new HashMap<Long, Boolean>();

    public ShareContactsAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mContactsList.size();
    }

    @Override
    public boolean isEnabled(int position) {
        // Both item kinds are disabled once their id is in the sent set, which blocks a second
        // share to the same target.
        switch (getItemViewType(position)) {
            case ADDITIONAL_ITEM_VIEW_TYPE:
            case CONTACT_ITEM_VIEW_TYPE: {
                IContact contact = getItem(position);
                return !mSentContactsIds.contains(contact.getId());
            }

            default: {
                return true;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        IContact item = getItem(position);
        // Fixed actions and contacts use different row bindings, so they are kept apart as
        // separate recycle types.
        if (item instanceof AdditionalContact) return ADDITIONAL_ITEM_VIEW_TYPE;

        return CONTACT_ITEM_VIEW_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public IContact getItem(int position) {
        return mContactsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareContactViewHolder holder;
        // Rows are recycled. The holder is created once per inflated view and stored in its tag
        // for later binds.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_share_contact, parent, false);
            holder = new ShareContactViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ShareContactViewHolder) convertView.getTag();
        }

        convertView.setEnabled(isEnabled(position));

        IContact contact = getItem(position);

        if (contact instanceof AdditionalContact) {
            // For fixed actions, being disabled is read as already sent, and build uses that to
            // relabel the gallery action.
            holder.build((AdditionalContact) contact, !isEnabled(position));
        } else {
            boolean isSending = isSending(contact.getId());
            // The activated state marks a row whose send is in progress.
            convertView.setActivated(isSending);
            holder.build((Contact) contact, mBackEndAvatarsLoadingFailedCache);
            holder.mCircularProgressBar.setVisibility(isSending ? View.VISIBLE : View.GONE);
            // A recycled row may still have the previous contact's progress ticker posted on this
            // bar, so it is cancelled before rebinding.
            holder.mCircularProgressBar.removeCallbacks(holder.mProgressUpdateRunnable);
            if (isSending) {
                // The ticker reuses the start time from addSending, so a rebound row resumes the
                // ring at its true elapsed point instead of restarting it.
                holder.mProgressUpdateRunnable = new ShareProgressUpdateRunnable(holder.mCircularProgressBar,
                        mSendingContacts.get(contact.getId()));
                // Running it once draws the current progress right away, and run reposts itself
                // from then on.
                holder.mProgressUpdateRunnable.run();
            } else {
                holder.mProgressUpdateRunnable = null;
            }
        }

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the character code of the uppercased first letter, so "anna" and "Alex"
        // both give 'A' (65) and share one section.
        return getItem(position).getName().toUpperCase().subSequence(0, 1).charAt(0);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_share_section, parent, false);
            holder = new HeaderViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        holder.textView.setText(getItem(position).getName().toUpperCase().substring(0, 1));

        return convertView;
    }

    /**
     * Created lazily and then reused, so repeated calls return the same filter.
     */
    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new ContactsFilter();
        }

        return mFilter;
    }

    /**
     * The current time becomes the start of the progress ring's fill.
     */
    public void addSending(long id) {
        mSendingContacts.put(id, System.currentTimeMillis());
        notifyDataSetChanged();
    }

    public void removeSending(long id) {
        mSendingContacts.remove(id);
        notifyDataSetChanged();
    }

    public boolean isSending(long id) {
        return mSendingContacts.containsKey(id);
    }

    public void swapContacts(List<IContact> contactList) {
        synchronized (mContactsLock) {
            // Once a filter has run, the unfiltered list is the source of truth
            if (mAllContactsList != null) {
                // In this branch the visible list stays as it is until the next filter pass
                // publishes a new result.
                mAllContactsList = contactList;
            } else {
                mContactsList = contactList;
            }
        }

        notifyDataSetChanged();
    }

    public void addSentContactIds(HashSet<Long> sentContactsIds) {
        mSentContactsIds.addAll(sentContactsIds);
        notifyDataSetChanged();
    }

    public void addSent(long itemId) {
        // Moves an id from the sending state to sent, which stops its progress ring and disables
        // its row.
        mSendingContacts.remove(itemId);
        mSentContactsIds.add(itemId);
        notifyDataSetChanged();
    }

    public void removeSent(long itemId) {
        // Clears both states, so the row becomes enabled again with no progress ring.
        mSendingContacts.remove(itemId);
        mSentContactsIds.remove(itemId);
        notifyDataSetChanged();
    }

    private class ContactsFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence filter) {
            FilterResults results = new FilterResults();

            // The first pass snapshots whatever list is shown at that moment as the full set.
            if (mAllContactsList == null) {
                synchronized (mContactsLock) {
                    mAllContactsList = new ArrayList<IContact>(mContactsList);
                }
            }

            if (TextUtils.isEmpty(filter)) {
                List<IContact> list;
                synchronized (mContactsLock) {
                    list = new ArrayList<IContact>(mAllContactsList);
                }
                results.values = list;
                results.count = list.size();
            } else {
                // Each name is tested against the lowercased query with
                // StringUtils.containsIgnoreCase. For example, query "An" keeps "Joanna" if that
                // call reports a case-insensitive substring match.
                String prefixString = filter.toString().toLowerCase();

                final List<IContact> values;
                synchronized (mContactsLock) {
                    values = new ArrayList<IContact>(mAllContactsList);
                }

                Iterator<IContact> iter = values.iterator();
                IContact value;
                while (iter.hasNext()) {
                    value = iter.next();
                    if (!StringUtils.containsIgnoreCase(value.getName(), prefixString)) {
                        iter.remove();
                    }
                }

                results.values = values;
                results.count = values.size();
            }

            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Called on the UI thread. An empty result invalidates the data set instead of merely
            // reporting a change.
            mContactsList = (List<IContact>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    protected static class ShareContactViewHolder {

        @InjectView(R.id.mask)
        protected ImageView mPhotoMask;

        @InjectView(R.id.name)
        protected TextView mName;

        @InjectView(R.id.photo)
        protected ImageView mPhoto;

        @InjectView(R.id.dalmenix_contact_badge)
        protected ImageView mDalmenixContactBadge;

        @InjectView(R.id.cancel_progress)
        protected CircularProgressBar mCircularProgressBar;

        /**
         * The ticker currently posted on this holder's progress bar, kept so getView can cancel it
         * when the row is rebound.
         */
        protected Runnable mProgressUpdateRunnable;

        public ShareContactViewHolder(View it) {
            ButterKnife.inject(this, it);
        }

        public void build(Contact contact, HashMap<Long, Boolean> backEndAvatarsLoadingFailedCache) {
            mName.setText(contact.getName());
            mDalmenixContactBadge.setVisibility(contact.isDalmenixUser() ? View.VISIBLE : View.GONE);

            // Avatar loading is handed to UserAvatarsUtil together with the shared failure cache
            // and the photo dimension and drawable resources.
            UserAvatarsUtil.loadAvatar(contact, backEndAvatarsLoadingFailedCache, mPhoto,
                    R.dimen.share_user_photo_width, R.dimen.share_user_photo_height, R.drawable
                            .contact_user_mask, R.drawable.contact_user_loading, R.drawable
                            .contact_user_loading, null);
        }

        /**
         * Fixed actions show only an icon and a title, so the contact-only decorations are hidden
         * in case a recycled view still shows them.
         */
        public void build(AdditionalContact contact, boolean isSent) {
            mName.setText(contact.getTitleRes());
            mPhoto.setImageResource(contact.getIconRes());
            mPhotoMask.setVisibility(View.GONE);
            mDalmenixContactBadge.setVisibility(View.GONE);
            mCircularProgressBar.setVisibility(View.GONE);

            // Once the gallery action has run, its label changes to a saved state.
            if (contact == AdditionalContact.SAVE_TO_GALLERY && isSent) {
                mName.setText(R.string.SAVED);
            }

        }
    }

    protected static class ShareProgressUpdateRunnable implements Runnable {

        /**
         * Held weakly so the self-reposting ticker does not keep a detached row's view alive. Once
         * that view is collected, run stops reposting.
         */
        final WeakReference<CircularProgressBar> mProgressBarRef;

        final long mStartTime;

        public ShareProgressUpdateRunnable(CircularProgressBar contactProgressBar, long startTime) {
            mProgressBarRef = new WeakReference<CircularProgressBar>(contactProgressBar);
            mStartTime = startTime;
        }

        @Override
        public void run() {
            CircularProgressBar progressBar = mProgressBarRef.get();
            if (progressBar != null) {
                // Fills the bar over 2 seconds, refreshing every 100 ms while the view is alive
                int progress = (int) ((System.currentTimeMillis() - mStartTime)
                        * progressBar.getMax()) / 2000;
                progressBar.setProgress(progress);
                progressBar.postDelayed(this, 100L);
            }
        }
    }

    /**
     * Holds the letter label of a section header view.
     */
    private static class HeaderViewHolder {

        public final TextView textView;

        public HeaderViewHolder(View it) {
            textView = (TextView) it.findViewById(R.id.group_name);
        }
    }
}
