/*
 * Callback pair for a permission request: onGranted takes no data, and onDenied receives the
 * denied permission names.
 */
package com.cyvonia.elove.common;

import java.util.List;

public interface PermissionListener {
    void onGranted();

    void onDenied(List<String> deniedPermission);
}
