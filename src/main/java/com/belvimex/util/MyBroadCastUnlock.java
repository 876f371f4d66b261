package com.belvimex.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvimex.common.Logger;

/**
 * Registered by every screen for screen on, screen off and user present. When the user unlocks
 * while a probe alert is still sounding, "AlertGraph" is sent again so that MyGraphBroadCast
 * shows the alert's dialog (with the title and text kept in BelvimexApplication).
 */
public class MyBroadCastUnlock extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.v("MyBroadCastUnlock>>" + intent.getAction());
		try {
			if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())
					&& BelvimexApplication.alertMp != null
					&& BelvimexApplication.alertMp.isPlaying()) {
				context.sendBroadcast(new Intent().setAction("AlertGraph"));
			}
		} catch (Exception e) {
			// A player released by the alert dialog's cancel is still referenced and throws here.
			e.printStackTrace();
		}
	}
}
