/*
 * In-memory stand-in for the Realm database, written for this project (not Realm's code).
 * Table: named columns (INTEGER, STRING, BOOLEAN, LINK to a row of another table, LINK_LIST of
 * such rows), an optional primary key column, search-index marks, and rows held in memory. A row
 * keeps its index for life: a deleted row stays as a tombstone whose values can still be read
 * (so results taken before the delete do not break) but not written, and links to it are cleared
 * in every table. Data can only change while the current thread is in a write transaction.
 * Each call is offered under the name the proxies call it by, plain or ProGuard-shortened.
 */
package io.realm.internal;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps each row as an Object array whose slots line up with the parallel columnNames, columnTypes
 * and linkTargets lists, and adding a column widens every existing row, tombstones included, with
 * that type's default. Row and LinkView reach cells only through the package-private cell,
 * setValue, checkColumnType and checkWrite. Row changes (addEmptyRow, setValue, removeRow) first
 * require the current thread to hold the group's write lock, then call group.changed() so the
 * version moves; schema calls such as addColumnLink, addSearchIndex and setPrimaryKey do neither.
 * Nearly every read or change of columns and rows locks the shared group, so all tables of one
 * realm take turns on a single monitor, which lets removeRow walk every table, this one included,
 * to clear links to the deleted row. NO_MATCH (-1) means both "not found" and "no link", while a
 * missing primary key is NO_PRIMARY_KEY (-2), so it never equals the -1 that getColumnIndex gives
 * for an unknown name.
 */
public class Table {

    private static final long NO_MATCH = -1L;
    private static final long NO_PRIMARY_KEY = -2L;

    private final ImplicitTransaction group;
    private final String name;
    private final List<String> columnNames = new ArrayList<String>();
    private final List<ColumnType> columnTypes = new ArrayList<ColumnType>();
    private final List<Table> linkTargets = new ArrayList<Table>();
    private final Set<Long> searchIndexes = new HashSet<Long>();
    private long primaryKey = NO_PRIMARY_KEY;
    private final List<Object[]> rows = new ArrayList<Object[]>();
    private final List<Boolean> deleted = new ArrayList<Boolean>();

    Table(ImplicitTransaction group, String name) {
        this.group = group;
        this.name = name;
    }

    // ---- schema ----

    public long addColumn(ColumnType type, String columnName) {
        return addColumnLink(type, columnName, null);
    }

    public long a(ColumnType type, String columnName) {
        return addColumn(type, columnName);
    }

    public long addColumnLink(ColumnType type, String columnName, Table target) {
        synchronized (group) {
            if ((type == ColumnType.LINK || type == ColumnType.LINK_LIST) != (target != null)) {
                throw new IllegalArgumentException("Column '" + columnName + "': only LINK and LINK_LIST columns have a target table");
            }
            if (getColumnIndex(columnName) != NO_MATCH) {
                throw new IllegalArgumentException("Column '" + columnName + "' already exists in " + name);
            }
            columnNames.add(columnName);
            columnTypes.add(type);
            linkTargets.add(target);
            for (int i = 0; i < rows.size(); i++) {
                Object[] old = rows.get(i);
                Object[] values = new Object[old.length + 1];
                System.arraycopy(old, 0, values, 0, old.length);
                values[old.length] = defaultValue(type);
                rows.set(i, values);
            }
            return columnNames.size() - 1;
        }
    }

    public long a(ColumnType type, String columnName, Table target) {
        return addColumnLink(type, columnName, target);
    }

    public void addSearchIndex(long columnIndex) {
        synchronized (group) {
            checkColumn(columnIndex);
            searchIndexes.add(columnIndex);
        }
    }

    public void h(long columnIndex) {
        addSearchIndex(columnIndex);
    }

    public boolean hasSearchIndex(long columnIndex) {
        synchronized (group) {
            return searchIndexes.contains(columnIndex);
        }
    }

    public boolean i(long columnIndex) {
        return hasSearchIndex(columnIndex);
    }

