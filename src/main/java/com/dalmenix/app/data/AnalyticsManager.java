/*
 * Turns app screens and user actions into analytics names built from string resources and hands
 * them, with optional labels or message details, to private send helpers. Screen methods pass a
 * single screen resource id, while action methods join a screen name and an action name through
 * makeString. For messages, putParams writes the media kind and the face and post filter ids into
 * a Google Analytics event builder's custom dimensions and into a string map at the same time, so
 * both carry the same facts. Every string is resolved through the Context given at construction,
 * so every call depends on the resource ids used here existing.
 */
package com.dalmenix.app.data;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dalmenix.app.R;
import com.dalmenix.app.data.entity.MediaInfo;
import com.dalmenix.app.data.entity.MessageInfo;
import com.dalmenix.app.data.entity.PhotoMessageInfo;
import com.dalmenix.app.data.entity.VideoMessageInfo;

import java.util.HashMap;

public class AnalyticsManager {
    private static final String TAG = AnalyticsManager.class.getSimpleName();

    /**
     * Custom dimension indices used by putParams: 1 holds the media kind, 2 the face filter id and
     * 3 the post filter id. They must stay distinct, or one value would replace another on the
     * builder.
     */
    private final static int KEY_MEDIA = 1;
    private final static int KEY_FACE = 2;
    private final static int KEY_POST = 3;
    private final static String SCREEN = "screen";
    /**
     * Map key under which putLabel stores the label, mirroring the label set on the event builder.
     */
    private final static String LABEL = "label";

    private final Tracker mTracker;
    private final Context mContext;
    private final DalmenixPreferences mPrefs;

    /**
     * Only stores the three collaborators; nothing is resolved or sent here, so construction needs
     * no resources.
     */
    public AnalyticsManager(Tracker tracker, Context context, DalmenixPreferences preferences) {
        mTracker = tracker;
        mContext = context;
        mPrefs = preferences;
    }

    private void sendScreenEvent(int screenNameId) {
    }

    private void sendScreenEvent(int screenNameId, String param) {
    }

    private void sendEvent(String eventAction) {
    }

    private void sendEventWithCustomParams(String eventAction, MessageInfo messageInfo) {
    }

    private void sendEventWithLabelAndCustomParams(String eventAction, MessageInfo messageInfo, String label) {
    }

    private void sendAppsFlyerEvent(String eventAction, String messageInfoJson) {
    }

    private void sendEventWithParam(String eventAction, String param) {
    }

    private void sendEventMedia(String eventAction, String param) {
    }

    /**
     * Every event starts from the fixed category "default" with the composed name as its action;
     * putLabel and putParams then add labels and custom dimensions.
     */
    private HitBuilders.EventBuilder getEventWithAction(String eventAction) {
        return new HitBuilders.EventBuilder()
                .setCategory("default")
                .setAction(eventAction);
    }

    /**
     * Puts the same text in both places so the map and the builder agree. HashMap accepts a null
     * param as a value, so no check is made here.
     */
    private void putLabel(String param, HitBuilders.EventBuilder eventBuilder, HashMap<String, String> paramMap) {
        paramMap.put(LABEL, param);
        eventBuilder.setLabel(param);
    }

