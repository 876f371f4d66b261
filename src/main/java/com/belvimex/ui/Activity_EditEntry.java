/*
 * Edits one saved entree row: it loads the name and doneness for the _id passed as the FROM_PATH
 * extra, shows the doneness in the unit chosen by BelvimexApplication.isCelcius, and on save
 * validates the input, converts it to the other unit and writes both forms. The row in
 * table_entree gets the name and both degree strings, and the DefaultProbes row for
 * BelvimexApplication.ProbeNumber gets the number as typed. Save, cancel and back each return
 * RESULT_OK with an entree_name extra before finishing. initUI registers three broadcast receivers
 * that onDestroy unregisters, and onResume clears notifications, re-sends AlertGraph once after a
 * notification click, and reports the resume to the application.
 */
package com.belvimex.ui;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belvimex.common.Logger;
import com.belvimex.customview.MyriadProSemiBold;
import com.belvimex.db.BelviMexDBHelper;
import com.belvimex.util.BelvimexApplication;
import com.belvimex.util.MyBroadCast;
import com.belvimex.util.MyBroadCastUnlock;
import com.belvimex.util.MyGraphBroadCast;
import com.belvimex.util.UnCaughtException;

import java.lang.reflect.Method;
import java.util.Locale;

public class Activity_EditEntry extends ActionBarActivity 
{

