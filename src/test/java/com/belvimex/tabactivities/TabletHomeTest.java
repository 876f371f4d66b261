/*
 * Drives TabActivityHome on a large screen under Robolectric, feeding it realtime frames through
 * BLE_GetData.DecodeRecvData with a service instance the activity binds to, then checks both probe
 * panes' readings, targets, alerts and graphs. setUp resets static state in GraphArrayDatas and
 * BelvimexApplication and registers the service binder before any test calls start(). frame() must
 * come after start() so the panes exist when the decoded readings arrive. Each frame and click is
 * followed by idling the main looper, so posted broadcasts, dialogs and fragment work run before
 * the assertions.
 */
package com.belvimex.tabactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvimex.bluetooth.BLE_GetData;
import com.belvimex.bluetooth.BluetoothLeService;
import com.belvimex.db.BelviMexDBHelper;
import com.belvimex.ui.ActivityAlertGraphsDialog;
import com.belvimex.ui.R;
import com.belvimex.util.BelvimexApplication;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The tablet home: both probe panes fed by realtime frames, their alerts and graphs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large")
public class TabletHomeTest {
	Application app;
	BluetoothLeService service;
	TabActivityHome home;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The graph lists and the BelvimexApplication fields are static, so they keep values from
		// earlier tests unless they are reset here before any activity is built.
		GraphArrayDatas.getInstance();
		GraphArrayDatas.probe1dataCelcius.clear();
		GraphArrayDatas.probe1dataFahrenheit.clear();
		GraphArrayDatas.probe2dataCelcius.clear();
		GraphArrayDatas.probe2dataFahrenheit.clear();
		BelvimexApplication.currentProbe = "";
		BelvimexApplication.isNotificationclicked = false;
		BelvimexApplication.alertMp = null;
		// The default adapter builds a device object for a fixed address, so code that reads
		// mDevice gets a non-null device.
		BelvimexApplication.mDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:AA:BB");
		service = Robolectric.buildService(BluetoothLeService.class).create().get();
		// Any bindService call naming BluetoothLeService is answered with this instance's binder,
		// so the activity talks to the same service that frame() passes to DecodeRecvData.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, BluetoothLeService.class), service.onBind(null));
		// Every media source gets a 1000 ms duration and no preparation delay, which lets the
		// shadow media player prepare and play the alert sounds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Robolectric hands a receiver the ContextImpl, not the Activity that registered it (as a
		// device does); such a context may start an activity without NEW_TASK for targets 24-27.
		app.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
	}

	/**
	 * setup() takes the activity through create, start and resume; idling then runs the posted
	 * work, such as the service connection and fragment transactions, that the panes need before a
	 * frame arrives.
	 */
	void start() {
		home = Robolectric.buildActivity(TabActivityHome.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A realtime frame with both probes in °C; a negative reading sends the unplugged code. */
	void frame(float c1, float c2) {
		int[] p = bcd(c1), q = bcd(c2);
		byte[] f = { (byte) 0xc5, 0x06, (byte) 0xd2, (byte) p[0], (byte) p[1], (byte) q[0], (byte) q[1], (byte) 0x85, 0, (byte) 0xc5 };
		// Byte 8 becomes the sum of bytes 1 to 7, wrapping through byte arithmetic: for frame(20,
		// 25) the sum is 0x06+0xd2+0x02+0x00+0x02+0x50+0x85 = 0x1b1, stored as 0xb1.
		for (int i = 1; i < 8; i++) f[8] += f[i];
		// The service passed in is the one the activity bound in setUp; idling afterwards runs
		// what the decode posts to the main thread before the test reads the views.
		BLE_GetData.DecodeRecvData(f, service);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Packs tenths of a degree as four decimal digits, one per nibble: 25.5 gives t = 255, so 0x02
	 * and 0x55, and 121.5 gives 0x12 and 0x15. Any negative input gives 0xcc in both bytes, and
	 * 1000 °C or more does not fit in four digits.
	 */
	static int[] bcd(float c) {
		int t = Math.round(c * 10);
		return c < 0 ? new int[] { 0xcc, 0xcc } : new int[] { (t / 1000) << 4 | t / 100 % 10, (t / 10 % 10) << 4 | t % 10 };
	}

	String text(int id) {
		// The cast is unchecked, so the id must name a TextView in the activity's current layout.
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	boolean flag(String key) {
		// A key that was never written reads as false.
		return app.getSharedPreferences("MY_CURR_TEMP", 0).getBoolean(key, false);
	}

	/** Whether a probe pane has told the timer screen that its reading reached the target. */
	boolean timerUpdated() {
		// Looks at every broadcast sent since the test began, so once it turns true it stays true
		// for the rest of the test.
		return shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "UpdateTimer".equals(i.getAction()));
	}

	/**
	 * Traces probe 1 from 68 °F up to its 140 °F default target. The done alert plays a sound and
	 * starts the alert-graph screen, which is started again when the user unlocks. The dialog's
	 * positive button stops the sound and closes that screen, and confirming exit from the home
	 * clears the doneAlert flag and the probe 1 graph.
	 */
	@Test
	public void bothPanesShowLiveTemperaturesTheDoneAlertAndBackAsksToExit() throws Exception {
		start();
		assertTrue(home.getSupportFragmentManager().findFragmentByTag("Probe1_Fragment").isVisible());
		assertTrue(home.getSupportFragmentManager().findFragmentByTag("Probe2_Fragment").isVisible());
		frame(20f, 25f);
		// With no unit stored, readings appear in whole °F: 20 °C is 68 and 25 °C is 77.
		assertEquals("68", text(R.id.txtViewvalue_currtemp1));
		assertEquals("77", text(R.id.txtViewvalue_currtemp2));
		assertEquals("140", text(R.id.txtViewvalue_targettemp1));
		// 68 °F is below the 140 target, so there is no UpdateTimer broadcast yet.
		assertFalse(timerUpdated());

		frame(60f, 25.5f); // probe 1 reaches its 140 °F target
		assertTrue(timerUpdated());
		assertTrue(BelvimexApplication.alertMp.isPlaying());
		Intent alert = shadowOf(app).getNextStartedActivity();
		assertEquals(ActivityAlertGraphsDialog.class.getName(), alert.getComponent().getClassName());
		// Building the alert screen from the started intent hands it that intent's extras.
		ActivityController<ActivityAlertGraphsDialog> graphDialog = Robolectric.buildActivity(ActivityAlertGraphsDialog.class, alert).setup();
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT)); // unlocked while it sounds
		shadowOf(Looper.getMainLooper()).idle();
		Intent again = shadowOf(app).getNextStartedActivity();
		assertEquals(ActivityAlertGraphsDialog.class.getName(), again.getComponent().getClassName());
		// singleTop: Android hands the start to the alert on screen, which shows it in place of its own.
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, app.getPackageManager().getActivityInfo(again.getComponent(), 0).launchMode);
		// Delivers the second start to the existing instance through onNewIntent, matching
		// singleTop behaviour.
		graphDialog.newIntent(again);
		// The dialog shown after onNewIntent carries the probe 1 done message.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.txt_probe1_done), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A null alertMp shows the player was cleared, not merely paused.
		assertNull(BelvimexApplication.alertMp);
		assertTrue(graphDialog.get().isFinishing());
		// Pausing moves the alert out of the resumed state before the home is driven again.
		graphDialog.pause();

		home.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to exit?", shadowOf(exit).getMessage().toString());
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
		// Exiting clears the stored done flag and empties the probe 1 °F graph list.
		assertFalse(flag("doneAlert"));
		assertTrue(GraphArrayDatas.probe1dataFahrenheit.isEmpty());
	}

	/** Probe 2's reading in °C with probe 1 unplugged; gives the alert text it raised. */
	String reading2(float c) {
		// Cleared first, so a frame that raises no alert returns an empty string rather than an
		// earlier alert's text.
		BelvimexApplication.alertGraphDesc = "";
		// -1 becomes the unplugged code for probe 1, so only probe 2 can raise alerts.
		frame(-1, c);
		return BelvimexApplication.alertGraphDesc;
	}

	/**
	 * Against the 140 °F default target, the pre-alert window lies strictly within 5 degrees: 135
	 * stays silent, 136 alerts once and 134 rearms it. Done fires at 140, and over needs 145,
	 * which is 5 degrees past the target.
	 */
	@Test
	public void fahrenheitAlertsFireOnceInsideTheirMarginsAndResetBeyondThem() {
		start();
		String within5 = app.getString(R.string.txt_probe2_within_5);
		assertEquals("", reading2(57.2f)); // 135 °F: 5 below 140, outside the window
		assertEquals(within5, reading2(57.8f)); // 136 °F
		assertEquals("", reading2(58.3f)); // only once
		assertEquals("", reading2(56.7f)); // 134 °F: reset
		assertEquals(within5, reading2(57.8f));
		assertFalse(timerUpdated());
		// 60 °C is 140 °F, the target itself.
		assertEquals(app.getString(R.string.txt_probe2_done), reading2(60f));
		assertTrue(timerUpdated()); // 140 °F, probe 1 unplugged
		assertEquals("", reading2(62.2f)); // 144 °F: not yet over
		assertEquals(app.getString(R.string.txt_probe2_over), reading2(62.8f)); // 145 °F
		// The pane shows the whole °F value: 62.8 °C is 145.04 °F and displays as 145.
		assertEquals("145", text(R.id.txtViewvalue_currtemp2));
		reading2(121.2f); // 250.2 °F
		// 250.2 °F shows as HIGH instead of a number.
		assertEquals("HIGH", text(R.id.txtViewvalue_currtemp2));
	}

	/**
	 * The same margins in °C: with the unit set to Celsius and every probe's target at 60, 65.4 °C
	 * (shown as 65) is done but not over, while 66 °C sets the over flag.
	 */
	@Test
	public void celsiusOverMarginHighAndTheUnpluggedCode() {
		// The unit preference is written before start(), so the activity reads Celsius when it is
		// created.
		app.getSharedPreferences("My_Unit", 0).edit().putBoolean("unit", true).commit();
		ContentValues medium60 = new ContentValues();
		medium60.put("doneness", app.getString(R.string.medium_60));
		// A null where clause updates every DefaultProbes row, so both probes get the medium_60
		// doneness.
		new BelviMexDBHelper(app).getWritableDatabase().update("DefaultProbes", medium60, null, null);
		start();
		assertEquals("60", text(R.id.txtViewvalue_targettemp2));
		assertEquals(app.getString(R.string.txt_degreeC), text(R.id.txtViewdeg4));
		frame(20f, 65.4f); // 5 °C over: done, not over
		assertEquals("65", text(R.id.txtViewvalue_currtemp2));
		assertTrue(flag("doneAlert2") && !flag("overAlert2"));
		frame(121.5f, 66f); // 6 °C over
		assertTrue(flag("overAlert2"));
		// 121.5 °C on probe 1 displays as HIGH.
		assertEquals("HIGH", text(R.id.txtViewvalue_currtemp1));
		// Both probes send the unplugged code, so each pane swaps its data layout for the blank
		// one.
		frame(-1, -1);
		for (int id : new int[] { R.id.layout_ViewblankProbe1, R.id.layout_ViewblankProbe2 }) {
			assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
		}
		assertEquals(View.GONE, home.findViewById(R.id.layout_ViewdataProbe1).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.layout_ViewdataProbe2).getVisibility());
	}

	/**
	 * Opens probe 2's settings and picks list row 3, then destroys the home; afterwards no
	 * broadcast receiver may remain registered with the application.
	 */
	@Test
	public void closingTheHomeAfterTheAlertScreenLeavesNoReceiver() {
		// As on a device: unbinding reports no disconnect, and a bind is answered at once.
		shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
		shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
		ActivityController<TabActivityHome> controller = Robolectric.buildActivity(TabActivityHome.class).setup();
		home = controller.get();
		home.findViewById(R.id.imgView_probe2btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((ListView) home.findViewById(R.id.listViewSettingListOption)).performItemClick(null, 3, 3);
		shadowOf(Looper.getMainLooper()).idle();
		// This runs the full teardown, and idling lets any unregister work posted during destroy
		// finish before the receivers are counted.
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
	}

	/**
	 * Under the de locale, whose decimal mark is a comma, the readings still show as 68 and 77.
	 */
	@Test
	@Config(qualifiers = "de-large")
	public void readingsShowWhereTheDecimalMarkIsAComma() {
		start();
		frame(20f, 25f);
		assertEquals("68", text(R.id.txtViewvalue_currtemp1));
		assertEquals("77", text(R.id.txtViewvalue_currtemp2));
	}

	@Test
	public void graphAxisGrowsPastAnHour() {
		start();
		LineChart chart1 = (LineChart) home.findViewById(R.id.chart1), chart2 = (LineChart) home.findViewById(R.id.chart2);
		assertEquals(610, chart2.getData().getXVals().size());
		// All four lists are filled alike, so both probes and both units keep the same length.
		for (int i = 0; i < 589; i++) { // 59 minutes of samples besides the first point
			GraphArrayDatas.probe1dataCelcius.add(20f);
			GraphArrayDatas.probe1dataFahrenheit.add(68f);
			GraphArrayDatas.probe2dataCelcius.add(20f);
			GraphArrayDatas.probe2dataFahrenheit.add(68f);
		}
		frame(20f, 20f);
		assertEquals(1210, chart1.getData().getXVals().size());
		assertEquals(1210, chart2.getData().getXVals().size());
	}
}