    /**
     * Fills the builder and the map together from a message; a null message leaves both untouched.
     * The type is matched as a string against the Photo and Video enum names, so any other type,
     * or a null one, sets no media dimension. Example: a Photo message with a face filter id and
     * no post filter id sets dimensions 1 and 2 and adds two map entries, keyed by the media and
     * face label strings.
     */
    private void putParams(MessageInfo messageInfo, HitBuilders.EventBuilder eventBuilder, HashMap<String, String> paramMap) {
        if (messageInfo == null) {
            return;
        }
        if (MessageInfo.Type.Photo.toString().equals(messageInfo.getType())) {
            eventBuilder.setCustomDimension(KEY_MEDIA, getString(R.string.ga_label_photo));
            paramMap.put(getString(R.string.ga_label_media), getString(R.string.ga_label_photo));
        } else if (MessageInfo.Type.Video.toString().equals(messageInfo.getType())) {
            eventBuilder.setCustomDimension(KEY_MEDIA, getString(R.string.ga_label_video));
            paramMap.put(getString(R.string.ga_label_media), getString(R.string.ga_label_video));
        }
        // Filter ids are read whatever the type matched, so a message of another type can still
        // record them; each null id is skipped on its own.
        MediaInfo mediaInfo = messageInfo.getMediaInfo();
        if (mediaInfo != null) {
            if (mediaInfo.getFaceFilterId() != null) {
                eventBuilder.setCustomDimension(KEY_FACE, mediaInfo.getFaceFilterId());
                paramMap.put(getString(R.string.ga_label_face), mediaInfo.getFaceFilterId());
            }
            if (mediaInfo.getPostFilterId() != null) {
                eventBuilder.setCustomDimension(KEY_POST, mediaInfo.getPostFilterId());
                paramMap.put(getString(R.string.ga_label_post), mediaInfo.getPostFilterId());
            }
        }
    }

    /**
     * Resolves through the held Context; an id with no matching string makes Resources throw
     * NotFoundException.
     */
    private String getString(int resId) {
        return mContext.getString(resId);
    }

    /**
     * Builds the screen_action name: with screen string A and action string B the result is A_B,
     * so the same action under different screens stays distinct.
     */
    private String makeString(int screen, int action) {
        return getString(screen) + "_" + getString(action);
    }

    public void sendDeviceInfo() {
    }

    public void eventGuideNextStep() {
        sendEvent(makeString(R.string.ga_screen_guide1, R.string.ga_action_bnt_next));
    }

    public void screenGuideFirstStep() {
        sendScreenEvent(R.string.ga_screen_guide1);
    }

    public void screenGuideSecondStep() {
        sendScreenEvent(R.string.ga_screen_guide2);
    }

    public void screenEnterPhone() {
        sendScreenEvent(R.string.ga_screen_enter_phone_number);
    }

    public void screenEnterSmsCode() {
        sendScreenEvent(R.string.ga_screen_enter_sms_code);
    }

    public void screenChooseCountry() {
        sendScreenEvent(R.string.ga_screen_choose_country);
    }

    public void screenCamera() {
        sendScreenEvent(R.string.ga_screen_camera);
    }

    /**
     * The gallery is reported under the profile screen name, the same prefix the profile event
     * methods near the end use.
     */
    public void screenGallery() {
        sendScreenEvent(R.string.ga_screen_profile);
    }

    public void screenIncomingPhoto() {
        sendScreenEvent(R.string.ga_screen_incoming_message);
    }

    public void screenIncomingMessages() {
        sendScreenEvent(R.string.ga_screen_incoming_messages);
    }

    /**
     * Uses the same screen id as screenIncomingMessages, so the two calls produce one name.
     */
    public void screenIncomingAvatar() {
        sendScreenEvent(R.string.ga_screen_incoming_messages);
    }

    /**
     * Shares the incoming message screen with screenIncomingPhoto; the screen name alone does not
     * tell photo from video.
     */
    public void screenIncomingVideo() {
        sendScreenEvent(R.string.ga_screen_incoming_message);
    }

    public void screenOutgoingPhoto() {
        sendScreenEvent(R.string.ga_screen_preview);
    }

    /**
     * Shares the preview screen with screenOutgoingPhoto.
     */
    public void screenOutgoingVideo() {
        sendScreenEvent(R.string.ga_screen_preview);
    }

    public void screenReplyMessage() {
        sendScreenEvent(R.string.ga_screen_reply_message);
    }

    public void screenShare() {
        sendScreenEvent(R.string.ga_screen_share);
    }

    public void screenShareMoreContacts() {
        sendScreenEvent(R.string.ga_screen_share_more_contacts);
    }

    public void screenStoreMain() {
        sendScreenEvent(R.string.ga_screen_store_main);
    }

    public void screenStoreCategories() {
        sendScreenEvent(R.string.ga_screen_store_category);
    }

    /**
     * The category label travels as the second argument of sendScreenEvent, so different
     * categories share one screen name and differ by that value.
     */
    public void screenFiltersInCategory(String categoryLabel) {
        sendScreenEvent(R.string.ga_screen_store_filters, categoryLabel);
    }

