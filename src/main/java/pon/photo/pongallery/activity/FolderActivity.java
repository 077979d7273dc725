/*
 * Finds image folders through MediaStore and shows them in a two-column grid, adding two fixed
 * entries: a statuses folder and the app's own media folder. A tap opens FolderPhotoActivity with
 * the folder's path and name. loadFolders is the one reload path, run from onCreate, onRestart,
 * swipe refresh and a permission grant, and it replaces the adapter each time it runs. An
 * interstitial is loaded once in onCreate; showAd displays it, or a StartAppAd fallback, after a
 * folder tap when PreferenceManager allows. Back needs two presses within two seconds.
 */
package pon.photo.pongallery.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.util.ArrayList;

import pon.photo.pongallery.FolderAdapter;
import pon.photo.pongallery.StorageUtils;
import pon.photo.pongallery.model.imageFolder;
import pon.photo.pongallery.utils.PreferenceManager;

import sax.photo.saxgallery.R;

public class FolderActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, FolderAdapter.FolderClickListener {

    /**
     * Replaced as a whole on every successful load; the adapter built from it is replaced too.
     */
    public ArrayList<imageFolder> folders = new ArrayList<>();
    public RecyclerView recyclerView;
    public FolderAdapter folderAdapter;
    public SearchView searchView;
    public TextView titleView;
    public InterstitialAd interstitialAd;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * True only during the two-second window after the first back press.
     */
    public boolean exitPending = false;

