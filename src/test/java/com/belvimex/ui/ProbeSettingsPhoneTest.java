/*
 * Drives the probe 2 settings screens on a phone and checks what they write to the DefaultProbes
 * and table_entree tables. The setup opens SettingOptionList for probe 2 in Fahrenheit. The
 * helpers then open each option screen and close it with back, in the lifecycle order Android
 * uses, so each screen's own saving code runs as it does on a device. A helper database handle
 * then reads back the stored rows. The tests cover doneness, pre-alert, alert sound, vibration and
 * the entree, an entree with no rows, and adding, editing and deleting a user entree in both
 * units. The unit flag and current probe are static, so they are reset after each test.
 */
package com.belvimex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvimex.db.BelviMexDBHelper;
import com.belvimex.util.BelvimexApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Probe settings on a phone: SettingOptionList for probe 2 -> ActivityEntry, ActivityDoneness,
 * ActivityTempPreAlert, AlertActivity and Activity_EditEntry, read back from DefaultProbes.
 */
@RunWith(RobolectricTestRunner.class)
public class ProbeSettingsPhoneTest {

	/**
	 * List controller that stays alive for the whole test; option() and leave() pause, restart and
	 * resume it around each child screen.
	 */
	ActivityController<SettingOptionList> settings;
	/**
	 * Opened on the list activity's context, so it reads the same database the screens write.
	 */
	BelviMexDBHelper db;