    /**
     * Reuses the store filters screen with the my-collection label in the category's place, so the
     * user's own filters are told apart only by that value.
     */
    public void screenUserFilters() {
        sendScreenEvent(R.string.ga_screen_store_filters, getString(R.string.ga_label_my_collection));
    }

    public void screenFilterDetails() {
        sendScreenEvent(R.string.ga_screen_store_popup);
    }

    public void screenRate() {
        sendScreenEvent(R.string.ga_screen_rate);
    }

    public void eventChooseCountry() {
        sendEvent(makeString(R.string.ga_screen_enter_phone_number, R.string.ga_action_choose_country));
    }

    public void eventSendCode() {
        sendEvent(makeString(R.string.ga_screen_enter_phone_number, R.string.ga_action_send_code_btn));
    }

    public void eventDoneEnterSmsCode() {
        sendEvent(makeString(R.string.ga_screen_enter_sms_code, R.string.ga_action_done_code_btn));
    }

    public void eventReSendSmsCode() {
        sendEvent(makeString(R.string.ga_screen_enter_sms_code, R.string.ga_action_resend_code_btn));
    }

    public void eventLetsStartButton() {
        sendEvent(makeString(R.string.ga_screen_guide3, R.string.ga_action_lets_start_btn));
    }

    public void eventRecordVideo() {
        sendEvent(makeString(R.string.ga_screen_camera, R.string.ga_action_record_video));
    }

    public void eventPicPhoto() {
        sendEvent(makeString(R.string.ga_screen_camera, R.string.ga_action_pic_photo));
    }

    public void eventOpenIncomingMessage() {
        sendEvent(makeString(R.string.ga_screen_camera, R.string.ga_action_open_incoming));
    }

    public void eventOpenAvatarStore() {
        sendEvent(makeString(R.string.ga_screen_camera, R.string.ga_action_open_store));
    }

    public void eventOpenAvatarStoreFromPlus() {
        sendEvent(makeString(R.string.ga_screen_camera, R.string.ga_action_open_store_from_plus));
    }

    public void eventOpenGallery() {
        sendEvent(makeString(R.string.ga_screen_camera, R.string.ga_action_open_gallery));
    }

    public void eventRestartTracking() {
        sendEvent(makeString(R.string.ga_screen_camera, R.string.ga_action_restart_tracking));
    }

    /**
     * The flag picks the label: true gives the front label and false the back label, under one
     * action name.
     */
    public void eventSwitchCamera(boolean isFrontCamera) {
        sendEventWithParam(makeString(R.string.ga_screen_camera, R.string.ga_action_switch_camera),
                isFrontCamera ? getString(R.string.ga_label_front) : getString(R.string.ga_label_back));
    }

    /**
     * True selects the post label and false the face label; these are the same strings putParams
     * uses as map keys.
     */
    public void eventSwitchFilters(boolean showPostEffects) {
        sendEventWithParam(makeString(R.string.ga_screen_camera, R.string.ga_action_select_switch_filters),
                showPostEffects ? getString(R.string.ga_label_post) : getString(R.string.ga_label_face));
    }

    public void eventSelectFaceFilter(String label) {
        sendEventWithParam(makeString(R.string.ga_screen_camera, R.string.ga_action_select_face_filter), label);
    }

    public void eventSelectFilterParam(String label) {
        sendEventWithParam(makeString(R.string.ga_screen_camera, R.string.ga_action_select_filter_param), label);
    }

    /**
     * The duration is sent as its decimal text, so 1500 becomes "1500"; no unit is applied here.
     */
    public void eventRecordingFinished(long duration) {
        sendEventWithParam(makeString(R.string.ga_screen_camera, R.string.ga_action_recording_finished), Long.toString(duration));
    }

    /**
     * Both branches share the close action on the incoming message screen and differ only in the
     * media label that follows.
     */
    public void eventCloseIncomingMessage(boolean isPhoto) {
        if (isPhoto) {
            eventCloseIncomingPhoto();
        } else {
            eventCloseIncomingVideo();
        }
    }

