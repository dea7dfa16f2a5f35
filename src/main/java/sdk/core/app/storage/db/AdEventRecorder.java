/*
 * Stores ad events in the SQLite table ad_table of ad_event.db. getInstance must be called first,
 * because it creates the shared helper that record and clear use; record appends one AdBean as a
 * row, and clear deletes every row up to a given id.
 */
package sdk.core.app.storage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telrotia.smallgamesdk.model.AdBean;

/**
 * Records ad events as rows of ad_table until a report of them is accepted and clears them.
 */
public class AdEventRecorder {

    public static final String TABLE = "ad_table";

    /**
     * One helper for the process, opened with the context of the first call.
     */
    public static SQLiteOpenHelper dbHelper;
    private static AdEventRecorder sInstance;

    /**
     * Synchronized so that two first calls can't create two helpers; passing the application
     * context keeps the helper from holding an Activity.
     */
    public static synchronized AdEventRecorder getInstance(Context context) {
        if (dbHelper == null) {
            dbHelper = new Helper(context.getApplicationContext());
        }
        if (sInstance == null) {
            sInstance = new AdEventRecorder();
        }
        return sInstance;
    }

    public void record(AdBean bean) {
        ContentValues values = new ContentValues();
        values.put("ad_id", bean.getAd_id());
        values.put("ad_type", bean.getAd_type());
        values.put("ad_status", bean.getAd_status());
        values.put("ad_num", bean.getAd_num());
        values.put("time", bean.getTime());
        dbHelper.getWritableDatabase().insert(TABLE, null, values);
    }

    public void clear(long lastId) {
        // Deleting by id <= lastId keeps rows recorded after the reported batch: if rows 1 to 5
        // were reported and row 6 was added meanwhile, clear(5) leaves row 6.
        dbHelper.getWritableDatabase().delete(TABLE, "id <= ?", new String[]{String.valueOf(lastId)});
    }

    static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "ad_event.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT stops ids from being reused after deletes, so a new row gets a larger
            // id than any row already cleared.
            db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, ad_id INTEGER,"
                    + " ad_type TEXT, ad_status TEXT, ad_num INTEGER, time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
