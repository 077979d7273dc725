package pon.photo.pongallery;

import android.content.Context;

import androidx.multidex.MultiDex;

/**
 * Called by the Application right after attachBaseContext: installs multidex support.
 */
public class ContextHelper {

    public static void wrap(Context context) {
        MultiDex.install(context);
    }
}
