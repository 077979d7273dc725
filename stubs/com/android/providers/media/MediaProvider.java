/*
 * Stand-in for the device's MediaStore provider (authority "media"): the host's part, not the app's,
 * so the start example and the tests register it and the app never does. It answers queries from
 * the image files under external storage, hidden folders left out as on the device, in path order;
 * the only selection is "_data like ?". A delete by "_data=?" removes the file with its row, as the
 * device does; a file with no row is left.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class MediaProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (File file : images(Environment.getExternalStorageDirectory(), new ArrayList<File>())) {
            String path = file.getAbsolutePath();
            if (selection == null || like(path, selectionArgs[0])) {
                File folder = file.getParentFile();
                cursor.newRow().add(Media.DATA, path).add(Media.DISPLAY_NAME, file.getName())
                        .add(Media.BUCKET_DISPLAY_NAME, folder.getName())
                        .add(Media.BUCKET_ID, folder.getAbsolutePath().toLowerCase().hashCode())
                        .add(Media.SIZE, file.length());
            }
        }
        return cursor;
    }

    private static List<File> images(File folder, List<File> found) {
        File[] files = folder.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String type = URLConnection.guessContentTypeFromName(file.getName());
                if (file.isDirectory() && !file.getName().startsWith(".")) {
                    images(file, found);
                } else if (type != null && type.startsWith("image/")) {
                    found.add(file);
                }
            }
        }
        return found;
    }

    /** SQL's LIKE: % any run, _ any one character, case left aside. */
    private static boolean like(String value, String pattern) {
        StringBuilder regex = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            regex.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
        }
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(value).matches();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        File file = new File(selectionArgs[0]);
        return images(Environment.getExternalStorageDirectory(), new ArrayList<File>()).contains(file) && file.delete() ? 1 : 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
