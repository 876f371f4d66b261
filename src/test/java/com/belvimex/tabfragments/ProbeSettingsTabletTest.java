/*
 * Drives the settings flow from probe 2's pane of TabActivityHome on a large screen by clicking
 * list rows and buttons. It then reads the results straight from SQLite through BelviMexDBHelper:
 * the DefaultProbes row with _id 2 for probe 2's choices, and table_entree for user entrees. Each
 * test calls start() first, which stores the unit preference before the activity is built and
 * opens probe 2's settings. The helpers idle the main looper after each action, so fragment
 * changes and saves complete before any query. The static unit and probe state in
 * BelvimexApplication is cleared after each test.
 */
package com.belvimex.tabfragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvimex.db.BelviMexDBHelper;
import com.belvimex.tabactivities.TabActivityHome;
import com.belvimex.ui.R;
import com.belvimex.util.BelvimexApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Probe settings on a tablet: probe 2's pane -> ProbeSettingsFragment -> entree, doneness, pre-alert
 * and alert fragments, each choice read back from DefaultProbes row 2.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large")
public class ProbeSettingsTabletTest {

	/**
	 * Kept so that a test can move the activity through pause, stop and restart.
	 */
	ActivityController<TabActivityHome> controller;
	TabActivityHome activity;

