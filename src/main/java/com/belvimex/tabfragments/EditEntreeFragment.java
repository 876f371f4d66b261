/*
 * Edits the name and the doneness temperature of one table_entree row and saves the temperature in
 * both units. onCreateView reads the row id from the FROM_PATH argument. initUI fills the fields
 * from that row and registers a receiver for "Alert" broadcasts, which onDestroyView unregisters.
 * Save checks the input, converts the temperature to the other unit, updates table_entree and the
 * current probe's DefaultProbes row, then pops the back stack. Cancel only pops.
 * BelvimexApplication.isCelcius decides which unit the field holds.
 */
package com.belvimex.tabfragments;

import android.app.Activity;
import android.content.ContentValues;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvimex.adapters.EntryListAdapter;
import com.belvimex.callbacks.SetOrientation;
import com.belvimex.common.Logger;
import com.belvimex.db.BelviMexDBHelper;
import com.belvimex.ui.R;
import com.belvimex.util.BelvimexApplication;
import com.belvimex.util.MyBroadCast;
import com.belvimex.util.UnCaughtException;
import com.belvimex.vo.ProbeEntryVO;

import java.util.ArrayList;
import java.util.Locale;

/**
 * EditEntreeFragment lets the user edit the name and doneness of an entree
 */
public class EditEntreeFragment extends Fragment {

	View mView;
	SetOrientation setOrientation;
	TextView mTitle;

	ListView mListViewEntryList;

	ArrayList<ProbeEntryVO> mArrayListSettingOptions;

	EntryListAdapter entryListAdapter;
	RelativeLayout mTopbarLinearlayout;
	ImageView home_icon;
	Button save, cancel;
	EditText name, doneness;
	Activity mActivity;
	/**
	 * table_entree row id as a string; it is "" when the argument is absent.
	 */
	String path;

	String updatePath;
	/**
	 * Registered in initUI and unregistered in onDestroyView, so each created view holds exactly
	 * one registration.
	 */
	MyBroadCast myBroadCast;

