package com.belvimex.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.belvimex.common.Logger;
import com.belvimex.util.BelvimexApplication;

import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

/**
 * Bound service that holds the GATT link to the thermometer. Connection changes are broadcast
 * with the ACTION_GATT_* actions, and what a notifying characteristic sends is decoded by
 * BLE_GetData, which broadcasts the temperatures and battery.
 */
public class BluetoothLeService extends Service
{
	public final static String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
	public final static String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
	public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
	public final static String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
	// The Client Characteristic Configuration descriptor: the device notifies once it holds
	// ENABLE_NOTIFICATION_VALUE.
	static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private BluetoothAdapter mBluetoothAdapter;
	private String mBluetoothDeviceAddress;
	private BluetoothGatt mBluetoothGatt;
	private final Queue<BluetoothGattDescriptor> mDescriptorWrites = new LinkedList<BluetoothGattDescriptor>();

	private final IBinder mBinder = new LocalBinder();

	public class LocalBinder extends Binder
	{
		public BluetoothLeService getService()
		{
			return BluetoothLeService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return mBinder;
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback()
	{
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
		{
			if (newState == BluetoothProfile.STATE_CONNECTED)
			{
				Logger.v("Connected to GATT server");
				sendBroadcast(new Intent(ACTION_GATT_CONNECTED));
				gatt.discoverServices();
			}
			else if (newState == BluetoothProfile.STATE_DISCONNECTED)
			{
				Logger.v("Disconnected from GATT server");
				sendBroadcast(new Intent(ACTION_GATT_DISCONNECTED));
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status)
		{
			if (status != BluetoothGatt.GATT_SUCCESS)
			{
				Logger.v("onServicesDiscovered received: " + status);
				return;
			}
			// The device's UUIDs are not known here, so every characteristic that can notify is
			// turned on, on the phone and, through its configuration descriptor, on the device.
			mDescriptorWrites.clear();
			for (BluetoothGattService service : gatt.getServices())
			{
				for (BluetoothGattCharacteristic characteristic : service.getCharacteristics())
				{
					if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0)
					{
						gatt.setCharacteristicNotification(characteristic, true);
						BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
						if (descriptor != null)
						{
							descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
							mDescriptorWrites.add(descriptor);
						}
					}
				}
			}
			writeNextDescriptor(gatt);
			sendBroadcast(new Intent(ACTION_GATT_SERVICES_DISCOVERED));
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
		{
			writeNextDescriptor(gatt);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
		{
			sendBroadcast(new Intent(ACTION_DATA_AVAILABLE));
			BLE_GetData.DecodeRecvData(characteristic.getValue(), BluetoothLeService.this);
		}
	};

	/**
	 * Android runs one GATT write at a time, so each next descriptor is written from
	 * onDescriptorWrite.
	 */
	private void writeNextDescriptor(BluetoothGatt gatt)
	{
		BluetoothGattDescriptor descriptor = mDescriptorWrites.poll();
		if (descriptor != null)
		{
			gatt.writeDescriptor(descriptor);
		}
	}

	/**
	 * Gets the Bluetooth adapter, and connects to the device chosen on the connect screen when
	 * there is one.
	 *
	 * @return false when the device has no Bluetooth adapter.
	 */
	public boolean initialize()
	{
		BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
		if (mBluetoothAdapter == null)
		{
			Logger.e("Unable to obtain a BluetoothAdapter.");
			return false;
		}
		if (BelvimexApplication.mDevice != null)
		{
			connect(BelvimexApplication.mDevice.getAddress());
		}
		return true;
	}

	/**
	 * Connects to the GATT server of the device at the given address. A second call for the
	 * address already held reconnects its GATT instead of opening a new one.
	 */
	public boolean connect(final String address)
	{
		if (mBluetoothAdapter == null || address == null)
		{
			Logger.v("BluetoothAdapter not initialized or unspecified address.");
			return false;
		}
		if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null)
		{
			return mBluetoothGatt.connect();
		}
		mBluetoothGatt = mBluetoothAdapter.getRemoteDevice(address).connectGatt(this, false, mGattCallback);
		mBluetoothDeviceAddress = address;
		return true;
	}
}
