package com.mivorio.dev500504.app653856;

import android.widget.AdapterView;

/**
 * The base class for dashboard activities that handle clicks on list items.
 */
public abstract class ActionBarListDashboardActivity
	extends DashboardActivity
	implements AdapterView.OnItemClickListener
{

}
