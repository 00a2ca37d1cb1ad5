/*
 * In-memory stand-in for the Realm database, written for this project (not Realm's code).
 * Realm: one open instance of an in-memory realm. All instances opened on one configuration share
 * its tables. Writes happen between begin and commit, one thread at a time. After a commit every
 * open instance refreshes and calls its change listeners: on its own thread's Looper when it was
 * opened on a Looper thread, otherwise straight away. Results taken from an instance keep their
 * rows until that instance refreshes (on begin, commit or a change notification).
 * The generated proxies in io.realm call some members under ProGuard-shortened names as well; those
 * aliases delegate to the plain ones.
 */
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Table;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Realm {

    /** A write run by executeTransaction between begin and commit on the same instance. */
    public interface Transaction {
        void execute(Realm realm);
    }

    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    private final RealmProxyMediator mediator;
    private final ImplicitTransaction group;
    private final Handler handler;
    private final Map<Class<? extends RealmObject>, Table> tables = new HashMap<Class<? extends RealmObject>, Table>();
    private final List<RealmChangeListener> listeners = new CopyOnWriteArrayList<RealmChangeListener>();
    private volatile boolean closed;
    private volatile boolean autoRefresh = true;
    private volatile boolean inTransaction;
    private volatile long seenVersion;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.mediator = configuration.getMediator();
        this.group = configuration.openGroup();
        Looper looper = Looper.myLooper();
        this.handler = (looper != null) ? new Handler(looper) : null;
        this.seenVersion = group.getVersion();
        configuration.instances.add(this);
    }

    // ---- configuration and instances ----

    /** Sets the default configuration. */
    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = defaultConfiguration;
        if (configuration == null) {
            throw new NullPointerException("No default RealmConfiguration was found: call Realm.setDefaultConfiguration(configuration) first.");
        }
        return new Realm(configuration);
    }

    public void close() {
        if (closed) {
            return;
        }
        if (inTransaction) {
            // a write left open is ended here; what it wrote stays
            inTransaction = false;
            group.endWrite();
            notifyInstances();
        }
        closed = true;
        listeners.clear();
        configuration.instances.remove(this);
    }

    public String getPath() {
        return configuration.getPath();
    }

    public String g() {
        return getPath();
    }

    public void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public void a() {
        checkIfValid();
    }

    // ---- transactions ----

    public void beginTransaction() {
        checkIfValid();
        if (inTransaction) {
            throw new IllegalStateException("Nested transactions are not allowed: commit before beginning again.");
        }
        group.beginWrite();
        inTransaction = true;
        seenVersion = group.getVersion();
    }

    public void commitTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Not in a transaction: begin one first.");
        }
        inTransaction = false;
        group.endWrite();
        seenVersion = group.getVersion();
        notifyInstances();
    }

    /** Runs the transaction body between begin and commit on this instance. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            // no rollback in memory: a body that throws still ends the write with what it did
            if (inTransaction) {
                commitTransaction();
            }
        }
    }

    // ---- change listeners ----

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void addChangeListener(RealmChangeListener listener) {
        checkIfValid();
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeChangeListener(RealmChangeListener listener) {
        listeners.remove(listener);
    }

    private void notifyInstances() {
        for (final Realm instance : configuration.instances) {
            if (instance.closed || !instance.autoRefresh) {
                continue;
            }
            if (instance.handler != null) {
                instance.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        instance.refreshAndNotify();
                    }
                });
            } else {
                instance.refreshAndNotify();
            }
        }
    }

    private void refreshAndNotify() {
        if (closed) {
            return;
        }
        if (!inTransaction) {
            seenVersion = group.getVersion();
        }
        for (RealmChangeListener listener : listeners) {
            listener.onChange();
        }
    }

    // ---- queries ----

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<E>(this, clazz);
    }

    // ---- objects ----

    /** A new object in a new row with default values; only inside a write transaction. */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkIfValid();
        return get(clazz, getTable(clazz).addEmptyRow());
    }

    public <E extends RealmObject> E b(Class<E> clazz) {
        return createObject(clazz);
    }

    /** A new object whose primary key holds primaryKey (a String or a number). */
    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKey) {
        checkIfValid();
        Table table = getTable(clazz);
        long pkColumn = table.getPrimaryKey();
        if (pkColumn < 0) {
            throw new IllegalStateException(table.getName() + " has no primary key");
        }
        boolean numeric = primaryKey instanceof Number;
        if (primaryKey != null) {
            long existing = numeric ? table.b(pkColumn, ((Number) primaryKey).longValue())
                    : table.findFirstString(pkColumn, primaryKey.toString());
            if (existing != -1L) {
                throw new IllegalArgumentException("Primary key value already exists: " + primaryKey);
            }
        }
        E object = get(clazz, table.addEmptyRow());
        if (numeric) {
            object.row.setLong(pkColumn, ((Number) primaryKey).longValue());
        } else {
            object.row.setString(pkColumn, (primaryKey != null) ? primaryKey.toString() : null);
        }
        return object;
    }

    public <E extends RealmObject> E a(Class<E> clazz, Object primaryKey) {
        return createObject(clazz, primaryKey);
    }

    /**
     * Creates an object from JSON text, or updates the row whose primary key the JSON names
     * (and the rows of the objects nested in it).
     */
    public <E extends RealmObject> E createOrUpdateObjectFromJson(Class<E> clazz, String json) {
        checkIfValid();
        try {
            return mediator.a(clazz, this, new JSONObject(json), true);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Could not read JSON for " + clazz.getSimpleName() + ": " + json, e);
        }
    }

    /** Copies a plain object (and the objects it links) in, updating rows with the same primary keys. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkIfValid();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        return mediator.a(this, object, true, new HashMap<RealmObject, RealmObjectProxy>());
    }

    /** The object of the model class bound to the row at rowIndex. */
    public <E extends RealmObject> E get(Class<E> clazz, long rowIndex) {
        E object = mediator.b(clazz);
        object.realm = this;
        object.row = getTable(clazz).getUncheckedRow(rowIndex);
        return object;
    }

    public <E extends RealmObject> E a(Class<E> clazz, long rowIndex) {
        return get(clazz, rowIndex);
    }

    public Table getTable(Class<? extends RealmObject> clazz) {
        synchronized (tables) {
            Table table = tables.get(clazz);
            if (table == null) {
                table = group.getTable(mediator.a(clazz));
                tables.put(clazz, table);
            }
            return table;
        }
    }

    public Table a(Class<? extends RealmObject> clazz) {
        return getTable(clazz);
    }

    // ---- used by the rest of the stand-in ----

    boolean isClosed() {
        return closed;
    }

    /** The change count the results of this instance are read at. */
    long version() {
        return inTransaction ? group.getVersion() : seenVersion;
    }
}
