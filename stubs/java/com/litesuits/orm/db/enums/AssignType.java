// Stand-in for the LiteOrm library: who assigns a primary key (the caller, or the database on insert).
package com.litesuits.orm.db.enums;

public enum AssignType {
    BY_MYSELF,
    AUTO_INCREMENT
}
