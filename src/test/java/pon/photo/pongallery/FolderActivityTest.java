/*
 * Checks the folder screen under Robolectric, with GallerySupport writing pictures into external
 * storage before each screen starts. The tests cover the grid's contents and order, refresh after
 * new files, search filtering and hiding the title, a folder tap with the ad that follows, the
 * storage permission request and its result, and the double back press. Each assertion reads the
 * laid-out cells as "name count" text.
 */
package pon.photo.pongallery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import pon.photo.pongallery.activity.FolderActivity;
import pon.photo.pongallery.activity.FolderPhotoActivity;
import sax.photo.saxgallery.R;

public class FolderActivityTest extends GallerySupport {

    @Test
    public void theGridShowsEachAlbumWithItsPictureThenTheFixedFoldersAndRefreshFindsNewOnes() throws Exception {
        picture("DCIM/Camera/1.jpg");
        picture("DCIM/Camera/2.png");
        picture("DCIM/Camera/3.jpg");
        picture("Trips/a.jpg");
        picture("Trips/b.jpg");
        FolderActivity folders = start(FolderActivity.class, null);
        // Albums come first and the two fixed folders last. The png counts, so Camera has 3. The
        // fixed folders show 10 although the test writes no files into them.
        assertEquals(List.of("Camera 3", "Trips 2", "WhatsApp Status 10", "Sax Gallery 10"), cells(folders));
        RecyclerView grid = folders.findViewById(R.id.rv);
        // Glide decodes on its own threads, so the test polls until every laid-out cell's
        // ImageView has a drawable.
        waitUntil(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (((ImageView) grid.getChildAt(i).findViewById(R.id.image)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });

        picture("Zoo/z.jpg");
        // onRefresh is called directly. After the looper idles, Zoo appears among the albums,
        // still ahead of the fixed folders.
        folders.onRefresh();
        idle(0);
        assertEquals(List.of("Camera 3", "Trips 2", "Zoo 1", "WhatsApp Status 10", "Sax Gallery 10"), cells(folders));
    }

    @Test
    public void searchHidesTheTitleAndFiltersByNameWhateverItsCase() throws Exception {
        picture("Camera/1.jpg");
        picture("Trips/a.jpg");
        FolderActivity folders = start(FolderActivity.class, null);
        SearchView search = folders.findViewById(R.id.sv);
        // Opening the SearchView through its search button must set the title R.id.tv to GONE.
        search.findViewById(androidx.appcompat.R.id.search_button).performClick();
        assertEquals(View.GONE, folders.findViewById(R.id.tv).getVisibility());
        // Passing false for submit sends only a text change. The upper-case "TRI" keeping Trips
        // shows that matching ignores case.
        search.setQuery("TRI", false);
        idle(0);
        assertEquals(List.of("Trips 1"), cells(folders));
        // The first close click clears the query and brings back all four cells. The second close
        // click closes the search and makes the title visible again.
        search.findViewById(androidx.appcompat.R.id.search_close_btn).performClick();
        idle(0);
        assertEquals(4, cells(folders).size());
        search.findViewById(androidx.appcompat.R.id.search_close_btn).performClick();
        assertEquals(View.VISIBLE, folders.findViewById(R.id.tv).getVisibility());
    }

    @Test
    public void aTappedFolderOpensWithItsPathAndNameAndTheEleventhOpenOfAnyScreenAsksForAnAd() throws Exception {
        File trips = picture("Trips/a.jpg").getParentFile();
        FolderActivity folders = start(FolderActivity.class, null);
        // Ten taps on the Trips cell. Each one asks for FolderPhotoActivity, and after them no ad
        // has been logged.
        for (int open = 0; open < 10; open++) {
            tapCell(folders, 0);
        }
        Intent opened = shadowOf(folders).getNextStartedActivity();
        assertEquals(FolderPhotoActivity.class.getName(), opened.getComponent().getClassName());
        // The path extra is the folder's absolute path with a trailing slash.
        assertEquals(trips.getAbsolutePath() + "/", opened.getStringExtra("path"));
        assertEquals("Trips", opened.getStringExtra("name"));
        idle(200);
        assertEquals(0, adsShown());

        // The first tap in the photo screen is the eleventh open and logs one ad. The twelfth logs
        // none, so the count stays at 1.
        FolderPhotoActivity photos = start(FolderPhotoActivity.class, opened);
        tapCell(photos, 0);
        idle(200);
        assertEquals(1, adsShown());
        tapCell(photos, 0);
        idle(200);
        assertEquals(1, adsShown());
    }

    @Test
    public void withoutStoragePermissionEvenWhenDeniedOnceTheGridAsksForItAndListsOnceGranted() throws Exception {
        picture("Trips/a.jpg");
        // The permission is denied and the rationale flag is set, as after one refusal. The screen
        // must still request WRITE_EXTERNAL_STORAGE with request code 0 and leave the grid without
        // an adapter.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        FolderActivity folders = start(FolderActivity.class, null);
        PermissionsRequest request = shadowOf(folders).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertEquals(0, request.requestCode);
        assertNull(((RecyclerView) folders.findViewById(R.id.rv)).getAdapter());
        ((SearchView) folders.findViewById(R.id.sv)).setQuery("TRI", false);

        // The grant is delivered by hand with the same request code. The grid then lists Trips and
        // the fixed folders, and the query typed before the grant filters nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        folders.onRequestPermissionsResult(0, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle(0);
        assertEquals(List.of("Trips 1", "WhatsApp Status 10", "Sax Gallery 10"), cells(folders));
    }

    @Test
    public void backLeavesOnlyWhenPressedTwiceWithinTwoSeconds() {
        FolderActivity folders = start(FolderActivity.class, null);
        // The first press only toasts. After 2000 ms the next press counts as a first press again,
        // so it does not finish the screen. The third press comes right after and finishes it.
        folders.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        idle(2000);
        folders.onBackPressed();
        assertFalse(folders.isFinishing());
        folders.onBackPressed();
        assertTrue(folders.isFinishing());
    }
}
