/*
 * Replacement for the grantor permission library (not served): the listener that
 * PermissionsUtil.requestPermission tells the outcome.
 */
package com.github.dfqin.grantor;

import android.support.annotation.NonNull;

public interface PermissionListener {
    void permissionGranted(@NonNull String[] permission);

    void permissionDenied(@NonNull String[] permission);
}
