package pon.photo.pongallery;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * The platform's permission rationale and request.
 */
public class PermissionRequester {

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
