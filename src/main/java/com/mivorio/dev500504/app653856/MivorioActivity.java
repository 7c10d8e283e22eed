package com.mivorio.dev500504.app653856;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * The base class of the app's screens: content layout, toolbar, title and Up arrow.
 */
public abstract class MivorioActivity extends AppCompatActivity {
    protected abstract boolean shouldShowBackButton();

    /**
     * The app's screens, relative to the package.
     */
    public abstract String[] getActivityClasses();

    protected abstract String getScreenTitle();

    protected abstract boolean isAdsEnabled();

    protected abstract void setContentLayout();

    /**
     * Sets the content layout and makes its toolbar the action bar, with the screen title and an
     * Up arrow where shouldShowBackButton is true.
     */
    protected void initContentView() {
        setContentLayout();
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getScreenTitle());
            actionBar.setDisplayHomeAsUpEnabled(shouldShowBackButton());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    static class AdManager {
        boolean isEnabled(Context context, String network) {
            return !"none".equals(network);
        }
    }
}
