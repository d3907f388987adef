/*
 * Stand-in for the afinal library's FinalDb, which no registry serves: a small working
 * replacement written for this app's own calls. Each bean class is a table named after the class;
 * its int field "id" is the row id and every other field a column. SQLite through
 * android.database.sqlite; values always travel as parameters.
 */
package net.tsz.afinal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FinalDb {
    private final SQLiteDatabase db;
    private final Set<Class<?>> tables = new HashSet<>();

    private FinalDb(SQLiteDatabase db) {
        this.db = db;
    }

    public static FinalDb create(Context context, String dbName) {
        return new FinalDb(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    /** Inserts the bean and sets its id. */
    public synchronized void save(Object bean) {
        long id = db.insert(table(bean.getClass()), null, values(bean));
        try {
            Field idField = bean.getClass().getDeclaredField("id");
            idField.setAccessible(true);
            idField.setInt(bean, (int) id);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(bean.getClass() + " has no int id", e);
        }
    }

    /** Writes every column of the row with the bean's id. */
    public synchronized void update(Object bean) {
        try {
            Field idField = bean.getClass().getDeclaredField("id");
            idField.setAccessible(true);
            db.update(table(bean.getClass()), values(bean), "id=?", new String[]{String.valueOf(idField.get(bean))});
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(bean.getClass() + " has no int id", e);
        }
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String where, String[] args) {
        return findAllByWhere(clazz, where, args, null);
    }

    /** The rows matching where, its ? filled from args, in orderBy's order (null: insertion order). */
    public synchronized <T> List<T> findAllByWhere(Class<T> clazz, String where, String[] args, String orderBy) {
        List<T> list = new ArrayList<>();
        Cursor cursor = db.query(table(clazz), null, where, args, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                T bean = clazz.getDeclaredConstructor().newInstance();
                for (Field field : fields(clazz, true)) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(bean, read(cursor, index, field.getType()));
                    }
                }
                list.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz + " cannot be read", e);
        } finally {
            cursor.close();
        }
        return list;
    }

    public synchronized void deleteByWhere(Class<?> clazz, String where, String[] args) {
        db.delete(table(clazz), where, args);
    }

    private String table(Class<?> clazz) {
        String name = clazz.getName().replace('.', '_').replace('$', '_');
        if (tables.add(clazz)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields(clazz, false)) {
                sql.append(", ").append(field.getName()).append(' ').append(columnType(field.getType()));
            }
            db.execSQL(sql.append(')').toString());
        }
        return name;
    }

    private static List<Field> fields(Class<?> clazz, boolean withId) {
        List<Field> fields = new ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                    || (!withId && field.getName().equals("id")) || columnType(field.getType()) == null) {
                continue;
            }
            field.setAccessible(true);
            fields.add(field);
        }
        return fields;
    }

    private static String columnType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        } else if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static ContentValues values(Object bean) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(bean.getClass(), false)) {
                Object value = field.get(bean);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else {
                    values.put(field.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        return values;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        return cursor.getDouble(index);
    }
}
