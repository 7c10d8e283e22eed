package com.mivorio.dev500504.app653856;

import android.app.Activity;
import android.content.Intent;

/**
 * What the installed apps offer for setting a wallpaper.
 */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /**
     * True when an app takes ACTION_ATTACH_DATA for images.
     */
    public static boolean isAttachDataSupported() {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setType("image/*");
        return isHandled(intent);
    }

    /**
     * True when an app takes ACTION_SET_WALLPAPER.
     */
    public static boolean hasCustomWallpaperSetter() {
        return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void openCustomWallpaperSetter(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean isHandled(Intent intent) {
        return !MivorioApplication.getAppContext().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
