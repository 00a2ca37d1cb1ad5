/*
 * In-memory stand-in for the Realm database, written for this project (not Realm's code).
 * ImplicitTransaction: the tables of one in-memory realm, shared by every Realm instance opened on
 * the same RealmConfiguration. It also holds the write lock (one writer at a time, across threads)
 * and a change counter that moves on every write. Reads and writes of table data synchronize on
 * this object.
 */
package io.realm.internal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class ImplicitTransaction {

    private final String path;
    private final Map<String, Table> tables = new LinkedHashMap<String, Table>();
    private final ReentrantLock writeLock = new ReentrantLock();
    private long version;

    public ImplicitTransaction(String path) {
        this.path = path;
    }

    public synchronized boolean hasTable(String name) {
        return tables.containsKey(name);
    }

    public boolean a(String name) {
        return hasTable(name);
    }

    /** The table of this name; an absent one is created empty. */
    public synchronized Table getTable(String name) {
        Table table = tables.get(name);
        if (table == null) {
            table = new Table(this, name);
            tables.put(name, table);
        }
        return table;
    }

    public Table b(String name) {
        return getTable(name);
    }

    public String getPath() {
        return path;
    }

    public String f() {
        return getPath();
    }

    // ---- used by the rest of the stand-in ----

    /** Blocks until no other thread writes, then lets this thread write. */
    public void beginWrite() {
        writeLock.lock();
    }

    /** Ends this thread's write; the change counter moves so readers see a new version. */
    public void endWrite() {
        synchronized (this) {
            version++;
        }
        writeLock.unlock();
    }

    public boolean isWriting() {
        return writeLock.isHeldByCurrentThread();
    }

    public synchronized long getVersion() {
        return version;
    }

    synchronized void changed() {
        version++;
    }

    synchronized List<Table> tables() {
        return new ArrayList<Table>(tables.values());
    }
}
