/*
 * Stand-in for Baidu Mobile Statistics' StatService (com.baidu.mobstat), which no registry the build
 * uses serves. Replaces the SDK class: it sends nothing and only keeps the app key, the user's consent
 * and whether statistics were started.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    private static String appKey;
    private static boolean authorized;
    private static boolean started;

    public static void setAppKey(String key) {
        appKey = key;
    }

    /** Whether the user agreed to statistics collection. */
    public static void setAuthorizedState(Context context, boolean isAuthorized) {
        authorized = isAuthorized;
    }

    public static void start(Context context) {
        started = true;
    }
}
