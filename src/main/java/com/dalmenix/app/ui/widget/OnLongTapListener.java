/*
 * Callbacks for a press that is held, then released, or a single tap.
 */
package com.dalmenix.app.ui.widget;

public interface OnLongTapListener {
    void onTapHold();
    void onTapRelease();
    void onSingleTap();
}
