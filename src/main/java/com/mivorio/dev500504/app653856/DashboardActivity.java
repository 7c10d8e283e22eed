package com.mivorio.dev500504.app653856;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

/**
 * The base class for the dashboard activities.
 */
@SuppressWarnings("WeakerAccess")
public abstract class DashboardActivity
	extends MivorioActivity
{
	/**
	 * Returns true if and only if this activity is the root screen for this application.
	 */
	protected abstract boolean isRootScreen();

	/**
	 * Returns true if and only if this activity shows ads.
	 */
	protected abstract boolean showsAds();

	private ImageView imageView;
	/**
	 * This is the position of this class in getActivityClasses. It stays -1 for root screens
	 * and for classes not listed.
	 */
	int activityIndex = -1;

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (isRootScreen())
		{
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null)
			{
				actionBar.setDisplayShowHomeEnabled(false);
			}
		}
		else if (activityIndex == -1)
		{
			String[] activities = getActivityClasses();
			String activityName = getClass().getName();
			String packageName = getPackageName() + ".";
			int index = -1;

			for (int i = 0, n = activities.length; i < n; ++i)
			{
				// The listed names are relative to the package, so they are prefixed before being
				// compared with the full class name.
				if (activityName.equals(packageName + activities[i]))
				{
					index = i;
					break;
				}
			}

			activityIndex = index;
		}

		if (showsAds())
		{
			AdBanner.show(this, findViewById(R.id.contentAdLayout));
		}

		// Called whether or not this screen shows ads.
		AdBanner.load();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		if (inflater != null)
		{
			inflater.inflate(R.menu.dashboard_options_menu, menu);
		}

		// Added after inflation, so the share item is present even when no inflater is available.
		MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
		if (shareItem != null)
		{
			shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			shareItem.setIcon(R.drawable.ic_share_black_24dp);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		if (imageView != null)
		{
			// Release the image references.
			imageView.setImageDrawable(null);

			//noinspection deprecation
			imageView.setBackgroundDrawable(null);

			imageView = null;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = true;

		switch (item.getItemId())
		{
			case R.id.share: startActivity(DeviceCheck.createShareIntent(this)); break;
			default:
				// Items that are not share go to MenuHandler first, and only unhandled ones reach
				// the superclass.
				if (!MenuHandler.handle(this, item))
				{
					handled = super.onOptionsItemSelected(item);
				}
				break;
		}

		return handled;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}
}
