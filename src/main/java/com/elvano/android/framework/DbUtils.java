/*
 * create opens or creates the database file and runs the upgrade listener when the stored version
 * differs. Every operation calls table() first, which issues CREATE TABLE IF NOT EXISTS, so a
 * table appears on first use. Its columns are fixed by the fields the class had at that moment.
 * saveOrUpdate, count, deleteAll and findAll map fields to columns by name, in getDeclaredFields
 * order. They wrap every failure in DbException.
 */
package com.elvano.android.framework;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvano.android.framework.db.annotation.Column;
import com.elvano.android.framework.db.annotation.Id;
import com.elvano.android.framework.db.annotation.Table;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.exception.DbException;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * A small SQLite store of flat entities: one table per class (@Table), one column per non-static field
 * (@Column or the field name), an auto-increment @Id. Values are saved through the getters and loaded through
 * the setters where the class has them.
 */
public class DbUtils {

    /**
     * Called from create only when the file already has a non-zero version that differs from the
     * requested one; a new file, version 0, skips it.
     */
    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    /**
     * Holds the directory the database file was opened in.
     */
    public static class DaoConfig {
        private final String dbDir;

        DaoConfig(String dbDir) {
            this.dbDir = dbDir;
        }

        public String getDbDir() {
            return dbDir;
        }
    }

    /**
     * Opened in create; this class has no method that closes it.
     */
    private final SQLiteDatabase db;
    private final DaoConfig daoConfig;

    private DbUtils(SQLiteDatabase db, String dbDir) {
        this.db = db;
        this.daoConfig = new DaoConfig(dbDir);
    }

    public static DbUtils create(Context context, String dbName, int version, DbUpgradeListener listener) {
        // Uses the app's default database directory, the parent of getDatabasePath(dbName).
        return create(context, context.getDatabasePath(dbName).getParent(), dbName, version, listener);
    }

    public static DbUtils create(Context context, String dbDir, String dbName, int version,
            DbUpgradeListener listener) {
        new File(dbDir).mkdirs();
        DbUtils dbUtils = new DbUtils(SQLiteDatabase.openOrCreateDatabase(new File(dbDir, dbName), null), dbDir);
        int old = dbUtils.db.getVersion();
        // Example: stored version 1 with 2 requested calls onUpgrade(db, 1, 2), then stores 2. A
        // new file stores 2 with no callback. The version is stored even without a listener, and
        // not at all if onUpgrade throws.
        if (old != version) {
            if (old != 0 && listener != null) {
                listener.onUpgrade(dbUtils, old, version);
            }
            dbUtils.db.setVersion(version);
        }
        return dbUtils;
    }

    public DaoConfig getDaoConfig() {
        return daoConfig;
    }

