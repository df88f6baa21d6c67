/*
 * Pages through a list of messages, creating an OutgoingMessageBaseFragment for each position from
 * the message, the gallery flag and the index; getCurrentMessage returns the message at a given
 * page index.
 */
package com.dalmenix.app.ui.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.dalmenix.app.data.entity.MessageInfo;
import com.dalmenix.app.ui.fragment.OutgoingMessageBaseFragment;

import java.util.ArrayList;

public class GallerySlidePagerAdapter extends FragmentStatePagerAdapter {

    ArrayList<MessageInfo> mList = new ArrayList<MessageInfo>();
    private final boolean mIsFromGallery;

    public GallerySlidePagerAdapter(FragmentManager fm, ArrayList<MessageInfo> list,
            boolean isFromGallery) {
        super(fm);
        this.mList = list;
        this.mIsFromGallery = isFromGallery;
    }

    @Override
    public Fragment getItem(int position) {
        // Fragments are created on demand, and the state-saving base adapter may destroy and
        // recreate them as pages move out of range.
        return OutgoingMessageBaseFragment.create(mList.get(position), mIsFromGallery, position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    public MessageInfo getCurrentMessage(int currentItem) {
        return this.mList.get(currentItem);
    }
}
