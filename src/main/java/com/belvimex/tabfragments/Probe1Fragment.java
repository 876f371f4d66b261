package com.belvimex.tabfragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belvimex.bluetooth.BluetoothLeService;
import com.belvimex.callbacks.SetOrientation;
import com.belvimex.common.Logger;
import com.belvimex.customview.MyriadProBold;
import com.belvimex.customview.MyriadProRegular;
import com.belvimex.db.BelviMexDBHelper;
import com.belvimex.tabactivities.GraphArrayDatas;
import com.belvimex.tabactivities.ShowAlertDialog;
import com.belvimex.ui.R;
import com.belvimex.ui.SettingOptionList;
import com.belvimex.util.BelvimexApplication;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Probe 1's pane, the twin of Probe2Fragment: it reads temp[0], DefaultProbes row 1, the probe 1
 * graph lists and the "MY_CURR_TEMP" keys without the "2" suffix, and draws in probe 1's green.
 */
public class Probe1Fragment extends Fragment {
	ImageView probe1Btn;
	MyriadProRegular mTxtViewProbe1,
			txtView_currtemp1, txtView_targettemp1;
	Activity mActivity;
	View mView;
	boolean isDisconnected1;
	MyriadProBold mTxtViewvalue_currtemp1,
			txtViewdeg1, txtViewdeg2,
			txtViewvalue_targettemp1;
	Boolean isAddedProbe1 = true;
	LinearLayout mlayoutViewblankProbe1, mlayoutViewdataProbe1;
	RelativeLayout layout_graph1;
	String targetProbe1 = "";
	boolean overAlert = false, doneAlert = false, preAlert = false;
	String preAlertTemp = "", tempProbe1PreAlert = "", alertType = "", alertSoundType = "",
			currentProbe1Dish = "", tempcurrentProbe1Dish = "";
	public static Probe1Fragment probe1Fragment;
	private LineChart mChart1;
	String degreeType = "Fahrenheit";
	Float currtemp;
	SetOrientation setOrientation;
	boolean bindService1 = false;
	int lastValueF = 0, lastValueC = 0;
	float currentTempProbe1;
	int callcount1 = 0;
	int currentSale;

	// Colours: probe 1's line, and the over colour shared with probe 2.
	private static final String COLOUR_PROBE1 = "#57a93d", COLOUR_OVER = "#a11626";
	// Minutes on the x-axis while readings are added, by the hour the samples reach (as in
	// Probe2Fragment's receiver). From 479 minutes on, no point is added.
	private static final int[] AXIS_MINUTES = { 61, 121, 181, 242, 303, 363, 423, 483 };
	// Pre-alert margins per unit: { margin, option text, voice clip, alert text }.
	private static final int[][] PRE_ALERTS_F = {
			{ 5, R.string.txt_5deg_bef, R.raw.probe1_5degrees, R.string.txt_probe1_within_5 },
			{ 10, R.string.txt_10deg_bef, R.raw.probe1_10degrees, R.string.txt_probe1_within_10 },
			{ 15, R.string.txt_15deg_bef, R.raw.probe1_15degrees, R.string.txt_probe1_within_15 },
			{ 20, R.string.txt_20deg_bef, R.raw.probe1_20degrees, R.string.txt_probe1_within_20 } };
	private static final int[][] PRE_ALERTS_C = {
			{ 6, R.string.txt_6deg_bef, R.raw.probe1_6degrees, R.string.txt_probe1_within_6 },
			{ 9, R.string.txt_9deg_bef, R.raw.probe1_9degrees, R.string.txt_probe1_within_9 },
			{ 11, R.string.txt_11deg_bef, R.raw.probe1_11degrees, R.string.txt_probe1_within_11 },
			{ 16, R.string.txt_16deg_bef, R.raw.probe1_16degrees, R.string.txt_probe1_within_16 } };
	// Known doneness texts and their targets per unit. Any other text is the target itself with
	// the degree sign removed.
	private static final int[][] TARGETS_F = { { R.string.rare_120, 120 },
			{ R.string.medium_range_130, 130 }, { R.string.medium_140, 140 },
			{ R.string.medium_well_150_usda, 150 }, { R.string.well_160_usda, 160 },
			{ R.string.medium_145, 145 }, { R.string.medium_well_150, 150 },
			{ R.string.well_145_usda, 145 }, { R.string.well_165_usda, 165 } };
	private static final int[][] TARGETS_C = { { R.string.rare_49, 49 },
			{ R.string.medium_range_54, 54 }, { R.string.medium_60, 60 },
			{ R.string.medium_63, 63 }, { R.string.medium_well_66_usda, 66 },
			{ R.string.well_71_usda, 71 }, { R.string.well_74_usda, 74 },
			{ R.string.well_63_usda, 63 } };

