/*
 * Realm migration that alters nothing and returns the old version as given.
 */
package com.taltaza.board.db;

import io.realm.Realm;
import io.realm.RealmMigration;

public class DefaultMigration implements RealmMigration {

    @Override
    public long execute(Realm realm, long oldVersion) {
        return oldVersion;
    }
}
