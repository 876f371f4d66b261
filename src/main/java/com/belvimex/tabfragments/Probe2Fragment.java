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
import android.view.Menu;
import android.view.MenuItem;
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
 * One shared instance is handed out by getProbe2Instance and retained across configuration
 * changes, so its fields outlive each rebuilt view, while the views themselves are looked up again
 * in every onCreateView.
 */
public class Probe2Fragment extends Fragment {
	ImageView probe2Btn, mImgViewProbe2btn, mImgViewProbe1btn;
	MyriadProRegular mTxtViewProbe2,
			txtView_currtemp2, txtView_targettemp2;
	Activity mActivity;
	View mView;
	/**
	 * True while the probe shows no reading. Every change is also written under "isDisconnected2"
	 * in MY_CURR_TEMP, and onAttach restores it with true as the default.
	 */
	boolean isDisconnected2;
	MyriadProBold mTxtViewvalue_currtemp2,
			txtViewdeg2, txtViewdeg3, txtViewdeg4,
			txtViewvalue_targettemp2;
	/**
	 * Chooses how the receiver handles a reading: true appends a new chart point, false overwrites
	 * the last one. With callcount2 starting at 0 the pattern repeats every three readings:
	 * append, append (which flips this to false), then overwrite (which flips it back and zeroes
	 * the count).
	 */
	Boolean isAddedProbe2 = true;
	LinearLayout mlayoutViewblankProbe2, mlayoutViewdataProbe2;
	RelativeLayout layout_graph2;
	/**
	 * Target in the active unit as a digit string, set by setProbesData. Integer.parseInt runs on
	 * it in the colour and alert checks, so it must hold a whole number before the first reading
	 * is processed.
	 */
	String targetProbe2 = "";
	/**
	 * Alert latches: each alert fires while its flag is false and then sets it. They are cleared
	 * by a changed pre-alert option, a dish change, a pre-alert drop-back or a reading back under
	 * target with no pre-alert option, and their values are copied into MY_CURR_TEMP whenever they
	 * change.
	 */
	boolean overAlert2 = false, doneAlert2 = false, preAlert2 = false;
	/**
	 * preAlertTemp2, alertType2 and alertSoundType2 hold the raw text of the row's pre-alert
	 * option, alert mode and sound choice. currentProbe2Dish is the dish the graph belongs to and
	 * tempcurrentProbe2Dish the dish last read from the database; onResumeCode compares the two to
	 * detect a change.
	 */
	String preAlertTemp2 = "", alertType2 = "", alertSoundType2 = "",currentProbe2Dish ="",tempcurrentProbe2Dish="";
	/**
	 * Fragment-local copies of the appended points (raw, Celsius, Fahrenheit). setData_Probe2
	 * appends to them and the reset paths clear them, while the chart itself is drawn from the
	 * shared GraphArrayDatas lists.
	 */
	ArrayList<Float> arrayList_probe2, arrayList_probe2Celcuis,
			arrayList_probe2Frahnite;
	public static Probe2Fragment probe2Fragment;
	private LineChart mChart2;
	/**
	 * degreeType is the unit name getAlerts branches on; onResumeCode refreshes it.
	 */
	String preAlertTemp = "",tempProbe2PreAlert = "", alertType = "", alertSoundType = "";	MediaPlayer mp;String degreeType = "Fahrenheit";
	/**
	 * Reading restored from the "currtemp2" preference in onCreateView. resumeData_Probe2 colours
	 * the redrawn line against this value rather than against the live currentTempProbe2.
	 */
	Float currtemp;
	SetOrientation setOrientation;
	boolean bindService2 = false;
	// Temperature Variable
	float[] tempArry = new float[2];
	/**
	 * Rounded last reading in Fahrenheit and in Celsius, both set by setConnectState. The
	 * receiver's overwrite path skips the update when the new rounded value equals these, and
	 * setConnectState compares them with targetProbe2 for the timer broadcast.
	 */
	int lastValueF =0,lastValueC=0;
	/**
	 * currentTempProbe2 is the latest reading in Celsius as sent by the service, with 0 meaning no
	 * reading. Colour checks convert it when Fahrenheit is active.
	 */
	float currentTempProbe1, currentTempProbe2;
	/**
	 * callcount2 counts appended readings in the current append/overwrite cycle and is persisted
	 * under "callcount2".
	 */
	int tempBattery,callcount2=0;
	/**
	 * Whole x-axis steps used by the last setData_Probe2 call. addYaxisProbe2 reuses it so an
	 * overwritten point keeps the same axis length.
	 */
	int currentSale;
	// Get Instance
	public static Probe2Fragment getProbe2Instance() {
		// Creates the instance on the first call and returns that same object afterwards. The
		// field is static, so every caller in the process shares it.
		if (probe2Fragment == null) {
			probe2Fragment = new Probe2Fragment();
		}
		return probe2Fragment;
	}
	/**
	 * Checked for null before use; while it is null, the timer item's visibility is left
	 * unchanged.
	 */
	private Menu menu;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// responsible for drawing our fragment's UI, and returning it to the
		// activity to be integrated into the activity's UI
		mView = inflater.inflate(R.layout.fragment_probe2, container, false);
		// init needs both mView, inflated just above, and mActivity, which onAttach set earlier.
		init();
		// Keeps this instance across configuration changes, so the alert flags, counters and
		// target held in fields survive while the views are rebuilt.
		setRetainInstance(true);
		// For retaining last Temp
		SharedPreferences prefss = mActivity.getSharedPreferences("MY_CURR_TEMP", Context.MODE_PRIVATE);
		isAddedProbe2 = prefss.getBoolean("isAddedProbe2", true);
		// The key stores the pre-alert option that was in effect when the pre-alert latch was last
		// set up; it is compared with the database value further down.
		tempProbe2PreAlert = prefss.getString("tempProbe1PreAlert2", tempProbe2PreAlert);
		preAlert2 = prefss.getBoolean("preAlert2",false);
		overAlert2 = prefss.getBoolean("overAlert2",false);
		doneAlert2 = prefss.getBoolean("doneAlert2",false);
		Log.v("","preAlert2>>> "+preAlert2);
		Log.v("","pre doneAlert2>>> "+doneAlert2);
		Log.v("","pre overAlert2>>> "+overAlert2);

		// callcount2 and the last reading come back from preferences. A stored reading of exactly
		// 0 counts as none, so setConnectState is skipped for it.
		callcount2 = prefss.getInt("callcount2",0);
		currtemp = prefss.getFloat("currtemp2", 0);
		if (currtemp != 0) {
		setConnectState(currtemp);
		}

		// Loads targetProbe2 and preAlertTemp2 from the database; the comparison and integer
		// parses below depend on these values.
		setProbesData();
		// Binding Service
		 Intent gattServiceIntent = new Intent(mActivity,BluetoothLeService.class);
		 // BIND_AUTO_CREATE starts BluetoothLeService if needed, and mServiceConnection registers
		 // mGattUpdateReceiver once the binder arrives. When the first bind reports failure, a
		 // second attempt is made and its result is not kept.
		 bindService2 = mActivity.bindService(gattServiceIntent,
		 mServiceConnection, Context.BIND_AUTO_CREATE);
		 if(!bindService2){
		 mActivity.bindService(gattServiceIntent, mServiceConnection,
		 Context.BIND_AUTO_CREATE);
		 }

