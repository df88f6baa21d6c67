package com.dalmenix.app.ui.widget;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * GLSurfaceView with a GLES 2 context, inflated from a layout. Its user sets the renderer.
 */
public class GL2SurfaceView extends GLSurfaceView {

    public GL2SurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
    }
}
