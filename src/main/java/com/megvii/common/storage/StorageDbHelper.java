/*
 * SQLiteOpenHelper for the storage database. It holds a key/value table of blobs used by
 * StorageCenter, plus a table built by reflection from StorageRecord's fields. openDatabase and
 * closeDatabase reference-count one shared writable connection under a lock, and put, delete, get
 * and resetTable each place their work between those two calls. DB_VERSION drives schema changes:
 * upgrades from below 8 rebuild the StorageRecord table, and downgrades rebuild the key/value
 * table. Most failures are caught and dropped rather than passed to callers.
 */
package com.megvii.common.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.megvii.common.log.Logger;

import java.lang.reflect.Field;

class StorageDbHelper extends SQLiteOpenHelper {
    private static final String TAG = "StorageDbHelper";

    static final String TABLE_NAME = "app_data_table";

    /**
     * 数据库版本号
     */
    final static int DB_VERSION = 8;
    public static final String COLUMN_KEY = "key";
    public static final String COLUMN_VALUE = "value";

    /**
     * The one connection handed out by openDatabase; it is set back to null when the last user
     * closes it.
     */
    private SQLiteDatabase writableDb = null;
    /**
     * Number of openDatabase calls not yet matched by closeDatabase.
     */
    private int openCount = 0;
    /**
     * Guards writableDb and openCount, but the data methods use writableDb outside this lock.
     */
    private Object lock = new Object();

