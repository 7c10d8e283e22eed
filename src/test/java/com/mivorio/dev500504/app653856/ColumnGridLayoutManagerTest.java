package com.mivorio.dev500504.app653856;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** ColumnGridLayoutManager's span rules; the screens are 1200 pixels wide, base span 3. */
@RunWith(RobolectricTestRunner.class)
public class ColumnGridLayoutManagerTest {

    /** Attaches a manager of base span 3 to a list that is width pixels wide. */
    private static ColumnGridLayoutManager attach(RecyclerView list, int width) {
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(RuntimeEnvironment.getApplication(), 3);
        list.setLayoutManager(manager);
        list.layout(0, 0, width, 400);
        manager.onAttachedToWindow(list);
        return manager;
    }

    @Test
    @Config(qualifiers = "w1200dp-h800dp-xlarge-mdpi")
    public void tabletPicksTheColumnsClosestToAThirdOfTheScreen() {
        // Columns of 400: a 1600 wide list gives 533 at 3, 400 at 4, 320 at 5, so 4.
        RecyclerView wide = new RecyclerView(RuntimeEnvironment.getApplication());
        ColumnGridLayoutManager manager = attach(wide, 1600);
        assertEquals(4, manager.getSpanCount());
        // Attached again, it starts from the base again.
        manager.onAttachedToWindow(wide);
        assertEquals(4, manager.getSpanCount());

        // A list without width yet waits for its first layout.
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        manager = attach(list, 0);
        assertEquals(3, manager.getSpanCount());
        list.layout(0, 0, 1600, 400);
        list.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(4, manager.getSpanCount());
    }

    @Test
    @Config(qualifiers = "w1200dp-h800dp-normal-mdpi")
    public void phoneKeepsTheBase() {
        assertEquals(3, attach(new RecyclerView(RuntimeEnvironment.getApplication()), 1600).getSpanCount());
    }
}
