/*
 * Shows four setting rows (entree, doneness, temperature pre-alert, alert) for one probe record
 * and opens the matching editor screen when a row is tapped. The record is read from the
 * DefaultProbes table by the id in the launching intent. onCreate finds the views and registers
 * three broadcast receivers, onResume rebuilds the rows from the database on every return so edits
 * made in child screens show up, and onDestroy unregisters the receivers. Static fields in
 * BelvimexApplication are shared with other screens: currentProbe picks the title bar colour and
 * is cleared when leaving, ProbeNumber is set from the title extra, and isNotificationclicked
 * triggers a graph broadcast once.
 */
package com.belvimex.ui;

import android.app.NotificationManager;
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

import com.belvimex.adapters.SettingOptionListAdapter;
import com.belvimex.common.Logger;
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
 * This class is responsible for show all the settings for probes
 * 
 */
public class SettingOptionList extends ActionBarActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Tag used for the record-count log line in getSettingValuesFromDB.
	 */
	String TAG = "SettingOptionList";
	ListView mListViewSettingOptionList;
	/**
	 * Rebuilt on each onResume; index 0 is always the entree row, which onItemClick relies on for
	 * every case other than the entree.
	 */
	ArrayList<ProbeEntryVO> mArrayListSettingOptions;
	SettingOptionListAdapter mSettingOptionListAdapter;
	BelviMexDBHelper mBelviMexDBHelper;

	RelativeLayout topbar_linearlayout;

	MyriadProSemiBold mTxtViewTopTitleBar;
	MyBroadCastUnlock myBroadCastUnlock;
	MyBroadCast myBroadCast;
	MyGraphBroadCast myGraphBroadCast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the default handler for every thread in the process, replacing whatever handler was
		// installed before, and does so again on each creation.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		setContentView(R.layout.fragment_setting_listoption);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// initUI must run before setClickEvents, because it is what finds the ListView that
		// setClickEvents attaches the listener to.
		initUI();
		restoreActionBar();
		setClickEvents();
	}

	/**
	 * This function is to restore the Action Bar
	 */
	public void restoreActionBar() {
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.nevigation_bar_bg));
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * This function is to set the click events
	 */
	private void setClickEvents() {
		mListViewSettingOptionList.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		/**
		 * Function is to get settings values from DB
		 */
		getSettingValuesFromDB();
		// cancelAll clears every notification this app has posted, so alerts are dismissed once
		// this screen is visible.
		NotificationManager notifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notifManager.cancelAll();

		try {
			// The flag is cleared before sending, so the AlertGraph broadcast fires only once per
			// notification tap; myGraphBroadCast, registered in initUI, is a receiver for it.
			if (BelvimexApplication.isNotificationclicked) {
				BelvimexApplication.isNotificationclicked = false;
				sendBroadcast(new Intent().setAction("AlertGraph"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Paired with activityPaused in onPause, so the application-wide visibility state follows
		// this screen's foreground time.
		BelvimexApplication.activityResumed();

	}

	// WHEN USER CLICKS THE PHYSICAL BACK BUTTON > !
	@Override
	public void onBackPressed() {

		// LOAD PROBE POSITION TO DEFAULT POSITION
		BelvimexApplication.currentProbe = "";
		// Finishing returns to the screen below without going through the list's item handlers.
		finish();

	}

	/**
	 * This function is to initialize with UI elements
	 */
	private void initUI() {
		// register receiver to handle the alert
		IntentFilter filtes = new IntentFilter(Intent.ACTION_SCREEN_ON);
		// Screen on, screen off and user-present events all go to the same unlock receiver;
		// Android delivers the screen on and off actions only to receivers registered at runtime
		// like this one.
		filtes.addAction(Intent.ACTION_SCREEN_OFF);
		filtes.addAction(Intent.ACTION_USER_PRESENT);
		myBroadCastUnlock = new MyBroadCastUnlock();
		registerReceiver(myBroadCastUnlock, filtes);

		myBroadCast = new MyBroadCast();
		// The three receivers live from onCreate to onDestroy, where each is unregistered exactly
		// once; adding a receiver here means adding a matching unregisterReceiver there.
		registerReceiver(myBroadCast, new IntentFilter("Alert"));
		myGraphBroadCast = new MyGraphBroadCast();
		registerReceiver(myGraphBroadCast, new IntentFilter("AlertGraph"));

		mListViewSettingOptionList = (ListView) findViewById(R.id.listViewSettingListOption);
		topbar_linearlayout = (RelativeLayout) findViewById(R.id.topbar_linearlayout);
		// currentProbe must not be null here; "probe1" in any letter case gives the green bar, and
		// any other value, including the empty string set on exit, gives the orange bar.
		if (BelvimexApplication.currentProbe.equalsIgnoreCase("probe1")) {
			topbar_linearlayout.setBackgroundResource(R.drawable.page_title_green_bar);
		} else {
			topbar_linearlayout.setBackgroundResource(R.drawable.page_title_orange_bar);
		}
		
		mTxtViewTopTitleBar = (MyriadProSemiBold) findViewById(R.id.txtViewTopTitleBar);
		// A null or empty FROM_PATH leaves the layout's default title. A title matching the probe
		// 1 settings string sets ProbeNumber to "1", and one matching the probe 2 string sets it
		// to "2"; any other title leaves ProbeNumber as it was. Exceptions are only printed, so
		// setup continues.
		try {
			if (getIntent().getStringExtra(BelvimexApplication.FROM_PATH) != null
					&& !getIntent().getStringExtra(
							BelvimexApplication.FROM_PATH).equals("")) {

				mTxtViewTopTitleBar.setText(getIntent().getStringExtra(
						BelvimexApplication.FROM_PATH));

				if (getIntent().getStringExtra(BelvimexApplication.FROM_PATH)
						.equalsIgnoreCase(
								getResources().getString(R.string.txt_probe1_setting))) {
					BelvimexApplication.ProbeNumber = "1";
				} else if (getIntent().getStringExtra(
						BelvimexApplication.FROM_PATH).equalsIgnoreCase(
								getResources().getString(R.string.txt_probe2_setting))) {
					BelvimexApplication.ProbeNumber = "2";
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		BelvimexApplication.activityPaused();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Must mirror the registrations in initUI; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		unregisterReceiver(myBroadCastUnlock);
		unregisterReceiver(myBroadCast);
		unregisterReceiver(myGraphBroadCast);
	}

	/**
	 * This function is to get the settings value from the dB
	 */
	private void getSettingValuesFromDB() {

		// CREATE DB OBJECT
		mBelviMexDBHelper = new BelviMexDBHelper(SettingOptionList.this);

		// ARRAY LIST TO HOLD SETTINGS VALUES
		mArrayListSettingOptions = new ArrayList<ProbeEntryVO>();

		// QUERY TO FETCH THE VALUES

		Cursor mCursor = mBelviMexDBHelper.getWritableDatabase().query(
				"DefaultProbes", null,
				"_id=?",
				new String[] { String.valueOf(getIntent().getExtras().getInt(
						BelvimexApplication.GENERIC_PROBE_ID)) }, null, null,
				null, null);

		// MOVE CURSOR TO FIRST RECORD
		if (mCursor.moveToFirst()) {
			// Only the first matching row is read. The query filters DefaultProbes by _id equal to
			// the GENERIC_PROBE_ID int extra, so at most one record is expected. When nothing
			// matches, the list stays empty and the adapter gets zero rows.
			ProbeEntryVO probeEntryVO;
			// Each pass builds one row, so list position equals i; the default branch is never
			// reached with these bounds.
			for (int i = 0; i < 4; i++) {
				probeEntryVO = new ProbeEntryVO();
				switch (i) {
				case 0:
					// All four rows copy the same _id, doneness, temp_pre_alert and alert; they
					// differ only in entryID and in which column lands in entree_name: entree_name
					// for 0, doneness for 1, temp_pre_alert for 2, alert for 3.
					probeEntryVO.setEntryID(BelvimexApplication.SETTING_OPTION_ENTREE);
					probeEntryVO.set_id(mCursor.getInt(mCursor
							.getColumnIndex("_id")));
					probeEntryVO.setEntree_name(mCursor
							.getString(mCursor
									.getColumnIndex("entree_name")));
					probeEntryVO.setDoneness(mCursor.getString(mCursor
							.getColumnIndex("doneness")));
					probeEntryVO
							.setTemp_pre_alert(mCursor.getString(mCursor
									.getColumnIndex("temp_pre_alert")));
					// Stored alert values voice, gong, cowbell and beep, compared without case,
					// collapse to "sound"; for example "Gong" becomes "sound", while a value such
					// as "vibrate" is copied unchanged.
					if (mCursor
							.getString(
									mCursor.getColumnIndex("alert"))
							.equalsIgnoreCase("voice")
							|| mCursor
									.getString(
											mCursor.getColumnIndex("alert"))
									.equalsIgnoreCase("gong")
							|| mCursor
									.getString(
											mCursor.getColumnIndex("alert"))
									.equalsIgnoreCase("cowbell")
							|| mCursor
									.getString(
											mCursor.getColumnIndex("alert"))
									.equalsIgnoreCase("beep")) {
						probeEntryVO.setAlert("sound");
					} else {
						probeEntryVO.setAlert(mCursor.getString(mCursor
								.getColumnIndex("alert")));
					}
					break;
				case 1:
					probeEntryVO.setEntryID(BelvimexApplication.SETTING_OPTION_DONENESS);
					probeEntryVO.set_id(mCursor.getInt(mCursor
							.getColumnIndex("_id")));
					probeEntryVO
							.setEntree_name(mCursor.getString(mCursor
									.getColumnIndex("doneness")));
					probeEntryVO.setDoneness(mCursor
							.getString(mCursor
									.getColumnIndex("doneness")));
					probeEntryVO
							.setTemp_pre_alert(mCursor.getString(mCursor
									.getColumnIndex("temp_pre_alert")));
					if (mCursor
							.getString(
									mCursor.getColumnIndex("alert"))
							.equalsIgnoreCase("voice")
							|| mCursor
									.getString(
											mCursor.getColumnIndex("alert"))
									.equalsIgnoreCase("gong")
							|| mCursor
									.getString(
											mCursor.getColumnIndex("alert"))
									.equalsIgnoreCase("cowbell")
							|| mCursor
									.getString(
											mCursor.getColumnIndex("alert"))
									.equalsIgnoreCase("beep")) {
						probeEntryVO.setAlert("sound");
					} else {
						probeEntryVO.setAlert(mCursor.getString(mCursor
								.getColumnIndex("alert")));
					}
					break;
				case 2:
					probeEntryVO.setEntryID(BelvimexApplication.SETTING_OPTION_TEMP_PRE_ALERT);
					probeEntryVO.set_id(mCursor.getInt(mCursor
							.getColumnIndex("_id")));
					probeEntryVO.setEntree_name(mCursor.getString(mCursor.getColumnIndex("temp_pre_alert")));
					probeEntryVO.setDoneness(mCursor.getString(mCursor
							.getColumnIndex("doneness")));
					probeEntryVO
							.setTemp_pre_alert(mCursor.getString(mCursor
									.getColumnIndex("temp_pre_alert")));
					if (mCursor
							.getString(
									mCursor.getColumnIndex("alert"))
							.equalsIgnoreCase("voice")
							|| mCursor
									.getString(
											mCursor.getColumnIndex("alert"))
									.equalsIgnoreCase("gong")
							|| mCursor
									.getString(
											mCursor.getColumnIndex("alert"))
									.equalsIgnoreCase("cowbell")
							|| mCursor
									.getString(
											mCursor.getColumnIndex("alert"))
									.equalsIgnoreCase("beep")) {
						probeEntryVO.setAlert("sound");
					} else {
						probeEntryVO.setAlert(mCursor.getString(mCursor
								.getColumnIndex("alert")));
					}
					break;
				case 3:
					probeEntryVO.setEntryID(BelvimexApplication.SETTING_OPTION_ALERT);
					probeEntryVO.set_id(mCursor.getInt(mCursor
							.getColumnIndex("_id")));
					probeEntryVO.setEntree_name(mCursor.getString(mCursor
							.getColumnIndex("alert")));
					probeEntryVO.setDoneness(mCursor.getString(mCursor
							.getColumnIndex("doneness")));
					probeEntryVO
							.setTemp_pre_alert(mCursor.getString(mCursor
									.getColumnIndex("temp_pre_alert")));
					if (mCursor
							.getString(
									mCursor.getColumnIndex("alert"))
							.equalsIgnoreCase("voice")
							|| mCursor
									.getString(
											mCursor.getColumnIndex("alert"))
									.equalsIgnoreCase("gong")
							|| mCursor
									.getString(
											mCursor.getColumnIndex("alert"))
									.equalsIgnoreCase("cowbell")
							|| mCursor
									.getString(
											mCursor.getColumnIndex("alert"))
									.equalsIgnoreCase("beep")) {
						// This row stores the upper-case "SOUND", while rows 0 to 2 store
						// lower-case "sound"; onItemClick sends row 0's value, so AlertActivity
						// receives the lower-case form.
						probeEntryVO.setAlert("SOUND");
						Logger.v("soundddd1---" + mCursor.getString(mCursor
								.getColumnIndex("alert")));
					} else {
						probeEntryVO.setAlert(mCursor.getString(mCursor
								.getColumnIndex("alert")));
						Logger.v("soundddd2---" + mCursor.getString(mCursor
								.getColumnIndex("alert")));
					}
					break;
				default:
					break;
				}
				// Appended in loop order, which keeps the entree row at index 0.
				mArrayListSettingOptions.add(probeEntryVO);
			}

		}

		Log.v(TAG, "RECORD COUNT---->" + mArrayListSettingOptions.size());
		// ASSIGN DATA TO THE ADAPTER
		mSettingOptionListAdapter = new SettingOptionListAdapter(
				SettingOptionList.this, mArrayListSettingOptions);

		// ATTACH ADAPTER TO THE LISTVIEW
		mListViewSettingOptionList.setAdapter(mSettingOptionListAdapter);

		// CLOSE THE CURSOR TO AVOID MEMORY LEAK
		mCursor.close();
		// The adapter holds the copied value objects rather than the cursor, so the cursor and
		// helper can be closed once the adapter is set.
		mBelviMexDBHelper.close();
	}

	/** menu to show icons */
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// For the action bar menu, when its runtime class is named MenuBuilder, its non-public
		// setOptionalIconsVisible(true) is called by reflection so overflow items show their
		// icons. A missing method is only logged, while any other reflection failure is rethrown
		// as a RuntimeException.
		if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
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

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);
		// Returning true makes the inflated menu show.
		getMenuInflater().inflate(R.menu.menu_settings_option, menu);
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		Intent intent;
		switch (id) {
		case android.R.id.home:
			// The Up button clears currentProbe and finishes, the same way the back key does.
			BelvimexApplication.currentProbe = "";
			finish();
			break;
		case R.id.action_timer:
			intent = new Intent(this, TimerActivity.class);
			startActivity(intent);
			break;
		case R.id.action_share:
			intent = new Intent(this, Activity_Take_Pictures.class);
			startActivity(intent);
			break;
		case R.id.action_home:
			
			 BelvimexApplication.currentProbe = "";
	            // REORDER_TO_FRONT brings an existing GraphActivity instance forward instead of
	            // stacking a new one, and finishAffinity then finishes this activity and those
	            // below it in the task that share its affinity.
	            Intent i = new Intent(SettingOptionList.this, GraphActivity.class);
	            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

	            startActivity(i);
	            finishAffinity();
			break;
		case R.id.action_settings:
			intent = new Intent(this, Activity_Settings.class);
			startActivity(intent);
			break;
		case R.id.action_probe_placement:
			intent = new Intent(this, ProbePlacement.class);
			startActivity(intent);
			break;
		case R.id.action_help:
			intent = new Intent(this, Help.class);
			startActivity(intent);
			break;
		default:
			// Ids not handled here fall through to the superclass and return its result; every
			// handled id returns true.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Dispatch is on the row's entryID, not its position. The entree row sends its own id and
		// entree name, while the other cases read row 0. That works because every row shares the
		// same id, doneness, pre-alert and alert, and only row 0's entree_name holds the entree
		// column.
		switch (mArrayListSettingOptions.get(position).getEntryID()) {
		case BelvimexApplication.SETTING_OPTION_ENTREE:
			// LAUNCH THE ENTREE SCREEN WITH THE SELECTED ENTREE
			Intent mIntent = new Intent(SettingOptionList.this,
					ActivityEntry.class);
			// Here FROM_PATH carries the int record id, not the title string that initUI reads
			// from this screen's own intent.
			mIntent.putExtra(BelvimexApplication.FROM_PATH,
					mArrayListSettingOptions.get(position).get_id());
			mIntent.putExtra("entree_name", mArrayListSettingOptions.get(position)
					.getEntree_name());
			startActivity(mIntent);
			break;
		case BelvimexApplication.SETTING_OPTION_DONENESS:
			Intent donenessIntent = new Intent(SettingOptionList.this,
					ActivityDoneness.class);
			donenessIntent.putExtra(BelvimexApplication.FROM_PATH,
					mArrayListSettingOptions.get(0).get_id());
			donenessIntent.putExtra("entree_name",
					mArrayListSettingOptions.get(0).getEntree_name());
			Logger.v("probeEntryVO---"
					+ mArrayListSettingOptions.get(0).getDoneness());
			donenessIntent.putExtra("doneness",
					(mArrayListSettingOptions.get(0).getDoneness()));
			startActivity(donenessIntent);
			break;
		case BelvimexApplication.SETTING_OPTION_TEMP_PRE_ALERT:
			Intent tempPreAlertIntent = new Intent(SettingOptionList.this,
					ActivityTempPreAlert.class);
			tempPreAlertIntent.putExtra(BelvimexApplication.FROM_PATH,
					mArrayListSettingOptions.get(0).get_id());
			tempPreAlertIntent.putExtra("temp_pre_alert",
					(mArrayListSettingOptions.get(0).getTemp_pre_alert()));
			startActivity(tempPreAlertIntent);
			break;
		case BelvimexApplication.SETTING_OPTION_ALERT:
			Intent mAlertIntent = new Intent(SettingOptionList.this,
					AlertActivity.class);
			mAlertIntent.putExtra(BelvimexApplication.FROM_PATH,
					mArrayListSettingOptions.get(0).get_id());

			mAlertIntent.putExtra("alert", mArrayListSettingOptions.get(0).getAlert());
			startActivity(mAlertIntent);
			break;
		default:
			break;
		}
	}

}
