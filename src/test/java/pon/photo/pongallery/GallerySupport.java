/*
 * Base class for the tests. Before each test it registers MediaProvider under the media authority
 * and grants the read, write and wallpaper permissions. Its static helpers write real images into
 * external storage, start screens, run the main looper, click views and read the folder grid.
 * Helpers that start a screen or click idle the looper afterwards, so posted work runs before a
 * test reads views. openFolder and next chain a grid tap and the started Intent into the next
 * screen.
 */
package pon.photo.pongallery;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import pon.photo.pongallery.activity.FolderActivity;
import sax.photo.saxgallery.R;

/** The host's part for the tests: the MediaStore stand-in, granted permissions, pictures on disk. */
@RunWith(RobolectricTestRunner.class)
public abstract class GallerySupport {

    @Before
    public void hostStarts() {
        // Done before any screen starts, so queries to the media authority reach MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SET_WALLPAPER);
    }

    /**
     * Writes a 4x4 black image in PNG when the path ends in .png and in JPEG otherwise, creating
     * any missing folders. The wallpaper test checks for that width of 4.
     */
    static File picture(String path) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), path.endsWith(".png") ? "png" : "jpg", file);
        return file;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs the activity through create, start and resume and makes it visible. The idle
        // then runs what that work posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(0);
        return activity;
    }

    /** Starts the screen that the given one asked for, as the system does. */
    static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity returns null when the screen started nothing, and this line then
        // throws NullPointerException.
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    static void idle(long millis) {
        // Runs the main-looper tasks due within millis of looper time; 0 runs only what is due
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Glide works on its own threads. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Tries up to 100 rounds, each advancing the looper 10 ms and sleeping 50 ms of real time,
        // so about five seconds at most, then asserts the condition.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle(10);
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Walks the view tree depth first and clicks every Button whose text matches exactly, not only
     * the first one.
     */
    static void click(View root, String text) {
        if (root instanceof Button && ((Button) root).getText().toString().equals(text)) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    static void click(Activity screen, String text) {
        click(screen.getWindow().getDecorView(), text);
        idle(0);
    }

    /**
     * button is a DialogInterface constant such as BUTTON_POSITIVE. The call throws if the latest
     * dialog is not an androidx AlertDialog.
     */
    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle(0);
    }

    /**
     * A position with no laid-out holder gives null and a NullPointerException, so only visible
     * cells can be tapped.
     */
    static void tapCell(Activity screen, int position) {
        ((RecyclerView) screen.findViewById(R.id.rv)).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(0);
    }

    /** The folder grid's cells as "name count". */
    static List<String> cells(Activity folders) {
        RecyclerView grid = folders.findViewById(R.id.rv);
        List<String> cells = new ArrayList<>();
        // Reads only the children laid out, so cells scrolled off screen are missed.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            cells.add(((TextView) cell.findViewById(R.id.name)).getText() + " " + ((TextView) cell.findViewById(R.id.count)).getText());
        }
        return cells;
    }

    /** Opens the folder grid and taps the named folder. */
    static Activity openFolder(String name) throws ClassNotFoundException {
        FolderActivity folders = start(FolderActivity.class, null);
        List<String> cells = cells(folders);
        for (int i = 0; i < cells.size(); i++) {
            // Matching the name plus a space keeps "Trips" from matching "TripsOld 1". Every
            // matching cell is tapped.
            if (cells.get(i).startsWith(name + " ")) {
                tapCell(folders, i);
            }
        }
        return next(folders);
    }

    static long adsShown() {
        // Counts the log lines under tag StartAppAd whose message is exactly "ad shown".
        return ShadowLog.getLogsForTag("StartAppAd").stream().filter(log -> log.msg.equals("ad shown")).count();
    }
}
