package com.belvimex.tabfragments;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import com.belvimex.common.Logger;
import com.belvimex.db.BelviMexDBHelper;
import com.belvimex.ui.R;
import com.belvimex.util.BelvimexApplication;
import com.belvimex.util.UnCaughtException;
import com.belvimex.vo.ProbeEntryVO;

import java.util.ArrayList;

/**
 * Lets the user pick the temperature pre-alert for a probe and stores the choice in the database.
 */
public class TempPreAlertFragment extends Fragment {
	
	//XXX Instantiates the variables 
	Activity mActivity; 
	
	ArrayList<ProbeEntryVO> mArrayListSettingOptions;
	BelviMexDBHelper mBelviMexDBHelper;
	TextView mTitle;
	ListView mListViewEntryList;
	EntryListAdapter entryListAdapter;
	RelativeLayout mTopbarLinearlayout;
	ImageView home_icon;
	String alert;
	View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		mView= inflater.inflate(R.layout.activity_doneness, container, false);
		
		//XXX Catch global error
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(mActivity));

		// The fragment must be created with arguments holding FROM_PATH and "temp_pre_alert".
		// Without arguments, getArguments() returns null and the view is never built.
		Bundle bundle = this.getArguments();
		// path is the _id of the DefaultProbes row that onStop updates with the chosen alert.
		path=bundle.getInt(BelvimexApplication.FROM_PATH);
		alert = bundle.getString("temp_pre_alert");
		Logger.v("alert---"+alert);
		initUI();
		// While isClicked is false, the list builder below selects the row whose text matches
		// alert.
		isClicked = false;
		getTempPreAlertValues();
		
		//XXX set listener for click on list item
		setClickListeners();
		
		return mView;
	}

	/**
	 * This method is used for initializing the UI components
	 */
	private void initUI() {

		//XXX fetching titlebar textview from layout using view object
		mTitle = (TextView) mView.findViewById(R.id.txtViewTopTitleBar);
		mTitle.setText(mActivity.getResources().getString(
				R.string.txt_setting_temp_pre_alert));
		// The title text gets a zero-alpha color so the title_bar_bg drawable set below shows
		// through it.
		mTitle.setBackgroundColor(Color.parseColor("#00000000"));
		//XXX changing the font color
		home_icon = (ImageView)mView.findViewById(R.id.home_icon);
		mTitle.setTextColor(mActivity.getResources().getColor(
				android.R.color.white));

		//XXX fetching listview from layout
		mListViewEntryList = (ListView) mView
				.findViewById(R.id.listViewEntryListOption);

		
		//XXX To fetch custom title bar linear layout
		mTopbarLinearlayout = (RelativeLayout) mView
				.findViewById(R.id.titlebar);

		//XXX set custom alpha image in title bar background
		mTopbarLinearlayout.setBackground(mActivity.getResources()
				.getDrawable(R.drawable.title_bar_bg));

	}
	public void showHome(){
		//XXX Clear the current probe selection
		BelvimexApplication.currentProbe = "";
		// The pop is posted to the view's handler, so it runs after this click callback returns.
		// The loop empties the whole back stack, not just one entry.
		mView.getHandler().post(new Runnable() 
		{
		    @Override
		    public void run()
		    {
		    	FragmentManager fm = getFragmentManager();
		    	while(fm.getBackStackEntryCount() > 0){
		    		fm.popBackStackImmediate();
		    	}
		    }
		});
		// This runs before the posted pops, because the Runnable is only queued at this point.
		setOrientation.isGraphSCreen();
	}
	SetOrientation setOrientation;
	@Override 
	public void onAttach(Activity activity) { 
		super.onAttach(activity); 
		mActivity =  activity;
		// The host activity must implement SetOrientation. Otherwise this cast throws when the
		// fragment attaches.
		setOrientation = (SetOrientation) activity;
	}
	
	@Override
	public void onStop() {
		// The selection is written every time the fragment stops, including when the user leaves
		// through the home icon.
		updateTempPreAlertIntoDB();
		super.onStop();
	}
	
int path;
	/**
	 * This method is update the selected temperature pre-alert from listview into database. 
	 * So next time we can set the selected list as highlighted in list.
	 */
	private void updateTempPreAlertIntoDB() {
		mBelviMexDBHelper = new BelviMexDBHelper(mActivity);
		ContentValues cv = new ContentValues();
		cv.put("temp_pre_alert", mArrayListSettingOptions.get(
				entryListAdapter.mSelectedPos).getEntree_name());
		// The update matches on _id only. cnt is 0 when no row has that id.
		int cnt = mBelviMexDBHelper.getWritableDatabase().update(
				"DefaultProbes", cv, "_id=?",
				new String[] { String.valueOf(path) });
		mBelviMexDBHelper.close();
		Logger.v("cnt---"+cnt);
	}

	int indexValue;
	/**
	 * This method is used for getting the list of temperature pre-alert values from the resource arrays. 
	 */
	private void getTempPreAlertValues() {
		mBelviMexDBHelper = new BelviMexDBHelper(mActivity);
		mArrayListSettingOptions = new ArrayList<ProbeEntryVO>();
		entryListAdapter = new EntryListAdapter(mActivity,
				mArrayListSettingOptions);
		String[] tempArray = null;
		// The Celsius and Fahrenheit arrays use the same loop. A stored alert in the other scale
		// matches no row.
		if (BelvimexApplication.isCelcius) {
			tempArray = getResources().getStringArray(R.array.tempArray_cel);
			for (int i = 0; i < tempArray.length; i++) {
				ProbeEntryVO probeEntryVO = new ProbeEntryVO();
				// After a match, later rows reset mSelectedPos to indexValue, so the match
				// survives. With five rows and a match at index 2, rows 0–1 set 0, row 2 sets 2,
				// rows 3–4 set 2, and the result is 2. With no match, the previous indexValue
				// stays, which is 0 on first use.
				if (!isClicked && tempArray[i].equalsIgnoreCase(alert)) {
					entryListAdapter.mSelectedPos = i;
					indexValue=entryListAdapter.mSelectedPos;
				}else
					entryListAdapter.mSelectedPos=indexValue;
				probeEntryVO.setEntree_name(tempArray[i]);
				mArrayListSettingOptions.add(probeEntryVO);
			}
		} else {
			tempArray = getResources().getStringArray(R.array.tempArray);
			for (int i = 0; i < tempArray.length; i++) {
				ProbeEntryVO probeEntryVO = new ProbeEntryVO();
				if (!isClicked && tempArray[i].equalsIgnoreCase(alert)) {
					entryListAdapter.mSelectedPos = i;
					indexValue=entryListAdapter.mSelectedPos;
				}else
					entryListAdapter.mSelectedPos=indexValue;
				probeEntryVO.setEntree_name(tempArray[i]);
				mArrayListSettingOptions.add(probeEntryVO);
			}
		}

		mListViewEntryList.setAdapter(entryListAdapter);
	}

	/**
	 * This method initialize the click listeners for the UI components.
	 */
	private void setClickListeners() {
		mListViewEntryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				entryListAdapter.mSelectedPos = position;
				// The list rebuilt on resume then keeps the clicked row instead of matching alert.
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
	
	boolean isClicked=false;
	@Override
	public void onResume() {
		super.onResume();
		getTempPreAlertValues();
	}
}
