/*
 * Shows a help screen with two entries, a quick start guide and a tutorial, each of which opens
 * its own screen when tapped and toggles a highlighted look on that entry while clearing the
 * other. The guide and tutorial flags plus the image drawables and text selection hold that state,
 * and onResume puts both entries back to unselected. Three broadcast receivers are registered in
 * initViews during onCreate and unregistered in onDestroy, so those two steps stay paired. Back,
 * the Up arrow and the home menu item leave to GraphActivity on phones, clearing
 * BelvimexApplication.currentProbe, or to TabActivityHome on tablets, then call finishAffinity.
 */
package com.belvimex.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import com.belvimex.customview.MyriadProSemiBold;
import com.belvimex.tabactivities.TabActivityHome;
import com.belvimex.util.BelvimexApplication;
import com.belvimex.util.MyBroadCast;
import com.belvimex.util.MyBroadCastUnlock;
import com.belvimex.util.MyGraphBroadCast;
import com.belvimex.util.UnCaughtException;

import java.lang.reflect.Method;

public class Help extends ActionBarActivity {
	
	/**
	 * Tappable entry images; the drawable set on each one is what shows whether that entry is
	 * selected.
	 */
	ImageView imgView_quick_start_guide,imgView_tutorial;
	MyriadProSemiBold txtView_quick_start_guide,txtView_tutorial;
	/**
	 * Toggle flags for the two entries: after any click at most one is true, and onResume sets
	 * both back to false.
	 */
	boolean guide = false;
	boolean tutorial = false;
	/**
	 * Created and registered in initViews and unregistered in onDestroy, so initViews must have
	 * run in onCreate before the activity is destroyed.
	 */
	MyBroadCastUnlock myBroadCastUnlock;
	MyBroadCast myBroadCast;
	MyGraphBroadCast myGraphBroadCast;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Route uncaught exceptions to the app's own handler.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		// Phones are locked to portrait; tablets keep the orientation the system chooses.
		if (!BelvimexApplication.isTablet(Help.this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// initViews looks views up in this layout, so it has to run after setContentView.
		setContentView(R.layout.activity_help);
		restoreActionBar();
		initViews();
		setClickables();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cancels every notification this app has posted, so none stay in the shade while this
		// screen is in front.
		NotificationManager notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notifManager.cancelAll();
		try{
			// The flag is cleared before the broadcast so AlertGraph goes out once per
			// notification tap; the MyGraphBroadCast registered in onCreate is already listening
			// by the time onResume runs.
			if (BelvimexApplication.isNotificationclicked) {
				BelvimexApplication.isNotificationclicked = false;
				sendBroadcast(new Intent().setAction("AlertGraph"));
			}
			}catch (Exception e) {
				e.printStackTrace();
			}
		// Returning from the guide or tutorial screen clears both selections, so neither entry
		// stays highlighted.
		guide = false;
		tutorial = false;
		txtView_quick_start_guide.setSelected(false);
		imgView_quick_start_guide.setImageResource(R.drawable.entry_normal);
		txtView_tutorial.setSelected(false);
		imgView_tutorial.setImageResource(R.drawable.entry_normal);
		// Paired with activityPaused in onPause so the application can tell this screen is in the
		// foreground.
		BelvimexApplication.activityResumed();
	}

	private void initViews() {
		imgView_quick_start_guide = (ImageView)findViewById(R.id.imgView_quick_start_guide);
		imgView_tutorial = (ImageView)findViewById(R.id.imgView_tutorial);
		txtView_quick_start_guide = (MyriadProSemiBold)findViewById(R.id.txtView_quick_start_guide);
		txtView_tutorial = (MyriadProSemiBold)findViewById(R.id.txtView_tutorial);
		
		// One receiver gets screen on, screen off and user present (unlock) events; the other two
		// get the app's own "Alert" and "AlertGraph" actions.
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        myBroadCastUnlock = new MyBroadCastUnlock();
        registerReceiver(myBroadCastUnlock, filter);
		myBroadCast = new MyBroadCast();
		registerReceiver(myBroadCast, new IntentFilter("Alert"));
		myGraphBroadCast = new MyGraphBroadCast();
		registerReceiver(myGraphBroadCast, new IntentFilter("AlertGraph"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unlike ProbePlacement, this pause is always reported, with no check of
		// isgraphDialogactivityVisible.
		BelvimexApplication.activityPaused();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myBroadCastUnlock);
		unregisterReceiver(myBroadCast);
		unregisterReceiver(myGraphBroadCast);
	}
	
	private void setClickables()
	{
		Log.i("MOBILEHELP", "USINGMOBILEHELPACTIVITY");
		// Opens Quick_Start_Guide, then toggles the entry: the first tap selects it (orange
		// drawable when currentProbe equals "probe2" ignoring case, otherwise entry_sel) and
		// clears the tutorial entry; a tap while guide is already true returns it to entry_normal.
		imgView_quick_start_guide.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Phones and tablets start the same screen with the same right-to-left slide.
				if (!BelvimexApplication.isTablet(Help.this)) {
					Intent intent = new Intent(Help.this, Quick_Start_Guide.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else {
					Intent intent = new Intent(Help.this, Quick_Start_Guide.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
				if(!guide){
					// currentProbe must not be null here, or equalsIgnoreCase throws; the exit
					// paths in this class set it to "" rather than null.
					if(BelvimexApplication.currentProbe.equalsIgnoreCase("probe2")){
						imgView_quick_start_guide.setImageResource(R.drawable.btn_orange_sel);
					}
					else{
						imgView_quick_start_guide.setImageResource(R.drawable.entry_sel);
					}
					guide = true;
					txtView_quick_start_guide.setSelected(true);
					txtView_tutorial.setSelected(false);
					tutorial = false;
					imgView_tutorial.setImageResource(R.drawable.entry_normal);
				}else{
					imgView_quick_start_guide.setImageResource(R.drawable.entry_normal);
					guide = false;
					txtView_quick_start_guide.setSelected(false);
				}
			}
		});
		// Mirrors the guide listener for TutorialScreen1 and the tutorial flag, clearing the guide
		// entry when the tutorial becomes selected.
		imgView_tutorial.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!BelvimexApplication.isTablet(Help.this)) {
					Intent intent = new Intent(Help.this, TutorialScreen1.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else {
					Intent intent = new Intent(Help.this, TutorialScreen1.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
				
				if(!tutorial){
					if(BelvimexApplication.currentProbe.equalsIgnoreCase("probe2")){
						imgView_tutorial.setImageResource(R.drawable.btn_orange_sel);
					}
					else{
						imgView_tutorial.setImageResource(R.drawable.entry_sel);
					}
					tutorial = true;
					txtView_tutorial.setSelected(true);
					txtView_quick_start_guide.setSelected(false);
					guide = false;
					imgView_quick_start_guide.setImageResource(R.drawable.entry_normal);
				}else{
					imgView_tutorial.setImageResource(R.drawable.entry_normal);
					tutorial = false;
					txtView_tutorial.setSelected(false);
				}
			}
		});
	}
	
	/**
	 * Hides the title text, applies the bar background and shows the Up arrow, whose taps arrive
	 * in onOptionsItemSelected as android.R.id.home.
	 */
	public void restoreActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.nevigation_bar_bg));
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {

		// Only for the action bar menu when its class is MenuBuilder: reflection makes the
		// non-public setOptionalIconsVisible accessible and calls it with true so item icons
		// appear. A missing method is only logged, while any other reflection failure is rethrown
		// as a RuntimeException.
		if (featureId == Window.FEATURE_ACTION_BAR) {
			if (menu != null) {
				if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
					try {
						Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
						m.setAccessible(true);
						m.invoke(menu, true);
					} catch (NoSuchMethodException e) {
						Log.e("Tag", "onMenuOpened", e);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			}
		}
		return super.onMenuOpened(featureId, menu);
	}
	
	@Override
	public void onBackPressed() {
		// On phones the current probe is cleared and GraphActivity is brought forward; on tablets
		// TabActivityHome is. finishAffinity then finishes this activity and those beneath it in
		// the task that share its affinity.
		if (!BelvimexApplication.isTablet(Help.this)) {
			BelvimexApplication.currentProbe = "";
			Intent intent = new Intent(Help.this, GraphActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			// On phones Back slides in from the right, while the Up and home menu exits slide in
			// from the left.
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			finishAffinity();
		} else {
			Intent intent = new Intent(Help.this, TabActivityHome.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			finishAffinity();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_help, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up and action_home do what Back does, apart from the phone transition direction; timer,
		// share, settings and probe placement open their screen on top of this one without
		// finishing it.
		switch (item.getItemId()) {
			case android.R.id.home:
				if (!BelvimexApplication.isTablet(Help.this)) {
					BelvimexApplication.currentProbe = "";
					Intent intent = new Intent(Help.this, GraphActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					finishAffinity();
				} else {
					Intent intent = new Intent(Help.this, TabActivityHome.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					finishAffinity();
				}
			// True marks the item as handled; IDs that match no case fall through to the
			// superclass.
			return true;
			case R.id.action_home:
				if (!BelvimexApplication.isTablet(Help.this)) {
					BelvimexApplication.currentProbe = "";
					Intent intent = new Intent(Help.this, GraphActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					finishAffinity();
				} else {
					Intent intent = new Intent(Help.this, TabActivityHome.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					finishAffinity();
				}
				return true;
			case R.id.action_timer:
				Intent intent2 = new Intent(Help.this, TimerActivity.class);
				startActivity(intent2);
				return true;
			case R.id.action_share:
				Intent intent3 = new Intent(Help.this, Activity_Take_Pictures.class);
				startActivity(intent3);
				return true;
			case R.id.action_settings:
				Intent intent4 = new Intent(Help.this, Activity_Settings.class);
				startActivity(intent4);
				return true;
			case R.id.action_probe_placement:
					Intent Probeintent5 = new Intent(Help.this, ProbePlacement.class);
					startActivity(Probeintent5);
					return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
}
