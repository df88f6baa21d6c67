package com.dalmenix.app.ui.crop;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.dalmenix.app.R;
import com.dalmenix.app.utils.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The crop screen that Crop starts. It reads the source image, cuts the largest centred rectangle
 * of the requested aspect (a square for asSquare, the whole image when no aspect was given), shows
 * it, and on Done writes it to the output Uri as JPEG and returns RESULT_OK with that Uri. Back or
 * Up returns RESULT_CANCELED; an image that cannot be read or written returns Crop.RESULT_ERROR.
 */
public class CropImageActivity extends Activity {

    private static final int JPEG_QUALITY = 90;

    private Uri mSaveUri;

    private Bitmap mCroppedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image_activity);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        mSaveUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap source = decode(intent.getData());
        if (source == null) {
            finishWithError();
            return;
        }
        mCroppedBitmap = crop(source, intent.getIntExtra(Crop.EXTRA_ASPECT_X, 0), intent.getIntExtra(Crop.EXTRA_ASPECT_Y, 0));
        ((ImageView) findViewById(R.id.crop_image_view)).setImageBitmap(mCroppedBitmap);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.crop_activity_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_done:
                saveAndFinish();
                return true;
            case android.R.id.home:
                setResult(RESULT_CANCELED);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private Bitmap decode(Uri source) {
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(source);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e("Cannot read the image " + source, e);
            return null;
        } finally {
            FileUtils.closeQuietly(in);
        }
    }

    /**
     * The largest rectangle of aspect x:y centred in the image; the image itself when either
     * aspect value is not positive.
     */
    private static Bitmap crop(Bitmap source, int aspectX, int aspectY) {
        if (aspectX <= 0 || aspectY <= 0) {
            return source;
        }
        int width = source.getWidth();
        int height = width * aspectY / aspectX;
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = height * aspectX / aspectY;
        }
        return Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
    }

    private void saveAndFinish() {
        OutputStream out = null;
        try {
            out = getContentResolver().openOutputStream(mSaveUri);
            mCroppedBitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException e) {
            Log.e("Cannot write the cropped image to " + mSaveUri, e);
            finishWithError();
            return;
        } finally {
            FileUtils.closeQuietly(out);
        }
        setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, mSaveUri));
        finish();
    }

    private void finishWithError() {
        setResult(Crop.RESULT_ERROR);
        finish();
    }
}
