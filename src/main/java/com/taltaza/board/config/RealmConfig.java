/*
 * Builds the Realm configuration for the encrypted "Board" database, using the project's schema
 * module, a schema version from resources and the project's migration.
 */
package com.taltaza.board.config;

import android.content.Context;

import com.taltaza.board.R;
import com.taltaza.board.db.DefaultMigration;
import com.taltaza.board.db.SchemaModule;

import io.realm.RealmConfiguration;

public class RealmConfig {

    public static RealmConfiguration getRealmConfiguration(Context context) {
        // Reading the version from an integer resource lets a schema change be matched by raising
        // that resource value.
        int version = context.getResources().getInteger(R.integer.board_database_version);
        return new RealmConfiguration.Builder(context)
                .name("Board")
                .encryptionKey("REALM_ENCRYPTION_KEY_PLACEHOLDERREALM_ENCRYPTION_KEY_PLACEHOLDER".getBytes())
                .schemaVersion(version)
                .setModules(new SchemaModule())
                .migration(new DefaultMigration())
                .build();
    }

}
