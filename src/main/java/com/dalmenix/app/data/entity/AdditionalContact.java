/*
 * Lists extra share and save targets as contact-like entries, so they can sit in the same lists as
 * real contacts. Each constant pairs a title string resource with an icon resource.
 */
package com.dalmenix.app.data.entity;

import com.dalmenix.app.R;

public enum AdditionalContact implements IContact {
    VK(R.string.SHARE_NAME_VK, R.drawable.btn_share_to_vk_selector),
    FACEBOOK(R.string.SHARE_NAME_FACEBOOK, R.drawable.btn_share_to_facebook_selector),
    SAVE_TO_GALLERY(R.string.SAVE_TO_GALLERY, R.drawable.btn_send_to_gallery),
    INSTAGRAM(R.string.SHARE_NAME_INSTAGRAM, R.drawable.btn_share_to_instagram),
    WHATS_APP(R.string.SHARE_NAME_WHATS_APP, R.drawable.btn_share_to_whatsapp_selector);

    private final int mTitleRes;
    private final int mIconRes;

    AdditionalContact(int titleRes, int iconRes) {
        mTitleRes = titleRes;
        mIconRes = iconRes;
    }

    public int getTitleRes() {
        return mTitleRes;
    }

    public int getIconRes() {
        return mIconRes;
    }

    @Override
    public long getId() {
        // Negates the title resource id, so a positive resource id yields a negative value; each
        // constant uses a different title resource, so no two constants share an id.
        return mTitleRes * -1L;
    }

    @Override
    public String getName() {
        return "Additional";
    }

    @Override
    public boolean isDalmenixUser() {
        return false;
    }
}
