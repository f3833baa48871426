// Stand-in for the LiteOrm library: a small ORM over android.database.sqlite.
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.enums.AssignType;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One database file per instance. Each entity class is a table named by its @Table, made on first
 * use, with one column per stored field (String, numbers, boolean) named as the field.
 */
public class LiteOrm {
    private static final String TAG = "LiteOrm";
    private static final Map<Class<?>, Meta> METAS = new ConcurrentHashMap<>();

    private final Context context;
    private final String dbName;
    private final Set<String> madeTables = new HashSet<>();
    private SQLiteDatabase db;
    private boolean debugged;

    private LiteOrm(Context context, String dbName) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        this.dbName = dbName;
    }

    public static LiteOrm newSingleInstance(Context context, String dbName) {
        return new LiteOrm(context, dbName);
    }

    public void setDebugged(boolean debugged) {
        this.debugged = debugged;
    }

    public synchronized long save(Object entity) {
        return write(entity, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized <T> int save(Collection<T> entities) {
        return writeAll(entities, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized long insert(Object entity) {
        return write(entity, SQLiteDatabase.CONFLICT_NONE);
    }

    public synchronized int update(Object entity) {
        if (entity == null) return 0;
        Meta m = table(entity.getClass());
        Object key = m.keyValue(entity);
        if (key == null) return 0;
        ContentValues values = m.values(entity);
        log("update " + m.table + " " + values);
        return db().update(m.quotedTable(), values, m.key.getName() + "=?", new String[]{arg(key)});
    }

    public synchronized <T> ArrayList<T> query(QueryBuilder<T> qb) {
        return select(qb.getQueryClass(), qb.getWhere(), qb.getWhereArgs(), qb.getOrderBy());
    }

    public synchronized <T> ArrayList<T> query(Class<T> claxx) {
        return select(claxx, null, null, null);
    }

    public synchronized <T> T queryById(Object id, Class<T> claxx) {
        Meta m = table(claxx);
        if (id == null || m.key == null) return null;
        ArrayList<T> list = select(claxx, m.key.getName() + "=?", new Object[]{id}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public synchronized long queryCount(Class<?> claxx) {
        return DatabaseUtils.queryNumEntries(db(), table(claxx).quotedTable());
    }

    public synchronized int delete(Object entity) {
        if (entity == null) return 0;
        Meta m = table(entity.getClass());
        Object key = m.keyValue(entity);
        if (key == null) return 0;
        log("delete " + m.table + " " + m.key.getName() + "=" + key);
        return db().delete(m.quotedTable(), m.key.getName() + "=?", new String[]{arg(key)});
    }

    public synchronized <T> int delete(Collection<T> entities) {
        int count = 0;
        if (entities != null) {
            for (T entity : entities) {
                count += delete(entity);
            }
        }
        return count;
    }

    /** Removes every row of the class's table and returns how many there were. */
    public synchronized <T> int delete(Class<T> claxx) {
        Meta m = table(claxx);
        log("delete all " + m.table);
        return db().delete(m.quotedTable(), "1", null);
    }

    public synchronized <T> int deleteAll(Class<T> claxx) {
        return delete(claxx);
    }

    public synchronized int delete(WhereBuilder where) {
        Meta m = table(where.getTableClass());
        log("delete " + m.table + " where " + where.getWhere());
        return db().delete(m.quotedTable(), where.getWhere(), args(where.getWhereArgs()));
    }

    public synchronized void close() {
        if (db != null && db.isOpen()) {
            db.close();
        }
        db = null;
        madeTables.clear();
    }

    private long write(Object entity, int conflict) {
        if (entity == null) return -1;
        Meta m = table(entity.getClass());
        ContentValues values = m.values(entity);
        log("insert " + m.table + " " + values);
        long rowId = db().insertWithOnConflict(m.quotedTable(), null, values, conflict);
        if (rowId != -1 && m.autoKey && m.keyValue(entity) == null) {
            m.setKey(entity, rowId);
        }
        return rowId;
    }

    private <T> int writeAll(Collection<T> entities, int conflict) {
        if (entities == null || entities.isEmpty()) return 0;
        int count = 0;
        SQLiteDatabase d = db();
        d.beginTransaction();
        try {
            for (T entity : entities) {
                if (write(entity, conflict) != -1) count++;
            }
            d.setTransactionSuccessful();
        } finally {
            d.endTransaction();
        }
        return count;
    }

    private <T> ArrayList<T> select(Class<T> claxx, String where, Object[] whereArgs, String orderBy) {
        Meta m = table(claxx);
        log("query " + m.table + " where " + where + " order by " + orderBy);
        ArrayList<T> list = new ArrayList<>();
        Cursor cursor = db().query(m.quotedTable(), null, where, args(whereArgs), null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                list.add(m.read(claxx, cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private SQLiteDatabase db() {
        if (db == null || !db.isOpen()) {
            db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
            madeTables.clear();
        }
        return db;
    }

    private Meta table(Class<?> claxx) {
        Meta m = meta(claxx);
        SQLiteDatabase d = db();
        if (madeTables.add(m.table)) {
            // The table is only made with CREATE TABLE IF NOT EXISTS. A table made earlier never
            // gains columns for fields added to the class later, unlike LiteOrm, which adds such
            // new columns to an existing table.
            d.execSQL(m.createSql());
        }
        return m;
    }

    private void log(String msg) {
        if (debugged) Log.d(TAG, dbName + ": " + msg);
    }

    private static String[] args(Object[] values) {
        if (values == null || values.length == 0) return null;
        String[] out = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = arg(values[i]);
        }
        return out;
    }

    private static String arg(Object value) {
        if (value instanceof Boolean) return ((Boolean) value) ? "1" : "0";
        return String.valueOf(value);
    }

    private static Meta meta(Class<?> claxx) {
        Meta m = METAS.get(claxx);
        if (m == null) {
            m = new Meta(claxx);
            METAS.put(claxx, m);
        }
        return m;
    }

    /** Table name, key and stored fields of one entity class, read once by reflection. */
    private static final class Meta {
        final String table;
        final List<Field> fields = new ArrayList<>();
        Field key;
        boolean autoKey;

        Meta(Class<?> claxx) {
            Table t = claxx.getAnnotation(Table.class);
            table = t != null ? t.value() : claxx.getSimpleName();
            for (Class<?> c = claxx; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                            || f.isAnnotationPresent(Ignore.class) || sqlType(f.getType()) == null) {
                        continue;
                    }
                    f.setAccessible(true);
                    fields.add(f);
                    PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
                    if (pk != null && key == null) {
                        key = f;
                        autoKey = pk.value() == AssignType.AUTO_INCREMENT;
                    }
                }
            }
        }

        String quotedTable() {
            return "\"" + table + "\"";
        }

        String createSql() {
            StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quotedTable()).append(" (");
            for (int i = 0; i < fields.size(); i++) {
                Field f = fields.get(i);
                if (i > 0) sb.append(", ");
                sb.append('"').append(f.getName()).append("\" ").append(sqlType(f.getType()));
                if (f == key) sb.append(autoKey ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
            return sb.append(')').toString();
        }

        /** The key's value, or null when unset (an auto-increment key of 0 counts as unset). */
        Object keyValue(Object entity) {
            if (key == null) return null;
            Object v = get(key, entity);
            if (autoKey && v instanceof Number && ((Number) v).longValue() == 0) return null;
            return v;
        }

        void setKey(Object entity, long rowId) {
            try {
                Class<?> t = key.getType();
                if (t == int.class || t == Integer.class) key.set(entity, (int) rowId);
                else if (t == long.class || t == Long.class) key.set(entity, rowId);
                else if (t == String.class) key.set(entity, String.valueOf(rowId));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        ContentValues values(Object entity) {
            ContentValues cv = new ContentValues();
            for (Field f : fields) {
                if (f == key && autoKey && keyValue(entity) == null) continue;
                Object v = get(f, entity);
                String name = f.getName();
                if (v == null) cv.putNull(name);
                else if (v instanceof String) cv.put(name, (String) v);
                else if (v instanceof Boolean) cv.put(name, (Boolean) v ? 1 : 0);
                else if (v instanceof Character) cv.put(name, v.toString());
                else if (v instanceof Double || v instanceof Float) cv.put(name, ((Number) v).doubleValue());
                else cv.put(name, ((Number) v).longValue());
            }
            return cv;
        }

        <T> T read(Class<T> claxx, Cursor cursor) {
            try {
                Constructor<T> ctor = claxx.getDeclaredConstructor();
                ctor.setAccessible(true);
                T entity = ctor.newInstance();
                for (Field f : fields) {
                    int idx = cursor.getColumnIndex(f.getName());
                    if (idx < 0) continue;
                    Class<?> t = f.getType();
                    if (cursor.isNull(idx)) {
                        if (!t.isPrimitive()) f.set(entity, null);
                    } else if (t == String.class) f.set(entity, cursor.getString(idx));
                    else if (t == int.class || t == Integer.class) f.set(entity, cursor.getInt(idx));
                    else if (t == long.class || t == Long.class) f.set(entity, cursor.getLong(idx));
                    else if (t == short.class || t == Short.class) f.set(entity, cursor.getShort(idx));
                    else if (t == byte.class || t == Byte.class) f.set(entity, (byte) cursor.getInt(idx));
                    else if (t == boolean.class || t == Boolean.class) f.set(entity, cursor.getInt(idx) != 0);
                    else if (t == double.class || t == Double.class) f.set(entity, cursor.getDouble(idx));
                    else if (t == float.class || t == Float.class) f.set(entity, cursor.getFloat(idx));
                    else if (t == char.class || t == Character.class) {
                        String s = cursor.getString(idx);
                        if (!s.isEmpty()) f.set(entity, s.charAt(0));
                    }
                }
                return entity;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot read " + claxx.getName(), e);
            }
        }

        private static Object get(Field f, Object entity) {
            try {
                return f.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        private static String sqlType(Class<?> t) {
            if (t == String.class || t == char.class || t == Character.class) return "TEXT";
            if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
            if (t.isPrimitive() || t == Integer.class || t == Long.class || t == Short.class
                    || t == Byte.class || t == Boolean.class) return "INTEGER";
            return null;
        }
    }
}
