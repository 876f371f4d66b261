/*
 * Supplies the rows of a list view from plain strings, using the same single-TextView row layout
 * as the entry list. getView sets each row's text, then gives it the orange selector when the
 * global current probe is "probe2" and the green one otherwise, and marks the row at mSelectedPos
 * as selected. A position that has an entry in mSelection gets a fixed drawable in place of the
 * selector.
 */
package com.belvimex.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvimex.ui.R;
import com.belvimex.util.BelvimexApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class ProbePlacementListAdapter extends BaseAdapter {

	LayoutInflater mLayoutInflater;
	Activity mActivity;
	ArrayList<String> mArrayListProbePlacement;
	/**
	 * Starts at -1, which matches no position, so no row is drawn as selected until a caller sets
	 * an index.
	 */
	public int mSelectedPos =-1;
	private HashMap<Integer, Boolean> mSelection = new HashMap<Integer, Boolean>();
	
	public ProbePlacementListAdapter(Activity activity, ArrayList<String> mArrayListProbePlacement){
		this.mActivity = activity;
		this.mArrayListProbePlacement = mArrayListProbePlacement;
		mLayoutInflater = LayoutInflater.from(activity);
	}
	
	@Override
	public int getCount() {
		return mArrayListProbePlacement.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		if(convertView == null){
			convertView = mLayoutInflater.inflate(R.layout.list_item_setting_entree,parent, false);
			viewHolder.mTxtViewName = (TextView) convertView.findViewById(R.id.txtView_settingoptionTitle);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Errors while reading or setting the text are caught, so the background steps below still
		// run for the row.
		try {
			if((mArrayListProbePlacement.get(position) != null) || (!mArrayListProbePlacement.get(position).equals(""))){
				viewHolder.mTxtViewName.setText(mArrayListProbePlacement.get(position));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// change the row color based on selection
			if (mSelectedPos == position) {
				if(BelvimexApplication.currentProbe.equalsIgnoreCase("probe2")){
					viewHolder.mTxtViewName.setBackgroundResource(R.drawable.entry_bg_orange_selector);
					viewHolder.mTxtViewName.setSelected(true);
				}else{
					viewHolder.mTxtViewName.setBackgroundResource(R.drawable.entry_bg_green_selector);
					viewHolder.mTxtViewName.setSelected(true);
				}
				
			} else {
				if(BelvimexApplication.currentProbe.equalsIgnoreCase("probe2")){
					viewHolder.mTxtViewName.setBackgroundResource(R.drawable.entry_bg_orange_selector);
					viewHolder.mTxtViewName.setSelected(false);
				}else{
					viewHolder.mTxtViewName.setBackgroundResource(R.drawable.entry_bg_green_selector);
					viewHolder.mTxtViewName.setSelected(false);
				}
				
			}
		// change bg for checked rows
		if (mSelection.get(position) != null) {
			viewHolder.mTxtViewName.setBackgroundDrawable(mActivity
					.getResources().getDrawable(R.drawable.settinglist_btn_sel));
		}
		return convertView;
	}
	
	static class ViewHolder{
		TextView mTxtViewName;
		ImageView mImgViewBg;
	}

}
