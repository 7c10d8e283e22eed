/*
 * Runs the launcher activity with native graphics and waits for its recycler's thumbnails. It then
 * prints the view tree to standard output and renders the whole window to a PNG. The decor view's
 * size is read once after setup. That size is reused for the second measure and layout pass and
 * for the bitmap, so the printed sizes and the picture describe one frame.
 */
package com.mivorio.dev500504.app653856;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, its host here (not a test: Surefire's patterns skip it):
 *   mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * launches the launcher activity Gallery99272 as a device would, lets its thumbnails load, prints
 * the screen (title, then each view with its id and size) and writes target/start/photo_index.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // decor view already has a size here.
        AppCompatActivity activity = Robolectric.buildActivity(Gallery99272.class).setup().get();
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth();
        int h = root.getHeight();
        // Loaded thumbnails can change view content after the first layout, so measuring and
        // layout are repeated afterwards at the same exact size.
        Photos.awaitLoads(activity.findViewById(R.id.recycler));
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);

        System.out.println("Screen: " + activity.getClass().getSimpleName() + ", title \""
                + activity.getSupportActionBar().getTitle() + "\"");
        print(root, "  ");

        File png = new File("target/start/photo_index.png");
        png.getParentFile().mkdirs();
        // ARGB_8888 keeps full colour and alpha; the quality value 100 below is ignored for PNG,
        // which is lossless.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath() + " (" + w + "x" + h + ")");
    }

    private static void print(View view, String indent) {
        // Views without an id print no id part; the entry name is the bare resource name, such as
        // recycler for R.id.recycler.
        String id = view.getId() == View.NO_ID ? "" : " id/" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + " " + view.getWidth() + "x"
                + view.getHeight() + text);
        // The tree is walked depth first, and each level adds two spaces: the root prints at two,
        // its children at four.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
