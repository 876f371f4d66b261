package com.belvimex.ui;

import android.os.Bundle;

import com.belvimex.tabactivities.TabActivityHome;

/**
 * The phone home: the tablet home in portrait, whose panes (left empty where portrait_only is
 * set) get both probe fragments under the tags the rest of the code finds them by.
 */
public class GraphActivity extends TabActivityHome {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.layout_probe1, probe1Fragment, "Probe1_Fragment")
				.replace(R.id.layout_probe2, probe2Fragment, "Probe2_Fragment").commit();
	}
}
