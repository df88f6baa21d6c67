package com.dalmenix.app.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.dalmenix.app.R;
import com.dalmenix.app.net.FileExtension;

import java.io.File;

/**
 * Hands a capture to another app: an ACTION_SEND of the file's stream, addressed to that app's
 * package. When the app is not installed it says so with a toast and returns false.
 */
public class ShareUtils {

    static final String WHATS_APP_PACKAGE = "com.whatsapp";
    static final String VK_PACKAGE = "com.vkontakte.android";
    static final String INSTAGRAM_PACKAGE = "com.instagram.android";
    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    public static boolean shareToWhatsApp(Activity activity, String path) {
        return shareToApp(activity, path, WHATS_APP_PACKAGE, R.string.ERROR_WHATSAPP_NOT_INSTALLED);
    }

    public static boolean shareToVk(Activity activity, String path) {
        return shareToApp(activity, path, VK_PACKAGE, R.string.ERROR_VK_NOT_INSTALLED);
    }

    public static boolean shareToInstagram(Activity activity, String path) {
        return shareToApp(activity, path, INSTAGRAM_PACKAGE, R.string.ERROR_INSTAGRAM_NOT_INSTALLED);
    }

    /**
     * True when the app with this package took the file; false, after the not-installed toast,
     * when no activity of that package receives it.
     */
    public static boolean shareToApp(Activity activity, String path, String packageName, int notInstalledMessage) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(FileExtension.fromPath(path).getContentType());
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        intent.setPackage(packageName);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Toast.makeText(activity, notInstalledMessage, Toast.LENGTH_SHORT).show();
            return false;
        }
        activity.startActivity(intent);
        return true;
    }
}
