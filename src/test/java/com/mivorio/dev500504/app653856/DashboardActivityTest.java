/*
 * Runs a minimal DashboardActivity subclass under Robolectric. Screen fills each hook with a fixed
 * value, turns ads off and uses the preferences layout. The test then reads the activity index,
 * the toolbar menu's titles, and the intents that Share and Preferences start.
 */
package com.mivorio.dev500504.app653856;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** DashboardActivity as a caller's screen extends it. */
@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    /**
     * The class is public and static so Robolectric can instantiate it. Its package-relative name
     * uses the nested form DashboardActivityTest$Screen.
     */
    public static class Screen extends DashboardActivity {
        @Override
        protected boolean isRootScreen() {
            return false;
        }

        @Override
        protected boolean showsAds() {
            return false;
        }

        @Override
        protected boolean shouldShowBackButton() {
            return true;
        }

        @Override
        public String[] getActivityClasses() {
            // This class sits at position 1 in the array, which is the activityIndex the test
            // expects.
            return new String[]{"Gallery99272", "DashboardActivityTest$Screen"};
        }

        @Override
        protected String getScreenTitle() {
            return "Dashboard";
        }

        @Override
        protected boolean isAdsEnabled() {
            return false;
        }

        @Override
        protected void setContentLayout() {
            setContentView(R.layout.preferences_layout);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // This runs after super.onCreate. It sets the layout and makes R.id.toolbar the action
            // bar, which is the toolbar whose menu the test reads.
            initContentView();
        }
    }

    @Test
    public void optionsMenuSharesTheAppAndOpensPreferences() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // Posted work runs here, before the index and the menu are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.activityIndex);

        Menu menu = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
        assertEquals("Preferences", menu.findItem(R.id.preferences).getTitle());
        assertEquals("Share", menu.findItem(R.id.share).getTitle());

        menu.performIdentifierAction(R.id.share, 0);
        // The started intent is a chooser, and the plain-text send intent is carried in its
        // EXTRA_INTENT.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("California Wallpapers"));

        menu.performIdentifierAction(R.id.preferences, 0);
        // Preferences opens MivorioPreferencesActivity, the same screen MenuHandler.handle starts
        // for that item.
        assertEquals(MivorioPreferencesActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
