package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this Android 16 class, which the Android 15 runtime
 * lacks; with it on the test class path, setting a wallpaper works on SDK 35.
 */
public final class WallpaperDescription {
}