    /**
     * Loads synchronously on the main thread, then hides the spinner a fixed second later, however
     * long the load took.
     */
    @Override
    public void onRefresh() {
        loadFolders();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                swipeRefresh.setRefreshing(false);
            }
        }, 1000);

    }

    public final void loadFolders() {
        // The query runs when write permission is granted. Otherwise it requests the permission
        // with request code 0 and shows nothing until onRequestPermissionsResult reports a grant.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            folders = queryFolders();
            // queryFolders always appends its two fixed entries, so this list is never empty when
            // it comes from there.
            if (!folders.isEmpty()) {
                folderAdapter = new FolderAdapter(folders, FolderActivity.this, this);
                recyclerView.setAdapter(folderAdapter);
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
    }

    /**
     * Starts an asynchronous load; showAd checks isAdLoaded before using it, so a tap before
     * loading finishes falls back to StartAppAd.
     */
    public final void loadInterstitialAd() {

        interstitialAd = new InterstitialAd(this, getString(R.string.interstitial_placement));
        interstitialAd.loadAd();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folder_activity);

        // Read permission is requested with code 1, but loadFolders below runs at once without
        // waiting for the answer; a grant reloads the folders.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);
        }
        recyclerView = findViewById(R.id.rv);
        searchView = findViewById(R.id.sv);
        titleView = findViewById(R.id.tv);
        swipeRefresh = findViewById(R.id.swipe_refresh_layout);
        // The grid's size doesn't depend on its contents, which lets RecyclerView skip relayouts
        // when items change.
        recyclerView.setHasFixedSize(true);
        // Two columns of folder tiles.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        loadFolders();

        // The title is hidden while the search field is expanded and restored by the close
        // listener below.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleView.setVisibility(View.GONE);
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {

                titleView.setVisibility(View.VISIBLE);
                // Returning false lets SearchView run its default close behaviour.
                return false;
            }
        });

        searchView.setQueryHint("Type your keyword");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {


               // The adapter exists only after a load with permission has run, so typing before
               // that filters nothing.
               if (folderAdapter != null) {
                   folderAdapter.filter(newText);
                   folderAdapter.refresh();
               }
                // Returning false leaves the query to SearchView's default handling as well.
                return false;
            }
        });

        swipeRefresh.setOnRefreshListener(FolderActivity.this);
        // Posted so that it runs after the layout is attached, leaving the spinner off at first
        // display.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {

                swipeRefresh.setRefreshing(false);
            }
        });

        loadInterstitialAd();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reloads when the user comes back, so deletions or edits made in the photo screens show
        // up.
        loadFolders();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadFolders();
        }
    }

    public final void showAd() {
        // PreferenceManager decides whether an ad may be shown this time; when it refuses, nothing
        // is scheduled.
        if (!PreferenceManager.checkAdThreshold(FolderActivity.this)) {
            return;
        }

        // Runs 200 ms after the folder screen has been started, on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Three outcomes: loaded and still valid shows the interstitial; loaded but
                // invalidated, or not loaded or never created, shows StartAppAd.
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
    public void onFolderClick(imageFolder folder) {
        // FolderPhotoActivity.onCreate reads the "path" and "name" extras set here.
        startActivity(new Intent(this, FolderPhotoActivity.class).putExtra("path", folder.getPath()).putExtra("name", folder.getFolderName()));

        showAd();
    }

    /**
     * Builds one entry per distinct folder path. addpics is called once per image row, and the
     * first picture ends up as the last row seen for that folder, because each later row replaces
     * it. Any exception, such as a null or empty cursor, stops the scan; the folders collected so
     * far are kept and the fixed entries are still added. A row whose path lacks its bucket name
     * is skipped.
     */
    public final ArrayList<imageFolder> queryFolders() {
        ArrayList<imageFolder> listOfAllImages = new ArrayList<>();
        ArrayList<String> pathss = new ArrayList<>();

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID};
        // Every external image row is read, with no selection and the provider's default order.
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);

        try {
            if (cursor != null) {
                cursor.moveToFirst();
            }
            do {
                imageFolder folds = new imageFolder();
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                String folder = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                String datapath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

                // The folder path is cut at the last occurrence of the bucket name followed by
                // "/". Example: "/storage/emulated/0/DCIM/Camera/a.jpg" with bucket "Camera" gives
                // "/storage/emulated/0/DCIM/Camera/". If that text is absent, the row is skipped.
                int folderEnd = datapath.lastIndexOf(folder + "/");
                if (folderEnd < 0) {
                    continue;
                }
                String folderpaths = datapath.substring(0, folderEnd) + folder + "/";
                // pathss mirrors the paths already in listOfAllImages, so each folder path appears
                // once.
                if (!pathss.contains(folderpaths)) {
                    pathss.add(folderpaths);

                    folds.setPath(folderpaths);
                    folds.setFolderName(folder);
                    folds.setFirstPic(datapath);//if the folder has only one picture this line helps to set it as first so we can show it.
                    folds.addpics();
                    listOfAllImages.add(folds);
                } else {
                    // Paths are unique in the list, so at most one entry matches and gets its
                    // count raised.
                    for (int i = 0; i < listOfAllImages.size(); i++) {
                        if (listOfAllImages.get(i).getPath().equals(folderpaths)) {
                            listOfAllImages.get(i).setFirstPic(datapath);//replacing the first pic
                            listOfAllImages.get(i).addpics();

                        }
                    }
                }
            } while (cursor.moveToNext());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


        for (int i = 0; i < listOfAllImages.size(); i++) {
            Log.d("picture folders", listOfAllImages.get(i).getFolderName() + " and path = " + listOfAllImages.get(i).getPath() + " " + listOfAllImages.get(i).getNumberOfPics());
        }

        // The two fixed entries are added whether or not their folders exist. Each gets a fixed
        // count of 10 and a drawable URI as its first picture instead of values read from disk.
        File whatsApp = new File(Environment.getExternalStorageDirectory(), "whatsapp/Media/.Statuses");

        {
            imageFolder whatsapp = new imageFolder();
            whatsapp.setFirstPic(drawableUri(R.drawable.whatsapp));
            whatsapp.setFolderName("WhatsApp Status");
            whatsapp.setNumberOfPics(10);
            // Stored without a trailing slash, which is the exact form
            // FolderPhotoActivity.loadPhotos compares against to pick its directory listing.
            whatsapp.setPath(whatsApp.getAbsolutePath());
            listOfAllImages.add(whatsapp);
        }
        {
            imageFolder appFolder = new imageFolder();
            appFolder.setFirstPic(drawableUri(R.drawable.sax));
            appFolder.setFolderName( getString(R.string.app_name));
            appFolder.setNumberOfPics(10);
            // FolderPhotoActivity recognises this path and lists the folder from disk rather than
            // through MediaStore.
            appFolder.setPath(StorageUtils.getMediaPath());
            listOfAllImages.add(appFolder);
        }
        return listOfAllImages;
    }

    /**
     * Builds an android.resource URI string from a hard-coded package name and the numeric
     * resource id, so a drawable can stand in as a folder's first picture.
     */
    public String drawableUri(int resId) {
        return Uri.parse("android.resource://sax.photo.saxgallery/" + resId).toString();
    }


}
