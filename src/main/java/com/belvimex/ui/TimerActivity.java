/*
 * Runs a countdown timer screen. The user picks hours and minutes in a 24-hour picker, and the
 * start button saves them to shared preferences and hands the total in milliseconds to the shared
 * BrookTimer, which writes into the three digit views. The running or stopped state is kept in
 * BelvimexApplication statics: isStart and the HrsTimer, MinutesTimer and SecondsTimer remaining
 * fields. Because those statics outlive the activity, onResume can reattach a running timer to a
 * new instance. onCreate must call initviews before setClickable, since the listeners attach to
 * views that initviews looks up.
 */
package com.belvimex.ui;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.belvimex.common.Logger;
import com.belvimex.customview.MyriadProBold;
import com.belvimex.customview.MyriadProRegular;
import com.belvimex.db.BelviMexDBHelper;
import com.belvimex.tabactivities.TabActivityHome;
import com.belvimex.util.BrookTimer;
import com.belvimex.util.BelvimexApplication;
import com.belvimex.util.MyBroadCast;
import com.belvimex.util.MyBroadCastUnlock;
import com.belvimex.util.MyGraphBroadCast;
import com.belvimex.util.UnCaughtException;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Holds the digit views and the chosen duration as fields. Persisted values live in the "my_pref"
 * preferences under the hor, min and sec keys.
 */
public class TimerActivity extends ActionBarActivity {