    public StorageDbHelper(Context context, String name) {
        super(context, name, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            Logger.debug(TAG, "onCreate--------");
            // Creates both tables on a fresh database. An SQLException is ignored, leaving
            // whatever tables were created before it.
            createDataTable(db);

            createTable(db, StorageRecord.class);

        } catch (SQLException e) {
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.error(TAG, "onUpgrade oldVersion = " + oldVersion + ", newVersion = " + newVersion);
        db.beginTransaction();
        try {
            // For example, an upgrade from 7 to 8 drops and recreates the StorageRecord table,
            // discarding its rows, while an upgrade from 8 to 9 would change nothing.
            if (oldVersion < 8 && newVersion >= 8) {
                dropTable(db, StorageRecord.class);
                createTable(db, StorageRecord.class);
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.error(TAG, "onDowngrade oldVersion = " + oldVersion + ", newVersion = " + newVersion);
        db.beginTransaction();
        try {
            // Any downgrade empties the key/value table and loses all stored blobs, while the
            // StorageRecord table is left as it is.
            dropDataTable(db);
            createDataTable(db);

            db.setTransactionSuccessful();
        } catch (SQLException e) {
        } finally {
            db.endTransaction();
        }
    }

    private static String buildCreateTableSql(Class<?> clazz) {
        StringBuilder createSql = new StringBuilder();
        String tbName = TableUtil.getTableName(clazz);
        // Every table gets an autoincrement id column first, and a class field named id or _id is
        // skipped so the column does not appear twice.
        createSql.append("create table ").append(tbName).append(" (id  INTEGER PRIMARY KEY AUTOINCREMENT, ");
        // getDeclaredFields returns every declared field, static ones included, in no guaranteed
        // order, so column order can vary.
        for (Field field : clazz.getDeclaredFields()) {
            String fieldName = field.getName();
            String fieldType = field.getType().getName();
            Log.v(TAG, "getCreateTableSql, fieldName = " + fieldName + ", fieldType = " + fieldType);
            if ((!fieldName.equalsIgnoreCase("_id"))
                    && (!fieldName.equalsIgnoreCase("id"))) {
                createSql.append(fieldName + " ").append(TableUtil.getColumnType(fieldType))
                        .append(", ");
            }
        }
        int insertPoint = createSql.length();
        // Swaps the trailing ", " for ")". A class with no other fields yields a table with only
        // the id column. StorageRecord yields columns timestamp, data and version, each typed by
        // TableUtil.getColumnType.
        createSql.replace(insertPoint - 2, insertPoint, ")");
        return createSql.toString();
    }

    static void createTable(SQLiteDatabase db, Class<?> clazz) {
        String sql = buildCreateTableSql(clazz);
        Logger.info(TAG, "createTable, createSql = " + sql);
        // Unlike dropTable, this does not catch, so a failure reaches onCreate or onUpgrade, which
        // catch SQLException.
        db.execSQL(sql);
    }

    static void dropTable(SQLiteDatabase db, Class<?> clazz) {
        String tbName = TableUtil.getTableName(clazz);
        try {
            db.execSQL("DROP TABLE IF EXISTS " + tbName);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    static void createDataTable(SQLiteDatabase db) {
        // IF NOT EXISTS makes a repeated call do nothing when the table already exists. Because
        // key is the primary key, each key has at most one row.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COLUMN_KEY + " VARCHAR PRIMARY KEY, "
                + COLUMN_VALUE + " BLOB)");
    }

    static void dropDataTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    public SQLiteDatabase openDatabase() {

        synchronized (lock) {
            // Only the first opener creates the connection. getWritableDatabase is also the point
            // where onCreate, onUpgrade or onDowngrade run.
            if (openCount == 0 && writableDb == null) {
                try {
                    writableDb = this.getWritableDatabase();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The count rises even when opening failed, so every openDatabase must still be paired
            // with closeDatabase. In that case writableDb stays null, and the caller's use of it
            // throws inside its own try.
            openCount++;
        }

        return writableDb;
    }

    public void closeDatabase() {
        synchronized (lock) {
            openCount--;
            // Clamped so that an extra close cannot leave a negative count, which would stop a
            // later openDatabase from reopening.
            if (openCount < 0) {
                openCount = 0;
            }
            if (writableDb != null && writableDb.isOpen()) {
                // The connection closes only when its last user releases it. Two overlapping puts
                // move the count through 1, 2, 1, 0, and the close happens at the final 0.
                if (openCount == 0) {
                    writableDb.close();
                    writableDb = null;
                }
            }
        }
    }

    public void put(String key, byte[] blob) {
        openDatabase();

        try {

            ContentValues values = new ContentValues();
            values.put(COLUMN_KEY, key);
            values.put(COLUMN_VALUE, blob);

            // replace inserts a new row or overwrites the row with the same key, since key is the
            // primary key.
            writableDb.replace(TABLE_NAME, null, values);//insert/update

        } catch (Exception e) {

        } finally {
            closeDatabase();
        }
    }

    public void delete(String key) {
        openDatabase();

        try {

            // Deleting a key that is not present affects no rows and raises no error.
            writableDb.delete(TABLE_NAME, COLUMN_KEY + "=?", new String[]{key});

        } catch (Exception e) {

        } finally {
            closeDatabase();
        }
    }

    public byte[] get(String key) {

        byte[] data = null;
        // A null key returns null without opening the database.
        if (key != null) {

            openDatabase();

            Cursor cursor = null;
            try {
                cursor = writableDb.query(TABLE_NAME, new String[]{COLUMN_KEY, COLUMN_VALUE}, COLUMN_KEY + "=?", new String[]{key}, null, null, null, null);

                // At most one row can match, because key is the primary key. Index 1 is value,
                // following the projection order.
                if (cursor.moveToNext()) {
                    data = cursor.getBlob(1);
                }

            } catch (Exception e) {
                e.getMessage();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

                closeDatabase();
            }

        }

        return data;
    }

    /**
     * 重建数据表
     */
    public void resetTable() {
        openDatabase();

        try {

            // The drop and the create run in one transaction, so a failure rolls back to the old
            // table instead of leaving no table at all.
            writableDb.beginTransaction();
            try {
                dropDataTable(writableDb);
                createDataTable(writableDb);

                writableDb.setTransactionSuccessful();
            } finally {
                writableDb.endTransaction();
            }

        } catch (Exception e) {

        } finally {
            closeDatabase();
        }
    }
}
