/*
 * Starts the app the way a launcher does: it asks the package manager for the single MAIN/LAUNCHER
 * activity of this package, loads that class by name and starts it with the same intent. It checks
 * that the launcher is the Bluetooth connect screen with its connect and skip images visible. It
 * then draws the window with native graphics into a PNG under target for inspection.
 */
package com.belvimex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Starts the app as Android does: the activity that the manifest declares MAIN/LAUNCHER, found
 * through the package manager and started through that intent. Writes its first screen to
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

	@Test
	public void launcherOpensTheConnectScreen() throws Exception {
		android.content.Context context = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launch, 0);
		// The manifest must declare exactly one launcher activity.
		assertEquals(1, found.size());
		String name = found.get(0).activityInfo.name;
		// Makes the intent explicit, so the activity receives the same intent a launcher would
		// send.
		launch.setClassName(context, name);

		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(name);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		assertTrue(activity instanceof Activity_ConnectBluetoothDevice);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.img_connect_to_BTGrill).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.img_skip).getVisibility());

		View screen = activity.getWindow().getDecorView();
		// setup() has laid out the window, so the decor view has the sizes used for the bitmap.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File out = new File(System.getProperty("user.dir"), "target/start-screen.png");
		// Creates the target folder under the working directory if it is absent, so the stream can
		// open.
		out.getParentFile().mkdirs();
		FileOutputStream stream = new FileOutputStream(out);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		stream.close();
	}
}
