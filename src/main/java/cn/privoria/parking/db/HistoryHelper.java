/*
 * Opens the SQLite database history.db at schema version 1 and creates its single record table on
 * first use. getInstance shares one helper built on the application context.
 */
package cn.privoria.parking.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 地图搜索历史库，表 record 由 HistoryDao 读写
 */
public class HistoryHelper extends SQLiteOpenHelper {

    private static HistoryHelper instance;

    private final Context context;

    private HistoryHelper(Context context) {
        super(context, "history.db", null, 1);
        this.context = context;
    }

    public static synchronized HistoryHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Synchronized, so concurrent callers cannot build two helpers; a new one is made only
        // when none exists or the application context differs.
        if (instance == null || instance.context != appContext) {
            instance = new HistoryHelper(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table record (_id integer primary key autoincrement, address text, city text, jd text, wd text, district text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
