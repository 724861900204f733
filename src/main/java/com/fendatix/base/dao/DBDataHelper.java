package com.fendatix.base.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fendatix.base.model.BaseModel;
import com.fendatix.corelib.CoreApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps models in tables of a local database. A table gets one column per public field of the
 * first model inserted into it; rows are read back into instances of a given model class by
 * column name. Values always travel as SQL parameters.
 */
public class DBDataHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "app_data.db";
    private static final int DB_VERSION = 1;

    private static DBDataHelper instance;

    private DBDataHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized DBDataHelper getInstance() {
        if (instance == null) {
            instance = new DBDataHelper(CoreApplication.getCoreApplication());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Tables are created when a model is first stored in them.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The rows of {@code table} matching {@code selection} (all when null), as instances of
     * {@code cls}; empty when the table does not exist yet.
     */
    public synchronized ArrayList<BaseModel> select(String table, String selection, String[] selectionArgs,
                                                    String orderBy, Class<? extends BaseModel> cls) {
        ArrayList<BaseModel> models = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        if (!tableExists(db, table)) {
            return models;
        }
        Cursor cursor = db.query(quote(table), null, selection, selectionArgs, null, null, orderBy);
        try {
            List<Field> fields = columnFields(cls);
            while (cursor.moveToNext()) {
                BaseModel model = cls.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        readField(model, field, cursor, index);
                    }
                }
                models.add(model);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("cannot create " + cls.getName(), e);
        } finally {
            cursor.close();
        }
        return models;
    }

    /**
     * Stores {@code model} as a new row of {@code table}; returns its row id, or -1.
     */
    public synchronized long insert(String table, BaseModel model) {
        SQLiteDatabase db = getWritableDatabase();
        List<Field> fields = columnFields(model.getClass());
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table))
                .append(" (_row_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields) {
            sql.append(", ").append(quote(field.getName()));
        }
        db.execSQL(sql.append(")").toString());
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields) {
                Object value = field.get(model);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else {
                    values.put(field.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException("cannot read " + model.getClass().getName(), e);
        }
        return db.insert(quote(table), null, values);
    }

    /**
     * Deletes the rows of {@code table} matching {@code whereClause} (all when null); returns how
     * many were deleted.
     */
    public synchronized int delete(String table, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getWritableDatabase();
        if (!tableExists(db, table)) {
            return 0;
        }
        return db.delete(quote(table), whereClause, whereArgs);
    }

    private static boolean tableExists(SQLiteDatabase db, String table) {
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * The public instance fields of {@code cls} and its superclasses.
     */
    private static List<Field> columnFields(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        for (Field field : cls.getFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)) {
                fields.add(field);
            }
        }
        return fields;
    }

    private static void readField(Object model, Field field, Cursor cursor, int index) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == String.class) {
            field.set(model, cursor.getString(index));
        } else if (type == int.class || type == Integer.class) {
            field.set(model, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(model, cursor.getLong(index));
        } else if (type == double.class || type == Double.class) {
            field.set(model, cursor.getDouble(index));
        } else if (type == float.class || type == Float.class) {
            field.set(model, cursor.getFloat(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(model, cursor.getInt(index) != 0);
        }
    }
}
