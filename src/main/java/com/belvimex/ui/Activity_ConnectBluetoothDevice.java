/*
 * Lets the user either skip straight to the graph screen or find a Bluetooth Low Energy device and
 * connect to it. onCreate zeroes the stored probe temperatures and alert flags, clears the static
 * graph lists, and wires the skip and connect buttons. Connecting checks for BLE support, asks the
 * system to turn Bluetooth on when it is off (onActivityResult then continues), and opens a dialog
 * that starts a timed scan. Each scan result is posted to the UI thread and added once to the list
 * behind the dialog's adapter. Picking a row stops the scan, stores the device in
 * BelvimexApplication, and opens GraphActivity on phones or TabActivityHome on tablets. The
 * mScanning flag is shared by the scan method, the dialog buttons and the delayed stop task.
 */
package com.belvimex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belvimex.adapters.DeviceListAdapter;
import com.belvimex.tabactivities.GraphArrayDatas;
import com.belvimex.tabactivities.TabActivityHome;
import com.belvimex.util.BelvimexApplication;
import com.belvimex.util.MyBroadCast;
import com.belvimex.util.UnCaughtException;

import java.util.ArrayList;

/**
 * Displays the screen where the user can establish the bluetooth connection
 */

public class Activity_ConnectBluetoothDevice extends ActionBarActivity 
{

    	 /**
    	  * Assigned only in turnOnBluetooth, so it stays null until the connect button has been
    	  * pressed; scanLeDevice depends on it being set.
    	  */
    	 private BluetoothAdapter mBluetoothAdapter;
	     /**
	      * True while an LE scan is running; the dialog reads it to choose between the Scan and
	      * Stop labels, and the item click reads it to decide whether to stop scanning.
	      */
	     private boolean mScanning;
		 private static final int REQUEST_ENABLE_BT = 1;
		 /**
		  * In milliseconds: 10000 ms means each scan stops itself after 10 seconds.
		  */
		 private static final long SCAN_PERIOD = 10000;
	     /**
	      * Created in initViews on the main thread, so the delayed stop task runs on the UI thread
	      * and may change the dialog's views.
	      */
	     private Handler mHandler;
		 /**
		  * Backing list of the device adapter; openConnectionDialog replaces it with a new empty
		  * list each time, so devices from an earlier dialog are not shown.
		  */
		 ArrayList<BluetoothDevice> mBluetoothDeviceArrayList;
		 public DeviceListAdapter mLeDeviceListAdapter;
		 
		 // Image Views
		 ImageView mCancel;
		 ImageView mScan;
		 ImageView mConnectToBluetoothGrill;
		 ImageView mSkipBluetoothConnection;
		 TextView mScanOrStop;
		 TextView mTitleText;
		 ProgressBar mScanInProgess;
		 
		 //Dialog Box
		 Dialog dialog;
		 MyBroadCast myBroadCast;

