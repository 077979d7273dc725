/*
 * Placeholder for a class of Android 16 that Robolectric 4.18.1's ShadowWallpaperManager names in a
 * method signature: SDK 35 lacks it, and without it WallpaperManager can't even load under the host.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