    MyriadProSemiBold mTitle;
    RelativeLayout mTopbarLinearlayout;
    EditText name;
    EditText doneness;
    /**
     * Receives screen on, screen off and user present broadcasts registered in initUI.
     */
    MyBroadCastUnlock myBroadCastUnlock;
    MyBroadCast myBroadCast;
    /**
     * Receives the "AlertGraph" action, which onResume itself can send.
     */
    MyGraphBroadCast myGraphBroadCast;

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
        setContentView(R.layout.activity_activity_edit_entry);
        restoreActionBar();
        initUI();
    }



    /**
     * Calls the hidden setOptionalIconsVisible method on the menu through reflection so overflow
     * items show their icons.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) 
    {
        if(featureId == Window.FEATURE_ACTION_BAR && menu != null)
        {
            // Matches on the simple class name only, so any class named MenuBuilder qualifies.
            if(menu.getClass().getSimpleName().equals("MenuBuilder"))
            {
                try
                {
                    Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } 
                catch (NoSuchMethodException e)
                {
                	// A missing method is only logged and the menu opens without icons; any other
                	// reflection failure is rethrown and crashes the activity.
                	Log.e("Tag", "onMenuOpened", e);
                } 
                catch (Exception e)
                {
                    throw new RuntimeException(e);
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_entry, menu);
        return true;
    }

    /**
     * Views must be found before setValuesFromDB fills them; each receiver registered here has a
     * matching unregister in onDestroy.
     */
    private void initUI()
    {

        mTitle = (MyriadProSemiBold)findViewById(R.id.txtViewTopTitleBar);
        mTitle.setText(getResources().getString(R.string.txt_edit_entry));
        mTitle.setTextColor(getResources().getColor(android.R.color.white));
        name = (EditText) findViewById(R.id.entryName);
        doneness = (EditText) findViewById(R.id.entryDoneness);

        // The font is loaded from the app's assets and applied only to the doneness field.
        Typeface myFont = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Regular.otf");
        doneness.setTypeface(myFont);

        mTopbarLinearlayout = (RelativeLayout) findViewById(R.id.titlebar);
        mTopbarLinearlayout.setBackground(getResources().getDrawable(R.drawable.title_bar_bg));

        // Screen ON/OFF lock
        IntentFilter filter = new IntentFilter("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.SCREEN_OFF");
        filter.addAction("android.intent.action.USER_PRESENT");
        myBroadCastUnlock = new MyBroadCastUnlock();
        registerReceiver(myBroadCastUnlock,filter);

        setValuesFromDB();


        IntentFilter filter1 = new IntentFilter("Alert");
        myBroadCast = new MyBroadCast();
        registerReceiver(myBroadCast, filter1);
        IntentFilter filter3 = new IntentFilter("AlertGraph");
        myGraphBroadCast = new MyGraphBroadCast();
        registerReceiver(myGraphBroadCast, filter3);

    }

    /**
     * Requires an intent whose extras hold FROM_PATH; with no extras getExtras() returns null and
     * the query line throws.
     */
    private void setValuesFromDB() 
    {
        Cursor cr;
        BelviMexDBHelper belviMexDBHelper = new BelviMexDBHelper(Activity_EditEntry.this);
        cr = belviMexDBHelper.getWritableDatabase().query("table_entree", null, "_id=? ",
                new String[]{getIntent().getExtras().getString(BelvimexApplication.FROM_PATH)}, null, null, null, null);

        // The moveToFirst result is not checked; the getCount test below guards the reads instead.
        cr.moveToFirst();

        if (cr.getCount() > 0
                ) 
        {
            name.setText(cr.getString(cr
                    .getColumnIndex("entree_name")));
            // The field shows the column for the current unit; stored values keep their degree
            // sign, which onEntrySaved strips again.
            if (BelvimexApplication.isCelcius) 
            {
                // Logs the Fahrenheit column even though the Celsius column is the one displayed.
                Logger.v("COLUMN_DONENESS--"+ cr.getString(cr
                        .getColumnIndex("doneness")));
                doneness.setText(cr.getString(cr
                        .getColumnIndex("doneness_celcius")));
            }
            else
            {
                doneness.setText(cr.getString(cr
                        .getColumnIndex("doneness")));
            }
        }

        cr.close();
        // Both the cursor and the helper are closed, so each load opens its own helper.
        belviMexDBHelper.close();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Paired with activityResumed in onResume so the application can tell whether this screen
        // is in front.
        BelvimexApplication.activityPaused();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(myBroadCastUnlock);
        unregisterReceiver(myBroadCast);
        unregisterReceiver(myGraphBroadCast);
    }

    @Override
    protected void onResume() 
    {
        super.onResume();
        try
        {
            // The flag is consumed once: cleared here, then a single AlertGraph broadcast is sent.
            if(BelvimexApplication.isNotificationclicked)
            {
                BelvimexApplication.isNotificationclicked = false;
                sendBroadcast(new Intent().setAction("AlertGraph"));
            }
        }   
        catch(Exception e)
        {
            e.printStackTrace();
        }
        NotificationManager notifManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification posted by the app each time this screen returns.
        notifManager.cancelAll();
        BelvimexApplication.activityResumed();
    }

    public void restoreActionBar()
    {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.nevigation_bar_bg));
        // The up arrow reaches onOptionsItemSelected as android.R.id.home, which just finishes.
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Checks run in order: strip degree signs, require a name, require a doneness, check the
     * unit's upper limit, then convert and save; only a successful save finishes with the new
     * name.
     */
    public void onEntrySaved(View v)
    {
        try
        {
            // Loaded values such as "60°" become "60", so parseInt later sees digits only.
            doneness.setText(doneness.getText().toString().replace("\u00b0", ""));
            // After trim, comparing with "" ignoring case is the same as an emptiness check.
            if (name.getText().toString().trim().equalsIgnoreCase(""))
            {
                Toast.makeText(Activity_EditEntry.this,R.string.add_entry,
                        Toast.LENGTH_SHORT).show();
            } 
            else if (doneness.getText().toString().trim()
                    .equalsIgnoreCase("")) 
            {
                Toast.makeText(Activity_EditEntry.this,
                        R.string.add_doneness,
                        Toast.LENGTH_SHORT).show();
            } 
            else if (BelvimexApplication.isCelcius)
            {
                // A non-numeric entry makes parseInt throw NumberFormatException. The catch below
                // shows the limit toast, so nothing is saved and the screen stays open.
                if(Integer.parseInt(doneness.getText().toString().trim())>BelvimexApplication.Celcius)
                {
                    Toast.makeText(Activity_EditEntry.this,
                            R.string.check_done_celcius,
                            Toast.LENGTH_SHORT).show();
                }
                else
                {

                    // The division is done in float, so rounding gives the nearest degree. For
                    // example, 61 gives 549 / 5 = 109.8, plus 32 = 141.8, stored as 142.
                    float setTemp=(Integer.parseInt(doneness.getText().toString().trim())*9/5f)+32;

                    // Locale.US keeps the decimal point a dot so Float.parseFloat can read it
                    // back; "141.80" then rounds to 142.
                    String strTemp=String.format(Locale.US, "%.2f", setTemp);
                    int temp=Math.round(Float.parseFloat(strTemp));

                    BelviMexDBHelper belviMexDBHelper = new BelviMexDBHelper(Activity_EditEntry.this);

                    ContentValues cv1 = new ContentValues();

                    cv1.put("entree_name", name.getText().toString().trim());
                    // In Celsius mode the doneness column gets the converted Fahrenheit value and
                    // doneness_celcius gets the typed value, each with a degree sign.
                    cv1.put("doneness", temp+"\u00b0");
                    cv1.put("doneness_celcius", doneness.getText().toString().trim()+"\u00b0");

                    belviMexDBHelper.getWritableDatabase().update("table_entree", cv1, "_id=? ",
                            new String[]{getIntent().getExtras().getString(BelvimexApplication.FROM_PATH)});

                    ContentValues cv = new ContentValues();

                    // DefaultProbes stores the typed number without a degree sign, in whichever
                    // unit is active.
                    cv.put("doneness",doneness.getText().toString().trim());
                    belviMexDBHelper.getWritableDatabase().update("DefaultProbes", cv, "_id=?", new String[]{BelvimexApplication.ProbeNumber});
                    belviMexDBHelper.close();

                    Intent i = new Intent();
                    // The entree_name extra carries the edit entry title string and NewName
                    // carries the trimmed new name.
                    i.putExtra("entree_name", getResources().getString(R.string.txt_edit_entry));
                    i.putExtra("NewName", name.getText().toString().trim());
                    setResult(RESULT_OK, i);
                    finish();
                }


            } 
            else if(!BelvimexApplication.isCelcius)
            {

                // The typed Fahrenheit value must not exceed BelvimexApplication.Fahrenheit; equal
                // is allowed.
                if(Integer.parseInt(doneness.getText().toString().trim())>BelvimexApplication.Fahrenheit)
                {
                    Toast.makeText(Activity_EditEntry.this,
                            R.string.check_done_fahrenheit,
                            Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // The division is done in float, so rounding gives the nearest degree. For
                    // example, 0 gives -160 / 9 = -17.78, stored as -18.
                    float setTemp=((Integer.parseInt(doneness.getText().toString().trim())-32)*5/9f);
                    // Same two-decimal format and round trip as the Celsius branch; -17.78 rounds
                    // to -18.
                    String strTemp=String.format(Locale.US, "%.2f", setTemp );
                    int temp=Math.round(Float.parseFloat(strTemp));
                    Logger.v("strTemp----"+temp);


                    BelviMexDBHelper belviMexDBHelper = new BelviMexDBHelper(Activity_EditEntry.this);

                    ContentValues cv1 = new ContentValues();

                    cv1.put("entree_name", name.getText().toString().trim());
                    // Column roles swap: the typed value goes to doneness and the converted
                    // Celsius value to doneness_celcius.
                    cv1.put("doneness", doneness.getText().toString().trim()+"\u00b0");
                    cv1.put("doneness_celcius", temp+"\u00b0");

                    belviMexDBHelper.getWritableDatabase().update("table_entree", cv1, "_id=? ",
                            new String[]{getIntent().getExtras().getString(BelvimexApplication.FROM_PATH)});

                    ContentValues cv = new ContentValues();

                    cv.put("doneness",doneness.getText().toString().trim());
                    belviMexDBHelper.getWritableDatabase().update("DefaultProbes", cv, "_id=?", new String[]{BelvimexApplication.ProbeNumber});
                    belviMexDBHelper.close();


                    Intent i = new Intent();
                    i.putExtra("entree_name", getResources().getString(R.string.txt_edit_entry));
                    i.putExtra("NewName", name.getText().toString().trim());
                    setResult(RESULT_OK, i);
                    finish();
                }

            }

        }
        catch (Resources.NotFoundException e) 
        {
            // Only printed; the screen stays open without saving.
            e.printStackTrace();
        } 
        catch (NumberFormatException e)
        {
            e.printStackTrace();
            Toast.makeText(Activity_EditEntry.this,
                    BelvimexApplication.isCelcius ? R.string.check_done_celcius : R.string.check_done_fahrenheit,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Cancelling writes nothing and returns the entree_name it was started with, still as
     * RESULT_OK.
     */
    public void onEntryCanceled(View v) 
    {
        Intent i = new Intent();
        i.putExtra("entree_name", getIntent().getExtras().getString("entree_name"));
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public void onBackPressed()
    {
        // Back gives the same result as cancel, using the entree_name extra from the starting
        // intent.
        Intent i = new Intent();
        i.putExtra("entree_name", getIntent().getExtras().getString("entree_name"));
        setResult(RESULT_OK, i);
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        switch (item.getItemId()) 
        {
            case R.id.action_settings:

                // Settings, help, probe placement and timer open their screens on top and leave
                // this one in place.
                Intent i=new Intent(Activity_EditEntry.this,Activity_Settings.class);
                startActivity(i);

                break;
            // The up arrow finishes without setting a result.
            case android.R.id.home:

                finish();
                break;
            case R.id.action_help:

                Intent i1=new Intent(Activity_EditEntry.this,Help.class);
                startActivity(i1);

                break;

            case R.id.action_probe_placement:

                Intent i2=new Intent(Activity_EditEntry.this,ProbePlacement.class);
                startActivity(i2);

                break;

            case R.id.action_home:

                // Clears the current probe, brings any existing GraphActivity to the front, then
                // finishAffinity closes this activity and those below it with the same affinity.
                BelvimexApplication.currentProbe="";
                Intent intent_t = new Intent(Activity_EditEntry.this, GraphActivity.class);
                intent_t.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent_t);
                finishAffinity();
                break;


            // Share is consumed but does nothing here.
            case R.id.action_share:

                break;
            case R.id.action_timer:

                Intent raisetimer_intent = new Intent(Activity_EditEntry.this,TimerActivity.class);
                startActivity(raisetimer_intent);
                break;

            default:
                // Unhandled items go to the superclass, which decides the return value.
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

}
