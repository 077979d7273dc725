package pon.photo.pongallery;

import android.app.Activity;
import android.content.Intent;

import iamutkarshtiwari.github.io.ananas.editimage.EditImageActivity;

import java.util.Objects;

/**
 * Builds the Intent that opens the image editor on a source picture: where the result is saved,
 * the tools the screen enables and the full-screen and auto-save choices. Building it without a
 * source picture fails.
 */
public class EditImageConfig {
    private final Intent intent;

    public EditImageConfig(Activity activity, String sourcePath, String outputPath) {
        intent = new Intent(activity, EditImageActivity.class)
                .putExtra(EditImageActivity.SOURCE_PATH, Objects.requireNonNull(sourcePath, "No source picture"))
                .putExtra(EditImageActivity.OUTPUT_PATH, outputPath);
    }

    /** Not full screen and no auto-save, until the calls that follow say otherwise. */
    public void enableDefaults() {
        setFullScreen(false);
        setAutoSave(false);
    }

    public void enableFilters() {
        intent.putExtra("filters", true);
    }

    public void enableStickers() {
        intent.putExtra("stickers", true);
    }

    public void enableText() {
        intent.putExtra("text", true);
    }

    public void enableDraw() {
        intent.putExtra("draw", true);
    }

    public void enableCrop() {
        intent.putExtra("crop", true);
    }

    public void enableAdjust() {
        intent.putExtra("adjust", true);
    }

    public void enableRotate() {
        intent.putExtra("rotate", true);
    }

    public void enableSave() {
        intent.putExtra("save", true);
    }

    public void setFullScreen(boolean fullScreen) {
        intent.putExtra("full_screen", fullScreen);
    }

    public void setAutoSave(boolean autoSave) {
        intent.putExtra("auto_save", autoSave);
    }

    /** The Intent to hand to EditImageActivity.start. */
    public Intent getResult() {
        return intent;
    }
}
