/*
 * Supplies two-column rows for a settings list: for each ProbeEntryVO, the title names the
 * setting, chosen from its entry ID, and the value shows its entry name in upper case. getView
 * inflates or reuses rows, keeping the holder in the view's tag, then calls setSettingOptionType,
 * which writes through the shared viewHolder field. That field must therefore point at the current
 * row's holder before the call. Checked positions are kept in a map by the selection methods, and
 * each of them that changes the map calls notifyDataSetChanged; getView never reads this map.
 */
package com.belvimex.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belvimex.customview.MyriadProRegular;
import com.belvimex.ui.R;
import com.belvimex.util.BelvimexApplication;
import com.belvimex.vo.ProbeEntryVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class SettingOptionListAdapter extends BaseAdapter {
	/**
	 * Shared between getView and setSettingOptionType; getView sets it for each row before the
	 * title is written.
	 */
	ViewHolder viewHolder;
	LayoutInflater mLayoutInflater;
	Activity mActivity;
	ArrayList<ProbeEntryVO> mArrayListSettingOptions;
	
	private HashMap<Integer, Boolean> mSelection = new HashMap<Integer, Boolean>();
	
	public SettingOptionListAdapter(Activity activity,
			ArrayList<ProbeEntryVO> mArrayListSettingOptions) {
		this.mActivity = activity;
		mLayoutInflater = LayoutInflater.from(activity);
		this.mArrayListSettingOptions = mArrayListSettingOptions;
	}

	@Override
	public int getCount() {
		return mArrayListSettingOptions.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the ProbeEntryVO; callers read items from
		// mArrayListSettingOptions.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder = new ViewHolder();
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.list_item_setting_options, parent, false);
			viewHolder.mTxtViewSettingOptionTitle = (MyriadProRegular) convertView
					.findViewById(R.id.txtView_settingoptionTitle);
			viewHolder.mTxtViewSettingOptionValue = (MyriadProRegular) convertView
					.findViewById(R.id.txtView_settingoptionValue);
			convertView.setTag(viewHolder);
		} else {
			// The stored holder replaces the fresh one, so setSettingOptionType writes into the
			// views of this recycled row.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		try {
			// An entry ID of SETTING_OPTION_DONENESS sets the title to the txt_setting_doneness
			// string. An ID outside the five constants leaves the title unchanged, which on a
			// recycled row is the previous row's title.
			setSettingOptionType(mArrayListSettingOptions.get(position)
					.getEntryID());
			viewHolder.mTxtViewSettingOptionValue
					.setText(mArrayListSettingOptions.get(position).getEntree_name().toUpperCase());

			// Logs the upper-cased name at verbose level each time a row is drawn.
			Log.v(" Position=======", "Position---->"+mArrayListSettingOptions.get(position).getEntree_name().toUpperCase());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}
	
	public void setNewSelection(int position, boolean value) {
	    // The position is stored even when value is false.
	    mSelection.put(position, value);
	    notifyDataSetChanged();
	}

	public boolean isPositionChecked(int position) {
	    Boolean result = mSelection.get(position);
	    // A position that has never been stored counts as unchecked.
	    return result == null ? false : result;
	}

	public Set<Integer> getCurrentCheckedPosition() {
	// The set is the map's live key view, including positions stored with false.
	return mSelection.keySet();
	}

	public void removeSelection(int position) {
	    mSelection.remove(position);
	    notifyDataSetChanged();
	}
	
	public void clearSelection() {
	    // Replaces the map instead of emptying it, so a set returned earlier keeps the old keys.
	    mSelection = new HashMap<Integer, Boolean>();
	    notifyDataSetChanged();
	}

	// Class to hold the views for a single list entry
	static class ViewHolder {
		MyriadProRegular mTxtViewSettingOptionTitle;
		MyriadProRegular mTxtViewSettingOptionValue;
	}

	/**
	 * Writes the title through the viewHolder field, so it only works after getView has set that
	 * field for the row.
	 */
	private void setSettingOptionType(int entryID) {
		switch (entryID) {
		case BelvimexApplication.SETTING_OPTION_ENTREE:
			viewHolder.mTxtViewSettingOptionTitle
					.setText(mActivity.getResources().getString(
							R.string.txt_setting_entree));
			break;
		case BelvimexApplication.SETTING_OPTION_DONENESS:
			viewHolder.mTxtViewSettingOptionTitle
					.setText(mActivity.getResources().getString(
							R.string.txt_setting_doneness));
			break;
		case BelvimexApplication.SETTING_OPTION_TEMP_PRE_ALERT:
			viewHolder.mTxtViewSettingOptionTitle
					.setText(mActivity.getResources().getString(
							R.string.txt_setting_temp_pre_alert));
			break;
		case BelvimexApplication.SETTING_OPTION_ALERT:
			viewHolder.mTxtViewSettingOptionTitle
					.setText(mActivity.getResources().getString(
							R.string.txt_setting_alert));
			break;
		case BelvimexApplication.SETTING_OPTION_SOUND:
			viewHolder.mTxtViewSettingOptionTitle
					.setText(mActivity.getResources().getString(
							R.string.txt_setting_sound));
			break;
		default:
			break;
		}
	}
}
