// Stand-in for xUtils 2's Selector: entity class, where terms and one ORDER BY column.
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.exception.DbException;

import java.util.Collection;
import java.util.List;

public class Selector {
    private final Class<?> entityType;
    private WhereBuilder where;
    private String orderBy;
    private boolean desc;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public Selector where(String column, String op, Object value) {
        where = WhereBuilder.b(column, op, value);
        return this;
    }

    public Selector where(WhereBuilder where) {
        this.where = where;
        return this;
    }

    public Selector and(String column, String op, Object value) {
        if (where == null) {
            return where(column, op, value);
        }
        where.and(column, op, value);
        return this;
    }

    public Selector orderBy(String column, boolean desc) {
        // A later orderBy call replaces the earlier column, while xUtils 2 adds further ORDER BY
        // columns.
        orderBy = column;
        this.desc = desc;
        return this;
    }

    /** SELECT statement on table; column names must be among columns, values go to args. */
    public String toSql(String table, Collection<String> columns, List<String> args) throws DbException {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(table);
        if (where != null) {
            sql.append(" WHERE ").append(where.toSql(columns, args));
        }
        if (orderBy != null) {
            // An unknown column throws DbException here, while xUtils 2 writes the name into the
            // SQL unchecked.
            if (!columns.contains(orderBy)) {
                throw new DbException("bad column: " + orderBy);
            }
            sql.append(" ORDER BY ").append(orderBy).append(desc ? " DESC" : " ASC");
        }
        return sql.toString();
    }
}
