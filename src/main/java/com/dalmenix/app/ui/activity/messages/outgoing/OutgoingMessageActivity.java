/*
 * Shows outgoing messages in a swipeable pager and lets the user share or save the page on screen.
 * The pager holds either a single MessageInfo or a list built from gallery items and opened at a
 * given position. Two static launchers put the matching extras into the Intent, and onCreate reads
 * whichever one is present. Every action finds the current message through the adapter and the
 * pager index. The tracking methods send a photo or video analytics event and throw for any other
 * MessageInfo subtype. A nested Dagger component supplies the gallery manager.
 */
package com.dalmenix.app.ui.activity.messages.outgoing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmenix.app.ApplicationComponent;
import com.dalmenix.app.DalmenixApplication;
import com.dalmenix.app.R;
import com.dalmenix.app.data.SaveToGalleryAsyncTask;
import com.dalmenix.app.data.UserGalleryManager;
import com.dalmenix.app.data.entity.MessageInfo;
import com.dalmenix.app.data.entity.PhotoMessageInfo;
import com.dalmenix.app.data.entity.UserGalleryItem;
import com.dalmenix.app.data.entity.VideoMessageInfo;
import com.dalmenix.app.ui.activity.AbstractActivityComponent;
import com.dalmenix.app.ui.activity.ActivityModule;
import com.dalmenix.app.ui.activity.BaseActivity;
import com.dalmenix.app.ui.activity.PerActivityScope;
import com.dalmenix.app.ui.activity.share.ShareActivity;
import com.dalmenix.app.ui.adapter.GallerySlidePagerAdapter;
import com.dalmenix.app.utils.ToastUtils;

import dagger.Component;

import java.util.ArrayList;

import javax.inject.Inject;

public class OutgoingMessageActivity extends BaseActivity {

    /**
     * The simple class name prefixes each extra key with no separator, for example ITEM_POSITION
     * becomes "OutgoingMessageActivityextra.position".
     */
    private static String TAG = OutgoingMessageActivity.class.getSimpleName();
    private static final String ITEM_POSITION = TAG + "extra.position";
    private static final String GALLERY_ITEMS = TAG + "extra.items";
    private static final String MESSAGE_ITEM = TAG + "extra.item";

    @Inject
    UserGalleryManager mUserGalleryManager;
    @InjectView(R.id.gallery_pager)
    ViewPager mPager;
    private GallerySlidePagerAdapter mPagerAdapter;

    /**
     * mUserGalleryManager stays null until this runs; the component is built from the application
     * component and an ActivityModule bound to this activity.
     */
    @Override protected void createComponentAndInjectActivity() {
        Dagger_OutgoingMessageActivity_ActivityComponent.builder()
                .applicationComponent(DalmenixApplication.getComponent(this))
                .activityModule(new ActivityModule(this))
                .build().inject(this);
    }

    /**
     * position indexes the converted list, which drops items that are not Video, Character or
     * Photo, so positions shift when such items come before the chosen one.
     */
    public static void showActivity(Activity activity, int position, ArrayList<UserGalleryItem> items) {
        Intent i = new Intent(activity, OutgoingMessageActivity.class);
        i.putExtra(ITEM_POSITION, position);
        i.putExtra(GALLERY_ITEMS, items);
        activity.startActivity(i);
    }

