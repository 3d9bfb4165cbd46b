/*
 * Plain stand-in for the HGame SDK (not to be had): each set-up call that MicroClientManager makes
 * only logs what it was handed, so a run shows what the SDK received.
 */
package com.zenvivel.hgame.sdk;

import android.util.Log;

public class HGameSDKAndroid {
    private static final String TAG = "HGameSDKAndroid";

    public static void setMicroClientBaseInfo(String name, String game, String version, String orientation) {
        Log.i(TAG, "setMicroClientBaseInfo name=" + name + " game=" + game + " version=" + version + " orientation=" + orientation);
    }

    public static void setMicroClientPlatformInfo(String gameId, String appId, String ptName, String thirdPt) {
        Log.i(TAG, "setMicroClientPlatformInfo gameId=" + gameId + " appId=" + appId + " pt=" + ptName + " thirdPt=" + thirdPt);
    }

    public static void setMicroClientGameInfo(String flag, boolean extApk) {
        Log.i(TAG, "setMicroClientGameInfo flag=" + flag + " extApk=" + extApk);
    }

    public static void initWXLogin(String id, String key) {
        Log.i(TAG, "initWXLogin id=" + id + " key=" + key);
    }

    public static void initWXPay(String id, String key) {
        Log.i(TAG, "initWXPay id=" + id + " key=" + key);
    }

    public static void initUmengPush(String id, String key) {
        Log.i(TAG, "initUmengPush id=" + id + " key=" + key);
    }

    public static void initQQ(String id, String scope) {
        Log.i(TAG, "initQQ id=" + id + " scope=" + scope);
    }

    public static void initQQLogin(String scheme) {
        Log.i(TAG, "initQQLogin scheme=" + scheme);
    }
}
