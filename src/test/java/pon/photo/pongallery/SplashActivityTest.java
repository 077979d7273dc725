/*
 * Robolectric tests of the app's launcher activity, using the GallerySupport helpers to start it,
 * advance time, click and count ads. With write permission, the start button stays hidden and a
 * timer hands off to FolderActivity and then an ad. Without it, the button requests the permission
 * with request code 0 and stays open, and a later click after the grant moves on.
 */
package pon.photo.pongallery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import pon.photo.pongallery.activity.FolderActivity;
import sax.photo.saxgallery.R;

public class SplashActivityTest extends GallerySupport {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Resolves the launcher class from the package manager's launch intent, so the test follows
     * whatever the manifest marks as launcher.
     */
    private Activity launch() throws ClassNotFoundException {
        return start(Class.forName(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .getComponent().getClassName()).asSubclass(Activity.class), null);
    }

    @Test
    public void withWritePermissionTheSplashMovesOnAfterAMomentAndAsksForAnAd() throws Exception {
        Activity splash = launch();
        assertEquals(View.GONE, splash.findViewById(R.id.btn).getVisibility());
        // Together with the check below and the next idle, this pins the hand-off between 1400 and
        // 1500 ms of idling.
        idle(1400);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        idle(100);
        assertEquals(FolderActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The ad is counted only after a further 200 ms of idling.
        idle(200);
        assertEquals(1, adsShown());
    }

    @Test
    public void withoutItEvenWhenDeniedOnceTheButtonAsksForWritePermissionThenGoesOn() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A rationale of true is how the test models a permission already denied once.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Activity splash = launch();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btn).getVisibility());
        click(splash, "Start");
        PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertEquals(0, request.requestCode);
        assertFalse(splash.isFinishing());
        // Clearing started activities means the next check sees only what the second click starts.
        shadowOf(splash).clearNextStartedActivities();

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(splash, "Start");
        assertEquals(FolderActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
