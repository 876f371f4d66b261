/*
 * Hosts the two probe panes of the main screen and switches each pane between a live probe view
 * and a settings-style screen. onCreate places fragments into the probe1 and probe2 containers
 * according to the current orientation, keeping any settings fragment already there, and sets the
 * portrait height weights so one pane fills the screen. The SetOrientation callbacks, back
 * handling and options menu later change those weights, slide between the main and secondary
 * layouts, or open other activities. Broadcast receivers registered in onCreate are released in
 * onDestroy, and shared flags and timer fields in BelvimexApplication drive the menu and the exit
 * path.
 */
package com.belvimex.tabactivities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvimex.callbacks.SetOrientation;
import com.belvimex.common.Logger;
import com.belvimex.tabfragments.AddEntreeFragment;
import com.belvimex.tabfragments.AlertFragment;
import com.belvimex.tabfragments.DonenessFragment;
import com.belvimex.tabfragments.EditEntreeFragment;
import com.belvimex.tabfragments.Probe1Fragment;
import com.belvimex.tabfragments.Probe2Fragment;
import com.belvimex.tabfragments.ProbeSettingsFragment;
import com.belvimex.tabfragments.SettingEntreeFragment;
import com.belvimex.tabfragments.TempPreAlertFragment;
import com.belvimex.ui.Activity_Settings;
import com.belvimex.ui.Activity_Take_Pictures;
import com.belvimex.ui.Help;
import com.belvimex.ui.ProbePlacement;
import com.belvimex.ui.R;
import com.belvimex.ui.TimerActivity;
import com.belvimex.util.BelvimexApplication;
import com.belvimex.util.MyBroadCast;
import com.belvimex.util.MyBroadCastUnlock;
import com.belvimex.util.MyGraphBroadCast;
import com.belvimex.util.UnCaughtException;

import java.lang.reflect.Method;

/**
 * Activity that owns both probe panes; other code reaches its layout switching through the
 * SetOrientation methods below.
 */
@SuppressLint("NewApi")
public class TabActivityHome extends ActionBarActivity implements SetOrientation {

	CharSequence mTitle;
	/**
	 * Containers for the two probe panes; in portrait their LinearLayout weights decide which pane
	 * takes the free height.
	 */
	RelativeLayout probe1RelativeLayout;
	RelativeLayout probe2RelativeLayout;
	/**
	 * Secondary layout shown by changeLayout, which slides the main layout out; getBackToMainPage
	 * reverses it.
	 */
	RelativeLayout secondsrelativeLayout;

	SharedPreferences sharedPreferences;
	/**
	 * Main layout holding both probe panes; hidden and shown by the two slide animations.
	 */
	LinearLayout mainlinearLayout;

	FragmentManager fragmentManager;
	/**
	 * A single transaction started in onCreate; every replace there is batched into it and applied
	 * by the one commit at the end.
	 */
	FragmentTransaction ft;
	/**
	 * Options menu saved by onCreateOptionsMenu; it stays null until then, so each use checks for
	 * null first.
	 */
	private Menu menu;
	/**
	 * New instances are made on every onCreate and are attached only where onCreate places them,
	 * so callers check isAdded before using them.
	 */
	protected Probe1Fragment probe1Fragment;
	protected Probe2Fragment probe2Fragment;

	MyBroadCast myBroadCast;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Runs when the activity is brought back with a new intent instead of being created again.
		Logger.v("device--" + BelvimexApplication.mDevice);

