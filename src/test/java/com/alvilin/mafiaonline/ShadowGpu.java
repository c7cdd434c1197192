package com.alvilin.mafiaonline;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the phone's GPU, which Robolectric does not have: asked through EGL whether an
 * OpenGL ES 2.0 configuration exists, the device says yes.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowGpu {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
