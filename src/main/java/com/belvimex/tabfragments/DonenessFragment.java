/*
 * Shows the doneness values stored for one entree and writes the chosen one into that probe's row.
 * onCreateView reads the arguments (the DefaultProbes row id, the entree name and the current
 * doneness), builds the views, loads the list from table_entree and sets the listeners. onResume
 * reloads the list and onStop saves the selected row. The selected index lives in the adapter's
 * mSelectedPos, mirrored in indexValue. isClicked keeps a reload from moving a tapped choice back
 * to the stored doneness. BelvimexApplication.isCelcius decides whether the Celsius or the
 * Fahrenheit column is read.
 */
package com.belvimex.tabfragments;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvimex.adapters.EntryListAdapter;
import com.belvimex.callbacks.SetOrientation;
import com.belvimex.db.BelviMexDBHelper;
import com.belvimex.ui.R;
import com.belvimex.util.BelvimexApplication;
import com.belvimex.util.UnCaughtException;
import com.belvimex.vo.ProbeEntryVO;

import java.util.ArrayList;

/**
 * DonenessFragment lists the doneness values of an entree and stores the selected one for the probe
 */
public class DonenessFragment extends Fragment {

	View mView;
	SetOrientation setOrientation;
	TextView mTitle;
	ListView mListViewEntryList;
	ArrayList<ProbeEntryVO> mArrayListSettingOptions;
	BelviMexDBHelper mBelviMexDBHelper;
	EntryListAdapter entryListAdapter;
	/**
	 * Row id in DefaultProbes; updateDonessIntoDB uses it as the _id key for the update.
	 */
	int path;
	String title;
	RelativeLayout mTopbarLinearlayout;
	ImageView home_icon;
	/**
	 * Stored doneness text; each loaded row is compared with it, ignoring case, to choose the
	 * preselected row.
	 */
	String doneness;

	Activity mActivity;
	/**
	 * Turns true once the user taps a row; while it is false, a reload preselects the row that
	 * matches doneness.
	 */
	boolean isClicked = false;

	/**
	 * Last selected index; rows that don't match write it back into the adapter, so a reload keeps
	 * the current selection.
	 */
	int indexValue;

