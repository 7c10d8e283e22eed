/*
 * Hands this fragment to Analytics.setUpPreferences when the support library asks it to build its
 * preferences.
 */
package com.mivorio.dev500504.app653856;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

public class MivorioPreferencesFragment extends PreferenceFragmentCompat {
    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        Analytics.setUpPreferences(this);
    }
}
