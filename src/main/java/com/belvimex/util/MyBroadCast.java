/*
 * Opens the alert dialog activity whenever its broadcast arrives, passing along the sound flag and
 * sound name that were stored in BelvimexApplication before the broadcast was sent.
 */
package com.belvimex.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvimex.ui.ActivityAlertDialog;

public class MyBroadCast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		 Intent intentt = new Intent(context, ActivityAlertDialog.class);
         intentt.putExtra("PlaySound", BelvimexApplication.notifyWithSound);
         intentt.putExtra("SoundName", BelvimexApplication.soundName);
		 context.startActivity(intentt);
		
	}

}
