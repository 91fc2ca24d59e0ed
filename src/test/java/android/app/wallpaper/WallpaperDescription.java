package android.app.wallpaper;

/** Named by Robolectric's wallpaper shadow and missing from SDK 35; setWallpaper needs it to load. */
public final class WallpaperDescription {}
