package com.belvimex.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvimex.ui.R;

import java.util.ArrayList;

/**
 * Rows of the alert sound picker, one per sound name, with the row at selectedPosition marked
 * the way EntryListAdapter marks the chosen entree.
 */
public class SoundItemsAdapter extends BaseAdapter {
	LayoutInflater mLayoutInflater;
	ArrayList<String> mSoundNames;

	/**
	 * Set by the sound dialogs to the stored or tapped sound; they refresh the rows after setting it.
	 */
	public int selectedPosition;

	public SoundItemsAdapter(Activity activity, ArrayList<String> soundNames) {
		mLayoutInflater = LayoutInflater.from(activity);
		this.mSoundNames = soundNames;
	}

	@Override
	public int getCount() {
		return mSoundNames.size();
	}

	@Override
	public Object getItem(int position) {
		return mSoundNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.list_item_setting_entree,
					parent, false);
		}
		TextView soundName = (TextView) convertView
				.findViewById(R.id.txtView_settingoptionTitle);
		soundName.setText(mSoundNames.get(position));
		soundName.setSelected(position == selectedPosition);
		return convertView;
	}
}
