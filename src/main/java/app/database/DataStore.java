package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.altador.AppRuntime;

/**
 * One table of the app's SQLite database (AppRuntime.databaseName, version
 * AppRuntime.databaseVersion). A table holds named text values: the store's own value, which
 * update writes and find(null) reads, and any values saveValues stores under a name.
 * Each store is a subclass that names its table.
 */
public class DataStore {
    /**
     * The name under which a store keeps its own value.
     */
    private static final String OWN_VALUE = "";
    private static final String[] TABLES = {"profile", "bkey", "info", "promotion"};

    private final SQLiteOpenHelper helper;
    private final String table;

    protected DataStore(Context context, String table) {
        this.table = table;
        this.helper = new SQLiteOpenHelper(context, AppRuntime.databaseName, null, AppRuntime.databaseVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String name : TABLES) {
                    db.execSQL("CREATE TABLE " + name + " (name TEXT PRIMARY KEY NOT NULL, value TEXT)");
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // version 1 is the only schema
            }
        };
    }

    /**
     * The value stored under name, or the store's own value when name is null; null when there is
     * none.
     */
    public String find(String name) {
        Cursor cursor = helper.getReadableDatabase().query(table, new String[]{"value"}, "name = ?",
                new String[]{name == null ? OWN_VALUE : name}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Replaces the store's own value. Returns its row id, or -1 when it could not be written.
     */
    public int update(String value) {
        return put(OWN_VALUE, value);
    }

    public int insert(String value) {
        return update(value);
    }

    /**
     * Stores name/value pairs: values[1] under the name values[0], values[3] under values[2], and so
     * on.
     */
    public void saveValues(String[] values) {
        for (int i = 0; i + 1 < values.length; i += 2) {
            put(values[i], values[i + 1]);
        }
    }

    /**
     * Deletes the value stored under name, or every value of the store when name is null. Returns
     * how many were deleted.
     */
    public int delete(String name) {
        SQLiteDatabase db = helper.getWritableDatabase();
        return name == null ? db.delete(table, null, null) : db.delete(table, "name = ?", new String[]{name});
    }

    public void close() {
        helper.close();
    }

    private int put(String name, String value) {
        ContentValues row = new ContentValues();
        row.put("name", name);
        row.put("value", value);
        return (int) helper.getWritableDatabase().replace(table, null, row);
    }
}
