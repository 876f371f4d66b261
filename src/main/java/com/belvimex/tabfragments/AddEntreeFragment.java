/*
 * Collects an entree name and a target doneness temperature from two text fields, checks them
 * against the unit currently chosen app-wide, and inserts one row into table_entree that holds the
 * temperature in both units. The typed value is stored under the column for the current unit, and
 * a rounded conversion goes under the other column, along with default pre-alert and sound strings
 * from resources. Cancel and a successful add both end in onFragmentRemove, while the home icon
 * empties the whole back stack. onAttach must run before onCreateView, because initUI reads
 * mActivity and showHome uses the SetOrientation cast of the activity.
 */
package com.belvimex.tabfragments;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvimex.adapters.EntryListAdapter;
import com.belvimex.callbacks.SetOrientation;
import com.belvimex.common.Logger;
import com.belvimex.customedittext.EditTextMyriadProRegular;
import com.belvimex.db.BelviMexDBHelper;
import com.belvimex.ui.R;
import com.belvimex.util.BelvimexApplication;
import com.belvimex.util.MyBroadCast;
import com.belvimex.util.UnCaughtException;
import com.belvimex.vo.ProbeEntryVO;

import java.util.ArrayList;
import java.util.Locale;

public class AddEntreeFragment extends Fragment {

