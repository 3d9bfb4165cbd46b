/*
 * Drives MainActivity through Robolectric to check its launch paths: the phone-state permission
 * prompt shown through PermissionActivity, the delayed load of the index URL, and the external SSO
 * action. The helpers start the activity with an explicit component, pull the WebView back out of
 * the content view, and advance the main looper's clock so delayed tasks run only when a test asks
 * for them.
 */
package com.zenvivel.hgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.github.dfqin.grantor.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application application = RuntimeEnvironment.getApplication();

    private MainActivity start(Intent intent) {
        // Setting the class name makes the intent explicit, so the SSO action intent still reaches
        // MainActivity.
        intent.setClassName(application, MainActivity.class.getName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private static WebView webView(Activity activity) {
        // MainActivity sets its WebView as the content view, so it is the first child of
        // android.R.id.content.
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void launchPromptsForPhoneStateAndLoadsIndexAfterDenial() {
        MainActivity activity = start(launcherIntent());

        Intent prompt = shadowOf(application).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), prompt.getComponent().getClassName());
        PermissionActivity permissionActivity = Robolectric.buildActivity(PermissionActivity.class, prompt).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(permissionActivity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        // Both results are denials, so PermissionActivity reports permissionDenied to the listener
        // and then finishes itself.
        permissionActivity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(permissionActivity.isFinishing());

        // Nothing is loaded at 2999 ms and one more millisecond loads the index URL, which pins
        // the load to exactly 3000 ms after launch even when the permission is denied.
        idle(2999);
        assertNull(shadowOf(webView(activity)).getLastLoadedUrl());
        idle(1);
        assertEquals(BuildConfig.INDEX_URL, shadowOf(webView(activity)).getLastLoadedUrl());
    }

    @Test
    public void launchWithPhoneStateGrantedSkipsPrompt() {
        shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity activity = start(launcherIntent());

        // With the permission already granted, no prompt activity is started at all.
        assertNull(shadowOf(application).getNextStartedActivity());
        idle(3000);
        assertEquals(BuildConfig.INDEX_URL, shadowOf(webView(activity)).getLastLoadedUrl());
    }

    @Test
    public void extSsoLoginOfStandaloneGameIsCancelledWithoutLoading() {
        Intent sso = new Intent(MainActivity.ACTION_EXT_SSO_LOGIN);
        // First checks that the manifest routes the SSO action to MainActivity, then clears the
        // log so that only this launch's SDK calls are counted.
        assertEquals(MainActivity.class.getName(),
                application.getPackageManager().resolveActivity(sso, 0).activityInfo.name);
        ShadowLog.clear();
        MainActivity activity = start(sso);

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // For this standalone build the SSO request ends cancelled after five logged SDK set-up
        // calls, and even 3000 ms later no URL, script or further activity follows.
        assertEquals(5, ShadowLog.getLogsForTag("HGameSDKAndroid").size());
        idle(3000);
        assertNull(shadowOf(webView(activity)).getLastLoadedUrl());
        assertNull(shadowOf(webView(activity)).getLastEvaluatedJavascript());
        assertNull(shadowOf(application).getNextStartedActivity());
    }
}
