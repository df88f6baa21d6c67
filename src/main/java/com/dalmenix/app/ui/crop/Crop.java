package com.dalmenix.app.ui.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Starts the crop screen for one image: the source Uri goes in as the intent data, the output Uri
 * as MediaStore.EXTRA_OUTPUT. The result comes back to the caller under REQUEST_CROP: RESULT_OK
 * with the output Uri, RESULT_CANCELED, or RESULT_ERROR when the image could not be read or
 * written.
 */
public class Crop {

    public static final int REQUEST_CROP = 6709;
    public static final int RESULT_ERROR = 404;

    static final String EXTRA_ASPECT_X = "aspect_x";
    static final String EXTRA_ASPECT_Y = "aspect_y";

    private final Intent mCropIntent;

    public Crop(Uri source) {
        mCropIntent = new Intent();
        mCropIntent.setData(source);
    }

    public Crop output(Uri output) {
        mCropIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        return this;
    }

    public Crop asSquare() {
        mCropIntent.putExtra(EXTRA_ASPECT_X, 1);
        mCropIntent.putExtra(EXTRA_ASPECT_Y, 1);
        return this;
    }

    public void start(Activity activity) {
        mCropIntent.setClass(activity, CropImageActivity.class);
        activity.startActivityForResult(mCropIntent, REQUEST_CROP);
    }

    /**
     * The output Uri of a RESULT_OK crop result.
     */
    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }
}