    /**
     * No position extra is sent, so the pager opens on page 0.
     */
    public static void showActivity(Activity activity, MessageInfo messageInfo) {
        Intent i = new Intent(activity, OutgoingMessageActivity.class);
        i.putExtra(MESSAGE_ITEM, messageInfo);
        activity.startActivity(i);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_slide);
        ButterKnife.inject(this);

// Instantiate a PagerAdapter, either for a single message or for the gallery items.
        ArrayList<UserGalleryItem> items = (ArrayList<UserGalleryItem>) getIntent().getExtras().get(GALLERY_ITEMS);
        // position is unboxed only in the gallery branch; with neither MESSAGE_ITEM nor
        // ITEM_POSITION present, setCurrentItem throws NullPointerException.
        Integer position = (Integer) getIntent().getExtras().get(ITEM_POSITION);
        MessageInfo msg = (MessageInfo) getIntent().getExtras().get(MESSAGE_ITEM);
        // A message extra takes precedence over gallery items; the adapter gets false here and
        // true in the gallery branch.
        if (msg != null){
            mPagerAdapter = new GallerySlidePagerAdapter(getFragmentManager(), toList(msg), false);
            mPager.setAdapter(mPagerAdapter);
        } else {
            mPagerAdapter = new GallerySlidePagerAdapter(getFragmentManager(), toMessageInfoList(items), true);
            mPager.setAdapter(mPagerAdapter);
            mPager.setCurrentItem(position);
        }

    }

    /**
     * The event is logged for the page still on screen; for an unsupported message type the throw
     * stops super.onBackPressed from running.
     */
    @Override public void onBackPressed() {
        trackBackAction();
        super.onBackPressed();
    }

    /**
     * Video and Character items both become VideoMessageInfo, Photo items become PhotoMessageInfo,
     * and other types are skipped; for example [Photo, Other, Video] yields two entries.
     */
    private ArrayList<MessageInfo> toMessageInfoList(ArrayList<UserGalleryItem> items) {
        ArrayList<MessageInfo> list = new ArrayList<MessageInfo>();

        for (UserGalleryItem item : items){
            if (MessageInfo.Type.Video.equals(item.getType()) || MessageInfo.Type.Character.equals(item.getType())){
                list.add(item.toVideoMessageInfo());
            } else if (MessageInfo.Type.Photo.equals(item.getType())){
                list.add(item.toPhotoMessageInfo());
            }
        }
        return list;
    }

    /**
     * Wraps one message in a one-element list so the adapter takes the same input in both modes.
     */
    private ArrayList<MessageInfo> toList(MessageInfo messageInfo) {
        ArrayList<MessageInfo> messageInfoList = new ArrayList<MessageInfo>();
        messageInfoList.add(messageInfo);
        return messageInfoList;
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for the login request code starts sharing. Every other result goes to the
        // superclass.
        if (REQUEST_CODE_NEED_LOGIN == requestCode && Activity.RESULT_OK == resultCode) {
            startShare();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Tracking and the lookup run before finish, so they read the page the user chose.
     */
    public void startShare() {
        trackShareAction();
        ShareActivity.showActivity(this, getCurrentMessageInfo());
        finish();
    }

    public void saveToGallery() {
        final MessageInfo messageInfo = getCurrentMessageInfo();

        // Order is event, asynchronous file copy of the main file path, gallery record, toast,
        // then finish; finish does not wait for the copy task.
        mAnalyticsManager.eventSaveToGallery(messageInfo);
        new SaveToGalleryAsyncTask(this, null).execute(messageInfo.getMainFilePath());
        mUserGalleryManager.addToGallery(messageInfo);
        ToastUtils.saved(this);
        finish();
    }

    /**
     * Valid only after onCreate has set mPagerAdapter and the pager; the adapter maps the pager
     * index to its message.
     */
    private MessageInfo getCurrentMessageInfo() {
        return mPagerAdapter.getCurrentMessage(mPager.getCurrentItem());
    }

    /**
     * Chooses the screen event by the concrete MessageInfo subtype; any other subtype throws
     * IllegalArgumentException.
     */
    public void trackResumeAction(){
        if (getCurrentMessageInfo() instanceof PhotoMessageInfo) {
            mAnalyticsManager.screenOutgoingPhoto();
        } else if (getCurrentMessageInfo() instanceof VideoMessageInfo) {
            mAnalyticsManager.screenOutgoingVideo();
        } else {
            throw new IllegalArgumentException("Unsupported message type " + getCurrentMessageInfo().getClass());
        }

    }
    /**
     * Uses the same photo or video dispatch, casting to the subtype for the delete event.
     */
    public void trackBackAction() {
        if (getCurrentMessageInfo() instanceof PhotoMessageInfo) {
            mAnalyticsManager.eventDeleteOutgoingPhoto((PhotoMessageInfo) getCurrentMessageInfo());
        } else if (getCurrentMessageInfo() instanceof VideoMessageInfo) {
            mAnalyticsManager.eventDeleteOutgoingVideo((VideoMessageInfo) getCurrentMessageInfo());
        } else {
            throw new IllegalArgumentException("Unsupported message type " + getCurrentMessageInfo().getClass());
        }
    }

    /**
     * Uses the same photo or video dispatch for the share event, which startShare sends before
     * leaving.
     */
    public void trackShareAction() {

        if (getCurrentMessageInfo() instanceof PhotoMessageInfo) {
            mAnalyticsManager.eventSharePhoto((PhotoMessageInfo) getCurrentMessageInfo());
        } else if (getCurrentMessageInfo() instanceof VideoMessageInfo) {
            mAnalyticsManager.eventShareVideo((VideoMessageInfo) getCurrentMessageInfo());
        } else {
            throw new IllegalArgumentException("Unsupported message type " + getCurrentMessageInfo().getClass());
        }
    }

    @PerActivityScope
    @Component(
            dependencies = ApplicationComponent.class,
            modules = ActivityModule.class
    )
    public interface ActivityComponent extends AbstractActivityComponent {

        void inject(OutgoingMessageActivity activity);

    }


}
