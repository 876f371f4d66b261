/*
 * Exercises the phone layout. The skip button on Activity_ConnectBluetoothDevice leads to
 * GraphActivity with both probe fragments visible, and a probe button starts SettingOptionList,
 * which the test builds from the started intent. The second test walks from settings to
 * ActivityDoneness and back, checking that the home reads the new target when it resumes. Static
 * device, probe and graph state is reset first, since it persists across tests.
 */
package com.belvimex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.belvimex.tabactivities.GraphArrayDatas;
import com.belvimex.util.BelvimexApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The phone home and the way into a probe's settings list. */
@RunWith(RobolectricTestRunner.class)
public class GraphActivityTest {
	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		BelvimexApplication.mDevice = null;
		BelvimexApplication.currentProbe = "";
		BelvimexApplication.isNotificationclicked = false;
		GraphArrayDatas.getInstance();
		GraphArrayDatas.probe1dataCelcius.clear();
		GraphArrayDatas.probe1dataFahrenheit.clear();
	}

	static String text(android.view.View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks the button, then builds the activity from the intent that the click started;
	 * Robolectric only records such a start and does not run it.
	 */
	SettingOptionList tapProbe(GraphActivity home, int button) {
		home.findViewById(button).performClick();
		return Robolectric.buildActivity(SettingOptionList.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	@Test
	public void skipOpensBothPanesAndAProbeTapItsSettingsList() {
		Activity_ConnectBluetoothDevice connect = Robolectric.buildActivity(Activity_ConnectBluetoothDevice.class).setup().get();
		connect.findViewById(R.id.img_skip).performClick();
		GraphActivity home = Robolectric.buildActivity(GraphActivity.class, shadowOf(connect).getNextStartedActivity()).setup().get();
		assertTrue(home.getSupportFragmentManager().findFragmentByTag("Probe1_Fragment").isVisible());
		assertTrue(home.getSupportFragmentManager().findFragmentByTag("Probe2_Fragment").isVisible());

		SettingOptionList settings = tapProbe(home, R.id.imgView_probe1btn);
		assertEquals(app.getString(R.string.txt_probe1_setting), text(settings.getWindow().getDecorView(), R.id.txtViewTopTitleBar));
		ListView rows = (ListView) settings.findViewById(R.id.listViewSettingListOption);
		// Probe 1's default values, compared upper-cased with each row's value text.
		String[] row1 = { app.getString(R.string.beef), app.getString(R.string.medium_140),
				app.getString(R.string.five_before_target_temp), app.getString(R.string.sound) };
		assertEquals(4, rows.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(row1[i].toUpperCase(), text(rows.getAdapter().getView(i, null, rows), R.id.txtView_settingoptionValue));
		}

		settings.onBackPressed();
		settings = tapProbe(home, R.id.imgView_probe2btn);
		assertEquals(app.getString(R.string.txt_probe2_setting), text(settings.getWindow().getDecorView(), R.id.txtViewTopTitleBar));
		// The probe 2 tap stores its number as a static string.
		assertEquals("2", BelvimexApplication.ProbeNumber);
	}

	@Test
	public void comingBackAfterAnotherDonenessShowsTheNewTarget() {
		ActivityController<GraphActivity> home = Robolectric.buildActivity(GraphActivity.class).setup();
		assertEquals("140", text(home.get().getWindow().getDecorView(), R.id.txtViewvalue_targettemp1));
		SettingOptionList settings = tapProbe(home.get(), R.id.imgView_probe1btn);
		// The home is paused and stopped as it would be behind the settings screen, so the restart
		// below goes through its resume path.
		home.pause().stop();
		ListView rows = (ListView) settings.findViewById(R.id.listViewSettingListOption);
		shadowOf(rows).performItemClick(1);
		Intent pick = shadowOf(settings).getNextStartedActivity();
		ActivityDoneness doneness = Robolectric.buildActivity(ActivityDoneness.class, pick).setup().get();
		shadowOf((ListView) doneness.findViewById(R.id.listViewEntryListOption)).performItemClick(0); // RARE 120°
		doneness.onBackPressed();
		settings.onBackPressed();
		// Restart and resume make the home read the stored doneness again; idling runs any work it
		// posts.
		home.restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("120", text(home.get().getWindow().getDecorView(), R.id.txtViewvalue_targettemp1));
	}
}
