/*
 * In-memory stand-in for the Realm database, written for this project (not Realm's code).
 * RealmObject: base of the models. A plain model object holds its own fields; a proxy made by the
 * realm is bound to a row (realm and row set) and reads and writes that row instead.
 */
package io.realm;

import io.realm.internal.Row;

public abstract class RealmObject {

    protected Realm realm;
    protected Row row;

    /** True while the object is bound to a row that still exists in an open realm. */
    public boolean isValid() {
        return row != null && realm != null && !realm.isClosed() && row.isAttached();
    }

    /** Deletes the object's row; only inside a write transaction. */
    public void removeFromRealm() {
        if (row == null) {
            throw new IllegalStateException("Object is not in a Realm: it was not made by the realm.");
        }
        realm.checkIfValid();
        row.getTable().removeRow(row.getIndex());
    }
}
