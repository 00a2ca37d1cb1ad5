/*
 * In-memory stand-in for the Realm database, written for this project (not Realm's code).
 * RealmConfiguration: names a realm and its schema module. Each configuration owns one in-memory
 * realm, made empty on its first open and kept for the life of the configuration (as a new app
 * data directory would start empty). The module's mediator is the app's class
 * io.realm.<ModuleSimpleName>Mediator. The Context, encryption key, schema version and migration
 * are taken but not needed in memory.
 */
package io.realm;

import android.content.Context;

import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmProxyMediator;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealmConfiguration {

    private final String name;
    private final RealmProxyMediator mediator;
    private ImplicitTransaction group;
    // open Realm instances, told of every commit
    final List<Realm> instances = new CopyOnWriteArrayList<Realm>();

    private RealmConfiguration(Builder builder) {
        this.name = builder.name;
        this.mediator = mediatorOf(builder.module);
    }

    String getPath() {
        return name;
    }

    RealmProxyMediator getMediator() {
        return mediator;
    }

    /**
     * The realm's tables. The first call makes every table of the module; each call then checks
     * them all, which sets the proxies' column indices.
     */
    synchronized ImplicitTransaction openGroup() {
        if (group == null) {
            ImplicitTransaction transaction = new ImplicitTransaction(name);
            transaction.beginWrite();
            try {
                for (Class<? extends RealmObject> clazz : mediator.a()) {
                    mediator.a(clazz, transaction);
                }
            } finally {
                transaction.endWrite();
            }
            group = transaction;
        }
        for (Class<? extends RealmObject> clazz : mediator.a()) {
            mediator.b(clazz, group);
        }
        return group;
    }

    private static RealmProxyMediator mediatorOf(Object module) {
        if (module == null) {
            throw new IllegalStateException("No schema module: call setModules(module)");
        }
        String mediatorName = "io.realm." + module.getClass().getSimpleName() + "Mediator";
        try {
            return (RealmProxyMediator) Class.forName(mediatorName).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create " + mediatorName, e);
        }
    }

    public static class Builder {

        private String name = "default.realm";
        private byte[] encryptionKey;
        private long schemaVersion;
        private Object module;
        private RealmMigration migration;

        public Builder(Context context) {
        }

        public Builder name(String name) {
            if (name == null || name.length() == 0) {
                throw new IllegalArgumentException("A non-empty name must be provided");
            }
            this.name = name;
            return this;
        }

        public Builder encryptionKey(byte[] key) {
            this.encryptionKey = key;
            return this;
        }

        public Builder schemaVersion(long version) {
            if (version < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + version);
            }
            this.schemaVersion = version;
            return this;
        }

        public Builder setModules(Object module) {
            this.module = module;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
