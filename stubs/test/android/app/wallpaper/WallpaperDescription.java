// Stand-in for an Android SDK 36 class that Robolectric 4.18.1's ShadowWallpaperManager names:
// under SDK 35 WallpaperManager cannot load without a class of this name. It is never used.
package android.app.wallpaper;

public class WallpaperDescription {
}
