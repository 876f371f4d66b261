/*
 * Lets the user pick, for one probe row of the DefaultProbes table, an alert option from a list
 * and an alert sound from a popup, and switches a per-probe vibration preference. The row id
 * arrives as the int FROM_PATH extra. onCreate reads the saved sound type from that row into
 * selectedSoundPosition, while the list highlight comes from the "alert" extra. updateAlertIntoDB
 * writes the highlighted alert back on a row tap, on Back and before any menu action. updateInDb
 * writes the sound only from the popup's OK button, and the three receivers registered in initView
 * are unregistered in onDestroy.
 */
package com.belvimex.ui;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.belvimex.adapters.EntryListAdapter;
import com.belvimex.adapters.SoundItemsAdapter;
import com.belvimex.common.Logger;
import com.belvimex.customview.MyriadProSemiBold;
import com.belvimex.db.BelviMexDBHelper;
import com.belvimex.tabactivities.TabActivityHome;
import com.belvimex.util.BelvimexApplication;
import com.belvimex.util.MyBroadCast;
import com.belvimex.util.MyBroadCastUnlock;
import com.belvimex.util.MyGraphBroadCast;
import com.belvimex.util.UnCaughtException;
import com.belvimex.vo.ProbeEntryVO;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class AlertActivity extends ActionBarActivity {
	Vibrator vibrator;
	ToggleButton mTogglebtnVibrationONOFF;
	MyriadProSemiBold mTitle;

	RelativeLayout mTopbarLinearlayout;
	BelviMexDBHelper mBelviMexDBHelper;
	/**
	 * Rows built from R.array.alertArray in setListAdatper; entryListAdapter.mSelectedPos indexes
	 * into this list, and updateAlertIntoDB saves the name found at that index.
	 */
	ArrayList<ProbeEntryVO> mArrayListSettingOptions;
	ListView mListViewAlert;

	EntryListAdapter entryListAdapter;
	ImageView home_icon;
	Dialog dialog;
	/**
	 * Display names for the sound popup; their order (0 voice, 1 gong, 2 cowbell, 3 beep) must
	 * match the mapping in onCreate, the preview switch and the OK switch.
	 */
	ArrayList<String> strings;
	/**
	 * Preview player shared by the popup callbacks; each tap stops and releases the previous one,
	 * and Cancel and OK release it and set it to null.
	 */
	MediaPlayer mp;
	String SHARED_NAME = "MY_PREFS_NAME";
	SoundItemsAdapter soundItemsAdapter;
	/**
	 * Saved sound choice, 0 to 3; stays 0 (voice) when the row is missing or holds a sound type
	 * outside the four known names.
	 */
	int selectedSoundPosition = 0;
	/**
	 * Pending choice while the popup is open; only OK copies it into selectedSoundPosition, so
	 * Cancel leaves the saved choice untouched.
	 */
	int tempselectedSoundPosition=0;
	MyBroadCastUnlock myBroadCastUnlock;
	MyBroadCast myBroadCast;
	MyGraphBroadCast myGraphBroadCast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alert);
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		// initView must run first because it assigns mListViewAlert and the database helper that
		// setclickables, setListAdatper and the query below use; it also restores the toggle
		// before setclickables attaches the listener, so the restore neither writes prefs nor
		// vibrates.
		initView();
		setclickables();
		restoreActionBar();
		setListAdatper();

		if (BelvimexApplication.isTablet(this)) {
			home_icon.setVisibility(View.GONE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		SQLiteDatabase db = mBelviMexDBHelper.getWritableDatabase();
		// Selects the probe row whose _id is the FROM_PATH extra; both update methods target the
		// same row id.
		Cursor cursor = db.query("DefaultProbes", null, "_id=?", new String[] { String.valueOf(getIntent().getExtras().getInt(BelvimexApplication.FROM_PATH)) }, null, null, null, null);
		if (cursor.moveToFirst()) {
			// Maps the stored name to a popup position case-insensitively, e.g. "Gong" gives 1.
			if (cursor.getString(cursor.getColumnIndex("alert_soundtype")).equalsIgnoreCase("voice")) {
				selectedSoundPosition = 0;
			} else if (cursor.getString(cursor.getColumnIndex("alert_soundtype")).equalsIgnoreCase("gong")) {
				selectedSoundPosition = 1;
			} else if (cursor.getString(cursor.getColumnIndex("alert_soundtype")).equalsIgnoreCase("cowbell")) {
				selectedSoundPosition = 2;
			} else if (cursor.getString(cursor.getColumnIndex("alert_soundtype")).equalsIgnoreCase("beep")) {
				selectedSoundPosition = 3;
			}

		}
		cursor.close();
	}

	private void setListAdatper() {
		mArrayListSettingOptions = new ArrayList<ProbeEntryVO>();
		entryListAdapter = new EntryListAdapter(this, mArrayListSettingOptions);
		String[] tempArray = getResources().getStringArray(R.array.alertArray);
		for (int i = 0; i < tempArray.length; i++) {
			ProbeEntryVO probeEntryVO = new ProbeEntryVO();
			// Case-insensitive match against the "alert" extra; if several entries match, the last
			// one wins, and with no match mSelectedPos keeps the adapter's own value.
			if (tempArray[i].equalsIgnoreCase(getIntent().getExtras().getString("alert"))) {
				entryListAdapter.mSelectedPos = i;
			}
			probeEntryVO.setEntree_name(tempArray[i]);
			mArrayListSettingOptions.add(probeEntryVO);
		}
		mListViewAlert.setAdapter(entryListAdapter);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
			// For a MenuBuilder, reflection calls its setOptionalIconsVisible(true) so overflow
			// items show icons; a missing method is only logged, while any other reflection
			// failure is rethrown as RuntimeException.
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
		return super.onMenuOpened(featureId, menu);
	}

	public void restoreActionBar() {
		// Show the Up button in the action bar.
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.nevigation_bar_bg));
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	private void initView() {
		mBelviMexDBHelper = new BelviMexDBHelper(this);
		mTopbarLinearlayout = (RelativeLayout) findViewById(R.id.layout_heading);
		mTopbarLinearlayout.setBackground(getResources().getDrawable(R.drawable.title_bar_bg));
		mTitle = (MyriadProSemiBold) findViewById(R.id.txtViewTopTitleBar);
		mTitle.setText(getResources().getString(R.string.txt_Alert));
		mTitle.setTextColor(getResources().getColor(android.R.color.white));
		home_icon = (ImageView) findViewById(R.id.home_icon);
		mTogglebtnVibrationONOFF = (ToggleButton) findViewById(R.id.togglebtn_vibrationONOFF);
		SharedPreferences prefs = getSharedPreferences(SHARED_NAME, MODE_PRIVATE);

		// Any probe name other than "probe2" uses the probe 1 key and the default selector; the
		// toggle listener uses the same key pairing, so both places must change together.
		if (BelvimexApplication.currentProbe.equalsIgnoreCase("probe2")) {
			mTogglebtnVibrationONOFF.setChecked(prefs.getBoolean("vibratestatusProbe2", false));
		} else {
			mTogglebtnVibrationONOFF.setChecked(prefs.getBoolean("vibratestatusProbe1", false));

		}

		if (BelvimexApplication.currentProbe.equalsIgnoreCase("probe2")) {
			mTogglebtnVibrationONOFF.setButtonDrawable(R.drawable.toggle_bttn_orange_selector);
		} else {
			mTogglebtnVibrationONOFF.setButtonDrawable(R.drawable.toggle_bttn_selector);
		}
		strings = new ArrayList<String>();
		strings.add(getResources().getString(R.string.sound_voice));
		strings.add("GONG");
		strings.add("COWBELL");
		strings.add("BEEP");


		// Volume keys then adjust the music stream, which MediaPlayer.create uses for previews by
		// default.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		mListViewAlert = (ListView) findViewById(R.id.listViewAlert);
		soundItemsAdapter = new SoundItemsAdapter(AlertActivity.this, strings);
		// Screen on, screen off and unlock go to myBroadCastUnlock, and the custom "Alert" and
		// "AlertGraph" actions go to the other two; each registration pairs with an
		// unregisterReceiver in onDestroy.
		IntentFilter mIntentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		mIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		mIntentFilter.addAction(Intent.ACTION_USER_PRESENT);
		myBroadCastUnlock = new MyBroadCastUnlock();
		myBroadCast = new MyBroadCast();
		myGraphBroadCast = new MyGraphBroadCast();
		registerReceiver(myBroadCastUnlock, mIntentFilter);
		registerReceiver(myBroadCast, new IntentFilter("Alert"));
		registerReceiver(myGraphBroadCast, new IntentFilter("AlertGraph"));
	}

	private void updateAlertIntoDB() {
		// Builds a fresh helper and closes it after the update; updateInDb later calls
		// getWritableDatabase on this same field, which opens the database again.
		mBelviMexDBHelper = new BelviMexDBHelper(this);
		ContentValues cv = new ContentValues();
		// Saves the display name of the highlighted row into the "alert" column.
		cv.put("alert", mArrayListSettingOptions.get(entryListAdapter.mSelectedPos).getEntree_name());
		SQLiteDatabase db = mBelviMexDBHelper.getWritableDatabase();
		db.update("DefaultProbes", cv, "_id=?", new String[] { String.valueOf(getIntent().getExtras().getInt(BelvimexApplication.FROM_PATH)) });
		mBelviMexDBHelper.close();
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
		
		// While the graph dialog activity is visible, the app-wide paused call is skipped.
		if(!BelvimexApplication.isgraphDialogactivityVisible){
			BelvimexApplication.activityPaused();
		}
	}
    
 	@Override
	protected void onResume() {
		super.onResume();
		
		NotificationManager notifManager= (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Clears all of the app's notifications whenever this screen returns.
		notifManager.cancelAll();
		
		try {
			// After a notification tap, the flag is reset before the "AlertGraph" broadcast, which
			// myGraphBroadCast receives, so it fires once per tap.
			if(BelvimexApplication.isNotificationclicked){
				BelvimexApplication.isNotificationclicked=false;
				sendBroadcast(new Intent().setAction("AlertGraph"));
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		BelvimexApplication.activityResumed();
		
	}

	private void setclickables() {
		mListViewAlert.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped row becomes the highlighted one. Row 0 opens the sound picker; other
				// rows go to updateAlertIntoDB, which saves the highlighted row.
				entryListAdapter.mSelectedPos = position;
				if (position == 0) {
					showSoundPopup();

				} else {
					updateAlertIntoDB();
				}
				entryListAdapter.notifyDataSetChanged();

			}
		});
		mTogglebtnVibrationONOFF.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Stores the state under the current probe's key; commit writes synchronously
				// before the vibration feedback runs.
				SharedPreferences.Editor editor = getSharedPreferences(SHARED_NAME, MODE_PRIVATE).edit();
				if (BelvimexApplication.currentProbe.equalsIgnoreCase("probe2")) {
					editor.putBoolean("vibratestatusProbe2", isChecked);
				} else {
					editor.putBoolean("vibratestatusProbe1", isChecked);

				}

				editor.commit();
				// Turning on gives a 500 ms test vibration and turning off cancels any running
				// one; isVibrate carries the choice app-wide.
				vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				if (isChecked) {
					BelvimexApplication.isVibrate=true;
					vibrator.vibrate(500);
				} else {
					BelvimexApplication.isVibrate=false;
					vibrator.cancel();
				}

			}
		});
	}

	@Override
	public void onBackPressed() {
		// Saves the highlighted alert before leaving, which also keeps a highlight moved to row 0,
		// since tapping row 0 only opens the popup.
		updateAlertIntoDB();
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_activity_entry, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		// Runs before the switch, so every menu action, handled or not, saves the highlighted
		// alert first.
		updateAlertIntoDB();
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		case R.id.action_home:
			// On a phone the probe is cleared and GraphActivity is brought forward, and
			// finishAffinity then closes this task's activities; on a tablet TabActivityHome
			// starts with CLEAR_TOP and a slide animation.
			if (!BelvimexApplication.isTablet(this)) {
				BelvimexApplication.currentProbe = "";
				intent = new Intent(this, GraphActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				finishAffinity();
			} else {
				intent = new Intent(this, TabActivityHome.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				finish();
			}
			return true;
		case R.id.action_timer:
			intent = new Intent(this, TimerActivity.class);
			startActivity(intent);
			return true;
		case R.id.action_share:
			intent = new Intent(this, Activity_Take_Pictures.class);
			startActivity(intent);

			return true;

		case R.id.action_settings:

			intent = new Intent(this, Activity_Settings.class);
			startActivity(intent);

			return true;
		case R.id.action_help:
			intent = new Intent(this, Help.class);
			startActivity(intent);

			return true;
		case R.id.action_probe_placement:
			intent = new Intent(this, ProbePlacement.class);
			startActivity(intent);

			return true;
		}
		return super.onOptionsItemSelected(item);

	}

	protected void showSoundPopup() {

		// A new dialog is built on each call, and tapping outside it does not close it.
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.alertdialogalert);

		final ListView soundListView = (ListView) dialog.findViewById(R.id.lstView_sound);
		
		ImageView mCancel = (ImageView) dialog.findViewById(R.id.img_cancelbtn);
		ImageView mOk = (ImageView) dialog.findViewById(R.id.img_okbtn);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(AlertActivity.this, android.R.layout.simple_list_item_single_choice, strings);

		// soundItemsAdapter is shared across popups, so its selectedPosition is reset below from
		// the saved choice each time the popup opens.
		soundListView.setAdapter(soundItemsAdapter);

		soundListView.setItemChecked(selectedSoundPosition, true);
		// Seeds the pending choice with the saved one, so OK without any tap changes nothing.
		tempselectedSoundPosition = selectedSoundPosition;
		soundItemsAdapter.selectedPosition = selectedSoundPosition;
		soundListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				soundListView.setItemChecked(position, true);
				
				tempselectedSoundPosition = position;
				soundItemsAdapter.selectedPosition=position;
				
				// Stops the previous preview before a new one is created so previews never
				// overlap. If stop() throws, the catch logs it and playback goes on.
				if (mp != null)
				{
					try
					{
						mp.stop();
						mp.release();
					} catch (Exception e)
					{
						Log.w("Exception", e);
					}

				}

				// Play a preview of the chosen sound
				switch (position)
				{
					case 0:
						// Voice preview: exactly "probe1" (any case) plays probe1done, and any
						// other probe name plays probe2done.
						if (BelvimexApplication.currentProbe.equalsIgnoreCase("probe1"))
						{
							mp = MediaPlayer.create(AlertActivity.this, R.raw.probe1done);
						} else
						{
							mp = MediaPlayer.create(AlertActivity.this, R.raw.probe2done);
						}

						mp.setLooping(false);
						mp.start();
						BelvimexApplication.checkVibrate(AlertActivity.this, BelvimexApplication.currentProbe);
						
						break;
					case 1:
						mp = MediaPlayer.create(AlertActivity.this, R.raw.gong);
						mp.setLooping(false);
						mp.start();
						BelvimexApplication.checkVibrate(AlertActivity.this, BelvimexApplication.currentProbe);
						break;
					case 2:
						mp = MediaPlayer.create(AlertActivity.this, R.raw.cowbell);
						mp.setLooping(false);
						mp.start();
						BelvimexApplication.checkVibrate(AlertActivity.this, BelvimexApplication.currentProbe);
						break;
					case 3:
						mp = MediaPlayer.create(AlertActivity.this, R.raw.beep);
						mp.setLooping(false);
						mp.start();
						BelvimexApplication.checkVibrate(AlertActivity.this, BelvimexApplication.currentProbe);

						break;
				}

			}
		});
		mCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Dismisses and stops the preview; the pending choice is simply dropped, and the
				// next opening seeds it again.
				dialog.dismiss();
				if (mp != null)
				{
					try
					{
						mp.stop();
						mp.release();
						mp = null;
					} catch (Exception e)
					{
						Log.w("Exception", e);
					}

				}
			}
		});

		mOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Commits the pending choice in memory before the dialog closes.
				selectedSoundPosition = tempselectedSoundPosition;

				dialog.dismiss();
				// The database write sits inside this null check and try, so it runs only when a
				// preview player exists, that is after at least one row was tapped in this popup;
				// positions map to the lowercase names onCreate reads, e.g. 2 writes "cowbell".
				if (mp != null)
				{
					try
					{
						mp.stop();
						mp.release();
						mp = null;
						
						switch (selectedSoundPosition)
						{
							case 0:
								updateInDb("voice");
								break;
							case 1:
								updateInDb("gong");
								break;
							case 2:
								updateInDb("cowbell");
								break;
							case 3:
								updateInDb("beep");
								break;
						}
					} catch (Exception e)
					{
						Log.w("Exception", e);
					}

				}
			}
		});
		dialog.show();

	}

	/**
	 * Writes the sound name into alert_soundtype of the probe row and logs how many rows changed,
	 * which is 0 when no row has that id.
	 */
	void updateInDb(String alertName)
	{
		ContentValues cv = new ContentValues();
		cv.put("alert_soundtype", alertName);

		SQLiteDatabase db = mBelviMexDBHelper.getWritableDatabase();
		int cnt = db.update("DefaultProbes", cv, "_id=?", new String[]
		{ String.valueOf(getIntent().getExtras().getInt(BelvimexApplication.FROM_PATH)) });
		Logger.v("alert--cnt " + cnt);

	}
}
