/*
 * In-memory stand-in for the Realm database, written for this project (not Realm's code).
 * RealmQuery: conditions on one model's table, all joined by AND, with groups. A condition is
 * equality on a String or boolean field; the field may be a path through links ("user.id") and
 * link lists ("users.id", true when any element matches). The app never names this class; it gets
 * one from Realm.where(Class).
 */
package io.realm;

import io.realm.internal.ColumnType;
import io.realm.internal.Table;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final Table table;
    private final ConditionGroup root = new ConditionGroup();
    private final Deque<ConditionGroup> open = new ArrayDeque<ConditionGroup>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        this.table = realm.getTable(clazz);
        open.push(root);
    }

    /** Begins a group. */
    public RealmQuery<E> beginGroup() {
        ConditionGroup group = new ConditionGroup();
        open.peek().conditions.add(group);
        open.push(group);
        return this;
    }

    /** Ends the group begun last. */
    public RealmQuery<E> endGroup() {
        if (open.size() == 1) {
            throw new IllegalStateException("No group to end");
        }
        open.pop();
        return this;
    }

    /** Field equals the String value. */
    public RealmQuery<E> equalTo(String field, String value) {
        open.peek().conditions.add(new FieldEquals(table, field, ColumnType.STRING, value));
        return this;
    }

    /** Field equals the boolean value. */
    public RealmQuery<E> equalTo(String field, boolean value) {
        open.peek().conditions.add(new FieldEquals(table, field, ColumnType.BOOLEAN, value));
        return this;
    }

    public RealmResults<E> findAll() {
        realm.checkIfValid();
        return new RealmResults<E>(realm, clazz, this);
    }

    /** The first match in table order, or null. */
    public E findFirst() {
        realm.checkIfValid();
        long size = table.size();
        for (long row = 0; row < size; row++) {
            if (table.isRowAttached(row) && root.matches(row)) {
                return realm.get(clazz, row);
            }
        }
        return null;
    }

    /** findAll sorted on one field. */
    public RealmResults<E> findAllSorted(String field, boolean ascending) {
        RealmResults<E> results = findAll();
        results.sort(field, ascending);
        return results;
    }

    // ---- used by RealmResults ----

    Table getTable() {
        return table;
    }

    /** Indices of the rows that match now, in table order. */
    List<Long> find() {
        List<Long> found = new ArrayList<Long>();
        long size = table.size();
        for (long row = 0; row < size; row++) {
            if (table.isRowAttached(row) && root.matches(row)) {
                found.add(row);
            }
        }
        return found;
    }

    private interface Condition {
        boolean matches(long row);
    }

    private static final class ConditionGroup implements Condition {
        final List<Condition> conditions = new ArrayList<Condition>();

        @Override
        public boolean matches(long row) {
            for (Condition condition : conditions) {
                if (!condition.matches(row)) {
                    return false;
                }
            }
            return true;
        }
    }

    private static final class FieldEquals implements Condition {
        // the table and column of each step of the path
        private final Table[] tables;
        private final long[] columns;
        private final Object value;

        FieldEquals(Table table, String field, ColumnType type, Object value) {
            String[] names = field.split("\\.");
            tables = new Table[names.length];
            columns = new long[names.length];
            for (int i = 0; i < names.length; i++) {
                long column = table.getColumnIndex(names[i]);
                if (column == -1L) {
                    throw new IllegalArgumentException("Field '" + names[i] + "' does not exist in " + table.getName() + " (query on '" + field + "')");
                }
                ColumnType columnType = table.getColumnType(column);
                tables[i] = table;
                columns[i] = column;
                if (i < names.length - 1) {
                    if (columnType != ColumnType.LINK && columnType != ColumnType.LINK_LIST) {
                        throw new IllegalArgumentException("'" + names[i] + "' in '" + field + "' is not a link");
                    }
                    table = table.getLinkTarget(column);
                } else if (columnType != type) {
                    throw new IllegalArgumentException("Field '" + field + "' is " + columnType + ", not " + type);
                }
            }
            this.value = value;
        }

        @Override
        public boolean matches(long row) {
            return matches(0, row);
        }

        private boolean matches(int step, long row) {
            Object cell = tables[step].getValue(columns[step], row);
            if (step == columns.length - 1) {
                return (cell == null) ? value == null : cell.equals(value);
            }
            if (cell instanceof List) {
                for (Object target : (List<?>) cell) {
                    if (matches(step + 1, (Long) target)) {
                        return true;
                    }
                }
                return false;
            }
            long target = (Long) cell;
            return target != -1L && matches(step + 1, target);
        }
    }
}
