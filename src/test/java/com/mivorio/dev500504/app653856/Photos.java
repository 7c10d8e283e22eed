/*
 * Pumps Robolectric's main looper until every image view under a given view tree holds a drawable,
 * failing the test if none arrives in time. It also looks up a recycler's laid-out child by
 * adapter position.
 */
package com.mivorio.dev500504.app653856;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/** Test helper: waits for the photos' background loads, as a device's main loop would. */
final class Photos {
    static final String DIR = "Gallery99272/gallery_653856_500504_99272/";

    private Photos() {
    }

    /** Runs the main loop until every image view in the tree shows a picture (10 s at most). */
    static void awaitLoads(View tree) throws InterruptedException {
        // Each round first runs the tasks queued on the main thread, so posted image callbacks
        // land before the check.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (loaded(tree)) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("photos not loaded");
    }

    private static boolean loaded(View view) {
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null;
        }
        ViewGroup group = (ViewGroup) view;
        // A group with no children counts as not loaded, so an empty recycler keeps waiting until
        // the AssertionError.
        boolean loaded = group.getChildCount() > 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            loaded &= loaded(group.getChildAt(i));
        }
        return loaded;
    }

    /**
     * Gives null when the layout manager holds no view for that position, for example one scrolled
     * off screen.
     */
    static View child(RecyclerView recycler, int position) {
        return recycler.getLayoutManager().findViewByPosition(position);
    }
}
