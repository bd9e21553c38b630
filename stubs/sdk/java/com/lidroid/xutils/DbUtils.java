// Stand-in for xUtils 2's DbUtils (no served build): stores entities in the app's SQLite database,
// one table per entity class, columns from its plain fields, "id" as autoincrement primary key.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {
    private static DbUtils instance;
    private final Context context;
    private final SQLiteDatabase db;
    private final Set<Class<?>> tables = new HashSet<Class<?>>();

    private DbUtils(Context context) {
        this.context = context;
        db = new SQLiteOpenHelper(context, "xUtils.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static synchronized DbUtils create(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new DbUtils(app);
        }
        return instance;
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = query(selector, " LIMIT 1");
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> findAll(Selector selector) throws DbException {
        // A missing table is created on the way, so an empty list comes back where xUtils 2
        // returns null.
        return query(selector, "");
    }

    public void save(Object entity) throws DbException {
        Class<?> type = entity.getClass();
        Map<String, Field> fields = table(type);
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields.values()) {
                Object v = f.get(entity);
                if (v == null) {
                    values.putNull(f.getName());
                } else if (v instanceof Boolean) {
                    values.put(f.getName(), (Boolean) v ? 1 : 0);
                } else {
                    values.put(f.getName(), v.toString());
                }
            }
            Field id = fields.get("id");
            // Only a field literally named id is the key, not _id or an @Id-annotated field as in
            // xUtils 2; an id of 0 inserts and takes the new row id, any other id replaces the
            // row.
            if (id != null && id.getInt(entity) == 0) {
                values.remove("id");
                id.setInt(entity, (int) db.insertOrThrow(name(type), null, values));
            } else {
                db.replaceOrThrow(name(type), null, values);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void saveAll(List<?> entities) throws DbException {
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                save(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        List<String> args = new ArrayList<String>();
        String clause = where.toSql(table(entityType).keySet(), args);
        try {
            db.delete(name(entityType), clause, args.toArray(new String[0]));
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(List<?> entities) throws DbException {
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                Field id = table(entity.getClass()).get("id");
                delete(entity.getClass(), WhereBuilder.b("id", "=", id.get(entity)));
            }
            db.setTransactionSuccessful();
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        } finally {
            db.endTransaction();
        }
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> query(Selector selector, String limit) throws DbException {
        Class<?> type = selector.getEntityType();
        Map<String, Field> fields = table(type);
        List<String> args = new ArrayList<String>();
        String sql = selector.toSql(name(type), fields.keySet(), args) + limit;
        List<T> result = new ArrayList<T>();
        Cursor c = null;
        try {
            c = db.rawQuery(sql, args.toArray(new String[0]));
            Constructor<?> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (c.moveToNext()) {
                Object entity = ctor.newInstance();
                for (Field f : fields.values()) {
                    int i = c.getColumnIndex(f.getName());
                    Class<?> t = f.getType();
                    if (c.isNull(i)) {
                        if (!t.isPrimitive()) f.set(entity, null);
                    } else if (t == int.class || t == Integer.class) {
                        f.set(entity, c.getInt(i));
                    } else if (t == long.class || t == Long.class) {
                        f.set(entity, c.getLong(i));
                    } else if (t == double.class || t == Double.class) {
                        f.set(entity, c.getDouble(i));
                    } else if (t == boolean.class || t == Boolean.class) {
                        f.set(entity, c.getInt(i) != 0);
                    } else {
                        f.set(entity, c.getString(i));
                    }
                }
                result.add((T) entity);
            }
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (c != null) c.close();
        }
        return result;
    }

    private static String name(Class<?> type) {
        // The simple class name is the table name, so two entity classes with the same simple name
        // share one table, while xUtils 2 uses the full class name unless a @Table annotation
        // names it.
        return type.getSimpleName();
    }

    /** The entity's stored fields by column name; creates its table on first use. */
    private Map<String, Field> table(Class<?> type) throws DbException {
        Map<String, Field> fields = new LinkedHashMap<String, Field>();
        StringBuilder ddl = new StringBuilder();
        for (Field f : type.getDeclaredFields()) {
            int mod = f.getModifiers();
            Class<?> t = f.getType();
            String sqlType = t == String.class ? "TEXT"
                    : t == double.class || t == Double.class ? "REAL"
                    : t == int.class || t == Integer.class || t == long.class || t == Long.class
                    || t == boolean.class || t == Boolean.class ? "INTEGER" : null;
            // Fields of other types, such as float, Date or byte[], are skipped and never stored,
            // while xUtils 2 stores them through its column converters.
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || sqlType == null) {
                continue;
            }
            f.setAccessible(true);
            fields.put(f.getName(), f);
            ddl.append(ddl.length() == 0 ? "" : ", ").append(f.getName()).append(' ')
                    .append("id".equals(f.getName()) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType);
        }
        synchronized (tables) {
            if (tables.add(type)) {
                try {
                    db.execSQL("CREATE TABLE IF NOT EXISTS " + name(type) + " (" + ddl + ")");
                } catch (Exception e) {
                    tables.remove(type);
                    throw new DbException(e);
                }
            }
        }
        return fields;
    }
}
