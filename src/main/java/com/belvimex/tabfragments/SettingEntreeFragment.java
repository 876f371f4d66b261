/*
 * Shows the entree names from table_entree for one probe, lets the user pick one, and saves the
 * pick into that probe's DefaultProbes row when the fragment stops. onCreateView builds the list
 * through initUI and getEntryValuesFromDB, then wires the buttons. Add and edit swap in other
 * fragments on the back stack, and onResume restores the selection when the view is rebuilt after
 * them. Delete works only above list position 7; it records the deleted name and the other probe's
 * current entree before asking to confirm. onStop uses those values to repoint the other probe's
 * row, then rewrites the PROBE 1 or PROBE 2 label on the matching probe fragment.
 */
package com.belvimex.tabfragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvimex.adapters.EntryListAdapter;
import com.belvimex.callbacks.SetOrientation;
import com.belvimex.common.Logger;
import com.belvimex.db.BelviMexDBHelper;
import com.belvimex.ui.R;
import com.belvimex.util.BelvimexApplication;
import com.belvimex.util.MyBroadCast;
import com.belvimex.util.UnCaughtException;
import com.belvimex.vo.ProbeEntryVO;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Field values outlive the view: when add or edit replaces this fragment on the back stack,
 * onCreateView runs again on return, while flags such as isAdded and beforeAdded keep their values
 * for onResume.
 */
public class SettingEntreeFragment extends Fragment {

    /**
     * On using this fragment this will display entry screen with add,edit and delete option..
     */

    ListView mListViewEntryList;
    /**
     * Set in onAttach, before onCreateView, and used as the context for every database helper,
     * resource lookup and receiver registration.
     */
    Activity mActivity;
    /**
     * One item per distinct entree name, in _id order; an item's index is the position kept in
     * entryListAdapter.mSelectedPos.
     */
    ArrayList<ProbeEntryVO> mArrayListSettingOptions;
    EntryListAdapter entryListAdapter;
    RelativeLayout mTopbarLinearlayout;
    TextView mTitle;
    BelviMexDBHelper mBelviMexDBHelper;
    View mView;
    ImageView edit, delete, add, home_icon;
    /**
     * Name of the entry last clicked, or of the first entry after a delete; the delete dialog
     * reloads the list around it.
     */
    String colName;
    /**
     * Entree name this probe had on opening ("entree_name" argument, "" if absent); onStop
     * compares the selection with it to decide whether a new doneness must be looked up.
     */
    String title;
    int size, edit_ssize;
    /**
     * Set just before the add or edit screen replaces this one, then read and cleared by onResume
     * on return.
     */
    boolean isAdded = false, isEdit = false;

