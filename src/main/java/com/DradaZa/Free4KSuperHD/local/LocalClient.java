/*
 * Stores walls in two tables of one SQLite database that share a schema. Every method takes the
 * table name, and checked rejects any other name before it reaches the SQL. Rows are ordered by
 * the autoincrement _id, so replacing a row on save moves it to the newest position, and getItems
 * reads rows back newest first as Wall objects. The single instance opens the database through
 * App.getInstance, so get() must run after the Application was created.
 */
package com.DradaZa.Free4KSuperHD.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.DradaZa.Free4KSuperHD.App;
import com.DradaZa.Free4KSuperHD.model.Wall;

import java.util.ArrayList;
import java.util.List;

/**
 * Walls saved on the device, in the "Favorite" and "History" tables of local.db. Each wall id
 * appears at most once per table, and lists come back newest first.
 */
public class LocalClient extends SQLiteOpenHelper {

    /**
     * Creation order for onCreate; checked accepts exactly these strings.
     */
    private static final String[] TABLES = {"Favorite", "History"};
    /**
     * Order matters: getItems reads indexes 0 to 3 and passes them to the Wall constructor as id,
     * title, thumb, image.
     */
    private static final String[] COLUMNS = {"id", "title", "thumb", "image"};

    private static LocalClient instance;

    private LocalClient() {
        // Database version 1; onUpgrade runs only when this number is raised.
        super(App.getInstance(), "local.db", null, 1);
    }

    public static synchronized LocalClient get() {
        if (instance == null) {
            instance = new LocalClient();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            // The UNIQUE id is what lets CONFLICT_REPLACE in update find and drop an earlier row
            // of the same wall.
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " id TEXT UNIQUE, title TEXT, thumb TEXT, image TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists so far.
    }

    public List<Wall> getItems(String table) {
        List<Wall> items = new ArrayList<>();
        // An empty table gives an empty list, never null.
        Cursor cursor = getReadableDatabase().query(checked(table), COLUMNS,
                null, null, null, null, "_id DESC");
        try {
            while (cursor.moveToNext()) {
                items.add(new Wall(cursor.getString(0), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3)));
            }
        } finally {
            // Closed in finally so a failed row read does not leak the cursor.
            cursor.close();
        }
        return items;
    }

    public boolean exist(String table, Wall wall) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), checked(table),
                "id = ?", new String[] {wall.getId()}) > 0;
    }

    /**
     * Removes the wall if it is saved, otherwise saves it, and toasts the matching message.
     * Returns whether the wall is saved afterwards.
     */
    public boolean toggleExist(String table, Wall wall, @StringRes int addedRes,
            @StringRes int removedRes) {
        // Both the action and the toast text follow this one flag, taken from the state before the
        // change.
        boolean added = !exist(table, wall);
        if (added) {
            update(table, wall);
        } else {
            delete(table, wall);
        }
        Toast.makeText(App.getInstance(), added ? addedRes : removedRes, Toast.LENGTH_SHORT).show();
        return added;
    }

    /**
     * Saves the wall as the newest row. REPLACE drops an older row with the same id first, so a
     * wall saved again moves to the top instead of appearing twice.
     */
    public void update(String table, Wall wall) {
        ContentValues values = new ContentValues();
        values.put("id", wall.getId());
        values.put("title", wall.getTitle());
        values.put("thumb", wall.getThumb());
        values.put("image", wall.getImage());
        getWritableDatabase().insertWithOnConflict(checked(table), null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(String table, Wall wall) {
        getWritableDatabase().delete(checked(table), "id = ?", new String[] {wall.getId()});
    }

    public void clear(String table) {
        getWritableDatabase().delete(checked(table), null, null);
    }

    /** Table names go into the SQL text, so only the known ones are let through. */
    private static String checked(String table) {
        for (String known : TABLES) {
            if (known.equals(table)) {
                return known;
            }
        }
        // Also reached for null, because equals on a known name returns false for null.
        throw new IllegalArgumentException("Unknown table: " + table);
    }
}
