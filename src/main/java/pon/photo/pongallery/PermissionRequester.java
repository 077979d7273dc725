package pon.photo.pongallery;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * The platform's permission request.
 */
public class PermissionRequester {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
