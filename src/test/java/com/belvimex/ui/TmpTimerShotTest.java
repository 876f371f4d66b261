package com.belvimex.ui;

import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.view.View;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TmpTimerShotTest {
	static void shot(View v, String n) throws Exception {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		FileOutputStream o = new FileOutputStream("/tmp/shot-" + n + ".png");
		b.compress(Bitmap.CompressFormat.PNG, 100, o); o.close();
	}
	@Test public void phone() throws Exception { run("phone"); }
	@Config(qualifiers = "large-land") @Test public void tablet() throws Exception { run("tablet"); }
	void run(String n) throws Exception {
		TimerActivity t = Robolectric.buildActivity(TimerActivity.class).setup().get();
		shot(t.getWindow().getDecorView(), n + "-timer");
		t.findViewById(R.id.imgView_alerttype).performClick();
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity_Timer_Alert a = Robolectric.buildActivity(Activity_Timer_Alert.class, i).setup().get();
		shot(a.getWindow().getDecorView(), n + "-alert");
		shadowOf(a.mListViewAlert).performItemClick(0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		shot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), n + "-picker");
		Intent d = new Intent(RuntimeEnvironment.getApplication(), ActivityAlertDialog.class).putExtra("PlaySound", false);
		Activity ad = Robolectric.buildActivity(ActivityAlertDialog.class, d).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		shot(ad.getWindow().getDecorView(), n + "-dialog");
	}
}