    /** An empty name means the table has no primary key. */
    public void setPrimaryKey(String columnName) {
        synchronized (group) {
            if (columnName == null || columnName.length() == 0) {
                primaryKey = NO_PRIMARY_KEY;
                return;
            }
            long index = getColumnIndex(columnName);
            if (index == NO_MATCH) {
                throw new IllegalArgumentException("Field '" + columnName + "' does not exist in " + name);
            }
            ColumnType type = columnTypes.get((int) index);
            if (type != ColumnType.STRING && type != ColumnType.INTEGER) {
                throw new IllegalArgumentException("Field '" + columnName + "' cannot be a primary key: " + type);
            }
            primaryKey = index;
        }
    }

    public void b(String columnName) {
        setPrimaryKey(columnName);
    }

    public long getPrimaryKey() {
        synchronized (group) {
            return primaryKey;
        }
    }

    public long e() {
        return getPrimaryKey();
    }

    public long getColumnCount() {
        synchronized (group) {
            return columnNames.size();
        }
    }

    public long c() {
        return getColumnCount();
    }

    /** -1 when there is no such column. */
    public long getColumnIndex(String columnName) {
        synchronized (group) {
            return columnNames.indexOf(columnName);
        }
    }

    public long a(String columnName) {
        return getColumnIndex(columnName);
    }

    public String getColumnName(long columnIndex) {
        synchronized (group) {
            checkColumn(columnIndex);
            return columnNames.get((int) columnIndex);
        }
    }

    public String a(long columnIndex) {
        return getColumnName(columnIndex);
    }

    public ColumnType getColumnType(long columnIndex) {
        synchronized (group) {
            checkColumn(columnIndex);
            return columnTypes.get((int) columnIndex);
        }
    }

    public ColumnType b(long columnIndex) {
        return getColumnType(columnIndex);
    }

    public Table getLinkTarget(long columnIndex) {
        synchronized (group) {
            checkColumn(columnIndex);
            Table target = linkTargets.get((int) columnIndex);
            if (target == null) {
                throw new IllegalArgumentException("Column " + columnIndex + " of " + name + " is not a link");
            }
            return target;
        }
    }

    public Table f(long columnIndex) {
        return getLinkTarget(columnIndex);
    }

    /** Same column names, types and link target names, in the same order. */
    public boolean hasSameSchema(Table other) {
        if (other == this) {
            return true;
        }
        synchronized (group) {
            if (other == null || !columnNames.equals(other.columnNames) || !columnTypes.equals(other.columnTypes)) {
                return false;
            }
            for (int i = 0; i < linkTargets.size(); i++) {
                Table mine = linkTargets.get(i);
                Table theirs = other.linkTargets.get(i);
                if (mine == null ? theirs != null : theirs == null || !mine.name.equals(theirs.name)) {
                    return false;
                }
            }
            return true;
        }
    }

    public boolean a(Table other) {
        return hasSameSchema(other);
    }

    public String getName() {
        return name;
    }

    public String k() {
        return getName();
    }

    // ---- lookups ----

    /** Index of the first live row holding value in the column, or -1. */
    public long findFirstString(long columnIndex, String value) {
        synchronized (group) {
            checkColumnType(columnIndex, ColumnType.STRING);
            for (int i = 0; i < rows.size(); i++) {
                if (!deleted.get(i) && equal(rows.get(i)[(int) columnIndex], value)) {
                    return i;
                }
            }
            return NO_MATCH;
        }
    }

    public long a(long columnIndex, String value) {
        return findFirstString(columnIndex, value);
    }

    /** Index of the first live row holding value in the INTEGER column, or -1. */
    public long b(long columnIndex, long value) {
        synchronized (group) {
            checkColumnType(columnIndex, ColumnType.INTEGER);
            for (int i = 0; i < rows.size(); i++) {
                if (!deleted.get(i) && ((Long) rows.get(i)[(int) columnIndex]) == value) {
                    return i;
                }
            }
            return NO_MATCH;
        }
    }

    public Row getUncheckedRow(long rowIndex) {
        synchronized (group) {
            if (rowIndex < 0 || rowIndex >= rows.size()) {
                throw new IndexOutOfBoundsException("Row " + rowIndex + " of " + name + " (size " + rows.size() + ")");
            }
        }
        return new Row(this, rowIndex);
    }

