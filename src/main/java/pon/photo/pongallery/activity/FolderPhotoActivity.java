/*
 * Shows the pictures of one folder in a four-column grid, taking the folder path and name from the
 * "path" and "name" intent extras. loadPhotos picks the source by path: the app media folder and
 * the statuses folder are listed from disk, and any other path goes through a MediaStore query. A
 * tap stores the whole current list in PreferenceManager and opens Activity_ViewPager at that
 * index, so the pager's indexes line up with this list. Reloads, ads and the double back press
 * follow the same pattern as FolderActivity.
 */
package pon.photo.pongallery.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.util.ArrayList;

import pon.photo.pongallery.PhotoAdapter;
import pon.photo.pongallery.StorageUtils;
import pon.photo.pongallery.model.pictureFacer;
import pon.photo.pongallery.utils.PreferenceManager;

import sax.photo.saxgallery.R;

public class FolderPhotoActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, PhotoAdapter.PhotoClickListener {


    public TextView titleView;
    public ArrayList<pictureFacer> photos = new ArrayList<>();
    public RecyclerView recyclerView;
    public PhotoAdapter photoAdapter;
    public InterstitialAd interstitialAd;
    public SwipeRefreshLayout swipeRefresh;
    public boolean exitPending = false;
    /**
     * Set only from the "path" extra; loadPhotos dereferences it, so this activity must be started
     * with that extra.
     */
    public String folderPath;
    /**
     * Shown as the screen title.
     */
    public String folderName;

    /**
     * Lists only the top level of the statuses folder. Subfolders are just logged, and the suffix
     * match is case-sensitive, so ".JPG" is skipped. Returns null when the path is not a
     * directory or can't be listed.
     */
    public ArrayList<pictureFacer> loadWhatsAppStatuses() {
        File whatsApp = new File(Environment.getExternalStorageDirectory(), "whatsapp/Media/.Statuses");
        ArrayList<pictureFacer> fileList = new ArrayList<>();
        fileList.clear();

        // listFiles returns null when the path is not a directory or can't be read, and both cases
        // are checked before the loop.
        File[] files = whatsApp.listFiles();
        if (whatsApp.isDirectory() && files != null) {
            for (int i = 0; i < files.length; ++i) {
                if (files[i].isDirectory()) {

                    Log.d("123", "getAllWhatsAPPVideo: " + files[i]);
                } else if (files[i].getName().endsWith(".jpg") || files[i].getName().endsWith(".png")|| files[i].getName().endsWith(".mp4")) {
                    Log.d("123", "getAllWhatsAPPVideo: " + files[i].getName());
                    pictureFacer photosModels = new pictureFacer();
                    photosModels.setImageUri(files[i].getAbsolutePath());
                    photosModels.setPicturePath(files[i].getAbsolutePath());
                    photosModels.setPicturName(files[i].getName());
                    photosModels.setSelected(false);
                    fileList.add(photosModels);
                }
            }

            return fileList;

        }
        return null;
    }

