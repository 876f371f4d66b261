/*
 * Supplies the rows of an Android list view from a list of ProbeEntryVO items, each row a single
 * TextView that shows the item's entry name in upper case. getView reuses row views through a
 * holder kept in the view's tag and chooses a selector background from the global current probe
 * and the isalert flag; the row at mSelectedPos is marked selected so the selector can draw its
 * selected state. A separate map of checked positions is kept by the selection methods, and each
 * of them that changes the map calls notifyDataSetChanged so the list redraws. Changes that
 * callers make to mSelectedPos or isalert show only when rows are next drawn.
 */
package com.belvimex.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvimex.ui.R;
import com.belvimex.util.BelvimexApplication;
import com.belvimex.vo.ProbeEntryVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class EntryListAdapter extends BaseAdapter {
	/**
	 * Holds the holder of the row that getView handled most recently; setSettingOptionType writes
	 * through this field, so it affects that row.
	 */
	ViewHolder viewHolder;
	LayoutInflater mLayoutInflater;
	Activity mActivity;
	public ArrayList<ProbeEntryVO> mArrayListSettingOptions;
	
	private HashMap<Integer, Boolean> mSelection = new HashMap<Integer, Boolean>();
	
	public EntryListAdapter(Activity activity,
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
		// Returns the position itself, not the ProbeEntryVO, so callers must read the item from
		// mArrayListSettingOptions.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Defaults to 0, so the first row is drawn as selected until a caller sets another index; with
	 * mSelectedPos 2, only the row at index 2 gets setSelected(true).
	 */
	public int mSelectedPos;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// On a recycled view this fresh holder is replaced by the one stored in the tag, so
		// findViewById runs once per inflated view.
		viewHolder = new ViewHolder();
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.list_item_setting_entree, parent, false);
			viewHolder.mTxtViewSettingOptionTitle = (TextView) convertView
					.findViewById(R.id.txtView_settingoptionTitle);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		try {

			// When isalert is false, "probe2" rows (case ignored) get the orange selector and
			// every other row gets green. When it is true, every row is green. Each path sets both
			// the background and the selected state because a recycled view keeps what it had
			// before.
			if(!isalert){
				if (mSelectedPos == position) {
					if(BelvimexApplication.currentProbe.equalsIgnoreCase("probe2")){
						viewHolder.mTxtViewSettingOptionTitle
						.setBackgroundResource(R.drawable.entry_bg_orange_selector);
						viewHolder.mTxtViewSettingOptionTitle.setSelected(true);
					}else{
						viewHolder.mTxtViewSettingOptionTitle
						.setBackgroundResource(R.drawable.entry_bg_green_selector);
						viewHolder.mTxtViewSettingOptionTitle.setSelected(true);
					}
					
				} else {
					if(BelvimexApplication.currentProbe.equalsIgnoreCase("probe2")){
						viewHolder.mTxtViewSettingOptionTitle
						.setBackgroundResource(R.drawable.entry_bg_orange_selector);
						viewHolder.mTxtViewSettingOptionTitle.setSelected(false);
					}else{
						viewHolder.mTxtViewSettingOptionTitle
						.setBackgroundResource(R.drawable.entry_bg_green_selector);
						viewHolder.mTxtViewSettingOptionTitle.setSelected(false);
					}
					
				}
			}else{
				if (mSelectedPos == position) {
					if(BelvimexApplication.currentProbe.equalsIgnoreCase("probe2")){
						viewHolder.mTxtViewSettingOptionTitle
						.setBackgroundResource(R.drawable.entry_bg_green_selector);
						viewHolder.mTxtViewSettingOptionTitle.setSelected(true);
					}else{
						viewHolder.mTxtViewSettingOptionTitle
						.setBackgroundResource(R.drawable.entry_bg_green_selector);
						viewHolder.mTxtViewSettingOptionTitle.setSelected(true);
					}
					
				} else {
					if(BelvimexApplication.currentProbe.equalsIgnoreCase("probe2")){
						viewHolder.mTxtViewSettingOptionTitle
						.setBackgroundResource(R.drawable.entry_bg_green_selector);
						viewHolder.mTxtViewSettingOptionTitle.setSelected(false);
					}else{
						viewHolder.mTxtViewSettingOptionTitle
						.setBackgroundResource(R.drawable.entry_bg_green_selector);
						viewHolder.mTxtViewSettingOptionTitle.setSelected(false);
					}
					
				}
			}
			// A null name or a bad index throws here and is caught below, so the row keeps the
			// text it had on its previous use.
			String entry_name = mArrayListSettingOptions.get(position).getEntree_name().toUpperCase();
			viewHolder.mTxtViewSettingOptionTitle.setText(entry_name);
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
	// The set is the map's live key view and includes positions stored with false; after
	// clearSelection it still refers to the old map.
	return mSelection.keySet();
	}

	public void removeSelection(int position) {
	    mSelection.remove(position);
	    notifyDataSetChanged();
	}
	
	public void clearSelection() {
	    // Replaces the map instead of emptying it, so a set returned earlier by
	    // getCurrentCheckedPosition keeps the old keys.
	    mSelection = new HashMap<Integer, Boolean>();
	    notifyDataSetChanged();
	}
	/**
	 * When true, getView draws every row with the green selector whatever the current probe is.
	 */
	public boolean isalert;
	// Class to hold the views for a single list entry
	static class ViewHolder {
		TextView mTxtViewSettingOptionTitle;
	}

	/**
	 * Maps an entry ID constant to its title string and writes it through the viewHolder field, so
	 * getView must have run first. An ID matching none of the five constants leaves the text
	 * unchanged.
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
