/*
 * Keeps the search history in a SQLite table and mirrors it into a LiveData list. getAllHistory
 * creates that list lazily and loads it once. insert, update and deleteAll each write to the
 * database first and then reload the whole table into the list, ordered by time, newest first.
 * Writes made before getAllHistory is first called still reach the database, but nothing is posted
 * for them. The database helper lives as long as the view model and is closed in onCleared.
 */
package cn.sh.library.app.db;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history in SQLite. getAllHistory() holds the entries newest first; each write posts
 * the new list to it.
 */
public class HistoryModel extends AndroidViewModel {

    private final DbHelper helper;
    private MutableLiveData<List<HistoryBean>> allHistory;

    public HistoryModel(@NonNull Application application) {
        super(application);
        helper = new DbHelper(application);
    }

    public LiveData<List<HistoryBean>> getAllHistory() {
        if (allHistory == null) {
            allHistory = new MutableLiveData<>();
            publish();
        }
        return allHistory;
    }

    /**
     * Adds a new row even when one with the same type and name already exists; to refresh an
     * existing search, call update instead.
     */
    public void insert(HistoryBean bean) {
        ContentValues values = new ContentValues();
        values.put("type", bean.getType());
        values.put("name", bean.getName());
        values.put("time", bean.getTime());
        helper.getWritableDatabase().insert("history", null, values);
        publish();
    }

    /**
     * Sets the time of the entry with the same type and name.
     */
    public void update(HistoryBean bean) {
        ContentValues values = new ContentValues();
        values.put("time", bean.getTime());
        // Matches every row with this type and name, so any duplicates all get the new time; when
        // no row matches, nothing changes and no row is added.
        helper.getWritableDatabase().update("history", values, "type = ? AND name = ?",
                new String[]{String.valueOf(bean.getType()), bean.getName()});
        publish();
    }

    public void deleteAll() {
        helper.getWritableDatabase().delete("history", null, null);
        publish();
    }

    private void publish() {
        if (allHistory == null) {
            return;
        }
        List<HistoryBean> list = new ArrayList<>();
        // Reads the whole table on the calling thread; postValue then delivers the list to
        // observers on the main thread, so this can be called from any thread.
        Cursor cursor = helper.getReadableDatabase().query("history", new String[]{"type", "name", "time"},
                null, null, null, null, "time DESC");
        try {
            while (cursor.moveToNext()) {
                list.add(new HistoryBean(cursor.getInt(0), cursor.getString(1), cursor.getLong(2)));
            }
        } finally {
            cursor.close();
        }
        allHistory.postValue(list);
    }

    @Override
    protected void onCleared() {
        helper.close();
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, "history.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // id only numbers the rows in insert order; reads sort by time, and nothing here makes
            // type and name unique.
            db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, name TEXT, time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