    public void eventCloseIncomingPhoto() {
        sendEventMedia(makeString(R.string.ga_screen_incoming_message, R.string.ga_action_close), getString(R.string.ga_label_photo));
    }

    public void eventCloseIncomingVideo() {
        sendEventMedia(makeString(R.string.ga_screen_incoming_message, R.string.ga_action_close), getString(R.string.ga_label_video));
    }

    /**
     * Photo and video deletes send the same action name; the message passed in supplies the media
     * kind and filter ids through putParams.
     */
    public void eventDeleteOutgoingPhoto(PhotoMessageInfo messageInfo) {
        sendEventWithCustomParams(makeString(R.string.ga_screen_preview, R.string.ga_action_delete), messageInfo);
    }

    public void eventDeleteOutgoingVideo(VideoMessageInfo messageInfo) {
        sendEventWithCustomParams(makeString(R.string.ga_screen_preview, R.string.ga_action_delete), messageInfo);
    }

    /**
     * Sharing uses the done action on the preview screen for both media types, again relying on
     * the message for the distinction.
     */
    public void eventShareVideo(VideoMessageInfo messageInfo) {
        sendEventWithCustomParams(makeString(R.string.ga_screen_preview, R.string.ga_action_done), messageInfo);
    }

    public void eventSharePhoto(PhotoMessageInfo messageInfo) {
        sendEventWithCustomParams(makeString(R.string.ga_screen_preview, R.string.ga_action_done), messageInfo);
    }

    /**
     * As in eventCloseIncomingMessage, a flag chooses between two calls that differ only in the
     * photo or video label.
     */
    public void eventReplyIncomingMessage(boolean isPhoto) {
        if (isPhoto) {
            eventReplyPhoto();
        } else {
            eventReplyVideo();
        }
    }

    /**
     * Package-private, unlike the surrounding public methods, so callers outside this package must
     * go through eventReplyIncomingMessage.
     */
    void eventReplyPhoto() {
        sendEventMedia(makeString(R.string.ga_screen_reply_message, R.string.ga_action_reply), getString(R.string.ga_label_photo));
    }

    void eventReplyVideo() {
        sendEventMedia(makeString(R.string.ga_screen_reply_message, R.string.ga_action_reply), getString(R.string.ga_label_video));
    }

    /**
     * All four social shares use one action name; the network label and the message details are
     * what separate them.
     */
    public void eventShareVk(MessageInfo messageInfo) {
        sendEventWithLabelAndCustomParams(makeString(R.string.ga_screen_share, R.string.ga_action_share_social), messageInfo, getString(R.string.ga_label_vk));
    }

    public void eventShareInstagram(MessageInfo messageInfo) {
        sendEventWithLabelAndCustomParams(makeString(R.string.ga_screen_share, R.string.ga_action_share_social), messageInfo, getString(R.string.ga_label_instagram));
    }

    public void eventShareFacebook(MessageInfo messageInfo) {
        sendEventWithLabelAndCustomParams(makeString(R.string.ga_screen_share, R.string.ga_action_share_social), messageInfo, getString(R.string.ga_label_facebook));
    }

    public void eventShareWhatsApp(MessageInfo messageInfo) {
        sendEventWithLabelAndCustomParams(makeString(R.string.ga_screen_share, R.string.ga_action_share_social), messageInfo, getString(R.string.ga_label_whatsapp));
    }

    /**
     * These share-screen events carry no label, only the message's custom params.
     */
    public void eventSaveToGallery(MessageInfo messageInfo) {
        sendEventWithCustomParams(makeString(R.string.ga_screen_share, R.string.ga_action_save_to_gallery), messageInfo);
    }

    public void eventShareToContact(MessageInfo messageInfo) {
        sendEventWithCustomParams(makeString(R.string.ga_screen_share, R.string.ga_action_send_message), messageInfo);
    }

    public void eventMoreContacts(MessageInfo messageInfo) {
        sendEventWithCustomParams(makeString(R.string.ga_screen_share, R.string.ga_action_more_contacts), messageInfo);
    }