    /**
     * Entree name held by the other probe's DefaultProbes row (_id count), read when delete is
     * tapped.
     */
    String currentvalue;
    /**
     * DefaultProbes _id of the row this screen edits, from the int FROM_PATH argument, 0 if
     * absent.
     */
    int path;
    /**
     * Name of the entree picked for deletion; the dialog's cancel listener clears it.
     */
    String delstring;
    SetOrientation setOrientation;
    /**
     * _id of the other probe's DefaultProbes row: 2 when path is 1, otherwise 1.
     */
    int count = 0;
    String doneness;
    /**
     * List sizes at the last add tap and at the last resume; onResume compares them to tell
     * whether an entry was really added.
     */
    int beforeAdded, afterAdded;
    /**
     * Registered for the "Alert" action in initUI and unregistered in onDestroyView, so each view
     * lifetime holds one registration.
     */
    MyBroadCast myBroadCast;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.activity_entry, container, false);
        // initUI must run first: it finds the views and creates the adapter that setClickListeners
        // attaches listeners to.
        initUI();
        setClickListeners();
        // Installs the default handler for every thread that has none of its own, process-wide,
        // and replaces it each time the view is rebuilt.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(mActivity));
        return mView;
    }

    @Override
    public void onStop() {
        // Saving first means the query below reads the rows just written. onStop also runs when
        // add or edit replaces this fragment on the back stack, so the selection is saved then as
        // well.
        updateEntreeIntoDB();

        super.onDetach();
        BelviMexDBHelper dbhelper = new BelviMexDBHelper(
                (mActivity));
        SQLiteDatabase database = dbhelper.getWritableDatabase();
        // Every DefaultProbes row is read, but only rows whose trimmed probe_name is PROBE 1 or
        // PROBE 2, in any case, are used.
        Cursor c = database.query("DefaultProbes", null, null, null, null,
                null, null, null);

        if (c.moveToFirst()) {
            do {
                if (c.getString(c.getColumnIndex("probe_name")).trim()
                        .equalsIgnoreCase("PROBE 1")) {

                    String setProbe1 = c.getString(c
                            .getColumnIndex("entree_name"));
                    String setDoneness1 = c.getString(c
                            .getColumnIndex("doneness"));
                    Log.i("SetProbe11", setProbe1 + setDoneness1);

                    // Keeps the doneness text before its first number. The matcher scans the
                    // original string, so later matches split an already shortened prefix that
                    // holds no digits and leave it as it is. Example: "MEDIUM 140" becomes "MEDIUM
                    // ".
                    Pattern p = Pattern.compile("-?\\d+");
                    Matcher m = p.matcher(setDoneness1);
                    if(entryListAdapter.mSelectedPos <= 7) {
                        while (m.find()) {
                            setDoneness1 = setDoneness1.split(m.group())[0];
                        }
                    }

                    // The label is changed only when this fragment's manager holds the
                    // Probe1_Fragment tag with a text view and the active probe is probe1.
                    Probe1Fragment probe1_fragment = ((Probe1Fragment) getFragmentManager()
                            .findFragmentByTag("Probe1_Fragment"));
                    Log.i("SetProbe1", setProbe1 + setDoneness1);

                    if (probe1_fragment.mTxtViewProbe1 != null
                            && BelvimexApplication.currentProbe
                            .equalsIgnoreCase("probe1")) {
                        // Positions 0 to 7 show the name plus the doneness word, for example "BEEF
                        // MEDIUM "; later entries show the name alone.
                        if(entryListAdapter.mSelectedPos <= 7) {
                            probe1_fragment.mTxtViewProbe1.setText(setProbe1
                                    .toUpperCase() + " " + setDoneness1.toUpperCase());
                        }else
                        {
                            probe1_fragment.mTxtViewProbe1.setText(setProbe1
                                    .toUpperCase());
                        }
                    }

                }
                else if (c.getString(c.getColumnIndex("probe_name")).trim()
                        .equalsIgnoreCase("PROBE 2")) {
                    // Same handling as the PROBE 1 branch, for Probe2_Fragment and the active
                    // probe "probe2".
                    String setProbe2 = c.getString(c
                            .getColumnIndex("entree_name"));
                    String setDoneness2 = c.getString(c
                            .getColumnIndex("doneness"));
                    Log.i("SetProbe22", setProbe2 + setDoneness2);

                    Pattern p = Pattern.compile("-?\\d+");
                    Matcher m = p.matcher(setDoneness2);
                    if(entryListAdapter.mSelectedPos <= 7) {
                        while (m.find()) {
                            setDoneness2 = setDoneness2.split(m.group())[0];
                        }
                    }
                    Probe2Fragment probe2_fragment = ((Probe2Fragment) getFragmentManager()
                            .findFragmentByTag("Probe2_Fragment"));
                    Log.i("SetProbe2", setProbe2 + setDoneness2);
                    if (probe2_fragment.mTxtViewProbe2 != null
                            && BelvimexApplication.currentProbe
                            .equalsIgnoreCase("probe2")) {
                        if(entryListAdapter.mSelectedPos <= 7) {
                            probe2_fragment.mTxtViewProbe2.setText(setProbe2
                                    .toUpperCase() + " " + setDoneness2.toUpperCase());
                        } else
                        {
                            probe2_fragment.mTxtViewProbe2.setText(setProbe2
                                    .toUpperCase());
                        }
                    }

                }

            } while (c.moveToNext());
        }
        c.close();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made by initUI each time the view is built.
        mActivity.unregisterReceiver(myBroadCast);
    }



    /**
     * Writes the selected entree into row path and, when the other probe held the entree deleted
     * here, writes the selection into row count too. Reads mSelectedPos on the current adapter, so
     * it must index into mArrayListSettingOptions.
     */
    private void updateEntreeIntoDB() {
        Logger.i("title--"+title+"--"+mArrayListSettingOptions
                .get(entryListAdapter.mSelectedPos).getEntree_name());

        mBelviMexDBHelper = new BelviMexDBHelper(mActivity);
        ContentValues cv = new ContentValues();
        // entree_name is always written; doneness is added only when the selection differs from
        // title.
        cv.put("entree_name", mArrayListSettingOptions
                .get(entryListAdapter.mSelectedPos).getEntree_name());

        // An unchanged selection keeps the row's stored doneness; a new entree takes the first
        // doneness that table_entree holds for it.
        if (!title.equalsIgnoreCase(mArrayListSettingOptions
                .get(entryListAdapter.mSelectedPos).getEntree_name())) {
            Cursor cr;
            // The unit flag picks the source column, but either value lands in
            // DefaultProbes.doneness; in Celsius the doneness_celcius text is stored.
            if (BelvimexApplication.isCelcius) {
                cr = mBelviMexDBHelper
                        .getWritableDatabase()
                        .query(true,
                                "table_entree",
                                new String[]{
                                        "entree_name",
                                        "doneness_celcius"},
                                "entree_name=?", new String[]{mArrayListSettingOptions
                                .get(entryListAdapter.mSelectedPos)
                                .getEntree_name()}, null, null, null,
                                null);

            } else {
                cr = mBelviMexDBHelper
                        .getWritableDatabase()
                        .query(true,
                                "table_entree",
                                new String[]{
                                        "entree_name",
                                        "doneness"},
                                "entree_name=?", new String[]{mArrayListSettingOptions
                                .get(entryListAdapter.mSelectedPos)
                                .getEntree_name()}, null, null, null,
                                null);

            }
            cr.moveToFirst();
            // No matching entree row leaves cv with the name only.
            if (cr.getCount() > 0) {
                if (cr.moveToFirst()) {
                    if (BelvimexApplication.isCelcius) {
                        cv.put("doneness", cr.getString(cr
                                .getColumnIndex("doneness_celcius")));
                        Logger.v("entry--" + cr.getString(cr
                                .getColumnIndex("doneness_celcius")));
                    } else {
                        cv.put("doneness", cr.getString(cr
                                .getColumnIndex("doneness")));
                        Logger.v("entry--" + cr.getString(cr
                                .getColumnIndex("doneness")));
                    }
                }
            }
            cr.close();
        }
        mBelviMexDBHelper.getWritableDatabase().update(
                "DefaultProbes", cv,
                "_id=?",
                new String[]{String.valueOf(path)});

        // Both values exist only after a delete tap. If they match, the other probe pointed at the
        // deleted entree and is moved to this screen's selection.
        if (currentvalue != null && delstring != null) {

            if (currentvalue.trim().equalsIgnoreCase(delstring.trim())) {
                ContentValues cv1 = new ContentValues();
                cv1.put("entree_name", mArrayListSettingOptions
                        .get(entryListAdapter.mSelectedPos).getEntree_name());
                Cursor cr;
                if (BelvimexApplication.isCelcius) {
                    cr = mBelviMexDBHelper
                            .getWritableDatabase()
                            .query(true,
                                    "table_entree",
                                    new String[]{
                                            "entree_name",
                                            "doneness_celcius"},
                                    "entree_name=?",
                                    new String[]{mArrayListSettingOptions
                                            .get(entryListAdapter.mSelectedPos)
                                            .getEntree_name()}, null, null,
                                    null, null);
                } else {
                    cr = mBelviMexDBHelper
                            .getWritableDatabase()
                            .query(true,
                                    "table_entree",
                                    new String[]{
                                            "entree_name",
                                            "doneness"},
                                    "entree_name=?",
                                    new String[]{mArrayListSettingOptions
                                            .get(entryListAdapter.mSelectedPos)
                                            .getEntree_name()}, null, null,
                                    null, null);
                }
                cr.moveToFirst();
                if (cr.getCount() > 0) {
                    if (cr.moveToFirst()) {
                        // For BEEF only the row whose doneness contains "MEDIUM 60" (Celsius) or
                        // "MEDIUM 140" (Fahrenheit) is taken. For any other entree each row
                        // overwrites the previous one, so the last row wins. With no match cv1
                        // keeps only the name.
                        do {
                            if (BelvimexApplication.isCelcius
                                    && cr.getString(
                                    cr.getColumnIndex("entree_name"))
                                    .trim()
                                    .equalsIgnoreCase(
                                            "BEEF")
                                    && cr.getString(
                                    cr.getColumnIndex("doneness_celcius"))
                                    .trim()
                                    .contains(
                                            "MEDIUM 60")) {
                                cv1.put("doneness",
                                        cr.getString(cr.getColumnIndex("doneness_celcius")));
                            } else if (BelvimexApplication.isCelcius
                                    && !cr.getString(
                                    cr.getColumnIndex("entree_name"))
                                    .trim()
                                    .equalsIgnoreCase(
                                            "BEEF")) {
                                cv1.put("doneness",
                                        cr.getString(cr.getColumnIndex("doneness_celcius")));
                            } else if (!BelvimexApplication.isCelcius
                                    && cr.getString(
                                    cr.getColumnIndex("entree_name"))
                                    .trim()
                                    .equalsIgnoreCase(
                                            "BEEF")
                                    && cr.getString(
                                    cr.getColumnIndex("doneness"))
                                    .trim()
                                    .contains("MEDIUM 140")) {
                                cv1.put("doneness",
                                        cr.getString(cr
                                                .getColumnIndex("doneness")));
                            } else if (!BelvimexApplication.isCelcius
                                    && !cr.getString(
                                    cr.getColumnIndex("entree_name"))
                                    .trim()
                                    .equalsIgnoreCase(
                                            "BEEF")) {
                                cv1.put("doneness",
                                        cr.getString(cr
                                                .getColumnIndex("doneness")));
                            }
                        } while (cr.moveToNext());
                    }
                }
                cr.close();
                // Targets the other probe's row, _id count.
                mBelviMexDBHelper.getWritableDatabase().update(
                        "DefaultProbes",
                        cv1,
                        "_id=?",
                        new String[]{String.valueOf(count)});
            }
        }
    }

    // Initialize ui

    private void initUI() {
        // Expects an arguments bundle carrying FROM_PATH and entree_name.
        Bundle bundle = getArguments();

        path = bundle.getInt(BelvimexApplication.FROM_PATH, 0);

        // path 1 gives count 2; path 2, the default 0 or any other value gives count 1.
        if (path == 1) {
            count = 2;
        } else {
            count = 1;
        }

        title = bundle.getString("entree_name", "");
        home_icon = (ImageView) mView.findViewById(R.id.home_icon);
        mTitle = (TextView) mView.findViewById(R.id.txtViewTopTitleBar);
        mTitle.setText(mActivity.getResources().getString(R.string.txt_setting_entree));
        // Fully transparent, so the title bar drawable set below shows through the title.
        mTitle.setBackgroundColor(Color.parseColor("#00000000"));

        edit = (ImageView) mView.findViewById(R.id.iv_edit_entry);
        delete = (ImageView) mView.findViewById(R.id.iv_delete_entry);
        add = (ImageView) mView.findViewById(R.id.iv_add_entry);

        mTitle.setTextColor(mActivity.getResources().getColor(
                android.R.color.white));
        mListViewEntryList = (ListView) mView
                .findViewById(R.id.listViewEntryListOption);
        mTopbarLinearlayout = (RelativeLayout) mView
                .findViewById(R.id.topbar_linearlayout);
        mTopbarLinearlayout.setBackground(mActivity.getResources().getDrawable(
                R.drawable.title_bar_bg));
        home_icon.setVisibility(View.VISIBLE);

        // Loads the list and preselects the entry named by the "entree_name" argument.
        getEntryValuesFromDB(getArguments().getString("entree_name"));
        myBroadCast = new MyBroadCast();
        // Registered again on every view build; onDestroyView removes it.
        mActivity.registerReceiver(myBroadCast, new IntentFilter("Alert"));

    }

    public void showHome() {
        // Empty string so that no probe is treated as active once home is shown.
        BelvimexApplication.currentProbe = "";
        // Posting defers the pops until the current click handling returns; isGraphSCreen below
        // runs before them.
        mView.getHandler().post(new Runnable() {

            @Override
            public void run() {
                FragmentManager fm = getFragmentManager();
                // Pops entries one at a time, synchronously, until the back stack is empty.
                while (fm.getBackStackEntryCount() > 0) {
                    fm.popBackStackImmediate();
                }
            }
        });
        setOrientation.isGraphSCreen();


    }

    /**
     * Set click listener on to view
     */
    private void setClickListeners() {

        mListViewEntryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Set before setEditAndDeleteDisabled, which reads mSelectedPos rather than its
                // argument.
                entryListAdapter.mSelectedPos = position;
                entryListAdapter.notifyDataSetChanged();
                setEditAndDeleteDisabled(position);
                colName = mArrayListSettingOptions.get(entryListAdapter.mSelectedPos).getEntree_name();

            }
        });

        home_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showHome();

            }
        });

        add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
