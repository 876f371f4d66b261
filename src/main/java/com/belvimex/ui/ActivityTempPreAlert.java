package com.belvimex.ui;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.belvimex.adapters.EntryListAdapter;
import com.belvimex.common.Logger;
import com.belvimex.customview.MyriadProSemiBold;
import com.belvimex.db.BelviMexDBHelper;
import com.belvimex.util.BelvimexApplication;
import com.belvimex.util.MyBroadCast;
import com.belvimex.util.MyBroadCastUnlock;
import com.belvimex.util.MyGraphBroadCast;
import com.belvimex.util.UnCaughtException;
import com.belvimex.vo.ProbeEntryVO;

import java.util.ArrayList;

/**
 * Phone twin of TempPreAlertFragment: lists the pre-alerts of the current unit, with the stored one
 * ("temp_pre_alert" extra) selected, and writes the choice to the DefaultProbes row given by
 * FROM_PATH when the user leaves.
 */
public class ActivityTempPreAlert extends ActionBarActivity {

	MyriadProSemiBold mTitle;
	ListView mListViewEntryList;
	EntryListAdapter entryListAdapter;
	RelativeLayout mTopbarLinearlayout;
	BelviMexDBHelper mBelviMexDBHelper;
	ArrayList<ProbeEntryVO> mArrayListSettingOptions;
	MyBroadCastUnlock myBroadCastUnlock;
	MyBroadCast myBroadCast;
	MyGraphBroadCast myGraphBroadCast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doneness);
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		initUI();
		restoreActionBar();
		getTempPreAlertValues();
		mListViewEntryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				entryListAdapter.mSelectedPos = position;
				entryListAdapter.notifyDataSetChanged();
			}
		});
	}

	public void restoreActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.nevigation_bar_bg));
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	private void initUI() {
		mTitle = (MyriadProSemiBold) findViewById(R.id.txtViewTopTitleBar);
		mTitle.setText(getResources().getString(R.string.txt_setting_temp_pre_alert));
		mTitle.setTextColor(getResources().getColor(android.R.color.white));
		mListViewEntryList = (ListView) findViewById(R.id.listViewEntryListOption);
		mTopbarLinearlayout = (RelativeLayout) findViewById(R.id.titlebar);
		mTopbarLinearlayout.setBackground(getResources().getDrawable(
				R.drawable.title_bar_bg));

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

	/**
	 * Fills the list from the unit's array. A stored value of the other unit matches no row, and
	 * the first row stays selected.
	 */
	private void getTempPreAlertValues() {
		mArrayListSettingOptions = new ArrayList<ProbeEntryVO>();
		entryListAdapter = new EntryListAdapter(this, mArrayListSettingOptions);
		String[] tempArray = getResources().getStringArray(
				BelvimexApplication.isCelcius ? R.array.tempArray_cel : R.array.tempArray);
		String alert = getIntent().getExtras().getString("temp_pre_alert");
		Logger.v("alert---" + alert);
		for (int i = 0; i < tempArray.length; i++) {
			ProbeEntryVO probeEntryVO = new ProbeEntryVO();
			if (tempArray[i].equalsIgnoreCase(alert)) {
				entryListAdapter.mSelectedPos = i;
			}
			probeEntryVO.setEntree_name(tempArray[i]);
			mArrayListSettingOptions.add(probeEntryVO);
		}
		mListViewEntryList.setAdapter(entryListAdapter);
	}

	private void updateTempPreAlertIntoDB() {
		mBelviMexDBHelper = new BelviMexDBHelper(this);
		ContentValues cv = new ContentValues();
		cv.put("temp_pre_alert", mArrayListSettingOptions.get(
				entryListAdapter.mSelectedPos).getEntree_name());
		int cnt = mBelviMexDBHelper.getWritableDatabase().update("DefaultProbes", cv, "_id=?",
				new String[] { String.valueOf(getIntent().getExtras().getInt(BelvimexApplication.FROM_PATH)) });
		Logger.v("cnt---" + cnt);
	}

	@Override
	public void onBackPressed() {
		updateTempPreAlertIntoDB();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myBroadCastUnlock);
		unregisterReceiver(myBroadCast);
		unregisterReceiver(myGraphBroadCast);
	}

	@Override
	protected void onPause() {
		super.onPause();
		BelvimexApplication.activityPaused();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (BelvimexApplication.isNotificationclicked) {
			BelvimexApplication.isNotificationclicked = false;
			sendBroadcast(new Intent().setAction("AlertGraph"));
		}
		NotificationManager notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notifManager.cancelAll();
		BelvimexApplication.activityResumed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_activity_entry, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// As in ActivityDoneness, the choice is saved before any menu action.
		updateTempPreAlertIntoDB();
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.action_home:
			BelvimexApplication.currentProbe = "";
			Intent homeIntent = new Intent(this, GraphActivity.class);
			homeIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(homeIntent);
			finishAffinity();
			break;
		case R.id.action_timer:
			startActivity(new Intent(this, TimerActivity.class));
			break;
		case R.id.action_settings:
			startActivity(new Intent(this, Activity_Settings.class));
			break;
		case R.id.action_share:
			startActivity(new Intent(this, Activity_Take_Pictures.class));
			break;
		case R.id.action_probe_placement:
			startActivity(new Intent(this, ProbePlacement.class));
			break;
		case R.id.action_help:
			startActivity(new Intent(this, Help.class));
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
}
