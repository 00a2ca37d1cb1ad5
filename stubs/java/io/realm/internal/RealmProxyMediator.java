/*
 * In-memory stand-in for the Realm database, written for this project (not Realm's code).
 * RealmProxyMediator: what the app's SchemaModuleMediator implements, under the ProGuard names it
 * overrides. Realm and RealmConfiguration reach the proxies only through it.
 */
package io.realm.internal;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RealmProxyMediator {

    /** The model classes of the module. */
    public abstract List<Class<? extends RealmObject>> a();

    /** A new, unbound proxy of the model class. */
    public abstract <T extends RealmObject> T b(Class<T> clazz);

    /** Copies an object into the realm, or updates the row with its primary key when update is true. */
    public abstract <E extends RealmObject> E a(Realm realm, E object, boolean update, Map<RealmObject, RealmObjectProxy> cache);

    /** Creates an object from JSON, or updates the row with its primary key when update is true. */
    public abstract <E extends RealmObject> E a(Class<E> clazz, Realm realm, JSONObject json, boolean update) throws JSONException;

    /** Creates the table of the model class when absent. */
    public abstract Table a(Class<? extends RealmObject> clazz, ImplicitTransaction transaction);

    /** Checks the table of the model class and sets the proxy's column indices. */
    public abstract void b(Class<? extends RealmObject> clazz, ImplicitTransaction transaction);

    /** Table name of the model class. */
    public abstract String a(Class<? extends RealmObject> clazz);

    /** Column index by field name of the model class. */
    public abstract Map<String, Long> c(Class<? extends RealmObject> clazz);

    protected static void d(Class<? extends RealmObject> clazz) {
        if (clazz == null) {
            throw new NullPointerException("A class extending RealmObject must be provided");
        }
    }

    protected static RuntimeException e(Class<?> clazz) {
        return new IllegalArgumentException(clazz + " is not part of the schema for this Realm.");
    }
}
