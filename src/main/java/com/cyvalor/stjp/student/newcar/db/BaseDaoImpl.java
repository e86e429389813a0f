/*
 * Maps plain objects to SQLite rows by reflection. The constructor collects T's instance fields
 * once, and insert and queryById walk that same list: insert turns field values into
 * ContentValues, and queryById turns cursor columns back into a fresh T. Every method gets its
 * connection through getDatabase, so no set-up call is needed before the first insert or query.
 */
package com.cyvalor.stjp.student.newcar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores T in a table named after the class, one column per instance field (int and long as
 * INTEGER, anything else as TEXT), with the field "id" as primary key. The table is created on
 * first use in whichever database DataBaseHelper currently holds.
 */
public class BaseDaoImpl<T, ID> implements BaseDao<T, ID> {

    private Context context;
    private Class<T> clazz;
    private String tableName;
    /**
     * Made accessible once in the constructor, so insert and queryById can read and write private
     * fields.
     */
    private List<Field> fields = new ArrayList<>();

    public BaseDaoImpl(Context context, Class<T> clazz) {
        this.context = context;
        this.clazz = clazz;
        this.tableName = clazz.getSimpleName();
        for (Field field : clazz.getDeclaredFields()) {
            // Static and synthetic fields hold no per-row data, so they get no column.
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            fields.add(field);
        }
    }

    private static boolean isInteger(Field field) {
        Class<?> type = field.getType();
        return type == int.class || type == Integer.class || type == long.class || type == Long.class;
    }

    private SQLiteDatabase getDatabase() {
        SQLiteDatabase db = DataBaseHelper.getDatabaseHelper(context).getWritableDatabase();
        // Runs on every access. For fields id (int) and answerStr (String), in the order
        // getDeclaredFields gives them, it builds CREATE TABLE IF NOT EXISTS MyAnswerEntity (id
        // INTEGER PRIMARY KEY, answerStr TEXT). A table that already exists keeps its columns
        // unchanged.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(field.getName()).append(isInteger(field) ? " INTEGER" : " TEXT");
            if ("id".equals(field.getName())) {
                sql.append(" PRIMARY KEY");
            }
        }
        sql.append(")");
        db.execSQL(sql.toString());
        return db;
    }

    @Override
    public long insert(T entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields) {
                Object value = field.get(entity);
                // Integer and long values go in through longValue. A null Integer is not a Number,
                // so it falls to the other branch and is stored as NULL.
                if (value instanceof Number) {
                    values.put(field.getName(), ((Number) value).longValue());
                } else {
                    values.put(field.getName(), value == null ? null : value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // CONFLICT_REPLACE turns a repeated id into an overwrite. An int id left at 0 makes all
        // such entities share one row.
        return getDatabase().insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public T queryById(ID id) {
        Cursor cursor = getDatabase().query(tableName, null, "id = ?", new String[]{String.valueOf(id)},
                null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // T needs a no-argument constructor reachable by reflection. Any reflective failure is
            // rethrown as IllegalStateException after the cursor is closed in finally.
            T entity = clazz.getDeclaredConstructor().newInstance();
            for (Field field : fields) {
                int index = cursor.getColumnIndex(field.getName());
                // Missing and NULL columns are skipped, so the field keeps the value the
                // constructor gave it.
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == int.class || type == Integer.class) {
                    field.set(entity, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(entity, cursor.getLong(index));
                } else {
                    // Every other field type is read back with getString, matching the TEXT it was
                    // written as.
                    field.set(entity, cursor.getString(index));
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
    }

    @Override
    public int deleteAll() {
        return getDatabase().delete(tableName, null, null);
    }
}