    @Override
    public void onRefresh() {
        // Same pattern as the folder screen: a synchronous reload, then the spinner is hidden
        // after one second.
        loadPhotos();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                swipeRefresh.setRefreshing(false);
            }
        }, 1000);

    }
    public void backmy(View view){
        onBackPressed();

    }
    public final void loadPhotos() {
        File whatsApp = new File(Environment.getExternalStorageDirectory(), "whatsapp/Media/.Statuses");

        // The app media folder is checked first. Both checks ignore case and must match the whole
        // path exactly.
        if(folderPath.equalsIgnoreCase(StorageUtils.getMediaPath())) {
            photos = listLocalPhotos();
        }else if(folderPath.equalsIgnoreCase(whatsApp.getAbsolutePath())){
            photos = loadWhatsAppStatuses();
        }else {
            // MediaStore folder paths from FolderActivity end in "/", which queryPhotos needs for
            // its exact folder match.
            photos = queryPhotos(folderPath);
        }

        // the directory listings return null when the folder does not exist
        if (photos != null) {
            photoAdapter = new PhotoAdapter(photos, FolderPhotoActivity.this, this);
            recyclerView.setAdapter(photoAdapter);
        } else {
            // Clearing the adapter empties the grid, so a stale list isn't left on screen.
            recyclerView.setAdapter(null);
        }
    }


    public final void loadInterstitialAd() {

        interstitialAd = new InterstitialAd(this, getString(R.string.interstitial_placement));
        interstitialAd.loadAd();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folder_photo_activity);

        recyclerView = findViewById(R.id.rv);
        titleView = findViewById(R.id.tv);
        swipeRefresh = findViewById(R.id.swipe_refresh_layout);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            folderPath = extras.getString("path");
            folderName = extras.getString("name");
            titleView.setText(folderName);
            Log.e("1234", "onCreate: " + folderPath);
            Log.e("1234", "onCreate: " + folderName);
        }

        loadInterstitialAd();



        recyclerView.setHasFixedSize(true);
        // Four columns of thumbnails.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(mLayoutManager);
        // Runs after the layout manager is set, so the new adapter has a layout to fill.
        loadPhotos();

        swipeRefresh.setOnRefreshListener(FolderPhotoActivity.this);
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {

                swipeRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRestart() {
        super.onRestart();
        loadPhotos();
    }

    public final void showAd() {
        if (!PreferenceManager.checkAdThreshold(FolderPhotoActivity.this)) {
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    if (interstitialAd.isAdInvalidated()) {
                        StartAppAd.showAd(getApplicationContext());
                    } else {
                        interstitialAd.show();
                    }
                } else {
                    StartAppAd.showAd(getApplicationContext());
                }
            }
        }, 200);
    }

    @Override
    public void onBackPressed() {

        if (exitPending) {
            super.onBackPressed();
        } else {
            exitPending = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_LONG).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2 * 1000);
            return;
        }
    }

    @Override
    public void onPhotoClick(pictureFacer photo, int position) {
        // Activity_ViewPager reads this stored list, so the position passed next must index this
        // same list in this order.
        PreferenceManager.saveAllImageList(photos);
        // Sent as a string because the pager reads it with getString and parses it.
        startActivity(new Intent(this, Activity_ViewPager.class).putExtra("pos", "" + position));

        showAd();

    }


    /**
     * LIKE '%path%' matches any DATA value that contains path anywhere, so only the rows whose
     * folder is path itself are kept. Rows are returned in reverse provider order: A, B, C becomes
     * C, B, A. On an exception, such as an empty or null cursor, the rows read so far are returned
     * unreversed.
     */
    public ArrayList<pictureFacer> queryPhotos(String path) {
        ArrayList<pictureFacer> listOfAllImages = new ArrayList<>();

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE};
        // The path is wrapped in "%" on both sides, so the provider returns every row whose DATA
        // merely contains it; the exact filter follows below.
        Cursor cursor = getContentResolver().query(uri, projection, MediaStore.Images.Media.DATA + " like ? ", new String[]{"%" + path + "%"}, null);

        try {
            cursor.moveToFirst();
            do {
                String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                // The folder part of DATA, up to and including the last "/", must equal path.
                // Example: with path "/sdcard/DCIM/", "/sdcard/DCIM/a.jpg" is kept and
                // "/sdcard/DCIM/Camera/b.jpg" is dropped.
                if (!data.substring(0, data.lastIndexOf("/") + 1).equals(path)) {
                    // In a do-while, continue jumps to the moveToNext condition, so a skipped row
                    // doesn't end the scan.
                    continue;
                }
                pictureFacer pics = new pictureFacer();
                pics.setPicturName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)));
                pics.setPicturePath(data);
                // The size column is stored as text, exactly as the cursor returns it.
                pics.setPictureSize(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)));
                listOfAllImages.add(pics);
            } while (cursor.moveToNext());

            ArrayList<pictureFacer> reSelection = new ArrayList<>();

            // Walks from the last index down to 0 to build the reversed copy.
            for (int i = listOfAllImages.size() - 1; i > -1; i--) {
                reSelection.add(listOfAllImages.get(i));
            }
            return reSelection;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listOfAllImages;
    }


    /**
     * Same scan as loadWhatsAppStatuses, but for the app media folder and only ".jpg" and ".png"
     * files. Returns null when the folder is not a directory or can't be listed.
     */
    public ArrayList<pictureFacer> listLocalPhotos() {
        File mediaDir = new File(StorageUtils.getMediaPath());
        ArrayList<pictureFacer> fileList = new ArrayList<>();
        fileList.clear();

        File[] files = mediaDir.listFiles();
        // As in the statuses scan, a missing folder and an unreadable listing both fall through to
        // the null return.
        if (mediaDir.isDirectory() && files != null) {
            for (int i = 0; i < files.length; ++i) {
                // Subfolders are only logged; their contents are not listed.
                if (files[i].isDirectory()) {

                    Log.d("123", "getAllWhatsAPPVideo: " + files[i]);
                } else if (files[i].getName().endsWith(".jpg") || files[i].getName().endsWith(".png")) {
                    Log.d("123", "getAllWhatsAPPVideo: " + files[i].getName());
                    Log.d("123", "getAllWhatsAPPVideo: " + files[i].getAbsolutePath());
                    pictureFacer photosModels = new pictureFacer();
                    photosModels.setImageUri(files[i].getAbsolutePath());
                    photosModels.setPicturePath(files[i].getAbsolutePath());
                    photosModels.setPicturName(files[i].getName());
                    photosModels.setSelected(false);
                    fileList.add(photosModels);
                }
            }

            return fileList;

        }
        return null;
    }

}
