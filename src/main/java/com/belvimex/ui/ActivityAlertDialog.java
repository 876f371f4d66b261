/*
 * Shows a full-screen alert with a skip button and, when the launching intent asks for sound,
 * loops one of three bundled sounds until skip, back or pause stops and releases it. The sound is
 * chosen by the SoundName extra. Every stop path works on the single mediaPlayer field, and
 * onResume and onPause report to BelvimexApplication.
 */
package com.belvimex.ui;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.belvimex.util.BelvimexApplication;
import com.belvimex.util.UnCaughtException;

public class ActivityAlertDialog extends Activity {
	ImageView img_skip;
	boolean playsound = true;
	String soundName = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));

		//Receive touch events that happen outside the window
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

		//Removing title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//sets the layout file for the activity.
		setContentView(R.layout.activity_alert_dialog);
		
		//initialise the UI components
		initViews();
		
		//sets the clickable UI components.
		setClickables();
	}
	/**
	 * Created only in initViews when playsound is true, so it stays null when sound is off; every
	 * stop path checks for null first.
	 */
	MediaPlayer mediaPlayer;

	@Override
	protected void onResume() {
		super.onResume();
		BelvimexApplication.activityResumed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		BelvimexApplication.activityPaused();
		// Back press finishes the activity, and onPause then runs on a player it already released;
		// the try catches the exception that call throws and only logs it.
		if (mediaPlayer != null) {
			try{
			mediaPlayer.stop();
			mediaPlayer.release();
			}catch (Exception e) {
				Log.w("Exception", e);
			}				
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (mediaPlayer != null) {
			try{
			mediaPlayer.stop();
			mediaPlayer.release();
			}catch (Exception e) {
				Log.w("Exception", e);
			}				
		}
	}

	/**
	 * This method is used for setting the click listeners for UI components.
	 */
	private void setClickables() {
		img_skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mediaPlayer != null) {
					try{
					mediaPlayer.stop();
					mediaPlayer.release();
					}catch (Exception e) {
						Log.w("Exception", e);
					}						
				}
				ActivityAlertDialog.this.finish();
			}
		});
	}

	/**
	 * This method is used for initializing the UI components and play the music.
	 */
	private void initViews() {

		// If the intent carries no extras, getExtras returns null and the catch keeps the field
		// defaults, so playsound stays true.
		try {
			playsound = getIntent().getExtras().getBoolean("PlaySound");
			soundName = getIntent().getExtras().getString("SoundName");
		} catch (Exception e) {
			e.printStackTrace();
		}
		img_skip = (ImageView) findViewById(R.id.img_skip);
		if (playsound) {
			switch (soundName) {
			case "GONG":
				mediaPlayer = MediaPlayer.create(this, R.raw.gong);
				break;
			case "COWBELL":
				mediaPlayer = MediaPlayer.create(this, R.raw.cowbell);
				break;
			case "BEEP":
				mediaPlayer = MediaPlayer.create(this, R.raw.beep);
				break;

			// Any sound name other than the three listed falls back to the beep sound.
			default:
				mediaPlayer = MediaPlayer.create(this, R.raw.beep);
				break;
			}

			// Because the sound loops, it ends only when skip, back or onPause stops it.
			mediaPlayer.setLooping(true);
			mediaPlayer.start();
		}
	}
}