	public DonenessFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.activity_doneness, container, false);
		// Replaces the process-wide default handler, which covers every thread that has no handler
		// of its own, not just this screen.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(mActivity));

		Bundle bundle = getArguments();
		path = bundle.getInt(BelvimexApplication.FROM_PATH);
		title = bundle.getString("entree_name");
		// Reset so that each new view starts from the stored doneness rather than an earlier tap.
		isClicked = false;
		doneness = bundle.getString("doneness");
		Log.i("", "");
		initUI();
		getDonenessValuesFromDB();

		setClickListeners();

		return mView;
	}

	public void showHome() {
		BelvimexApplication.currentProbe = "";
		// The back stack is popped later, on the main thread through the view's handler, after
		// this click returns; the loop pops until no entry is left.
		mView.getHandler().post(new Runnable() {

			@Override
			public void run() {
				FragmentManager fm = getFragmentManager();
				while (fm.getBackStackEntryCount() > 0) {
					fm.popBackStackImmediate();
				}
			}
		});
		// The activity callback runs at once, before the posted pop has run.
		setOrientation.isGraphSCreen();

	}

	private void initUI() {

		mTitle = (TextView) mView.findViewById(R.id.txtViewTopTitleBar);
		mTitle.setText(mActivity.getResources().getString(R.string.txt_setting_doneness));
		mTitle.setBackgroundColor(Color.parseColor("#00000000"));
		home_icon = (ImageView) mView.findViewById(R.id.home_icon);

		mTitle.setTextColor(mActivity.getResources().getColor(android.R.color.white));
		mListViewEntryList = (ListView) mView.findViewById(R.id.listViewEntryListOption);
		mTopbarLinearlayout = (RelativeLayout) mView.findViewById(R.id.titlebar);
		mTopbarLinearlayout.setBackground(mActivity.getResources().getDrawable(R.drawable.title_bar_bg));

	}

	@Override
	public void onStop() {

		// Saves before super.onStop, using whichever row the adapter marks as selected.
		updateDonessIntoDB();
		super.onStop();
	}

	private void updateDonessIntoDB() {

		mBelviMexDBHelper = new BelviMexDBHelper(mActivity);
		ContentValues cv = new ContentValues();
		// The saved text comes from the column that was loaded, so it is in the unit currently
		// shown.
		cv.put("doneness", mArrayListSettingOptions.get(entryListAdapter.mSelectedPos).getEntree_name());
		mBelviMexDBHelper.getWritableDatabase().update("DefaultProbes", cv, "_id=?", new String[] { String.valueOf(path) });
		mBelviMexDBHelper.close();
	}

	private void getDonenessValuesFromDB() {

		mBelviMexDBHelper = new BelviMexDBHelper(mActivity);
		// The list and adapter are rebuilt on each load; mSelectedPos is set inside the loop
		// below.
		mArrayListSettingOptions = new ArrayList<ProbeEntryVO>();
		entryListAdapter = new EntryListAdapter(mActivity, mArrayListSettingOptions);

		Cursor cursor;
		if (BelvimexApplication.isCelcius) {
			cursor = mBelviMexDBHelper.getWritableDatabase().query("table_entree", new String[] { "doneness_celcius" }, "entree_name=?", new String[] { title }, null, null, null, null);

			if (cursor.moveToFirst()) {

				for (int i = 0; i < cursor.getCount(); i++) {
					ProbeEntryVO probeEntryVO = new ProbeEntryVO();
					// Example: stored "74°", rows "63°" and "74°", indexValue 0. At i=0 there is
					// no match, so mSelectedPos gets 0. At i=1 it matches, so mSelectedPos and
					// indexValue become 1. After a tap, every row sets mSelectedPos to the tapped
					// index.
					if (isClicked == false && cursor.getString(cursor.getColumnIndex("doneness_celcius")).equalsIgnoreCase(doneness)) {

						entryListAdapter.mSelectedPos = i;
						indexValue = entryListAdapter.mSelectedPos;

					} else {
						entryListAdapter.mSelectedPos = indexValue;
					}

					probeEntryVO.setEntree_name(cursor.getString(cursor.getColumnIndex("doneness_celcius")));

					mArrayListSettingOptions.add(probeEntryVO);

					cursor.moveToNext();
				}
			}
		} else {
			// Same matching as the Celsius branch, run on the Fahrenheit column.
			cursor = mBelviMexDBHelper.getWritableDatabase().query("table_entree", new String[] { "doneness" }, "entree_name=?", new String[] { title }, null, null, null, null);

			if (cursor.moveToFirst()) {

				for (int i = 0; i < cursor.getCount(); i++) {
					ProbeEntryVO probeEntryVO = new ProbeEntryVO();
					if (isClicked == false && cursor.getString(cursor.getColumnIndex("doneness")).equalsIgnoreCase(doneness)) {
						entryListAdapter.mSelectedPos = i;
						indexValue = entryListAdapter.mSelectedPos;
					} else {
						entryListAdapter.mSelectedPos = indexValue;
					}

					probeEntryVO.setEntree_name(cursor.getString(cursor.getColumnIndex("doneness")));
					mArrayListSettingOptions.add(probeEntryVO);

					cursor.moveToNext();
				}
			}
		}

		mListViewEntryList.setAdapter(entryListAdapter);
		cursor.close();
		mBelviMexDBHelper.close();
	}

	private void setClickListeners() {

		mListViewEntryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Updates both the adapter and indexValue; notifyDataSetChanged redraws the
				// highlight. The choice is written to the database only in onStop.
				entryListAdapter.mSelectedPos = position;

				isClicked = true;
				indexValue = position;

				entryListAdapter.notifyDataSetChanged();

			}
		});

		home_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showHome();

			}
		});

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
		// The host activity must implement SetOrientation, or this cast throws ClassCastException.
		setOrientation = ((SetOrientation) activity);
	}

	@Override
	public void onResume() {
		super.onResume();
		// On first display onResume follows onCreateView, so the list is loaded twice; indexValue
		// and isClicked carry the selection over.
		getDonenessValuesFromDB();

	}

}
