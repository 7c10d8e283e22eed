package com.mivorio.dev500504.app653856;

import android.widget.AdapterView;

/**
 * The base class for activities that handle clicks on list items.
 */
public abstract class ActionBarListActivity
	extends MivorioActivity
	implements AdapterView.OnItemClickListener
{

}
