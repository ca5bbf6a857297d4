/*
 * Test-host stand-in: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in
 * its methods, and the SDK 35 that the tests run on lacks it, so WallpaperManager could not load.
 */
package android.app.wallpaper;

/**
 * Needs no members: loading only requires that a class with this package and name exists.
 */
public final class WallpaperDescription
{
}