	/**
	 * Set in onAttach and used for resources, toasts, the database helper and receiver
	 * registration.
	 */
	Activity mActivity;
	View mView;
	Button mAdd;
	Button mCancel;
	ImageView home_icon;
	TextView mTitle;
	EditTextMyriadProRegular name, doneness;
	RelativeLayout mTopbarLinearlayout;
	ArrayList<ProbeEntryVO> mArrayListSettingOptions;
	EntryListAdapter entryListAdapter;
	SetOrientation setOrientation;
	/**
	 * Registered in initUI each time the view is created and unregistered in onDestroyView, so the
	 * two calls stay paired.
	 */
	MyBroadCast myBroadCast;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.activity_add_entry, container, false);
		// Replaces the process-wide default handler each time the view is created. The fragment
		// lifecycle runs onAttach first, so mActivity is already set here.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(
				mActivity));
		initUI();
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onEntryCanceled();
			}
		});

		mAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onEntryAdded();
			}
		});

		home_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showHome();

			}
		});
		return mView;

	}

	private void initUI() {
		home_icon = (ImageView) mView.findViewById(R.id.home_icon);
		mTitle = (TextView) mView.findViewById(R.id.txtViewTopTitleBar);
		mTitle.setText(mActivity.getResources().getString(
				R.string.txt_add_entry));
		mAdd = (Button) mView.findViewById(R.id.btn_Add);
		mCancel = (Button) mView.findViewById(R.id.btn_Cancel);
		mTitle.setTextColor(mActivity.getResources().getColor(
				android.R.color.white));
		name = (EditTextMyriadProRegular) mView.findViewById(R.id.entryName);
		doneness = (EditTextMyriadProRegular) mView
				.findViewById(R.id.entryDoneness);
		mTopbarLinearlayout = (RelativeLayout) mView
				.findViewById(R.id.titlebar);

		mTopbarLinearlayout.setBackground(getResources().getDrawable(
				R.drawable.title_bar_bg));
		myBroadCast = new MyBroadCast();
		mActivity.registerReceiver(myBroadCast,new IntentFilter("Alert"));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mActivity.unregisterReceiver(myBroadCast);
	}

	public void showHome() {
		// With currentProbe empty, the voice preview in AlertFragment plays probe2done rather than
		// probe1done.
		BelvimexApplication.currentProbe = "";
		// Clear the whole back stack to return to the home screen
		mView.getHandler().post(new Runnable() {
			public void run() {
				FragmentManager fm = getFragmentManager();
				// popBackStackImmediate runs at once, so the count drops by one on each pass and
				// the loop stops at zero.
				while (fm.getBackStackEntryCount() > 0) {
					fm.popBackStackImmediate();
				}
			}
		});
		setOrientation.isGraphSCreen();

	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		// Throws ClassCastException if the hosting activity does not implement SetOrientation.
		setOrientation = (SetOrientation) activity;
	}

	public void onEntryCanceled() {
		onFragmentRemove();
	}

	public void onEntryAdded() {

		// The name is checked first, then the doneness. trim makes whitespace-only input count as
		// empty. Integer.parseInt below accepts only whole numbers, so text such as 62.5 throws
		// NumberFormatException.
		if (name.getText().toString().trim().equalsIgnoreCase("")) {

			Toast.makeText(mActivity, R.string.add_entry, Toast.LENGTH_SHORT)
					.show();
		} else if (doneness.getText().toString().trim()
				.equalsIgnoreCase("")) {

			Toast.makeText(mActivity, R.string.add_doneness, Toast.LENGTH_SHORT)
					.show();
		} else {
			// The flag decides both the unit of the typed number and which upper limit applies.
			if (BelvimexApplication.isCelcius) {

				// A value above the limit shows a toast and stores nothing. A value equal to the
				// limit is accepted.
				if (Integer.parseInt(doneness.getText().toString().trim()) > BelvimexApplication.Celcius) {
					Toast.makeText(mActivity, R.string.check_done_celcius,
							Toast.LENGTH_SHORT).show();
				} else {
					// Celsius input: store the Fahrenheit equivalent as well
					float setTemp = Integer.parseInt(doneness.getText()
							.toString().trim())
							* 9 / 5f + 32;
					// The divide is in float, so the fraction is kept and rounding gives the
					// nearest whole number. For example, 62 °C gives 558/5 = 111.6, plus 32 =
					// 143.6, stored as 144, and 121 °C gives 249.8, stored as 250.
					String strTemp = String.format(Locale.US, "%.2f", setTemp);
					// Locale.US keeps the decimal separator a dot, so Float.parseFloat can read
					// the formatted text back. Some other locales would write a comma.
					int temp = Math.round(Float.parseFloat(strTemp));
					// A new helper is made for this one insert and closed straight after it.
					BelviMexDBHelper belviMexDBHelper = new BelviMexDBHelper(
							mActivity);
					ContentValues cv1 = new ContentValues();
					cv1.put("entree_name", name.getText().toString().trim());
					cv1.put("doneness_celcius", doneness.getText().toString()
							.trim()
							+ "°");
					// In both branches, "doneness" holds Fahrenheit and "doneness_celcius" holds
					// Celsius. Each is text ending in a degree sign, for example "62°" and "144°".
					cv1.put("doneness", temp + "°");
					cv1.put("temp_pre_alert", getResources().getString(
							R.string.five_before_target_temp));
					cv1.put("temp_pre_alert_celcius", getResources().getString(
							R.string.six_before_target_temp));
					cv1.put("alert", getResources().getString(R.string.sound));
					belviMexDBHelper.getWritableDatabase().insert(
							"table_entree", null, cv1);
					belviMexDBHelper.close();

					// The result intent carries the add-entry title text under entree_name and is
					// set before the fragment is popped.
					Intent i = new Intent();
					i.putExtra("entree_name",
							getResources().getString(R.string.txt_add_entry));
					mActivity.setResult(Activity.RESULT_OK, i);
					onFragmentRemove();

				}

			} else {

				if (!BelvimexApplication.isCelcius) {
					if (Integer.parseInt(doneness.getText().toString().trim()) > BelvimexApplication.Fahrenheit) {
						Toast.makeText(mActivity,
								R.string.check_done_fahrenheit,
								Toast.LENGTH_SHORT).show();
					} else {
						// Fahrenheit input: store the Celsius equivalent as well
						float setTemp = (Integer.parseInt(doneness.getText()
								.toString().trim()) - 32) * 5 / 9f;
						// This divides in float as the Celsius branch does. For example, 145 °F
						// gives 113*5 = 565, and 565/9 = 62.8, stored as 63; 32 °F gives 0.
						String strTemp = String.format(Locale.US, "%.2f", setTemp);
						int temp = Math.round(Float.parseFloat(strTemp));
						Logger.v("strTemp----" + temp);
						BelviMexDBHelper belviMexDBHelper = new BelviMexDBHelper(
								mActivity);
						ContentValues cv1 = new ContentValues();
						cv1.put("entree_name", name.getText().toString().trim());
						cv1.put("doneness", doneness.getText().toString()
								.trim()
								+ "°");
						// Mirrors the Celsius branch with the columns swapped. The typed
						// Fahrenheit text goes to doneness, and the converted value goes here.
						cv1.put("doneness_celcius", temp + "°");
						cv1.put("temp_pre_alert", getResources().getString(
								R.string.five_before_target_temp));

						cv1.put("temp_pre_alert_celcius", getResources()
								.getString(R.string.six_before_target_temp));
						cv1.put("alert", getResources()
								.getString(R.string.sound));

						belviMexDBHelper.getWritableDatabase().insert(
								"table_entree", null, cv1);
						belviMexDBHelper.close();

						onFragmentRemove();
					}
				}

			}
		}

	}

	public void onFragmentRemove() {
		AddEntreeFragment addEntreeFragment = new AddEntreeFragment();
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.remove(addEntreeFragment);
		ft.commit();
		// popBackStack queues the pop instead of running it at once, unlike the
		// popBackStackImmediate loop in showHome.
		fragmentManager.popBackStack();

	}
}
