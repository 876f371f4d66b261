package com.belvimex.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.belvimex.common.Logger;
import com.belvimex.customview.MyriadProSemiBold;
import com.belvimex.db.BelviMexDBHelper;
import com.belvimex.db.TableNames.DefaultProbes;
import com.belvimex.db.TableNames.ProbeEntreeDetails;
import com.belvimex.util.BelvimexApplication;
import com.belvimex.util.UnCaughtException;

/**
 * Shows the temperature unit and switches it between Fahrenheit and Celsius. The choice is kept in
 * the "My_Unit" preferences under "unit" (true for Celsius), which the probe panes read into
 * BelvimexApplication.isCelcius.
 */
public class Activity_Settings extends ActionBarActivity {

	MyriadProSemiBold mTitle;
	RelativeLayout mTopbarLinearlayout;
	RadioGroup mRadioGroupUnit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		// Mark:- handle global error
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));

		initUI();
		restoreActionBar();
	}

	public void restoreActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.nevigation_bar_bg));
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	private void initUI() {
		mTitle = (MyriadProSemiBold) findViewById(R.id.txtViewTopTitleBar);
		mTitle.setText(getResources().getString(R.string.txt_settings));
		mTitle.setTextColor(getResources().getColor(android.R.color.white));

		mTopbarLinearlayout = (RelativeLayout) findViewById(R.id.titlebar);
		mTopbarLinearlayout.setBackground(getResources().getDrawable(R.drawable.title_bar_bg));

		mRadioGroupUnit = (RadioGroup) findViewById(R.id.radioGroupUnit);
		boolean celcius = getSharedPreferences("My_Unit", Context.MODE_PRIVATE).getBoolean("unit", false);
		mRadioGroupUnit.check(celcius ? R.id.radioCelcius : R.id.radioFahrenheit);
		mRadioGroupUnit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				setUnit(checkedId == R.id.radioCelcius);
			}
		});
	}

	/**
	 * Stores the unit and rewrites each probe's doneness to the other unit's text of the same
	 * entree row, and its pre-alert to the other unit's choice, so the panes can read their target
	 * number and pre-alert window in the new unit.
	 */
	private void setUnit(boolean celcius) {
		SharedPreferences sh_Pref = getSharedPreferences("My_Unit", Context.MODE_PRIVATE);
		if (sh_Pref.getBoolean("unit", false) == celcius) {
			return;
		}
		String from = celcius ? ProbeEntreeDetails.COLUMN_DONENESS : ProbeEntreeDetails.COLUMN_DONENESS_CELCIUS;
		String to = celcius ? ProbeEntreeDetails.COLUMN_DONENESS_CELCIUS : ProbeEntreeDetails.COLUMN_DONENESS;
		String[] fromPreAlerts = getResources().getStringArray(celcius ? R.array.tempArray : R.array.tempArray_cel);
		String[] toPreAlerts = getResources().getStringArray(celcius ? R.array.tempArray_cel : R.array.tempArray);
		SQLiteDatabase db = new BelviMexDBHelper(this).getWritableDatabase();
		Cursor probes = db.query(DefaultProbes.TABLE_NAME, null, null, null, null, null, null);
		while (probes.moveToNext()) {
			Cursor entree = db.query(ProbeEntreeDetails.TABLE_NAME, new String[] { to },
					ProbeEntreeDetails.COLUMN_TITLE + "=? AND " + from + "=?",
					new String[] { probes.getString(probes.getColumnIndex(DefaultProbes.COLUMN_TITLE)),
							probes.getString(probes.getColumnIndex(DefaultProbes.COLUMN_DONENESS)) },
					null, null, ProbeEntreeDetails.COLUMN_ID, "1");
			ContentValues cv = new ContentValues();
			if (entree.moveToFirst()) {
				cv.put(DefaultProbes.COLUMN_DONENESS, entree.getString(0));
			}
			entree.close();
			// The pre-alert choices of the two units stand at the same positions.
			String preAlert = probes.getString(probes.getColumnIndex(DefaultProbes.COLUMN_TEMPERATURE_PRE_ALERT));
			for (int i = 0; i < fromPreAlerts.length; i++) {
				if (fromPreAlerts[i].equalsIgnoreCase(preAlert)) {
					cv.put(DefaultProbes.COLUMN_TEMPERATURE_PRE_ALERT, toPreAlerts[i]);
				}
			}
			if (cv.size() > 0) {
				db.update(DefaultProbes.TABLE_NAME, cv, DefaultProbes.COLUMN_ID + "=?",
						new String[] { probes.getString(probes.getColumnIndex(DefaultProbes.COLUMN_ID)) });
			}
		}
		probes.close();
		sh_Pref.edit().putBoolean("unit", celcius).commit();
		BelvimexApplication.isCelcius = celcius;
		Logger.v("unit celcius>>" + celcius);
	}

	@Override
	protected void onPause() {
		super.onPause();
		BelvimexApplication.activityPaused();
	}

	@Override
	protected void onResume() {
		super.onResume();
		BelvimexApplication.activityResumed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
