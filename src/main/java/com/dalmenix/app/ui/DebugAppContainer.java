/*
 * Debug container that wraps each activity in a frame holding a drawer, and returns the
 * debug_content view as the place for screen hierarchies. Its logout button wipes local data and
 * then stops and restarts SyncService.
 */
package com.dalmenix.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dalmenix.app.R;
import com.dalmenix.app.data.ContactsManager;
import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.data.UserGalleryManager;
import com.dalmenix.app.data.chat.MessageManager;
import com.dalmenix.app.net.sync.SyncService;

import javax.inject.Inject;

public class DebugAppContainer implements AppContainer {

    @InjectView(R.id.debug_content)
    ViewGroup mContent;

    /**
     * These four fields are not set by get; a members injector must fill them before logout runs,
     * or logout throws NullPointerException.
     */
    @Inject
    DalmenixPreferences mDalmenixPreferences;
    @Inject
    MessageManager mMessageManager;
    @Inject
    ContactsManager mContactsManager;
    @Inject
    UserGalleryManager mUserGalleryManager;

    /**
     * Set by get to the latest activity; logout needs it, so get must run first.
     */
    private Context mContext;

    @Override
    public ViewGroup get(Activity activity) {
        mContext = activity;
        // The frame must be set before the drawer lookup and inflate below, since both search this
        // activity's views.
        activity.setContentView(R.layout.debug_activity_frame);
        ViewGroup drawerView = (ViewGroup) ButterKnife.findById(activity, R.id.debug_drawer);
        LayoutInflater.from(activity).inflate(R.layout.debug_drawer_content, drawerView);

        // Runs after the drawer content is inflated so that R.id.logout can be found; it also sets
        // mContent, which is the returned container.
        ButterKnife.inject(this, activity);
        return mContent;
    }

    @OnClick(R.id.logout)
    void logout() {
        mDalmenixPreferences.clearPrefs();
        mMessageManager.deleteAllMessages();
        mContactsManager.removeAllContacts();
        mUserGalleryManager.deleteAllGalleryItems();

        // The service is stopped before it is started again, after all local data has been
        // cleared.
        mContext.stopService(new Intent(mContext, SyncService.class));
        mContext.startService(new Intent(mContext, SyncService.class));
    }
}
