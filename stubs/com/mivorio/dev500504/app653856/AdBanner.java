/*
 * Stand-in for the ad service's banner, which is not rebuilt here: it loads and shows no ad and
 * leaves the screen's ad placeholder empty.
 */
package com.mivorio.dev500504.app653856;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdBanner {
    private AdBanner() {
    }

    public static void show(Activity activity, LinearLayout placeholder) {
    }

    public static void load() {
    }

    public static void load(Activity activity, LinearLayout placeholder) {
    }
}
