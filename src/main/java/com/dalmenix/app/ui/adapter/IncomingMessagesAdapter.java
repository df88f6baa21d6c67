/*
 * Shows groups of incoming messages from a cursor as list rows, each with the sender's avatar, a
 * count line, a media hint, a download progress ring and a selection check. The constructor
 * subscribes to the download controller, so each progress notification redraws the list. newView
 * inflates a row and attaches its holder, and bindView reads the group at the cursor's current
 * row. bindView sets visibility in a fixed order: media type, then download status, then
 * selection, where each later step may hide what an earlier one showed. Selected group ids live in
 * one set; every change to it redraws the list, and getSelectedMessages hands out a copy.
 */
package com.dalmenix.app.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmenix.app.R;
import com.dalmenix.app.data.chat.MessageDownloadController;
import com.dalmenix.app.data.entity.Contact;
import com.dalmenix.app.data.entity.IncomingMessagesGroup;
import com.dalmenix.app.db.entities.MessageStatus;
import com.dalmenix.app.db.entities.MessageType;
import com.dalmenix.app.ui.widget.CircularProgressBar;
import com.dalmenix.app.utils.UserAvatarsUtil;
import com.dalmenix.app.utils.picasso.transformations.RoundedTransformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IncomingMessagesAdapter extends CursorAdapter {

    private static final String TAG = IncomingMessagesAdapter.class.getSimpleName();
    private final LayoutInflater mInflater;
    /**
     * The same map is passed to UserAvatarsUtil.loadAvatar on every bind, so one map is shared by
     * all rows of this adapter.
     */
    private HashMap<Long, Boolean> mBackEndAvatarsLoadingFailedCache = new HashMap<>();
    private Set<Long> mSelectedMessagesIds = new HashSet<>();
    /**
     * Indexed by sender id modulo the array length, so a given sender always gets the same colour.
     */
    private int[] mPlaceholders = new int[]{
            R.drawable.msg_placeholder_blue,
            R.drawable.msg_placeholder_green,
            R.drawable.msg_placeholder_yellow};
    private final MessageDownloadController.DownloadNotifyCallback mCallback;
    private MessageDownloadController mMessageDownloadController;

    public IncomingMessagesAdapter(Context context, Cursor c,
                                   MessageDownloadController messageDownloadController) {
        // The true flag makes CursorAdapter requery its cursor when the underlying data changes.
        super(context, c, true);
        mMessageDownloadController = messageDownloadController;
        mCallback = new MessageDownloadController.DownloadNotifyCallback() {
            @Override
            public void onProgressChanged() {
                // Redraws every visible row so each progress ring reads the controller's latest
                // values.
                notifyDataSetChanged();
            }
        };
        mMessageDownloadController.subscribe(mCallback);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.im_list_item_layout, parent, false);
        // Storing the holder as the tag lets bindView reach the row's views without looking them
        // up again.
        view.setTag(new ViewHolder(view));
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // CursorAdapter has already moved the cursor to this row's position.
        IncomingMessagesGroup item = IncomingMessagesGroup.fromCursor(cursor);
        ViewHolder viewHolder = (ViewHolder) view.getTag();

        // Example: sender id 7 gives 7 % 3 = 1, the green placeholder.
        int placeholder = mPlaceholders[(int) (item.getFrom() % mPlaceholders.length)];
        UserAvatarsUtil.loadAvatar(new Contact(item.getFrom(), item.getName(), item.getPhotoUri(), item.getJid()),
                mBackEndAvatarsLoadingFailedCache, viewHolder.mUserAvatarView, 0, 0, 0, placeholder, placeholder,
                new RoundedTransformation(
                        context.getResources().getDimensionPixelSize(R.dimen.im_image_corner_radius),
                        context.getResources().getDimensionPixelSize(R.dimen.im_image_margin),
                        context.getResources().getDimensionPixelSize(R.dimen.incoming_message_edge)));

        if (item.getMessageType() == MessageType.Video) {
            viewHolder.mOpenText.setVisibility(View.GONE);
            viewHolder.mPlayText.setVisibility(View.VISIBLE);
            viewHolder.mPlayIcon.setVisibility(View.VISIBLE);
        } else if (item.getMessageType() == MessageType.Photo) {
            viewHolder.mOpenText.setVisibility(View.VISIBLE);
            viewHolder.mPlayText.setVisibility(View.GONE);
            viewHolder.mPlayIcon.setVisibility(View.GONE);
        }

        // Only the string resource differs between the plural and singular forms. The name is
        // HTML-escaped so markup inside it shows as text, and String.valueOf turns a null name
        // into the text "null". Example: a count of 3 renders as a bold 3, the plural phrase, then
        // the bold name.
        if (item.getCount() > 1) {
            viewHolder.mTextView.setText(Html.fromHtml("<b>" + item.getCount()
                            + "</b> " + context.getString(R.string.MULTIPLE_NEW_MESSAGES)
                            + " <b>" + TextUtils.htmlEncode(String.valueOf(item.getName())) + "</b> "
            ));
        } else {
            viewHolder.mTextView.setText(Html.fromHtml("<b>" + item.getCount()
                            + "</b> " + context.getString(R.string.SINGLE_NEW_MESSAGE)
                            + " <b>" + TextUtils.htmlEncode(String.valueOf(item.getName())) + "</b> "
            ));
        }

        // While downloading, the ring replaces the text, play and tap hints.
        if (item.getStatus() == MessageStatus.InInProgress) {

            viewHolder.mCircularProgressBar.setVisibility(View.VISIBLE);
            // Percentage is first * 100 / (second + 1); the +1 keeps a zero total from dividing by
            // zero. Example: 50 and 99 give 5000 / 100 = 50.
            viewHolder.mCircularProgressBar.setProgress(
                    (int) (mMessageDownloadController.getProgress(item.getId()).first * 100 / (mMessageDownloadController.getProgress(item.getId()).second + 1))
            );

            viewHolder.mOpenText.setVisibility(View.GONE);
            viewHolder.mTextView.setVisibility(View.GONE);
            viewHolder.mPlayText.setVisibility(View.GONE);
            viewHolder.mPlayIcon.setVisibility(View.GONE);
            viewHolder.mTapTo.setVisibility(View.GONE);

        } else {
            // Only the text and tap hint are restored here; the open and play views keep whatever
            // the media-type step set.
            viewHolder.mCircularProgressBar.setVisibility(View.GONE);
            viewHolder.mTextView.setVisibility(View.VISIBLE);
            viewHolder.mTapTo.setVisibility(View.VISIBLE);
        }

        // Selection runs last so it overrides both earlier steps, leaving only the avatar and the
        // check mark visible.
        if (mSelectedMessagesIds.contains(item.getId())) {

            viewHolder.mChecked.setVisibility(View.VISIBLE);
            viewHolder.mOpenText.setVisibility(View.GONE);
            viewHolder.mTextView.setVisibility(View.GONE);
            viewHolder.mPlayText.setVisibility(View.GONE);
            viewHolder.mPlayIcon.setVisibility(View.GONE);
            viewHolder.mTapTo.setVisibility(View.GONE);
            viewHolder.mCircularProgressBar.setVisibility(View.GONE);
        } else {
            viewHolder.mChecked.setVisibility(View.GONE);
        }
    }

    /**
     * Method, that marks incoming message as selected
     *
     * @param id id of incoming message group
     */
    public void selectItem(long id) {
        // Selecting an id that is already selected leaves the set unchanged but still redraws.
        mSelectedMessagesIds.add(id);
        this.notifyDataSetChanged();
    }

    /**
     * Method, that marks incoming message as unselected
     *
     * @param id id of incoming message group
     */
    public void unSelectItem(long id) {
        mSelectedMessagesIds.remove(id);
        this.notifyDataSetChanged();
    }

    /**
     * Getter, that gets ids of currently selected messages
     *
     * @return list of selected message ids
     */
    public List<Long> getSelectedMessages() {
        // Returns a copy, so callers cannot change the selection through it; the order follows the
        // HashSet and is not the list order.
        return new ArrayList<>(mSelectedMessagesIds);
    }

    /**
     * Clears every selected id and redraws, so all check marks disappear.
     */
    public void cancelSelection() {
        mSelectedMessagesIds.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {

        // Positions at or past the end return -1 instead of asking the cursor for a row that does
        // not exist.
        if (position >= this.getCount())
            return -1;

        // getItem returns the adapter's cursor moved to this position, which fromCursor then
        // reads.
        IncomingMessagesGroup message = IncomingMessagesGroup.fromCursor((Cursor) this.getItem(position));

        return message.getId();
    }

    /**
     * The fields are package-private so the injector class in the same package can assign them.
     */
    static class ViewHolder {

        @InjectView(R.id.im_item_image)
        ImageView mUserAvatarView;

        @InjectView(R.id.im_item_from_text)
        TextView mTextView;

        @InjectView(R.id.im_item_play_text)
        TextView mPlayText;

        @InjectView(R.id.im_item_open_text)
        TextView mOpenText;

        @InjectView(R.id.im_item_play_icon)
        ImageView mPlayIcon;

        @InjectView(R.id.progress)
        CircularProgressBar mCircularProgressBar;

        @InjectView(R.id.im_item_tap_to_play)
        TextView mTapTo;

        @InjectView(R.id.incoming_messages_checked)
        ImageView mChecked;

        public ViewHolder(View convertView) {
            // Fills every annotated field from convertView, failing if any id is absent.
            ButterKnife.inject(this, convertView);
        }
    }

}
