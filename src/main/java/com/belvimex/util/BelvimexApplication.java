/*
 * Holds app-wide state as static fields that the timer, the broadcast receivers and the screens
 * read and write, plus helpers for vibration, screen size, foreground checks and alert
 * notifications. BrookTimer writes the remaining timer values here on each tick. The receivers
 * read the alert text, sound choice and visibility flag set here to decide which dialog to open.
 * The single instance is captured in onCreate, so getInstance returns null until the platform has
 * created the application.
 */
package com.belvimex.util;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.belvimex.bluetooth.BluetoothLeService;
import com.belvimex.common.Logger;
import com.belvimex.tabactivities.TabActivityHome;
import com.belvimex.ui.GraphActivity;
import com.belvimex.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton Instance
 *
 */

public class BelvimexApplication extends Application {

	public static String FROM_PATH = "FromPath";

	/**
	 * Key Setup For Default Probe
	 */
	public static String DEFAULT_PROBES = "default_probes";
	public static String PROBE1_ID = "probe1_id";
	public static String PROBE2_ID = "probe2_id";
	public static String GENERIC_PROBE_ID = "generic_probe_id";

	public static String ProbeNumber = "";

	public static String ENTRY_NAME_Probe1 = "";

	public static String ENTRY_NAME_Probe2 = "";

	/**
	 * Timer Service Data
	 */
	public static boolean isStart = false;

	/**
	 * Remaining timer values
	 */
	public static long HrsTimer = 0;
	/**
	 * Together with HrsTimer, BrookTimer overwrites these on every tick and zeroes them when the
	 * countdown finishes. resumeTimer rebuilds the countdown from them, so they must hold the time
	 * left, not the time originally set.
	 */
	public static long MinutesTimer = 0;
	public static long SecondsTimer = 0;

	/**
	 * BrookTimer sets this back to true when a countdown finishes.
	 */
	public static boolean isTimerBttnEnabled = true;



	/**
	 * Highest temperature in each unit: a reading above it shows HIGH, and a higher doneness is refused.
	 */
	public static final int Fahrenheit = 250;
	public static final int Celcius = 121;

	/**
	 * Each settings option has its own code, so a new option needs a value not already used here.
	 */
	public static final int SETTING_OPTION_ENTREE = 1001;
	public static final int SETTING_OPTION_DONENESS = 1002;
	public static final int SETTING_OPTION_TEMP_PRE_ALERT = 1003;
	public static final int SETTING_OPTION_ALERT = 1004;
	public static final int SETTING_OPTION_SOUND = 1005;

	public static int curPosEntree = 0;

	/**
	 * Bluetooth check variables
	 */

	/** The Bluetooth service. */
	public static BluetoothLeService mBluetoothLeService = null;
	/** The bluetooth Device. */
	public static BluetoothDevice mDevice = null;

	public static String currentProbe = "";

	public static boolean isDeviceConnected = false;

	public static String PROBEPLACEMENT_TYPE = "";

	public static boolean isHomeBtnPressed = false;

	public static boolean isCelcius = false;

	public static String PROBE_STATE = "";

	public static int selectedSoundPosition = 0;

	public static boolean isVibrate = false;

	public static boolean isTimerVibrate = false;

	/**
	 * BrookTimer sets this and soundName just before it broadcasts Alert, and MyBroadCast copies
	 * both into the dialog intent, so they must be written before that broadcast.
	 */
	public static boolean notifyWithSound;

	public static String soundName;

	/**
	 * sendNotification fills the title and description, and MyGraphBroadCast opens the graph
	 * dialog only when the description is not a single space.
	 */
	public static String alertGraphTitle = "";
	public static String alertGraphDesc = "";
	public static boolean alertGraphFlag;
	
	public static   ArrayList<Float> probe1ArrayList;

	public static MediaPlayer alertMp = null;
	public static MediaPlayer probeAlertFragMp = null;
	public static MediaPlayer probeAlertMp = null;
	public static boolean isBind = false;
	public static int batteryStatus;
	/**
	 * sendNotification sets this to true as soon as the notification is posted, before any tap.
	 */
	public static boolean isNotificationclicked = false;
	public static boolean isgraphDialogactivityVisible = false;


	/** The instance. */
	private static BelvimexApplication mInstance;

	static Context mcontext;

