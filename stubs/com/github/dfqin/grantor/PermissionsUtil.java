/*
 * Replacement for the grantor permission library (not served): checks a permission with the
 * system, and asks for permissions through PermissionActivity.
 */
package com.github.dfqin.grantor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class PermissionsUtil {
    static PermissionListener sListener;

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Starts PermissionActivity, which asks the system and then tells the listener.
     */
    public static void requestPermission(Context context, PermissionListener listener, String[] permissions) {
        sListener = listener;
        context.startActivity(new Intent(context, PermissionActivity.class)
                .putExtra(PermissionActivity.EXTRA_PERMISSIONS, permissions));
    }
}
