/*
 * Feeds a list view with one row per Bluetooth device in the list given to the constructor. The
 * adapter keeps that list itself rather than a copy, so it reads the list's current contents
 * whenever rows are drawn. getView inflates a row only when no recycled view is passed in, and
 * keeps the row's two text views in a ViewHolder tag so recycled rows skip the lookups.
 */
package com.belvimex.adapters;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvimex.ui.R;

import java.util.ArrayList;

/**
 * Lists the Bluetooth LE devices found by a scan. A row shows the device's name, or its address
 * when it has none, above its address.
 */
public class DeviceListAdapter extends BaseAdapter {

	LayoutInflater mLayoutInflater;
	Activity mActivity;
	ArrayList<BluetoothDevice> mArrayListDevices;

	public DeviceListAdapter(ArrayList<BluetoothDevice> mArrayListDevices, Activity activity) {
		this.mActivity = activity;
		this.mArrayListDevices = mArrayListDevices;
		mLayoutInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return mArrayListDevices.size();
	}

	@Override
	public Object getItem(int position) {
		return mArrayListDevices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it stays with the row, not with the device, when the
		// list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.list_item_device, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.mTxtViewDeviceName = (TextView) convertView.findViewById(R.id.txtView_deviceName);
			viewHolder.mTxtViewDeviceAddress = (TextView) convertView.findViewById(R.id.txtView_deviceAddress);
			convertView.setTag(viewHolder);
		} else {
			// Rows made in the branch above carry their ViewHolder as the tag.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		BluetoothDevice device = mArrayListDevices.get(position);
		String name = device.getName();
		// A null or empty name falls back to the address, so such a row shows the address twice.
		viewHolder.mTxtViewDeviceName.setText(name != null && name.length() > 0 ? name : device.getAddress());
		viewHolder.mTxtViewDeviceAddress.setText(device.getAddress());
		return convertView;
	}

	// Class to hold the views for a single list entry
	static class ViewHolder {
		TextView mTxtViewDeviceName;
		TextView mTxtViewDeviceAddress;
	}
}
