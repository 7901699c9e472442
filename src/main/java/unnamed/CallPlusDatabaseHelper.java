package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class CallPlusDatabaseHelper extends SQLiteOpenHelper {

    private Context context;
    private String tag = getClass().getName();

    public CallPlusDatabaseHelper(Context context) {
        // Version 1. Raising it runs onUpgrade, which drops both tables and loses their rows.
        super(context, "CallPlusApp", null, 1);
        this.context = context;
    }

    // called when the database is created for the first time.
    // This is where the creation of tables and the initial population
    // of the tables should happen.
    @Override
    public void onCreate(SQLiteDatabase db) {
        // create table
        db.execSQL("CREATE TABLE QuickDial ( _id INTEGER, Name TEXT, PhoneNumber TEXT)");
        // QuickDial's _id has no PRIMARY KEY, so duplicate ids are accepted; CountryCodes' _id is
        // the rowid alias.
        db.execSQL("CREATE TABLE CountryCodes ( _id INTEGER PRIMARY KEY, TextForDisplay TEXT, CountryPhoneCode INTEGER)");

        Log.d(tag, "onCreate");
    }

    // called when the database needs to be upgraded.
    // Drops the existing tables and creates new ones.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // oldVersion and newVersion are not consulted; every upgrade rebuilds from scratch.
        db.execSQL("DROP TABLE IF EXISTS QuickDial");
        db.execSQL("DROP TABLE IF EXISTS CountryCodes");
        onCreate(db);
        Log.d(tag, "onUpgrade");
    }
}
