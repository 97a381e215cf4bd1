// Stand-in for LitePal (org.litepal): maps model classes to tables and rows to objects (used by LitePal and LitePalSupport).
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Table = the model's simple name, with an "id" integer primary key and one column per declared non-static,
 * non-transient field of a stored type (String, int, long, short, double, float, boolean and their boxes).
 * Booleans are stored as 0/1.
 */
public final class Mapper {
    private static final Set<String> readyTables = new HashSet<>();

    private Mapper() {
    }

    /** Forgets which tables exist (a new database was opened). */
    public static synchronized void reset() {
        readyTables.clear();
    }

    public static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    /** The stored fields, from the model class up to (not including) LitePalSupport. */
    static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                // A declared field named id is skipped here and never filled. LitePal sets such a
                // field to the row id on save and on find; in this stub only getBaseObjId holds
                // it.
                if (sqlType(f.getType()) == null || f.getName().equalsIgnoreCase("id")) continue;
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    /**
     * Date, char, byte[] and other types give null here, so such fields are never stored. LitePal
     * also stores Date, char and byte[] fields.
     */
    private static String sqlType(Class<?> t) {
        if (t == String.class) return "text";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == boolean.class || t == Boolean.class) return "integer";
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "real";
        return null;
    }

    /** Creates the table, or adds the columns a newer model declares. */
    public static synchronized void ensureTable(SQLiteDatabase db, Class<?> modelClass) {
        String table = tableName(modelClass);
        if (readyTables.contains(table)) return;
        List<Field> fields = columns(modelClass);
        StringBuilder sql = new StringBuilder("create table if not exists \"" + table + "\" (id integer primary key autoincrement");
        for (Field f : fields) sql.append(", \"").append(f.getName()).append("\" ").append(sqlType(f.getType()));
        db.execSQL(sql.append(")").toString());
        Set<String> existing = new HashSet<>();
        try (Cursor c = db.rawQuery("pragma table_info(\"" + table + "\")", null)) {
            while (c.moveToNext()) existing.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase());
        }
        // Missing columns are only ever added here, never dropped or retyped. LitePal's upgrade
        // also drops the columns a model no longer declares.
        for (Field f : fields) {
            if (!existing.contains(f.getName().toLowerCase())) {
                db.execSQL("alter table \"" + table + "\" add column \"" + f.getName() + "\" " + sqlType(f.getType()));
            }
        }
        readyTables.add(table);
    }

    /** The clause of conditions (its first element), or null. */
    public static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    /** The ? arguments of conditions (the elements after the first), or null. */
    public static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    static <T> T newInstance(Class<T> modelClass) {
        try {
            Constructor<T> ctor = modelClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(modelClass.getName() + " needs a no-argument constructor", e);
        }
    }

    public static <T> List<T> query(SQLiteDatabase db, Class<T> modelClass, String where, String[] args, String orderBy) {
        List<Field> fields = columns(modelClass);
        List<T> result = new ArrayList<>();
        try (Cursor c = db.query("\"" + tableName(modelClass) + "\"", null, where, args, null, null, orderBy == null ? "id" : orderBy)) {
            while (c.moveToNext()) {
                T model = newInstance(modelClass);
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0 || c.isNull(i)) continue; // NULL keeps the model's default
                    f.set(model, read(c, i, f.getType()));
                }
                if (model instanceof LitePalSupport) ((LitePalSupport) model).baseObjId = c.getLong(c.getColumnIndexOrThrow("id"));
                result.add(model);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) return c.getString(i);
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == double.class || t == Double.class) return c.getDouble(i);
        return c.getFloat(i);
    }

    /**
     * The model's field values; with onlyChanged, only those that differ from a newly constructed model's
     * (fields left at their defaults are not written by an update).
     */
    static ContentValues values(Object model, boolean onlyChanged) {
        ContentValues values = new ContentValues();
        Object fresh = onlyChanged ? newInstance(model.getClass()) : null;
        try {
            for (Field f : columns(model.getClass())) {
                Object v = f.get(model);
                if (onlyChanged && Objects.equals(v, f.get(fresh))) continue;
                String key = f.getName();
                if (v == null) values.putNull(key);
                else if (v instanceof String) values.put(key, (String) v);
                else if (v instanceof Boolean) values.put(key, (Boolean) v ? 1 : 0);
                else if (v instanceof Integer) values.put(key, (Integer) v);
                else if (v instanceof Long) values.put(key, (Long) v);
                else if (v instanceof Short) values.put(key, (Short) v);
                else if (v instanceof Double) values.put(key, (Double) v);
                else values.put(key, (Float) v);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }
}
