/*
 * Creates and seeds the app's local SQLite database, and hands out one shared helper for reading
 * it. SQLiteOpenHelper calls onCreate the first time a database handle is requested and the file
 * does not exist yet. onCreate runs the three CREATE TABLE statements, then insertIntoProbeEntries
 * fills them from string resources: a catalogue of entree doneness presets, two default probe
 * settings and one timer row. getInstance keeps a single static helper built on the application
 * context, and getData returns every row of a named table through a readable handle. Table and
 * column names come from TableNames, which keeps the schema strings here and the keys used by the
 * inserts in step.
 */
package com.belvimex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvimex.db.TableNames.DefaultProbes;
import com.belvimex.db.TableNames.ProbeEntreeDetails;
import com.belvimex.db.TableNames.TimerDetails;
import com.belvimex.ui.R;

public class BelviMexDBHelper extends SQLiteOpenHelper {

    private static final String FOREIGN_KEY = "FOREIGN KEY";
    private static final String PRIMARY_KEY = "PRIMARY KEY";
    private static final String COMMA_SEP = ",";
    private static final String CREATE_TABLE = "CREATE TABLE ";
    private static final String START_BRACKETS = " (";
    private static final String END_BRACKETS = " )";
    private static final String TEXT_TYPE_PRIMARY_KEY = " TEXT PRIMARY KEY";
    private static final String TEXT_TYPE = " TEXT";
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String DATE_TYPE = " DATE";
    private static final String DOUBLE_TYPE = " REAL";
    private static final String INTEGER_TYPE_PRIMARY_KEY = " INTEGER PRIMARY KEY";
    /**
     * Timer settings table. Its _id autoincrements, so the one seed row inserted without an id
     * gets _id 1 on a fresh database; alert and sound name are kept as text.
     */
    private static final String SQL_CREATE_TIMER_TABLE =
            CREATE_TABLE + TimerDetails.TABLE_NAME + " (" +
                    TimerDetails.COLOUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + COMMA_SEP +
                    TimerDetails.COLOUMN_ALERT + " TEXT" + COMMA_SEP +
                    TimerDetails.COLOUMN_SOUND_NAME + " TEXT" + " )";

    /**
     * Catalogue of entree presets. Each row holds a Fahrenheit and a Celsius form of both the
     * doneness target and the pre-alert offset, all as TEXT, so readers pick the pair for the
     * active unit and parse any number themselves. AUTOINCREMENT makes _id follow insertion order
     * and never hands out the id of a deleted row again.
     */
    private static final String SQL_CREATE_SETTING_ENTREE_OPTION_TABLE =
            CREATE_TABLE + ProbeEntreeDetails.TABLE_NAME + " (" +
                    ProbeEntreeDetails.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + COMMA_SEP +
                    ProbeEntreeDetails.COLUMN_TITLE + " TEXT" + COMMA_SEP +
                    ProbeEntreeDetails.COLUMN_TEMPERATURE_PRE_ALERT + " TEXT" + COMMA_SEP +
                    ProbeEntreeDetails.COLUMN_DONENESS + " TEXT" + COMMA_SEP +
                    ProbeEntreeDetails.COLUMN_TEMPERATURE_PRE_ALERT_CELCIUS + " TEXT" + COMMA_SEP +
                    ProbeEntreeDetails.COLUMN_DONENESS_CELCIUS + " TEXT" + COMMA_SEP +
                    ProbeEntreeDetails.COLUMN_ALERT + " TEXT" + " )";

    /**
     * Per-probe defaults. _id is a plain INTEGER PRIMARY KEY without AUTOINCREMENT, so the seed
     * code supplies ids 1 and 2 itself, and a row reusing an existing id is rejected by the key
     * constraint. Unlike the entree table it keeps one temperature set only, plus a probe name and
     * an alert sound type.
     */
    private static final String SQL_CREATE_DEFAULT_PROBES =
            CREATE_TABLE + DefaultProbes.TABLE_NAME + " (" +
                    DefaultProbes.COLUMN_ID + " INTEGER PRIMARY KEY" + COMMA_SEP +
                    DefaultProbes.PROBE_NAME + " TEXT" + COMMA_SEP +
                    DefaultProbes.COLUMN_TITLE + " TEXT" + COMMA_SEP +
                    DefaultProbes.COLUMN_TEMPERATURE_PRE_ALERT + " TEXT" + COMMA_SEP +
                    DefaultProbes.COLUMN_DONENESS + " TEXT" + COMMA_SEP +
                    DefaultProbes.COLUMN_ALERT + " TEXT" + COMMA_SEP +
                    DefaultProbes.COLUMN_ALERT_SOUNDTYPE + " TEXT" + " )";

    // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 1;
    /**
     * File name inside the app's database directory. SQLiteOpenHelper opens or creates it lazily,
     * on the first getReadableDatabase or getWritableDatabase call, not in the constructor.
     */
    public static final String DATABASE_NAME = "BelviMexDB.db";

    /**
     * Shared instance handed out by getInstance; it stays null until the first call and then lasts
     * as long as the process.
     */
    public static BelviMexDBHelper belviMexDBHelper = null;
    /**
     * Kept because onCreate receives only the database, while the seed rows need resources to
     * resolve their strings.
     */
    Context context = null;
    String TAG = "BelviMexDBHelper";

    /**
     * Passing a null CursorFactory gives queries the default cursor type. Building the helper does
     * not touch the database file.
     */
    public BelviMexDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // All three tables are created before any insert, since insertIntoProbeEntries writes to
        // each of them. SQLiteOpenHelper runs onCreate inside a transaction, so if a statement
        // here throws, nothing is kept and no version is recorded, and onCreate runs again on the
        // next open.
        sqLiteDatabase.execSQL(SQL_CREATE_SETTING_ENTREE_OPTION_TABLE);
        sqLiteDatabase.execSQL(SQL_CREATE_DEFAULT_PROBES);
        sqLiteDatabase.execSQL(SQL_CREATE_TIMER_TABLE);
        // The database being created is passed along rather than fetched with getWritableDatabase,
        // because asking the helper for a handle while it is already opening one throws
        // IllegalStateException.
        insertIntoProbeEntries(context, sqLiteDatabase);
    }

    /**
     * Builds the shared helper lazily. Passing getApplicationContext means the static field holds
     * the application context, not an Activity. Later calls ignore their argument and return the
     * first instance, so the context that seeds the rows is the one from the first call.
     */
    public static BelviMexDBHelper getInstance(Context ct) {

        if (belviMexDBHelper == null) {
            belviMexDBHelper = new BelviMexDBHelper(ct.getApplicationContext());
        }
        return belviMexDBHelper;
    }

    /**
     * The framework calls this instead of onCreate when an existing file has a lower stored
     * version than DATABASE_VERSION, and records the new version after it returns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    /**
     * Seeds all three tables with one reused ContentValues. Strings are resolved from the given
     * context's resources when this runs, so rows hold text in the locale active at creation time,
     * and a later language change does not rewrite them. insert() returns -1 instead of throwing
     * when a row is rejected.
     */
    public void insertIntoProbeEntries(Context context, SQLiteDatabase sqLiteDatabase) {
        ContentValues contentValues = new ContentValues();
        // On a fresh table the entree rows receive _id in this insertion order: beef 1 to 5,
        // hamburger 6 to 8, chicken 9, pork 10 and 11, turkey 12, fish 13, lamb 14 and 15, veal 16
        // and 17, for 17 rows. Reordering these blocks changes which preset each id points to.
        contentValues.put(ProbeEntreeDetails.COLUMN_TITLE, context.getResources().getString(R.string.beef));
        contentValues.put(ProbeEntreeDetails.COLUMN_DONENESS, context.getResources().getString(R.string.rare_120));
        contentValues.put(ProbeEntreeDetails.COLUMN_DONENESS_CELCIUS, context.getResources().getString(R.string.rare_49));
        contentValues.put(ProbeEntreeDetails.COLUMN_TEMPERATURE_PRE_ALERT_CELCIUS, context.getResources().getString(R.string.six_before_target_temp));
        contentValues.put(ProbeEntreeDetails.COLUMN_TEMPERATURE_PRE_ALERT, context.getResources().getString(R.string.five_before_target_temp));
        contentValues.put(ProbeEntreeDetails.COLUMN_ALERT, context.getResources().getString(R.string.sound));
        sqLiteDatabase.insert(ProbeEntreeDetails.TABLE_NAME, null, contentValues);
        // Every entree block sets the same six keys, so clearing between them only guards against
        // a key being dropped from one block and then silently carried over from the row before.
        contentValues.clear();

        // Add values to ContentValues
        contentValues.put(ProbeEntreeDetails.COLUMN_TITLE, context.getResources().getString(R.string.beef));
        // Same title as the previous row. Beef rows differ only in their doneness pair, so the
        // title alone does not identify an entree row.
        contentValues.put(ProbeEntreeDetails.COLUMN_DONENESS, context.getResources().getString(R.string.medium_range_130));
        contentValues.put(ProbeEntreeDetails.COLUMN_DONENESS_CELCIUS, context.getResources().getString(R.string.medium_range_54));
        contentValues.put(ProbeEntreeDetails.COLUMN_TEMPERATURE_PRE_ALERT_CELCIUS, context.getResources().getString(R.string.six_before_target_temp));
        contentValues.put(ProbeEntreeDetails.COLUMN_TEMPERATURE_PRE_ALERT, context.getResources().getString(R.string.five_before_target_temp));
        contentValues.put(ProbeEntreeDetails.COLUMN_ALERT, context.getResources().getString(R.string.sound));
        sqLiteDatabase.insert(ProbeEntreeDetails.TABLE_NAME, null, contentValues);
        contentValues.clear();

        // Add values to ContentValues
        contentValues.put(ProbeEntreeDetails.COLUMN_TITLE, context.getResources().getString(R.string.beef));
        // The medium_140 and medium_60 pair seen here is reused for hamburger below and for both
        // default probes.
        contentValues.put(ProbeEntreeDetails.COLUMN_DONENESS, context.getResources().getString(R.string.medium_140));
        contentValues.put(ProbeEntreeDetails.COLUMN_DONENESS_CELCIUS, context.getResources().getString(R.string.medium_60));
        contentValues.put(ProbeEntreeDetails.COLUMN_TEMPERATURE_PRE_ALERT_CELCIUS, context.getResources().getString(R.string.six_before_target_temp));
        contentValues.put(ProbeEntreeDetails.COLUMN_TEMPERATURE_PRE_ALERT, context.getResources().getString(R.string.five_before_target_temp));
        contentValues.put(ProbeEntreeDetails.COLUMN_ALERT, context.getResources().getString(R.string.sound));
        sqLiteDatabase.insert(ProbeEntreeDetails.TABLE_NAME, null, contentValues);
        contentValues.clear();

        contentValues.put(ProbeEntreeDetails.COLUMN_TITLE, context.getResources().getString(R.string.beef));
        contentValues.put(ProbeEntreeDetails.COLUMN_DONENESS, context.getResources().getString(R.string.medium_well_150_usda));
        contentValues.put(ProbeEntreeDetails.COLUMN_DONENESS_CELCIUS, context.getResources().getString(R.string.medium_well_66_usda));
        contentValues.put(ProbeEntreeDetails.COLUMN_TEMPERATURE_PRE_ALERT_CELCIUS, context.getResources().getString(R.string.six_before_target_temp));
        contentValues.put(ProbeEntreeDetails.COLUMN_TEMPERATURE_PRE_ALERT, context.getResources().getString(R.string.five_before_target_temp));
        contentValues.put(ProbeEntreeDetails.COLUMN_ALERT, context.getResources().getString(R.string.sound));
        sqLiteDatabase.insert(ProbeEntreeDetails.TABLE_NAME, null, contentValues);
        contentValues.clear();

        contentValues.put(ProbeEntreeDetails.COLUMN_TITLE, context.getResources().getString(R.string.beef));
        contentValues.put(ProbeEntreeDetails.COLUMN_DONENESS, context.getResources().getString(R.string.well_160_usda));
        contentValues.put(ProbeEntreeDetails.COLUMN_DONENESS_CELCIUS, context.getResources().getString(R.string.well_71_usda));
        contentValues.put(ProbeEntreeDetails.COLUMN_TEMPERATURE_PRE_ALERT_CELCIUS, context.getResources().getString(R.string.six_before_target_temp));
        contentValues.put(ProbeEntreeDetails.COLUMN_TEMPERATURE_PRE_ALERT, context.getResources().getString(R.string.five_before_target_temp));
        contentValues.put(ProbeEntreeDetails.COLUMN_ALERT, context.getResources().getString(R.string.sound));
        sqLiteDatabase.insert(ProbeEntreeDetails.TABLE_NAME, null, contentValues);
        contentValues.clear();

        // Hamburger gets three presets, starting at the medium pair rather than the rare or
        // medium-range pairs offered for beef.
        contentValues.put(ProbeEntreeDetails.COLUMN_TITLE, context.getResources().getString(R.string.hamburger));
        contentValues.put(ProbeEntreeDetails.COLUMN_DONENESS, context.getResources().getString(R.string.medium_140));
        contentValues.put(ProbeEntreeDetails.COLUMN_DONENESS_CELCIUS, context.getResources().getString(R.string.medium_60));
        contentValues.put(ProbeEntreeDetails.COLUMN_TEMPERATURE_PRE_ALERT_CELCIUS, context.getResources().getString(R.string.six_before_target_temp));
        contentValues.put(ProbeEntreeDetails.COLUMN_TEMPERATURE_PRE_ALERT, context.getResources().getString(R.string.five_before_target_temp));
        contentValues.put(ProbeEntreeDetails.COLUMN_ALERT, context.getResources().getString(R.string.sound));
        sqLiteDatabase.insert(ProbeEntreeDetails.TABLE_NAME, null, contentValues);
        contentValues.clear();

        contentValues.put(ProbeEntreeDetails.COLUMN_TITLE, context.getResources().getString(R.string.hamburger));
        contentValues.put(ProbeEntreeDetails.COLUMN_DONENESS, context.getResources().getString(R.string.medium_well_150));
        contentValues.put(ProbeEntreeDetails.COLUMN_DONENESS_CELCIUS, context.getResources().getString(R.string.medium_well_66_usda));
        contentValues.put(ProbeEntreeDetails.COLUMN_TEMPERATURE_PRE_ALERT_CELCIUS, context.getResources().getString(R.string.six_before_target_temp));
        contentValues.put(ProbeEntreeDetails.COLUMN_TEMPERATURE_PRE_ALERT, context.getResources().getString(R.string.five_before_target_temp));
        contentValues.put(ProbeEntreeDetails.COLUMN_ALERT, context.getResources().getString(R.string.sound));
        sqLiteDatabase.insert(ProbeEntreeDetails.TABLE_NAME, null, contentValues);
        contentValues.clear();

        contentValues.put(ProbeEntreeDetails.COLUMN_TITLE, context.getResources().getString(R.string.hamburger));
        contentValues.put(ProbeEntreeDetails.COLUMN_DONENESS, context.getResources().getString(R.string.well_160_usda));
        contentValues.put(ProbeEntreeDetails.COLUMN_DONENESS_CELCIUS, context.getResources().getString(R.string.well_71_usda));
        contentValues.put(ProbeEntreeDetails.COLUMN_TEMPERATURE_PRE_ALERT_CELCIUS, context.getResources().getString(R.string.six_before_target_temp));
        contentValues.put(ProbeEntreeDetails.COLUMN_TEMPERATURE_PRE_ALERT, context.getResources().getString(R.string.five_before_target_temp));
        contentValues.put(ProbeEntreeDetails.COLUMN_ALERT, context.getResources().getString(R.string.sound));
        sqLiteDatabase.insert(ProbeEntreeDetails.TABLE_NAME, null, contentValues);
        contentValues.clear();

        // Chicken gets a single preset. Turkey below reuses the same well_165_usda and
        // well_74_usda pair, so either list offers one doneness choice.
        contentValues.put(ProbeEntreeDetails.COLUMN_TITLE, context.getResources().getString(R.string.chicken));
        contentValues.put(ProbeEntreeDetails.COLUMN_DONENESS, context.getResources().getString(R.string.well_165_usda));
        contentValues.put(ProbeEntreeDetails.COLUMN_DONENESS_CELCIUS, context.getResources().getString(R.string.well_74_usda));
        contentValues.put(ProbeEntreeDetails.COLUMN_TEMPERATURE_PRE_ALERT_CELCIUS, context.getResources().getString(R.string.six_before_target_temp));
        contentValues.put(ProbeEntreeDetails.COLUMN_TEMPERATURE_PRE_ALERT, context.getResources().getString(R.string.five_before_target_temp));
        contentValues.put(ProbeEntreeDetails.COLUMN_ALERT, context.getResources().getString(R.string.sound));
        sqLiteDatabase.insert(ProbeEntreeDetails.TABLE_NAME, null, contentValues);
        contentValues.clear();

        // Pork, lamb and veal each get the same two presets, the medium_145 and medium_63 pair and
        // then the well_160_usda and well_71_usda pair, in that order.
        contentValues.put(ProbeEntreeDetails.COLUMN_TITLE, context.getResources().getString(R.string.pork));
        contentValues.put(ProbeEntreeDetails.COLUMN_DONENESS, context.getResources().getString(R.string.medium_145));
        contentValues.put(ProbeEntreeDetails.COLUMN_DONENESS_CELCIUS, context.getResources().getString(R.string.medium_63));
        contentValues.put(ProbeEntreeDetails.COLUMN_TEMPERATURE_PRE_ALERT_CELCIUS, context.getResources().getString(R.string.six_before_target_temp));
        contentValues.put(ProbeEntreeDetails.COLUMN_TEMPERATURE_PRE_ALERT, context.getResources().getString(R.string.five_before_target_temp));
        contentValues.put(ProbeEntreeDetails.COLUMN_ALERT, context.getResources().getString(R.string.sound));
        sqLiteDatabase.insert(ProbeEntreeDetails.TABLE_NAME, null, contentValues);
        contentValues.clear();

        contentValues.put(ProbeEntreeDetails.COLUMN_TITLE, context.getResources().getString(R.string.pork));
        contentValues.put(ProbeEntreeDetails.COLUMN_DONENESS, context.getResources().getString(R.string.well_160_usda));
        contentValues.put(ProbeEntreeDetails.COLUMN_DONENESS_CELCIUS, context.getResources().getString(R.string.well_71_usda));
        contentValues.put(ProbeEntreeDetails.COLUMN_TEMPERATURE_PRE_ALERT_CELCIUS, context.getResources().getString(R.string.six_before_target_temp));
        contentValues.put(ProbeEntreeDetails.COLUMN_TEMPERATURE_PRE_ALERT, context.getResources().getString(R.string.five_before_target_temp));
        contentValues.put(ProbeEntreeDetails.COLUMN_ALERT, context.getResources().getString(R.string.sound));
        sqLiteDatabase.insert(ProbeEntreeDetails.TABLE_NAME, null, contentValues);
        contentValues.clear();

        contentValues.put(ProbeEntreeDetails.COLUMN_TITLE, context.getResources().getString(R.string.turkey));
        contentValues.put(ProbeEntreeDetails.COLUMN_DONENESS, context.getResources().getString(R.string.well_165_usda));
        contentValues.put(ProbeEntreeDetails.COLUMN_DONENESS_CELCIUS, context.getResources().getString(R.string.well_74_usda));
        contentValues.put(ProbeEntreeDetails.COLUMN_TEMPERATURE_PRE_ALERT_CELCIUS, context.getResources().getString(R.string.six_before_target_temp));
        contentValues.put(ProbeEntreeDetails.COLUMN_TEMPERATURE_PRE_ALERT, context.getResources().getString(R.string.five_before_target_temp));
        contentValues.put(ProbeEntreeDetails.COLUMN_ALERT, context.getResources().getString(R.string.sound));
        sqLiteDatabase.insert(ProbeEntreeDetails.TABLE_NAME, null, contentValues);
        contentValues.clear();

        // Fish has one preset with its own well_145_usda and well_63_usda pair, separate from the
        // medium_145 pair used for pork, lamb and veal.
        contentValues.put(ProbeEntreeDetails.COLUMN_TITLE, context.getResources().getString(R.string.fish));
        contentValues.put(ProbeEntreeDetails.COLUMN_DONENESS, context.getResources().getString(R.string.well_145_usda));
        contentValues.put(ProbeEntreeDetails.COLUMN_DONENESS_CELCIUS, context.getResources().getString(R.string.well_63_usda));
        contentValues.put(ProbeEntreeDetails.COLUMN_TEMPERATURE_PRE_ALERT_CELCIUS, context.getResources().getString(R.string.six_before_target_temp));
        contentValues.put(ProbeEntreeDetails.COLUMN_TEMPERATURE_PRE_ALERT, context.getResources().getString(R.string.five_before_target_temp));
        contentValues.put(ProbeEntreeDetails.COLUMN_ALERT, context.getResources().getString(R.string.sound));
        sqLiteDatabase.insert(ProbeEntreeDetails.TABLE_NAME, null, contentValues);
        contentValues.clear();

        contentValues.put(ProbeEntreeDetails.COLUMN_TITLE, context.getResources().getString(R.string.lamb));
        contentValues.put(ProbeEntreeDetails.COLUMN_DONENESS, context.getResources().getString(R.string.medium_145));
        contentValues.put(ProbeEntreeDetails.COLUMN_DONENESS_CELCIUS, context.getResources().getString(R.string.medium_63));
        contentValues.put(ProbeEntreeDetails.COLUMN_TEMPERATURE_PRE_ALERT_CELCIUS, context.getResources().getString(R.string.six_before_target_temp));
        contentValues.put(ProbeEntreeDetails.COLUMN_TEMPERATURE_PRE_ALERT, context.getResources().getString(R.string.five_before_target_temp));
        contentValues.put(ProbeEntreeDetails.COLUMN_ALERT, context.getResources().getString(R.string.sound));
        sqLiteDatabase.insert(ProbeEntreeDetails.TABLE_NAME, null, contentValues);
        contentValues.clear();

        contentValues.put(ProbeEntreeDetails.COLUMN_TITLE, context.getResources().getString(R.string.lamb));
        contentValues.put(ProbeEntreeDetails.COLUMN_DONENESS, context.getResources().getString(R.string.well_160_usda));
        contentValues.put(ProbeEntreeDetails.COLUMN_DONENESS_CELCIUS, context.getResources().getString(R.string.well_71_usda));
        contentValues.put(ProbeEntreeDetails.COLUMN_TEMPERATURE_PRE_ALERT_CELCIUS, context.getResources().getString(R.string.six_before_target_temp));
        contentValues.put(ProbeEntreeDetails.COLUMN_TEMPERATURE_PRE_ALERT, context.getResources().getString(R.string.five_before_target_temp));
        contentValues.put(ProbeEntreeDetails.COLUMN_ALERT, context.getResources().getString(R.string.sound));
        sqLiteDatabase.insert(ProbeEntreeDetails.TABLE_NAME, null, contentValues);
        contentValues.clear();

        contentValues.put(ProbeEntreeDetails.COLUMN_TITLE, context.getResources().getString(R.string.veal));
        contentValues.put(ProbeEntreeDetails.COLUMN_DONENESS, context.getResources().getString(R.string.medium_145));
        contentValues.put(ProbeEntreeDetails.COLUMN_DONENESS_CELCIUS, context.getResources().getString(R.string.medium_63));
        contentValues.put(ProbeEntreeDetails.COLUMN_TEMPERATURE_PRE_ALERT_CELCIUS, context.getResources().getString(R.string.six_before_target_temp));
        contentValues.put(ProbeEntreeDetails.COLUMN_TEMPERATURE_PRE_ALERT, context.getResources().getString(R.string.five_before_target_temp));
        contentValues.put(ProbeEntreeDetails.COLUMN_ALERT, context.getResources().getString(R.string.sound));
        sqLiteDatabase.insert(ProbeEntreeDetails.TABLE_NAME, null, contentValues);
        contentValues.clear();

        contentValues.put(ProbeEntreeDetails.COLUMN_TITLE, context.getResources().getString(R.string.veal));
        contentValues.put(ProbeEntreeDetails.COLUMN_DONENESS, context.getResources().getString(R.string.well_160_usda));
        contentValues.put(ProbeEntreeDetails.COLUMN_DONENESS_CELCIUS, context.getResources().getString(R.string.well_71_usda));
        contentValues.put(ProbeEntreeDetails.COLUMN_TEMPERATURE_PRE_ALERT_CELCIUS, context.getResources().getString(R.string.six_before_target_temp));
        contentValues.put(ProbeEntreeDetails.COLUMN_TEMPERATURE_PRE_ALERT, context.getResources().getString(R.string.five_before_target_temp));
        contentValues.put(ProbeEntreeDetails.COLUMN_ALERT, context.getResources().getString(R.string.sound));
        sqLiteDatabase.insert(ProbeEntreeDetails.TABLE_NAME, null, contentValues);
        // Clearing before the probe rows matters. DefaultProbes has no Celsius columns, so a
        // leftover doneness_celcius or temp_pre_alert_celcius key would make SQLite reject that
        // insert as naming an unknown column.
        contentValues.clear();

        // Default Probe Entries

        contentValues.put(DefaultProbes.PROBE_NAME, context.getResources().getString(R.string.graph_probe1));
        // The id is given explicitly, so the first probe row is stored with _id 1 and the second
        // with _id 2, independent of the entree ids. The order in which keys are put into
        // ContentValues has no effect on the insert.
        contentValues.put(DefaultProbes.COLUMN_ID, 1);
        contentValues.put(DefaultProbes.COLUMN_TITLE, context.getResources().getString(R.string.beef));
        contentValues.put(DefaultProbes.COLUMN_DONENESS, context.getResources().getString(R.string.medium_140));
        contentValues.put(DefaultProbes.COLUMN_TEMPERATURE_PRE_ALERT, context.getResources().getString(R.string.five_before_target_temp));
        contentValues.put(DefaultProbes.COLUMN_ALERT, context.getResources().getString(R.string.sound));
        // Only the DefaultProbes table has a sound-type column; entree rows carry just the alert
        // value.
        contentValues.put(DefaultProbes.COLUMN_ALERT_SOUNDTYPE, context.getResources().getString(R.string.soundtype));
        sqLiteDatabase.insert(DefaultProbes.TABLE_NAME, null, contentValues);
        contentValues.clear();

        // The second probe starts from the same beef, medium_140, pre-alert and sound settings as
        // the first; only the probe name and id differ.
        contentValues.put(DefaultProbes.PROBE_NAME, context.getResources().getString(R.string.graph_probe2));
        contentValues.put(DefaultProbes.COLUMN_ID, 2);
        contentValues.put(DefaultProbes.COLUMN_TITLE, context.getResources().getString(R.string.beef));
        contentValues.put(DefaultProbes.COLUMN_DONENESS, context.getResources().getString(R.string.medium_140));
        contentValues.put(DefaultProbes.COLUMN_TEMPERATURE_PRE_ALERT, context.getResources().getString(R.string.five_before_target_temp));
        contentValues.put(DefaultProbes.COLUMN_ALERT, context.getResources().getString(R.string.sound));
        contentValues.put(DefaultProbes.COLUMN_ALERT_SOUNDTYPE, context.getResources().getString(R.string.soundtype));
        sqLiteDatabase.insert(DefaultProbes.TABLE_NAME, null, contentValues);
        contentValues.clear();

// Add values to timer details table
        contentValues.put(TimerDetails.COLOUMN_ALERT, context.getResources().getString(R.string.sound));
        contentValues.put(TimerDetails.COLOUMN_SOUND_NAME, context.getResources().getString(R.string.sound_gong));
        // No _id is put, so AUTOINCREMENT assigns it; a second onCreate on the same file would add
        // another timer row rather than replace this one.
        sqLiteDatabase.insert(TimerDetails.TABLE_NAME, null, contentValues);
        contentValues.clear();

    }

    /**
     * Returns every row and column of the named table, in whatever order SQLite yields, since
     * there is no ORDER BY. The name is concatenated into the SQL because table names cannot be
     * bound as query arguments, so it must be an existing table name such as a TableNames
     * constant, otherwise rawQuery throws SQLiteException. The caller owns the returned cursor and
     * closes it; the database handle stays open with the shared helper.
     */
    public Cursor getData(String tableName){
        // On a fresh install this first handle triggers onCreate, so the seed rows exist before
        // the query runs.
        SQLiteDatabase db = this.getReadableDatabase();
        // The selection arguments are null because the statement has no ? placeholders to fill.
        Cursor cursor = db.rawQuery( "SELECT * FROM "+tableName, null );
        return cursor;


    }
}
