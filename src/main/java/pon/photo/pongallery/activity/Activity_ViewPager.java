/*
 * Pages full-screen through the picture list held in PreferenceManager, starting at the index
 * passed as the "pos" string extra. It keeps currentPath and the title in step with the selected
 * page. The button handlers (backmy, delete, edit, share, wallpapper) all act on currentPath, so
 * it must point at the shown picture before any of them runs. onRestart rebuilds the adapter from
 * the same shared list. Back needs two presses within two seconds to leave the screen.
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
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import iamutkarshtiwari.github.io.ananas.editimage.EditImageActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import pon.photo.pongallery.EditImageConfig;
import pon.photo.pongallery.PhotoPagerAdapter;
import pon.photo.pongallery.StorageUtils;
import pon.photo.pongallery.model.pictureFacer;
import pon.photo.pongallery.utils.PreferenceManager;

import sax.photo.saxgallery.R;

public class Activity_ViewPager extends AppCompatActivity {
    public PhotoPagerAdapter adapter;
    public TextView titleView;
    /**
     * Start index as received in the intent, kept as text and parsed with Integer.parseInt
     * wherever it is needed; a non-numeric value throws NumberFormatException.
     */
    public String position;
    public ViewPager viewPager;

    /**
     * Index of the previously selected page, used to tell forward swipes from backward ones.
     */
    public int lastPosition = 0;

    /**
     * Counts forward swipes in a cycle of five values: from 0, five forward swipes give 1, 2, 3, 4
     * and then 0 again.
     */
    public int adCounter = 0;
    /**
     * True only during the two-second window after the first back press.
     */
    public boolean exitPending = false;
    /**
     * Absolute path of the picture on screen, shared by delete, edit, share and wallpapper.
     */
    public String currentPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewpager_activity);
        viewPager = findViewById(R.id.vp);
        titleView = findViewById(R.id.tv);
        // FolderPhotoActivity.onPhotoClick supplies "pos" as a decimal string; without extras or
        // that key, onCreate throws.
        Bundle extras = getIntent().getExtras();
        position = extras.getString("pos");
        // The page listener is added only after setupPager, so the first page never goes through
        // onPageSelected. These two lines set its path and title directly.
        loadPicturePath(Integer.parseInt(position));
        titleView.setText(PreferenceManager.getAllImageList().get(Integer.parseInt(position)).getPicturName());
        setupPager();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                loadPicturePath(position);
                titleView.setText(PreferenceManager.getAllImageList().get(position).getPicturName());
                // Only moves to a higher index advance adCounter; backward swipes just update
                // lastPosition.
                if (lastPosition < position) {
                    if (adCounter == 4) {
                        adCounter = 0;
                    } else {
                        adCounter++;
                    }
                }
                lastPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
    }


    public void backmy(View view){
        onBackPressed();

    }
    /**
     * Reads from the same shared list the adapter shows, so an index outside it throws
     * IndexOutOfBoundsException. The "" + concatenation turns a null path into the text "null".
     */
    public final void loadPicturePath(int position) {
        ArrayList<pictureFacer> allImageList = PreferenceManager.getAllImageList();
        currentPath = "" + allImageList.get(position).getPicturePath();

    }
    /**
     * Asks for confirmation first; the deletion only runs from the dialog's positive button.
     */
    public void delete(View view){

        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_ViewPager.this);
        builder.setTitle("Delete File ");
        builder.setMessage("Do you really want to delete?");
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.e("1234", "onClick: " + currentPath);

                File f = new File(currentPath);

                if (deleteMediaFile(Activity_ViewPager.this, f)) {
                    Toast.makeText(Activity_ViewPager.this, "Success!", Toast.LENGTH_SHORT).show();
                    // Closing returns to the photo grid, whose onRestart reloads from disk or
                    // MediaStore so the removed picture drops out. The shared list itself is not
                    // changed here.
                    finish();
                } else {
                    Toast.makeText(Activity_ViewPager.this, "Failed!", Toast.LENGTH_SHORT).show();
                }

            }
        });
        builder.setNegativeButton(android.R.string.no, null);
        builder.show();

    }
    public void edit(View view){

        editImage(currentPath);
    }

    /**
     * Each call builds a new adapter over the current shared list and jumps, without animation, to
     * the page given by the original "pos" extra.
     */
    public final void setupPager() {
        adapter = new PhotoPagerAdapter(PreferenceManager.getAllImageList(), Activity_ViewPager.this);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(Integer.parseInt(position), false);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Rebuilds the pager when the screen returns to the front, for example after the editor or
        // the share chooser closes.
        setupPager();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {

        // A second press inside the window leaves; the first press only arms the flag and shows a
        // hint.
        if (exitPending) {
            super.onBackPressed();
        } else {
            exitPending = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_LONG).show();
            // The Handler is created on the main thread, so the reset runs there 2000 ms later and
            // closes the window.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2 * 1000);
            return;
        }
    }

    public void share(View view){
        Log.d("share123", "share: " +currentPath);
        // The authority is the package name plus ".provider" and must match a FileProvider
        // declared for the app. getUriForFile throws IllegalArgumentException for a file outside
        // its configured paths.
        Uri myUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(currentPath));

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // A wildcard type is used because the shared file is not checked for its media type.
        shareIntent.setType("*/*");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, ""+getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, ""+getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_STREAM, myUri);
        // Lets the receiving app read the content URI without holding storage permission itself.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.app_name)));

    }
    /**
     * Confirms, then decodes the whole file at currentPath into one bitmap and hands it to
     * WallpaperManager.
     */
    public void wallpapper(View view){

        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_ViewPager.this);
        builder.setTitle("Wallpapper Set ");
        builder.setMessage("Do you really want to Wallpapper Set?");
        builder.setIcon(android.R.drawable.ic_menu_set_as);
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                WallpaperManager myWallpaperManager
                        = WallpaperManager.getInstance(getApplicationContext());
                try {

                    // A setBitmap IOException is only logged, with no success toast.
                    myWallpaperManager.setBitmap (BitmapFactory.decodeFile( currentPath));
                    Toast.makeText(Activity_ViewPager.this, "Success!", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });
        builder.setNegativeButton(android.R.string.no, null);
        builder.show();

    }
    /**
     * Removes the MediaStore row whose DATA column equals the absolute path, and relies on the
     * provider to delete the file with it. It tries a second time if the file is still there. The
     * result comes only from the disk check: a path that never existed also yields true.
     */
    public static boolean deleteMediaFile(Context context, File file) {
        String[] filesToSearch = {file.getAbsolutePath()};
        final ContentResolver resolver = context.getContentResolver();
        Uri baseUri = MediaStore.Files.getContentUri("external");
        resolver.delete(baseUri, MediaStore.Files.FileColumns.DATA + "=?", filesToSearch);
        // check still exist
        if(file.exists()) {
            resolver.delete(baseUri, MediaStore.Files.FileColumns.DATA + "=?", filesToSearch);
        }
        return !file.exists();
    }

    /**
     * Opens the image editor on originalImagePath, with its output directed to
     * StorageUtils.getOutputDir. Any exception while building the config or starting the editor
     * shows a toast and is logged, and nothing is started.
     */
    public final void editImage(String originalImagePath) {

        File outputDir = StorageUtils.getOutputDir();
        EditImageConfig config = null;
        try {
            config = new EditImageConfig(this, originalImagePath, outputDir.getAbsolutePath());
            config.enableDefaults();
            config.enableFilters();
            config.enableStickers();
            config.enableText();
            config.enableDraw();
            config.enableCrop();
            config.enableSave();
            config.enableRotate();
            config.setFullScreen(true);
            // Request code 9 marks the editor's result when it returns to this activity.
            EditImageActivity.start(this, config.getResult(), 9);
        } catch (Exception e) {
            Toast.makeText(this, R.string.iamutkarshtiwari_github_io_ananas_not_selected, Toast.LENGTH_SHORT).show();
            Log.e("Demo App", e.getMessage());
        }
    }
}