	// Get Instance
	public static Probe1Fragment getProbe1Instance() {
		// Created on first call and then reused, as Probe2Fragment.getProbe2Instance.
		if (probe1Fragment == null) {
			probe1Fragment = new Probe1Fragment();
		}
		return probe1Fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_probe1, container, false);
		init();
		setRetainInstance(true);
		// The alert flags and the probe counter are read back from "MY_CURR_TEMP", so a
		// recreated view neither repeats alerts already given nor restarts the add/replace cycle.
		SharedPreferences prefss = prefs();
		isAddedProbe1 = prefss.getBoolean("isAddedProbe1", true);
		tempProbe1PreAlert = prefss.getString("tempProbe1PreAlert", tempProbe1PreAlert);
		preAlert = prefss.getBoolean("preAlert", false);
		overAlert = prefss.getBoolean("overAlert", false);
		doneAlert = prefss.getBoolean("doneAlert", false);
		callcount1 = prefss.getInt("countProbe1", 0);
		currtemp = prefss.getFloat("currtemp", 0);
		if (currtemp != 0) {
			setConnectState(currtemp);
		}

		setProbesData();
		// Binding Service
		Intent gattServiceIntent = new Intent(mActivity, BluetoothLeService.class);
		bindService1 = mActivity.bindService(gattServiceIntent,
				mServiceConnection, Context.BIND_AUTO_CREATE);
		if (!bindService1) {
			mActivity.bindService(gattServiceIntent, mServiceConnection,
					Context.BIND_AUTO_CREATE);
		}

