/*
 * Android screen for choosing the timer alert, with a sound picker and, on phones, a vibration
 * switch. It lists the entries of the timeralertArray resource and marks the one matching the
 * launching intent's "alert" extra. On back or any menu item it writes the chosen entry into row
 * _id=1 of timer_details. Tapping the first entry opens a dialog that previews gong, cowbell or
 * beep through the application-wide BelvimexApplication.probeAlertMp player; OK saves the sound
 * index to preferences and its name to the same row. On phones a toggle stores a vibrate flag in
 * preferences and in BelvimexApplication. The three broadcast receivers registered in initView are
 * unregistered in onDestroy, so the two methods must stay paired.
 */
package com.belvimex.ui;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.belvimex.adapters.EntryListAdapter;
import com.belvimex.adapters.SoundItemsAdapter;
import com.belvimex.db.BelviMexDBHelper;
import com.belvimex.tabactivities.TabActivityHome;
import com.belvimex.util.BelvimexApplication;
import com.belvimex.util.MyBroadCast;
import com.belvimex.util.MyBroadCastUnlock;
import com.belvimex.util.MyGraphBroadCast;
import com.belvimex.util.UnCaughtException;
import com.belvimex.vo.ProbeEntryVO;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class Activity_Timer_Alert extends ActionBarActivity{
	TextView mTitle;
	LinearLayout mTopbarRelativelayout;
	RelativeLayout mTopbarLinearlayout;
	EntryListAdapter entryListAdapter;
	SoundItemsAdapter soundItemsAdapter;
	ArrayList<ProbeEntryVO> mArrayListSettingOptions;
	BelviMexDBHelper mBelviMexDBHelper;
	AudioManager audio;
	MediaPlayer mp;
	Dialog dialog;
	ListView mListViewAlert;
	ImageView home_icon;
	ToggleButton mTogglebtnVibrationONOFF;
	Vibrator	vibrator;
	/**
	 * Holds the sound tapped in the dialog until OK copies it into
	 * BelvimexApplication.selectedSoundPosition and preferences; Cancel leaves the saved choice as
	 * it was.
	 */
	int tempselectedSoundPosition=0;
	BroadcastReceiver mReceiver, mReceiverAlertWake, mGraphReceiverAlertWake;
	/**
	 * Preference file holding the "vibratetimerstatus" boolean; SHARED_SOUND_NAME below holds the
	 * "soundStatus" index of the chosen sound.
	 */
	String SHARED_NAME ="MY_TIMER_ALERT";
	String SHARED_SOUND_NAME ="MY_SOUND_ALERT";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		if (BelvimexApplication.isTablet(this) == false){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		// FLAG_NOT_TOUCH_MODAL passes touches outside this window to windows behind it, and
		// FLAG_WATCH_OUTSIDE_TOUCH still reports them here as ACTION_OUTSIDE events, which
		// onTouchEvent handles.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,  
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL); 
        this.getWindow().setFlags( WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, 
        		WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        
		setContentView(R.layout.activity_alert);
		restoreActionBar();
		// initView must run before setclickables and setListAdatper, because it finds
		// mListViewAlert and the toggle that both of them use.
		initView();
		setclickables();
		setListAdatper();
	} //onCreate() Ends.
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    // Outside touches are reported as not handled; every other event goes to the default
	    // handling.
	    return ( MotionEvent.ACTION_OUTSIDE == event.getAction() ) ? false : super.onTouchEvent(event);
	}
	/**
	 * Builds one ProbeEntryVO per string of timeralertArray and preselects the entry equal,
	 * ignoring case, to the intent's "alert" extra. For example, with entries [A, B, C] and extra
	 * "b", mSelectedPos becomes 1. If several match, the last one wins; if none match, the
	 * adapter's own default stays. The intent must carry extras, or getExtras() yields null and
	 * the lookup throws.
	 */
	private void setListAdatper()
	{
		mArrayListSettingOptions	= new ArrayList<ProbeEntryVO>();
		
		entryListAdapter=new EntryListAdapter(Activity_Timer_Alert.this, mArrayListSettingOptions);
		// Flags the shared EntryListAdapter to behave in its alert mode for this list.
		entryListAdapter.isalert = true;
		String[] tempArray = 	getResources().getStringArray(R.array.timeralertArray);

		for (int i = 0; i < tempArray.length; i++) {
			ProbeEntryVO probeEntryVO =new ProbeEntryVO();
			if(tempArray[i].equalsIgnoreCase(getIntent().getExtras().getString("alert")))
			{
				entryListAdapter.mSelectedPos = i;
			}
			probeEntryVO.setEntree_name(tempArray[i]);
			mArrayListSettingOptions.add(probeEntryVO);
		}
		mListViewAlert.setAdapter(entryListAdapter);
		
	}
	@Override
	protected void onPause() 
	{
		super.onPause();
		
		// Pause is reported to the application only when the graph dialog activity is not the
		// visible one.
		if(!BelvimexApplication.isgraphDialogactivityVisible)
		{
			BelvimexApplication.activityPaused();
		}
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		try
		{
			// When the screen was reached from a notification, the flag is cleared first so the
			// "AlertGraph" broadcast is sent once; MyGraphBroadCast, registered in initView, is
			// one of its receivers.
			if(BelvimexApplication.isNotificationclicked)
			{
				BelvimexApplication.isNotificationclicked=false;
				sendBroadcast(new Intent().setAction("AlertGraph"));
			}

			}catch (Exception e) {
			e.printStackTrace();
		}
		NotificationManager notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears every notification this app has posted once the screen is in front.
		notifManager.cancelAll();
		BelvimexApplication.activityResumed();
	}
	
	private void initView()
	{
		mTopbarLinearlayout = (RelativeLayout) findViewById(R.id.layout_heading);
		mTopbarLinearlayout.setBackground(getResources().getDrawable(R.drawable.title_bar_bg));  
		
		home_icon=(ImageView)findViewById(R.id.home_icon);
		home_icon.setVisibility(View.GONE);
		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		
		try {
			// Silences an alert still sounding when the screen opens. The player is only stopped,
			// not released, and the try block absorbs the exception stop can raise on a released
			// player.
			if(BelvimexApplication.probeAlertMp!=null && BelvimexApplication.probeAlertMp.isPlaying())
			{
				BelvimexApplication.probeAlertMp.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		
		mTitle=(TextView)findViewById(R.id.txtViewTopTitleBar);
		mTitle.setText(getResources().getString(R.string.txt_Alert));
		mTitle.setTextColor(getResources().getColor(android.R.color.white));	

		
		// The vibration toggle is looked up only on phones, so mTogglebtnVibrationONOFF stays null
		// on tablets; setclickables repeats the same check before using it.
		if(BelvimexApplication.isTablet(this) == false){
			SharedPreferences prefs = getSharedPreferences(SHARED_NAME, MODE_PRIVATE);
			mTogglebtnVibrationONOFF = (ToggleButton)findViewById(R.id.togglebtn_vibrationONOFF);
			// The saved state is restored before setclickables attaches the listener, so restoring
			// it neither saves again nor vibrates.
			mTogglebtnVibrationONOFF.setChecked(prefs.getBoolean("vibratetimerstatus", false));
			mTogglebtnVibrationONOFF.setButtonDrawable(R.drawable.toggle_bttn_selector);
			
		}

		// The order of these names fixes the indices 0 gong, 1 cowbell and 2 beep that both switch
		// statements in showSoundPopup rely on.
		ArrayList<String> strings = new ArrayList<String>();
		strings.add(getResources().getString(R.string.sound_gong));
		strings.add(getResources().getString(R.string.sound_cowbell));
		strings.add(getResources().getString(R.string.sound_beep));

		// Hardware volume keys adjust the music stream while this screen is shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		mListViewAlert = (ListView)findViewById(R.id.listViewAlert);
		// The sound adapter is created here but attached only when showSoundPopup builds its
		// dialog.
		soundItemsAdapter = new SoundItemsAdapter(Activity_Timer_Alert.this, strings);
		
	 
		//Screen on/off and unlock events
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
	    filter.addAction(Intent.ACTION_SCREEN_OFF);
	    filter.addAction(Intent.ACTION_USER_PRESENT);
	    // The same receiver instance is kept in a field so onDestroy can unregister it.
	    mReceiver = new MyBroadCastUnlock();
	    registerReceiver(mReceiver, filter);
	    
	    //"Alert" broadcasts
	    mReceiverAlertWake=new MyBroadCast();
		IntentFilter intentFilterAlertWake=new IntentFilter("Alert");
		registerReceiver(mReceiverAlertWake,intentFilterAlertWake);
		
	    //"AlertGraph" broadcasts
	    mGraphReceiverAlertWake=new MyGraphBroadCast();
		IntentFilter intentFilterGraphAlertWake=new IntentFilter("AlertGraph");
		registerReceiver(mGraphReceiverAlertWake,intentFilterGraphAlertWake);

	}
	

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Setting optional icons visible
		
	    if(featureId == Window.FEATURE_ACTION_BAR && menu != null){
	        // Calls MenuBuilder's hidden setOptionalIconsVisible by reflection so overflow items
	        // show their icons. A missing method is only logged; any other reflection failure is
	        // rethrown as a RuntimeException.
	        if(menu.getClass().getSimpleName().equals("MenuBuilder")){
	            try{
	                Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
	                m.setAccessible(true);
	                m.invoke(menu, true);
	            }
	            catch(NoSuchMethodException e){
	                Log.e("Tag", "onMenuOpened", e);
	            }
	            catch(Exception e){
	                throw new RuntimeException(e);
	            }
	        }
	    }
	    return super.onMenuOpened(featureId, menu);
		
	}
	
	/**
	 * Hides the default title, sets the bar background and shows the up arrow, whose taps arrive
	 * as android.R.id.home in onOptionsItemSelected.
	 */
	public void restoreActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.nevigation_bar_bg));  
		actionBar.setDisplayHomeAsUpEnabled(true);
	}
	
	/**
	 * Writes the name of the entry at mSelectedPos into the alert column of row _id=1 of
	 * timer_details, opening a new helper and closing it on every call. The index must lie within
	 * the list, or get throws.
	 */
	private void updateAlertIntoDB()
	{
		mBelviMexDBHelper=new BelviMexDBHelper(this);

		ContentValues cv=new ContentValues();	
		cv.put("alert", mArrayListSettingOptions.get(entryListAdapter.mSelectedPos).getEntree_name());
		// 1+"" produces the string "1" that the selection argument requires.
		mBelviMexDBHelper.getWritableDatabase().update("timer_details", cv, "_id=?",new String[]{1+""});
		mBelviMexDBHelper.close();
	}

	private void setclickables()
	{
		mListViewAlert.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
					
				// Tapping the first entry opens the sound dialog and also selects that entry,
				// whatever the user then does in the dialog.
				if (position == 0) {
					showSoundPopup();
				}
				
				entryListAdapter.mSelectedPos=position;
				entryListAdapter.notifyDataSetChanged();
			
			}
		});
		if(BelvimexApplication.isTablet(this) == false){
			mTogglebtnVibrationONOFF.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton toggleButton, boolean isChecked) {
					
					
					SharedPreferences.Editor editor = getSharedPreferences(SHARED_NAME, MODE_PRIVATE).edit();
					editor.putBoolean("vibratetimerstatus", isChecked);
					// commit writes synchronously, so the value is on disk before the vibrator is
					// touched.
					editor.commit(); 
					
					vibrator =(Vibrator) getSystemService(VIBRATOR_SERVICE);
					// Turning the toggle on gives a 500 ms vibration as feedback; turning it off
					// cancels any vibration in progress. Both branches set the global flag.
					if(isChecked)
					{	
						BelvimexApplication.isTimerVibrate = true;
						vibrator.vibrate(500);
					}else{
						BelvimexApplication.isTimerVibrate = false;
						vibrator.cancel();
					}
				
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		// The alert is saved before super.onBackPressed starts finishing the activity. On tablets
		// the slide animation is then applied.
		updateAlertIntoDB();
		super.onBackPressed();
		if (BelvimexApplication.isTablet(this)==false) {
			finish();
		}else{
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}
	
	 @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		 getMenuInflater().inflate(R.menu.menu_timer_activity, menu);
		 return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// The alert is saved for every menu item, including ones passed on in the default branch.
		updateAlertIntoDB();
		
		switch (item.getItemId()) {

		case android.R.id.home:
			if (BelvimexApplication.isTablet(this)==false) {
				finish();
			}else{
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
			break;

		case R.id.action_home:
			
			if (BelvimexApplication.isTablet(this) == false) {
				
				// On phones the current probe is cleared, GraphActivity is brought to the front,
				// and finishAffinity closes the activities of this task below it.
				BelvimexApplication.currentProbe = "";
				Intent in = new Intent(Activity_Timer_Alert.this,GraphActivity.class);
				in.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(in);
				finishAffinity();

			} else {
				// On tablets CLEAR_TOP returns to an existing TabActivityHome and removes the
				// activities above it.
				Intent in = new Intent(Activity_Timer_Alert.this,TabActivityHome.class);
				in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
				overridePendingTransition(
						R.anim.slide_in_left,
						R.anim.slide_out_right);
				finish();
			}
			
			break;
			
	case R.id.action_share:
		Intent intent = new Intent(this, Activity_Take_Pictures.class);
		startActivity(intent);
		break;
		
	case R.id.action_settings:
		Intent mIntent = new Intent(this, Activity_Settings.class);
		startActivity(mIntent);
		break;

	case R.id.action_help:
		Intent help_activity_intent = new Intent(this, Help.class);
		startActivity(help_activity_intent);
		break;
	case R.id.action_probe_placement:
		Intent probe_placement_intent = new Intent(this, ProbePlacement.class);
		startActivity(probe_placement_intent);
		break;
	default:
		// Unknown items go to the default handling; the handled ones fall through to return true.
		return super.onOptionsItemSelected(item);
	}
	return true;
	 
}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each unregister pairs with one registerReceiver in initView, which runs once from
		// onCreate.
		unregisterReceiver(mReceiver);
		unregisterReceiver(mReceiverAlertWake);
		unregisterReceiver(mGraphReceiverAlertWake);
	}
	
	/**
	 * Builds a new dialog on every call. The saved index (default 0, gong) is loaded into the
	 * global position, the pending choice and the adapter highlight, so the dialog opens showing
	 * the last confirmed sound.
	 */
	protected void showSoundPopup()
	{	
		
		dialog = new Dialog(Activity_Timer_Alert.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Touches outside do not close the dialog, so it is left only through OK or Cancel, and
		// both of them stop the preview.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.alertdialog);   
		final  ListView 	soundListView= (ListView)dialog.findViewById(R.id.lstView_sound);
		ImageView	mCancel=(ImageView)dialog.findViewById(R.id.img_cancelbtn);
		ImageView	mOk=(ImageView)dialog.findViewById(R.id.img_okbtn);
		
		soundListView.setAdapter(soundItemsAdapter);
		SharedPreferences prefs = Activity_Timer_Alert.this.getSharedPreferences(SHARED_SOUND_NAME, MODE_PRIVATE);
		BelvimexApplication.selectedSoundPosition = prefs.getInt("soundStatus",0);
		tempselectedSoundPosition = BelvimexApplication.selectedSoundPosition;
		soundItemsAdapter.selectedPosition = BelvimexApplication.selectedSoundPosition;
		soundListView.setItemChecked(BelvimexApplication.selectedSoundPosition, true);
		
		soundListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

				soundItemsAdapter.selectedPosition = position;
				soundItemsAdapter.notifyDataSetChanged();
				// Stops and releases the previous preview before a new player is created, so taps
				// never overlap sounds. The released player stays in probeAlertMp until it is
				// reassigned below.
				if(BelvimexApplication.probeAlertMp!=null)
				{
					try{
					BelvimexApplication.probeAlertMp.stop();
					BelvimexApplication.probeAlertMp.release();
					}catch (Exception e) {
						Log.w("Exception", e);
					}
				}			
				soundListView.setItemChecked(position, true);
				tempselectedSoundPosition = position;
				// The tapped position selects a raw sound; each one plays once, without looping.
				// On phones checkTimerVibrate also runs, so the preview can include the vibration
				// setting.
				switch (position) {
				case 0:
					BelvimexApplication.probeAlertMp = MediaPlayer.create(Activity_Timer_Alert.this, R.raw.gong);
					BelvimexApplication.probeAlertMp.setLooping(false);
					BelvimexApplication.probeAlertMp.start();
					if (BelvimexApplication.isTablet(Activity_Timer_Alert.this) == false){
						BelvimexApplication.checkTimerVibrate(Activity_Timer_Alert.this);
					}
					break;
				case 1:
					BelvimexApplication.probeAlertMp = MediaPlayer.create(Activity_Timer_Alert.this, R.raw.cowbell);
					BelvimexApplication.probeAlertMp.setLooping(false);
					BelvimexApplication.probeAlertMp.start();
					if (BelvimexApplication.isTablet(Activity_Timer_Alert.this) == false){
						BelvimexApplication.checkTimerVibrate(Activity_Timer_Alert.this);
					}
					break;
				case 2:
					BelvimexApplication.probeAlertMp = MediaPlayer.create(Activity_Timer_Alert.this, R.raw.beep);
					BelvimexApplication.probeAlertMp.setLooping(false);
					BelvimexApplication.probeAlertMp.start();
					if (BelvimexApplication.isTablet(Activity_Timer_Alert.this) == false){
						BelvimexApplication.checkTimerVibrate(Activity_Timer_Alert.this);
					}
					break;

				default:
					break;
				}
			}
		});	
		
		mCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// Cancel discards tempselectedSoundPosition; the next dialog reloads the saved
				// index from preferences.
				dialog.dismiss();
				if(BelvimexApplication.probeAlertMp!=null)
				{
					try{
					BelvimexApplication.probeAlertMp.stop();
					BelvimexApplication.probeAlertMp.release();
					}catch (Exception e) {
						Log.w("Exception", e);
					}
				}
				
				
			}
		});
		
		mOk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// OK commits the pending choice to the global field and to preferences, then
				// writes its name into sound_name of row _id=1. For example, choosing cowbell
				// stores soundStatus 1 and the sound_cowbell string. An index outside 0 to 2
				// leaves cv empty.
				BelvimexApplication.selectedSoundPosition = tempselectedSoundPosition;
				SharedPreferences.Editor editor = getSharedPreferences(SHARED_SOUND_NAME, MODE_PRIVATE).edit();
				editor.putInt("soundStatus", tempselectedSoundPosition);
				editor.commit();
				
				dialog.dismiss();
				if(BelvimexApplication.probeAlertMp!=null)
				{
					try{
					// The preview may already have finished or been released by an earlier tap;
					// the try block absorbs the exception stop or release can raise then.
					BelvimexApplication.probeAlertMp.stop();
					BelvimexApplication.probeAlertMp.release();
					}catch (Exception e) {
						Log.w("Exception", e);
					}
				}
				
				ContentValues cv = new ContentValues();
				
				switch (BelvimexApplication.selectedSoundPosition) {
				case 0:
					cv.put("sound_name", v.getContext().getResources().getString(R.string.sound_gong));
					break;
				case 1:
					cv.put("sound_name", v.getContext().getResources().getString(R.string.sound_cowbell));
					break;
				case 2:
					cv.put("sound_name", v.getContext().getResources().getString(R.string.sound_beep));
					break;

				default:
					break;
				}
				
				// Uses a fresh helper for this single update and closes it right after, as
				// updateAlertIntoDB does.
				mBelviMexDBHelper = new BelviMexDBHelper(v.getContext());
				mBelviMexDBHelper.getWritableDatabase().update("timer_details", cv, "_id=?",new String[]{ 1 + "" });
				mBelviMexDBHelper.close();
				
			}
		});
		dialog .show();
	}

}
