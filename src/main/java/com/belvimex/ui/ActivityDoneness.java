package com.belvimex.ui;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.belvimex.adapters.EntryListAdapter;
import com.belvimex.customview.MyriadProSemiBold;
import com.belvimex.db.BelviMexDBHelper;
import com.belvimex.util.BelvimexApplication;
import com.belvimex.util.MyBroadCast;
import com.belvimex.util.MyBroadCastUnlock;
import com.belvimex.util.MyGraphBroadCast;
import com.belvimex.util.UnCaughtException;
import com.belvimex.vo.ProbeEntryVO;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Lets the user pick the doneness for one entree and writes it to the DefaultProbes row given by
 * FROM_PATH.
 */
public class ActivityDoneness extends ActionBarActivity {

	MyriadProSemiBold mTitle;
	ListView mListViewEntryList;
	EntryListAdapter entryListAdapter;
	RelativeLayout mTopbarLinearlayout;
	BelviMexDBHelper mBelviMexDBHelper;
	ArrayList<ProbeEntryVO> mArrayListSettingOptions;
	MyBroadCastUnlock mMyBroadCastUnlock;
	MyBroadCast myBroadCast;
	MyGraphBroadCast myGraphBroadCast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doneness);

		// Mark:- handle global error
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));

		// Mark:- set up UI components and broadcast receivers
		initUI();

		// Mark:- Assigning colour to action bar in order to display proper
		// design
		restoreActionBar();

		// Mark:- Fetch data from local database
		getDonenessValuesFromDB();

		// Mark:- Assigning and registering components for click operations
		setClickListeners();

	}

	/**
	 * set on click listener
	 */
	private void setClickListeners() {
		mListViewEntryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			/**
			 * Call Method light up corresponding check mark after selection
			 */
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				entryListAdapter.mSelectedPos = position;
				entryListAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Restoring action bar
	 */
	public void restoreActionBar() {
		// The theme must provide an action bar. Otherwise getSupportActionBar() returns null and
		// this throws.
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);

		/*
		 * changing actionbar color
		 */
		actionBar.setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.nevigation_bar_bg));

		/*
		 * set true to show action bar icon to display up button on action bar
		 */
		actionBar.setDisplayHomeAsUpEnabled(true);

	}

	/**
	 * fetching data from sqlite database
	 */
	private void getDonenessValuesFromDB() {
		mBelviMexDBHelper = new BelviMexDBHelper(this);
		mArrayListSettingOptions = new ArrayList<ProbeEntryVO>();
		entryListAdapter = new EntryListAdapter(this, mArrayListSettingOptions);
		Cursor cursor;
		// The scale setting picks the column. Rows are limited to the entree_name passed in the
		// intent.
		if (BelvimexApplication.isCelcius) {

			// Mark:- if celsius attribute is set true fetching data from table
			// entree column doneness celsius for a particular entree

			cursor = mBelviMexDBHelper.getWritableDatabase().query(
					"table_entree",
					new String[] { "doneness_celcius" },
					"entree_name=?",
					new String[] { getIntent().getExtras().getString(
							"entree_name") }, null, null, null, null);
			// Row i is selected when its text matches the "doneness" extra, ignoring case. With
			// several matches the last one wins. With none, mSelectedPos keeps the adapter's own
			// value.
			if (cursor.moveToFirst()) {
				for (int i = 0; i < cursor.getCount(); i++) {
					ProbeEntryVO probeEntryVO = new ProbeEntryVO();
					if (cursor
							.getString(
									cursor.getColumnIndex("doneness_celcius"))
							.equalsIgnoreCase(getIntent().getExtras().getString("doneness")))
						entryListAdapter.mSelectedPos = i;
					probeEntryVO
							.setEntree_name(cursor.getString(cursor
									.getColumnIndex("doneness_celcius")));
					mArrayListSettingOptions.add(probeEntryVO);
					cursor.moveToNext();
				}
			}
		} else {

			// Mark:- if celsius attribute is set false fetching data from
			// table
			// entree column doneness for a particular entree

			cursor = mBelviMexDBHelper.getWritableDatabase().query(
					"table_entree",
					new String[] { "doneness" },
					"entree_name=?",
					new String[] { getIntent().getExtras().getString(
							"entree_name") }, null, null, null, null);
			if (cursor.moveToFirst()) {
				for (int i = 0; i < cursor.getCount(); i++) {
					ProbeEntryVO probeEntryVO = new ProbeEntryVO();
					if (cursor.getString(cursor.getColumnIndex("doneness"))
							.equalsIgnoreCase(getIntent().getExtras().getString("doneness")))
						entryListAdapter.mSelectedPos = i;
					probeEntryVO.setEntree_name(cursor.getString(cursor
							.getColumnIndex("doneness")));
					mArrayListSettingOptions.add(probeEntryVO);
					cursor.moveToNext();
				}
			}
		}
		mListViewEntryList.setAdapter(entryListAdapter);
		// The cursor is closed only after every row has been copied into the list.
		cursor.close();
		mBelviMexDBHelper.close();
	}

	@Override
	public void onBackPressed() {
		// Saving comes before super.onBackPressed() so it happens before the activity finishes.
		updateDonessIntoDB();
		super.onBackPressed();

	}

	private void updateDonessIntoDB() {
		// An entree with no doneness rows leaves the list empty, so there is nothing to save.
		if (mArrayListSettingOptions.isEmpty())
			return;
		mBelviMexDBHelper = new BelviMexDBHelper(this);
		ContentValues cv = new ContentValues();
		cv.put("doneness", mArrayListSettingOptions.get(
				entryListAdapter.mSelectedPos).getEntree_name());
		mBelviMexDBHelper.getWritableDatabase().update(
				"DefaultProbes", cv,
				"_id=?",
				new String[] { String.valueOf(getIntent().getExtras().getInt(BelvimexApplication.FROM_PATH)) });
		mBelviMexDBHelper.close();
	}

	private void initUI() {

	
		
		
		mTitle = (MyriadProSemiBold) findViewById(R.id.txtViewTopTitleBar);
		mTitle.setText(getResources().getString(R.string.txt_setting_doneness));
		mTitle.setTextColor(getResources()
				.getColor(android.R.color.white));

		mListViewEntryList = (ListView) findViewById(R.id.listViewEntryListOption);

		mTopbarLinearlayout = (RelativeLayout) findViewById(R.id.titlebar);
		mTopbarLinearlayout.setBackground(getResources().getDrawable(
				R.drawable.title_bar_bg));

		// These receivers are registered from initUI. They handle screen on and off, unlock, and
		// the "Alert" and "AlertGraph" actions.
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		mMyBroadCastUnlock = new MyBroadCastUnlock();
		registerReceiver(mMyBroadCastUnlock, filter);
		myBroadCast = new MyBroadCast();
		registerReceiver(myBroadCast, new IntentFilter("Alert"));
		myGraphBroadCast = new MyGraphBroadCast();
		registerReceiver(myGraphBroadCast, new IntentFilter("AlertGraph"));

	}

	@Override
	protected void onPause() {
		super.onPause();
		BelvimexApplication.activityPaused();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mMyBroadCastUnlock);
		unregisterReceiver(myBroadCast);
		unregisterReceiver(myGraphBroadCast);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// The flag is cleared before sending, so one notification click sends "AlertGraph"
			// only once.
			if (BelvimexApplication.isNotificationclicked) {
				BelvimexApplication.isNotificationclicked = false;
				sendBroadcast(new Intent().setAction("AlertGraph"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		NotificationManager notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Every notification this app has posted is removed whenever this screen resumes.
		notifManager.cancelAll();
		BelvimexApplication.activityResumed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_activity_entry, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		// The choice is saved before any menu action, including items that fall through to the
		// default case.
		updateDonessIntoDB();

		switch (id) {
		case R.id.action_home:
			BelvimexApplication.currentProbe = "";
			Intent homeIntent = new Intent(ActivityDoneness.this,
					GraphActivity.class);
			// REORDER_TO_FRONT brings an existing GraphActivity forward instead of stacking a new
			// copy.
			homeIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(homeIntent);
			// finishAffinity also finishes the activities below this one that share its affinity.
			ActivityDoneness.this.finishAffinity();
			break;
		case android.R.id.home:
			finish();
			break;
		case R.id.action_timer:
			Intent timerIntent = new Intent(ActivityDoneness.this,
					TimerActivity.class);
			startActivity(timerIntent);
			break;
		case R.id.action_settings:
			Intent intent = new Intent(ActivityDoneness.this,
					Activity_Settings.class);
			startActivity(intent);
			break;
		case R.id.action_share:
			Intent myintent = new Intent(ActivityDoneness.this,
					Activity_Take_Pictures.class);
			startActivity(myintent);
			break;
		case R.id.action_probe_placement:
			Intent probeIntent = new Intent(ActivityDoneness.this,
					ProbePlacement.class);
			startActivity(probeIntent);
			break;
		case R.id.action_help:
			Intent helpIntent = new Intent(ActivityDoneness.this,
					Help.class);
			startActivity(helpIntent);
			break;


		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * For showing Action Bar Icons on devices which have Hardware Menu Button
	 */
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
			// The class is matched by simple name. Reflection then turns on icons in the overflow
			// menu. A missing method is only logged, and any other failure is rethrown as a
			// RuntimeException.
			if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
				try {
					Method m = menu.getClass().getDeclaredMethod(
							"setOptionalIconsVisible", Boolean.TYPE);
					m.setAccessible(true);
					m.invoke(menu, true);
				} catch (NoSuchMethodException e) {
					Log.e("Tag", "onMenuOpened", e);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}
		return super.onMenuOpened(featureId, menu);
	}
}
