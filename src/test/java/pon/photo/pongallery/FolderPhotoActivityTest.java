/*
 * Checks the photo screen of one folder and the pager it opens, using pictures from GallerySupport
 * and screens reached through the folder grid. It covers an album's own pictures and their order,
 * the WhatsApp Status and Sax Gallery folders read from disk with their file-type rules and
 * refresh, and tapping a picture into Activity_ViewPager, where swiping updates the title and path
 * and Back needs two clicks.
 */
package pon.photo.pongallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import pon.photo.pongallery.activity.Activity_ViewPager;
import pon.photo.pongallery.activity.FolderPhotoActivity;
import pon.photo.pongallery.model.pictureFacer;
import sax.photo.saxgallery.R;

public class FolderPhotoActivityTest extends GallerySupport {

    /**
     * Sorts the names of the screen's photos list, so these checks concern which files are listed,
     * not their order.
     */
    private static List<String> names(Activity screen) {
        List<String> names = new ArrayList<>();
        for (pictureFacer photo : ((FolderPhotoActivity) screen).photos) {
            names.add(photo.getPicturName());
        }
        names.sort(null);
        return names;
    }

    @Test
    public void anAlbumListsItsOwnPicturesNewestFirstInFourColumns() throws Exception {
        picture("Trips/a.jpg");
        picture("Trips/b.jpg");
        // c.jpg sits in the subfolder old, and the count of 2 shows the album holds only its
        // direct pictures.
        picture("Trips/old/c.jpg");
        FolderPhotoActivity trips = (FolderPhotoActivity) openFolder("Trips");
        RecyclerView grid = trips.findViewById(R.id.rv);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getAdapter().getItemCount());
        // b.jpg is written last, so newest-first puts it at index 0.
        assertEquals("b.jpg", trips.photos.get(0).getPicturName());
        assertEquals("a.jpg", trips.photos.get(1).getPicturName());
        assertEquals("Trips", ((TextView) trips.findViewById(R.id.tv)).getText().toString());
    }

    @Test
    public void theStatusesAndTheAppFolderAreListedFromDiskAndAMissingOrEmptiedOneShowsAnEmptyGrid() throws Exception {
        // When the statuses folder is missing on disk, the grid gets no adapter at all.
        Activity statuses = openFolder("WhatsApp Status");
        assertNull(((RecyclerView) statuses.findViewById(R.id.rv)).getAdapter());

        File folder = picture("whatsapp/Media/.Statuses/x.jpg").getParentFile();
        picture("whatsapp/Media/.Statuses/y.png");
        // z.mp4 is listed, but notes.txt and the picture in old are not.
        Files.write(new File(folder, "z.mp4").toPath(), new byte[8]);
        Files.write(new File(folder, "notes.txt").toPath(), new byte[8]);
        picture("whatsapp/Media/.Statuses/old/w.jpg");
        assertEquals(List.of("x.jpg", "y.png", "z.mp4"), names(openFolder("WhatsApp Status")));

        picture("SaxGallery/p.jpg");
        picture("SaxGallery/q.png");
        // Unlike statuses, the app folder leaves out the .mp4 file.
        Files.write(new File(StorageUtils.getMediaPath(), "v.mp4").toPath(), new byte[8]);
        FolderPhotoActivity app = (FolderPhotoActivity) openFolder("Sax Gallery");
        assertEquals(List.of("p.jpg", "q.png"), names(app));
        new File(StorageUtils.getMediaPath(), "p.jpg").delete();
        new File(StorageUtils.getMediaPath(), "q.png").delete();
        // After both pictures are deleted, onRefresh sets an adapter with zero items rather than
        // none.
        app.onRefresh();
        assertEquals(0, ((RecyclerView) app.findViewById(R.id.rv)).getAdapter().getItemCount());
    }

    @Test
    public void aTappedPictureOpensThePagerThereAndSwipingMovesTitleAndPath() throws Exception {
        File a = picture("Trips/a.jpg");
        File b = picture("Trips/b.jpg");
        Activity trips = openFolder("Trips");
        // Cell 1 is a.jpg, because the newest picture b.jpg is at 0. The pager must open on that
        // same index, 1.
        tapCell(trips, 1);
        Activity_ViewPager pager = (Activity_ViewPager) next(trips);
        TextView title = pager.findViewById(R.id.tv);
        assertEquals("a.jpg", title.getText().toString());
        assertEquals(1, pager.viewPager.getCurrentItem());
        assertEquals(a.getAbsolutePath(), pager.currentPath);

        // Moving to page 0 must update both the title and currentPath to b.jpg.
        pager.viewPager.setCurrentItem(0);
        assertEquals("b.jpg", title.getText().toString());
        assertEquals(b.getAbsolutePath(), pager.currentPath);

        // Back here is an on-screen button found by its text. Two clicks without an idle between
        // them finish the pager.
        click(pager, "Back");
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(pager.isFinishing());
        click(pager, "Back");
        assertTrue(pager.isFinishing());
    }
}
