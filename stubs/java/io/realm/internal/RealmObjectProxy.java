/*
 * In-memory stand-in for the Realm database, written for this project (not Realm's code).
 * RealmObjectProxy: marks the app's generated proxy classes (subclasses of the models bound to a row).
 */
package io.realm.internal;

public interface RealmObjectProxy {
}