		// The shared flag is consumed here so the services are bound once per request; it is
		// cleared before the bind calls.
		if (BelvimexApplication.isBind) {
			BelvimexApplication.isBind = false;
			probe1Fragment.bindService();
			probe2Fragment.bindService();

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Created before any fragment lookup because both placement branches below can insert
		// these instances.
		probe1Fragment = new Probe1Fragment();
		probe2Fragment = new Probe2Fragment();

		// Installed first so that exceptions thrown on any thread during the rest of setup go to
		// this handler.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));

		Logger.v("TAbActivity-------");
		setContentView(R.layout.activity_main);

		// If the launch intent has no extras, getExtras returns null; the exception is caught and
		// no broadcast is sent.
		try {
			String noti = "";
			if (getIntent().getExtras().getString("notification") != null) {
				noti = getIntent().getExtras().getString("notification");

			}
			// Only the exact value "notification", ignoring case, sends the AlertGraph broadcast;
			// an empty or missing value does nothing.
			if (!noti.equalsIgnoreCase("")) {
				if (noti.equalsIgnoreCase("notification")) {
					sendBroadcast(new Intent().setAction("AlertGraph"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		probe1RelativeLayout = (RelativeLayout) findViewById(R.id.layout_probe1);
		probe2RelativeLayout = (RelativeLayout) findViewById(R.id.layout_probe2);

		sharedPreferences = getSharedPreferences(
				BelvimexApplication.DEFAULT_PROBES, Context.MODE_PRIVATE);

		mTitle = getTitle();

		setUpActionBar();

		myGraphBroadCast = new MyGraphBroadCast();
		// Receivers registered here are unregistered in onDestroy, so each must be kept in a
		// field.
		registerReceiver(myGraphBroadCast, new IntentFilter("AlertGraph"));

		// One receiver gets screen on, screen off and user present events.
		IntentFilter filter = new IntentFilter("android.intent.action.SCREEN_ON");
		filter.addAction("android.intent.action.SCREEN_OFF");
		filter.addAction("android.intent.action.USER_PRESENT");

		myBroadCastUnlock = new MyBroadCastUnlock();
		registerReceiver(myBroadCastUnlock, filter);

		fragmentManager = getSupportFragmentManager();
		ft = fragmentManager.beginTransaction();

		mainlinearLayout = (LinearLayout) findViewById(R.id.layout_probe0);
		secondsrelativeLayout = (RelativeLayout) findViewById(R.id.layout_probe3);

		// When the boolean resource is set, the screen is locked to portrait and the whole
		// fragment placement in the else branch is skipped.
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		} else {
			// In landscape both panes are visible side by side, so no weights change; a pane gets
			// a fresh probe fragment only when it does not already hold one of the seven
			// settings-style fragments, so a settings screen open before rotation stays.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

				Fragment probe2_fragment = getSupportFragmentManager()
						.findFragmentById(R.id.layout_probe2);

				if (!(probe2_fragment instanceof ProbeSettingsFragment)
						&& !(probe2_fragment instanceof SettingEntreeFragment)
						&& !(probe2_fragment instanceof AddEntreeFragment)
						&& !(probe2_fragment instanceof EditEntreeFragment)
						&& !(probe2_fragment instanceof DonenessFragment)
						&& !(probe2_fragment instanceof AlertFragment)
						&& !(probe2_fragment instanceof TempPreAlertFragment)) {

					ft.replace(R.id.layout_probe2, probe2Fragment,
							"Probe2_Fragment");

				}

				Fragment probe1_fragment = getSupportFragmentManager()
						.findFragmentById(R.id.layout_probe1);

				if (!(probe1_fragment instanceof ProbeSettingsFragment)
						&& !(probe1_fragment instanceof SettingEntreeFragment)
						&& !(probe1_fragment instanceof AddEntreeFragment)
						&& !(probe1_fragment instanceof EditEntreeFragment)
						&& !(probe1_fragment instanceof DonenessFragment)
						&& !(probe1_fragment instanceof AlertFragment)
						&& !(probe1_fragment instanceof TempPreAlertFragment)) {

					ft.replace(R.id.layout_probe1, probe1Fragment,
							"Probe1_Fragment");
				}
			}

			// In portrait the panes are stacked. When pane 1 holds a settings-style fragment, pane
			// 1 gets weight 0 with wrap content and pane 2 weight 1, so pane 2 takes all the
			// leftover height; the same fragment, found by its tag, is put back into pane 1.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				Fragment probe1_fragment = getSupportFragmentManager()
						.findFragmentById(R.id.layout_probe1);

				if (probe1_fragment instanceof ProbeSettingsFragment) {
					probe1RelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f));
					probe2RelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
					// Each branch looks up a fixed tag; the tag must match the one used when that
					// fragment was first added, or the lookup finds nothing.
					ft.replace(R.id.layout_probe1,
							fragmentManager.findFragmentByTag("SettingFragment"));
				}

				else if (probe1_fragment instanceof SettingEntreeFragment) {
					probe1RelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f));
					probe2RelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
					ft.replace(R.id.layout_probe1, fragmentManager
							.findFragmentByTag("SettingEntreeFragment"));
				}

				else if (probe1_fragment instanceof AddEntreeFragment) {
					probe1RelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f));
					probe2RelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
					ft.replace(R.id.layout_probe1,
							fragmentManager.findFragmentByTag("addEntreeFragment"));
				}

				else if (probe1_fragment instanceof EditEntreeFragment) {
					probe1RelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f));
					probe2RelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
					ft.replace(R.id.layout_probe1, fragmentManager
							.findFragmentByTag("editEntreeFragment"));
				}

				else if (probe1_fragment instanceof DonenessFragment) {
					probe1RelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f));
					probe2RelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
					ft.replace(R.id.layout_probe1, fragmentManager
							.findFragmentByTag("DonenessFragment"));
				}

				else if (probe1_fragment instanceof TempPreAlertFragment) {
					probe1RelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f));
					probe2RelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
					ft.replace(R.id.layout_probe1, fragmentManager
							.findFragmentByTag("TempPreAlertFragment"));
				}

				else if (probe1_fragment instanceof AlertFragment) {
					probe1RelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f));
					probe2RelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
					ft.replace(R.id.layout_probe1,
							fragmentManager.findFragmentByTag("AlertFragment"));
				} else {

					Logger.v("Probe1_Fragment-----portrait");
					ft.replace(R.id.layout_probe1, probe1Fragment,
							"Probe1_Fragment");
				}

				// Pane 2 is checked after pane 1, so when both panes hold settings-style fragments
				// the weights set here win: pane 1 gets 1.0 and pane 2 gets 0.0.
				Fragment probe2_fragment = getSupportFragmentManager()
						.findFragmentById(R.id.layout_probe2);

				// Unlike pane 1, a settings fragment in pane 2 is not replaced again; only the
				// weights change and the fragment manager keeps the one already there.
				if (probe2_fragment instanceof ProbeSettingsFragment) {

					probe1RelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
					probe2RelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f));
				}

				else if (probe2_fragment instanceof SettingEntreeFragment) {
					probe1RelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
					probe2RelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f));
				}

				else if (probe2_fragment instanceof AddEntreeFragment) {
					probe1RelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
					probe2RelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f));
				}

				else if (probe2_fragment instanceof EditEntreeFragment) {
					probe1RelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
					probe2RelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f));
				}

				else if (probe2_fragment instanceof DonenessFragment) {
					probe1RelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
					probe2RelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f));
				}

				else if (probe2_fragment instanceof TempPreAlertFragment) {
					probe1RelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
					probe2RelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f));
				}

				else if (probe2_fragment instanceof AlertFragment) {
					probe1RelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
					probe2RelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f));
				} else {

					ft.replace(R.id.layout_probe2, probe2Fragment,
							"Probe2_Fragment");

				}
			}

		}

		// Applies every replace queued above in one step; in the portrait-only case the
		// transaction is empty.
		ft.commit();

		myBroadCast = new MyBroadCast();

		// The UpdateView receiver unregisters itself once the timer is zero, or else in onDestroy.
		updateView = new UpdateView();
		registerReceiver(updateView, new IntentFilter("UpdateMenu"));

		// The Alert receiver is registered last, after the fragments have been queued.
		registerReceiver(myBroadCast, new IntentFilter("Alert"));

	}

	@Override
	protected void onPause() {
		super.onPause();


		// While the graph dialog activity is showing, the app is not marked paused, so that dialog
		// counts as part of this screen.
		if (!BelvimexApplication.isgraphDialogactivityVisible) {
			
			BelvimexApplication.activityPaused();
			
			Logger.v("ActivityAlertGraphsDialog  tABACTIVITY onPAUSE>>>");
		}


	}

	@Override
	protected void onStop() {
		super.onStop();

		// Works on the shared instances returned by the static getters, not the fields of this
		// activity, and only once they are attached.
		if (Probe1Fragment.getProbe1Instance().isAdded()) {
			fragmentManager.saveFragmentInstanceState(Probe1Fragment
					.getProbe1Instance());
		}
		if (Probe2Fragment.getProbe2Instance().isAdded()) {
			fragmentManager.saveFragmentInstanceState(Probe2Fragment
					.getProbe2Instance());
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		Logger.v("onResume tabac  AlertGraph");
		// Back from the settings screens, each pane shows the stored entree, doneness, target and unit.
		if (probe1Fragment.isAdded()) {
			probe1Fragment.onResumeCode();
		}
		if (probe2Fragment.isAdded()) {
			probe2Fragment.onResumeCode();
		}
		try {
			// A notification tap recorded elsewhere is consumed once here and turned into an
			// AlertGraph broadcast.
			if (BelvimexApplication.isNotificationclicked) {
				BelvimexApplication.isNotificationclicked = false;

				sendBroadcast(new Intent().setAction("AlertGraph"));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Every notification posted by this app is cleared whenever this screen comes to the
		// front.
		NotificationManager notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notifManager.cancelAll();

		BelvimexApplication.activityResumed();

		Logger.v("onPause tab----"
				+ BelvimexApplication.isApplicationSentToBackground(this));

		// The timer item is shown only while some timer field is non-zero; for example 0 h 0 min 5
		// s shows it and 0 h 0 min 0 s hides it. This re-check is needed because UpdateView can
		// only hide the item.
		if (menu != null) {
			if (BelvimexApplication.HrsTimer == 0
					&& BelvimexApplication.MinutesTimer == 0
					&& BelvimexApplication.SecondsTimer == 0) {
				MenuItem item_down = menu.findItem(R.id.action_time);
				item_down.setVisible(false);
			} else {
				menu.findItem(R.id.action_time).setVisible(true);
			}
		}

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		try {
			
			// These three were registered in onCreate; an exception from any of them skips the
			// rest of this block.
			unregisterReceiver(myGraphBroadCast);
			unregisterReceiver(myBroadCast);
			unregisterReceiver(myBroadCastUnlock);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// UpdateView may already have unregistered itself.
		try {
			// Kept in its own try block because unregistering a receiver that already unregistered
			// itself throws, and that must not stop the other cleanup.
			unregisterReceiver(updateView);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Logger.v("Tab onDestroy>>>>");

	}

	MyBroadCastUnlock myBroadCastUnlock;
	UpdateView updateView;

	/**
	 * Listens for UpdateMenu broadcasts; when all three timer fields reach zero it unregisters
	 * itself and hides the timer item, and it never shows the item again.
	 */
	class UpdateView extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (BelvimexApplication.HrsTimer == 0
					&& BelvimexApplication.MinutesTimer == 0
					&& BelvimexApplication.SecondsTimer == 0) {
				unregisterReceiver(this);
				// menu stays null until onCreateOptionsMenu has run, which then hides the item itself.
				if (menu != null) {
					menu.findItem(R.id.action_time).setVisible(false);
				}
			}
		}
	}

	MyGraphBroadCast myGraphBroadCast;
	/**
	 * Back first restores the panes, then either asks to exit or falls back to the default back
	 * behaviour, and always stops any playing alert sound at the end.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {

		ProbeSettingsFragment probeSettingsFragment = ((ProbeSettingsFragment) getSupportFragmentManager()
				.findFragmentByTag("SettingFragment"));

		if (probeSettingsFragment != null && probeSettingsFragment.isVisible()) {
			Logger.v("onBackPressed----->>>");

			// Leaving a settings screen in portrait gives both panes weight 1.0, so they share the
			// free height equally.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

				probe1RelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
				probe2RelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
			}
		}

		Probe1Fragment probe1_fragment = ((Probe1Fragment) getSupportFragmentManager()
				.findFragmentByTag("Probe1_Fragment"));

		Probe2Fragment probe2_fragment = ((Probe2Fragment) getSupportFragmentManager()
				.findFragmentByTag("Probe2_Fragment"));

		// Both live probe views showing means the user is on the main screen, so back asks before
		// leaving instead of popping the back stack.
		if (probe1_fragment != null && probe1_fragment.isVisible()
				&& probe2_fragment != null && probe2_fragment.isVisible()) {

			Log.v("PROBE_STATUS", "probe2Active");

			BelvimexApplication.currentProbe = "";
			showExitDialog();

		} else {
			super.onBackPressed();
		}

		if (probe1_fragment != null && probe1_fragment.isVisible()
				&& probe2_fragment != null && probe2_fragment.isVisible()) {

			BelvimexApplication.currentProbe = "";
		}

		// Runs after either path, so back always silences both alert players when they are
		// playing.
		try {
			if (BelvimexApplication.probeAlertFragMp != null
					&& BelvimexApplication.probeAlertFragMp.isPlaying()) {
				BelvimexApplication.probeAlertFragMp.stop();
			}

			if (BelvimexApplication.probeAlertMp != null
					&& BelvimexApplication.probeAlertMp.isPlaying()) {

				BelvimexApplication.probeAlertMp.stop();
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Shows a confirm dialog; on OK it finishes every activity in the task and resets the stored
	 * session state.
	 */
	private void showExitDialog() {

		AlertDialog alertDialogBuilder = new AlertDialog.Builder(TabActivityHome.this)
				.setTitle("Exit")
				.setMessage("Do you want to exit?")
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								// Stored current temperatures for both probes are set to 0 and all
								// six alert flags to false, and commit writes them synchronously
								// before the graph series are cleared.
								TabActivityHome.this.finishAffinity();
								BelvimexApplication.isDeviceConnected = false;

								SharedPreferences sharedPref = getSharedPreferences(
										"MY_CURR_TEMP",
										Context.MODE_PRIVATE);
								SharedPreferences.Editor prefEditor = sharedPref
										.edit();

								prefEditor.putFloat(
										"currtemp", 0.0f);
								prefEditor.putFloat(
										"currtemp2", 0.0f);
								prefEditor.putBoolean(
										"preAlert2", false);
								prefEditor.putBoolean(
										"overAlert2",
										false);
								prefEditor.putBoolean(
										"doneAlert2",
										false);
								prefEditor.putBoolean(
										"preAlert", false);
								prefEditor.putBoolean(
										"overAlert", false);
								prefEditor.putBoolean(
										"doneAlert", false);
								prefEditor.commit();

								// Clears all four stored graph series, Celsius and Fahrenheit for
								// each probe.
								GraphArrayDatas.getInstance().probe1dataCelcius
										.clear();
								GraphArrayDatas.getInstance().probe1dataFahrenheit
										.clear();
								GraphArrayDatas.getInstance().probe2dataCelcius
										.clear();
								GraphArrayDatas.getInstance().probe2dataFahrenheit
										.clear();

							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).show();

		// These lookups run after show() because the dialog's views exist only once it is shown;
		// the title view is found by its platform id name.
		int dividerId = alertDialogBuilder.getContext().getResources()
				.getIdentifier("android:id/titleDivider", null, null);
		@SuppressWarnings("unused")
		View divider = alertDialogBuilder.findViewById(dividerId);

		// Look up the dialog's title view by its platform id
		int textViewId = alertDialogBuilder.getContext().getResources()
				.getIdentifier("android:id/alertTitle", null, null);
		TextView tv = (TextView) alertDialogBuilder.findViewById(textViewId);
		// now change the color of the text
		tv.setTextColor(getResources().getColor(R.color.lightBlack));

	}

	/**
	 * Gives pane 2 all the leftover height in portrait: pane 1 weight 0 with wrap content, pane 2
	 * weight 1.
	 */
	@Override
	public void isPortraitProbe1() {
		probe1RelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f));
		probe2RelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

	}

	/**
	 * Mirror of isPortraitProbe1: pane 1 gets the leftover height and pane 2 only wraps its
	 * content.
	 */
	@Override
	public void isPortraitProbe2() {

		Logger.v("isPortraitProbe2>>>>");
		probe2RelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f));
		probe1RelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

	}

	/**
	 * Restores the equal 1.0 and 1.0 split, only in portrait; in landscape nothing changes.
	 */
	@Override
	public void isGraphSCreen() {

		try {

			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

				probe2RelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
				probe1RelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
				Logger.v("isGraphSCreen---");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Makes the secondary layout visible before the slide starts so both are drawn during the
	 * animation; the main layout becomes GONE only when the slide ends.
	 */
	@SuppressLint("NewApi")
	@Override
	public void changeLayout() {
		secondsrelativeLayout.setVisibility(View.VISIBLE);

		Animation slide_out_left = AnimationUtils.loadAnimation(this,
				R.anim.slide_out_left);

		slide_out_left.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				mainlinearLayout.setVisibility(View.GONE);
			}
		});

		mainlinearLayout.startAnimation(slide_out_left);

	}

	/**
	 * Reverse of changeLayout: the main layout is shown first, and the secondary layout is hidden
	 * once its slide-out animation finishes.
	 */
	void getBackToMainPage() {

		mainlinearLayout.setVisibility(View.VISIBLE);
		Animation slide_out_right = AnimationUtils.loadAnimation(this,
				R.anim.slide_out_right);

		slide_out_right.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				secondsrelativeLayout.setVisibility(View.GONE);
			}
		});

		secondsrelativeLayout.startAnimation(slide_out_right);

	}

	/**
	 * Replaces the title and home icon with a custom action bar view.
	 */
	private void setUpActionBar() {
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.nevigation_bar_bg));
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		// Inflate your custom layout
		View mCustomView = LayoutInflater.from(this).inflate(
				R.layout.custom_actionbar, null);
		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

		// Assumes the custom view's parent is a Toolbar; removing its content insets lets the
		// custom view span the full bar width.
		Toolbar parent = (Toolbar) mCustomView.getParent();
		parent.setContentInsetsAbsolute(0, 0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Each handled item starts an activity and returns true; both the timer and the time items
		// open TimerActivity, and unknown ids go to the superclass.
		switch (item.getItemId()) {
		case R.id.action_timer: {
			Intent intent = new Intent(TabActivityHome.this, TimerActivity.class);
			startActivity(intent);
		}

			break;

		case R.id.action_share: {
			Intent intent = new Intent(TabActivityHome.this,
					Activity_Take_Pictures.class);
			startActivity(intent);
		}

			break;

		case R.id.action_settings: {
			Intent intent = new Intent(TabActivityHome.this,
					Activity_Settings.class);
			startActivity(intent);
		}

			break;

		case R.id.action_help: {
			Intent intent = new Intent(TabActivityHome.this, Help.class);
			startActivity(intent);

		}

			break;

		case R.id.action_probe_placement: {
			Intent intent = new Intent(TabActivityHome.this, ProbePlacement.class);
			startActivity(intent);
		}

			break;

		case R.id.action_time: {
			Intent intent = new Intent(TabActivityHome.this, TimerActivity.class);
			startActivity(intent);

		}

			break;

		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Kept so that onResume and UpdateView can later change the visibility of the timer item.
		this.menu = menu;

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_graph_new, menu);

		

		// Same zero-timer rule as onResume: the item is hidden only when hours, minutes and
		// seconds are all 0.
		if (menu != null) {
			if (BelvimexApplication.HrsTimer == 0
					&& BelvimexApplication.MinutesTimer == 0
					&& BelvimexApplication.SecondsTimer == 0) {
				menu.findItem(R.id.action_time).setVisible(false);

			} else {
				MenuItem item_down = menu.findItem(R.id.action_time);

				item_down.setVisible(true);
			}
		}

		return true;
	}

	/**
	 * For the action bar menu, calls MenuBuilder's non-public setOptionalIconsVisible(true)
	 * through reflection so overflow items show their icons.
	 */
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
			// The class name is checked first, so other menu types are left as they are.
			if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
				try {
					Method m = menu.getClass().getDeclaredMethod(
							"setOptionalIconsVisible", Boolean.TYPE);
					m.setAccessible(true);
					m.invoke(menu, true);
				} catch (NoSuchMethodException e) {

					Log.e("Tag", "onMenuOpened", e);

				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}
		return super.onMenuOpened(featureId, menu);
	}

}
