/*
 * In-memory stand-in for the Realm database, written for this project (not Realm's code).
 * RealmChangeListener: told after each committed write, on the thread of the Realm it was added to.
 */
package io.realm;

public interface RealmChangeListener {

    void onChange();
}
