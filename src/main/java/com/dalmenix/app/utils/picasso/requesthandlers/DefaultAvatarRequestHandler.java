/*
 * Picasso asks each registered handler through canHandleRequest, and when the scheme and host
 * match, load builds the avatar from the URI alone. No file is read and nothing is fetched. The
 * bitmap takes the mask's intrinsic size or DEFAULT_SIZE. The mask, or a grey fill, is painted
 * first, and the letter from getInitial is centred on top.
 */
package com.dalmenix.app.utils.picasso.requesthandlers;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;
import java.util.Locale;

/**
 * Generates default avatars for "dalmenix_default_avatar://generate?mask=<drawable id>&user_name=<name>"
 * requests: the mask drawable's shape with the name's first letter drawn in its middle. A mask of
 * 0 gives a plain grey square; a missing name ("null") gives the shape alone.
 */
public class DefaultAvatarRequestHandler extends RequestHandler {

    public static final String SCHEME = "dalmenix_default_avatar";
    public static final String HOST = "generate";
    public static final String PARAM_MASK = "mask";
    public static final String PARAM_USER_NAME = "user_name";

    /**
     * Side of the bitmap when the mask has no intrinsic size.
     */
    private static final int DEFAULT_SIZE = 128;
    private static final int NO_MASK_COLOR = Color.GRAY;
    private static final int LETTER_COLOR = Color.WHITE;

    private final Resources mResources;

    public DefaultAvatarRequestHandler(Resources resources) {
        mResources = resources;
    }

    @Override
    public boolean canHandleRequest(Request data) {
        Uri uri = data.uri;
        // Only the scheme and host decide here; the query parameters are read in load.
        return uri != null && SCHEME.equals(uri.getScheme()) && HOST.equals(uri.getHost());
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        Uri uri = request.uri;
        // The mask is a drawable resource id written as a decimal integer, and 0 stands for no
        // mask.
        int maskId = Integer.parseInt(uri.getQueryParameter(PARAM_MASK));
        String userName = uri.getQueryParameter(PARAM_USER_NAME);

        Drawable mask = null;
        if (maskId != 0) {
            mask = mResources.getDrawable(maskId);
        }

        // Each axis falls back on its own. A mask that reports no size on one axis, such as a
        // colour drawable reporting -1, gets 128 there: a 96 by -1 mask gives a 96 by 128 bitmap.
        int width = mask != null && mask.getIntrinsicWidth() > 0 ? mask.getIntrinsicWidth() : DEFAULT_SIZE;
        int height = mask != null && mask.getIntrinsicHeight() > 0 ? mask.getIntrinsicHeight() : DEFAULT_SIZE;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (mask != null) {
            // A drawable draws only inside its bounds, so the mask is stretched over the whole
            // bitmap.
            mask.setBounds(0, 0, width, height);
            mask.draw(canvas);
        } else {
            canvas.drawColor(NO_MASK_COLOR);
        }

        String initial = getInitial(userName);
        if (initial != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(LETTER_COLOR);
            // The text size is half the shorter side, so the 128 px default gives 64 px text.
            paint.setTextSize(Math.min(width, height) / 2f);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setFakeBoldText(true);
            Rect bounds = new Rect();
            paint.getTextBounds(initial, 0, initial.length(), bounds);
            // CENTER alignment takes care of x, but y is the baseline. Moving it down by half the
            // glyph's measured height puts the glyph's middle near the bitmap's middle. For a 128
            // px square and a 46 px tall glyph, the baseline is 64 + 23 = 87.
            canvas.drawText(initial, width / 2f, height / 2f + bounds.height() / 2f, paint);
        }

        return new Result(bitmap, Picasso.LoadedFrom.DISK);
    }

    /**
     * The first letter or digit of the name, upper-cased; null when the name has none.
     */
    private static String getInitial(String userName) {
        if (userName == null || "null".equals(userName)) {
            return null;
        }
        String trimmed = userName.trim();
        // Leading spaces, punctuation and symbols are skipped, so "!ab" gives "A" and "-42" gives
        // "4".
        for (int i = 0; i < trimmed.length(); i++) {
            int codePoint = trimmed.codePointAt(i);
            if (Character.isLetterOrDigit(codePoint)) {
                // toChars keeps a supplementary character whole. Upper-casing follows the device
                // locale, so under a Turkish locale "i" becomes a dotted capital I.
                return new String(Character.toChars(codePoint)).toUpperCase(Locale.getDefault());
            }
        }
        return null;
    }
}
