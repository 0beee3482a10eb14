// Stand-in for the Shadowsocks private profile database: one SQLite table of profiles behind the
// DAO the callers reach through b_2.a() (c() next order, b(p) insert -> id, f(id) read by id).
package com.github.shadowsocks.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import service.VpnServiceCore;

public final class PrivateDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "profile";
    private static PrivateDatabase instance;

    private final Context context;

    private PrivateDatabase(Context context) {
        super(context, "profile.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL,"
                + " host TEXT NOT NULL, remotePort INTEGER NOT NULL, password TEXT NOT NULL,"
                + " method TEXT NOT NULL, userOrder INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    static synchronized PrivateDatabase get() {
        Context context = VpnServiceCore.context();
        if (instance == null || instance.context != context) {
            if (instance != null) {
                instance.close();
            }
            instance = new PrivateDatabase(context);
        }
        return instance;
    }

    /** Access to the profile DAO. */
    public static final class b_2 {
        private b_2() {
        }

        public static ProfileDao a() {
            return new ProfileDao(get());
        }
    }

    /** The profile table's queries. */
    public static final class ProfileDao {
        private final PrivateDatabase db;

        ProfileDao(PrivateDatabase db) {
            this.db = db;
        }

        /** The order after the highest one stored; null while the table is empty. */
        public Long c() {
            try (Cursor cursor = db.getReadableDatabase().rawQuery("SELECT MAX(userOrder) + 1 FROM " + TABLE, null)) {
                if (cursor.moveToFirst() && !cursor.isNull(0)) {
                    return cursor.getLong(0);
                }
                return null;
            }
        }

        /** Inserts the profile (id 0 takes a fresh one) and returns its id. */
        public long b(Profile p) {
            ContentValues values = new ContentValues();
            if (p.a != 0L) {
                values.put("id", p.a);
            }
            values.put("name", p.b == null ? "" : p.b);
            values.put("host", p.host == null ? "" : p.host);
            values.put("remotePort", p.d);
            values.put("password", p.password == null ? "" : p.password);
            values.put("method", p.method == null ? "" : p.method);
            values.put("userOrder", p.N);
            return db.getWritableDatabase().insertOrThrow(TABLE, null, values);
        }

        /** The profile with this id, or null. */
        public Profile f(long id) {
            try (Cursor cursor = db.getReadableDatabase().query(TABLE, null, "id = ?",
                    new String[]{String.valueOf(id)}, null, null, null)) {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                Profile p = new Profile();
                p.a = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                p.b = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                p.host = cursor.getString(cursor.getColumnIndexOrThrow("host"));
                p.d = cursor.getInt(cursor.getColumnIndexOrThrow("remotePort"));
                p.password = cursor.getString(cursor.getColumnIndexOrThrow("password"));
                p.method = cursor.getString(cursor.getColumnIndexOrThrow("method"));
                p.N = cursor.getLong(cursor.getColumnIndexOrThrow("userOrder"));
                return p;
            }
        }
    }
}
