/*
 * In-memory stand-in for the Realm database, written for this project (not Realm's code).
 * RealmMigration: kept by RealmConfiguration; an in-memory realm always starts at the current
 * schema, so it is never run.
 */
package io.realm;

public interface RealmMigration {

    long execute(Realm realm, long oldVersion);
}