	     /**
	      * The same callback object is passed to both startLeScan and stopLeScan, which is how a
	      * running scan is stopped.
	      */
	     private BluetoothAdapter.LeScanCallback mLeScanCallback =new BluetoothAdapter.LeScanCallback() 
		{

	        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) 
	        {
	            // The list and adapter are also changed by clicks on the UI thread, and a ListView
	            // adapter must be notified on that thread, so each result is handed over with
	            // runOnUiThread.
	            runOnUiThread(new Runnable() 
	            {
	                public void run() 
	                {
	                	addDevice(device);
	                	// Called after every result, including repeats that addDevice ignored.
	                	mLeDeviceListAdapter.notifyDataSetChanged();
	                }
	            });
	        }
	     };
	     
	     
		 @Override
		 protected void onCreate(Bundle savedInstanceState) 
		 {
		    super.onCreate(savedInstanceState);
		    // Sets the handler for every thread in the process and replaces any earlier one.
		    Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		    // Phones are locked to portrait; tablets keep free rotation.
		    if (!BelvimexApplication.isTablet(this)) 
		    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		    
		    setContentView(R.layout.activity_connect_bluetooth_device);
		    setUpActionBar();
		    initViews();
		    setClickEvents();
		    // Runs on every creation of this screen, so recreating it also zeroes the stored
		    // values.
		    resetData();
			
		 }
	  
		 /**
		  * Reset all values to default
		  */
		 
		 private void resetData() 
		 {
	    	// Every key is written back to zero or false and commit writes them synchronously
	    	// before the graph lists are cleared.
	    	SharedPreferences.Editor  editor = Activity_ConnectBluetoothDevice.this.getSharedPreferences("MY_CURR_TEMP", MODE_PRIVATE).edit();
	    	editor.putFloat("currtemp", 0);
	    	editor.putFloat("currtemp2", 0);
	    	editor.putBoolean("preAlert2", false);
	    	editor.putBoolean("overAlert2",false);
	    	editor.putBoolean("doneAlert2", false);
	    	editor.putBoolean("preAlert", false);
	    	editor.putBoolean("overAlert",false);
	    	editor.putBoolean("doneAlert", false);
	    	editor.putInt("countProbe1",  0);
	    	editor.putInt("callcount2", 	0);
	    	editor.commit();
	    	 // Called before the four static lists are used; its return value is not kept. The
	    	 // lists for both probes in both units are then emptied.
	    	 GraphArrayDatas.getInstance();
			 GraphArrayDatas.probe1dataCelcius.clear();
			 GraphArrayDatas.probe1dataFahrenheit.clear();
			 GraphArrayDatas.probe2dataCelcius.clear();
			 GraphArrayDatas.probe2dataFahrenheit.clear();
		 }



		@Override
		 protected void onResume() 
		 {
		    super.onResume();
		 }
		 
		 
		  
		 @Override
		 protected void onPause() 
		 {
		        super.onPause();
		 }
		 
		 @Override
		 protected void onDestroy() 
		 {
		        super.onDestroy();
		        // Pairs with the single registerReceiver call in initViews, which runs once per
		        // onCreate.
		        unregisterReceiver(myBroadCast);
		 }
		 
		 
		 /**
		  * With true, starts a scan that ends itself after SCAN_PERIOD and resets the dialog's
		  * label and progress bar; with false, stops at once and leaves the labels to the caller.
		  */
		 private void scanLeDevice(final boolean enable) 
		 {
			    // An earlier scan's pending stop must not cut this one short.
			    mHandler.removeCallbacksAndMessages(null);
			    if (enable) 
		        {
		            // Stops scanning after a pre-defined scan period.
		            mHandler.postDelayed(new Runnable() 
		            {
		                public void run() 
		                {
		                    // The timed stop also restores the Scan label and hides the progress
		                    // bar, since the dialog may still be showing Stop.
		                    mScanning = false;
		                    mScanOrStop.setText(getResources().getString(R.string.txt_scan));
		                    mScanInProgess.setVisibility(View.GONE);
		                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
		                }
		            }, SCAN_PERIOD);

		            // The flag is set before startLeScan so that openConnectionDialog sees true
		            // straight after calling this method.
		            mScanning = true;
		            mBluetoothAdapter.startLeScan(mLeScanCallback);
		        } 
		        else 
		        {
		            mScanning = false;
		            mBluetoothAdapter.stopLeScan(mLeScanCallback);
		        }
		     }

		 
		 /**
		  * Shared by the skip button and the device list click; each builds a new intent into it.
		  */
		 Intent mGraphActivityIntent;
		 
		 private void setClickEvents()
		 {
			 mSkipBluetoothConnection.setOnClickListener(new View.OnClickListener() 
			 {
				
				@Override
				public void onClick(View v) 
				{
					// Skipping opens the graph without touching BelvimexApplication.mDevice or
					// isDeviceConnected, and passes an empty notification extra.
					if(!BelvimexApplication.isTablet(Activity_ConnectBluetoothDevice.this))
					{
						mGraphActivityIntent = new Intent(Activity_ConnectBluetoothDevice.this, GraphActivity.class);
						mGraphActivityIntent.putExtra("notification","");
						startActivity(mGraphActivityIntent);
					}
					else
					{
						mGraphActivityIntent = new Intent(Activity_ConnectBluetoothDevice.this, TabActivityHome.class);
						mGraphActivityIntent.putExtra("notification","");
						startActivity(mGraphActivityIntent);
					}
				}
			});
			 
			 mConnectToBluetoothGrill.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					// The whole connect flow starts here: feature check, enable request, then the
					// scan dialog.
					turnOnBluetooth();
				}
			});
		 }

		 
		/**
		 * Dialog box for showing the available Bluetooth devices 
		 */
		 
		private void openConnectionDialog()
		{
			// A new dialog is built on every call and the view fields are pointed at its views, so
			// the delayed stop task always updates the newest dialog.
			dialog = new Dialog(Activity_ConnectBluetoothDevice.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.layout);
			// Touches outside do not close it; the cancel button and picking a device call
			// dismiss.
			dialog.setCanceledOnTouchOutside(false);
			
			mScanInProgess = (ProgressBar) dialog.findViewById(R.id.progress_Scanning);
			mCancel = (ImageView) dialog.findViewById(R.id.img_cancel);
			mScan = (ImageView) dialog.findViewById(R.id.img_scan);
			mScanDevicesList = (ListView) dialog.findViewById(R.id.list_scannedDevices);
			mScanOrStop = (TextView) dialog.findViewById(R.id.txt_scan);
			// A fresh list and adapter per dialog, so each dialog starts empty.
			mBluetoothDeviceArrayList = new ArrayList<BluetoothDevice>();
			mLeDeviceListAdapter =  new DeviceListAdapter(mBluetoothDeviceArrayList,Activity_ConnectBluetoothDevice.this);
			mScanDevicesList.setAdapter(mLeDeviceListAdapter);
			
			scanLeDevice(true);
			
			// scanLeDevice(true) has just set mScanning, so the dialog opens showing the progress
			// bar and the Stop label.
			if (mScanning) 
			{
				mScanInProgess.setVisibility(View.VISIBLE);
				mScanOrStop.setText(getResources().getString(R.string.txt_stop));
			}	
			else 
			{
				mScanInProgess.setVisibility(View.GONE);
				mScanOrStop.setText(getResources().getString(R.string.txt_scan));
			}	
			
			mCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					// Dismissing leaves a running scan to the delayed stop task.
					dialog.dismiss();
				}
			});
			
			mScan.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					// The button toggles: when idle it empties the list and starts a new timed
					// scan; while scanning it stops at once.
					if (!mScanning) 
					{
						clear();
						scanLeDevice(true);		
						mScanInProgess.setVisibility(View.VISIBLE);
						mScanOrStop.setText(getResources().getString(R.string.txt_stop));
					}	
					else 
					{
						scanLeDevice(false);						
						mScanInProgess.setVisibility(View.GONE);
						mScanOrStop.setText(getResources().getString(R.string.txt_scan));
					}					
				}
			});
			
			//List view Item Click
			mScanDevicesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) 
				{
					// Do when the particular device item is pressed
					final BluetoothDevice device = getDevice(position);
					if(device == null) return;
					
					if(!BelvimexApplication.isTablet(Activity_ConnectBluetoothDevice.this))
						mGraphActivityIntent = new Intent(Activity_ConnectBluetoothDevice.this, GraphActivity.class);
					else
						mGraphActivityIntent = new Intent(Activity_ConnectBluetoothDevice.this, TabActivityHome.class);	
					// The chosen device is kept in static fields as well as in the name and
					// address extras, so the next screen can reach the device object.
					BelvimexApplication.isDeviceConnected = true;
					BelvimexApplication.mDevice = device;
					mGraphActivityIntent.putExtra("DEVICE_NAME", device.getName());
					mGraphActivityIntent.putExtra("DEVICE_ADDRESS", device.getAddress());
					
					// Stops the scan directly; the pending delayed task stays queued and later
					// calls stopLeScan again and resets the labels.
					if (mScanning) 
					{
						//make the scanning stop when user clicks on particular item in list
						mBluetoothAdapter.stopLeScan(mLeScanCallback);
						mScanning = false;
					}					
					
					startActivity(mGraphActivityIntent);
					// The dialog is closed only after the graph screen has been started.
					dialog.dismiss();
				}
			});			
			
			dialog.show();
		}


		/**
		 * Checks run in order: BLE support first, then whether the adapter is on; only an enabled
		 * adapter opens the dialog here, otherwise the enable request result continues in
		 * onActivityResult.
		 */
		private void turnOnBluetooth()
		{
			// Check if device supports Bluetooth Low Energy.
		    if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) 
		    {
		        Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
		        return;
		    }
		    
		    
		    
		    /**
			    * Initializes a Bluetooth adapter.  For API level 18 and above, get a reference to BluetoothAdapter through
			    * BluetoothManager.
			    */
			    final BluetoothManager bluetoothManager =(BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			    mBluetoothAdapter = bluetoothManager.getAdapter();

			    
			    /**
			    * Ensures Bluetooth is enabled on the device.  If Bluetooth is not currently enabled, fire an
			    * intent to display a dialog asking the user to grant permission to enable it.
			    */
			    if (!mBluetoothAdapter.isEnabled()) 
			    {
			        if (!mBluetoothAdapter.isEnabled()) 
			        {
			            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			            // The user's answer arrives in onActivityResult with request code
			            // REQUEST_ENABLE_BT.
			            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
			        }
			    }
			    else
			    {
			    	if(mBluetoothAdapter == null)
					{
						Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
						return;
					}
			    	else
			    	{
			    		openConnectionDialog();
			    	}
			    	
			    }			
		}
		
		
		 /**
		  * Only a cancelled enable request stops here; any other request code or result opens the
		  * scan dialog, and only that path calls super.
		  */
		 @Override
		 protected void onActivityResult(int requestCode, int resultCode, Intent data) 
		 {
		    // User chose not to enable Bluetooth.
		    if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED) 
		    {
		        return;
		    }
		    else
		    {
		    	openConnectionDialog();
		    }
		    super.onActivityResult(requestCode, resultCode, data);
		 }
		 
		 
		ListView mScanDevicesList;
		 
		private void initViews() 
		{
			mConnectToBluetoothGrill = (ImageView) findViewById(R.id.img_connect_to_BTGrill);
			mSkipBluetoothConnection = (ImageView) findViewById(R.id.img_skip);
			mTitleText = (TextView)findViewById(R.id.txt_tap_to_connect);
			mHandler = new Handler();
			// Created here so addDevice, clear and getDevice have a list before any dialog opens.
			mBluetoothDeviceArrayList = new ArrayList<BluetoothDevice>();
			// Listens for the custom "Alert" action; unregistered in onDestroy.
			IntentFilter filter = new IntentFilter("Alert");
			myBroadCast = new MyBroadCast();
			registerReceiver(myBroadCast, filter);
		}
	
		/**
		 * Initializing and creating the ActionBar for top of the layout
		 */
		
		private void setUpActionBar() 
		{
			getSupportActionBar().setBackgroundDrawable(
					getResources().getDrawable(R.drawable.nevigation_bar_bg));

			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setDisplayShowHomeEnabled(false);

			// The bar's own title and home icon are hidden so only the custom view shows.
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			//noinspection ConstantConditions
			View mCustomView = LayoutInflater.from(Activity_ConnectBluetoothDevice.this).inflate(R.layout.custom_actionbar, null);
			getSupportActionBar().setCustomView(mCustomView);
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			// After setCustomView the view's parent is the support Toolbar; zero content insets
			// let the custom view span the full width.
			Toolbar parent = (Toolbar)mCustomView.getParent();
			parent.setContentInsetsAbsolute(0,0);

		}
		

		/**
		 * Adds a device to a list
		 * @param device
		 */
		
	    public void addDevice(BluetoothDevice device) 
	    {
	    	// contains relies on BluetoothDevice equality, which compares hardware addresses, so
	    	// repeated advertisements from one device give one row.
	    	if(!mBluetoothDeviceArrayList.contains(device)) 
	    		mBluetoothDeviceArrayList.add(device);
	    }

	    
	    /**
		 * Clear the device list
		 */
	    
	    public void clear() 
	    {
	    	// Does not notify the adapter; the next scan result triggers notifyDataSetChanged.
	    	mBluetoothDeviceArrayList.clear();
	    }

	    /**
		 * Get a device
		 * @param position
		 */
	    
	    public BluetoothDevice getDevice(int position) 
	    {
	    	// ArrayList.get throws IndexOutOfBoundsException for a position outside the list.
	    	return mBluetoothDeviceArrayList.get(position);
	    }
	    

}
