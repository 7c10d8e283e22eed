/*
 * Tests the preferences activity under Robolectric. Each test gets a freshly set-up activity
 * through the instance fields. It reads the usage-statistics checkbox from the fragment in
 * pref_content and checks Analytics through the log lines Robolectric captures under
 * Analytics.TAG. The first test covers the title, up navigation, and the view and session-end
 * entries. The second shows that unchecking the box stops event logging.
 */
package com.mivorio.dev500504.app653856;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.Toolbar;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The preferences screen and the one setting that Analytics reads. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    /**
     * JUnit makes a new instance per test, so each test starts with its own created, started and
     * resumed activity.
     */
    private final ActivityController<MivorioPreferencesActivity> controller =
            Robolectric.buildActivity(MivorioPreferencesActivity.class).setup();
    private final MivorioPreferencesActivity activity = controller.get();

    /**
     * Keeps only message texts in log order, so the last element is the newest Analytics line.
     */
    private static List<String> logged() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Analytics.TAG)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private CheckBoxPreference statistics() {
        PreferenceFragmentCompat fragment =
                (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.pref_content);
        return (CheckBoxPreference) fragment.findPreference("send_usage_statistics");
    }

    @Test
    public void screenShowsTitleUpAndTheSettingAndTracksItsView() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Preferences", toolbar.getTitle());
        assertNotNull(toolbar.getNavigationIcon());
        assertTrue(statistics().isChecked());
        // Opening the screen itself must leave a view entry as the newest line.
        assertEquals("view Prefs", logged().get(logged().size() - 1));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        // Finishing only marks the activity; the controller's pause and stop are what run the
        // callbacks that log the session end.
        controller.pause().stop();
        assertEquals("session end", logged().get(logged().size() - 1));
    }

    @Test
    public void eventsAreLoggedOnlyWhileStatisticsAreOn() {
        Analytics.trackEvent("Photo", "Share", "beach.jpg");
        // The category, action and label are joined with " / " in that order.
        assertEquals("event Photo / Share / beach.jpg", logged().get(logged().size() - 1));

        // Changing the preference directly relies on Analytics reading the setting at each call
        // rather than once.
        statistics().setChecked(false);
        int before = logged().size();
        Analytics.trackEvent("Photo", "Share");
        // An unchanged log size shows the event was dropped, not merely logged differently.
        assertEquals(before, logged().size());
    }
}
