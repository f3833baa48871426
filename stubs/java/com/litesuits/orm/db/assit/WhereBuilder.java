// Stand-in for the LiteOrm library: a where clause with bound arguments for one entity's table.
package com.litesuits.orm.db.assit;

public class WhereBuilder {
    private final Class<?> tableClass;
    private String where;
    private Object[] whereArgs;

    public WhereBuilder(Class<?> tableClass) {
        this.tableClass = tableClass;
    }

    public WhereBuilder where(String where, Object... whereArgs) {
        this.where = where;
        this.whereArgs = whereArgs;
        return this;
    }

    public Class<?> getTableClass() {
        return tableClass;
    }

    public String getWhere() {
        return where;
    }

    public Object[] getWhereArgs() {
        return whereArgs;
    }
}
