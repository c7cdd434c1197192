package com.alvilin.mafiaonline.util;

import java.io.File;

/**
 * Root detection: a build signed with test keys, or an su binary in one of the usual places.
 */
public class RootUtil {
    static String[] suPaths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su",
            "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};

    public static boolean isDeviceRooted() {
        String tags = android.os.Build.TAGS;
        if (tags != null && tags.contains("test-keys")) return true;
        for (String path : suPaths) {
            if (new File(path).exists()) return true;
        }
        return false;
    }
}
