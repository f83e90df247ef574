package com.brilalor.android.app.common;

import android.os.Build;

import java.io.File;

/**
 * Judges whether the device has been rooted, from two plain signs: a build signed with test keys,
 * or an su binary (or the Superuser app) in one of the places Android root tools install it.
 */
public class RootUtil {

    // Fixed Android locations rather than the PATH variable, which on a desktop JVM lists the
    // host's directories.
    private static final String[] SU_PATHS = {
            "/system/app/Superuser.apk",
            "/sbin/su",
            "/system/bin/su",
            "/system/xbin/su",
            "/system/sbin/su",
            "/vendor/bin/su",
            "/su/bin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/data/local/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su"
    };

    public static boolean isDeviceRooted() {
        return hasTestKeys() || hasSuBinary();
    }

    private static boolean hasTestKeys() {
        String buildTags = Build.TAGS;
        return buildTags != null && buildTags.contains("test-keys");
    }

    private static boolean hasSuBinary() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
