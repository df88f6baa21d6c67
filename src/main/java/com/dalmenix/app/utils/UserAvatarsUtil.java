/*
 * Loads a contact avatar into an ImageView with Picasso, trying up to three sources in order: the
 * back end by jid, the contact's photo URI, and a generated default. loadAvatar builds all three
 * requests up front. Each failure callback then starts the next request into the same view. A
 * back-end failure is recorded in the caller's optional map, keyed by contact id, and later calls
 * with that map skip the back end for that contact.
 */
package com.dalmenix.app.utils;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.dalmenix.app.config.Config;
import com.dalmenix.app.data.entity.Contact;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.util.HashMap;

public class UserAvatarsUtil {

    private static final String TAG = UserAvatarsUtil.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * Resource arguments equal to 0 and a null transformation mean that option is not applied.
     * contact may be null, and then only the default avatar is loaded.
     */
    public static void loadAvatar(@Nullable final Contact contact,
                                  @Nullable final HashMap<Long, Boolean> backEndAvatarsLoadingFailedCache,
                                  final ImageView into,
                                  final int targetWidthRes,
                                  final int targetHeightRes,
                                  final int defaultAvatarBackgroundMask,
                                  final int placeholderRes,
                                  final int errorRes,
                                  final Transformation transformation) {
        // A null result means that source is not tried. The default creator is never null, so
        // every branch can end with it.
        final RequestCreator avatarFromBackEndPicassoCreator =
                getAvatarFromBackEndPicassoCreator(contact, backEndAvatarsLoadingFailedCache, into, targetWidthRes, targetHeightRes,
                        placeholderRes, errorRes, transformation);

        final RequestCreator avatarFromUriPicassoCreator =
                getAvatarFromUriPicassoCreator(contact, into, targetWidthRes, targetHeightRes, placeholderRes, errorRes, transformation);

        final RequestCreator defaultAvatarPicassoCreator =
                getDefaultAvatarPicassoCreator(contact, into, defaultAvatarBackgroundMask, placeholderRes, errorRes);

        // Fall back from the back end avatar to the contact photo and then to the generated default avatar
        if (avatarFromBackEndPicassoCreator != null) {
            // onSuccess does nothing. Only failures move on to the next source.
            avatarFromBackEndPicassoCreator.into(into, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                    // Marks the contact so the next loadAvatar call with this map skips the back
                    // end.
                    if (backEndAvatarsLoadingFailedCache != null && contact != null) {
                        backEndAvatarsLoadingFailedCache.put(contact.getId(), true);
                    }

                    if (avatarFromUriPicassoCreator != null) {
                        avatarFromUriPicassoCreator.into(into, new Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                                // The default request is loaded without a callback, so a failure
                                // here ends the chain.
                                defaultAvatarPicassoCreator.into(into);
                            }
                        });
                    } else {
                        defaultAvatarPicassoCreator.into(into);
                    }
                }
            });
        } else if (avatarFromUriPicassoCreator != null) {
            avatarFromUriPicassoCreator.into(into, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                    defaultAvatarPicassoCreator.into(into);
                }
            });
        } else {
            defaultAvatarPicassoCreator.into(into);
        }
    }

    @Nullable
    private static RequestCreator getAvatarFromBackEndPicassoCreator(@Nullable final Contact contact,
                                                                     @Nullable final HashMap<Long, Boolean> backEndAvatarsLoadingFailedCache,
                                                                     final ImageView into,
                                                                     final int targetWidthRes,
                                                                     final int targetHeightRes,
                                                                     final int placeholderRes,
                                                                     final int errorRes,
                                                                     final Transformation transformation) {
        // Skips only when the entry exists and is true. The null check avoids unboxing a missing
        // entry.
        final boolean skipBackEndLoading = backEndAvatarsLoadingFailedCache != null && contact != null &&
                backEndAvatarsLoadingFailedCache.get(contact.getId()) != null &&
                backEndAvatarsLoadingFailedCache.get(contact.getId());

        // Only contacts with isDalmenixUser() true are fetched from the back end, at the storage
        // base plus jid plus "/avatar".
        if (contact != null && contact.isDalmenixUser() && !skipBackEndLoading) {
            RequestCreator createdRequest = Picasso.with(into.getContext())
                    .load(Config.BACKEND.GOOGLE_STORAGE + contact.getJid() + "/avatar");

            if (transformation != null) {
                createdRequest.transform(transformation);
            }

            // resizeDimen needs both ids, so one id alone means no resize.
            if (targetWidthRes != 0 && targetHeightRes != 0) {
                createdRequest.resizeDimen(targetWidthRes, targetHeightRes);
            }

            if (placeholderRes != 0) {
                createdRequest.placeholder(placeholderRes);
            }

            if (errorRes != 0) {
                createdRequest.error(errorRes);
            }

            return createdRequest;
        } else {
            return null;
        }
    }

    @Nullable
    private static RequestCreator getAvatarFromUriPicassoCreator(@Nullable final Contact contact,
                                                                 final ImageView into,
                                                                 final int targetWidthRes,
                                                                 final int targetHeightRes,
                                                                 final int placeholderRes,
                                                                 final int errorRes,
                                                                 final Transformation transformation) {
        // hasPhoto gates this source. Transformation, resize, placeholder and error are applied
        // just as for the back-end request.
        if (contact != null && contact.hasPhoto()) {
            RequestCreator createdRequest = Picasso.with(into.getContext()).load(contact.getPhotoUri());

            if (transformation != null) {
                createdRequest.transform(transformation);
            }

            if (targetWidthRes != 0 && targetHeightRes != 0) {
                createdRequest.resizeDimen(targetWidthRes, targetHeightRes);
            }

            if (placeholderRes != 0) {
                createdRequest.placeholder(placeholderRes);
            }

            if (errorRes != 0) {
                createdRequest.error(errorRes);
            }

            return createdRequest;
        } else {
            return null;
        }
    }

    /**
     * Never returns null. Unlike the other sources it takes no transformation or resize.
     */
    private static RequestCreator getDefaultAvatarPicassoCreator(@Nullable final Contact contact,
                                                                 final ImageView into,
                                                                 final int defaultAvatarBackgroundMask,
                                                                 final int placeholderRes,
                                                                 final int errorRes) {
        // The name is URL-encoded so spaces and '&' cannot break the query. A null contact formats
        // as the text "null".
        String userName = contact != null ? Uri.encode(contact.getName()) : null;
        String uri = String.format("dalmenix_default_avatar://generate?mask=%d&user_name=%s", defaultAvatarBackgroundMask, userName);
        RequestCreator createdRequest = Picasso.with(into.getContext())
                .load(uri);

        if (placeholderRes != 0) {
            createdRequest.placeholder(placeholderRes);
        }

        if (errorRes != 0) {
            createdRequest.error(errorRes);
        }

        return createdRequest;
    }
}