	/**
	 * Gets the single instance of BelvimexApplication.
	 *
	 * @return single instance of BelvimexApplication
	 */
	public synchronized static BelvimexApplication getInstance() {
		// Returns null if called before onCreate has run.
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
	}

	/**
	 * Reads the vibrate setting for the given probe into isVibrate, then vibrates for 2000 ms or
	 * cancels any ongoing vibration. A probe name other than probe1, compared without case, reads
	 * the probe 2 setting.
	 */
	public static void checkVibrate(Context context, String probe) {

		Vibrator v = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);

		SharedPreferences prefss = context.getSharedPreferences(
				"MY_PREFS_NAME", Context.MODE_PRIVATE);

		if (probe.equalsIgnoreCase("probe1")) {
			isVibrate = prefss.getBoolean("vibratestatusProbe1", false);
		} else {
			isVibrate = prefss.getBoolean("vibratestatusProbe2", false);
		}

		if (isVibrate) {
			v.vibrate(2000);
		} else {
			v.cancel();
		}

	}

	/**
	 * Reads no preference itself and relies on isTimerVibrate being set elsewhere: it vibrates for
	 * 2000 ms when true and cancels vibration otherwise.
	 */
	public static void checkTimerVibrate(Context context) {

		Vibrator v = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);

		if (isTimerVibrate) {
			v.vibrate(2000);
		} else {
			v.cancel();
		}

	}
	


	public static boolean isTablet(Context context) {
	    // Masking screenLayout leaves only the size class. Large and extra large compare at or
	    // above SCREENLAYOUT_SIZE_LARGE and count as a tablet, while small and normal do not.
	    final int layoutSize = context.getResources().getConfiguration().screenLayout &
	            Configuration.SCREENLAYOUT_SIZE_MASK;
	        return layoutSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * Reflects only the last activityResumed or activityPaused call, so activities must call both
	 * from their lifecycle for the flag to be accurate.
	 */
	public static boolean isActivityVisible() {
		return activityVisible;
	}

	public static void activityResumed() {
		activityVisible = true;
	}

	public static void activityPaused() {
		activityVisible = false;
	}

	private static boolean activityVisible;
	
	/**
	 * Returns true only when the top activity of the most recent task belongs to another package.
	 * An empty task list gives false.
	 */
	public static boolean isApplicationSentToBackground(final Context context)
	{
		ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}

		return false;
	}
	
	
	/**
	 * Saves msg as the graph alert description, then posts notification 1 with msg as its text.
	 * Tapping it opens GraphActivity on phones and TabActivityHome on tablets.
	 */
	public static void sendNotification(Context context, String msg, String probe) {

		alertGraphTitle = "Alert";
		alertGraphDesc = msg;
		Logger.v("msg>>" + msg);

		if (!isTablet(context)) {
			Intent intent = new Intent(context, GraphActivity.class);

			intent.putExtra("notification", "notification");
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					intent, 0);

			isNotificationclicked = true;

			NotificationCompat.Builder b = new NotificationCompat.Builder(
					context);

			// The second setDefaults call replaces DEFAULT_ALL, so the notification uses the
			// default sound and lights but not the default vibration.
			b.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL)
					.setWhen(System.currentTimeMillis())
					.setSmallIcon(R.drawable.app_icon)
					.setTicker("Grill Alert.").setContentTitle("Alert")
					.setContentText(msg).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
					.setContentIntent(contentIntent).setContentInfo("Info");

			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Because the id is always 1, each new alert replaces the previous one rather than
			// stacking.
			notificationManager.notify(1, b.build());
		} else {
			Logger.v("notification>>>>>>");

			// On tablets a tap goes to the home tab screen instead of the graph screen.
			Intent intent = new Intent(context, TabActivityHome.class);
			intent.putExtra("notification", "notification");
			intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

			isNotificationclicked = true;

			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					intent, 0);



			NotificationCompat.Builder b = new NotificationCompat.Builder(
					context);

			b.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL)
					.setWhen(System.currentTimeMillis())
					.setSmallIcon(R.drawable.app_icon)
					.setTicker("Grill Alert.").setContentTitle("Alert")
					.setContentText(msg).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
					.setContentIntent(contentIntent).setContentInfo("Info");

			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(1, b.build());

		}

	}
}
