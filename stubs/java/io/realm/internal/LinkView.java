/*
 * In-memory stand-in for the Realm database, written for this project (not Realm's code).
 * LinkView: the LINK_LIST cell of one row, an ordered list of row indices of the target table.
 * Every view of the same cell sees the same list; changes need a write transaction.
 */
package io.realm.internal;

import java.util.List;

public class LinkView {

    private final Table table;
    private final long columnIndex;
    private final long rowIndex;

    LinkView(Table table, long columnIndex, long rowIndex) {
        this.table = table;
        this.columnIndex = columnIndex;
        this.rowIndex = rowIndex;
    }

    public void clear() {
        synchronized (table.group()) {
            links(true).clear();
            table.group().changed();
        }
    }

    public void a() {
        clear();
    }

    /** Appends a link to the row of the target table at targetRowIndex. */
    public void add(long targetRowIndex) {
        insert(size(), targetRowIndex);
    }

    public void b(long targetRowIndex) {
        add(targetRowIndex);
    }

    // ---- used by RealmList ----

    public int size() {
        synchronized (table.group()) {
            return links(false).size();
        }
    }

    public long getTargetRowIndex(int position) {
        synchronized (table.group()) {
            return links(false).get(position);
        }
    }

    public void insert(int position, long targetRowIndex) {
        synchronized (table.group()) {
            List<Long> links = links(true);
            checkTarget(targetRowIndex);
            links.add(position, targetRowIndex);
            table.group().changed();
        }
    }

    public void set(int position, long targetRowIndex) {
        synchronized (table.group()) {
            List<Long> links = links(true);
            checkTarget(targetRowIndex);
            links.set(position, targetRowIndex);
            table.group().changed();
        }
    }

    public long remove(int position) {
        synchronized (table.group()) {
            long removed = links(true).remove(position);
            table.group().changed();
            return removed;
        }
    }

    public Table getTargetTable() {
        return table.getLinkTarget(columnIndex);
    }

    @SuppressWarnings("unchecked")
    private List<Long> links(boolean write) {
        if (write) {
            table.checkWrite();
            if (!table.isRowAttached(rowIndex)) {
                throw new IllegalStateException("Row " + rowIndex + " of " + table.getName() + " has been deleted");
            }
        }
        return (List<Long>) table.cell(columnIndex, rowIndex);
    }

    private void checkTarget(long targetRowIndex) {
        if (!getTargetTable().isRowAttached(targetRowIndex)) {
            throw new IllegalArgumentException("No row " + targetRowIndex + " in " + getTargetTable().getName());
        }
    }
}