	public EditEntreeFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.activity_activity_edit_entry, container, false);
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(mActivity));
		Bundle bundle = getArguments();
		path = bundle.getString(BelvimexApplication.FROM_PATH, "");

		initUI();

		setClickables();
		return mView;
	}

	private void setClickables() {
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onEntrySaved();

			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onFragmentRemove();

			}
		});

		home_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Logger.v("isGraphSCreen22>>>>");

				showHome();
			}
		});

	}

	private void initUI() {

		mTitle = (TextView) mView.findViewById(R.id.txtViewTopTitleBar);
		home_icon = (ImageView) mView.findViewById(R.id.home_icon);

		mTitle.setText(mActivity.getResources().getString(R.string.txt_edit_entry));
		mTitle.setBackgroundColor(Color.parseColor("#00000000"));

		save = (Button) mView.findViewById(R.id.btn_Save);
		cancel = (Button) mView.findViewById(R.id.btn_Cancel);

		mTitle.setTextColor(mActivity.getResources().getColor(android.R.color.white));
		name = (EditText) mView.findViewById(R.id.entryName);
		doneness = (EditText) mView.findViewById(R.id.entryDoneness);
		mTopbarLinearlayout = (RelativeLayout) mView.findViewById(R.id.titlebar);
		mTopbarLinearlayout.setBackground(mActivity.getResources().getDrawable(R.drawable.title_bar_bg));
		setValuesFromDB();
		myBroadCast = new MyBroadCast();
		// Each onCreateView registers a new receiver; onDestroyView must run before the next
		// registration.
		mActivity.registerReceiver(myBroadCast, new IntentFilter("Alert"));

	}

	public void showHome() {

		BelvimexApplication.currentProbe = "";
		// The callback runs at once, while the posted pop runs later on the main thread after this
		// click returns.
		setOrientation.isGraphSCreen();
		Logger.v("isGraphSCreen11>>>>");

		mView.getHandler().post(new Runnable() {

			@Override
			public void run() {
				FragmentManager fm = getFragmentManager();
				while (fm.getBackStackEntryCount() > 0) {
					fm.popBackStackImmediate();
				}
			}
		});
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
		setOrientation = ((SetOrientation) activity);
	}

	private void setValuesFromDB() {

		BelviMexDBHelper belviMexDBHelper = new BelviMexDBHelper(mActivity);
		Log.v("FROM_PATH--", "FROM_PATH--" + path);

		// A distinct query by _id across all columns; the fields show the name and the doneness
		// column for the current unit.
		Cursor cr = belviMexDBHelper.getWritableDatabase().query(true, "table_entree", null, "_id=? ", new String[] { path }, null, null, null, null);

		// The result of moveToFirst is not used; the count check below guards the reads, so an
		// unknown id leaves the fields empty.
		cr.moveToFirst();
		if (cr.getCount() > 0) {
			name.setText(cr.getString(cr.getColumnIndex("entree_name")));
			if (BelvimexApplication.isCelcius) {
				// Logs the Fahrenheit column even though the Celsius column is the one shown.
				Logger.v("COLUMN_DONENESS--" + cr.getString(cr.getColumnIndex("doneness")));
				doneness.setText(cr.getString(cr.getColumnIndex("doneness_celcius")));

			} else {

				doneness.setText(cr.getString(cr.getColumnIndex("doneness")));
			}
		}

		cr.close();
		belviMexDBHelper.close();

	}

	public void onEntrySaved() {

		try {

			// The "°" is stripped so the rest can go to Integer.parseInt. A decimal such as "74.5"
			// or any other non-integer throws NumberFormatException. That exception is caught
			// below, so nothing is saved and the unit's range message is shown.
			String done = doneness.getText().toString().replace("°", "");
			// The checks run in order: empty name, empty doneness, then the unit's upper limit.
			// Only the first one that fails shows its message.
			if (name.getText().toString().trim().equalsIgnoreCase("")) {
				Toast.makeText(mActivity, R.string.add_entry, Toast.LENGTH_SHORT).show();
			} else if (done.trim().equalsIgnoreCase("")) {

				Toast.makeText(mActivity, R.string.add_doneness, Toast.LENGTH_SHORT).show();
			}

			else if (BelvimexApplication.isCelcius) {
				// Only the upper limit from BelvimexApplication.Celcius is checked; there is no
				// lower bound.
				if (Integer.parseInt(done.trim()) > BelvimexApplication.Celcius) {
					Toast.makeText(mActivity, R.string.check_done_celcius, Toast.LENGTH_SHORT).show();
				} else {

					// The division is in float, so rounding the "%.2f" text gives the nearest
					// whole number. For 76: 9*76 = 684, 684/5 = 136.8, plus 32 gives 168.8, stored
					// as 169.
					float setTemp = (9 * Integer.parseInt(done.trim())) / 5f + 32;
					String strTemp = String.format(Locale.US, "%.2f", setTemp);
					int temp = Math.round(Float.parseFloat(strTemp));

					BelviMexDBHelper belviMexDBHelper = new BelviMexDBHelper(mActivity);
					ContentValues cv1 = new ContentValues();
					cv1.put("entree_name", name.getText().toString().trim());
					// The doneness column gets the converted Fahrenheit value. doneness_celcius
					// gets the text as typed, with any "°" removed and one "°" added.
					cv1.put("doneness", temp + "°");
					cv1.put("doneness_celcius", done + "°");
					belviMexDBHelper.getWritableDatabase().update("table_entree", cv1, "_id=? ", new String[] { path });

					ContentValues cv = new ContentValues();
					// DefaultProbes gets the raw trimmed field text, in the current unit and with
					// any "°" the user typed; the row is the one keyed by
					// BelvimexApplication.ProbeNumber.
					cv.put("doneness", doneness.getText().toString().trim());
					belviMexDBHelper.getWritableDatabase().update("DefaultProbes", cv, "_id=?", new String[] { BelvimexApplication.ProbeNumber });
					belviMexDBHelper.close();

					// The screen closes only after both updates; any failed check keeps it open.
					onFragmentRemove();
				}
			} else if (!BelvimexApplication.isCelcius) {

				if (Integer.parseInt(done.trim()) > BelvimexApplication.Fahrenheit) {
					Toast.makeText(mActivity, R.string.check_done_fahrenheit, Toast.LENGTH_SHORT).show();
				} else {

					// The float division keeps the fraction here too. For 165: 165 - 32 = 133,
					// 5*133 = 665, 665/9 = 73.9, stored as "74°".
					float setTemp = (5 * (Integer.parseInt(done.trim()) - 32)) / 9f;
					String strTemp = String.format(Locale.US, "%.2f", setTemp);
					int temp = Math.round(Float.parseFloat(strTemp));
					// The typed Fahrenheit value is stored unchanged in the doneness column; only
					// the Celsius column is derived.
					int curTemp = Integer.parseInt(done.trim());
					Logger.v("strTemp----" + temp);

					BelviMexDBHelper belviMexDBHelper = new BelviMexDBHelper(mActivity);
					ContentValues cv1 = new ContentValues();
					cv1.put("entree_name", name.getText().toString().trim());
					cv1.put("doneness", curTemp + "°");
					cv1.put("doneness_celcius", temp + "°");
					belviMexDBHelper.getWritableDatabase().update("table_entree", cv1, "_id=? ", new String[] { path });

					ContentValues cv = new ContentValues();
					cv.put("doneness", doneness.getText().toString().trim());
					belviMexDBHelper.getWritableDatabase().update("DefaultProbes", cv, "_id=?", new String[] { BelvimexApplication.ProbeNumber });
					belviMexDBHelper.close();
					onFragmentRemove();
				}

			}
		} catch (Resources.NotFoundException e) {
			// A missing string resource is only logged, with no message to the user.
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
			// Shows the limit message for the current unit when the text isn't an integer.
			Toast.makeText(mActivity, BelvimexApplication.isCelcius ? R.string.check_done_celcius : R.string.check_done_fahrenheit, Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the receiver registered in initUI.
		mActivity.unregisterReceiver(myBroadCast);
	}

	public void onFragmentRemove() {

		EditEntreeFragment editEntreeFragment = new EditEntreeFragment();
		Bundle bundle = new Bundle();

		bundle.putString("entree_name", getResources().getString(R.string.txt_edit_entry));
		bundle.putString("NewName", name.getText().toString().trim());
		editEntreeFragment.setArguments(bundle);
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.remove(editEntreeFragment);
		ft.commit();
		// The return to the previous screen comes from this pop, which is asynchronous and runs
		// after this method returns.
		fragmentManager.popBackStack();

	}

}
