/*
 * Shows short-duration toasts built from fixed string resources, and a long custom-layout toast
 * pinned near the top of the screen.
 */
package com.dalmenix.app.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.dalmenix.app.R;

public class ToastUtils {

    public static void failed(Context context) {
        Toast.makeText(context, R.string.FAILED, Toast.LENGTH_SHORT).show();
    }

    public static void saved(Context context) {
        Toast.makeText(context, R.string.SAVED, Toast.LENGTH_SHORT).show();
    }

    public static void deleted(Context context) {
        Toast.makeText(context, R.string.GALLERY_REMOVED, Toast.LENGTH_SHORT).show();
    }

    public static void uploaded(Context context) {
        Toast.makeText(context, R.string.GALLERY_UPLOADED, Toast.LENGTH_SHORT).show();
    }

    public static Toast soundOff(Context context) {
        // A null root means the layout's root layout parameters are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.toast_sound_off_layout, null);
        Toast toast = new Toast(context);
        // The top offset comes from a dimension resource in pixels.
        toast.setGravity(Gravity.TOP, 0, context.getResources()
                .getDimensionPixelSize(R.dimen.sound_off_toast_top_margin));
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
        // The toast is already showing. It is returned so the caller can cancel it early.
        return toast;
    }
}