    public void eventSearchUser() {
        sendEvent(makeString(R.string.ga_screen_share_more_contacts, R.string.ga_action_search_user));
    }

    public void eventCloseIncomingMessages() {
        sendEvent(makeString(R.string.ga_screen_incoming_messages, R.string.ga_action_close));
    }

    /**
     * Produces the same name as eventCloseIncomingMessages.
     */
    public void eventCloseIncomingAvatar() {
        sendEvent(makeString(R.string.ga_screen_incoming_messages, R.string.ga_action_close));
    }

    /**
     * Each retry event is prefixed with the screen it belongs to, so retries from main, categories
     * and filters stay separate.
     */
    public void eventRetryRequestCategories() {
        sendEvent(makeString(R.string.ga_screen_store_category, R.string.ga_action_retry_request));
    }

    public void eventRetryRequestMain() {
        sendEvent(makeString(R.string.ga_screen_store_main, R.string.ga_action_retry_request));
    }

    public void eventRetryRequestFilters() {
        sendEvent(makeString(R.string.ga_screen_store_filters, R.string.ga_action_retry_request));
    }

    public void eventOpenCategories() {
        sendEvent(makeString(R.string.ga_screen_store_main, R.string.ga_action_open_categories));
    }

    public void eventOpenMyCollection() {
        sendEvent(makeString(R.string.ga_screen_store_main, R.string.ga_action_open_my_collection));
    }

    /**
     * The filter id goes as the parameter, so the three popup events below can be grouped per
     * filter.
     */
    public void eventFilterDetailsClose(String id) {
        sendEventWithParam(makeString(R.string.ga_screen_store_popup, R.string.ga_action_close), id);
    }

    public void eventFilterDetailsOpen(String id) {
        sendEventWithParam(makeString(R.string.ga_screen_store_popup, R.string.ga_action_filter_details_open), id);
    }

    public void eventFilterDetailsDownload(String id) {
        sendEventWithParam(makeString(R.string.ga_screen_store_popup, R.string.ga_action_filter_details_download), id);
    }

    public void eventBackToCameraFromMessages() {
        sendEvent(makeString(R.string.ga_screen_incoming_messages, R.string.ga_action_camera));
    }

    public void eventRegisterFromMessages() {
        sendEvent(makeString(R.string.ga_screen_incoming_messages, R.string.ga_action_register));
    }

    public void eventRateLater() {
        sendEvent(makeString(R.string.ga_screen_rate, R.string.ga_action_later));
    }

    /**
     * The count is sent as text, so 4 becomes "4"; no range is enforced here.
     */
    public void eventRateSelectStar(int count) {
        sendEventWithParam(makeString(R.string.ga_screen_rate, R.string.ga_action_star), Integer.toString(count));
    }

    /**
     * Same star count conversion as eventRateSelectStar, under the send action instead of the star
     * action.
     */
    public void eventRateApp(int count) {
        sendEventWithParam(makeString(R.string.ga_screen_rate, R.string.ga_action_send), Integer.toString(count));
    }

    /**
     * The flag becomes the yes or no label, sent under the profile screen's send action.
     */
    public void eventAutoSaveToGallery(boolean saveToGallery) {
        sendEventWithParam(makeString(R.string.ga_screen_profile, R.string.ga_action_send), saveToGallery ? getString(R.string.ga_label_yes) : getString(R.string.ga_label_no));
    }

    public void eventEditNickname() {
        sendEvent(makeString(R.string.ga_screen_profile, R.string.ga_action_edit_name));
    }

    public void eventRemoveGalleryItems() {
        sendEvent(makeString(R.string.ga_screen_profile, R.string.ga_action_remove_items_gallery));
    }

    public void eventSaveToInternalGalleryItems() {
        sendEvent(makeString(R.string.ga_screen_profile, R.string.ga_action_save_to_internal_gallery));
    }

    public void eventChangeAvatar() {
        sendEvent(makeString(R.string.ga_screen_profile, R.string.ga_action_change_avatar));
    }

    public void eventSaveProfileChanges() {
        sendEvent(makeString(R.string.ga_screen_profile, R.string.ga_action_save_profile));
    }
}
