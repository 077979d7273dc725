package pon.photo.pongallery;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * The confirm dialogs of the picture screens, built with AppCompat's AlertDialog.
 */
public class AlertDialogHelper {

    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
