package pon.photo.pongallery;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * The platform's permission check: PackageManager.PERMISSION_GRANTED (0) when granted.
 */
public class PermissionChecker {

    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
