// Stand-in for xUtils 2's WhereBuilder: AND-joined "column op value" terms, turned into SQL with
// ? placeholders by the DbUtils stand-in.
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class WhereBuilder {
    /**
     * Only these operators pass; IN and BETWEEN, which xUtils 2 accepts, throw DbException.
     */
    private static final List<String> OPS = Arrays.asList("=", "!=", "<>", "<", ">", "<=", ">=", "LIKE");
    private final List<Object[]> terms = new ArrayList<Object[]>();

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().and(column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        terms.add(new Object[]{column, op, value});
        return this;
    }

    /** The clause for columns of one entity; values are appended to args. */
    public String toSql(Collection<String> columns, List<String> args) throws DbException {
        StringBuilder sql = new StringBuilder();
        for (Object[] t : terms) {
            String column = (String) t[0];
            String op = ((String) t[1]).trim().toUpperCase();
            if (!columns.contains(column) || !OPS.contains(op)) {
                throw new DbException("bad condition: " + column + " " + op);
            }
            if (sql.length() > 0) {
                sql.append(" AND ");
            }
            Object value = t[2];
            if (value == null) {
                sql.append(column).append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
            } else {
                sql.append(column).append(' ').append(op).append(" ?");
                // Values are bound as ? arguments, while xUtils 2 writes them quoted into the SQL
                // text.
                args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : value.toString());
            }
        }
        return sql.toString();
    }
}
