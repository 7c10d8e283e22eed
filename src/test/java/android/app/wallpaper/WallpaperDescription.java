/*
 * Stand-in for a host class: Robolectric 4.18.1's WallpaperManager shadow names this Android 16
 * class in its signatures, and android-all for SDK 35 lacks it, so WallpaperManager could not load.
 * The shadow uses it only on SDK 36; here it stays empty.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
