/*
 * Base of the pager pages that preview an outgoing photo or video message before it is shared.
 * create picks the subclass from the message type and packs the message, the gallery flag and the
 * page position into the fragment arguments, and onCreate reads them back. Subclasses inflate the
 * layout and run ButterKnife injection in onCreateView, which fills mBackButton before
 * onActivityCreated labels it. Both buttons, and the tracking of a page becoming visible, delegate
 * to the host activity, which must be an OutgoingMessageActivity.
 */
package com.dalmenix.app.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.dalmenix.app.R;
import com.dalmenix.app.data.entity.MessageInfo;
import com.dalmenix.app.data.entity.VideoMessageInfo;
import com.dalmenix.app.ui.activity.messages.outgoing.OutgoingMessageActivity;
import com.dalmenix.app.utils.ResourcesUtils;

public abstract class OutgoingMessageBaseFragment<MessageType extends MessageInfo>
        extends Fragment {

    public static final String TAG = OutgoingMessageBaseFragment.class.getSimpleName();

    protected static final String EXTRA_MESSAGE_ITEM = "extra.msg.item";

    protected static final String EXTRA_IS_FROM_GALLERY = "extra.is.from.gallery";

    protected static final String EXTRA_POSITION = "extra.position";

    protected MessageType mMsgItem;

    protected boolean mIsFromGallery;

    protected int mPosition;

    @InjectView(R.id.delete_last)
    TextView mBackButton;

    /**
     * A VideoMessageInfo gets the video page. Every other message type falls back to the photo
     * page.
     */
    public static OutgoingMessageBaseFragment create(MessageInfo item, boolean isFromGallery,
                                                     int pos) {
        OutgoingMessageBaseFragment previewFragment;
        if (item instanceof VideoMessageInfo) {
            previewFragment = new OutgoingMessageVideoFragment();
        } else {
            previewFragment = new OutgoingMessagePhotoFragment();
        }

        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putSerializable(EXTRA_MESSAGE_ITEM, item);
        fragmentArgs.putBoolean(EXTRA_IS_FROM_GALLERY, isFromGallery);
        fragmentArgs.putInt(EXTRA_POSITION, pos);

        previewFragment.setArguments(fragmentArgs);

        return previewFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The generic cast is unchecked. It relies on create having paired each message type with
        // the matching subclass.
        mMsgItem = (MessageType) getArguments().getSerializable(EXTRA_MESSAGE_ITEM);
        mIsFromGallery = getArguments().getBoolean(EXTRA_IS_FROM_GALLERY);
        mPosition = getArguments().getInt(EXTRA_POSITION);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Content opened from the gallery is only previewed, so the button backs out. Freshly
        // captured content is discarded instead.
        mBackButton.setText(getText(mIsFromGallery ? R.string.BACK : R.string.DELETE));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can make a page visible before it is attached; onResume tracks that page.
        if (isVisibleToUser && isAdded()) getParentActivity().trackResumeAction();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Covers a page that was already visible when it attached, because setUserVisibleHint
        // skipped tracking while it was not added.
        if (getUserVisibleHint()) {
            getParentActivity().trackResumeAction();
        }
    }

    @OnClick(R.id.delete_last)
    void deletePhotoClick() {
        // Delete and back both run through the activity's back handling.
        getActivity().onBackPressed();
    }

    @OnClick(R.id.share_btn)
    void shareButtonClick() {
        // In the camera flavor the share button saves to the gallery instead of opening sharing.
        if (ResourcesUtils.isCameraFlavor()) {
            getParentActivity().saveToGallery();
        } else {
            getParentActivity().startShare();
        }
    }

    public OutgoingMessageActivity getParentActivity() {
        return (OutgoingMessageActivity) getActivity();
    }
}
