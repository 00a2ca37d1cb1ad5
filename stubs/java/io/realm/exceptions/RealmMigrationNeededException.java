/*
 * In-memory stand-in for the Realm database, written for this project (not Realm's code).
 * RealmMigrationNeededException: thrown by the proxies when a stored table does not match a model.
 */
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {

    public RealmMigrationNeededException(String path, String message) {
        super(message + " (" + path + ")");
    }
}
