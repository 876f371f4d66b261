package com.belvimex.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.belvimex.util.BelvimexApplication;
import com.belvimex.util.UnCaughtException;

/**
 * Quick start guide opened from Help: a few short steps, shown under the screen's title bar.
 */
public class Quick_Start_Guide extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		// Phones are locked to portrait, while tablets are not.
		if (!BelvimexApplication.isTablet(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(contentLayout());
		restoreActionBar();
	}

	/**
	 * The steps this screen shows; the tutorial shows its own.
	 */
	protected int contentLayout() {
		return R.layout.activity_quick_start_guide;
	}

	@Override
	protected void onResume() {
		super.onResume();
		NotificationManager notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notifManager.cancelAll();
		// The flag is cleared first, so "AlertGraph" is broadcast once per notification tap.
		if (BelvimexApplication.isNotificationclicked) {
			BelvimexApplication.isNotificationclicked = false;
			sendBroadcast(new Intent().setAction("AlertGraph"));
		}
		BelvimexApplication.activityResumed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		BelvimexApplication.activityPaused();
	}

	public void restoreActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.nevigation_bar_bg));
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Up goes back to the screen that opened this one.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