	/**
	 * currentProbe is static and is reset so no earlier probe choice carries over. Every media
	 * source gets a 100 ms duration so that alert sound previews can play in the shadow player.
	 */
	@Before
	public void setUp() {
		BelvimexApplication.currentProbe = "";
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(100, 0);
			}
		});
	}

	@After
	public void resetUnit() {
		BelvimexApplication.isCelcius = false;
		BelvimexApplication.currentProbe = "";
	}

	/**
	 * The unit goes into the My_Unit preferences before the activity is built, so creation already
	 * sees it; commit() writes synchronously.
	 */
	void start(boolean celcius) {
		RuntimeEnvironment.getApplication().getSharedPreferences("My_Unit", 0).edit()
				.putBoolean("unit", celcius).commit();
		controller = Robolectric.buildActivity(TabActivityHome.class).setup();
		activity = controller.get();
		idle();
		activity.findViewById(R.id.imgView_probe2btn).performClick();
		idle();
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Clicks a row by position without a row view; the position doubles as the row id.
	 */
	void pick(int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		list.performItemClick(null, position, position);
		idle();
	}

	void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	void back() {
		activity.onBackPressed();
		idle();
	}

	/**
	 * The _id=2 row must exist, since the result of moveToFirst is not checked before reading.
	 */
	String probe2(String column) {
		Cursor c = new BelviMexDBHelper(activity).getReadableDatabase().query("DefaultProbes",
				new String[] { column }, "_id=2", null, null, null, null);
		c.moveToFirst();
		String value = c.getString(0);
		c.close();
		return value;
	}

	/** One column of the table_entree row named name, or null when there is none. */
	String entree(String name, String column) {
		Cursor c = new BelviMexDBHelper(activity).getReadableDatabase().query("table_entree",
				new String[] { column }, "entree_name=?", new String[] { name }, null, null, null);
		// The name is bound as a selection argument, so quotes or spaces in it need no escaping.
		String value = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return value;
	}

	/**
	 * Builds each row's view from the adapter and compares its title text exactly, case included;
	 * returns -1 when no row matches.
	 */
	int positionOf(String entree) {
		ListView list = (ListView) activity.findViewById(R.id.listViewEntryListOption);
		for (int i = 0; i < list.getCount(); i++) {
			if (((TextView) list.getAdapter().getView(i, null, list)
					.findViewById(R.id.txtView_settingoptionTitle)).getText().toString().equals(entree)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The add or edit form must already be showing, because both fields are looked up on the
	 * activity.
	 */
	void addEntree(String name, String doneness) {
		((EditText) activity.findViewById(R.id.entryName)).setText(name);
		((EditText) activity.findViewById(R.id.entryDoneness)).setText(doneness);
		click(R.id.btn_Add);
	}

	/**
	 * Each choice is saved when back leaves its list and is then read from row 2. Chicken brings
	 * its WELL 165° doneness, pre-alert row 1 is 10 degrees, sound row 2 is cowbell and alert row
	 * 1 is pop-up only.
	 */
	@Test
	public void entreeDonenessPreAlertAndAlertLandInProbe2Row() {
		start(false);
		pick(R.id.listViewSettingListOption, 0);
		pick(R.id.listViewEntryListOption, positionOf("CHICKEN"));
		back();
		assertEquals("CHICKEN", probe2("entree_name"));
		assertEquals("WELL 165°", probe2("doneness"));
		back();
		// The pane label is checked after trimming; it holds the entree name and the word WELL
		// from its doneness.
		assertEquals("CHICKEN WELL", ((TextView) activity.findViewById(R.id.txtView_probe2))
				.getText().toString().trim());

		activity.findViewById(R.id.imgView_probe2btn).performClick();
		idle();
		pick(R.id.listViewSettingListOption, 2);
		pick(R.id.listViewEntryListOption, 1);
		// The saved value below shows that the pick was kept through the lifecycle round trip.
		controller.pause().stop().restart().resume(); // away from the app and back before leaving
		back();
		assertEquals("10° BEFORE TARGET TEMP", probe2("temp_pre_alert"));

		pick(R.id.listViewSettingListOption, 3);
		pick(R.id.listViewAlert, 0);
		// Row 0 of the alert list opens a sound dialog, so the sound list and the OK button are
		// looked up on that dialog, not on the activity.
		Dialog sounds = ShadowDialog.getLatestDialog();
		ListView soundList = (ListView) sounds.findViewById(R.id.lstView_sound);
		soundList.performItemClick(null, 2, 2);
		sounds.findViewById(R.id.img_okbtn).performClick();
		idle();
		assertEquals("cowbell", probe2("alert_soundtype"));
		pick(R.id.listViewAlert, 1);
		back();
		assertEquals("POP-UP ONLY", probe2("alert"));

		// After switching back to BEEF, doneness row 4 gives WELL 160°.
		pick(R.id.listViewSettingListOption, 0);
		pick(R.id.listViewEntryListOption, positionOf("BEEF"));
		back();
		pick(R.id.listViewSettingListOption, 1);
		pick(R.id.listViewEntryListOption, 4);
		back();
		assertEquals("WELL 160°", probe2("doneness"));
	}

	/**
	 * A value typed in one unit is stored in both columns: 203 °F is (203 − 32) × 5 / 9 = 95 °C,
	 * 180 °F gives 82.2, stored as 82, and 90 °C gives 194 °F. A degree sign typed with the number
	 * is accepted.
	 */
	@Test
	public void userEntreeIsAddedEditedAndDeletedInBothUnits() {
		start(false);
		pick(R.id.listViewSettingListOption, 0);
		click(R.id.iv_add_entry);
		addEntree("BRISKET", "203");
		assertEquals("203°", entree("BRISKET", "doneness"));
		assertEquals("95°", entree("BRISKET", "doneness_celcius"));

		pick(R.id.listViewEntryListOption, positionOf("BRISKET"));
		click(R.id.iv_edit_entry);
		((EditText) activity.findViewById(R.id.entryDoneness)).setText("180°");
		click(R.id.btn_Save);
		assertEquals("180°", entree("BRISKET", "doneness"));
		assertEquals("82°", entree("BRISKET", "doneness_celcius"));

		pick(R.id.listViewEntryListOption, positionOf("BRISKET"));
		click(R.id.iv_delete_entry);
		// Confirming the dialog deletes the row and removes it from the list.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(entree("BRISKET", "doneness"));
		assertEquals(-1, positionOf("BRISKET"));

		// The unit flag is static, so setting it mid-test changes how the next entry is read;
		// resetUnit sets it back.
		BelvimexApplication.isCelcius = true;
		click(R.id.iv_add_entry);
		addEntree("RIBS", "90");
		assertEquals("194°", entree("RIBS", "doneness"));
		assertEquals("90°", entree("RIBS", "doneness_celcius"));
	}

	/**
	 * Conversions round to the nearest degree rather than truncating: 145 °F is 62.8 °C, stored as
	 * 63; 165 °F is 73.9, stored as 74; 62 °C is 143.6 °F, stored as 144; 76 °C is 168.8, stored
	 * as 169. Leaving the entree screens must unregister any receiver they added.
	 */
	@Test
	public void entreeDonenessRoundsAndEntreeScreensReleaseTheirReceivers() {
		start(false);
		// Counted after start(), so only receivers added by the entree screens can change the
		// count.
		int receivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
		pick(R.id.listViewSettingListOption, 0);
		click(R.id.iv_add_entry);
		addEntree("HAM", "145");
		assertEquals("63°", entree("HAM", "doneness_celcius"));
		pick(R.id.listViewEntryListOption, positionOf("HAM"));
		click(R.id.iv_edit_entry);
		((EditText) activity.findViewById(R.id.entryDoneness)).setText("165");
		click(R.id.btn_Save);
		assertEquals("74°", entree("HAM", "doneness_celcius"));

		BelvimexApplication.isCelcius = true;
		click(R.id.iv_add_entry);
		addEntree("GOAT", "62");
		assertEquals("144°", entree("GOAT", "doneness"));
		pick(R.id.listViewEntryListOption, positionOf("GOAT"));
		click(R.id.iv_edit_entry);
		((EditText) activity.findViewById(R.id.entryDoneness)).setText("76");
		click(R.id.btn_Save);
		assertEquals("169°", entree("GOAT", "doneness"));
		back();
		assertEquals(receivers, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
	}

	/**
	 * BRISKET is set on probe 1's row directly and its delete is cancelled with the negative
	 * button; probe 2 then picks CHICKEN, and probe 1's row must keep BRISKET.
	 */
	@Test
	public void cancelledDeleteLeavesTheOtherProbesEntree() {
		start(false);
		pick(R.id.listViewSettingListOption, 0);
		click(R.id.iv_add_entry);
		addEntree("BRISKET", "203");
		ContentValues probe1 = new ContentValues();
		probe1.put("entree_name", "BRISKET");
		new BelviMexDBHelper(activity).getWritableDatabase().update("DefaultProbes", probe1, "_id=1", null);
		pick(R.id.listViewEntryListOption, positionOf("BRISKET"));
		click(R.id.iv_delete_entry);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		pick(R.id.listViewEntryListOption, positionOf("CHICKEN"));
		back();
		assertEquals("CHICKEN", probe2("entree_name"));
		Cursor c = new BelviMexDBHelper(activity).getReadableDatabase().query("DefaultProbes",
				new String[] { "entree_name" }, "_id=1", null, null, null, null);
		c.moveToFirst();
		assertEquals("BRISKET", c.getString(0));
		c.close();
	}

	/**
	 * Built-in entrees have edit and delete disabled, and a click on delete opens no dialog. The
	 * add form rejects a blank name, an empty doneness, 251 °F and 122 °C, each with its own
	 * toast, and stores nothing.
	 */
	@Test
	public void badEntreesAndBuiltInEditOrDeleteAreRefused() {
		start(false);
		pick(R.id.listViewSettingListOption, 0);
		pick(R.id.listViewEntryListOption, positionOf("CHICKEN"));
		assertFalse(activity.findViewById(R.id.iv_edit_entry).isEnabled());
		assertFalse(activity.findViewById(R.id.iv_delete_entry).isEnabled());
		click(R.id.iv_delete_entry);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("WELL 165°", entree("CHICKEN", "doneness"));

		click(R.id.iv_add_entry);
		// A single space counts as a blank name.
		addEntree(" ", "150");
		assertEquals(activity.getString(R.string.add_entry), ShadowToast.getTextOfLatestToast());
		addEntree("RIBS", "");
		assertEquals(activity.getString(R.string.add_doneness), ShadowToast.getTextOfLatestToast());
		addEntree("RIBS", "251");
		assertEquals(activity.getString(R.string.check_done_fahrenheit), ShadowToast.getTextOfLatestToast());
		BelvimexApplication.isCelcius = true;
		addEntree("RIBS", "122");
		assertEquals(activity.getString(R.string.check_done_celcius), ShadowToast.getTextOfLatestToast());
		assertNull(entree("RIBS", "doneness"));
	}
}
