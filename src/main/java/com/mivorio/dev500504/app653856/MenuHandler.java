package com.mivorio.dev500504.app653856;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

/**
 * Handles the options menu items that all screens share.
 */
public final class MenuHandler {
    private MenuHandler() {
    }

    /**
     * The theme the manifest gives the app.
     */
    public static int getThemeId(Context context) {
        return context.getApplicationInfo().theme;
    }

    /**
     * Returns true when the item was handled here.
     */
    public static boolean handle(Activity activity, MenuItem item) {
        if (item.getItemId() == R.id.preferences) {
            activity.startActivity(new Intent(activity, MivorioPreferencesActivity.class));
            return true;
        }
        return false;
    }
}
