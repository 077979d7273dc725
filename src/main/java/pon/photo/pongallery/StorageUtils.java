package pon.photo.pongallery;

import android.os.Environment;

import java.io.File;

/**
 * The app's own folder in external storage, where edited pictures are saved.
 */
public class StorageUtils {

    public static String getMediaPath() {
        return new File(Environment.getExternalStorageDirectory(), "SaxGallery").getAbsolutePath();
    }

    public static File getOutputDir() {
        File dir = new File(getMediaPath());
        dir.mkdirs();
        return dir;
    }
}