		// If user change Heat and preAlert Temperature
		if (!tempProbe1PreAlert.equalsIgnoreCase(preAlertTemp) && !doneAlert) {
			preAlert = false;
			tempProbe1PreAlert = preAlertTemp;
			prefss.edit().putBoolean("preAlert", false)
					.putString("tempProbe1PreAlert", tempProbe1PreAlert).commit();
		}
		setGraphProbe1();
		/* SET DATA FOR PROBE 1 GRAPH */
		setChart1("0");
		// Starting colour of the current value: the over colour from the unit's over margin.
		if (currentTempProbe1 != 0) {
			int curTemp = BelvimexApplication.isCelcius ? Math.round(currentTempProbe1)
					: Math.round((currentTempProbe1 * 9 / 5) + 32);
			setTempColour(Integer.parseInt(targetProbe1) + (BelvimexApplication.isCelcius ? 6 : 5) <= curTemp);
			setConnectState(currentTempProbe1);
		}
		View.OnClickListener probe1Click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				probe1layoutClick();
			}
		};
		probe1Btn.setOnClickListener(probe1Click);
		layout_graph1.setOnClickListener(probe1Click);
		onResumeCode();

		// When readings from before already exist in the shared lists, the chart is rebuilt from
		// them. Otherwise it starts from one zero point on a 61-minute axis.
		if (!GraphArrayDatas.getInstance().probe1dataCelcius.isEmpty()) {
			setChart(unitList());
		} else {
			setData_Probe1(61, 250, 0);
		}
		return mView;
	}

	// Set Graph Called on Resume: the smallest axis, in 60-minute steps, that leaves room past
	// the stored samples. At 479 or more minutes the chart keeps the data it already had.
	void setChart(ArrayList<Float> currTemp) {
		int size = currTemp.size() / 10;
		if (size < 479) {
			resumeData_Probe1(60 * ((size + 1) / 60) + 61, currTemp);
		}
	}

	/**
	 * Receives the service's broadcasts: probe 1's reading is temp[0]. As in Probe2Fragment,
	 * readings alternate between appending two graph points and replacing the last one.
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
				BelvimexApplication.isDeviceConnected = true;
				Log.v("Graph Activity", "Connected");
			} else if ("com.example.bluetooth.le.action_read_realtime_temp_data".equals(action)) {
				float[] temp = intent.getFloatArrayExtra("get_temp_data");
				int battery = intent.getIntExtra("get_battery_data", 0);
				Logger.v("temp[0]" + temp[0] + " temp[1]" + temp[1]);
				// Get Battery Status
				if (battery == 1) {
					BelvimexApplication.batteryStatus = 0;
				}
				if (battery == 0) {
					BelvimexApplication.batteryStatus = 1;
				}
				// "-2540.0" is the code of an unplugged probe.
				if (String.valueOf(temp[0]).equalsIgnoreCase("-2540.0")) {
					setDisConnectState();
				} else if (isAddedProbe1) {
					currentTempProbe1 = temp[0];
					SharedPreferences.Editor editor = prefs().edit();
					editor.putFloat("currtemp", currentTempProbe1);
					editor.putInt("countProbe1", callcount1);
					callcount1++;
					if (callcount1 == 2) {
						editor.putBoolean("isAddedProbe1", false);
						isAddedProbe1 = false;
					}
					editor.commit();
					int size = GraphArrayDatas.getInstance().probe1dataFahrenheit.size() / 10;
					if (size < 479) {
						setData_Probe1(AXIS_MINUTES[(size + 1) / 60], 250, temp[0]);
					}
					setConnectState(temp[0]);
					getAlerts(temp[0]);
				} else {
					currentTempProbe1 = temp[0];
					prefs().edit().putBoolean("isAddedProbe1", true).putInt("countProbe1", 0)
							.putFloat("currtemp", currentTempProbe1).commit();
					isAddedProbe1 = true;
					callcount1 = 0;
					// The last point is rewritten only when the rounded value differs from the one
					// shown, and never over the zero placeholder.
					ArrayList<Float> list = unitList();
					float setTemp = BelvimexApplication.isCelcius ? temp[0] : (temp[0] * 9) / 5 + 32;
					int shown = BelvimexApplication.isCelcius ? lastValueC : lastValueF;
					int rounded = BelvimexApplication.isCelcius ? Math.round(temp[0]) : roundF(setTemp);
					if (shown != rounded && list.get(list.size() - 1) != 0) {
						list.set(list.size() - 1, setTemp);
						setConnectState(temp[0]);
						getAlerts(temp[0]);
						addYaxisProbe1();
					}
				}
			} else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
				Log.v("Graph Activity", "Disconnected");
				BelvimexApplication.mBluetoothLeService = null;
				BelvimexApplication.isDeviceConnected = false;
				showData(false);
				clearGraph();
				setData_Probe1(61, 250, 0);
				isDisconnected1 = true;
				prefs().edit().putBoolean("isDisconnected", true).commit();
			}
		}
	};

	/*
	 * Actions the GATT update receiver listens for
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
		intentFilter.addAction("com.example.bluetooth.le.action_read_realtime_temp_data");
		return intentFilter;
	}

	// The service that mGattUpdateReceiver is registered on, so that onDetach can unregister it.
	BluetoothLeService gattService;

	private final ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder service) {
			try {
				if (BelvimexApplication.mDevice != null) {
					BelvimexApplication.mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
					if (!BelvimexApplication.mBluetoothLeService.initialize()) {
						mActivity.finish();
					}
					Logger.v("connecting to ble from probe1 fragment");
					BelvimexApplication.mBluetoothLeService.registerReceiver(
							mGattUpdateReceiver, makeGattUpdateIntentFilter());
					gattService = BelvimexApplication.mBluetoothLeService;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			if (BelvimexApplication.mBluetoothLeService != null) {
				BelvimexApplication.mBluetoothLeService.unregisterReceiver(mGattUpdateReceiver);
			}
			BelvimexApplication.mBluetoothLeService = null;
		}
	};

	private SharedPreferences prefs() {
		return mActivity.getSharedPreferences("MY_CURR_TEMP", Context.MODE_PRIVATE);
	}

	// The shared graph list of the unit shown.
	private ArrayList<Float> unitList() {
		return BelvimexApplication.isCelcius ? GraphArrayDatas.getInstance().probe1dataCelcius
				: GraphArrayDatas.getInstance().probe1dataFahrenheit;
	}

	private void clearGraph() {
		GraphArrayDatas.getInstance().probe1dataCelcius.clear();
		GraphArrayDatas.getInstance().probe1dataFahrenheit.clear();
	}

	// A Fahrenheit value rounded from its two-decimal text, as the receiver compares it.
	private static int roundF(float setTemp) {
		return Math.round(Float.parseFloat(String.format(Locale.US, "%.2f", setTemp)));
	}

	// The reading's views and the blank state are shown the other way round.
	private void showData(boolean show) {
		int visibility = show ? View.VISIBLE : View.GONE;
		mTxtViewvalue_currtemp1.setVisibility(visibility);
		txtView_currtemp1.setVisibility(visibility);
		txtViewdeg1.setVisibility(visibility);
		txtView_targettemp1.setVisibility(visibility);
		txtViewvalue_targettemp1.setVisibility(visibility);
		txtViewdeg2.setVisibility(visibility);
		mlayoutViewdataProbe1.setVisibility(visibility);
		mlayoutViewblankProbe1.setVisibility(show ? View.GONE : View.VISIBLE);
	}

	private void setTempColour(boolean over) {
		int colour = over ? Color.parseColor(COLOUR_OVER) : Color.BLACK;
		mTxtViewvalue_currtemp1.setTextColor(colour);
		txtViewdeg1.setTextColor(colour);
	}

	/**
	 * Show the connected state with the given temperature
	 * 
	 * @param temp
	 *            Temperature
	 */
	public void setConnectState(float temp) {
		isDisconnected1 = false;
		prefs().edit().putBoolean("isDisconnected", false).commit();
		showData(true);
		if (BelvimexApplication.isCelcius) {
			lastValueC = Math.round(temp);
			// Above 121°C the value shows "HIGH" and the unit label is blanked.
			if (temp > BelvimexApplication.Celcius) {
				txtViewdeg1.setText("");
				mTxtViewvalue_currtemp1.setText("HIGH");
			} else {
				txtViewdeg1.setText(mActivity.getString(R.string.txt_degreeC));
				// With only the seed point stored, the live reading is shown. Otherwise the last
				// stored graph value is shown, so the text matches the chart.
				ArrayList<Float> list = GraphArrayDatas.getInstance().probe1dataCelcius;
				mTxtViewvalue_currtemp1.setText("" + Math.round(list.size() == 1 ? temp : list.get(list.size() - 1)));
				currentTempProbe1 = temp;
			}
		} else {
			float setTemp = (temp * 9) / 5 + 32;
			lastValueF = roundF(setTemp);
			// Above 250°F the value shows "HIGH".
			if (setTemp > BelvimexApplication.Fahrenheit) {
				txtViewdeg1.setText("");
				mTxtViewvalue_currtemp1.setText("HIGH");
			} else {
				txtViewdeg1.setText(mActivity.getString(R.string.txt_degreef));
				mTxtViewvalue_currtemp1.setText("" + lastValueF);
				currentTempProbe1 = temp;
			}
		}
		// "UpdateTimer" is broadcast when the reading, rounded in the active unit, equals the target.
		if (targetProbe1.equalsIgnoreCase("" + (BelvimexApplication.isCelcius ? lastValueC : lastValueF))) {
			mActivity.sendBroadcast(new Intent().setAction("UpdateTimer"));
		}
	}

	/**
	 * Set Disconnect State when device is disconnected
	 */
	public void setDisConnectState() {
		isDisconnected1 = true;
		prefs().edit().putBoolean("isDisconnected", true).commit();
		currentTempProbe1 = 0.0f;
		showData(false);
		clearGraph();
		mChart1.invalidate();
		// One zero point is seeded again, so the lists are never left empty.
		setData_Probe1(61, 250, 0);
	}

	private void init() {
		probe1Btn = (ImageView) mView.findViewById(R.id.imgView_probe1btn);
		layout_graph1 = (RelativeLayout) mView.findViewById(R.id.layout_graph1);
		mTxtViewProbe1 = (MyriadProRegular) mView.findViewById(R.id.txtView_probe1);
		txtViewvalue_targettemp1 = (MyriadProBold) mView.findViewById(R.id.txtViewvalue_targettemp1);
		txtViewdeg2 = (MyriadProBold) mView.findViewById(R.id.txtViewdeg2);
		mlayoutViewdataProbe1 = (LinearLayout) mView.findViewById(R.id.layout_ViewdataProbe1);
		mlayoutViewblankProbe1 = (LinearLayout) mView.findViewById(R.id.layout_ViewblankProbe1);
		mTxtViewvalue_currtemp1 = (MyriadProBold) mView.findViewById(R.id.txtViewvalue_currtemp1);
		txtView_currtemp1 = (MyriadProRegular) mView.findViewById(R.id.txtView_currtemp1);
		txtView_targettemp1 = (MyriadProRegular) mView.findViewById(R.id.txtView_targettemp1);
		txtViewdeg1 = (MyriadProBold) mView.findViewById(R.id.txtViewdeg1);
		mChart1 = (LineChart) mView.findViewById(R.id.chart1);
		// get Actual degree type
		SharedPreferences sh_Pref = mActivity.getSharedPreferences("My_Unit", Context.MODE_PRIVATE);
		BelvimexApplication.isCelcius = sh_Pref.getBoolean("unit", false);
	}

	/**
	 * Start SettingFragment when click on layout
	 */
	void probe1layoutClick() {
		String Title = "Probe1 Alert";
		// Refused while probe 2's settings are open. Otherwise probe 1 becomes current and its
		// settings replace the probe 1 pane, with the stored probe id defaulting to 1.
		if (BelvimexApplication.currentProbe.equalsIgnoreCase("probe2")) {
			ShowAlertDialog.getInstance().showPopup(mActivity, Title,
					(mActivity.getString(R.string.msg_probe1)));
		} else {
			BelvimexApplication.currentProbe = "probe1";
			final Fragment fragment = new ProbeSettingsFragment();
			SharedPreferences sharedPreferences = mActivity.getSharedPreferences(BelvimexApplication.DEFAULT_PROBES, Context.MODE_PRIVATE);
			// A phone has no pane for the settings: its settings list opens instead.
			if (!BelvimexApplication.isTablet(mActivity)) {
				startActivity(new Intent(mActivity, SettingOptionList.class).putExtra(BelvimexApplication.FROM_PATH, getString(R.string.txt_probe1_setting))
						.putExtra(BelvimexApplication.GENERIC_PROBE_ID, sharedPreferences.getInt(BelvimexApplication.PROBE1_ID, 1)));
				return;
			}
			Bundle args = new Bundle();
			args.putString(BelvimexApplication.FROM_PATH, mActivity.getString(R.string.txt_probe1_setting));
			args.putString(BelvimexApplication.GENERIC_PROBE_ID, "" + sharedPreferences.getInt(BelvimexApplication.PROBE1_ID, 1));
			fragment.setArguments(args);
			final FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.replace(R.id.layout_probe1, fragment, "SettingFragment");
			ft.addToBackStack("settingFragment").commit();
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				setOrientation.isPortraitProbe1();
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
		setOrientation = (SetOrientation) activity;
		isDisconnected1 = prefs().getBoolean("isDisconnected", true);
		Logger.v("isDisconnected1---" + isDisconnected1);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Intent gattServiceIntent = new Intent(mActivity, BluetoothLeService.class);
		// The bind result decides whether unbindService is called.
		bindService1 = mActivity.bindService(gattServiceIntent,
				mServiceConnection, Context.BIND_AUTO_CREATE);
		Logger.v("bindService1 detach---" + bindService1);
		if (bindService1) {
			mActivity.unbindService(mServiceConnection);
			BelvimexApplication.mBluetoothLeService = null;
		}
		// Unbinding leaves the GATT receiver registered on the service, so it is unregistered
		// there as well (onServiceDisconnected may already have done so).
		try {
			if (gattService != null) {
				gattService.unregisterReceiver(mGattUpdateReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		gattService = null;
	}

	public void onResumeCode() {
		degreeType = BelvimexApplication.isCelcius ? "Celcius" : "Fahrenheit";
		Log.v("PROBE_STATUS", "probe1Active");
		setProbesData();
		// A different entree from the one last tracked resets every alert flag and the graph.
		if (!currentProbe1Dish.equalsIgnoreCase(tempcurrentProbe1Dish)) {
			// Alert Reset
			setAlertFlags(false, false, false);
			isAddedProbe1 = true;
			clearGraph();
			setData_Probe1(61, 250, (float) 0.0);
			mChart1.invalidate();
		}
		currentProbe1Dish = tempcurrentProbe1Dish;
	}

	private void setProbesData() {
		String temp = "";
		BelviMexDBHelper belviMexDBHelper = new BelviMexDBHelper(mActivity);
		SQLiteDatabase db1 = belviMexDBHelper.getWritableDatabase();
		Cursor cursor1 = db1.query("DefaultProbes", null, "_id=?", new String[] { "1" },
				null, null, null, null);// Load Probe1 entree
		if (cursor1.moveToFirst()) {
			String entree = cursor1.getString(cursor1.getColumnIndex("entree_name"));
			String doneness = cursor1.getString(cursor1.getColumnIndex("doneness"));
			BelvimexApplication.ENTRY_NAME_Probe1 = entree;
			temp = doneness;
			preAlertTemp = cursor1.getString(cursor1.getColumnIndex("temp_pre_alert"));
			alertType = cursor1.getString(cursor1.getColumnIndex("alert"));
			alertSoundType = cursor1.getString(cursor1.getColumnIndex("alert_soundtype"));
			Logger.v("alertSoundType--" + alertSoundType);

			// The title is the entree name and the words of the doneness before its number.
			Pattern p = Pattern.compile("-?\\d+");
			Matcher m = p.matcher(temp);
			while (m.find()) {
				try {
					temp = temp.split(m.group())[0];
					String dishType = entree.toUpperCase() + " " + temp.toUpperCase();
					if (dishType.trim().equalsIgnoreCase(mActivity.getString(R.string.txt_hem_med_well).trim())) {
						mTxtViewProbe1.setText("HAMBURGER MED WELL");
					} else {
						mTxtViewProbe1.setText(dishType);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					mTxtViewProbe1.setText(entree.toUpperCase());
				}
				tempcurrentProbe1Dish = entree;
				if (currentProbe1Dish.equalsIgnoreCase("")) {
					currentProbe1Dish = entree;
				}
			}
			targetProbe1 = doneness.replace("°", "");
			for (int[] target : BelvimexApplication.isCelcius ? TARGETS_C : TARGETS_F) {
				if (doneness.equalsIgnoreCase(mActivity.getString(target[0]))) {
					targetProbe1 = "" + target[1];
					break;
				}
			}
			txtViewdeg2.setText(mActivity.getString(BelvimexApplication.isCelcius
					? R.string.txt_degreeC : R.string.txt_degreef));
			txtViewvalue_targettemp1.setText(targetProbe1);
			setChart1(targetProbe1);
		}
		cursor1.close();
		belviMexDBHelper.close();
	}

	/**
	 * Set Probe 1 Graph
	 * @param limitValue limit set
	 */
	public void setChart1(String limitValue) {
		try {
			// The limit line is capped at 199.
			Float val = Float.parseFloat(limitValue);
			if (val > 199) {
				val = 199f;
			}
			mChart1.setDescription("");
			mChart1.setHighlightEnabled(false);
			mChart1.setTouchEnabled(false);
			LimitLine ll1 = new LimitLine(val, "");
			Bitmap limitImage1 = BitmapFactory.decodeResource(getResources(), R.drawable.limit_line);
			ll1.setLimitImage(limitImage1);
			ll1.setLineWidth(3.0f);
			ll1.enableDashedLine(10f, 0f, 0f);
			ll1.setLabelPosition(LimitLine.LimitLabelPosition.POS_RIGHT);
			ll1.setLineColor(Color.BLACK);
			ll1.setTextSize(10f);

			YAxis leftAxisMChart = mChart1.getAxisLeft();
			leftAxisMChart.removeAllLimitLines(); // reset all limit lines to
													// avoid overlapping lines
			leftAxisMChart.addLimitLine(ll1);
			leftAxisMChart.setAxisLineColor(Color.GRAY);
			leftAxisMChart.setTextColor(Color.BLACK);
			leftAxisMChart.setAxisMaxValue(BelvimexApplication.isCelcius ? 125f : 250f);
			leftAxisMChart.setAxisMinValue(0f);
			leftAxisMChart.setStartAtZero(false);
			leftAxisMChart.setTextSize(10f);
			leftAxisMChart.enableGridDashedLine(10f, 0f, 0f);
			leftAxisMChart.setDrawLimitLinesBehindData(true);

			mChart1.getAxisRight().setEnabled(false);

			XAxis xAxis = mChart1.getXAxis();
			xAxis.setAxisLineColor(Color.parseColor("#a4afba"));
			xAxis.setTextColor(Color.BLACK);
			xAxis.setTextSize(10f);
			mChart1.invalidate();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// The line turns to the over colour from the unit's over margin above the target (6 °C, 5 °F).
	private int lineColour(float temp) {
		int tarTemp = Integer.parseInt(targetProbe1);
		int curTemp = BelvimexApplication.isCelcius ? Math.round(temp) : Math.round(temp * 9 / 5 + 32);
		return Color.parseColor(tarTemp + (BelvimexApplication.isCelcius ? 6 : 5) <= curTemp ? COLOUR_OVER : COLOUR_PROBE1);
	}

	// Draws the values as probe 1's line on an axis of count minutes, ten labels each.
	private void drawLine(int count, ArrayList<Float> values, int colour) {
		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			xVals.add((i) + "");
			for (int j = 1; j < 10; j++) {
				xVals.add(i + "." + j);
			}
		}
		ArrayList<Entry> yVals = new ArrayList<Entry>();
		for (int i = 0; i < values.size(); i++) {
			yVals.add(new Entry(values.get(i), i));
		}
		LineDataSet set1 = new LineDataSet(yVals, "In Minutes");
		set1.enableDashedLine(10f, 0f, 0f);
		set1.setDrawCircles(false);
		set1.setColor(colour);
		set1.setLineWidth(2f);
		set1.setDrawCircleHole(false);
		set1.setDrawValues(false);
		set1.setValueTextSize(9f);
		set1.setFillAlpha(65);
		set1.setFillColor(Color.BLACK);
		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(set1);
		try {
			mChart1.setData(new LineData(xVals, dataSets));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		mChart1.invalidate();
	}

	// to resume data
	void resumeData_Probe1(int count, ArrayList<Float> arrayList) {
		drawLine(count, arrayList, lineColour(currtemp));
	}

	private void addYaxisProbe1() {
		drawLine(currentSale, unitList(), lineColour(currentTempProbe1));
	}

	// To set Probe1 data: the rounded value is added to both lists (0 stays 0 in Fahrenheit).
	private void setData_Probe1(int count, float range, float value) {
		currentSale = count;
		value = Math.round(value);
		GraphArrayDatas.getInstance().probe1dataCelcius.add(value);
		GraphArrayDatas.getInstance().probe1dataFahrenheit.add(value == 0 ? value : (9 * value / 5) + 32);
		drawLine(count, unitList(), lineColour(value));
	}

	/**
	 * Hide the legend of the Probe1 graph
	 */
	private void setGraphProbe1() {
		mChart1.getLegend().setEnabled(false);
	}

	void getAlerts(Float temp) {
		// The unit is taken from degreeType, which onResumeCode sets. Checks use the reading in
		// the unit of targetProbe1, rounded.
		boolean celcius = degreeType.equalsIgnoreCase("Celcius");
		int tarTemp = Integer.parseInt(targetProbe1);
		int curTemp = celcius ? Math.round(temp) : Math.round(temp * 9 / 5 + 32);
		int overMargin = celcius ? 6 : 5;
		int[] preAlertRow = null;
		for (int[] row : celcius ? PRE_ALERTS_C : PRE_ALERTS_F) {
			if (preAlertTemp.equalsIgnoreCase(mActivity.getString(row[1]))) {
				preAlertRow = row;
			}
		}
		if (preAlertRow != null) {
			setPreAlert(preAlertRow, tarTemp - curTemp);
		} else if (curTemp < tarTemp && preAlertTemp.equalsIgnoreCase("none") && doneAlert) {
			// With no pre-alert, a drop back below the target after the done alert clears all
			// three flags.
			setAlertFlags(false, false, false);
		}
		if (tarTemp <= curTemp && !doneAlert) {
			// Done Audio
			setAlertFlags(true, true, overAlert);
			checkAlertType(R.raw.probe1done, mActivity.getString(R.string.txt_probe1_done), "Probe1");
		}
		if (curTemp > tarTemp && tarTemp + overMargin <= curTemp && !overAlert) {
			setAlertFlags(true, true, true);
			checkAlertType(R.raw.probe1over, mActivity.getString(R.string.txt_probe1_over), "Probe1");
		}
		setTempColour(tarTemp + overMargin <= curTemp);
	}

	// Pre-Alerts Degrees: fires once while the reading is below the target by less than the
	// margin, and resets all flags once the gap grows past it. A gap equal to the margin does
	// neither.
	void setPreAlert(int[] row, int gap) {
		if (gap > 0 && gap < row[0] && !preAlert) {
			setAlertFlags(true, doneAlert, overAlert);
			checkAlertType(row[2], mActivity.getString(row[3]), "Probe1");
		}
		if (gap > row[0] && preAlert) {
			setAlertFlags(false, false, false);
		}
	}

	private void setAlertFlags(boolean pre, boolean done, boolean over) {
		preAlert = pre;
		doneAlert = done;
		overAlert = over;
		prefs().edit().putBoolean("preAlert", pre).putBoolean("doneAlert", done)
				.putBoolean("overAlert", over).commit();
	}

	void checkAlertType(int soundalertType, String msg, String probeType) {
		// Voice plays the clip passed in; gong, cowbell and beep play a fixed sound with a flagged
		// graph broadcast; POP-UP ONLY shows the alert without sound.
		Logger.v("alertType---" + alertType);
		if (alertType.equalsIgnoreCase("sound") && alertSoundType.equalsIgnoreCase("voice")) {
			sendNotification(msg, probeType);
			playAlert(soundalertType, msg);
		} else if (alertType.equalsIgnoreCase("sound") && alertSoundType.equalsIgnoreCase("gong")) {
			sendGraphBroadcast("", "", true);
			playAlert(R.raw.gong, msg);
			sendNotification(msg, probeType);
		} else if (alertType.equalsIgnoreCase("sound") && alertSoundType.equalsIgnoreCase("cowbell")) {
			sendGraphBroadcast("", "", true);
			playAlert(R.raw.cowbell, msg);
			sendNotification(msg, probeType);
		} else if (alertType.equalsIgnoreCase("sound") && alertSoundType.equalsIgnoreCase("beep")) {
			sendGraphBroadcast("", "", true);
			playAlert(R.raw.beep, msg);
			sendNotification(msg, probeType);
		} else if (alertType.equalsIgnoreCase("POP-UP ONLY")) {
			sendGraphBroadcast(mActivity.getString(R.string.title_alert), msg, false);
			sendNotification(msg, probeType);
		}
	}

	void playAlert(int soundResId, String msg) {
		try {
			// Only one alert sound loops at a time.
			if (BelvimexApplication.alertMp != null) {
				BelvimexApplication.alertMp.stop();
				BelvimexApplication.alertMp.release();
				BelvimexApplication.alertMp = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		BelvimexApplication.alertMp = MediaPlayer.create(mActivity, soundResId);
		BelvimexApplication.alertMp.setLooping(true);
		BelvimexApplication.alertMp.start();
		BelvimexApplication.alertGraphTitle = mActivity.getString(R.string.title_alert);
		BelvimexApplication.alertGraphDesc = msg;
		BelvimexApplication.alertGraphFlag = false;
		mActivity.sendBroadcast(new Intent().setAction("AlertGraph"));
	}

	void sendGraphBroadcast(String title, String msg, boolean flag) {
		BelvimexApplication.alertGraphTitle = "Alert";
		BelvimexApplication.alertGraphDesc = msg;
		BelvimexApplication.alertGraphFlag = flag;
		mActivity.sendBroadcast(new Intent().setAction("AlertGraph"));
	}

	void sendNotification(String msg, String probe) {
		// The system notification is only sent while no screen of the app is visible.
		if (!BelvimexApplication.isActivityVisible()) {
			BelvimexApplication.sendNotification(mActivity, msg, probe);
		}
	}

	public void bindService() {
		ServiceConnection mServiceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName componentName, IBinder service) {
				try {
					if (BelvimexApplication.mDevice != null) {
						// This connection also connects to the chosen device before registering
						// the receiver.
						BelvimexApplication.mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
						if (!BelvimexApplication.mBluetoothLeService.initialize()) {
							mActivity.finish();
						}
						Logger.v("in probe1 fragment mServiceConnection");
						BelvimexApplication.mBluetoothLeService.connect(BelvimexApplication.mDevice.getAddress());
						BelvimexApplication.mBluetoothLeService.registerReceiver(
								mGattUpdateReceiver, makeGattUpdateIntentFilter());
						gattService = BelvimexApplication.mBluetoothLeService;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName componentName) {
				if (BelvimexApplication.mBluetoothLeService != null) {
					BelvimexApplication.mBluetoothLeService.unregisterReceiver(mGattUpdateReceiver);
				}
				BelvimexApplication.mBluetoothLeService = null;
			}
		};
		Intent gattServiceIntent = new Intent(mActivity, BluetoothLeService.class);
		mActivity.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
	}
}
