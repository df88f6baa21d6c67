/*
 * Shows the reply-or-skip screen after an incoming photo or video. onCreate reads the file entity,
 * message id and sender id from extras set by createIntent. It then uses a blurred thumbnail of
 * the file as the background and marks the message as seen. Reply logs analytics, stamps the
 * sender's last interaction with the current time, sets RESULT_OK and closes. Skip only closes.
 * Both exits go through onBackPressed, which logs the close event.
 */
package com.dalmenix.app.ui.activity.messages.incoming;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dalmenix.app.ApplicationComponent;
import com.dalmenix.app.DalmenixApplication;
import com.dalmenix.app.R;
import com.dalmenix.app.data.ContactsManager;
import com.dalmenix.app.data.FilesManager;
import com.dalmenix.app.data.chat.MessageManager;
import com.dalmenix.app.db.entities.LocalFilesEntity;
import com.dalmenix.app.ui.activity.AbstractActivityComponent;
import com.dalmenix.app.ui.activity.ActivityModule;
import com.dalmenix.app.ui.activity.BaseActivity;
import com.dalmenix.app.ui.activity.PerActivityScope;
import com.dalmenix.app.utils.Blur;
import com.dalmenix.app.utils.Thumbnail;

import dagger.Component;

import javax.inject.Inject;

public class ReplyMessageActivity extends BaseActivity {
  public static final String TAG = ReplyMessageActivity.class.getSimpleName();
  /**
   * The same radius is used for photo thumbnails and video thumbnails.
   */
  public static final int BLUR_RADIUS = 40;

  /**
   * Despite the key's text, this extra carries the LocalFilesEntity.
   */
  private static final String EXTRA_LOCAL_FILES_KEY =
      ReplyMessageActivity.class.getName() + ".extra.message_params";
  /**
   * Prefixing each key with the class name keeps these extras apart from extras of other classes
   * in the same intent.
   */
  private static final String EXTRA_MESSAGE_ID_KEY =
      ReplyMessageActivity.class.getName() + ".extra.message_id";
  private static final String EXTRA_FROM_ID_KEY =
      ReplyMessageActivity.class.getName() + ".extra.from_id";

  @SuppressWarnings("NullableProblems")
  @InjectView(R.id.reply_root_view) View mRootView;

  @SuppressWarnings("NullableProblems")
  @Inject ContactsManager mContactsManager;
  @Inject MessageManager mMessageManager;
  private LocalFilesEntity mLocalFilesEntity;
  private long mFromId;

  /**
   * Set once in onCreate, then reported with both the reply and close analytics events.
   */
  private boolean isPhoto;

  public static void showActivity(Activity activity, LocalFilesEntity localFilesEntity,
      long messageId, long fromId)
  {
    Intent intent = createIntent(activity, localFilesEntity, messageId, fromId);
    activity.startActivity(intent);
  }


  public static void showActivityForResult(Activity activity, LocalFilesEntity localFilesEntity,
      long messageId, long fromId)
  {
    Intent intent = createIntent(activity, localFilesEntity, messageId, fromId);
    activity.startActivityForResult(intent, REQUEST_CODE_NEED_HIDE_MESSAGES_SCREEN);
  }

  public static Intent createIntent(Activity activity, LocalFilesEntity localFilesEntity,
      long messageId, long fromId)
  {
    Intent intent = new Intent(activity, ReplyMessageActivity.class);
    intent.putExtra(EXTRA_LOCAL_FILES_KEY, localFilesEntity);
    intent.putExtra(EXTRA_MESSAGE_ID_KEY, messageId);
    intent.putExtra(EXTRA_FROM_ID_KEY, fromId);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.reply_screen);
    ButterKnife.inject(this);
    // The intent must carry extras holding the serialized entity. The entity's main path is read
    // right below.
    mLocalFilesEntity = (LocalFilesEntity) getIntent().getExtras()
        .getSerializable(EXTRA_LOCAL_FILES_KEY);

    // Both ids fall back to -1 when the extra is missing; createIntent always sets both.
    final long messageId = getIntent().getLongExtra(EXTRA_MESSAGE_ID_KEY, -1);
    mFromId = getIntent().getLongExtra(EXTRA_FROM_ID_KEY, -1);

    isPhoto = FilesManager.isPhotoFile(mLocalFilesEntity.getMainPath());
    Bitmap bitmap = null;
    // A photo is blurred from its bitmap, and a video from a frame thumbnail. A file that is
    // neither leaves bitmap null, and the layout's own background is kept.
    if (isPhoto) {
      bitmap = Blur.apply(this, Thumbnail.createBitmap(mLocalFilesEntity.getMainPath()),
          BLUR_RADIUS);
    } else if (FilesManager.isVideoFile(mLocalFilesEntity.getMainPath())) {
      bitmap = Blur.apply(this, Thumbnail.createVideoThumbnail(mLocalFilesEntity.getMainPath()),
          BLUR_RADIUS);
    }
    if (bitmap != null) {
      mRootView.setBackground(new BitmapDrawable(getResources(), bitmap));
    }

    // onCreate runs again if the activity is recreated, so markAsSeen can be called more than once
    // for the same id. The id is -1 if the extra was missing.
    mMessageManager.markAsSeen(messageId);
  }

  @Override
  protected void onResume() {
    super.onResume();
    mAnalyticsManager.screenReplyMessage();
  }

  @OnClick(R.id.reply_button)
  void replyMessage() {
    mAnalyticsManager.eventReplyIncomingMessage(isPhoto);
    // The sender's last interaction is stamped in epoch milliseconds.
    mContactsManager.updateContactLastInteractionById(mFromId, System.currentTimeMillis());
    // The result has to be set before the activity finishes. The caller gets RESULT_OK only from
    // this path, and the other exits leave Android's default RESULT_CANCELED.
    setResult(RESULT_OK);
    onBackPressed();
  }

  @OnClick(R.id.not_reply_button)
  void notReplyMessage() {
    onBackPressed();
  }

  @Override
  public void onBackPressed() {
    // Every exit passes through here, so a reply logs both the reply event and this close event.
    mAnalyticsManager.eventCloseIncomingMessage(isPhoto);
    super.onBackPressed();
  }

  @Override
  protected void createComponentAndInjectActivity() {
    // A new activity-scoped component is built from the application component, and this activity's
    // fields are injected from it.
    Dagger_ReplyMessageActivity_ActivityComponent.builder()
        .applicationComponent(DalmenixApplication.getComponent(this))
        .activityModule(new ActivityModule(this))
        .build()
        .inject(this);
  }

  @PerActivityScope
  @Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
  public interface ActivityComponent extends AbstractActivityComponent {

    void inject(ReplyMessageActivity replyMessageActivity);
  }
}
