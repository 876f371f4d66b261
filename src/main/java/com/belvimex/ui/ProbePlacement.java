/*
 * Lists eight fixed meat types; tapping one marks that row in the adapter and opens
 * ProbePlacementDetails with the chosen name as an extra under
 * BelvimexApplication.PROBEPLACEMENT_TYPE. Three broadcast receivers are registered in initUI
 * during onCreate and unregistered in onDestroy, and onResume cancels this app's notifications and
 * sends AlertGraph once if a notification was tapped. Pause is reported to the application only
 * while no graph dialog activity is visible. Back, Up and the home item leave to GraphActivity on
 * phones or TabActivityHome on tablets, and the help item opens Help.
 */
package com.belvimex.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvimex.adapters.ProbePlacementListAdapter;
import com.belvimex.tabactivities.TabActivityHome;
import com.belvimex.util.BelvimexApplication;
import com.belvimex.util.MyBroadCast;
import com.belvimex.util.MyBroadCastUnlock;
import com.belvimex.util.MyGraphBroadCast;
import com.belvimex.util.UnCaughtException;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class ProbePlacement extends ActionBarActivity implements OnItemClickListener {

	/**
	 * List positions match indexes in mArrayListProbePlacement, which onItemClick reads using the
	 * tapped position.
	 */
	ListView mListViewProbePlacement;
	ArrayList<String> mArrayListProbePlacement;
	ProbePlacementListAdapter mProbePlacementListAdapter;
	TextView mTxtViewTopTitleBar;
	RelativeLayout topLayout;
	LinearLayout ttopLayout;
	String TAG = "ProbePlacement";
	/**
	 * Hidden on tablets in onCreate; shown on phones as the layout defines it.
	 */
	ImageView home_icon;
	MyBroadCastUnlock myBroadCastUnlock;
	MyBroadCast myBroadCast;
	MyGraphBroadCast myGraphBroadCast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		if (!BelvimexApplication.isTablet(ProbePlacement.this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.activity_probe_placement);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Must run before the tablet check below, because it is what assigns home_icon.
		initUI();
		if (BelvimexApplication.isTablet(ProbePlacement.this)) {
			home_icon.setVisibility(View.GONE);
		}
		restoreActionBar();
		setClickEvents();

	}

	private void setClickEvents() {

		mListViewProbePlacement.setOnItemClickListener(this);

	}

	public void restoreActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.nevigation_bar_bg));
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	private void initUI() {
		mListViewProbePlacement = (ListView) findViewById(R.id.listViewProbePlacement);

		topLayout = (RelativeLayout) findViewById(R.id.topLayOut);
		// The layout's own title bar carries the "PROBE PLACEMENT" heading, since restoreActionBar
		// hides the action bar title.
		topLayout.setBackground(getResources().getDrawable(R.drawable.title_bar_bg));
		mTxtViewTopTitleBar = (TextView) findViewById(R.id.txtViewTopTitleBar);
		mTxtViewTopTitleBar.setText("PROBE PLACEMENT");
		mTxtViewTopTitleBar.setTextColor(getResources().getColor(android.R.color.white));
		home_icon = (ImageView) findViewById(R.id.home_icon);
		// Insertion order is display order: position 0 is "BEEF" and position 7 is "VEAL".
		mArrayListProbePlacement = new ArrayList<>();
		mArrayListProbePlacement.add("BEEF");
		mArrayListProbePlacement.add("HAMBURGER");
		mArrayListProbePlacement.add("CHICKEN");
		mArrayListProbePlacement.add("PORK");
		mArrayListProbePlacement.add("TURKEY");
		mArrayListProbePlacement.add("FISH");
		mArrayListProbePlacement.add("LAMB");
		mArrayListProbePlacement.add("VEAL");

		mProbePlacementListAdapter = new ProbePlacementListAdapter(ProbePlacement.this, mArrayListProbePlacement);
		mListViewProbePlacement.setAdapter(mProbePlacementListAdapter);

		// Same receivers as Help: screen on, off and user present for the unlock receiver, plus
		// the app's "Alert" and "AlertGraph" actions.
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		myBroadCastUnlock = new MyBroadCastUnlock();
		registerReceiver(myBroadCastUnlock, filter);
		myBroadCast = new MyBroadCast();
		registerReceiver(myBroadCast, new IntentFilter("Alert"));
		myGraphBroadCast = new MyGraphBroadCast();
		registerReceiver(myGraphBroadCast, new IntentFilter("AlertGraph"));
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {

		if (featureId == Window.FEATURE_ACTION_BAR) {
			if (menu != null) {
				if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
					try {
						Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
						m.setAccessible(true);
						m.invoke(menu, true);
					} catch (NoSuchMethodException e) {
						Log.e("Tag", "onMenuOpened", e);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			}
		}
		return super.onMenuOpened(featureId, menu);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// While BelvimexApplication.isgraphDialogactivityVisible is set, this pause is not
		// reported, so the application is not marked paused.
		if (!BelvimexApplication.isgraphDialogactivityVisible) {
			BelvimexApplication.activityPaused();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myBroadCastUnlock);
		unregisterReceiver(myBroadCast);
		unregisterReceiver(myGraphBroadCast);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Cancels every notification this app has posted while the list is in front.
		NotificationManager notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notifManager.cancelAll();
		try {
			// Cleared before sending so a single notification tap produces a single AlertGraph
			// broadcast, handled by the receiver registered in initUI.
			if (BelvimexApplication.isNotificationclicked) {
				BelvimexApplication.isNotificationclicked = false;
				sendBroadcast(new Intent().setAction("AlertGraph"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Paired with the conditional activityPaused in onPause.
		BelvimexApplication.activityResumed();
	}

	@Override
	public void onBackPressed() {
		// On phones the current probe is cleared and GraphActivity is brought forward; on tablets
		// TabActivityHome is. finishAffinity finishes this activity and the ones beneath it that
		// share its affinity.
		if (!BelvimexApplication.isTablet(ProbePlacement.this)) {
			BelvimexApplication.currentProbe = "";
			Intent intent = new Intent(ProbePlacement.this, GraphActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			// On the phone path finishAffinity comes before overridePendingTransition; on the
			// tablet path it comes after.
			finishAffinity();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

		} else {
			Intent intent = new Intent(ProbePlacement.this, TabActivityHome.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			finishAffinity();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		super.onCreateOptionsMenu(menu);
		// Inflates the probe settings menu, whose items include action_help, handled below.
		getMenuInflater().inflate(R.menu.activity__probe_settings, menu);
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Up behaves the same as Back on both phones and tablets.
		case android.R.id.home:
			if (!BelvimexApplication.isTablet(ProbePlacement.this)) {
				BelvimexApplication.currentProbe = "";
				Intent intent = new Intent(ProbePlacement.this, GraphActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				finishAffinity();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			} else {
				Intent intent = new Intent(ProbePlacement.this, TabActivityHome.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				finishAffinity();
			}
			break;
		// On tablets this differs from Up and Back: it uses FLAG_ACTIVITY_CLEAR_TOP and calls
		// finish, which closes only this activity.
		case R.id.action_home:
			if (!BelvimexApplication.isTablet(ProbePlacement.this)) {
				BelvimexApplication.currentProbe = "";
				Intent intent = new Intent(ProbePlacement.this, GraphActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				finishAffinity();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			} else {
				Intent intent = new Intent(ProbePlacement.this, TabActivityHome.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				finish();
			}
			break;

		case R.id.action_timer:
			Intent intent2 = new Intent(ProbePlacement.this, TimerActivity.class);
			startActivity(intent2);
			break;
		case R.id.action_share:
			Intent intent3 = new Intent(ProbePlacement.this, Activity_Take_Pictures.class);
			startActivity(intent3);
			break;
		case R.id.action_settings:
			Intent intent4 = new Intent(ProbePlacement.this, Activity_Settings.class);
			startActivity(intent4);
			break;
		// Phones and tablets both open Help on top of this screen.
		case R.id.action_help:
			if (!BelvimexApplication.isTablet(ProbePlacement.this)) {
				Intent Helpintent = new Intent(ProbePlacement.this, Help.class);
				startActivity(Helpintent);
			} else {
				Intent Helpintent = new Intent(ProbePlacement.this, Help.class);
				startActivity(Helpintent);
			}
			break;

		// Unhandled IDs go to the superclass; every handled case breaks out and returns true.
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i;
		// Phones and tablets start the same details screen.
		if (!BelvimexApplication.isTablet(ProbePlacement.this)) {
			i = new Intent(ProbePlacement.this, ProbePlacementDetails.class);
		} else {
			i = new Intent(ProbePlacement.this, ProbePlacementDetails.class);
		}
		// The adapter is told the tapped row and redrawn before the details screen starts.
		mProbePlacementListAdapter.mSelectedPos = position;
		mProbePlacementListAdapter.notifyDataSetChanged();
		// The extra is the name at the tapped position; for example, tapping position 2 sends
		// "CHICKEN".
		i.putExtra(BelvimexApplication.PROBEPLACEMENT_TYPE, mArrayListProbePlacement.get(position));
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
