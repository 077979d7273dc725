/*
 * Shows one image whose name and path arrive as the "name" and "path" intent extras, and offers
 * delete, share, set-as-wallpaper and edit actions on it. onCreate stores fileName and filePath,
 * and every action handler later reads them, so they stay null when the activity starts without
 * extras. Delete and wallpaper first ask for confirmation in an AlertDialog, and their work runs
 * in the Yes listener. Delete goes through the MediaStore, share through a FileProvider content
 * URI, and edit through an EditImageConfig-built intent to the ananas editor.
 */
package pon.photo.pongallery.activity;

import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import iamutkarshtiwari.github.io.ananas.editimage.EditImageActivity;

import java.io.File;
import java.io.IOException;

import pon.photo.pongallery.EditImageConfig;
import pon.photo.pongallery.StorageUtils;

import sax.photo.saxgallery.R;

public class ImageViewOptionActivity extends AppCompatActivity {

    public PhotoView photoView;
    /**
     * Absolute path of the shown image, taken from the "path" extra; used as-is by delete, share,
     * wallpaper and edit.
     */
    public String filePath;
    public String fileName;
    public TextView titleText;

    /**
     * Removes the MediaStore row whose DATA column equals the file's absolute path in the external
     * files collection. Success is judged by whether the file is still on disk, not by the row
     * count delete returns.
     */
    public static boolean deleteMediaFile(Context context, File file) {
        String where = MediaStore.MediaColumns.DATA + "=?";
        String[] selectionArgs = new String[] {
                file.getAbsolutePath()
        };
        final ContentResolver contentResolver = context.getContentResolver();
        final Uri filesUri = MediaStore.Files.getContentUri("external");
        // delete file
        contentResolver.delete(filesUri, where, selectionArgs);
        // try once more if the file is still there
        if (file.exists()) {
            contentResolver.delete(filesUri, where, selectionArgs);
        }
        // True whenever the path is absent on disk afterwards, which includes a file that never
        // existed.
        return !file.exists();
    }

    /**
     * Returns to the previous screen the same way the back key does.
     */
    public void backmy(View view) {
        onBackPressed();
    }

    /**
     * Asks for confirmation first. The screen is left only when deleteMediaFile removed the file.
     */
    public void delete(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Delete File " + fileName);
        builder.setMessage("Do you really want to delete?");
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Log.e("1234", "onClick: " + filePath);
                Log.e("1234", "onClick: " + fileName);

                // filePath is read when Yes is pressed, not when the dialog was built.
                File fdelete = new File(filePath);
                if (deleteMediaFile(ImageViewOptionActivity.this, fdelete)) {
                    Toast.makeText(ImageViewOptionActivity.this, "Success!", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                } else {
                    Toast.makeText(ImageViewOptionActivity.this, "Failed!", Toast.LENGTH_SHORT).show();
                }

            }
        });
        builder.setNegativeButton(android.R.string.no, null);
        builder.show();

    }

    /**
     * Opens the editor on the image currently shown.
     */
    public void edit(View view) {
        editImage(filePath);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_view_option_activity);

        photoView = findViewById(R.id.photo_view);
        titleText = findViewById(R.id.tv);
        // With no extras, the title and image are left empty and filePath stays null for the
        // action handlers.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            fileName = b.getString("name");
            filePath = b.getString("path");

            titleText.setText(fileName);
            // Glide loads the path string asynchronously into the PhotoView, which provides
            // zooming.
            Glide.with(this)
                    .load(filePath)
                    .into(photoView);
        }
    }

    public void share(View view) {
        Log.d("share123", "share: " + filePath);
        // The authority is the package name plus ".provider", which has to match a provider
        // declared for this app for getUriForFile to resolve the file.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(filePath));
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // A wildcard MIME type lets any receiving app appear in the chooser.
        shareIntent.setType("*/*");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "" + getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, "" + getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this read grant the receiving app could not open the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.app_name)));
    }

    /**
     * The whole file is decoded into one bitmap on the click thread. An IOException from setBitmap
     * is only printed, with no success toast.
     */
    public void wallpapper(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Wallpapper Set ");
        builder.setMessage("Do you really want to Wallpapper Set?");
        builder.setIcon(android.R.drawable.ic_menu_set_as);
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                WallpaperManager myWallpaperManager
                        = WallpaperManager.getInstance(getApplicationContext());
                try {
                    myWallpaperManager.setBitmap(BitmapFactory.decodeFile(filePath));
                    Toast.makeText(ImageViewOptionActivity.this, "Success!", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });
        builder.setNegativeButton(android.R.string.no, null);
        builder.show();

    }

    /**
     * The edited output goes to the app's own folder (StorageUtils.getOutputDir), and autosave is on. Any
     * exception while building the config or launching the editor ends in the not-selected toast
     * and a log entry.
     */
    public final void editImage(String uri) {
        // The output directory's own path is handed to the config as the output file.
        File outputDir = StorageUtils.getOutputDir();
        try {
            String outputFile = outputDir.getAbsolutePath();
            EditImageConfig config = new EditImageConfig(this, uri, outputFile);
            config.enableDefaults();
            config.enableFilters();
            config.enableStickers();
            config.enableText();
            config.enableDraw();
            config.enableCrop();
            config.enableAdjust();
            config.enableRotate();
            config.setAutoSave(true);

            Intent it = config.getResult();
            // Request code 9 tags the editor's result when it returns to this activity.
            EditImageActivity.start(this, it, 9);

        } catch (Exception e) {
            Toast.makeText(this, R.string.iamutkarshtiwari_github_io_ananas_not_selected, Toast.LENGTH_SHORT).show();
            Log.e("Demo App", e.getMessage());
        }
    }
}
