/*
 * Opens the Gallery99272 photo picked by the intent's index_position extra. That index selects a
 * name from Gallery99272_photo_files, and the name is joined to the gallery's asset folder. The
 * drawable comes from PageState's cache; on a miss, PageState starts a BitmapLoadTask that fills
 * the view later.
 */
package com.mivorio.dev500504.app653856;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows one photo of Gallery99272 full size, fitted to the screen.
 */
public class Gallery99272_Content extends MivorioActivity {
    /**
     * This is shared by every instance. Asked with "none", isEnabled returns false, so this screen
     * shows no ads.
     */
    private static MivorioActivity.AdManager adManager = new MivorioActivity.AdManager();

    @Override
    protected final boolean shouldShowBackButton() {
        return true;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenTitle() {
        return "Photo";
    }

    @Override
    protected final boolean isAdsEnabled() {
        return adManager.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_content);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();

        // A missing extra gives 0, the first photo.
        int position = getIntent().getIntExtra("index_position", 0);
        String[] files = getResources().getStringArray(R.array.Gallery99272_photo_files);
        String file = "Gallery99272/gallery_653856_500504_99272/" + files[position];

        ImageView photo = findViewById(R.id.photo);
        // The tag names the asset the view is waiting for. BitmapLoadTask sets its result only
        // while the tag still matches.
        photo.setTag(file);
        BitmapDrawable drawable = PageState.getInstance(this).getDrawable(file, new BitmapLoadTask(photo, file));
        // A cache hit is shown at once, and the tag is cleared as the task would clear it.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
    }
}
