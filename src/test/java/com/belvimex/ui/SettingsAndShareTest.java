package com.belvimex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvimex.db.BelviMexDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndShareTest {

	@Test
	public void switchingTheUnitRewritesTheProbesAndTheHomePanes() {
		ActivityController<GraphActivity> home = Robolectric.buildActivity(GraphActivity.class).setup();
		// Fahrenheit defaults: both targets read 140, and both probe rows hold MEDIUM 140° and a
		// 5° pre-alert.
		assertPanes(home.get(), "°F", "140", "MEDIUM 140°", "5° BEFORE TARGET TEMP");

		switchUnit(home, R.id.radioCelcius);
		// 140°F is 60°C; the doneness text and the pre-alert are rewritten in both rows.
		assertPanes(home.get(), "°C", "60", "MEDIUM 60°", "6° BEFORE TARGET TEMP");
		// The choice is saved under the "unit" key of the My_Unit preferences.
		assertTrue(home.get().getSharedPreferences("My_Unit", 0).getBoolean("unit", false));

		switchUnit(home, R.id.radioFahrenheit);
		// Switching back gives the starting Fahrenheit strings exactly.
		assertPanes(home.get(), "°F", "140", "MEDIUM 140°", "5° BEFORE TARGET TEMP");
	}

	/** Opens Settings from the home's menu, clicks the unit and comes back home. */
	private void switchUnit(ActivityController<GraphActivity> home, int radio) {
		shadowOf(home.get()).clickMenuItem(R.id.action_settings);
		Intent started = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(Activity_Settings.class.getName(), started.getComponent().getClassName());
		// Home is paused and stopped before Settings is built, in the order Android uses.
		home.pause().stop();
		Activity_Settings settings = Robolectric.buildActivity(Activity_Settings.class, started).setup().get();
		settings.findViewById(radio).performClick();
		// Finishing Settings hands control back, and home then returns through restart and resume.
		settings.finish();
		home.restart().start().resume();
	}

	private void assertPanes(Activity home, String unit, String target, String doneness, String preAlert) {
		assertEquals(unit, text(home, R.id.txtViewdeg2));
		assertEquals(target, text(home, R.id.txtViewvalue_targettemp1));
		assertEquals(unit, text(home, R.id.txtViewdeg4));
		assertEquals(target, text(home, R.id.txtViewvalue_targettemp2));
		Cursor probes = new BelviMexDBHelper(home).getData("DefaultProbes");
		// Exactly two probe rows are expected, and every row must carry the same doneness and
		// pre-alert.
		assertEquals(2, probes.getCount());
		while (probes.moveToNext()) {
			assertEquals(doneness, probes.getString(probes.getColumnIndex("doneness")));
			assertEquals(preAlert, probes.getString(probes.getColumnIndex("temp_pre_alert")));
		}
		probes.close();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** With real graphics, as the app's start runs, so the picture is really decoded. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPictureTakenWithTheCameraIsShownAndShared() throws Exception {
		IntentFilter camera = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
		camera.addCategory(Intent.CATEGORY_DEFAULT);
		ComponentName cameraApp = new ComponentName("com.example.camera", "com.example.camera.Capture");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cameraApp);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cameraApp, camera);

		// MediaScanner answers calls sent to the MediaStore authority.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		ActivityController<Activity_Take_Pictures> screen = Robolectric.buildActivity(Activity_Take_Pictures.class).setup();
		Activity_Take_Pictures activity = screen.get();
		// Share stays disabled until a picture exists.
		assertFalse(activity.findViewById(R.id.btn_share).isEnabled());
		activity.findViewById(R.id.btn_take_picture).performClick();
		Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());

		// The camera app writes the picture where it is asked to, then answers.
		Uri picture = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Acts as the camera: writes a 40 × 30 JPEG to the file named by the output Uri.
		FileOutputStream out = new FileOutputStream(new File(picture.getPath()));
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// The result carries no data, so the screen must read the picture from the output Uri it
		// chose.
		shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);

		// The screen turns: it is made again and keeps the picture.
		activity = screen.recreate().get();
		ImageView shown = (ImageView) activity.findViewById(R.id.imgView_picture);
		// A width of 40 shows that the written file was decoded and displayed.
		assertEquals(40, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
		assertTrue(activity.findViewById(R.id.btn_share).isEnabled());
		activity.findViewById(R.id.btn_share).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared stream is the same Uri the camera was asked to write.
		assertEquals(picture, send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/**
	 * Android 11+ hands a file:// camera output of an old app to the media scanner, which
	 * Robolectric lacks; this one answers with the file's own Uri.
	 */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Answers every call with the Uri of the file path passed as arg, under EXTRA_STREAM.
		 */
		@Override public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
		/**
		 * Returning true makes the provider usable; the other members return null or 0.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void withoutACameraAppAToastSaysSo() {
		// No camera activity is registered in this test, so the capture intent finds no target.
		Activity_Take_Pictures activity = Robolectric.buildActivity(Activity_Take_Pictures.class).setup().get();
		activity.findViewById(R.id.btn_take_picture).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(activity.getString(R.string.txt_no_camera), ShadowToast.getTextOfLatestToast());
	}
}
