/*
 * Drives the picture actions by clicking buttons by their text in two screens. One is the pager
 * reached through the Trips album, the other is ImageViewOptionActivity started with a name and a
 * path. Delete must ask first, then remove the file and finish. Share must hand a chooser a SEND
 * intent whose stream resolves to the file. Wallpaper must ask, then set the picture. Edit must
 * start the editor on the file, and its output lands in the app folder. Dialogs are answered
 * through answer, and outcomes are read from toasts and Robolectric's shadows.
 */
package pon.photo.pongallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;

import iamutkarshtiwari.github.io.ananas.editimage.EditImageActivity;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pon.photo.pongallery.activity.FolderActivity;
import pon.photo.pongallery.activity.FolderPhotoActivity;
import pon.photo.pongallery.activity.ImageViewOptionActivity;
import sax.photo.saxgallery.R;

/** Delete, share, wallpaper and edit, in the pager and in the single-image view. */
public class PictureActionsTest extends GallerySupport {

    /** The pager, opened from the Trips album on its first, newest picture. */
    private static Activity pager() throws ClassNotFoundException {
        // Cell 0 is the newest picture, so with a.jpg and b.jpg written in that order the pager
        // opens on b.jpg.
        Activity trips = openFolder("Trips");
        tapCell(trips, 0);
        return next(trips);
    }

    private static Activity singleView(File picture) {
        // The name and path extras are the picture this screen shows and acts on.
        return start(ImageViewOptionActivity.class, new Intent(RuntimeEnvironment.getApplication(), ImageViewOptionActivity.class)
                .putExtra("name", picture.getName()).putExtra("path", picture.getAbsolutePath()));
    }

    private static void deleteIn(Activity screen, File picture) {
        // Clears earlier toasts, so showedToast checks only what this delete shows.
        ShadowToast.reset();
        click(screen, "Delete");
        // The negative answer must leave the file in place; only a second Delete answered
        // positively removes it.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(picture.exists());
        click(screen, "Delete");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(picture.exists());
        assertTrue(ShadowToast.showedToast("Success!"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndItsMediaRow() throws Exception {
        File a = picture("Trips/a.jpg");
        File b = picture("Trips/b.jpg");
        // After b is deleted from the pager, a fresh grid counts Trips as 1, so the media row went
        // with the file.
        deleteIn(pager(), b);
        assertTrue(cells(start(FolderActivity.class, null)).contains("Trips 1"));
        deleteIn(singleView(a), a);

        // A status picture is refused: the file stays, the toast says "Failed!" and the pager
        // stays open.
        File status = picture("whatsapp/Media/.Statuses/s.jpg");
        Activity statuses = openFolder("WhatsApp Status");
        tapCell(statuses, 0);
        Activity pager = next(statuses);
        click(pager, "Delete");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(status.exists());
        assertEquals("Failed!", ShadowToast.getTextOfLatestToast());
        assertFalse(pager.isFinishing());
    }

    @Test
    public void shareOffersThePictureToAChooser() throws Exception {
        File b = picture("Trips/b.jpg");
        // The same checks run on both screens. The pager opens on b, the only Trips picture.
        for (Activity screen : List.of(pager(), singleView(b))) {
            click(screen, "Share");
            Intent chooser = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // Querying the shared stream Uri must give the file's name and byte size, which ties
            // the Uri to that file.
            try (Cursor shared = screen.getContentResolver().query(stream, null, null, null, null)) {
                shared.moveToFirst();
                assertEquals(b.getName(), shared.getString(shared.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
                assertEquals(b.length(), shared.getLong(shared.getColumnIndexOrThrow(OpenableColumns.SIZE)));
            }
            assertEquals("Sax Gallery", send.getStringExtra(Intent.EXTRA_SUBJECT));
        }
    }

    @Test
    public void wallpaperAsksThenSetsThePicture() throws Exception {
        File b = picture("Trips/b.jpg");
        WallpaperManager wallpapers = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
        for (Activity screen : List.of(pager(), singleView(b))) {
            // Resets the wallpaper, so the width checked afterwards comes from this screen's
            // action.
            wallpapers.setBitmap(null);
            click(screen, "Wallpaper");
            answer(DialogInterface.BUTTON_POSITIVE);
            assertEquals("Success!", ShadowToast.getTextOfLatestToast());
            // The width of 4 is that of the image written by picture.
            assertEquals(4, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        }
    }

    @Test
    public void theSingleViewShowsTheNamedPictureAndNothingWithoutOne() throws Exception {
        Activity single = singleView(picture("Trips/b.jpg"));
        assertEquals("b.jpg", ((TextView) single.findViewById(R.id.tv)).getText().toString());
        // Glide decodes off the main thread, so the test polls for the drawable.
        waitUntil(() -> ((PhotoView) single.findViewById(R.id.photo_view)).getDrawable() != null);

        // With no intent at all, nothing loads, and Edit refuses with a toast instead of starting
        // the editor.
        Activity empty = start(ImageViewOptionActivity.class, null);
        assertNull(((PhotoView) empty.findViewById(R.id.photo_view)).getDrawable());
        click(empty, "Edit");
        assertEquals("No picture selected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editSavesTheEditorsPictureInTheAppFolderWhichListsIt() throws Exception {
        File b = picture("Trips/b.jpg");
        for (Activity screen : List.of(pager(), singleView(b))) {
            click(screen, "Edit");
            Intent editor = shadowOf(screen).getNextStartedActivity();
            assertEquals(b.getAbsolutePath(), editor.getStringExtra(EditImageActivity.SOURCE_PATH));
            // The editor started from that Intent must finish with RESULT_OK; each run adds one
            // picture to the app folder.
            Activity edited = start(EditImageActivity.class, editor);
            assertEquals(Activity.RESULT_OK, shadowOf(edited).getResultCode());
        }
        // Two edits give two pictures in the Sax Gallery photo screen. The grid also lists the
        // folder as the album "SaxGallery 2", under its folder name, apart from the fixed Sax
        // Gallery entry.
        assertEquals(2, ((FolderPhotoActivity) openFolder("Sax Gallery")).photos.size());
        assertTrue(cells(start(FolderActivity.class, null)).contains("SaxGallery 2"));
    }
}
