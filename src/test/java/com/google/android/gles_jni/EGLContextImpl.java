/*
 * Lets EGL10.EGL_NO_CONTEXT be built without native code: the handle is ignored and getGL returns
 * null, so nothing can draw through it.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the device's EGL context. EGL10.EGL_NO_CONTEXT is one of these, and android-all's
 * version makes a GLImpl, which needs natives. There is no GL behind it.
 */
public class EGLContextImpl extends EGLContext {

    public EGLContextImpl(long context) {
    }

    @Override
    public GL getGL() {
        return null;
    }
}
