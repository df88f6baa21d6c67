/*
 * Shows an outgoing photo message. The base onCreate reads the message from the intent first, so
 * that mMessageInfo is set. Then the layout is set, the views are bound and the preview image is
 * loaded from the message's photo file path.
 */
package com.dalmenix.app.ui.activity.messages.outgoing;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmenix.app.R;
import com.dalmenix.app.data.entity.PhotoMessageInfo;

public class OutgoingPhotoMessageActivity extends BaseOutgoingMessageActivity<PhotoMessageInfo> {

    @InjectView(R.id.photo_preview)
    ImageView mPhotoPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.outgoing_photo_preview_activity);
        ButterKnife.inject(this);

        mPhotoPreview.setImageURI(Uri.parse(mMessageInfo.mPhotoFilePath));
    }
}
