package com.belvimex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Looper;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import com.belvimex.tabactivities.TabActivityHome;
import com.belvimex.util.BelvimexApplication;
import com.belvimex.util.BrookTimer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The cooking timer: picked in TimerActivity, counted down by BrookTimer, ended through the
 * "Alert" broadcast and MyBroadCast in ActivityAlertDialog, as Activity_Timer_Alert chose.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerJobTest {

	Application app;
	ActivityController<TimerActivity> timerCtl;
	TimerActivity timer;
	ActivityController<Activity_Timer_Alert> alertCtl;
	final List<BroadcastReceiver> before = new ArrayList<>();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// On a device MyBroadCast gets the Activity that registered it and starts the alert from
		// it; Robolectric hands it the sender's base context instead, which Android refuses
		// without a new task except for targets 24 to 27. Run as such a target.
		app.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.O;
		// The timer and its remaining time are process-wide statics that outlive a test.
		if (BrookTimer.timerr != null) {
			BrookTimer.timerr.cancelAllTimer();
		}
		BrookTimer.timerr = null;
		BelvimexApplication.isStart = false;
		BelvimexApplication.HrsTimer = BelvimexApplication.MinutesTimer = BelvimexApplication.SecondsTimer = 0;
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo();
			}
		});
	}

	@Test
	public void timerEndsInTheStoredSoundLoopedUntilSkipped() throws Exception {
		openTimer();
		// Choose SOUND (row 0) with COWBELL (row 1 of the sound picker) in the alert screen.
		Activity_Timer_Alert alert = openAlertScreen();
		shadowOf(alert.mListViewAlert).performItemClick(0);
		Dialog picker = ShadowDialog.getLatestDialog();
		shadowOf((ListView) picker.findViewById(R.id.lstView_sound)).performItemClick(1);
		picker.findViewById(R.id.img_okbtn).performClick();
		closeAlertScreen(alert);
		// Opening the picker again and pressing OK keeps the stored sound.
		alert = openAlertScreen();
		shadowOf(alert.mListViewAlert).performItemClick(0);
		ShadowDialog.getLatestDialog().findViewById(R.id.img_okbtn).performClick();
		closeAlertScreen(alert);
		assertEquals("SOUND", text(R.id.txtView_alerttype));

		pick(0, 1);
		assertEquals("00:01:00", display());
		timer.findViewById(R.id.imgView_startbtn).performClick();
		assertEquals("STOP", text(R.id.txtView_startbtn));
		pass(20);
		assertEquals("00:00:4", display().substring(0, 7));
		assertNull(shadowOf(app).getNextStartedActivity());

		pass(41);
		assertEquals("00:00:00", display());
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(ActivityAlertDialog.class.getName(), started.getComponent().getClassName());
		assertEquals("COWBELL", started.getStringExtra("SoundName"));
		// Each open screen's receiver starts the alarm: singleTop keeps it to the one on top.
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, app.getPackageManager().getActivityInfo(started.getComponent(), 0).launchMode);

		ActivityAlertDialog dialog = Robolectric.buildActivity(ActivityAlertDialog.class, started).setup().get();
		MediaPlayer sound = dialog.mediaPlayer;
		assertTrue(sound.isPlaying());
		assertTrue(sound.isLooping());
		dialog.findViewById(R.id.img_skip).performClick();
		assertTrue(dialog.isFinishing());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
	}

	@Test
	public void popUpOnlyEndsSilentAndNoneShowsNothing() {
		openTimer();
		// Rows of timeralertArray: 0 SOUND, 1 POP-UP ONLY, 2 NONE.
		Intent popUp = runOneMinuteWithAlert(1);
		assertEquals(ActivityAlertDialog.class.getName(), popUp.getComponent().getClassName());
		ActivityAlertDialog dialog = Robolectric.buildActivity(ActivityAlertDialog.class, popUp).setup().get();
		assertNull(dialog.mediaPlayer);

		assertNull(runOneMinuteWithAlert(2));
	}

	@Test
	public void zeroPickIsRefusedAndStopShowsTheLastPick() {
		openTimer();
		pick(0, 2);
		Dialog first = ShadowDialog.getLatestDialog();
		pick(0, 0);
		assertEquals(app.getString(R.string.msg_timer), ShadowToast.getTextOfLatestToast());
		// A new picker is opened in place of the refused pick.
		TimePickerDialog again = (TimePickerDialog) ShadowDialog.getLatestDialog();
		assertNotSame(first, again);
		assertTrue(again.isShowing());
		again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		pass(0);
		assertEquals("00:02:00", display());

		// Starting now runs the last accepted two minutes, not 0:00; stop shows them again.
		timer.findViewById(R.id.imgView_startbtn).performClick();
		pass(10);
		assertEquals("00:01:5", display().substring(0, 7));
		timer.findViewById(R.id.imgView_startbtn).performClick();
		assertEquals("00:02:00", display());
		assertEquals("START", text(R.id.txtView_startbtn));
		pass(10);
		assertEquals("00:02:00", display());
	}

	@Test
	public void homeHidesTheRunningTimerItemWhenTheTimerEnds() throws Exception {
		ActivityController<GraphActivity> home = Robolectric.buildActivity(GraphActivity.class).setup();
		pass(0);
		shadowOf(home.get()).clickMenuItem(R.id.action_timer);
		Intent toTimer = shadowOf(app).getNextStartedActivity();
		home.pause().stop();
		timerCtl = Robolectric.buildActivity(TimerActivity.class, toTimer).setup();
		timer = timerCtl.get();
		pick(0, 1);
		timer.findViewById(R.id.imgView_startbtn).performClick();
		pass(5);
		timerCtl.pause();
		home.restart().resume();
		Field field = TabActivityHome.class.getDeclaredField("menu");
		field.setAccessible(true);
		Menu menu = (Menu) field.get(home.get());
		assertTrue(menu.findItem(R.id.action_time).isVisible());

		pass(60);
		assertFalse(menu.findItem(R.id.action_time).isVisible());
	}

	private void openTimer() {
		timerCtl = Robolectric.buildActivity(TimerActivity.class).setup();
		timer = timerCtl.get();
	}

	private Activity_Timer_Alert openAlertScreen() {
		timer.findViewById(R.id.imgView_alerttype).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		timerCtl.pause();
		before.clear();
		for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
			before.add(registered.broadcastReceiver);
		}
		alertCtl = Robolectric.buildActivity(Activity_Timer_Alert.class, intent).setup();
		return alertCtl.get();
	}

	/** Leaves the alert screen by back, which stores the chosen row, and returns to the timer. */
	private void closeAlertScreen(Activity_Timer_Alert alert) {
		alert.onBackPressed();
		alertCtl.pause().stop().destroy();
		// The destroyed screen leaves none of its receivers registered.
		for (ShadowApplication.Wrapper left : shadowOf(app).getRegisteredReceivers()) {
			assertTrue(before.contains(left.broadcastReceiver));
		}
		timerCtl.resume();
	}

	/** Picks an alert row, then runs a one-minute timer; gives the activity its end started. */
	private Intent runOneMinuteWithAlert(int row) {
		Activity_Timer_Alert alert = openAlertScreen();
		shadowOf(alert.mListViewAlert).performItemClick(row);
		closeAlertScreen(alert);
		pick(0, 1);
		timer.findViewById(R.id.imgView_startbtn).performClick();
		pass(61);
		assertEquals("00:00:00", display());
		return shadowOf(app).getNextStartedActivity();
	}

	/** Opens the time picker by tapping the display and sets the given time. */
	private void pick(int hours, int minutes) {
		timer.findViewById(R.id.layout_timer).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hours, minutes);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		pass(0);
	}

	/** Lets time pass on the main looper, running the countdown's ticks. */
	private void pass(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(seconds));
	}

	private String text(int id) {
		return ((TextView) timer.findViewById(id)).getText().toString();
	}

	private String display() {
		return text(R.id.txtView_timerhours) + ":" + text(R.id.txtView_timerminutes) + ":"
				+ text(R.id.txtView_timerSecond);
	}
}
