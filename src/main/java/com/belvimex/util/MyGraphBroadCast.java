/*
 * Opens the graph alert dialog when its broadcast arrives, but only while an activity reports
 * itself visible and the stored alert description is not a single space. The stored graph flag
 * goes along as an extra.
 */
package com.belvimex.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvimex.common.Logger;
import com.belvimex.ui.ActivityAlertGraphsDialog;

public class MyGraphBroadCast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Logger.v("MyGraphBroadCast11>>"+BelvimexApplication.alertGraphDesc+" VISIBLE "+BelvimexApplication.isActivityVisible());
		
		
		if (BelvimexApplication.isActivityVisible()&&!BelvimexApplication.alertGraphDesc.equalsIgnoreCase(" ")) {
		Logger.v("MyGraphBroadCast>>");
		Intent intentt = new Intent(context, ActivityAlertGraphsDialog.class);
		intentt.putExtra("graphflag", BelvimexApplication.alertGraphFlag);
		context.startActivity(intentt);
		}
	
	}
}
