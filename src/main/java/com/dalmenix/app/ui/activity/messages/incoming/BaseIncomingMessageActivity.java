/*
 * Base for screens that show one incoming message. It reads IncomingMessageParams from the intent,
 * loads the local files row whose id those params hold, and passes it to the subclass through
 * onFileLoaded. Closing the screen, whether by the back key or the close button, records an
 * analytics event through the subclass and marks the message as seen. A result that comes back
 * with the reply request code is forwarded to the caller, and this screen then finishes.
 */
package com.dalmenix.app.ui.activity.messages.incoming;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.dalmenix.app.R;
import com.dalmenix.app.data.ContactsManager;
import com.dalmenix.app.data.chat.MessageManager;
import com.dalmenix.app.data.entity.Contact;
import com.dalmenix.app.data.entity.IncomingMessageParams;
import com.dalmenix.app.db.DalmenixContentProvider;
import com.dalmenix.app.db.entities.LocalFilesEntity;
import com.dalmenix.app.ui.activity.BaseActivity;
import com.dalmenix.app.utils.UserAvatarsUtil;
import com.dalmenix.app.utils.picasso.transformations.MaskTransformation;

import javax.inject.Inject;

public abstract class BaseIncomingMessageActivity extends BaseActivity
    implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final int FILES_LOADER_ID = 1;

    /**
     * Extra key under which callers must store the serialized IncomingMessageParams; onCreate
     * reads the params only from this key.
     */
    protected static final String EXTRA_MESSAGE_PARAMS_KEY =
        BaseIncomingMessageActivity.class.getName() + ".extra.message_params";

    @InjectView(R.id.progress)
    ProgressBar mProgressBar;

    @InjectView(R.id.user_photo)
    ImageView mUserPhoto;

    @InjectView(R.id.user_name)
    TextView mUserName;

    @Inject
    MessageManager mMessageManager;

    @Inject
    ContactsManager mContactsManager;

    protected IncomingMessageParams mMessageParams;

    protected LocalFilesEntity mLocalFilesEntity;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires the starting intent to have extras holding the params under this key; a missing
        // params entry leaves mMessageParams null, and later calls on it fail.
        mMessageParams =
            (IncomingMessageParams) getIntent().getExtras().getSerializable(EXTRA_MESSAGE_PARAMS_KEY);
        // Must follow the read of the params, because onCreateLoader builds its query from
        // mMessageParams.
        getLoaderManager().initLoader(FILES_LOADER_ID, null, this);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // REQUEST_CODE_NEED_HIDE_MESSAGES_SCREEN is the request code of the reply screen
        if (REQUEST_CODE_NEED_HIDE_MESSAGES_SCREEN == requestCode) {
            // Passes the reply screen's result code back to this screen's own caller before this
            // screen closes.
            setResult(resultCode);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected abstract void onFileLoaded(final LocalFilesEntity files);

    @OnClick(R.id.incoming_message_close)
    void closeMessage() {
        onBackPressed();
    }

    protected void displayUserInfo() {
        // An unknown sender leaves an empty name; the null contact is still passed to loadAvatar
        // along with the loading and mask drawables.
        Contact user = mContactsManager.getContactById(mMessageParams.getFromId());
        mUserName.setText(user != null ? user.getName() : "");
        UserAvatarsUtil.loadAvatar(user, null, mUserPhoto, R.dimen.share_user_photo_width,
            R.dimen.share_user_photo_height,
            R.drawable.contact_user_mask,
            R.drawable.contact_user_loading,
            R.drawable.contact_user_loading,
            new MaskTransformation(getResources(), R.drawable.contact_user_mask));
    }

    @Override
    public void onBackPressed() {
        trackCloseIncomingEvent();
        // Runs on every back press, including the close button path, so the message counts as seen
        // however the screen is left.
        mMessageManager.markAsSeen(mMessageParams.getMessageId());
        super.onBackPressed();
    }

    protected abstract void trackCloseIncomingEvent();

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        // The loader id is ignored; there is only one loader, and it selects the local files row
        // by the id taken from the params.
        return new CursorLoader(this, DalmenixContentProvider.LOCAL_FILES_URI, null,
            "_id = ?",
            new String[] {String.valueOf(mMessageParams.getLocalFilesId())}, null);
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
        // An empty cursor leaves mLocalFilesEntity unset and does not call onFileLoaded. A
        // repeated delivery calls onFileLoaded again with a freshly built entity.
        if (data.moveToFirst()) {
            mLocalFilesEntity = LocalFilesEntity.fromCursor(data);
            onFileLoaded(mLocalFilesEntity);
        }
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
        // Do nothing
    }
}
