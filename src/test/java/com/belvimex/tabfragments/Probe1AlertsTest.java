package com.belvimex.tabfragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.belvimex.bluetooth.BluetoothLeService;
import com.belvimex.ui.GraphActivity;
import com.belvimex.ui.R;
import com.belvimex.util.BelvimexApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Probe 1's alert rules with the default entree (beef, 140 °F, pre-alert 5° before, voice) while
 * the home screen is in the background: readings arrive as the service broadcasts them, probe 2
 * unplugged.
 */
@RunWith(RobolectricTestRunner.class)
public class Probe1AlertsTest {
	Application app;

	// Sends one reading of probe 1 in °F, as the service's realtime broadcast (°C).
	private String reading(int fahrenheit) {
		BelvimexApplication.alertGraphDesc = "";
		app.sendBroadcast(new Intent("com.example.bluetooth.le.action_read_realtime_temp_data")
				.putExtra("get_temp_data", new float[] { (fahrenheit - 32) * 5 / 9f, -2540f }));
		shadowOf(Looper.getMainLooper()).idle();
		return BelvimexApplication.alertGraphDesc;
	}

	@After
	public void tearDown() {
		// The notification leaves a flag that would send AlertGraph on the next home screen.
		BelvimexApplication.isNotificationclicked = false;
		BelvimexApplication.alertMp.release();
		BelvimexApplication.alertMp = null;
		BelvimexApplication.mDevice = null;
	}

	@Test
	public void preAlertWindowResetAndOverMargin() {
		app = RuntimeEnvironment.getApplication();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		BelvimexApplication.mDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:AA:BB");
		BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, BluetoothLeService.class), service.onBind(null));
		// The home screen goes to the background, so alerts come as notifications.
		Robolectric.buildActivity(GraphActivity.class).setup().pause();
		shadowOf(Looper.getMainLooper()).idle();

		String within5 = app.getString(R.string.txt_probe1_within_5);
		assertEquals("", reading(135));            // 5 below: outside the window
		assertEquals(within5, reading(136));       // 4 below: pre-alert, its voice loops
		assertTrue(BelvimexApplication.alertMp.isPlaying());
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(within5, shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
		assertEquals("", reading(137));            // only once
		assertEquals("", reading(135));            // a gap equal to the margin keeps it
		assertEquals("", reading(137));
		assertEquals("", reading(134));            // 6 below: reset
		assertEquals(within5, reading(136));       // so it sounds again
		assertEquals(app.getString(R.string.txt_probe1_done), reading(144));
		assertEquals("", reading(143));            // 4 over: not yet over
		assertEquals(app.getString(R.string.txt_probe1_over), reading(145));
		assertEquals("", reading(150));
	}
}
