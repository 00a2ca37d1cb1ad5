/*
 * In-memory stand-in for the Realm database, written for this project (not Realm's code).
 * ColumnType: the kinds of column the app's proxies create.
 */
package io.realm.internal;

public enum ColumnType {
    INTEGER,
    STRING,
    BOOLEAN,
    LINK,
    LINK_LIST
}