    public Row g(long rowIndex) {
        return getUncheckedRow(rowIndex);
    }

    // ---- used by the rest of the stand-in ----

    /** Appends a row with default values (0, "", false, no link, empty list) and gives its index. */
    public long addEmptyRow() {
        synchronized (group) {
            checkWrite();
            Object[] values = new Object[columnTypes.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = defaultValue(columnTypes.get(i));
            }
            rows.add(values);
            deleted.add(Boolean.FALSE);
            group.changed();
            return rows.size() - 1;
        }
    }

    /** Deletes a row: it becomes a tombstone, and links and link-list entries to it are removed. */
    public void removeRow(long rowIndex) {
        synchronized (group) {
            checkWrite();
            if (isRowAttached(rowIndex)) {
                deleted.set((int) rowIndex, Boolean.TRUE);
                Long target = rowIndex;
                for (Table table : group.tables()) {
                    for (int c = 0; c < table.linkTargets.size(); c++) {
                        if (table.linkTargets.get(c) != this) {
                            continue;
                        }
                        boolean single = table.columnTypes.get(c) == ColumnType.LINK;
                        for (int r = 0; r < table.rows.size(); r++) {
                            if (table.deleted.get(r)) {
                                continue;
                            }
                            Object[] values = table.rows.get(r);
                            if (single) {
                                if (((Long) values[c]) == rowIndex) {
                                    values[c] = NO_MATCH;
                                }
                            } else {
                                @SuppressWarnings("unchecked")
                                List<Long> links = (List<Long>) values[c];
                                while (links.remove(target)) {
                                    // removes every entry for the row
                                }
                            }
                        }
                    }
                }
                group.changed();
            }
        }
    }

    /** Number of row slots, tombstones included. */
    public long size() {
        synchronized (group) {
            return rows.size();
        }
    }

    public boolean isRowAttached(long rowIndex) {
        synchronized (group) {
            return rowIndex >= 0 && rowIndex < rows.size() && !deleted.get((int) rowIndex);
        }
    }

    /** The cell's value: a Long, String or Boolean, a Long row index for a LINK, a copy of a LINK_LIST. */
    public Object getValue(long columnIndex, long rowIndex) {
        synchronized (group) {
            Object value = cell(columnIndex, rowIndex);
            return (value instanceof List) ? new ArrayList<Object>((List<?>) value) : value;
        }
    }

    Object cell(long columnIndex, long rowIndex) {
        synchronized (group) {
            checkColumn(columnIndex);
            return rows.get((int) rowIndex)[(int) columnIndex];
        }
    }

    void setValue(long columnIndex, long rowIndex, ColumnType type, Object value) {
        synchronized (group) {
            checkWrite();
            checkColumnType(columnIndex, type);
            if (!isRowAttached(rowIndex)) {
                throw new IllegalStateException("Row " + rowIndex + " of " + name + " has been deleted");
            }
            rows.get((int) rowIndex)[(int) columnIndex] = value;
            group.changed();
        }
    }

    void checkColumnType(long columnIndex, ColumnType type) {
        checkColumn(columnIndex);
        ColumnType actual = columnTypes.get((int) columnIndex);
        if (actual != type) {
            throw new IllegalArgumentException("Column '" + columnNames.get((int) columnIndex) + "' of " + name + " is " + actual + ", not " + type);
        }
    }

    void checkWrite() {
        if (!group.isWriting()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    ImplicitTransaction group() {
        return group;
    }

    private void checkColumn(long columnIndex) {
        if (columnIndex < 0 || columnIndex >= columnNames.size()) {
            throw new IndexOutOfBoundsException("Column " + columnIndex + " of " + name + " (" + columnNames.size() + " columns)");
        }
    }

    private static Object defaultValue(ColumnType type) {
        switch (type) {
            case INTEGER:
                return 0L;
            case STRING:
                return "";
            case BOOLEAN:
                return Boolean.FALSE;
            case LINK:
                return NO_MATCH;
            default:
                return new ArrayList<Long>();
        }
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
