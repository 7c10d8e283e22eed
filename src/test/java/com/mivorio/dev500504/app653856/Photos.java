package com.mivorio.dev500504.app653856;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

/** Test helper: waits for the thumbnails' background loads, as a device's main loop would. */
final class Photos {
    static final String DIR = "Gallery99272/gallery_653856_500504_99272/";

    private Photos() {
    }

    /** Runs the main loop until every bound thumbnail shows its photo (10 s at most). */
    static void awaitLoads(RecyclerView recycler) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean loaded = recycler.getChildCount() > 0;
            for (int c = 0; c < recycler.getChildCount(); c++) {
                ImageView thumbnail = (ImageView) recycler.getChildAt(c).findViewById(R.id.thumbnail);
                loaded &= thumbnail.getDrawable() != null;
            }
            if (loaded) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("thumbnails not loaded");
    }

    static void awaitLoad(ImageView view) throws InterruptedException {
        for (int i = 0; i < 1000 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static View child(RecyclerView recycler, int position) {
        return recycler.getLayoutManager().findViewByPosition(position);
    }
}