	@Before
	public void openProbe2Settings() {
		// Static state outlives a test, so Fahrenheit and probe 2 are set before the list is
		// built.
		BelvimexApplication.isCelcius = false;
		BelvimexApplication.currentProbe = "probe2";
		// Robolectric's media player needs media info for any data source a screen loads. This one
		// reports a 100 ms duration with no preparation delay, so alert sounds can be set up
		// without a real file.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(100, 0);
			}
		});
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingOptionList.class)
				.putExtra(BelvimexApplication.FROM_PATH, "PROBE 2 SETTINGS")
				.putExtra(BelvimexApplication.GENERIC_PROBE_ID, 2);
		// setup() runs create, start and resume, so the list has its rows before it is tapped.
		settings = Robolectric.buildActivity(SettingOptionList.class, intent).setup();
		// Opened after setup because it needs the activity as its context.
		db = new BelviMexDBHelper(settings.get());
	}

	@After
	public void resetUnit() {
		BelvimexApplication.isCelcius = false;
		BelvimexApplication.currentProbe = "";
	}

	static void idle() {
		// Robolectric queues posted work on the paused main looper, so each tap is followed by
		// idle() to run what the tap posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void pick(Activity activity, int listId, int position) {
		((ListView) activity.findViewById(listId)).performItemClick(null, position, position);
		idle();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Taps a settings row and starts the screen it asks for, in Android's order. */
	<T extends Activity> ActivityController<T> option(int position, Class<T> screen) {
		pick(settings.get(), R.id.listViewSettingListOption, position);
		// The started intent is checked against the expected screen, so a wrong row index fails
		// here and not later.
		Intent next = shadowOf(settings.get()).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// The list pauses before the new screen is created and stops only after it has resumed, as
		// on a device.
		settings.pause();
		ActivityController<T> opened = Robolectric.buildActivity(screen, next).setup();
		settings.stop();
		return opened;
	}

	/** Back, in Android's order: the screen pauses, the list restarts and resumes, the screen stops. */
	void leave(ActivityController<?> screen) {
		// Back finishes the screen and stores the choice; after that come the pause, the list's
		// return and the stop.
		screen.get().onBackPressed();
		screen.pause();
		settings.restart().resume();
		screen.stop();
	}

	/**
	 * The id is joined into the where clause, and moveToFirst is not checked, so the row must
	 * exist.
	 */
	String row(int id, String column) {
		Cursor c = db.getReadableDatabase().query("DefaultProbes", new String[] { column },
				"_id=" + id, null, null, null, null);
		c.moveToFirst();
		String value = c.getString(0);
		c.close();
		return value;
	}

	String entree(String name, String column) {
		Cursor c = db.getReadableDatabase().query("table_entree", new String[] { column },
				"entree_name=?", new String[] { name }, null, null, null);
		// Returns null when no entree has that name, which is how the delete checks below tell
		// that a row is gone.
		String value = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return value;
	}

	static String text(Activity activity, int listId, int position, int textId) {
		ListView list = (ListView) activity.findViewById(listId);
		// Builds a fresh row view from the adapter, so rows off screen can be read too, and the
		// value comes from the adapter's current data.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId))
				.getText().toString();
	}

	static int positionOf(Activity activity, String entree) {
		ListView list = (ListView) activity.findViewById(R.id.listViewEntryListOption);
		for (int i = 0; i < list.getCount(); i++) {
			if (text(activity, R.id.listViewEntryListOption, i, R.id.txtView_settingoptionTitle).equals(entree)) {
				return i;
			}
		}
		// Returns -1 when no row has that title; the assertion at the end of the first test relies
		// on this.
		return -1;
	}

	static void addEntree(ActivityEntry entry, String name, String doneness) {
		// The add button opens the name and doneness fields, and btn_Add saves them; each tap is
		// followed by idle().
		click(entry, R.id.iv_add_entry);
		((EditText) entry.findViewById(R.id.entryName)).setText(name);
		((EditText) entry.findViewById(R.id.entryDoneness)).setText(doneness);
		click(entry, R.id.btn_Add);
	}

	@Test
	public void donenessPreAlertAlertSoundAndEntreeLandInProbe2Row() {
		ActivityController<ActivityDoneness> doneness = option(1, ActivityDoneness.class);
		// Row 4 of the doneness list is stored as WELL 160°.
		pick(doneness.get(), R.id.listViewEntryListOption, 4);
		leave(doneness);
		assertEquals("WELL 160°", row(2, "doneness"));

		ActivityController<ActivityTempPreAlert> preAlert = option(2, ActivityTempPreAlert.class);
		// Row 1 of the pre-alert list is stored as 10° BEFORE TARGET TEMP.
		pick(preAlert.get(), R.id.listViewEntryListOption, 1);
		leave(preAlert);
		assertEquals("10° BEFORE TARGET TEMP", row(2, "temp_pre_alert"));

		ActivityController<AlertActivity> alertScreen = option(3, AlertActivity.class);
		AlertActivity alert = alertScreen.get();
		// Row 0 opens the sound dialog; its item 1 is the sound stored as gong, and OK confirms
		// it.
		pick(alert, R.id.listViewAlert, 0);
		Dialog sounds = ShadowDialog.getLatestDialog();
		((ListView) sounds.findViewById(R.id.lstView_sound)).performItemClick(null, 1, 1);
		sounds.findViewById(R.id.img_okbtn).performClick();
		// The vibration toggle is saved to shared preferences under a key that names probe 2.
		click(alert, R.id.togglebtn_vibrationONOFF);
		// Row 1 of the alert list is stored as POP-UP ONLY.
		pick(alert, R.id.listViewAlert, 1);
		leave(alertScreen);
		assertEquals("gong", row(2, "alert_soundtype"));
		assertEquals("POP-UP ONLY", row(2, "alert"));
		assertTrue(alert.getSharedPreferences("MY_PREFS_NAME", 0).getBoolean("vibratestatusProbe2", false));

		// CHICKEN is tapped, the screen locks and unlocks, and BEEF is chosen again: nothing changes.
		ActivityController<ActivityEntry> entry = option(0, ActivityEntry.class);
		pick(entry.get(), R.id.listViewEntryListOption, positionOf(entry.get(), "CHICKEN"));
		entry.pause().stop().restart().resume();
		pick(entry.get(), R.id.listViewEntryListOption, positionOf(entry.get(), "BEEF"));
		leave(entry);
		assertEquals("BEEF", row(2, "entree_name"));
		// Picking the same entree again keeps the doneness chosen earlier in this test.
		assertEquals("WELL 160°", row(2, "doneness"));

		entry = option(0, ActivityEntry.class);
		pick(entry.get(), R.id.listViewEntryListOption, positionOf(entry.get(), "CHICKEN"));
		leave(entry);
		assertEquals("CHICKEN", row(2, "entree_name"));
		// A change of entree replaces the doneness with the one stored for CHICKEN.
		assertEquals("WELL 165°", row(2, "doneness"));
		// The list shows both new values after coming back, so it reloads on restart and resume.
		assertEquals("CHICKEN", text(settings.get(), R.id.listViewSettingListOption, 0,
				R.id.txtView_settingoptionValue));
		assertEquals("WELL 165°", text(settings.get(), R.id.listViewSettingListOption, 1,
				R.id.txtView_settingoptionValue));
		// BEEF's donenesses hold no WELL 165°.
		assertTrue(positionOf(option(1, ActivityDoneness.class).get(), "WELL 165°") >= 0);
	}

	@Test
	public void donenessOfAnEntreeWithNoRowsClosesAndLetsGoOfItsReceivers() {
		// Probe 2 holds an entree that has no rows, as after renaming it from probe 1's entree screen.
		db.getWritableDatabase().execSQL("UPDATE DefaultProbes SET entree_name=? WHERE _id=2", new Object[] { "BRISKET" });
		// Pause and resume make the list read the changed row before the doneness row is tapped.
		settings.pause().resume();
		String before = row(2, "doneness");
		ActivityController<ActivityDoneness> doneness = option(1, ActivityDoneness.class);
		leave(doneness);
		// Destroying the closed screen unregisters its receivers, so the count below shows only
		// what remains.
		doneness.destroy();
		// Leaving with no row picked keeps the stored doneness.
		assertEquals(before, row(2, "doneness"));
		// Only the settings list's own alert receiver is left.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("Alert")).size());
	}

	@Test
	public void userEntreeIsAddedEditedAndDeletedAndBuiltInsAreKept() {
		ActivityController<ActivityEntry> controller = option(0, ActivityEntry.class);
		ActivityEntry entry = controller.get();
		// With a built-in entree selected, edit is disabled and delete opens no dialog.
		assertFalse(entry.findViewById(R.id.iv_edit_entry).isEnabled());
		click(entry, R.id.iv_delete_entry);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		addEntree(entry, "BRISKET", "203");
		// Fahrenheit input keeps the Celsius column in step: (203 - 32) × 5 / 9 = 95.
		assertEquals("203°", entree("BRISKET", "doneness"));
		assertEquals("95°", entree("BRISKET", "doneness_celcius"));
		// A new entree becomes the selected row.
		assertEquals(positionOf(entry, "BRISKET"), entry.entryListAdapter.mSelectedPos);
		assertTrue(entry.findViewById(R.id.iv_edit_entry).isEnabled());

		click(entry, R.id.iv_edit_entry);
		Intent editIntent = shadowOf(entry).getNextStartedActivity();
		Activity_EditEntry edit = Robolectric.buildActivity(Activity_EditEntry.class, editIntent).setup().get();
		EditText name = (EditText) edit.findViewById(R.id.entryName);
		assertEquals("203°", ((EditText) edit.findViewById(R.id.entryDoneness)).getText().toString());
		name.setText("");
		// An empty name is refused with the add_entry toast, and the screen stays open.
		click(edit, R.id.btn_Save);
		assertEquals(edit.getString(R.string.add_entry), ShadowToast.getTextOfLatestToast());
		((EditText) edit.findViewById(R.id.entryDoneness)).setText("251");
		name.setText("SMOKED BRISKET");
		click(edit, R.id.btn_Save);
		// 251 is refused, and so is the decimal 141.5 below, while 141° with its degree sign is
		// accepted.
		assertEquals(edit.getString(R.string.check_done_fahrenheit), ShadowToast.getTextOfLatestToast());
		// The same toast text is expected again, so the reset keeps the earlier toast from passing
		// the next check.
		ShadowToast.reset();
		((EditText) edit.findViewById(R.id.entryDoneness)).setText("141.5");
		click(edit, R.id.btn_Save);
		assertEquals(edit.getString(R.string.check_done_fahrenheit), ShadowToast.getTextOfLatestToast());
		((EditText) edit.findViewById(R.id.entryDoneness)).setText("141°");
		click(edit, R.id.btn_Save);
		assertTrue(edit.isFinishing());
		assertEquals("141°", entree("SMOKED BRISKET", "doneness"));
		// (141 - 32) × 5 / 9 ≈ 60.6 is stored as 61°.
		assertEquals("61°", entree("SMOKED BRISKET", "doneness_celcius"));
		// The edit screen's result goes back to the entree screen, which reloads and selects the
		// renamed entree.
		shadowOf(entry).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		assertEquals(positionOf(entry, "SMOKED BRISKET"), entry.entryListAdapter.mSelectedPos);

		// Probe 1 holds the entree deleted here: on leaving, both rows move to the first entree.
		db.getWritableDatabase().execSQL("UPDATE DefaultProbes SET entree_name='SMOKED BRISKET' WHERE _id=1");
		click(entry, R.id.iv_delete_entry);
		// Confirming the dialog deletes the entree row.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(entree("SMOKED BRISKET", "doneness"));
		leave(controller);
		assertEquals("BEEF", row(1, "entree_name"));
		// Probe 1 gets BEEF with its Fahrenheit default doneness MEDIUM 140°.
		assertEquals("MEDIUM 140°", row(1, "doneness"));
		assertEquals("BEEF", row(2, "entree_name"));

		// In Celsius mode, typed values are Celsius, and the Fahrenheit column is derived: 90 × 9
		// / 5 + 32 = 194.
		BelvimexApplication.isCelcius = true;
		controller = option(0, ActivityEntry.class);
		entry = controller.get();
		addEntree(entry, "RIBS", "90");
		assertEquals("194°", entree("RIBS", "doneness"));
		assertEquals("90°", entree("RIBS", "doneness_celcius"));
		click(entry, R.id.iv_edit_entry);
		edit = Robolectric.buildActivity(Activity_EditEntry.class, shadowOf(entry).getNextStartedActivity()).setup().get();
		((EditText) edit.findViewById(R.id.entryDoneness)).setText("61");
		click(edit, R.id.btn_Save);
		// 61 × 9 / 5 + 32 = 141.8, stored as 142°.
		assertEquals("142°", entree("RIBS", "doneness"));

		// Probe 1 holds RIBS: a cancelled delete leaves its row when another entree is chosen.
		db.getWritableDatabase().execSQL("UPDATE DefaultProbes SET entree_name='RIBS' WHERE _id=1");
		click(entry, R.id.iv_delete_entry);
		// The negative button cancels, so RIBS stays in table_entree and in probe 1's row.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		pick(entry, R.id.listViewEntryListOption, 0);
		leave(controller);
		assertEquals("RIBS", row(1, "entree_name"));
	}
}
