/*
 * In-memory stand-in for the Realm database, written for this project (not Realm's code).
 * Row: one row of a Table, as the proxies read and write it. int fields are kept in INTEGER
 * columns through getLong/setLong; a LINK holds the index of a row of the target table (-1 for
 * none); a LINK_LIST is reached through a LinkView.
 */
package io.realm.internal;

public class Row {

    private final Table table;
    private final long index;

    Row(Table table, long index) {
        this.table = table;
        this.index = index;
    }

    public Table getTable() {
        return table;
    }

    public long getIndex() {
        return index;
    }

    /** False once the row has been deleted. */
    public boolean isAttached() {
        return table.isRowAttached(index);
    }

    public String getString(long columnIndex) {
        synchronized (table.group()) {
            table.checkColumnType(columnIndex, ColumnType.STRING);
            return (String) table.cell(columnIndex, index);
        }
    }

    public void setString(long columnIndex, String value) {
        table.setValue(columnIndex, index, ColumnType.STRING, value);
    }

    public long getLong(long columnIndex) {
        synchronized (table.group()) {
            table.checkColumnType(columnIndex, ColumnType.INTEGER);
            return (Long) table.cell(columnIndex, index);
        }
    }

    public void setLong(long columnIndex, long value) {
        table.setValue(columnIndex, index, ColumnType.INTEGER, value);
    }

    public boolean getBoolean(long columnIndex) {
        synchronized (table.group()) {
            table.checkColumnType(columnIndex, ColumnType.BOOLEAN);
            return (Boolean) table.cell(columnIndex, index);
        }
    }

    public void setBoolean(long columnIndex, boolean value) {
        table.setValue(columnIndex, index, ColumnType.BOOLEAN, value);
    }

    public boolean isNullLink(long columnIndex) {
        return getLink(columnIndex) == -1L;
    }

    /** Index of the linked row in the link target table, or -1. */
    public long getLink(long columnIndex) {
        synchronized (table.group()) {
            table.checkColumnType(columnIndex, ColumnType.LINK);
            return (Long) table.cell(columnIndex, index);
        }
    }

    public void setLink(long columnIndex, long targetRowIndex) {
        synchronized (table.group()) {
            table.checkColumnType(columnIndex, ColumnType.LINK);
            if (!table.getLinkTarget(columnIndex).isRowAttached(targetRowIndex)) {
                throw new IllegalArgumentException("No row " + targetRowIndex + " in " + table.getLinkTarget(columnIndex).getName());
            }
            table.setValue(columnIndex, index, ColumnType.LINK, targetRowIndex);
        }
    }

    public void nullifyLink(long columnIndex) {
        table.setValue(columnIndex, index, ColumnType.LINK, -1L);
    }

    public LinkView getLinkList(long columnIndex) {
        synchronized (table.group()) {
            table.checkColumnType(columnIndex, ColumnType.LINK_LIST);
            return new LinkView(table, columnIndex, index);
        }
    }
}
