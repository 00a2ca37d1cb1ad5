/*
 * In-memory stand-in for the Realm database, written for this project (not Realm's code).
 * RealmResults: the rows a query matched, as a live list. It runs its query again whenever its
 * Realm has moved to a newer version (after a commit or a change notification), and keeps the
 * order it was sorted in. clear() deletes the rows from the realm.
 */
package io.realm;

import io.realm.internal.ColumnType;
import io.realm.internal.Table;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final RealmQuery<E> query;
    private final Table table;
    private List<Long> rows;
    private long version = -1L;
    private String[] sortFields = new String[0];
    private boolean[] sortAscending = new boolean[0];

    RealmResults(Realm realm, Class<E> clazz, RealmQuery<E> query) {
        this.realm = realm;
        this.clazz = clazz;
        this.query = query;
        this.table = query.getTable();
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public E get(int location) {
        return realm.get(clazz, rows().get(location));
    }

    /** Sorts in place on one field; the order holds when the results update. */
    public void sort(String field, boolean ascending) {
        sort(new String[] {field}, new boolean[] {ascending});
    }

    /** Sorts in place on field1, then field2. */
    public void sort(String field1, boolean ascending1, String field2, boolean ascending2) {
        sort(new String[] {field1, field2}, new boolean[] {ascending1, ascending2});
    }

    /** Sum of an INTEGER field over the results. */
    public Number sum(String field) {
        long column = column(field);
        if (table.getColumnType(column) != ColumnType.INTEGER) {
            throw new IllegalArgumentException("Field '" + field + "' is not an integer field");
        }
        long sum = 0L;
        for (Long row : rows()) {
            sum += (Long) table.getValue(column, row);
        }
        return sum;
    }

    /** Deletes every object in the results from the realm; only inside a write transaction. */
    @Override
    public void clear() {
        for (Long row : new ArrayList<Long>(rows())) {
            table.removeRow(row);
        }
        rows = new ArrayList<Long>();
        version = realm.version();
        modCount++;
    }

    private List<Long> rows() {
        realm.checkIfValid();
        long current = realm.version();
        if (rows == null || current != version) {
            List<Long> found = query.find();
            Collections.sort(found, comparator());
            // The first load is no modification: an iterator made before it stays valid.
            if (rows != null) {
                modCount++;
            }
            rows = found;
            version = current;
        }
        return rows;
    }

    private void sort(String[] fields, boolean[] ascending) {
        for (String field : fields) {
            column(field);
        }
        sortFields = fields;
        sortAscending = ascending;
        List<Long> sorted = new ArrayList<Long>(rows());
        Collections.sort(sorted, comparator());
        rows = sorted;
        modCount++;
    }

    private Comparator<Long> comparator() {
        final long[] columns = new long[sortFields.length];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = column(sortFields[i]);
        }
        final boolean[] ascending = sortAscending;
        return new Comparator<Long>() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public int compare(Long left, Long right) {
                for (int i = 0; i < columns.length; i++) {
                    Comparable a = (Comparable) table.getValue(columns[i], left);
                    Comparable b = (Comparable) table.getValue(columns[i], right);
                    int order = (a == null) ? (b == null ? 0 : -1) : (b == null ? 1 : a.compareTo(b));
                    if (order != 0) {
                        return ascending[i] ? order : -order;
                    }
                }
                return 0;
            }
        };
    }

    private long column(String field) {
        long column = table.getColumnIndex(field);
        if (column == -1L) {
            throw new IllegalArgumentException("Field '" + field + "' does not exist in " + table.getName());
        }
        ColumnType type = table.getColumnType(column);
        if (type == ColumnType.LINK || type == ColumnType.LINK_LIST) {
            throw new IllegalArgumentException("Cannot sort or sum on link field '" + field + "'");
        }
        return column;
    }
}
