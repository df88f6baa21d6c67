package com.dalmenix.app;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * RxJava 1.0.14's PlatformDependent reads android.os.Build$VERSION through the system class
 * loader. Under Robolectric that is the uninstrumented android-all class, whose static block
 * needs native SystemProperties and fails with an Error that rx does not catch, so
 * rx.schedulers.Schedulers can never initialize. This answers the API level the sandbox runs,
 * as SDK_INT would on a device.
 */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class ShadowRxPlatformDependent {

    @Implementation
    protected static int resolveAndroidApiVersion() {
        return RuntimeEnvironment.getApiLevel();
    }
}