		// If user change Heat and preAlert Temperature
		if (!tempProbe2PreAlert.equalsIgnoreCase(preAlertTemp2) && !doneAlert2) {
			preAlert2 = false;
			Logger.v("preAlert222"+preAlert2);
			tempProbe2PreAlert = preAlertTemp2;
			prefss = mActivity.getSharedPreferences("MY_CURR_TEMP", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefss.edit();
			editor.putBoolean("preAlert2", false);
			editor.putString("tempProbe1PreAlert2", tempProbe2PreAlert);
			editor.commit();
		}
		// Only hides the chart legend.
		setGraphProbe2(0);
		/* SET DATA FOR PROBE 2 GRAPH */
		setChart2("0");
		// Sets the starting colour of the current value: the over colour once it is at least the
		// unit's over margin (6 °C, 5 °F) above the target, black otherwise.
		if (currentTempProbe2 != 0) {
			if (BelvimexApplication.isCelcius) {
				int tarTemp = Integer.parseInt(targetProbe2);
				int curTemp = Math.round(currentTempProbe2);
				if (tarTemp + 6 <= curTemp) {
					mTxtViewvalue_currtemp2.setTextColor(Color.parseColor("#a11626"));
					txtViewdeg3.setTextColor(Color.parseColor("#a11626"));
				}
				if (tarTemp + 6 > curTemp) {
					mTxtViewvalue_currtemp2.setTextColor(Color.BLACK);
					txtViewdeg3.setTextColor(Color.BLACK);
				}
				
			} else {
				int tarTemp = Integer.parseInt(targetProbe2);
				// Example: a reading of 60.0 °C gives 60 * 9 / 5 + 32 = 140; with a target of 135,
				// the check 135 + 5 <= 140 holds and the over colour is used.
				int curTemp = Math.round((currentTempProbe2 * 9 / 5) + 32);
				if (tarTemp + 5 <= curTemp) {
					mTxtViewvalue_currtemp2.setTextColor(Color.parseColor("#a11626"));
					txtViewdeg3.setTextColor(Color.parseColor("#a11626"));
				}
				if (tarTemp + 5 > curTemp) {
					mTxtViewvalue_currtemp2.setTextColor(Color.BLACK);
					txtViewdeg3.setTextColor(Color.BLACK);
				}
			}
			// Shows the current and target labels for the restored reading.
			setConnectState(currentTempProbe2);
		}
		// Tapping the probe button or the graph area opens this probe's settings through
		// probe2layoutClick.
		probe2Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				probe2layoutClick();
			}
		});

		layout_graph2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				probe2layoutClick();
			}
		});

		// Rerunning setProbesData and onResumeCode here rereads the row and applies a dish change,
		// which clears the shared lists before the emptiness check below decides what to draw.
		setProbesData();
		setGraphProbe2(0);
		// Set Probe2 Graph
		setChart2("0");
		onResumeCode();

		// When the shared lists already hold points, they are redrawn in the active unit.
		// Otherwise a zero point is appended as the start of the line, so the first real reading
		// is drawn after it.
		if(GraphArrayDatas.getInstance().probe2dataCelcius!=null 
			&& !GraphArrayDatas.getInstance().probe2dataCelcius.isEmpty()){
			if(BelvimexApplication.isCelcius){
				setChart(GraphArrayDatas.getInstance().probe2dataCelcius);
			}else{
				setChart(GraphArrayDatas.getInstance().probe2dataFahrenheit);
			}
		} else{
			probe2Btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					probe2layoutClick();
				}
			});

			layout_graph2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					probe2layoutClick();
				}
			});

			setProbesData();
			setGraphProbe2(0);
			// Set Probe2 Graph
			setChart2("0");
			// Both branches pass zero, which setData_Probe2 stores as 0 in the Celsius list and
			// the Fahrenheit list alike.
			if(BelvimexApplication.isCelcius){
				setData_Probe2(61, 250, (float) 0.0);
			} else{
				setData_Probe2(61, 250, 0);
			}
			onResumeCode();
		}
		
		return mView;
	}

	// Set Graph Called on Resume
	void setChart(ArrayList<Float> currTemp){
		int size = currTemp.size()/10;
		if (size < 59) {
			resumeData_Probe2(61, currTemp);
		} else if (size < 119) {
			resumeData_Probe2(121, currTemp);
		} else if (size < 179) {
			resumeData_Probe2(181, currTemp);
		} else if (size < 239) {
			resumeData_Probe2(241, currTemp);
		} else if (size < 299) {
			resumeData_Probe2(301, currTemp);
		} else if (size < 359) {
			resumeData_Probe2(361, currTemp);
		} else if (size < 419) {
			resumeData_Probe2(421, currTemp);
		} else if (size < 479) {
			resumeData_Probe2(481, currTemp);
		} 
	}
	/**
	 * Our Broadcast Receiver. We get notified that the data we have been
	 * waiting for is available. This is where we collect the data on the UI
	 * thread and send it to the graph to show it there
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		// Registered on the service by mServiceConnection or bindService, so it receives the
		// service's broadcasts whose actions are listed in makeGattUpdateIntentFilter.
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
				BelvimexApplication.isDeviceConnected = true;
				Log.v("Graph Activity", "Connected");
			} else if ("com.example.bluetooth.le.action_read_realtime_temp_data".equals(action)) {
				// The array must hold at least two values. Index 1 is this probe's reading in
				// Celsius; index 0 is only logged here.
				float[] temp = intent.getFloatArrayExtra("get_temp_data");
				int battery = intent.getIntExtra("get_battery_data", 0);
				Logger.v("temp[0]" + temp[0] + " temp[1]" + temp[1]);
				tempArry = temp;
				tempBattery = battery;
				// Get Battery Status
				if (battery == 1) {
					BelvimexApplication.batteryStatus = 0;
				}
				if (battery == 0) {
					BelvimexApplication.batteryStatus = 1;
				}
				// The reading is compared as text, so only a value whose string form is exactly
				// "-2540.0" switches the probe to the disconnected view; every other value is
				// plotted.
				if (String.valueOf(temp[1]).equalsIgnoreCase("-2540.0")) {
					setDisConnectState();

				} else {
					// Append path: the reading is saved and counted, added as a new chart point,
					// and then checked for alerts.
					if (isAddedProbe2) {
						SharedPreferences prefss = mActivity.getSharedPreferences("MY_CURR_TEMP", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = prefss.edit();
						currentTempProbe2 = temp[1];
						editor.putFloat("currtemp2", currentTempProbe2);
						// The count written here is the one before this reading. The second append
						// also persists isAddedProbe2 as false, so the next reading overwrites.
						editor.putInt("callcount2", callcount2);
						callcount2++;
						if (callcount2 == 2) {
							editor.putBoolean("isAddedProbe2", false);
							isAddedProbe2 = false;
						}
						editor.commit();
						
						// The axis bracket follows the Fahrenheit list size, which grows together
						// with the Celsius list because setData_Probe2 appends to both. Example:
						// 1200 points give 120, so 181 steps are used.
						int size = GraphArrayDatas.getInstance().probe2dataFahrenheit.size()/10;
						if (size < 59) {
							setData_Probe2(61, 250, temp[1]);
							setGraphProbe2(temp[1]);
						} else if (size < 119) {
							setData_Probe2(121, 250, temp[1]);
							setGraphProbe2(temp[1]);
						} else if (size < 179) {
							setData_Probe2(181, 250, temp[1]);
							setGraphProbe2(temp[1]);
						} else if (size < 239) {
							setData_Probe2(242, 250, temp[1]);
							setGraphProbe2(temp[1]);
						} else if (size < 299) {
							setData_Probe2(303, 250, temp[1]);
							setGraphProbe2(temp[1]);
						} else if (size < 359) {
							setData_Probe2(363, 250, temp[1]);
							setGraphProbe2(temp[1]);
						} else if (size < 419) {
							setData_Probe2(423, 250, temp[1]);
							setGraphProbe2(temp[1]);
						} else if (size < 479) {
							setData_Probe2(483, 250, temp[1]);
							setGraphProbe2(temp[1]);
						} 

						// Labels are refreshed after the point is added, because setConnectState
						// shows the last stored Celsius point once the list holds more than one.
						setConnectState(temp[1]);
						getAlerts(temp[1]);
					} else {

						// Overwrite path: the cycle restarts (count 0, so the next reading
						// appends) and the reading is saved before the last point is replaced.
						currentTempProbe2 = temp[1];
						SharedPreferences prefss = mActivity.getSharedPreferences("MY_CURR_TEMP", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = prefss.edit();
						editor.putBoolean("isAddedProbe2", true);
						editor.putInt("callcount2", 0);
						editor.putFloat("currtemp2", currentTempProbe2);
						editor.commit();
						isAddedProbe2 = true;
						callcount2 = 0;
						// Example: 54.3 °C becomes 129.74, formatted with Locale.US so the decimal
						// point parses back, and rounds to 130. If 130 equals lastValueF nothing
						// else happens, labels and alerts included; otherwise the last Fahrenheit
						// point is replaced by the unrounded 129.74.
						if (!BelvimexApplication.isCelcius) {
							float setTemp = (temp[1] * 9) / 5 + 32;
							String strTemp = String.format(Locale.US, "%.2f", setTemp);
							Logger.v("checkkklastValue---"+lastValueF+"strTemp ---"+Math.round(Float.parseFloat(strTemp)));

							if(lastValueF != (Math.round(Float.parseFloat(strTemp)))) {
								// A last point of 0 is the starting placeholder and this branch
								// does not overwrite it. The list must hold at least one point
								// when this runs.
								if (GraphArrayDatas.getInstance().probe2dataFahrenheit.get(
										GraphArrayDatas.getInstance().probe2dataFahrenheit.size() - 1) != 0) {
									GraphArrayDatas.getInstance().probe2dataFahrenheit.set(
											GraphArrayDatas.getInstance().probe2dataFahrenheit.size() - 1, setTemp);

									setConnectState(temp[1]);
									getAlerts(temp[1]);
									Logger.v("checkkk11--" + Float.parseFloat(strTemp) + " --"
											+ GraphArrayDatas.getInstance().probe2dataFahrenheit.get(
											GraphArrayDatas.getInstance().probe2dataFahrenheit.size() - 1));
									// Redraws the whole line from the shared list, keeping the
									// axis length left by the last append.
									addYaxisProbe2();
								}
							}
						} else{
							Logger.v("checkkklastValue---"+lastValueF+"strTemp ---"+Math.round(temp[1]));

							// Celsius overwrite: the comparison uses the rounded reading against
							// lastValueC, while the last point becomes the raw reading.
							if(lastValueC != (Math.round(temp[1]))) {
								if (GraphArrayDatas.getInstance().probe2dataCelcius.get(
										GraphArrayDatas.getInstance().probe2dataCelcius.size() - 1) != 0) {
									GraphArrayDatas.getInstance().probe2dataCelcius.set(
											GraphArrayDatas.getInstance().probe2dataCelcius.size() - 1, temp[1]);

									setConnectState(temp[1]);
									getAlerts(temp[1]);
									Logger.v("checkkk11--" + temp[1] + " --"
											+ GraphArrayDatas.getInstance().probe2dataFahrenheit.get(
											GraphArrayDatas.getInstance().probe2dataFahrenheit.size() - 1));
									addYaxisProbe2();
								}
							}
							}
						}
					}
			} else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED"
					.equals(action)) {
				// Disconnect: the shared service reference is dropped, the labels are hidden,
				// every point list is cleared, a single zero point is plotted on a 61-step axis,
				// and the disconnected state is persisted for onAttach.
				Log.v("Graph Activity", "Disconnected");
				BelvimexApplication.mBluetoothLeService = null;
				BelvimexApplication.isDeviceConnected = false;
				mTxtViewvalue_currtemp2.setVisibility(View.GONE);
				txtView_currtemp2.setVisibility(View.GONE);
				txtViewdeg3.setVisibility(View.GONE);
				txtView_targettemp2.setVisibility(View.GONE);
				txtViewvalue_targettemp2.setVisibility(View.GONE);
				txtViewdeg4.setVisibility(View.GONE);
				mlayoutViewdataProbe2.setVisibility(View.GONE);
				GraphArrayDatas.getInstance().probe2dataCelcius.clear();
				GraphArrayDatas.getInstance().probe2dataFahrenheit.clear();
				arrayList_probe2.clear();
				arrayList_probe2Celcuis.clear();
				arrayList_probe2Frahnite.clear();
				arrayList_probe2.clear();
				setData_Probe2(61, 250, 0);
				mlayoutViewblankProbe2.setVisibility(View.VISIBLE);
				isDisconnected2 = true;
				SharedPreferences prefss = mActivity.getSharedPreferences("MY_CURR_TEMP", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefss.edit();
				editor.putBoolean("isDisconnected2", true);
				editor.commit();
				
			} else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
					.equals(action)) {
			} else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {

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
		intentFilter
				.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
		intentFilter.addAction("com.example.bluetooth.le.action_read_realtime_temp_data");
		return intentFilter;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	// The service that mGattUpdateReceiver is registered on, so that onDetach can unregister it.
	BluetoothLeService gattService;

	/**
	 * Only when a device has been chosen is the service stored in the shared field and the
	 * receiver registered on it. Any exception while casting the binder or registering is printed,
	 * and gattService then keeps its previous value.
	 */
	private final ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName,
				IBinder service) {
			try {
				if (BelvimexApplication.mDevice != null) {
					BelvimexApplication.mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
					// If initialize reports failure, the hosting activity is finished.
					if (!BelvimexApplication.mBluetoothLeService.initialize()) {
						mActivity.finish();
					}
					Logger.v("connecting to ble from probe2 fragment");
					BelvimexApplication.mBluetoothLeService
							.registerReceiver(
									mGattUpdateReceiver,
									makeGattUpdateIntentFilter());
					gattService = BelvimexApplication.mBluetoothLeService;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			// Unregisters through the shared reference, which the disconnect broadcast may already
			// have set to null.
			if (BelvimexApplication.mBluetoothLeService != null) {
				BelvimexApplication.mBluetoothLeService
						.unregisterReceiver(mGattUpdateReceiver);
			}
			BelvimexApplication.mBluetoothLeService = null;
		}
	};

	/**
	 * Show the connected state with the given temperature
	 * 
	 * @param temp
	 *            Temperature
	 */
	public void setConnectState(float temp) {
		isDisconnected2 = false;
		SharedPreferences prefss = mActivity.getSharedPreferences("MY_CURR_TEMP", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefss.edit();
		editor.putBoolean("isDisconnected2", false);
		editor.commit();
		mTxtViewvalue_currtemp2.setVisibility(View.VISIBLE);
		txtView_currtemp2.setVisibility(View.VISIBLE);
		txtViewdeg3.setVisibility(View.VISIBLE);
		txtView_targettemp2.setVisibility(View.VISIBLE);
		txtViewvalue_targettemp2.setVisibility(View.VISIBLE);
		txtViewdeg4.setVisibility(View.VISIBLE);
		mlayoutViewblankProbe2.setVisibility(View.GONE);
		mlayoutViewdataProbe2.setVisibility(View.VISIBLE);

		// set tempature in set temp when device is connected.
		if (BelvimexApplication.isCelcius) {
			// lastValueC is updated before the limit check, so readings above the limit still
			// count for the overwrite and timer comparisons.
			lastValueC = Math.round(temp);
			txtViewdeg3.setText(mActivity.getResources().getString(R.string.txt_degreeC));
			// Above the application's Celsius limit, the value reads "HIGH" with no unit and
			// currentTempProbe2 keeps its previous value.
			if (temp > BelvimexApplication.Celcius) {
				txtViewdeg3.setText("");
				mTxtViewvalue_currtemp2.setText("HIGH");
			} else {
				txtViewdeg3.setText(mActivity.getResources().getString(R.string.txt_degreeC));
				// With one stored point, the reading itself is shown; otherwise the last stored
				// point is shown, rounded. Example: 54.6 °C is stored as 55 by the append path, so
				// 55 is shown.
				if(GraphArrayDatas.getInstance().probe2dataCelcius.size() ==1){
					mTxtViewvalue_currtemp2.setText("" + Math.round(temp));
				} else {
					mTxtViewvalue_currtemp2.setText(""+ Math.round((GraphArrayDatas.getInstance().probe2dataCelcius.get(
							GraphArrayDatas.getInstance().probe2dataCelcius.size() - 1))));
				}
				currentTempProbe2 = temp;
			}
		} else {
			txtViewdeg3.setText(mActivity.getResources().getString(R.string.txt_degreef));
			// Fahrenheit is computed from the Celsius reading and rounded through a two-decimal
			// string; both branches below show that same rounded value.
			float setTemp = (temp * 9) / 5 + 32;
			String strTemp = String.format(Locale.US, "%.2f", setTemp);
			lastValueF = Math.round(Float.parseFloat(strTemp));
			// Above the application's Fahrenheit limit, the converted reading shows as "HIGH" and
			// currentTempProbe2 is left unchanged.
			if (setTemp > BelvimexApplication.Fahrenheit) {
				txtViewdeg3.setText("");
				mTxtViewvalue_currtemp2.setText("HIGH");
			} else {
				txtViewdeg3.setText(mActivity.getResources().getString(R.string.txt_degreef));
				if(GraphArrayDatas.getInstance().probe2dataFahrenheit.size() ==1){
					mTxtViewvalue_currtemp2.setText(""+ Math.round(Float.parseFloat(strTemp)));
				} else{
					mTxtViewvalue_currtemp2.setText(""+ Math.round(Float.parseFloat(strTemp)));
				}
				currentTempProbe2 = temp;
			}
		}
		// "UpdateTimer" is broadcast when the reading, rounded in the active unit, equals the target.
		if (targetProbe2.equalsIgnoreCase("" + (BelvimexApplication.isCelcius ? lastValueC : lastValueF))) {
			// Example: target "130" and 54.4 °C give 129.92, which rounds to 130, so the broadcast
			// is sent. It is sent again on each call while the rounded reading stays equal to the
			// target.
			mActivity.sendBroadcast(new Intent().setAction("UpdateTimer"));
		}
	}

	/**
	 * Set Disconnect State when device is disconnected
	 */
	public void setDisConnectState() {
		isDisconnected2 = true;
		SharedPreferences prefss = mActivity.getSharedPreferences("MY_CURR_TEMP", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefss.edit();
		editor.putBoolean("isDisconnected2", true);
		editor.commit();
		currentTempProbe2 = 0.0f;
		mTxtViewvalue_currtemp2.setVisibility(View.GONE);
		txtView_currtemp2.setVisibility(View.GONE);
		txtViewdeg3.setVisibility(View.GONE);
		txtView_targettemp2.setVisibility(View.GONE);
		txtViewvalue_targettemp2.setVisibility(View.GONE);
		txtViewdeg4.setVisibility(View.GONE);
		GraphArrayDatas.getInstance().probe2dataCelcius.clear();
		GraphArrayDatas.getInstance().probe2dataFahrenheit.clear();
		arrayList_probe2.clear();
		mChart2.invalidate();
		mlayoutViewblankProbe2.setVisibility(View.VISIBLE);
		mlayoutViewdataProbe2.setVisibility(View.GONE);
		/* clear current Data */
		arrayList_probe2.clear();
		arrayList_probe2Celcuis.clear();
		arrayList_probe2Frahnite.clear();
		setData_Probe2(61, 250, 0);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The reading, raw array and battery value go into the bundle alongside the copies kept in
		// preferences.
		super.onSaveInstanceState(outState);
		outState.putFloatArray("tempArray", tempArry);
		outState.putFloat("currtemp2", currentTempProbe2);
		outState.putInt("tempBattery", tempBattery);
		outState.putBoolean("isCurrTempvisible", true);
		
		Logger.v("currentTempProbe2333---"+currentTempProbe2);
	}
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		Log.v("","onSaveInstanceState  onViewStateRestored"+savedInstanceState);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.v("de activity createdd");
		Log.v("","onSaveInstanceState  onActivityCreated"+savedInstanceState);

	}
	// to resume data
	void resumeData_Probe2(int count, ArrayList<Float> arrayList) {
		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		ArrayList<Entry> yVals = new ArrayList<Entry>();
		for (int i = 0; i < count; i++) {
			xVals.add((i) + "");
			for (int j = 1; j < 10; j++) {
				xVals.add(i + "." + j);
			}

		}
		if (BelvimexApplication.isCelcius) {


			for (int i = 0; i < arrayList.size(); i++) {
				float val = arrayList.get(i);
				yVals.add(new Entry(val, i));
			}
			LineDataSet set1 = new LineDataSet(yVals, "In Minutes");
			set1.enableDashedLine(10f, 0f, 0f);
			set1.setDrawCircles(false);
			// The colour uses currtemp, the reading restored in onCreateView, and in Celsius
			// compares its unrounded value. Example: target 60 and 66.2 give 66 <= 66.2, so the
			// over colour is used.
			if(Integer.parseInt(targetProbe2) + 6 <= currtemp){
			set1.setColor(Color.parseColor("#a11626"));
			} else {
			set1.setColor(Color.parseColor("#fe5000"));
			}

			set1.setLineWidth(2f);
			set1.setDrawCircleHole(false);
			set1.setDrawValues(false);
			set1.setValueTextSize(9f);
			set1.setFillAlpha(65);
			set1.setFillColor(Color.BLACK);
			dataSets.add(set1);
		} else{
			for (int i = 0; i < arrayList.size(); i++) {
				Logger.v("arrayList---"+arrayList.size());

				float val = arrayList.get(i);
				yVals.add(new Entry(val, i));
			}
			
			// Fahrenheit converts and rounds first. Example: 57.2 °C gives 134.96, rounded to 135;
			// with target 130, 135 <= 135 selects the over colour.
			int curTemp = Math.round((currtemp * 9 / 5) + 32);
			LineDataSet set1 = new LineDataSet(yVals, "In Minutes");
			set1.enableDashedLine(10f, 0f, 0f);
			set1.setDrawCircles(false);
			if(Integer.parseInt(targetProbe2) + 5 <= curTemp){
			set1.setColor(Color.parseColor("#a11626"));
			} else {
			set1.setColor(Color.parseColor("#fe5000"));
			}
			set1.setLineWidth(2f);
			set1.setDrawCircleHole(false);
			set1.setDrawValues(false);
			set1.setValueTextSize(9f);
			set1.setFillAlpha(65);
			set1.setFillColor(Color.BLACK);
			dataSets.add(set1);
		}
		// A failure while building or setting the data is printed and the previous chart data
		// stays; the chart is redrawn either way.
		try {
			LineData data = new LineData(xVals, dataSets);
			mChart2.setData(data);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		mChart2.invalidate();
	}

	/**
	 * Looks up the views from mView and creates empty local point lists; it runs once per created
	 * view.
	 */
	private void init() {
		probe2Btn = (ImageView) mView.findViewById(R.id.imgView_probe2btn);
		layout_graph2 = (RelativeLayout)  mView.findViewById(R.id.layout_graph2);
		mTxtViewProbe2 = (MyriadProRegular) mView.findViewById(R.id.txtView_probe2);
		txtViewvalue_targettemp2 = (MyriadProBold) mView.findViewById(R.id.txtViewvalue_targettemp2);
		txtViewdeg4 = (MyriadProBold) mView.findViewById(R.id.txtViewdeg4);
		mTxtViewProbe2 = (MyriadProRegular) mView.findViewById(R.id.txtView_probe2);
		mlayoutViewdataProbe2 = (LinearLayout) mView.findViewById(R.id.layout_ViewdataProbe2);
		mlayoutViewblankProbe2 = (LinearLayout) mView.findViewById(R.id.layout_ViewblankProbe2);
		mTxtViewvalue_currtemp2 = (MyriadProBold) mView.findViewById(R.id.txtViewvalue_currtemp2);
		txtView_currtemp2 = (MyriadProRegular) mView.findViewById(R.id.txtView_currtemp2);
		layout_graph2 = (RelativeLayout) mView.findViewById(R.id.layout_graph2);
		txtView_targettemp2 = (MyriadProRegular) mView.findViewById(R.id.txtView_targettemp2);
		txtViewdeg3 = (MyriadProBold) mView.findViewById(R.id.txtViewdeg3);
		txtView_currtemp2 = (MyriadProRegular) mView.findViewById(R.id.txtView_currtemp2);

		arrayList_probe2 = new ArrayList<Float>();
		mChart2 = (LineChart)mView.findViewById(R.id.chart2);
		arrayList_probe2Celcuis = new ArrayList<Float>();
		arrayList_probe2Frahnite = new ArrayList<Float>();
		// get Actual degree type
		SharedPreferences sh_Pref = mActivity.getSharedPreferences("My_Unit", Context.MODE_PRIVATE);
		// The unit comes from the "unit" preference, where false means Fahrenheit, and is stored
		// globally so each unit check in this class follows it.
		BelvimexApplication.isCelcius = sh_Pref.getBoolean("unit", false);
		// A new receiver is registered every time init runs, that is once per created view, and
		// onDestroyView unregisters it.
		updateView = new UpdateView();
		mActivity.registerReceiver(updateView,
				new IntentFilter("UpdateMenu"));

	}
	UpdateView updateView;
	/**
	 * Reacts to "UpdateMenu" broadcasts: once the hours, minutes and seconds of the shared timer
	 * are all zero, it unregisters itself and hides the timer menu item.
	 */
	class UpdateView extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (BelvimexApplication.HrsTimer == 0 && BelvimexApplication.MinutesTimer == 0 && BelvimexApplication.SecondsTimer == 0) {
				mActivity.unregisterReceiver(this);
				if (Probe2Fragment.this.menu != null) {
					MenuItem item_down = Probe2Fragment.this.menu.findItem(R.id.action_time);
					item_down.setVisible(false);
				}
			}
		}
	}

	/**
	 * Start SettingFragment when click on layout
	 */
	void probe2layoutClick() {
		// While probe1 is the current probe, only a popup is shown. Otherwise probe2 becomes
		// current and its settings open, with the probe id read from the DEFAULT_PROBES
		// preferences and 2 as the default.
		String Title = "Probe2 Alert";
		if(BelvimexApplication.currentProbe.equalsIgnoreCase("probe1")){
			ShowAlertDialog.getInstance().showPopup(mActivity, Title,
					(mActivity.getResources().getString(R.string.msg_probe2)));
		} else{
			BelvimexApplication.currentProbe = "probe2";
			final Fragment fragment = new ProbeSettingsFragment();
			SharedPreferences sharedPreferences = mActivity.getSharedPreferences(BelvimexApplication.DEFAULT_PROBES, Context.MODE_PRIVATE);
			// A phone has no pane for the settings: its settings list opens instead.
			if (!BelvimexApplication.isTablet(mActivity)) {
				// Here the id travels as an int extra; the tablet path below passes it as a string
				// argument.
				startActivity(new Intent(mActivity, SettingOptionList.class).putExtra(BelvimexApplication.FROM_PATH, getString(R.string.txt_probe2_setting))
						.putExtra(BelvimexApplication.GENERIC_PROBE_ID, sharedPreferences.getInt(BelvimexApplication.PROBE2_ID, 2)));
				return;
			}
			Bundle args = new Bundle();
			args.putString(BelvimexApplication.FROM_PATH,mActivity.getResources().getString(R.string.txt_probe2_setting));
			args.putString(BelvimexApplication.GENERIC_PROBE_ID, "" + sharedPreferences.getInt(BelvimexApplication.PROBE2_ID, 2));
			fragment.setArguments(args);
			final FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			// The settings fragment replaces the layout_probe2 container and is added to the back
			// stack, so going back returns to the graph.
			ft.replace(R.id.layout_probe2, fragment, "SettingFragment");
			ft.addToBackStack("settingFragment").commit();
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			}
			// In portrait, the activity is told through its SetOrientation callback.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				setOrientation.isPortraitProbe2();
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
		setOrientation = (SetOrientation) activity;
		SharedPreferences prefss = mActivity.getSharedPreferences("MY_CURR_TEMP", Context.MODE_PRIVATE);
		isDisconnected2 = prefss.getBoolean("isDisconnected2", true);
		Logger.v("isDisconnected22---"+ isDisconnected2);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.v("isDisconnected22---");

	}
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The receiver may already have unregistered itself once the timer reached zero.
		try {
			mActivity.unregisterReceiver(updateView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onDetach() {
		super.onDetach();
		Logger.v("de stop");
		Intent gattServiceIntent = new Intent(mActivity,
				BluetoothLeService.class);
		bindService2 = mActivity.bindService(gattServiceIntent,
				mServiceConnection, Context.BIND_AUTO_CREATE);
		Logger.v("bindService2 detach---"+bindService2);

		if (bindService2) {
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
	/**
	 * Also called from onCreateView. It refreshes degreeType, sets the timer item's visibility
	 * from the shared timer, rereads the database row, and resets this probe's graph and alerts
	 * when the dish has changed.
	 */
	public void onResumeCode() {
		
			
				if (BelvimexApplication.isCelcius) {
					degreeType = "Celcius";

				} else {
					degreeType = "Fahrenheit";
				}
				Log.v("PROBE_STATUS", "probe2Active");
				if (menu != null) {
					if (BelvimexApplication.HrsTimer == 0
							&& BelvimexApplication.MinutesTimer == 0
							&& BelvimexApplication.SecondsTimer == 0) {
						MenuItem item_down = menu.findItem(R.id.action_time);
						item_down.setVisible(false);
					} else {
						MenuItem item_down = menu.findItem(R.id.action_time);
						item_down.setVisible(true);
					}
				}
			
				setProbesData();
				// On the first run, setProbesData fills currentProbe2Dish itself when the doneness
				// text contains a number, so no reset happens. Example: a graph for one dish
				// followed by a row naming another clears all three flags and every list, and
				// restarts the line from a zero point.
				if (!currentProbe2Dish.equalsIgnoreCase(tempcurrentProbe2Dish)) {
					// Alert Reset
					overAlert2 = false;
					doneAlert2 = false;
					preAlert2 = false;
				
					SharedPreferences prefss = mActivity.getSharedPreferences("MY_CURR_TEMP", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefss.edit();
					editor.putBoolean("overAlert2", false);
					editor.putBoolean("doneAlert2", false);
					editor.putBoolean("preAlert2", false);
					editor.commit();
					// The next reading after this reset appends a new point.
					isAddedProbe2 = true;
					GraphArrayDatas.getInstance().probe2dataCelcius.clear();
					GraphArrayDatas.getInstance().probe2dataFahrenheit.clear();
					arrayList_probe2.clear();
					arrayList_probe2Celcuis.clear();
					arrayList_probe2Frahnite.clear();
					setData_Probe2(61, 250, (float) 0.0);
					mChart2.invalidate();
				} 
				currentProbe2Dish = tempcurrentProbe2Dish;
				

			
		
	}
	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Reads the row with _id 2 of DefaultProbes, stores its alert settings in fields, and sets the
	 * dish label, targetProbe2, the unit label and the limit line. A missing row changes nothing
	 * here, but the cursor and helper are still closed.
	 */
	private void setProbesData() {
		String temp = "";
		BelviMexDBHelper belviMexDBHelper = new BelviMexDBHelper(
				mActivity);
		SQLiteDatabase db2 = belviMexDBHelper.getWritableDatabase();
		Cursor cursor1 = db2
				.query("DefaultProbes", null, "_id=?", new String[] { "2" },
						null, null, null, null);// Load Probe2 entree
		if (cursor1.moveToFirst()) {

			BelvimexApplication.ENTRY_NAME_Probe2 = cursor1.getString(cursor1.getColumnIndex("entree_name"));
			temp = cursor1.getString(cursor1.getColumnIndex("doneness"));
			preAlertTemp2 = cursor1.getString(cursor1.getColumnIndex("temp_pre_alert"));
			alertType2 = cursor1.getString(cursor1.getColumnIndex("alert"));
			alertSoundType2 = cursor1.getString(cursor1.getColumnIndex("alert_soundtype"));
			Logger.v("alertSoundType2--"+ alertSoundType2);
			
			// Each run of digits in the doneness text, with an optional minus, cuts the text there
			// and keeps the part before it. Example: "MEDIUM 140°" matches "140" and leaves
			// "MEDIUM ", so the label reads the uppercased entree name, a space and "MEDIUM ".
			// Doneness text with no digits skips the loop, leaving the label and both dish names
			// untouched.
			Pattern p = Pattern.compile("-?\\d+");
			Matcher m = p.matcher(temp);
			while (m.find()) {
				try {
					String[] done = temp.split(m.group());
					temp = done[0];
					Logger.v("done---" + done.length);
					String dishType = cursor1	.getString(cursor1.getColumnIndex("entree_name"))
							.toUpperCase()
							+ " " + temp.toUpperCase();
					String dishTypeHem = "HAMBURGER MEDIUM WELL";
					Logger.v("mTxtViewProbe1---" + dishType + " "+ dishTypeHem);
					// A doneness that matches the txt_hem_med_well resource text gets a shorter
					// fixed label.
					if (dishType.trim().equalsIgnoreCase(getResources().getString(R.string.txt_hem_med_well).trim())) {
						mTxtViewProbe2.setText("HAMBURGER MED WELL");
					} else{
						mTxtViewProbe2.setText(dishType);
					}
					Log.e("vvvvvvvvvvv=========",""+cursor1.getString(cursor1.getColumnIndex("entree_name")));

					tempcurrentProbe2Dish = cursor1.getString(cursor1.getColumnIndex("entree_name"));
					// currentProbe2Dish is filled here only while it is empty; after that,
					// onResumeCode moves it on.
					if(currentProbe2Dish.equalsIgnoreCase("")) {
						currentProbe2Dish = cursor1.getString(cursor1.getColumnIndex("entree_name"));
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					mTxtViewProbe2.setText(cursor1.getString(cursor1.getColumnIndex("entree_name"))
							.toUpperCase());
					tempcurrentProbe2Dish = cursor1.getString(cursor1.getColumnIndex("entree_name"));
					if(currentProbe2Dish.equalsIgnoreCase("")) {
						currentProbe2Dish = cursor1.getString(cursor1.getColumnIndex("entree_name"));
					}
				}
			}
			// Known doneness strings map to fixed targets for the active unit. Any other text is
			// used as the target with the degree sign removed, so it must reduce to a whole number
			// for the later parses. Example: "145°" gives "145".
			if (!BelvimexApplication.isCelcius) {
				if (cursor1.getString(cursor1.getColumnIndex("doneness")).equalsIgnoreCase(
						getResources().getString(R.string.rare_120))) {
					targetProbe2 = "120";
				}  else if (cursor1.getString(cursor1.getColumnIndex("doneness")).equalsIgnoreCase(
						getResources().getString(R.string.medium_range_130))) {
					targetProbe2 = "130";
				} else if(cursor1.getString(cursor1.getColumnIndex("doneness")).equalsIgnoreCase(
						getResources().getString(R.string.medium_140))){
					targetProbe2 = "140";
				} else if(cursor1.getString(cursor1.getColumnIndex("doneness")).equalsIgnoreCase(
						getResources().getString(R.string.medium_well_150_usda))){
					targetProbe2 = "150";
				} else if(cursor1.getString(cursor1.getColumnIndex("doneness")).equalsIgnoreCase(
						getResources().getString(R.string.well_160_usda))){
					targetProbe2 = "160";
				} else if(cursor1.getString(cursor1.getColumnIndex("doneness")).equalsIgnoreCase(
						getResources().getString(R.string.medium_145))){
					targetProbe2 = "145";
				} else if(cursor1.getString(cursor1.getColumnIndex("doneness")).equalsIgnoreCase(
						getResources().getString(R.string.medium_well_150))){
					targetProbe2 = "150";
				} else if(cursor1.getString(cursor1.getColumnIndex("doneness")).equalsIgnoreCase(
						getResources().getString(R.string.well_145_usda))){
					targetProbe2 = "145";
				} else if(cursor1.getString(cursor1.getColumnIndex("doneness")).equalsIgnoreCase(
						getResources().getString(R.string.well_165_usda))){
					targetProbe2 = "165";
				} else{
					targetProbe2 = cursor1.getString(cursor1.getColumnIndex("doneness"));
					targetProbe2 = targetProbe2.replace("°", "");
				}
			} else {
				if (cursor1.getString(cursor1.getColumnIndex("doneness")).equalsIgnoreCase(
						getResources().getString(R.string.rare_49))) {
					targetProbe2 = "49";
				}  else if (cursor1.getString(cursor1.getColumnIndex("doneness")).equalsIgnoreCase(
						getResources().getString(R.string.medium_range_54))) {
					targetProbe2 = "54";
				} else if(cursor1.getString(cursor1.getColumnIndex("doneness")).equalsIgnoreCase(
						getResources().getString(R.string.medium_60))){
					targetProbe2 = "60";
				} else if(cursor1.getString(cursor1.getColumnIndex("doneness")).equalsIgnoreCase(
						getResources().getString(R.string.medium_63))){
					targetProbe2 = "63";
				} else if(cursor1.getString(cursor1.getColumnIndex("doneness")).equalsIgnoreCase(
						getResources().getString(R.string.medium_well_66_usda))){
					targetProbe2 = "66";
				} else if(cursor1.getString(cursor1.getColumnIndex("doneness")).equalsIgnoreCase(
						getResources().getString(R.string.well_71_usda))){
					targetProbe2 = "71";
				} else if(cursor1.getString(cursor1.getColumnIndex("doneness")).equalsIgnoreCase(
						getResources().getString(R.string.well_74_usda))){
					targetProbe2 = "74";
				} else if(cursor1.getString(cursor1.getColumnIndex("doneness")).equalsIgnoreCase(
						getResources().getString(R.string.well_63_usda))){
					targetProbe2 = "63";
				} else{
					targetProbe2 = cursor1.getString(cursor1.getColumnIndex("doneness"));
					targetProbe2 = targetProbe2.replace("°", "");
				}
			}
			if (BelvimexApplication.isCelcius) {
				txtViewdeg4.setText(mActivity.getResources().getString(R.string.txt_degreeC));
			} else {
				txtViewdeg4.setText(mActivity.getResources().getString(R.string.txt_degreef));
			}
			// The target label and limit line are refreshed from the new target.
			txtViewvalue_targettemp2.setText(targetProbe2);
			setChart2(targetProbe2);
		}
		cursor1.close();
		belviMexDBHelper.close();
	}

	/**
	 * Set Probe 2 Graph
	 * @param limitValue limit set
	 */
	public void setChart2(String limitValue) {
		// Text that does not parse as a float is caught and printed, and the axis setup below is
		// skipped.
		try {

			Float val = Float.parseFloat(limitValue);
			// The line is capped at 199 in either unit; a target of 203, for example, is drawn at
			// 199. The y-axis runs from 0 to 125 in Celsius and from 0 to 250 in Fahrenheit.
			if (val > 199) {
				val = 199f;
			}
			mChart2.setDescription("");
			mChart2.setHighlightEnabled(false);
			mChart2.setTouchEnabled(false);
			LimitLine ll1 = new LimitLine(val, "");
			Bitmap limitImage1 = BitmapFactory.decodeResource(getResources(),
					R.drawable.limit_line);
			ll1.setLimitImage(limitImage1);
			ll1.setLineWidth(3.0f);
			ll1.enableDashedLine(10f, 0f, 0f);
			ll1.setLabelPosition(LimitLine.LimitLabelPosition.POS_RIGHT);
			ll1.setLineColor(Color.BLACK);
			ll1.setTextSize(10f);

			LimitLine ll2 = new LimitLine(-30, "");
			ll2.setLimitImage(limitImage1);
			ll2.setLineWidth(4f);
			 ll2.enableDashedLine(10f, 10f, 0f);
			ll2.setLabelPosition(LimitLine.LimitLabelPosition.POS_RIGHT);
			ll2.setTextSize(10f);
			
			
			
			YAxis leftAxisMChart = mChart2.getAxisLeft();
			leftAxisMChart.removeAllLimitLines(); // reset all limit lines to
													// avoid overlapping lines
			leftAxisMChart.addLimitLine(ll1);

			leftAxisMChart.setAxisLineColor(Color.GRAY);
			leftAxisMChart.setTextColor(Color.BLACK);
			if (BelvimexApplication.isCelcius) {

				leftAxisMChart.setAxisMaxValue(125f);
			} else{
				leftAxisMChart.setAxisMaxValue(250f);
			}
			leftAxisMChart.setAxisMinValue(0f);
			leftAxisMChart.setStartAtZero(false);
			leftAxisMChart.setTextSize(10f);
			leftAxisMChart.enableGridDashedLine(10f, 0f, 0f);

			leftAxisMChart.setDrawLimitLinesBehindData(true);

			mChart2.getAxisRight().setEnabled(false);

			XAxis xAxis = mChart2.getXAxis();

			xAxis.setAxisLineColor(Color.parseColor("#a4afba"));
			xAxis.setTextColor(Color.BLACK);
			xAxis.setTextSize(10f);
			mChart2.invalidate();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Rebuilds the line from the shared list of the active unit after a point was overwritten,
	 * using currentSale * 10 x labels so the axis length matches the last append. The colour
	 * follows the live currentTempProbe2.
	 */
	private void addYaxisProbe2() {

		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		ArrayList<Entry> yVals = new ArrayList<Entry>();
		for (int i = 0; i < currentSale; i++) {
			xVals.add((i) + "");
			for (int j = 1; j < 10; j++) {
				xVals.add(i + "." + j);
			}
		}

		if (BelvimexApplication.isCelcius) {
			for (int i = 0; i < GraphArrayDatas.getInstance().probe2dataCelcius.size(); i++) {

				float val = GraphArrayDatas.getInstance().probe2dataCelcius
						.get(i);
				yVals.add(new Entry(val, i));
			}
		} else {

			for (int i = 0; i < GraphArrayDatas.getInstance().probe2dataFahrenheit.size(); i++) {

				float val = GraphArrayDatas.getInstance().probe2dataFahrenheit
						.get(i);
				yVals.add(new Entry(val, i));
			}
		}
		LineDataSet set1 = new LineDataSet(yVals, "In Minutes");
		set1.enableDashedLine(10f, 0f, 0f);
		set1.setDrawCircles(false);

		if (BelvimexApplication.isCelcius) {
			int tarTemp = Integer.parseInt(targetProbe2);
			int curTemp = Math.round(currentTempProbe2);
			// The over colour needs the rounded reading above the target and at least 6 above it.
			// Example: target 60 and 65.4 give 65; since 66 > 65, the normal line colour #fe5000
			// is kept.
			if (Math.round(currentTempProbe2) > Integer.parseInt(targetProbe2)) {
				if (tarTemp + 6 <= curTemp) {
					set1.setColor(Color.parseColor("#a11626"));
				} else {
					set1.setColor(Color.parseColor("#fe5000"));
				}
			} else {
				set1.setColor(Color.parseColor("#fe5000"));
			}
		} else {
			int tarTemp = Integer.parseInt(targetProbe2);
			int curTemp = Math.round((currentTempProbe2 * 9 / 5) + 32);
			if (Math.round(currentTempProbe2 * 9 / 5 + 32) > Integer	.parseInt(targetProbe2)) {
				if (tarTemp + 5 <= curTemp) {
					set1.setColor(Color.parseColor("#a11626"));
				} else {
					set1.setColor(Color.parseColor("#fe5000"));
				}
			} else {
				set1.setColor(Color.parseColor("#fe5000"));
			}
		}
		set1.setLineWidth(2f);
		set1.setDrawCircleHole(false);
		set1.setDrawValues(false);
		set1.setValueTextSize(9f);
		set1.setFillAlpha(65);
		set1.setFillColor(Color.BLACK);
		dataSets.add(set1);
		try {
			LineData data = new LineData(xVals, dataSets);
			mChart2.setData(data);
			mChart2.invalidate();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void getAlerts(Float temp) {

		// The unit is taken from degreeType, which onResumeCode sets from
		// BelvimexApplication.isCelcius. A unit change only reaches the alerts after
		// onResumeCode runs again.
		if (degreeType.equalsIgnoreCase("Celcius")) {
			// The selected option picks the Celsius pre-alert distance; an option that matches
			// none of the four falls through to the reset rule below.
			if (preAlertTemp2	.equalsIgnoreCase(mActivity.getResources().getString(R.string.txt_6deg_bef))) {
				setPreAlertCelcius2(6, temp);
			} else if (preAlertTemp2.equalsIgnoreCase(mActivity.getResources().getString(R.string.txt_9deg_bef))) {
				setPreAlertCelcius2(9, temp);
			} else if (preAlertTemp2.equalsIgnoreCase(mActivity.getResources().getString(R.string.txt_11deg_bef))) {
				setPreAlertCelcius2(11, temp);
			} else if (preAlertTemp2.equalsIgnoreCase(mActivity.getResources().getString(R.string.txt_16deg_bef))) {
				setPreAlertCelcius2(16, temp);
			} else {
				// With the pre-alert option "none", a reading that falls back under the target
				// after the done alert clears all three flags, so rising to the target again
				// alerts again.
				if (Math.round(temp) < Integer.parseInt(targetProbe2) && preAlertTemp2.equalsIgnoreCase("none") && doneAlert2) {
					preAlert2 = false;
					doneAlert2 = false;
					overAlert2 = false;
					SharedPreferences prefss = mActivity.getSharedPreferences("MY_CURR_TEMP",Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefss.edit();
					editor.putBoolean("preAlert2", false);
					editor.putBoolean("doneAlert2", false);
					editor.putBoolean("overAlert2", false);
					editor.commit();
				}
			}if (Integer.parseInt(targetProbe2) <= Math.round(temp) && !doneAlert2) {
				preAlert2 = true;
				doneAlert2 = true;
				Logger.v("done>>!!>>cc");

				// Done Audio
				SharedPreferences prefss = mActivity.getSharedPreferences("MY_CURR_TEMP",Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefss.edit();
				editor.putBoolean("preAlert2", true);
				editor.putBoolean("doneAlert2", true);
				editor.commit();
				checkAlertType(R.raw.probe2done, mActivity.getResources().getString(R.string.txt_probe2_done), "Probe2");

			}
			int tarTemp = Integer.parseInt(targetProbe2);
			int curTemp = Math.round(temp);
			// Over alert: fires once the rounded reading is at least 6 above the target. A jump
			// from below the target straight to 70 with target 60 fires the done alert and then
			// the over alert in the same call; with sound alerts, playAlert stops the first clip
			// when the second starts.
			if (Math.round(temp) > Integer.parseInt(targetProbe2)	&& tarTemp + 6 <= curTemp && !overAlert2) {
				preAlert2 = true;
				doneAlert2 = true;
				overAlert2 = true;
				
				SharedPreferences prefss = mActivity.getSharedPreferences("MY_CURR_TEMP",Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefss.edit();
				editor.putBoolean("preAlert2", true);
				editor.putBoolean("doneAlert2", true);
				editor.putBoolean("overAlert2", true);
				editor.commit();
				checkAlertType(R.raw.probe2over,
						mActivity.getResources().getString(R.string.txt_probe2_over),"Probe2");
			}
			// The label colour is set on every call, so it returns to black once the reading drops
			// below target + 6.
			if (tarTemp + 6 <= curTemp) {
				mTxtViewvalue_currtemp2.setTextColor(Color.parseColor("#a11626"));
				txtViewdeg3.setTextColor(Color.parseColor("#a11626"));
			}
			if (tarTemp + 6 > curTemp) {
				mTxtViewvalue_currtemp2.setTextColor(Color.BLACK);
				txtViewdeg3.setTextColor(Color.BLACK);
			}
		} else {
			// Pre-Alert
			if (preAlertTemp2.equalsIgnoreCase(mActivity.getResources().getString(R.string.txt_5deg_bef))) {
				setPreAlertFrehen2(5, (temp * 9) / 5 + 32);
			} else if (preAlertTemp2.equalsIgnoreCase(mActivity.getResources().getString(R.string.txt_10deg_bef))) {
				setPreAlertFrehen2(10, (temp * 9) / 5 + 32);
			} else if (preAlertTemp2.equalsIgnoreCase(mActivity.getResources().getString(R.string.txt_15deg_bef))) {
				setPreAlertFrehen2(15, (temp * 9) / 5 + 32);
			} else if (preAlertTemp2.equalsIgnoreCase(mActivity.getResources().getString(R.string.txt_20deg_bef))) {
				setPreAlertFrehen2(20, (temp * 9) / 5 + 32);
			} else {
				if (Math.round((temp * 9) / 5 + 32) < Integer.parseInt(targetProbe2) && preAlertTemp2	.equalsIgnoreCase("none") && doneAlert2) {
					preAlert2 = false;
					doneAlert2 = false;
					overAlert2 = false;
					SharedPreferences prefss = mActivity.getSharedPreferences("MY_CURR_TEMP",Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefss.edit();
					editor.putBoolean("preAlert2", false);
					editor.putBoolean("doneAlert2", false);
					editor.putBoolean("overAlert2", false);
					editor.commit();
				}
			}if ((Integer.parseInt(targetProbe2) <= Math.round((temp * 9) / 5 + 32))	&& !doneAlert2) {
				preAlert2 = true;
				doneAlert2 = true;
				SharedPreferences prefss = mActivity.getSharedPreferences("MY_CURR_TEMP",Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefss.edit();
				editor.putBoolean("preAlert2", true);
				editor.putBoolean("doneAlert2", true);
				Logger.v("done>>!!>>");

				editor.commit();
				checkAlertType(R.raw.probe2done, mActivity.getResources().getString(R.string.txt_probe2_done), "Probe2");
				

			}
			int tarTemp = Integer.parseInt(targetProbe2);
			int curTemp = Math.round(temp * 9 / 5 + 32);

			if (Math.round(((temp * 9) / 5 + 32)) > Integer .parseInt(targetProbe2) && tarTemp + 5 <= curTemp	&& !overAlert2) {
				preAlert2 = true;
				doneAlert2 = true;
				overAlert2 = true;
			
				SharedPreferences prefss = mActivity.getSharedPreferences("MY_CURR_TEMP",Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefss.edit();
				editor.putBoolean("preAlert2", true);
				editor.putBoolean("doneAlert2", true);
				editor.putBoolean("overAlert2", true);
				editor.commit();
				checkAlertType(R.raw.probe2over,
						mActivity.getResources().getString(R.string.txt_probe2_over),"Probe2");
			}
			if (tarTemp + 5 <= curTemp) {
				mTxtViewvalue_currtemp2.setTextColor(Color.parseColor("#a11626"));
				txtViewdeg3.setTextColor(Color.parseColor("#a11626"));
			}
			if (tarTemp + 5 > curTemp) {
				mTxtViewvalue_currtemp2.setTextColor(Color.BLACK);
				txtViewdeg3.setTextColor(Color.BLACK);
			}
		}
	}
	// To set Probe2 data
	private void setData_Probe2(int count, float range, float value) {
		currentSale = count;
		ArrayList<String> xVals = new ArrayList<String>();

		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		if (count != -1 || value != -1) {
			// Example: 54.6 becomes 55, stored as 55 in Celsius and as 9 * 55 / 5 + 32 = 131 in
			// Fahrenheit.
			value = Math.round(value);
			for (int i = 0; i < count; i++) {
				xVals.add((i) + "");
				for (int j = 1; j < 10; j++) {
					xVals.add(i + "." + j);
				}
			}
			ArrayList<Entry> yVals = new ArrayList<Entry>();
			if (GraphArrayDatas.getInstance().probe2dataCelcius != null) {
				GraphArrayDatas.getInstance().probe2dataCelcius.add(value);
			}
			arrayList_probe2.add(value);
			arrayList_probe2Celcuis.add(value);
			// Zero is stored as 0 in the Fahrenheit lists too, not converted to 32, so the
			// starting point sits at 0 in both units, and the receiver's overwrite path leaves
			// such points alone.
			if (value == 0) {
				if (GraphArrayDatas.getInstance().probe2dataFahrenheit != null) {
					GraphArrayDatas.getInstance().probe2dataFahrenheit.add(value);
				}
				arrayList_probe2Frahnite.add(value);
			} else {
				if (GraphArrayDatas.getInstance().probe2dataFahrenheit != null) {
					GraphArrayDatas.getInstance().probe2dataFahrenheit.add((9 * value / 5) + 32);
				}
				arrayList_probe2Frahnite.add((9 * value / 5) + 32);
			}
			if (BelvimexApplication.isCelcius) {

				if (GraphArrayDatas.getInstance().probe2dataCelcius != null) {
					for (int i = 0; i < GraphArrayDatas.getInstance().probe2dataCelcius.size(); i++) {

						float val = GraphArrayDatas.getInstance().probe2dataCelcius.get(i);
						yVals.add(new Entry(val, i));
					}
				} else {
					for (int i = 0; i < GraphArrayDatas.getInstance().probe2dataCelcius.size(); i++) {

						float val = GraphArrayDatas.getInstance().probe2dataCelcius.get(i);
						yVals.add(new Entry(val, i));
					}
				}
				// The colour compares the value just appended, not the whole line. Example: target
				// 60 and 66 give 66 > 60 and 66 <= 66, so the line turns #a11626.
				int tarTemp = Integer.parseInt(targetProbe2);
				int curTemp = Math.round(value);
				LineDataSet set1 = new LineDataSet(yVals, "In Minutes");
				set1.enableDashedLine(10f, 0f, 0f);
				set1.setDrawCircles(false);

				if (Math.round(value) > Integer.parseInt(targetProbe2)) {
					if (tarTemp + 6 <= curTemp) {
						set1.setColor(Color.parseColor("#a11626"));
					} else {
						set1.setColor(Color.parseColor("#fe5000"));
					}
				} else {
					set1.setColor(Color.parseColor("#fe5000"));
				}
				set1.setLineWidth(2f);
				set1.setDrawCircleHole(false);
				set1.setDrawValues(false);
				set1.setValueTextSize(9f);
				set1.setFillAlpha(65);
				set1.setFillColor(Color.BLACK);
				dataSets.add(set1);
			} else {
				if (GraphArrayDatas.getInstance().probe2dataFahrenheit != null) {
					for (int i = 0; i < GraphArrayDatas.getInstance().probe2dataFahrenheit.size(); i++) {

						float val = GraphArrayDatas.getInstance().probe2dataFahrenheit.get(i);
						yVals.add(new Entry(val, i));
					}
				} else {
					for (int i = 0; i < GraphArrayDatas.getInstance().probe2dataFahrenheit.size(); i++) {

						float val = GraphArrayDatas.getInstance().probe2dataFahrenheit.get(i);
						yVals.add(new Entry(val, i));
					}
				}
				int tarTemp = Integer.parseInt(targetProbe2);
				// Example: value 55 gives 131; with target 130, 131 > 130 holds but 135 > 131, so
				// #fe5000 is used.
				int curTemp = Math.round((9 * value / 5) + 32);
				LineDataSet set1 = new LineDataSet(yVals, "In Minutes");
				set1.enableDashedLine(10f, 0f, 0f);
				set1.setDrawCircles(false);
				if (Math.round(9 * value / 5 + 32) > Integer.parseInt(targetProbe2)) {
					if (tarTemp + 5 <= curTemp) {
						set1.setColor(Color.parseColor("#a11626"));
					} else{
						set1.setColor(Color.parseColor("#fe5000"));
					}
				} else {
					set1.setColor(Color.parseColor("#fe5000"));
				}
				set1.setLineWidth(2f);
				set1.setDrawCircleHole(false);
				set1.setDrawValues(false);
				set1.setValueTextSize(9f);
				set1.setFillAlpha(65);
				set1.setFillColor(Color.BLACK);
				dataSets.add(set1);

			}
		}
		// create a data object with the datasets
		try {
			LineData data = new LineData(xVals, dataSets);
			mChart2.setData(data);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		mChart2.invalidate();

	}

	/**
	 * Hide the legend of the Probe2 graph
	 */
	private void setGraphProbe2(float currtemp) {

		mChart2.getLegend().setEnabled(false);

	}

	// Pre-Alerts Degrees
	public void setPreAlertCelcius2(int temp, float curtemp) {

		// Each case fires once when the rounded reading is below the target and less than the
		// distance away, and clears all three flags when the reading falls back more than the
		// distance away. Example for 6 with target 60: 55 gives a gap of 5 and fires; dropping to
		// 53 gives 7 and resets; a gap of exactly 6 does neither. Readings at or above the target
		// are ignored here.
		switch (temp) {
		case 6:
			if ((Math.round(curtemp) < Integer.parseInt(targetProbe2))
					&& (Integer.parseInt(targetProbe2)
							- Math.round(curtemp) < 6)
					&& (!preAlert2)) {
				preAlert2 = true;
				SharedPreferences prefss = mActivity.getSharedPreferences(
						"MY_CURR_TEMP", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefss.edit();
				editor.putBoolean("preAlert2", true);
				editor.commit();
				checkAlertType(R.raw.probe2_6degrees, mActivity.getResources()
						.getString(R.string.txt_probe2_within_6),"Probe2");

			}
			if ((Math.round(curtemp) < Integer.parseInt(targetProbe2))
					&& (Integer.parseInt(targetProbe2)
							- Math.round(curtemp) > 6)
					&& (preAlert2)) {
				preAlert2 = false;
				doneAlert2 = false;
				overAlert2 = false;
				SharedPreferences prefss = mActivity.getSharedPreferences(
						"MY_CURR_TEMP", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefss.edit();
				editor.putBoolean("preAlert2", false);
				editor.putBoolean("doneAlert2", false);
				editor.putBoolean("overAlert2", false);
				editor.commit();
			}

			break;
		// Same rule with a distance of 9.
		case 9:

			if ((Math.round(curtemp) < Integer.parseInt(targetProbe2))
					&& (Integer.parseInt(targetProbe2)
							- Math.round(curtemp) < 9)
					&& (!preAlert2)) {
				preAlert2 = true;
				SharedPreferences prefss = mActivity.getSharedPreferences(
						"MY_CURR_TEMP", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefss.edit();
				editor.putBoolean("preAlert2", true);
				editor.commit();

				checkAlertType(R.raw.probe2_9degrees, mActivity.getResources()
						.getString(R.string.txt_probe2_within_9),"Probe2");

			}
			if ((Math.round(curtemp) < Integer.parseInt(targetProbe2))
					&& (Integer.parseInt(targetProbe2)
							- Math.round(curtemp) > (9))
					&& (preAlert2)) {
				preAlert2 = false;
				doneAlert2 = false;
				overAlert2 = false;
				SharedPreferences prefss = mActivity.getSharedPreferences(
						"MY_CURR_TEMP", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefss.edit();
				editor.putBoolean("preAlert2", false);
				editor.putBoolean("doneAlert2", false);
				editor.putBoolean("overAlert2", false);
				editor.commit();
			}

			break;
		// Same rule with a distance of 11.
		case 11:

			if ((Math.round(curtemp) < Integer.parseInt(targetProbe2))
					&& (Integer.parseInt(targetProbe2)
							- Math.round(curtemp) < 11)
					&& (!preAlert2)) {
				preAlert2 = true;
				SharedPreferences prefss = mActivity.getSharedPreferences(
						"MY_CURR_TEMP", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefss.edit();
				editor.putBoolean("preAlert2", true);
				editor.commit();

				checkAlertType(R.raw.probe2_11degrees, mActivity
						.getResources().getString(R.string.txt_probe2_within_11),"Probe2");

			}
			if ((Math.round(curtemp) < Integer.parseInt(targetProbe2))
					&& (Integer.parseInt(targetProbe2)
							- Math.round(curtemp) > 11)
					&& (preAlert2)) {
				preAlert2 = false;
				doneAlert2 = false;
				overAlert2 = false;
				SharedPreferences prefss = mActivity.getSharedPreferences(
						"MY_CURR_TEMP", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefss.edit();
				editor.putBoolean("preAlert2", false);
				editor.putBoolean("doneAlert2", false);
				editor.putBoolean("overAlert2", false);
				editor.commit();
			}

			break;
		// The default covers 16 and any other value, with a distance of 16.
		default:

			if ((Math.round(curtemp) < Integer.parseInt(targetProbe2))
					&& (Integer.parseInt(targetProbe2)
							- Math.round(curtemp) < 16)
					&& (!preAlert2)) {
				preAlert2 = true;
				SharedPreferences prefss = mActivity.getSharedPreferences(
						"MY_CURR_TEMP", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefss.edit();
				editor.putBoolean("preAlert2", true);
				editor.commit();

				checkAlertType(R.raw.probe2_16degrees, mActivity
						.getResources().getString(R.string.txt_probe2_within_16),"Probe2");

			}
			if ((Math.round(curtemp) < Integer.parseInt(targetProbe2))
					&& (Integer.parseInt(targetProbe2)
							- Math.round(curtemp) > 16)
					&& (preAlert2)) {
				preAlert2 = false;
				doneAlert2 = false;
				overAlert2 = false;
				SharedPreferences prefss = mActivity.getSharedPreferences(
						"MY_CURR_TEMP", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefss.edit();
				editor.putBoolean("preAlert2", false);
				editor.putBoolean("doneAlert2", false);
				editor.putBoolean("overAlert2", false);
				editor.commit();
			}
			break;
		}
	}

	/**
	 * Probe2 callers use the fields read from this probe's row, while the "Probe1" branch reads
	 * the unsuffixed fields. A mode and sound pair that matches none of the branches produces no
	 * alert at all.
	 */
	void checkAlertType(int soundalertType, String msg,String probeType) {
		if(probeType.equalsIgnoreCase("Probe1")){
			Logger.v("alertType22---"+alertType2);
			if(alertType.equalsIgnoreCase("sound") && alertSoundType.equalsIgnoreCase("voice") ){
				sendNotification(msg,probeType);
				playAlert(soundalertType,msg,this.mp);
			} else if(alertType.equalsIgnoreCase("sound") && alertSoundType.equalsIgnoreCase("gong") ){
				sendGraphBroadcast("","",true);
				playAlert(R.raw.gong,msg,this.mp);
				sendNotification(msg,probeType);
			} else if(alertType.equalsIgnoreCase("sound") && alertSoundType.equalsIgnoreCase("cowbell") ){
				sendGraphBroadcast("","",true);
				playAlert(R.raw.cowbell,msg,this.mp);
				sendNotification(msg,probeType);
			} else if(alertType.equalsIgnoreCase("sound") && alertSoundType.equalsIgnoreCase("beep") ){
				sendGraphBroadcast("","",true);
				playAlert(R.raw.beep,msg,this.mp);
				sendNotification(msg,probeType);
			} else if(alertType.equalsIgnoreCase("POP-UP ONLY")){
				sendGraphBroadcast(mActivity.getResources().getString(R.string.title_alert),msg,false);
				sendNotification(msg,probeType);
			}
		} else{
			Logger.v("alertType2---"+alertType2);

			// Voice plays the message-specific clip. The fixed sounds first send a graph broadcast
			// with flag true, and playAlert then sends a second one carrying the message with flag
			// false.
			if(alertType2.equalsIgnoreCase("sound") && alertSoundType2.equalsIgnoreCase("voice") ){
				playAlert(soundalertType,msg,this.mp);
				sendNotification(msg,probeType);
			} else if(alertType2.equalsIgnoreCase("sound") && alertSoundType2.equalsIgnoreCase("gong") ){
				sendGraphBroadcast("","",true);
				playAlert(R.raw.gong,msg,this.mp);
				sendNotification(msg,probeType);
			} else if(alertType2.equalsIgnoreCase("sound") && alertSoundType2.equalsIgnoreCase("cowbell") ){
				sendGraphBroadcast("","",true);
				playAlert(R.raw.cowbell,msg,this.mp);
				sendNotification(msg,probeType);
			} else if(alertType2.equalsIgnoreCase("sound") && alertSoundType2.equalsIgnoreCase("beep") ){
				sendGraphBroadcast("","",true);
				playAlert(R.raw.beep,msg,this.mp);
				sendNotification(msg,probeType);
			} else if(alertType2.equalsIgnoreCase("POP-UP ONLY")){
				Logger.v("alertType2POP-UP ONLY---"+alertType2);
				sendGraphBroadcast(mActivity.getResources().getString(R.string.title_alert),msg,false);
				sendNotification(msg,probeType);
			}
		}
	}
	/**
	 * Stops and releases the previous shared player, so one alert sound plays at a time; the new
	 * clip loops until it is stopped.
	 */
	void playAlert(int soundResId,String msg,MediaPlayer mp){
		try{
			if(BelvimexApplication.alertMp != null){
				BelvimexApplication.alertMp.stop();
				BelvimexApplication.alertMp.release();
				BelvimexApplication.alertMp = null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		BelvimexApplication.alertMp = MediaPlayer.create(mActivity, soundResId);
		BelvimexApplication.alertMp.setLooping(true);
		BelvimexApplication.alertMp.start();
		BelvimexApplication.alertGraphTitle = mActivity.getResources().getString(R.string.title_alert);
		BelvimexApplication.alertGraphDesc = msg;
		BelvimexApplication.alertGraphFlag = false;
		// The intent carries no extras; receivers read the title, message and flag from the shared
		// fields set just before.
		mActivity.sendBroadcast(new Intent().setAction("AlertGraph"));
	}
	void sendGraphBroadcast(String title,String msg,boolean flag){
		// Stores the title "Alert", the message and the flag in shared fields, then broadcasts
		// AlertGraph.
		BelvimexApplication.alertGraphTitle = "Alert";
		BelvimexApplication.alertGraphDesc = msg;
		BelvimexApplication.alertGraphFlag = flag;
		mActivity.sendBroadcast(new Intent().setAction("AlertGraph"));
	}
	void sendNotification(String msg,String probe){
		// Posts a system notification only while the activity is not visible.
		if(!BelvimexApplication.isActivityVisible()){
			BelvimexApplication.sendNotification(mActivity,msg,probe);
		}
	}
	/**
	 * Fahrenheit twin of setPreAlertCelcius2, where curtemp has already been converted by
	 * getAlerts. Example for 10 with target 140: 131.4 rounds to 131, a gap of 9, and fires;
	 * falling to 129 gives 11 and resets all three flags.
	 */
	public void setPreAlertFrehen2(int temp, float curtemp) {
		Logger.v("degreeType---20");
		switch (temp) {
		case 5:
			if ((Math.round(curtemp) < Integer.parseInt(targetProbe2))
					&& (Integer.parseInt(targetProbe2)
							- Math.round(curtemp) < 5)
							&& (!preAlert2)) {
				preAlert2 = true;
				SharedPreferences prefss = mActivity.getSharedPreferences(
						"MY_CURR_TEMP", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefss.edit();
				editor.putBoolean("preAlert2", true);
				editor.commit();
				checkAlertType(R.raw.probe2_5degrees, mActivity
						.getResources().getString(R.string.txt_probe2_within_5),"Probe2");

			}
			if ((Math.round(curtemp) < Integer.parseInt(targetProbe2))
					&& (Integer.parseInt(targetProbe2)
							- Math.round(curtemp) > 5)
							&& (preAlert2)) {
				preAlert2 = false;
				doneAlert2 = false;
				overAlert2 = false;
				SharedPreferences prefss = mActivity.getSharedPreferences(
						"MY_CURR_TEMP", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefss.edit();
				editor.putBoolean("preAlert2", false);
				editor.putBoolean("doneAlert2", false);
				editor.putBoolean("overAlert2", false);
				editor.commit();
			}

			break;
		case 10:
			Logger.v("degreeType---"+Math.round(curtemp)+Integer.parseInt(targetProbe2)+Integer.parseInt(targetProbe2)+Math.round(curtemp));
			if ((Math.round(curtemp) < Integer.parseInt(targetProbe2))
					&& (Integer.parseInt(targetProbe2)
							- Math.round(curtemp) < 10)
							&& (!preAlert2)) {
				preAlert2 = true;
				SharedPreferences prefss = mActivity.getSharedPreferences(
						"MY_CURR_TEMP", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefss.edit();
				editor.putBoolean("preAlert2", true);
				editor.commit();

				checkAlertType(R.raw.probe2_10degrees, mActivity.getResources()
						.getString(R.string.txt_probe2_within_10),"Probe2");

			}
			if ((Math.round(curtemp) < Integer.parseInt(targetProbe2))
					&& (Integer.parseInt(targetProbe2)
							- Math.round(curtemp) > 10)
							&& (preAlert2)) {
				preAlert2 = false;
				doneAlert2 = false;
				overAlert2 = false;
				SharedPreferences prefss = mActivity.getSharedPreferences(
						"MY_CURR_TEMP", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefss.edit();
				editor.putBoolean("preAlert2", false);
				editor.putBoolean("doneAlert2", false);
				editor.putBoolean("overAlert2", false);
				editor.commit();
			}

			break;
		case 15:
			Logger.v("degreeType 15---" +preAlert2);
			if ((Math.round(curtemp) < Integer.parseInt(targetProbe2))
					&& (Integer.parseInt(targetProbe2)
							- Math.round(curtemp) < 15)
							&& (!preAlert2)) {
				preAlert2 = true;
				SharedPreferences prefss = mActivity.getSharedPreferences(
						"MY_CURR_TEMP", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefss.edit();
				editor.putBoolean("preAlert2", true);
				editor.commit();
				
				checkAlertType(R.raw.probe2_15degrees, mActivity
						.getResources().getString(R.string.txt_probe2_within_15),"Probe2");

			}

			if ((Math.round(curtemp) < Integer.parseInt(targetProbe2))
					&& (Integer.parseInt(targetProbe2)
							- Math.round(curtemp) > 15)
							&& (preAlert2)) {
				preAlert2 = false;
				doneAlert2 = false;
				overAlert2 = false;
				SharedPreferences prefss = mActivity.getSharedPreferences(
						"MY_CURR_TEMP", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefss.edit();
				editor.putBoolean("preAlert2", false);
				editor.putBoolean("doneAlert2", false);
				editor.putBoolean("overAlert2", false);
				editor.commit();
			}

			break;
		case 20:
			Logger.v("degreeType 20---" +preAlert2);
			if ((Math.round(curtemp) < Integer.parseInt(targetProbe2))
					&& (Integer.parseInt(targetProbe2)
							- Math.round(curtemp) < 20)
							&& (!preAlert2)) {
				Logger.v("degreeType2022---" +20);
				preAlert2 = true;
				SharedPreferences prefss = mActivity.getSharedPreferences(
						"MY_CURR_TEMP", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefss.edit();
				editor.putBoolean("preAlert2", true);
				editor.commit();

				checkAlertType(R.raw.probe2_20degrees, mActivity.getResources()
						.getString(R.string.txt_probe2_within_20),"Probe2");

			}

			if ((Math.round(curtemp) < Integer.parseInt(targetProbe2))
					&& (Integer.parseInt(targetProbe2)
							- Math.round(curtemp) > 20)
							&& (preAlert2)) {
				preAlert2 = false;
				doneAlert2 = false;
				overAlert2 = false;
				SharedPreferences prefss = mActivity.getSharedPreferences(
						"MY_CURR_TEMP", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefss.edit();
				editor.putBoolean("preAlert2", false);
				editor.putBoolean("doneAlert2", false);
				editor.putBoolean("overAlert2", false);
				editor.commit();
			}
		// Distances not listed use 20.
		default:
			if ((Math.round(curtemp) < Integer.parseInt(targetProbe2))
					&& (Integer.parseInt(targetProbe2)
							- Math.round(curtemp) < 20)
							&& (!preAlert2)) {
				preAlert2 = true;
				SharedPreferences prefss = mActivity.getSharedPreferences(
						"MY_CURR_TEMP", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefss.edit();
				editor.putBoolean("preAlert2", true);
				editor.commit();
				
				checkAlertType(R.raw.probe2_20degrees, mActivity.getResources()
						.getString(R.string.txt_probe2_within_20),"Probe2");

			}

			if ((Math.round(curtemp) < Integer.parseInt(targetProbe2))
					&& (Integer.parseInt(targetProbe2)
							- Math.round(curtemp) > 20)
							&& (preAlert2)) {
				preAlert2 = false;
				doneAlert2 = false;
				overAlert2 = false;
				SharedPreferences prefss = mActivity.getSharedPreferences(
						"MY_CURR_TEMP", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefss.edit();
				editor.putBoolean("preAlert2", false);
				editor.putBoolean("doneAlert2", false);
				editor.putBoolean("overAlert2", false);
				editor.commit();
			}

			break;
		}
	}

	/**
	 * Binds with its own connection, which, unlike mServiceConnection, also asks the service to
	 * connect to the chosen device's address before registering the receiver and recording
	 * gattService.
	 */
	public void bindService() {
		ServiceConnection mServiceConnection = new ServiceConnection(){
			@Override
			public void onServiceConnected(ComponentName componentName,
					IBinder service) {
				try {
					if (BelvimexApplication.mDevice != null) {
						BelvimexApplication.mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
						if (!BelvimexApplication.mBluetoothLeService.initialize()) {
							mActivity.finish();
						}
						Logger.v("in probe1 fragment mServiceConnection");
						BelvimexApplication.mBluetoothLeService
								.connect(BelvimexApplication.mDevice.getAddress());
						BelvimexApplication.mBluetoothLeService
								.registerReceiver(
										mGattUpdateReceiver,
										makeGattUpdateIntentFilter());
						gattService = BelvimexApplication.mBluetoothLeService;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				
				}

			}

			@Override
			public void onServiceDisconnected(ComponentName componentName) {
				if (BelvimexApplication.mBluetoothLeService != null) {
					BelvimexApplication.mBluetoothLeService
							.unregisterReceiver(mGattUpdateReceiver);
				}
				BelvimexApplication.mBluetoothLeService = null;
			}
		};
		Intent gattServiceIntent = new Intent(mActivity,
				BluetoothLeService.class);
		mActivity.bindService(gattServiceIntent,
				mServiceConnection, Context.BIND_AUTO_CREATE);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.v("de destroy");
	}
}
