/*
 * Shared base for the screen that previews a new photo or video message before it is shared or
 * discarded. The static entry points build an Intent that picks the photo or video subclass from
 * the message's runtime type and carries the message and a from-gallery flag. onCreate reads both
 * back into fields, which onPostCreate, the click handlers and the analytics helpers then use. The
 * back key and the delete button both log a delete event and close the screen. Share logs a share
 * event, opens ShareActivity and finishes this screen.
 */
package com.dalmenix.app.ui.activity.messages.outgoing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.dalmenix.app.R;
import com.dalmenix.app.data.entity.MessageInfo;
import com.dalmenix.app.data.entity.PhotoMessageInfo;
import com.dalmenix.app.data.entity.VideoMessageInfo;
import com.dalmenix.app.ui.activity.BaseActivity;
import com.dalmenix.app.ui.activity.share.ShareActivity;

public abstract class BaseOutgoingMessageActivity<MessageType extends MessageInfo>
        extends BaseActivity {

    private static final String TAG = BaseOutgoingMessageActivity.class.getSimpleName();

    private static final String EXTRA_KEY_MESSAGE_INFO = TAG + ".extra.messageInfo";

    private static final String EXTRA_KEY_FROM_GALLERY = TAG + ".extra.gallery";

    @SuppressWarnings("unused")
    public static void showActivity(Activity activity, MessageInfo messageInfo) {
        activity.startActivity(getIntent(activity, messageInfo, false));
    }


    @SuppressWarnings("unused")
    public static void showActivityFromGallery(Activity activity, MessageInfo messageInfo) {
        activity.startActivity(getIntent(activity, messageInfo, true));
    }


    @InjectView(R.id.delete_last)
    TextView mBackButton;

    protected boolean mIsFromGallery;

    protected MessageType mMessageInfo;


    /**
     * Chooses the concrete screen from the message's runtime class: a PhotoMessageInfo yields
     * OutgoingPhotoMessageActivity, and a VideoMessageInfo yields the video screen. Any other type
     * throws, and a null message fails with a NullPointerException on getClass.
     */
    private static Intent getIntent(Activity activity, MessageInfo messageInfo, boolean isFromGallery) {
        final Intent intent;

        if (messageInfo instanceof PhotoMessageInfo) {
            intent = new Intent(activity, OutgoingPhotoMessageActivity.class);
        } else if (messageInfo instanceof VideoMessageInfo) {
            intent = new Intent(activity, OutgoingVideoMessageActivity.class);
        } else {
            throw new IllegalArgumentException("Unsupported message type " + messageInfo.getClass());
        }

        // onCreate reads these two keys back, so the keys and value types here and there must stay
        // in step.
        intent.putExtra(EXTRA_KEY_MESSAGE_INFO, messageInfo);
        intent.putExtra(EXTRA_KEY_FROM_GALLERY, isFromGallery);
        
        return intent;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extras are read without a null check, so starting this screen with an intent not
        // built by getIntent fails here. The cast is unchecked, so a message of the wrong type
        // only fails later, when a subclass uses the field.
        mIsFromGallery = getIntent().getExtras().getBoolean(EXTRA_KEY_FROM_GALLERY, false);
        mMessageInfo = (MessageType) getIntent().getExtras().getSerializable(EXTRA_KEY_MESSAGE_INFO);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // onPostCreate runs after the subclass onCreate has called setContentView and
        // ButterKnife.inject, so mBackButton is bound by now. Opened from the gallery the button
        // reads BACK; otherwise it reads DELETE.
        mBackButton.setText(getText(mIsFromGallery ? R.string.BACK : R.string.DELETE));
    }

    @Override
    protected void onResume() {
        super.onResume();

        trackResumeAction();
    }

    @Override
    public void onBackPressed() {
        // The event is logged before the superclass closes the screen. deletePhotoClick also comes
        // through here, so the button and the system back key log the same delete event.
        trackBackAction();

        super.onBackPressed();
    }

    @OnClick(R.id.delete_last)
    void deletePhotoClick() {
        onBackPressed();
    }

    @OnClick(R.id.share_btn)
    void shareButtonClick() {
        startShare();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 with RESULT_OK restarts sharing; every other result goes to the
        // superclass.
        if (100 == requestCode && Activity.RESULT_OK == resultCode) {
            startShare();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Logs the share first, then hands the message to ShareActivity and finishes, so the preview
     * is not left behind on the back stack.
     */
    private void startShare() {
        trackShareAction();

        ShareActivity.showActivity(this, mMessageInfo);
        finish();
    }

    /**
     * Each tracking helper branches on the runtime type in the same order as getIntent and throws
     * for any other type.
     */
    private void trackResumeAction() {
        if (mMessageInfo instanceof PhotoMessageInfo) {
            mAnalyticsManager.screenOutgoingPhoto();
        } else if (mMessageInfo instanceof VideoMessageInfo) {
            mAnalyticsManager.screenOutgoingVideo();
        } else {
            throw new IllegalArgumentException("Unsupported message type " + mMessageInfo.getClass());
        }
    }

    private void trackBackAction() {
        if (mMessageInfo instanceof PhotoMessageInfo) {
            mAnalyticsManager.eventDeleteOutgoingPhoto((PhotoMessageInfo) mMessageInfo);
        } else if (mMessageInfo instanceof VideoMessageInfo) {
            mAnalyticsManager.eventDeleteOutgoingVideo((VideoMessageInfo) mMessageInfo);
        } else {
            throw new IllegalArgumentException("Unsupported message type " + mMessageInfo.getClass());
        }
    }

    private void trackShareAction() {
        if (mMessageInfo instanceof PhotoMessageInfo) {
            mAnalyticsManager.eventSharePhoto((PhotoMessageInfo) mMessageInfo);
        } else if (mMessageInfo instanceof VideoMessageInfo) {
            mAnalyticsManager.eventShareVideo((VideoMessageInfo) mMessageInfo);
        } else {
            throw new IllegalArgumentException("Unsupported message type " + mMessageInfo.getClass());
        }
    }
}