    /** Inserts an entity with id 0 (and sets the new id on it), else replaces the row of its id. */
    public void saveOrUpdate(Object entity) throws DbException {
        try {
            ContentValues values = new ContentValues();
            Field idField = null;
            // Each field is read through its public getter when one exists, else directly.
            for (Field f : fields(entity.getClass())) {
                Object v = read(entity, f);
                if (f.isAnnotationPresent(Id.class)) {
                    idField = f;
                    // An id of 0 is left out of the values so AUTOINCREMENT assigns one; the cast
                    // to Number means the @Id field must be numeric.
                    if (((Number) v).longValue() == 0) {
                        continue;
                    }
                }
                if (v == null) {
                    values.putNull(column(f));
                } else if (v instanceof Double || v instanceof Float) {
                    values.put(column(f), ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    values.put(column(f), ((Number) v).longValue());
                } else if (v instanceof Boolean) {
                    values.put(column(f), (Boolean) v ? 1 : 0);
                } else {
                    values.put(column(f), v.toString());
                }
            }
            // CONFLICT_REPLACE removes any row with the same id before inserting. A non-zero id
            // therefore updates that row, or inserts it under that id if none exists.
            long rowId = db.insertWithOnConflict(table(entity.getClass()), null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
            if (rowId == -1) {
                throw new IllegalStateException("insert failed");
            }
            if (idField != null) {
                // The row id is written back as long or int to match the field; an update returns
                // its own id, so 7 stays 7. The int cast keeps only the low 32 bits.
                write(entity, idField, idField.getType() == long.class ? (Object) rowId : (Object) (int) rowId);
            }
        } catch (Exception e) {
            // Reflection, SQL and insert failures all surface as DbException with the cause kept.
            throw new DbException(e);
        }
    }

    /** The number of rows of the entity's table (0 before the first save). */
    public long count(Class<?> entityType) throws DbException {
        // table() runs first and creates the empty table if needed, so a type that was never saved
        // counts 0 instead of failing.
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table(entityType), null)) {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Deletes the rows of the entities' ids. */
    public void deleteAll(List<?> entities) throws DbException {
        // Null or empty lists return before any transaction starts.
        if (entities == null || entities.isEmpty()) {
            return;
        }
        try {
            // All deletes share one transaction. A failure on any entity skips
            // setTransactionSuccessful, so endTransaction rolls back the earlier deletes.
            db.beginTransaction();
            for (Object entity : entities) {
                for (Field f : fields(entity.getClass())) {
                    if (f.isAnnotationPresent(Id.class)) {
                        // Each entity's own class picks the table, so a list may mix types; an
                        // entity whose class has no @Id field deletes nothing.
                        db.delete(table(entity.getClass()), column(f) + "=?",
                                new String[] {String.valueOf(read(entity, f))});
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            db.endTransaction();
        }
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        // The selector supplies the type and the ORDER BY and LIMIT strings; no WHERE clause is
        // passed, so every row is loaded.
        Class<T> type = (Class<T>) selector.getEntityType();
        List<T> result = new ArrayList<T>();
        try (Cursor c = db.query(table(type), null, null, null, null, null, selector.getOrderBy(),
                selector.getLimit())) {
            while (c.moveToNext()) {
                // Each row gets a new instance from the no-argument constructor, which may be
                // private because it is made accessible.
                java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                T entity = constructor.newInstance();
                for (Field f : fields(type)) {
                    int i = c.getColumnIndex(column(f));
                    // Columns missing from the table or holding NULL leave the field at the value
                    // the constructor gave it.
                    if (i < 0 || c.isNull(i)) {
                        continue;
                    }
                    Class<?> t = f.getType();
                    // The cursor getter is chosen by the field's declared type; any type not
                    // listed, such as String, receives the column as text.
                    write(entity, f, t == int.class || t == Integer.class ? (Object) c.getInt(i)
                            : t == long.class || t == Long.class ? (Object) c.getLong(i)
                            : t == boolean.class || t == Boolean.class ? (Object) (c.getInt(i) != 0)
                            : t == double.class || t == Double.class ? (Object) c.getDouble(i)
                            : t == float.class || t == Float.class ? (Object) c.getFloat(i)
                            : t == short.class || t == Short.class ? (Object) c.getShort(i)
                            : c.getString(i));
                }
                result.add(entity);
            }
            return result;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** The table name, creating the table when it does not exist yet. */
    private String table(Class<?> type) {
        // Without @Table the name is the class's full name with dots turned into underscores; for
        // example a.b.Item becomes a_b_Item.
        Table table = type.getAnnotation(Table.class);
        String name = table != null ? table.name() : type.getName().replace('.', '_');
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (");
        for (Field f : fields(type)) {
            Class<?> t = f.getType();
            // The @Id field becomes INTEGER PRIMARY KEY AUTOINCREMENT. int, long and boolean
            // fields and their boxes become INTEGER, double fields become REAL, and every other
            // type becomes TEXT.
            sql.append(column(f)).append(f.isAnnotationPresent(Id.class) ? " INTEGER PRIMARY KEY AUTOINCREMENT"
                    : t == int.class || t == long.class || t == boolean.class || t == Integer.class
                    || t == Long.class || t == Boolean.class ? " INTEGER"
                    : t == double.class || t == Double.class ? " REAL" : " TEXT").append(',');
        }
        // Turns the trailing comma into the closing parenthesis.
        sql.setCharAt(sql.length() - 1, ')');
        // Runs on every table() call. IF NOT EXISTS makes repeat calls do nothing, and an existing
        // table keeps its old columns when the class's fields change.
        db.execSQL(sql.toString());
        return name;
    }

    /**
     * Only the class's own declared fields count, not inherited ones. Static and transient fields
     * are skipped, and the rest are made accessible for direct reads and writes.
     */
    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Field f : type.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) {
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static String column(Field f) {
        Column column = f.getAnnotation(Column.class);
        return column != null ? column.column() : f.getName();
    }

    /**
     * Example: prefix "get" with field name gives getName, and "is" with field active gives
     * isActive.
     */
    private static String accessor(String prefix, Field f) {
        return prefix + Character.toUpperCase(f.getName().charAt(0)) + f.getName().substring(1);
    }

    private static Object read(Object entity, Field f) throws Exception {
        try {
            // Only a primitive boolean uses the is prefix; a Boolean field looks for get.
            // getMethod finds public methods only, and without one the field is read directly.
            Method getter = entity.getClass().getMethod(accessor(f.getType() == boolean.class ? "is" : "get", f));
            return getter.invoke(entity);
        } catch (NoSuchMethodException e) {
            return f.get(entity);
        }
    }

    private static void write(Object entity, Field f, Object value) throws Exception {
        try {
            // The setter must take exactly the field's declared type; otherwise the field is set
            // directly.
            entity.getClass().getMethod(accessor("set", f), f.getType()).invoke(entity, value);
        } catch (NoSuchMethodException e) {
            f.set(entity, value);
        }
    }
}
