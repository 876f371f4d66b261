/*
 * Shows or closes one alert dialog whose title, text and media player come from static fields in
 * BelvimexApplication, depending on the graphflag extra. onCreate and onNewIntent both call
 * showdismissDialog, which first dismisses any showing alert. Then, when graphflag is false, it
 * adopts BelvimexApplication.alertMp into mp1 and builds a new dialog; when true, it stops the
 * sound. The OK button, cancel and back stop and release mp1 and finish, and OK also clears
 * alertMp and the description. onResume and onPause set isgraphDialogactivityVisible to true and
 * false.
 */
package com.belvimex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvimex.common.Logger;
import com.belvimex.util.BelvimexApplication;

/**
 * Shows a dialog using the title, text and player kept in BelvimexApplication. graphflag true
 * closes the dialog instead of showing it.
 */
public class ActivityAlertGraphsDialog extends Activity {
	/**
	 * Player owned by this screen once showdismissDialog copies alertMp into it; each release sets
	 * it to null so later stop paths skip it.
	 */
	MediaPlayer mp1 = null;
	AlertDialog alert;
	AlertDialog alertDialogBuilder;

	boolean graphflag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		graphflag = getIntent().getExtras().getBoolean("graphflag");
		Logger.v("ActivityAlertGraphsDialog oncreate>>>" + graphflag);
		showdismissDialog(ActivityAlertGraphsDialog.this,
				BelvimexApplication.alertGraphTitle,
				BelvimexApplication.alertGraphDesc,
				BelvimexApplication.alertMp, graphflag);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A repeated launch reaches this existing instance; if the new intent has no graphflag
		// extra, the previous value is kept.
		graphflag = intent.getBooleanExtra("graphflag", graphflag);
		Logger.v("ActivityAlertGraphsDialog onnewintent>>>" + graphflag);
		showdismissDialog(ActivityAlertGraphsDialog.this,
				BelvimexApplication.alertGraphTitle,
				BelvimexApplication.alertGraphDesc,
				BelvimexApplication.alertMp, graphflag);

	}

	public AlertDialog alertbox(Context context, String title,
			String mymessage, MediaPlayer mp, Boolean isDismiss) {

		// The field holds the AlertDialog returned by show(), so the dialog is already on screen
		// before the cancel listener and title colour below are applied.
		alertDialogBuilder = new AlertDialog.Builder(context).setTitle(title)
				.setMessage(mymessage)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						try {
							// If mp1 is null, the call throws into the catch, which still
							// dismisses the dialog and finishes. A sound that has stopped is
							// released and the screen closed all the same.
							if (mp1.isPlaying()) {
								Log.v("mp-----", "mp------");
								mp1.stop();
							}
							mp1.release();
							mp1 = null;
							dialog.dismiss();
							BelvimexApplication.alertMp = null;
							BelvimexApplication.alertGraphDesc = " ";
							ActivityAlertGraphsDialog.this.finish();
						} catch (Exception e) {
							e.printStackTrace();
							dialog.dismiss();
							ActivityAlertGraphsDialog.this.finish();
						}

					}
				}).show();

		alertDialogBuilder
				.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {

						try {
							if (mp1 != null) {
								mp1.stop();
								mp1.release();
								mp1 = null;
							}
							dialog.dismiss();
							ActivityAlertGraphsDialog.this.finish();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

		int dividerId = alertDialogBuilder.getContext().getResources()
				.getIdentifier("android:id/titleDivider", null, null);
		alertDialogBuilder.findViewById(dividerId);
		int textViewId = alertDialogBuilder.getContext().getResources()
				.getIdentifier("android:id/alertTitle", null, null);
		// The title TextView is looked up by its framework id name in the android package so its
		// colour can be set to lightBlack.
		TextView tv = (TextView) alertDialogBuilder.findViewById(textViewId);
		tv.setTextColor(context.getResources().getColor(R.color.lightBlack));
		return alertDialogBuilder;
	}

	@Override
	protected void onPause() {
		super.onPause();
		BelvimexApplication.activityPaused();
		BelvimexApplication.isgraphDialogactivityVisible = false;
		Logger.v("ActivityAlertGraphsDialog onPAUSE>>>" + graphflag);
	}

	@Override
	protected void onResume() {
		super.onResume();
		BelvimexApplication.activityResumed();
		BelvimexApplication.isgraphDialogactivityVisible = true;
		Logger.v("ActivityAlertGraphsDialog ONRESUME>>>" + graphflag);
	}

	@Override
	public void onBackPressed() {

		try {
			if (mp1 != null) {
				mp1.stop();
				mp1.release();
				mp1 = null;
			}
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showdismissDialog(Context context, String title,
			String mymessage, MediaPlayer mp, Boolean isDismiss) {
		try {
			// Dismissing the previous alert first means a new intent replaces the dialog on screen
			// rather than stacking a second one.
			if (alert != null) {
				if (alert.isShowing()) {
					alert.dismiss();
					Logger.v("alert 1111");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// False shows a new dialog that takes over the shared player. True closes the screen's
		// dialog, and stops and releases the sound only if it is still playing.
		if (!isDismiss) {
			mp1 = BelvimexApplication.alertMp;
			alert = alertbox(context, title, mymessage,
					BelvimexApplication.alertMp, isDismiss);
		} else {
			if (mp1 != null) {
				if (mp1.isPlaying()) {
					mp1.stop();
					mp1.release();
					mp1 = null;
					Logger.v("alert 3333");
				}
			}
			try {

				if (alert != null) {
					if (alert.isShowing()) {
						alert.dismiss();
						Logger.v("alert 2222");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
