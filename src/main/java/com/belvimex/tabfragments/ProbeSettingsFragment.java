/*
 * Builds a four-row settings list for one probe and opens an editor fragment for the row that is
 * tapped. After onAttach stores the activity, onCreateView inflates the layout, reads the
 * arguments, wires the views and attaches the click listener. onResume then reads the probe's row
 * from the DefaultProbes table into mArrayListSettingOptions, which the click listener reads
 * later. The shared BelvimexApplication.currentProbe value picks both the title bar colour and the
 * container the editor replaces. Each editor is added to the back stack, so going back resumes
 * this fragment and reloads the values from the database.
 */
package com.belvimex.tabfragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import com.belvimex.adapters.SettingOptionListAdapter;
import com.belvimex.common.Logger;
import com.belvimex.db.BelviMexDBHelper;
import com.belvimex.ui.R;
import com.belvimex.util.BelvimexApplication;
import com.belvimex.util.UnCaughtException;
import com.belvimex.vo.ProbeEntryVO;

import java.util.ArrayList;

/*
 * Shows the list of setting options (entree, doneness, temperature pre-alert, alert)
 * for the selected probe in the setting tab.
 */
public class ProbeSettingsFragment extends Fragment {
	/**
	 * Set in onAttach, which runs before onCreateView, and used for the exception handler, the
	 * database helper and the list adapter.
	 */
	Activity activity;
	View rootView;
	RelativeLayout title;
	ImageView home_icon;
	String TAG = "SettingOptionList";
	ListView listView;
	/**
	 * Both are filled from the same FROM_PATH argument: path falls back to "" when the key is
	 * missing, while fromPath stays null.
	 */
	String fromPath, path;
	/**
	 * Value bound to the "_id=?" selection when the probe's row is queried.
	 */
	String probe_id;
	EntryListAdapter entryListAdapter;
	SettingOptionListAdapter mSettingOptionListAdapter;
	BelviMexDBHelper mBelviMexDBHelper;
	/**
	 * Rebuilt on every resume. When a row is found it holds four entries in the order entree,
	 * doneness, pre-alert, alert; each entry carries the same row's _id, doneness and pre-alert
	 * values.
	 */
	ArrayList<ProbeEntryVO> mArrayListSettingOptions;
	TextView mTxtViewTopTitleBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.fragment_setting_listoption,
				container, false);
		// Replaces the process-wide default handler each time the view is created, passing the
		// activity stored by onAttach.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(
				activity));
		// The arguments are used without a null check, so the caller must always set a Bundle
		// before the fragment is shown.
		Bundle bundle = this.getArguments();
		path=bundle.getString(BelvimexApplication.FROM_PATH, "");
		// initUI has to run before setClickEvents, because the listener is attached to the
		// listView that initUI looks up.
		initUI();
		setClickEvents();

		fromPath = bundle.getString(BelvimexApplication.FROM_PATH);
		probe_id = bundle.getString(BelvimexApplication.GENERIC_PROBE_ID);
		Logger.v("probeID======" + probe_id);
		Logger.v("fromPath======" + fromPath + "path----->" + path);
		// "probe1", compared without regard to case, gets one colour; any other value of
		// currentProbe gets the other colour.
		if (BelvimexApplication.currentProbe.equalsIgnoreCase("probe1"))
			title.setBackgroundColor(Color.parseColor("#57a93d"));
		else
			title.setBackgroundColor(Color.parseColor("#ff5001"));
		return rootView;
	}

	/*
	 * Opens the editing fragment for the selected setting option
	 * in the container of the current probe.
	 */
	void setClickEvents() {
		// The position follows the list order built in getSettingValuesFromDB: 0 entree, 1
		// doneness, 2 pre-alert, 3 alert. A position above 3 matches no case, so nothing is
		// committed.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction ft = fragmentManager.beginTransaction();
				switch (position) {

				case 0:
					Bundle bundle = new Bundle();
					// The same FROM_PATH key that reaches this fragment as a string is reused here
					// to pass the probe row's int _id to the editor.
					bundle.putInt(BelvimexApplication.FROM_PATH,mArrayListSettingOptions.get(position).get_id());
					bundle.putString("entree_name",mArrayListSettingOptions.get(position).getEntree_name());
					Fragment fragment = new SettingEntreeFragment();
					fragment.setArguments(bundle);
					// Landscape and portrait take the same steps, so only currentProbe picks the
					// container. For any other orientation value no replace is queued before the
					// commit.
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						if (BelvimexApplication.currentProbe.equalsIgnoreCase("probe2")) {
							// The custom animations must be set before replace, because they apply
							// only to operations added after them.
							ft.setCustomAnimations(R.anim.slide_in_right,R.anim.slide_out_left,R.anim.slide_in_left,R.anim.slide_out_right);
							ft.replace(R.id.layout_probe2, fragment,"SettingEntreeFragment");
						} else {
							ft.setCustomAnimations(R.anim.slide_in_right,R.anim.slide_out_left,R.anim.slide_in_left,R.anim.slide_out_right);
							ft.replace(R.id.layout_probe1, fragment,"SettingEntreeFragment");
						}	
					} 
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						if (BelvimexApplication.currentProbe.equalsIgnoreCase("probe2")){
							ft.setCustomAnimations(R.anim.slide_in_right,R.anim.slide_out_left,R.anim.slide_in_left,R.anim.slide_out_right);
							ft.replace(R.id.layout_probe2, fragment,"SettingEntreeFragment");
						}
						else {
							ft.setCustomAnimations(R.anim.slide_in_right,R.anim.slide_out_left,R.anim.slide_in_left,R.anim.slide_out_right);
							ft.replace(R.id.layout_probe1, fragment,"SettingEntreeFragment");
						}
					}
					// Going back pops this transaction, which resumes the list and triggers a
					// fresh read from the database.
					ft.addToBackStack("back");
					ft.commit();
					break;	
				case 1:
					Bundle bundle1 = new Bundle();
					// Index 0 is used here instead of position. Each entry holds the full row, so
					// entry 0 supplies the same _id and values as the tapped row.
					bundle1.putInt(BelvimexApplication.FROM_PATH,	mArrayListSettingOptions.get(0).get_id());
					bundle1.putString("entree_name",mArrayListSettingOptions.get(0).getEntree_name());
					bundle1.putString("doneness",mArrayListSettingOptions.get(0).getDoneness());
					Fragment fragment1 = new DonenessFragment();
					fragment1.setArguments(bundle1);
					if (BelvimexApplication.currentProbe.equalsIgnoreCase("probe2"))
					{
						ft.setCustomAnimations(R.anim.slide_in_right,R.anim.slide_out_left,R.anim.slide_in_left,R.anim.slide_out_right);
						ft.replace(R.id.layout_probe2, fragment1, "DonenessFragment");
					}
					else 
					{
						ft.setCustomAnimations(R.anim.slide_in_right,R.anim.slide_out_left,R.anim.slide_in_left,R.anim.slide_out_right);
						ft.replace(R.id.layout_probe1, fragment1, "DonenessFragment");
					}
					ft.addToBackStack("back");
					ft.commit();
					break;
				case 2:
					Bundle bundle2 = new Bundle();
					bundle2.putInt(BelvimexApplication.FROM_PATH,mArrayListSettingOptions.get(0).get_id());
					bundle2.putString("temp_pre_alert",mArrayListSettingOptions.get(0).getTemp_pre_alert());
					Fragment fragment2 = new TempPreAlertFragment();
					fragment2.setArguments(bundle2);
					if (BelvimexApplication.currentProbe.equalsIgnoreCase("probe2"))
					{
						ft.setCustomAnimations(R.anim.slide_in_right,R.anim.slide_out_left,R.anim.slide_in_left,R.anim.slide_out_right);
						ft.replace(R.id.layout_probe2, fragment2, "TempPreAlertFragment");
					}
					else 
					{
						ft.setCustomAnimations(R.anim.slide_in_right,R.anim.slide_out_left,R.anim.slide_in_left,R.anim.slide_out_right);
						ft.replace(R.id.layout_probe1, fragment2, "TempPreAlertFragment");
					}
					ft.addToBackStack("back");
					ft.commit();
					break;
				case 3:
					Bundle bundle3 = new Bundle();
					bundle3.putInt(BelvimexApplication.FROM_PATH,mArrayListSettingOptions.get(0).get_id());
					bundle3.putString("alert",mArrayListSettingOptions.get(0).getAlert());
					Fragment fragment3 = new AlertFragment();
					fragment3.setArguments(bundle3);
					if (BelvimexApplication.currentProbe.equalsIgnoreCase("probe2"))
					{
						ft.setCustomAnimations(R.anim.slide_in_right,R.anim.slide_out_left,R.anim.slide_in_left,R.anim.slide_out_right);
						ft.replace(R.id.layout_probe2, fragment3, "AlertFragment");
					} 
					else 
					{
						ft.setCustomAnimations(R.anim.slide_in_right,R.anim.slide_out_left,R.anim.slide_in_left,R.anim.slide_out_right);
						ft.replace(R.id.layout_probe1, fragment3, "AlertFragment");
					}
					ft.addToBackStack("back");
					ft.commit();
				
					break;
				}
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume makes values saved by the editor fragments appear when the
		// user returns.
		getSettingValuesFromDB();
	}
	/*
	 * Reads the stored settings of the probe from the database
	 * and fills the list with one row per setting option.
	 */
    private void getSettingValuesFromDB()
    {
    	// A new helper is created on each call and closed at the end of this method.
    	mBelviMexDBHelper = new BelviMexDBHelper(activity);
		mArrayListSettingOptions = new ArrayList<ProbeEntryVO>();
		SQLiteDatabase db = mBelviMexDBHelper.getWritableDatabase();
		String where = "_id=?";
		String[] whereArgs = {probe_id};
		// Selects all columns of DefaultProbes whose _id equals probe_id. Only the first matching
		// row is read.
		Cursor cursor = db.query("DefaultProbes", null,where, whereArgs, null, null, null, null);
		// When no row matches, the list stays empty, and the get(0) log call below throws
		// IndexOutOfBoundsException.
		if (cursor.moveToFirst()) {
			// Builds one entry per option. The entree_name field holds the value the row displays:
			// for example, i == 2 stores the temp_pre_alert column in it.
			for(int i=0;i<4;i++)
			{
				ProbeEntryVO pvo=new ProbeEntryVO();
			     switch (i) {
				case 0:
				       pvo.setEntryID(BelvimexApplication.SETTING_OPTION_ENTREE);
				       pvo.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
					   pvo.setEntree_name(cursor.getString(cursor.getColumnIndex("entree_name"))); 
					   Logger.v("entry name from db==>"+ cursor.getString(cursor.
							    getColumnIndex("entree_name")));
					   pvo.setDoneness(cursor.getString(cursor.getColumnIndex("doneness")));
					   pvo.setTemp_pre_alert(cursor.getString(cursor.getColumnIndex("temp_pre_alert")));
					   // Stored alerts of voice, gong, cowbell or beep, in any case, collapse to
					   // "sound"; for example, "Gong" becomes "sound". Any other value is copied
					   // unchanged. A NULL alert column returns null from getString and makes this
					   // call throw.
					   if((cursor.getString(cursor.getColumnIndex("alert")).equalsIgnoreCase("voice")) || 
								(cursor.getString(cursor.getColumnIndex("alert")).equalsIgnoreCase("gong")) ||
								(cursor.getString(cursor.getColumnIndex("alert")).equalsIgnoreCase("cowbell")) ||
								(cursor.getString(cursor.getColumnIndex("alert")).equalsIgnoreCase("beep")))
						{
							pvo.setAlert("sound");
						}
						else{
							pvo.setAlert(cursor.getString(cursor.getColumnIndex("alert")));
						}
					   break;
				case 1:
					   pvo.setEntryID(BelvimexApplication.SETTING_OPTION_DONENESS);
					   pvo.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
					   // The doneness column goes into entree_name, so this row displays the
					   // doneness value.
					   pvo.setEntree_name(cursor.getString(cursor.getColumnIndex("doneness")));
					   Logger.v("entry donnes from db==>"+ cursor.getString(cursor.
							    getColumnIndex("doneness")));
					   pvo.setDoneness(cursor.getString(cursor.getColumnIndex("doneness")));
					   pvo.setTemp_pre_alert(cursor.getString(cursor.getColumnIndex("temp_pre_alert")));
					   if((cursor.getString(cursor.getColumnIndex("alert")).equalsIgnoreCase("voice")) || 
								(cursor.getString(cursor.getColumnIndex("alert")).equalsIgnoreCase("gong")) ||
								(cursor.getString(cursor.getColumnIndex("alert")).equalsIgnoreCase("cowbell")) ||
								(cursor.getString(cursor.getColumnIndex("alert")).equalsIgnoreCase("beep")))
						{
							pvo.setAlert("sound");
						}
						else{
							pvo.setAlert(cursor.getString(cursor.getColumnIndex("alert")));
						}
					 break;
				case 2:
					 pvo.setEntryID(BelvimexApplication.SETTING_OPTION_TEMP_PRE_ALERT);
					 pvo.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
					 pvo.setEntree_name(cursor.getString(cursor.getColumnIndex("temp_pre_alert")));
					 pvo.setDoneness(cursor.getString(cursor.getColumnIndex("doneness")));
					 pvo.setTemp_pre_alert(cursor.getString(cursor.getColumnIndex("temp_pre_alert")));
					 if((cursor.getString(cursor.getColumnIndex("alert")).equalsIgnoreCase("voice")) || 
								(cursor.getString(cursor.getColumnIndex("alert")).equalsIgnoreCase("gong")) ||
								(cursor.getString(cursor.getColumnIndex("alert")).equalsIgnoreCase("cowbell")) ||
								(cursor.getString(cursor.getColumnIndex("alert")).equalsIgnoreCase("beep")))
						{
							pvo.setAlert("sound");
						}
						else{
							pvo.setAlert(cursor.getString(cursor.getColumnIndex("alert")));
						}
					 break;
				case 3:
					 pvo.setEntryID(BelvimexApplication.SETTING_OPTION_ALERT);
					 pvo.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
					 // The alert row shows the raw stored alert name, while its alert field gets
					 // the collapsed value below.
					 pvo.setEntree_name(cursor.getString(cursor.getColumnIndex("alert")));
					 pvo.setDoneness(cursor.getString(cursor.getColumnIndex("doneness")));
					 pvo.setTemp_pre_alert(cursor.getString(cursor.getColumnIndex("temp_pre_alert")));
					 if((cursor.getString(cursor.getColumnIndex("alert")).equalsIgnoreCase("voice")) || 
								(cursor.getString(cursor.getColumnIndex("alert")).equalsIgnoreCase("gong")) ||
								(cursor.getString(cursor.getColumnIndex("alert")).equalsIgnoreCase("cowbell")) ||
								(cursor.getString(cursor.getColumnIndex("alert")).equalsIgnoreCase("beep")))
						{
							// This row stores upper-case "SOUND", while rows 0 to 2 store
							// lower-case "sound".
							pvo.setAlert("SOUND");
							Logger.v("soundddd1---"+ cursor.getString(cursor.getColumnIndex("alert")));
						}
						else{
							pvo.setAlert(cursor.getString(cursor.getColumnIndex("alert")));
							Logger.v("soundddd2---"+ cursor.getString(cursor.getColumnIndex("alert")));
						}
					 break;
				}
			     mArrayListSettingOptions.add(pvo); 
			}
		}
		Log.v(TAG,"RECORD_COUNT---->"+mArrayListSettingOptions.size());
		// Depends on at least one entry being present, which holds only when the query found a
		// row.
		Log.v(TAG,"RECORD_COUNT---->"+mArrayListSettingOptions.get(0).getEntree_name());
		Log.v(TAG,"RECORD_doness---->"+mArrayListSettingOptions.get(0).getDoneness());
		// A new adapter is built on each resume, so the list always shows the freshly read
		// entries.
		mSettingOptionListAdapter = new SettingOptionListAdapter(activity,mArrayListSettingOptions);
		listView.setAdapter(mSettingOptionListAdapter);
		// The cursor is closed only after every value has been copied into the entries; closing
		// the helper then closes the database it opened.
		cursor.close();
		mBelviMexDBHelper.close();
    }
	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		// Kept for use in onCreateView and onResume, which both run after this method.
		this.activity = activity;

	}

	/*
	 * Initializes the top title bar and the list view, hides the home icon
	 * and stores the probe number taken from the title.
	 */
	private void initUI() {
		// get ListView object from xml
		listView = (ListView) rootView.findViewById(R.id.listViewSettingListOption);
		title = (RelativeLayout) rootView.findViewById(R.id.top_title_bar);
		home_icon = (ImageView) rootView.findViewById(R.id.home_icon);
		// INVISIBLE hides the icon but keeps its space in the title bar layout.
		home_icon.setVisibility(View.INVISIBLE);
		mTxtViewTopTitleBar=(TextView)rootView.findViewById(R.id.txtViewTopTitleBar);
		try {
			// A null or empty FROM_PATH leaves the title text and ProbeNumber as they were.
			if(getArguments().getString(BelvimexApplication.FROM_PATH)!=null && !getArguments().getString(BelvimexApplication.FROM_PATH).equals(""))
			{
			mTxtViewTopTitleBar.setText(getArguments().getString(BelvimexApplication.FROM_PATH));
			// Sets the shared ProbeNumber to "1" or "2" when the title matches the matching
			// probe-setting string resource, compared without regard to case. Any other title
			// leaves ProbeNumber as it was.
			if (getArguments().getString(BelvimexApplication.FROM_PATH).equalsIgnoreCase(getResources().getString(R.string.txt_probe1_setting)))
				BelvimexApplication.ProbeNumber="1";
			else if (getArguments().getString(BelvimexApplication.FROM_PATH).equalsIgnoreCase(getResources().getString(R.string.txt_probe2_setting)))
				BelvimexApplication.ProbeNumber="2";
			}

		} catch (Exception e) {
			// Exceptions are printed and swallowed, so the views already found stay assigned and
			// onCreateView carries on.
			e.printStackTrace();
		}
	}
}
