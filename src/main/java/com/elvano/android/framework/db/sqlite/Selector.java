package com.elvano.android.framework.db.sqlite;

/** A query of DbUtils.findAll: all rows of an entity's table, in an order, up to a limit. */
public class Selector {

    private final Class<?> entityType;
    private String orderBy;
    private int limit;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector orderBy(String column, boolean desc) {
        // Calling again replaces the order; the column goes into the SQL text as is.
        orderBy = column + (desc ? " DESC" : " ASC");
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public String getLimit() {
        // Zero or negative means no limit: null rather than "0", since LIMIT 0 returns no rows.
        return limit > 0 ? String.valueOf(limit) : null;
    }
}
