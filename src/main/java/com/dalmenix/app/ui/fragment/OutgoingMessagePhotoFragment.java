/*
 * Previews an outgoing photo message by showing its file in an ImageView. The view is injected and
 * filled during onCreateView, so mMsgItem must already be set by the base onCreate. The stored
 * photo file path is parsed directly as the image URI.
 */
package com.dalmenix.app.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmenix.app.R;
import com.dalmenix.app.data.entity.PhotoMessageInfo;

public class OutgoingMessagePhotoFragment
        extends OutgoingMessageBaseFragment<PhotoMessageInfo> {

    public static final String TAG = OutgoingMessagePhotoFragment.class.getSimpleName();

    @InjectView(R.id.photo_preview)
    ImageView mPhotoPreview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout
                .outgoing_photo_preview_activity, container, false);
        ButterKnife.inject(this, rootView);

        mPhotoPreview.setImageURI(Uri.parse(mMsgItem.mPhotoFilePath));

        return rootView;
    }
}