// Recorded so onResume can compare it with the reloaded list's size.
beforeAdded  = mArrayListSettingOptions.size();

                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                Fragment addEntreeFragment = new AddEntreeFragment();
                // Any active probe other than "probe1", including "", uses the probe2 container.
                if (BelvimexApplication.currentProbe
                        .equalsIgnoreCase("probe1")) {
                    ft.setCustomAnimations(R.anim.slide_in_right,
                            R.anim.slide_out_left, R.anim.slide_in_left,
                            R.anim.slide_out_right);
                    ft.replace(R.id.layout_probe1, addEntreeFragment,
                            "addEntreeFragment");
                } else {
                    ft.setCustomAnimations(R.anim.slide_in_right,
                            R.anim.slide_out_left, R.anim.slide_in_left,
                            R.anim.slide_out_right);
                    ft.replace(R.id.layout_probe2, addEntreeFragment,
                            "addEntreeFragment");
                }
                // Read by onResume after the add screen is popped; curPosEntree is the fallback
                // selection if nothing was added.
                isAdded = true;
                BelvimexApplication.curPosEntree = entryListAdapter.mSelectedPos;

                ft.addToBackStack("back").commit();
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Positions 0 to 7 are fixed entries that cannot be deleted; taps there do
                // nothing.
                if (entryListAdapter.mSelectedPos > 7) {

                    Cursor crdel = null;
                    // Looks up the name of the selected entry by its _id.
                    crdel = mBelviMexDBHelper
                            .getWritableDatabase()
                            .query(true,
                                    "table_entree",
                                    new String[]{"entree_name"},
                                    "_id=?",
                                    new String[]{String
                                            .valueOf(mArrayListSettingOptions
                                                    .get(entryListAdapter.mSelectedPos)
                                                    .get_id())}, null, null,
                                    null, null);

                    if (crdel.getCount() > 0) {
                        if (crdel.moveToFirst()) {

                            delstring = crdel.getString(crdel
                                    .getColumnIndex("entree_name"));

                        }
                    }
                    crdel.close();

                    // Reads the other probe's row to learn which entree it currently holds.
                    Cursor crr = mBelviMexDBHelper.getWritableDatabase()
                            .query("DefaultProbes", null,
                                    "_id=?",
                                    new String[]{String.valueOf(count)}, null,
                                    null, null, null);
                    Log.v("title  CrrCount", "" + crr.getCount());

                    if (crr.getCount() > 0) {
                        if (crr.moveToFirst()) {
                            currentvalue = crr.getString(crr.getColumnIndex("entree_name"));

                        }
                    }
                    crr.close();

                    // The row is removed only if the user confirms in the dialog.
                    deleteEntryDialog(mArrayListSettingOptions.get(
                            entryListAdapter.mSelectedPos).get_id());

                }

            }
        });

        edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                Fragment editEntreeFragment = new EditEntreeFragment();
                Bundle bundle = new Bundle();

                Log.v("FROM_PATH--",
                        "FROM_PATH--"
                                + String.valueOf(mArrayListSettingOptions.get(
                                entryListAdapter.mSelectedPos).get_id()));
                // Passes the selected entree's _id as a String under FROM_PATH, unlike the int
                // that initUI reads from that key.
                bundle.putString(BelvimexApplication.FROM_PATH, String
                        .valueOf(mArrayListSettingOptions.get(
                                entryListAdapter.mSelectedPos).get_id()));
                bundle.putString("entree_name", mArrayListSettingOptions.get(
                        entryListAdapter.mSelectedPos).getEntree_name());
                editEntreeFragment.setArguments(bundle);
                if (BelvimexApplication.currentProbe
                        .equalsIgnoreCase("probe1")) {
                    ft.setCustomAnimations(R.anim.slide_in_right,
                            R.anim.slide_out_left, R.anim.slide_in_left,
                            R.anim.slide_out_right);
                    ft.replace(R.id.layout_probe1, editEntreeFragment,
                            "editEntreeFragment");
                } else {
                    ft.setCustomAnimations(R.anim.slide_in_right,
                            R.anim.slide_out_left, R.anim.slide_in_left,
                            R.anim.slide_out_right);
                    ft.replace(R.id.layout_probe2, editEntreeFragment,
                            "editEntreeFragment");
                }
                // Tells onResume to restore curPosEntree when this screen returns.
                isEdit = true;
                BelvimexApplication.curPosEntree = entryListAdapter.mSelectedPos;
                Log.e("EDIT_SIZE+++++++", edit_ssize + "  ");
                ft.addToBackStack("back").commit();

            }
        });

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // The host activity must implement SetOrientation; otherwise this cast throws
        // ClassCastException.
        setOrientation = (SetOrientation) activity;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            // No item is handled here, so every selection goes to the default handling.
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Get data from DB to show on screen
     *
     * @param mSelectedValue entree name to select in the list
     */
    private void getEntryValuesFromDB(String mSelectedValue) {
        // Each call replaces both the list and the adapter, so any earlier selection is dropped.
        mBelviMexDBHelper = new BelviMexDBHelper(mActivity);
        mArrayListSettingOptions = new ArrayList<ProbeEntryVO>();
        entryListAdapter = new EntryListAdapter(mActivity,
                mArrayListSettingOptions);

        // Distinct rows grouped by entree_name and ordered by _id give one row per name. This
        // order fixes the positions, and the first eight are the fixed entries.
        Cursor cursor = mBelviMexDBHelper
                .getWritableDatabase()
                .query(true, "table_entree",
                        new String[]{"entree_name",
                                "_id"}, null, null,
                        "entree_name", null,
                        "_id asc", null);

        ProbeEntryVO probeEntryVO;
        if (cursor.moveToFirst()) {
            // The cursor moves on at the end of each pass, so i matches the cursor row.
            for (int i = 0; i < cursor.getCount(); i++) {
                probeEntryVO = new ProbeEntryVO();
                // A name equal to mSelectedValue, ignoring case, becomes the selection; with no
                // match the adapter keeps its own initial position.
                if (mSelectedValue.equalsIgnoreCase(cursor.getString(cursor
                        .getColumnIndex("entree_name")))) {
                    entryListAdapter.mSelectedPos = i;
                    setEditAndDeleteDisabled(i);
                }

                probeEntryVO
                        .setEntree_name(cursor.getString(cursor
                                .getColumnIndex("entree_name")));
                probeEntryVO.set_id(cursor.getInt(cursor
                        .getColumnIndex("_id")));
                mArrayListSettingOptions.add(probeEntryVO);
                cursor.moveToNext();
            }

        }
        // Set after the list is filled, so the list view shows the finished items.
        mListViewEntryList.setAdapter(entryListAdapter);
        cursor.close();

    }

    /**
     * Enable or disable edit and delete depending on the selected entry
     */
    private void setEditAndDeleteDisabled(int position) {
        // Decides from mSelectedPos, not position. Example: 3 disables edit and delete with their
        // grey icons; 8 enables both. Add keeps its normal icon either way.
        if (entryListAdapter.mSelectedPos >= 0
                && entryListAdapter.mSelectedPos <= 7) {
            edit.setEnabled(false);
            delete.setEnabled(false);
            edit.setImageResource(R.drawable.edit_disable);
            delete.setImageResource(R.drawable.delete_disable);
            add.setImageResource(R.drawable.add_entree_sel);
        } else {

            edit.setImageResource(R.drawable.edit_sel);
            delete.setImageResource(R.drawable.delete_sel);
            add.setImageResource(R.drawable.add_entree_sel);
            edit.setEnabled(true);
            delete.setEnabled(true);


        }

    }

    /**
     * Ask for confirmation, then delete entry with entry id.
     *
     * @param entryid id of the entry to delete
     */
    private void deleteEntryDialog(final int entryid) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity,
                AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        builder.setMessage(R.string.delete_entree_msg).setTitle(
                R.string.delete_entree);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                BelviMexDBHelper belviMexDBHelper = new BelviMexDBHelper(
                        mActivity);
                // Deletes by _id, so only the chosen entry goes.
                belviMexDBHelper
                        .getWritableDatabase()
                        .delete("table_entree",
                                "_id=? ",
                                new String[]{String.valueOf(entryid)});

                // Delete only runs above position 7, so index 0 in the old list still names an
                // existing entry; reloading with that name selects the first row.
                entryListAdapter.mSelectedPos = 0;
                colName = mArrayListSettingOptions.get(entryListAdapter.mSelectedPos).getEntree_name();

                getEntryValuesFromDB(colName);
                // Position 0 is a fixed entry, so edit and delete end up disabled.
                setEditAndDeleteDisabled(0);

            }
        });
        builder.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        // A cancelled dialog deleted nothing, so the stop leaves the other probe's row alone.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                delstring = null;
            }
        });
        builder.create().show();
    }


    @Override
    public void onResume() {
        super.onResume();

        // On return from add or edit, onCreateView has already reloaded the list, so this is the
        // fresh size.
        afterAdded = mArrayListSettingOptions.size();

        // The new entry is taken to be last, because the list is ordered by _id.
        if (isAdded) {
            isAdded = false;
            entryListAdapter.mSelectedPos = mArrayListSettingOptions.size() - 1;
            setEditAndDeleteDisabled(entryListAdapter.mSelectedPos);
        } else if (isEdit) {
            isEdit = false;
            entryListAdapter.mSelectedPos = BelvimexApplication.curPosEntree;
            setEditAndDeleteDisabled(entryListAdapter.mSelectedPos);
        }

        // Equal sizes mean nothing was added, for example 10 before and 10 after a cancelled add,
        // so the remembered position overrides the choice above. Sizes 10 then 11 keep the last
        // item selected.
        if(afterAdded == beforeAdded)
        {

            entryListAdapter.mSelectedPos = BelvimexApplication.curPosEntree;
            setEditAndDeleteDisabled(entryListAdapter.mSelectedPos);
        }


        // Scrolls the list so the selected row is shown.
        mListViewEntryList.setSelection(entryListAdapter.mSelectedPos);

    }

    /**
     * Reads doneness from DefaultProbes row 1, which must exist, and stores the text before its
     * first number in the doneness field.
     */
    void setProbesData() {

        BelviMexDBHelper brooks = new BelviMexDBHelper(
                mActivity);
        SQLiteDatabase database = brooks.getWritableDatabase();
        Cursor crd = null;

        crd = database.query("DefaultProbes",
                null, "_id=?", new String[]{"1"}, null, null, null,
                null);

        Log.v("CURSOR=====", crd.getCount() + "");

        crd.moveToFirst();
        doneness = crd.getString(crd.getColumnIndex("doneness"));
            /* Cut the doneness text at the first number it contains */

        Pattern p = Pattern.compile("-?\\d+");
        Matcher m = p.matcher(doneness);
        // Each match splits the shortened text, and only the first match changes it; for example
        // "RARE 120" becomes "RARE ".
        while (m.find()) {
            String[] done = doneness.split(m.group());

            doneness = done[0];
        }

    }

}
