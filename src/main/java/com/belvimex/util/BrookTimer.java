/*
 * Runs one countdown shared across the app, shows its hours, minutes and seconds in three text
 * views, and mirrors the remaining time into BelvimexApplication. createNewTimer replaces any
 * running countdown. On each tick it updates the shared values, broadcasts UpdateTimer and redraws
 * the views. On finish it zeroes everything, re-enables the timer button and reads the saved alert
 * setting to decide whether to raise the Alert broadcast. resumeTimer lets a new screen reattach
 * its views by restarting from the shared values.
 */
package com.belvimex.util;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

import com.belvimex.common.Logger;
import com.belvimex.db.BelviMexDBHelper;

import java.util.concurrent.TimeUnit;

/**
 * Keeps one shared countdown; the remaining hours, minutes and seconds live in
 * BelvimexApplication so other screens can read them.
 */
public class BrookTimer {

	private CountDownTimer timer;
	private long remainingTime;
	/**
	 * getInstance creates this lazily, and the same object then serves every caller.
	 */
	public static BrookTimer timerr;
	private static final String FORMAT = "%02d:%02d:%02d";

	public static BrookTimer getInstance() {

		if (timerr == null) {
			timerr = new BrookTimer();

		}
		return timerr;
	}

	/**
	 * Stops the countdown but leaves the shared hour, minute and second values at the last ticked
	 * time.
	 */
	public void cancelAllTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

	}

	/**
	 * Does nothing unless a countdown exists. Otherwise it shows the last stored time,
	 * zero-padded, and restarts the countdown from it with the new views.
	 */
	public void resumeTimer(final TextView mtxtViewHours,
			final TextView mtxtViewMinutes, final TextView mtxtViewSeconds) {

		if (timer != null) {

			
			if(BelvimexApplication.HrsTimer < 10)
			{
				mtxtViewHours.setText("0" + BelvimexApplication.HrsTimer);
			}
			else
			{
				mtxtViewHours.setText("" + BelvimexApplication.HrsTimer);
			}
			
			if(BelvimexApplication.MinutesTimer < 10)
			{
				mtxtViewMinutes.setText("0" + BelvimexApplication.MinutesTimer);
			}
			else
			{
				mtxtViewMinutes.setText("" + BelvimexApplication.MinutesTimer);
			}
			
			if(BelvimexApplication.SecondsTimer < 10)
			{
				mtxtViewSeconds.setText("0" + BelvimexApplication.SecondsTimer);
			}
			else
			{
				mtxtViewSeconds.setText("" + BelvimexApplication.SecondsTimer);
			}

			// Example: 1 h 5 min 30 s gives 3,600,000 + 300,000 + 30,000 = 3,930,000 ms, and the
			// countdown restarts from that.
			long ActHou = TimeUnit.HOURS.toMillis(BelvimexApplication.HrsTimer);
			long ActMin = TimeUnit.MINUTES.toMillis(BelvimexApplication.MinutesTimer);
			long ActSec = TimeUnit.SECONDS.toMillis(BelvimexApplication.SecondsTimer);
			long ActualTime = ActHou + ActMin + ActSec;
			

			createNewTimer(ActualTime, mtxtViewHours, mtxtViewMinutes,
					mtxtViewSeconds);

		}

	}

	public void createNewTimer(long timeInMillis, final TextView mtxtViewHours,
			final TextView mtxtViewMinutes, final TextView mtxtViewSeconds) {
		// Cancelling first keeps only one countdown alive, so two timers never write the shared
		// values at the same time.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		// Ticks every 1000 ms until timeInMillis has run out.
		timer = new CountDownTimer(timeInMillis, 1000) {

			private MediaPlayer mediaPlayer;

			@Override
			public void onTick(long millisUntilFinished) {

				// For 3,930,000 ms: 3930 % 60 = 30 s, 65 % 60 = 5 min and 1 % 24 = 1 h.
				int seconds = (int) (millisUntilFinished / 1000) % 60;
				int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
				int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);

				// The logged text counts whole hours without wrapping at 24, so for spans of a day
				// or more it can differ from the hours shown.
				Logger.i("timerr11----  "
						+ String.format(
								FORMAT,
								TimeUnit.MILLISECONDS
										.toHours(millisUntilFinished),
								TimeUnit.MILLISECONDS
										.toMinutes(millisUntilFinished)
										- TimeUnit.HOURS
												.toMinutes(TimeUnit.MILLISECONDS
														.toHours(millisUntilFinished)),
								TimeUnit.MILLISECONDS
										.toSeconds(millisUntilFinished)
										- TimeUnit.MINUTES
												.toSeconds(TimeUnit.MILLISECONDS
														.toMinutes(millisUntilFinished))));

				// These are written before the broadcast so that receivers of UpdateTimer read
				// this tick's values.
				BelvimexApplication.HrsTimer = hours;
				BelvimexApplication.MinutesTimer = minutes;
				BelvimexApplication.SecondsTimer = seconds;

				mtxtViewHours.getContext().sendBroadcast(
						new Intent().setAction("UpdateTimer"));

				// Values below 10 get a leading zero, so 5 shows as 05.
				if (BelvimexApplication.HrsTimer < 10) {
					mtxtViewHours.setText("0" + BelvimexApplication.HrsTimer);
				} else {
					mtxtViewHours.setText(""
							+ BelvimexApplication.HrsTimer);
				}

				if (BelvimexApplication.MinutesTimer < 10) {
					mtxtViewMinutes.setText("0"
							+ BelvimexApplication.MinutesTimer);
				} else {
					mtxtViewMinutes.setText(""
							+ BelvimexApplication.MinutesTimer);
				}

				if (BelvimexApplication.SecondsTimer < 10) {
					mtxtViewSeconds.setText("0"
							+ BelvimexApplication.SecondsTimer);
				} else {
					mtxtViewSeconds.setText(""
							+ BelvimexApplication.SecondsTimer);
				}
			}

			@Override
			public void onFinish() {

				mtxtViewHours.setText("00");
				mtxtViewMinutes.setText("00");
				mtxtViewSeconds.setText("00");

				BelvimexApplication.HrsTimer = 0;
				BelvimexApplication.MinutesTimer = 0;
				BelvimexApplication.SecondsTimer = 0;

				// UpdateTimer is sent through the view's context, while UpdateMenu goes through
				// the application context.
				mtxtViewHours.getContext().sendBroadcast(
						new Intent().setAction("UpdateTimer"));

				mtxtViewHours.getContext().getApplicationContext()
						.sendBroadcast(new Intent("UpdateMenu"));

				// Frees the start button and tells other screens that no countdown is running.
				BelvimexApplication.isTimerBttnEnabled = true;

				BelvimexApplication.isStart = false;

				BelviMexDBHelper dbhelper = new BelviMexDBHelper(
						mtxtViewHours.getContext().getApplicationContext());
				String alertType = "";
				String soundName = "";
				SQLiteDatabase db = dbhelper.getWritableDatabase();
				// Queries distinct rows of alert type and sound name. The loop keeps the values of
				// the last row, and with no rows both stay empty.
				Cursor cursor = db.query(true, "timer_details", new String[] {
						"alert", "sound_name" }, null, null, null, null, null,
						null);
				if (cursor.moveToFirst()) {
					for (int i = 0; i < cursor.getCount(); i++) {
						alertType = cursor.getString(cursor
								.getColumnIndex("alert"));
						soundName = cursor.getString(cursor
								.getColumnIndex("sound_name"));

						cursor.moveToNext();

						Logger.i("Alert Type " + alertType + "Sound Name "
								+ soundName);

					} // end for
				}// end if

				cursor.close();
				dbhelper.close();

				// SOUND shows the pop-up with sound and POP-UP ONLY shows it silently. NONE, an
				// empty value or any other value raises nothing.
				switch (alertType) {

				case "SOUND":
					showPopUp(true, soundName);

					break;

				case "POP-UP ONLY":
					showPopUp(false, soundName);

					break;

				case "NONE":

					break;

				default:
					break;

				}// end switch

			}

			// Stores the sound choice in shared fields before broadcasting Alert, because
			// MyBroadCast reads those fields rather than intent extras. It also vibrates or
			// cancels vibration according to isTimerVibrate.
			public void showPopUp(boolean play, String soundName) {

				BelvimexApplication.notifyWithSound = play;
				BelvimexApplication.soundName = soundName;
				BelvimexApplication.checkTimerVibrate(mtxtViewHours
						.getContext());

				Log.v("showPopUp---", "showPopUp----");

				mtxtViewHours.getContext().sendBroadcast(
						new Intent().setAction("Alert"));
			}

		}.start();

	}

}