    /**
     * Created afresh in each getSettingValuesFromDB call and closed there.
     */
    BelviMexDBHelper mBelviMexDBHelper;
    /**
     * These three receivers are created and registered in initviews and unregistered in onDestroy,
     * so each one lives exactly as long as one activity instance.
     */
    MyBroadCastUnlock myBroadCastUnlock;
    MyBroadCast myBroadCast;
    MyGraphBroadCast myGraphBroadCast;
    LinearLayout mlayouttimer;
    MyriadProRegular txtView_alerttype;
    MyriadProBold mtxtViewHours, mtxtViewMinutes, mtxtViewSeconds;
    TimePickerDialog mTimePicker;
    ImageView home_icon;
    public ImageView mimageViewStart, mimageViewAlertType;
    TextView mTitle, txtView_start;
    RelativeLayout mTopbarLinearlayoutPhone, mTopbarLinearlayoutTab;
    long timeInMilliseconds = 0L;
    long timeSwapBuff = 0L;
    long updatedTime = 0L;
    /**
     * minutes = 10 is the default that initviews falls back to when no minute key is stored, which
     * gives a first display of 00:10:00.
     */
    int minutes = 10, hours = 0, second = 0;
    private long startTime = 0L;
    private Handler customHandler = new Handler();
    /**
     * hrsi and mini hold the last hour and minute picked in the dialog, and they also serve as
     * fallback defaults when reading preferences. seco and secomilli start at 0.
     */
    long hrsi, mini, seco, secomilli;
    /**
     * Together these make up the duration passed to BrookTimer. initviews seeds them with 0 and
     * 600000 ms, and a non-zero picker choice or a start tap overwrites them.
     */
    long hrsinmilli, mininmilli;
    /**
     * hor, min and sec are the keys for the last started hours, minutes and seconds, stored as
     * longs, so the duration survives a restart of the app.
     */
    String MY_PREFS_NAME = "my_pref";
    SharedPreferences sharedpreferences;
    public static final String hor = "HourKey";
    public static final String min = "minKey";
    public static final String sec = "secKey";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones are locked to portrait, while tablets keep free rotation.
        if (!BelvimexApplication.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Replaces the default handler for the whole process, so an uncaught crash on any thread
        // is passed to UnCaughtException with this activity as its context.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
        setContentView(R.layout.activity_timer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initviews();
        restoreActionBar();
        setClickable();
        //If It is a Tablet simply hide Home Button Icon
        if (BelvimexApplication.isTablet(this)) {
            home_icon.setVisibility(View.GONE);
        }

    }

    /**
     * Hides the title text and applies the navigation bar background. Taps on the up arrow arrive
     * as android.R.id.home in onOptionsItemSelected.
     */
    public void restoreActionBar() {

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.nevigation_bar_bg));
        actionBar.setDisplayHomeAsUpEnabled(true);

    }

    @Override
    protected void onResume() {
        super.onResume();
        NotificationManager notifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Clears every notification the app has shown, including timer alerts, whenever the screen
        // comes back.
        notifManager.cancelAll();
        // For checking normal or graph alert ok to cancel

        try {
            // If the user arrived from a notification, the flag is cleared first and then
            // "AlertGraph" is sent, which the myGraphBroadCast receiver registered in initviews
            // listens for.
            if (BelvimexApplication.isNotificationclicked) {
                BelvimexApplication.isNotificationclicked = false;
                Intent myIntent = new Intent().setAction("AlertGraph");
                sendBroadcast(myIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Paired with activityPaused in onPause.
        BelvimexApplication.activityResumed();
        // Reloads the alert type label on each resume, so a change made on the alert type screen
        // shows on return.
        getSettingValuesFromDB();
        // The digits are refilled from the stored start values only when the display reads
        // 00:00:00, for example after a countdown has run out. For stored hour 2 and minute 5 this
        // gives "02" and "05". The defaults (hours, mini, seco) apply when a key is missing.
        if (mtxtViewHours.getText().toString().equalsIgnoreCase("00") && mtxtViewMinutes.getText().toString().equalsIgnoreCase("00") && mtxtViewSeconds.getText().toString().equalsIgnoreCase("00")) {
            // Getting the Preferences
            SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
            // The int cast only affects the comparison; the text is built from the long value.
            if ((int) prefs.getLong(hor, hours) < 10) {
                mtxtViewHours.setText("0" + prefs.getLong(hor, hours));
             } else {
                mtxtViewHours.setText("" + prefs.getLong(hor, hours));
            }
            if ((int) prefs.getLong(min, mini) < 10) {
                mtxtViewMinutes.setText("0" + prefs.getLong(min, mini));
                 }
            else {
                mtxtViewMinutes.setText("" + prefs.getLong(min, mini));
            }

            if ((int) prefs.getLong(sec, seco) < 10) {
                mtxtViewSeconds.setText("0" + prefs.getLong(sec, seco));
            } else {
                mtxtViewSeconds.setText("" + prefs.getLong(sec, seco));
                 }
        }

        // isStart is static, so it survives recreation of the activity. While it is set, the time
        // layout cannot open the picker and BrookTimer is pointed at this instance's digit views.
        if (BelvimexApplication.isStart) {
            mlayouttimer.setClickable(false);
            txtView_start.setText("STOP");
            BrookTimer.getInstance().resumeTimer(mtxtViewHours, mtxtViewMinutes, mtxtViewSeconds);

        } else {
            mlayouttimer.setClickable(true);
            txtView_start.setText("START");

        }

        // Any non-zero remaining field means a countdown is in progress, so the red button image
        // is shown; when all three are 0 the plain start image is used.
        if (BelvimexApplication.HrsTimer == 0 & BelvimexApplication.MinutesTimer == 0 & BelvimexApplication.SecondsTimer == 0) {

            mimageViewStart.setImageResource(R.drawable.start_btn);

        } else {

            mimageViewStart.setImageResource(R.drawable.red_start_btn_sel);
        }

    }

    /**
     * Wires three listeners: the time layout opens the picker, the alert icon opens the alert
     * screen, and the start image toggles between start and stop.
     */
    private void setClickable() {
        mlayouttimer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setPopup();
            }
        });

        mimageViewAlertType.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Launch Alert Type screen

                Intent i = new Intent(TimerActivity.this, Activity_Timer_Alert.class);
                // Passes the alert type currently shown, under the "alert" extra.
                i.putExtra("alert", txtView_alerttype.getText().toString());
                startActivity(i);

                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        //Start Timer Button Click with Pre-Defined time or Custom time
        mimageViewStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start branch: it saves the displayed hours and minutes with seconds set to 0,
                // reads them back, converts them to milliseconds and creates a new timer.
                if (!BelvimexApplication.isStart) {
                    mimageViewStart.setImageResource(R.drawable.red_start_btn_sel);
                    mlayouttimer.setClickable(false);
                    txtView_start.setText("STOP");
                    // A new UpdateTimerView is registered on every start and on every stop tap.
                    // Each instance unregisters itself only when it receives "UpdateTimer" while
                    // all three remaining fields are 0.
                    registerReceiver(new UpdateTimerView(), new IntentFilter("UpdateTimer"));
                    android.content.SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                    // Parses the two-digit text, so "05" becomes 5.
                    editor.putLong(hor, Long.valueOf(mtxtViewHours.getText().toString()));
                    editor.putLong(min, Long.valueOf(mtxtViewMinutes.getText().toString()));
                    editor.putLong(sec, 0);
                    editor.commit();

                    SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);

                    long hrs = prefs.getLong(hor, hours);
                    long mini = prefs.getLong(min, TimerActivity.this.mini);

                    // When both values are 0, hrsinmilli and mininmilli keep what they held before
                    // (600000 ms from initviews, or the last picker choice). For 1:30 the sum is
                    // 3600000 + 1800000 = 5400000 ms.
                    if (hrs != 0 || mini != 0) {
                        hrsinmilli = TimeUnit.HOURS.toMillis(hrs);
                        mininmilli = TimeUnit.MINUTES.toMillis(mini);
                    }

                    // secomilli stays 0 because initviews sets it to 0.
                    BrookTimer.getInstance().createNewTimer(hrsinmilli + mininmilli + secomilli, mtxtViewHours, mtxtViewMinutes, mtxtViewSeconds);
                    BelvimexApplication.isStart = true;
                } else {

                    // Stop branch: it resets the button and the static remaining fields, cancels
                    // the timer, then restores the digits from the last stored start values.
                    mimageViewStart.setImageResource(R.drawable.start_btn);
                    mlayouttimer.setClickable(true);
                    registerReceiver(new UpdateTimerView(), new IntentFilter("UpdateTimer"));
                    // The remaining fields are zeroed before "UpdateMenu" is sent, so whatever
                    // receives it sees the stopped state. The zeros also make onResume choose the
                    // plain start image.
                    BelvimexApplication.HrsTimer = 0;
                    BelvimexApplication.MinutesTimer = 0;
                    BelvimexApplication.SecondsTimer = 0;

                    sendBroadcast(new Intent("UpdateMenu"));

                    BrookTimer.getInstance().cancelAllTimer();
                    BelvimexApplication.isStart = false;
                    txtView_start.setText("START");
                    SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);

                    long hrs = prefs.getLong(hor, hrsi);
                    long mini11 = prefs.getLong(min, mini);
                    long sec1 = prefs.getLong(sec, seco);
                    // When the stored hour and minute are both 0, the display falls back to ten
                    // minutes. Stored 0, 0, 0 shows "00", "10", "00".
                    if (hrs == 0 && mini11 == 0) {
                        mtxtViewHours.setText("0" + hrs);
                        mtxtViewMinutes.setText("10");
                        mtxtViewSeconds.setText("0" + sec1);
                    } else {
                        // Pads to two digits, so 7 becomes "07" and 12 stays "12".
                        if (hrs < 10) {
                            mtxtViewHours.setText("0" + hrs);
                        } else {
                            mtxtViewHours.setText("" + hrs);
                        }
                        if (mini11 < 10) {
                            mtxtViewMinutes.setText("0" + mini11);
                        } else {
                            mtxtViewMinutes.setText("" + mini11);
                        }

                        // The start branch stores 0 for seconds, and that 0 shows here as "00".
                        mtxtViewSeconds.setText(sec1 + "0");
                    }
                }
            }
        });


    }

    /**
     * Builds and shows a 24-hour TimePickerDialog preset to the hours and minutes parsed from the
     * digit text. The seconds view is left untouched.
     */
    private void setPopup() {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        int second = mcurrentTime.get(Calendar.SECOND);

        mTimePicker = new TimePickerDialog(TimerActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_DARK, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // The picked values are kept in hrsi and mini, which the stop branch later uses as
                // preference defaults.
                hrsi = selectedHour;
               mini = selectedMinute;


                // A 00:00 choice shows a toast and opens a fresh picker. setPopup reassigns
                // mTimePicker before setButton runs, so the Cancel button belongs to the new
                // dialog. Cancel restores the digits from the held milliseconds, so 600000 ms
                // shows "10" minutes.
                if (hrsi == 0 & mini == 0) {
                    Toast.makeText(getApplicationContext(), R.string.msg_timer, Toast.LENGTH_LONG).show();
                    setPopup();
                    mTimePicker.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Converts the held milliseconds back to whole units, so 5400000 ms
                            // gives 1 hour here and 90 minutes for a mininmilli of that size.
                            int mins = (int) TimeUnit.MILLISECONDS.toMinutes(mininmilli);
                            int hrs = (int) TimeUnit.MILLISECONDS.toHours(hrsinmilli);

                            if (mins < 10) {
                                mtxtViewMinutes.setText("0" + mins);
                            } else {
                                mtxtViewMinutes.setText("" + mins);
                            }

                            if (hrs < 10) {
                                mtxtViewHours.setText("0" + hrs);
                            } else {
                                mtxtViewHours.setText("" + hrs);
                            }

                        }
                    });
                } else {
                    // For 2:15 this gives 7200000 and 900000 ms.
                    hrsinmilli = TimeUnit.HOURS.toMillis(hrsi);
                    mininmilli = TimeUnit.MINUTES.toMillis(mini);
                }


                // These lines run in both branches, so a 00:00 choice is still written to the
                // digits while the new picker is open.
                if (selectedHour < 10) {
                    mtxtViewHours.setText("0" + selectedHour);
                } else {
                    mtxtViewHours.setText("" + selectedHour);
                }


                if (selectedMinute < 10) {
                    mtxtViewMinutes.setText("0" + selectedMinute);

                } else {
                    mtxtViewMinutes.setText("" + selectedMinute);
                }
                // Stops any running countdown once a new time has been chosen.
                BrookTimer.getInstance().cancelAllTimer();
            }
        }, Integer.parseInt(mtxtViewHours.getText().toString()), Integer.parseInt(mtxtViewMinutes.getText().toString()), true);


        // Setting the title and calling show are the last steps, after the listener and the preset
        // values are in place.
        mTimePicker.setTitle("Select Time");

        mTimePicker.show();
    }

    /**
     * Binds the views, styles the header, seeds the default ten-minute duration, fills the digits
     * from preferences and registers the three receivers.
     */
    private void initviews() {
        txtView_alerttype = (MyriadProRegular) findViewById(R.id.txtView_alerttype);
        mtxtViewHours = (MyriadProBold) findViewById(R.id.txtView_timerhours);
        mtxtViewMinutes = (MyriadProBold) findViewById(R.id.txtView_timerminutes);
        mtxtViewSeconds = (MyriadProBold) findViewById(R.id.txtView_timerSecond);
        mlayouttimer = (LinearLayout) findViewById(R.id.layout_timer);
        mimageViewAlertType = (ImageView) findViewById(R.id.imgView_alerttype);
        mimageViewStart = (ImageView) findViewById(R.id.imgView_startbtn);
        txtView_start = (TextView) findViewById(R.id.txtView_startbtn);
        // Phones and tablets use the same layout_heading id. Only the tablet branch looks up
        // home_icon and hides it.
        if (!BelvimexApplication.isTablet(this)) {
            mTopbarLinearlayoutPhone = (RelativeLayout) findViewById(R.id.layout_heading);
            mTopbarLinearlayoutPhone.setBackground(getResources().getDrawable(R.drawable.title_bar_bg));


        } else {
            home_icon = (ImageView) findViewById(R.id.home_icon);
            mTopbarLinearlayoutTab = (RelativeLayout) findViewById(R.id.layout_heading);
            mTopbarLinearlayoutTab.setBackground(getResources().getDrawable(R.drawable.title_bar_bg));


            home_icon.setVisibility(View.GONE);
        }
        mTitle = (TextView) findViewById(R.id.txtViewTopTitleBar);
        mTitle.setText(getResources().getString(R.string.txt_timerheading));
        mTitle.setTextColor(getResources().getColor(android.R.color.white));
        hrsinmilli = 0;
        // 10 × 60000 = 600000 ms, matching the ten-minute default held in minutes.
        mininmilli = 10 * 60000;
        secomilli = 0;
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);

        // With no stored keys this reads 0 and 10, so the display shows "00" and "10", and the
        // second field gives "00".
        long hrs = prefs.getLong(hor, hours);
        long mini = prefs.getLong(min, minutes);
        if (hrs < 10) {
            mtxtViewHours.setText("0" + hrs);
        } else {
            mtxtViewHours.setText("" + hrs);
        }
        if (mini < 10) {
            mtxtViewMinutes.setText("0" + mini);
        } else {
            mtxtViewMinutes.setText("" + mini);
        }

        if (second < 10) {
            mtxtViewSeconds.setText("0" + second);
        } else {
            mtxtViewSeconds.setText("" + second);
        }

        // These receivers are registered once for each creation of this activity and
        // unregistered in onDestroy.
        IntentFilter filtersss = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filtersss.addAction(Intent.ACTION_SCREEN_OFF);
        filtersss.addAction(Intent.ACTION_USER_PRESENT);
        myBroadCastUnlock = new MyBroadCastUnlock();
        myBroadCast = new MyBroadCast();
        myGraphBroadCast = new MyGraphBroadCast();
        // The unlock receiver gets screen on, screen off and user present. The custom "Alert" and
        // "AlertGraph" actions go to the other two receivers.
        registerReceiver(myBroadCastUnlock, filtersss);
        registerReceiver(myBroadCast, new IntentFilter("Alert"));
        registerReceiver(myGraphBroadCast, new IntentFilter("AlertGraph"));


    }

    /**
     * For the support MenuBuilder, reflection calls setOptionalIconsVisible(true) so overflow
     * items show their icons. A missing method is only logged; any other reflective failure is
     * rethrown as a RuntimeException.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {

        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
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
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_timer_activity, menu);
        // Returning true makes the inflated menu_timer_activity entries visible.
        return true;
    }


    @Override
    protected void onPause() {
        super.onPause();

        // activityPaused is skipped while the graph dialog activity is visible, so the app still
        // counts as in the foreground then.
        if (!BelvimexApplication.isgraphDialogactivityVisible) {
            BelvimexApplication.activityPaused();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registrations made in initviews.
        unregisterReceiver(myBroadCastUnlock);
        unregisterReceiver(myBroadCast);
        unregisterReceiver(myGraphBroadCast);
    }

    @Override
    public void onBackPressed() {

        // On phones, back clears currentProbe and brings GraphActivity to the front; on tablets it
        // goes to TabActivityHome. finishAffinity finishes this activity and those below it in the
        // task that share its affinity.
        if (!BelvimexApplication.isTablet(this)) {
            BelvimexApplication.currentProbe = "";
            Intent intent = new Intent(TimerActivity.this, GraphActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);

            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            finishAffinity();
        } else {
            Intent intent = new Intent(this, TabActivityHome.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finishAffinity();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // android.R.id.home and action_home both lead to GraphActivity on phones. On tablets,
        // action_home uses CLEAR_TOP and finish() instead of REORDER_TO_FRONT and finishAffinity.
        switch (item.getItemId()) {
            case android.R.id.home:

                if (!BelvimexApplication.isTablet(this)) {
                    BelvimexApplication.currentProbe = "";
                    Intent intent = new Intent(this, GraphActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);

                    finishAffinity();
                } else {
                    Intent intent = new Intent(this, TabActivityHome.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    finishAffinity();
                }
                return true;
            case R.id.action_home:
                if (!BelvimexApplication.isTablet(this)) {
                    BelvimexApplication.currentProbe = "";
                    Intent intent = new Intent(this, GraphActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);

                    finishAffinity();
                } else {
                    Intent intent = new Intent(this, TabActivityHome.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    finish();

                }
                return true;
            case R.id.action_help:

                // Launch Help Screen

                if (!BelvimexApplication.isTablet(this)) {
                    Intent intent = new Intent(this, Help.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, Help.class);
                    startActivity(intent);
                }
                return true;
            case R.id.action_settings: {

                // Launch Setting Screen

                Intent intent = new Intent(this, Activity_Settings.class);
                startActivity(intent);

                return true;
            }
            case R.id.action_share: {

                // Launch Share Screen

                Intent intent = new Intent(this, Activity_Take_Pictures.class);
                startActivity(intent);

                return true;
            }
            case R.id.action_probe_placement: {
                // Launch probe placement guide screen

                Intent intent = new Intent(this, ProbePlacement.class);
                startActivity(intent);

                return true;
            }

            default:
                // Any other item is handed to the superclass.
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Reads the row with _id 1 from timer_details and shows its alert column in the label. If
     * there is no such row, the label keeps its previous text. The cursor and the helper are
     * closed on every call.
     */
    private void getSettingValuesFromDB() {

        mBelviMexDBHelper = new BelviMexDBHelper(this);
        // Fetching and setting values to the setting screen list items
        SQLiteDatabase db = mBelviMexDBHelper.getWritableDatabase();
        String[] columns = null, selectionArgs = {"1"};
        String selection = "_id=?";
        String orderBy = null;
        String groupBy = null;
        String having = null;
        String limit = null;
        Cursor cursor = db.query("timer_details", columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        if (cursor.moveToFirst()) {
            txtView_alerttype.setText(cursor.getString(cursor.getColumnIndex("alert")));
        }
        cursor.close();
        mBelviMexDBHelper.close();
    }

    /**
     * Listens for "UpdateTimer" and unregisters itself once all three static remaining fields are
     * 0; until then it only logs each receipt.
     */
    class UpdateTimerView extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.i("onreceive===");

            if (BelvimexApplication.HrsTimer == 0 & BelvimexApplication.MinutesTimer == 0 & BelvimexApplication.SecondsTimer == 0) {
                unregisterReceiver(this);

            }

        }

    }
}
