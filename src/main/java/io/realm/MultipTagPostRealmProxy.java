/*
 * Maps the MultipTagPost model onto rows of the "class_MultipTagPost" table. initTable creates the
 * four columns when the table is absent. validateTable checks an existing table and stores each
 * column's position in static fields, and the overridden getters and setters then read and write
 * the proxy's row through those positions. copy and createOrUpdateUsingJsonObject both start from
 * realm.createObject and fill fields through those setters, so validateTable has to run first; the
 * static positions are only assigned there and default to 0 until then. Equality and hashing
 * depend on realm path, table name and row index, not on field values.
 */
package io.realm;

import com.taltaza.board.model.post.MultipTagPost;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MultipTagPostRealmProxy extends com.taltaza.board.model.post.MultipTagPost implements RealmObjectProxy {

    /**
     * Column positions within the table, shared by all instances and written only by
     * validateTable; every getter and setter reads them.
     */
    private static long profilePostIdIndex;
    private static long tagIdIndex;
    private static long threadIdIndex;
    private static long attachIdIndex;
    /**
     * Field names in declaration order. validateTable walks this list to build columnIndices, and
     * the read-only wrapper keeps callers of getFieldNames from changing it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("profilePostId");
        fieldNames.add("tagId");
        fieldNames.add("threadId");
        fieldNames.add("attachId");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    MultipTagPostRealmProxy() {
    }

    /**
     * An object already held by a realm at the same file path is returned as it is, so no second
     * row is written for it. Any other object gets a fresh row through copy, and the update flag
     * is passed on unchanged.
     */
    public static MultipTagPost copyOrUpdate(Realm realm, MultipTagPost object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * Always creates a new row and then copies the values found in the JSON. org.json's isNull is
     * true both for an explicit null and for a missing key, so an absent profilePostId leaves the
     * new row's default. For the string fields, a missing key is skipped while an explicit null is
     * stored as the empty string; for example {"tagId":null} gives tagId "". getLong and getString
     * throw JSONException for values they cannot convert.
     */
    public static MultipTagPost createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        MultipTagPost obj = realm.createObject(MultipTagPost.class);
        if (json.isNull("profilePostId")) {
            // field already set with default value
        } else {
            obj.setProfilePostId((long) json.getLong("profilePostId"));
        }
        if (json.has("tagId")) {
            if (json.isNull("tagId")) {
                obj.setTagId("");
            } else {
                obj.setTagId((String) json.getString("tagId"));
            }
        }
        if (json.has("threadId")) {
            if (json.isNull("threadId")) {
                obj.setThreadId("");
            } else {
                obj.setThreadId((String) json.getString("threadId"));
            }
        }
        if (json.has("attachId")) {
            if (json.isNull("attachId")) {
                obj.setAttachId("");
            } else {
                obj.setAttachId((String) json.getString("attachId"));
            }
        }
        return obj;
    }

    /**
     * Adds the four columns only when the table does not exist yet. An existing table is returned
     * without checking its shape, which is left to validateTable.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_MultipTagPost")) {
            Table table = transaction.getTable("class_MultipTagPost");
            table.addColumn(ColumnType.INTEGER, "profilePostId");
            table.addColumn(ColumnType.STRING, "tagId");
            table.addColumn(ColumnType.STRING, "threadId");
            table.addColumn(ColumnType.STRING, "attachId");
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_MultipTagPost");
    }

    public static String getTableName() {
        return "class_MultipTagPost";
    }

    /**
     * Creates a new row and registers it in cache under the source object before any field is
     * copied, so a later lookup of that same source in this pass finds this row. Null strings are
     * stored as "".
     */
    public static MultipTagPost copy(Realm realm, MultipTagPost newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        MultipTagPost realmObject = realm.createObject(MultipTagPost.class);
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setProfilePostId(newObject.getProfilePostId());
        realmObject.setTagId(newObject.getTagId() != null ? newObject.getTagId() : "");
        realmObject.setThreadId(newObject.getThreadId() != null ? newObject.getThreadId() : "");
        realmObject.setAttachId(newObject.getAttachId() != null ? newObject.getAttachId() : "");
        return realmObject;
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Compares the stored table with this model and throws RealmMigrationNeededException at the
     * first mismatch: the table must exist, have exactly 4 columns, contain every name in
     * FIELD_NAMES and give each column the expected type. It also rebuilds columnIndices and sets
     * the static positions. Both happen before the type checks, so they are already updated when a
     * later check throws.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_MultipTagPost")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The MultipTagPost class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_MultipTagPost");
        if (table.getColumnCount() != 4) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 4 but was " + table.getColumnCount());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // Records name to type for positions 0 to 3; the count check above ensures these positions
        // exist.
        for (long i = 0; i < 4; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        columnIndices = new HashMap<String, Long>();
        for (String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            // getColumnIndex gives -1 for a name the table lacks, for example a column stored
            // under another name.
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type MultipTagPost");
            }
            columnIndices.put(fieldName, index);
        }

        MultipTagPostRealmProxy.profilePostIdIndex = table.getColumnIndex("profilePostId");
        MultipTagPostRealmProxy.tagIdIndex = table.getColumnIndex("tagId");
        MultipTagPostRealmProxy.threadIdIndex = table.getColumnIndex("threadId");
        MultipTagPostRealmProxy.attachIdIndex = table.getColumnIndex("attachId");

        // profilePostId must be an INTEGER column to back the long getter and setter; the three
        // strings must be STRING columns.
        if (!columnTypes.containsKey("profilePostId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'profilePostId'");
        } else if (columnTypes.get("profilePostId") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'long' for field 'profilePostId'");
        }
        if (!columnTypes.containsKey("tagId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'tagId'");
        } else if (columnTypes.get("tagId") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'tagId'");
        }
        if (!columnTypes.containsKey("threadId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'threadId'");
        } else if (columnTypes.get("threadId") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'threadId'");
        }
        if (!columnTypes.containsKey("attachId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'attachId'");
        } else if (columnTypes.get("attachId") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'attachId'");
        }
    }

    /**
     * Name-to-position map built by validateTable; it stays null until that has run.
     */
    private static Map<String,Long> columnIndices;
    public static Map<String,Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * Each getter and setter calls realm.checkIfValid first and then works on the row cell at the
     * position set by validateTable.
     */
    @Override
    @SuppressWarnings("cast")
    public long getProfilePostId() {
        realm.checkIfValid();
        return (long) row.getLong(profilePostIdIndex);
    }

    @Override
    public void setProfilePostId(long value) {
        realm.checkIfValid();
        row.setLong(profilePostIdIndex, (long) value);
    }

    @Override
    @SuppressWarnings("cast")
    public String getTagId() {
        realm.checkIfValid();
        return (String) row.getString(tagIdIndex);
    }

    @Override
    public void setTagId(String value) {
        realm.checkIfValid();
        row.setString(tagIdIndex, (String) value);
    }

    @Override
    @SuppressWarnings("cast")
    public String getThreadId() {
        realm.checkIfValid();
        return (String) row.getString(threadIdIndex);
    }

    @Override
    public void setThreadId(String value) {
        realm.checkIfValid();
        row.setString(threadIdIndex, (String) value);
    }

    @Override
    @SuppressWarnings("cast")
    public String getAttachId() {
        realm.checkIfValid();
        return (String) row.getString(attachIdIndex);
    }

    @Override
    public void setAttachId(String value) {
        realm.checkIfValid();
        row.setString(attachIdIndex, (String) value);
    }

    /**
     * Returns "Invalid object" without touching the row when isValid is false. Otherwise it lists
     * the four values in field order, e.g. MultipTagPost =
     * [{profilePostId:7},{tagId:a},{threadId:b},{attachId:c}].
     */
    @Override
    public String toString() {
        if (!isValid()) return "Invalid object";
        StringBuilder stringBuilder = new StringBuilder("MultipTagPost = [");
        stringBuilder.append("{profilePostId:");
        stringBuilder.append(getProfilePostId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tagId:");
        stringBuilder.append(getTagId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{threadId:");
        stringBuilder.append(getThreadId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{attachId:");
        stringBuilder.append(getAttachId());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines realm path, table name and row index with the usual 17/31 scheme, so two proxies on
     * the same row hash alike whatever their contents. The long index is folded by xoring its high
     * and low halves: index 5 gives 5, and index 4294967299 (2^32+3) gives 3 ^ 1 = 2.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Equal only to another proxy of exactly this class on the same realm path, table name and row
     * index; field values are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MultipTagPostRealmProxy aMultipTagPost = (MultipTagPostRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aMultipTagPost.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aMultipTagPost.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aMultipTagPost.row.getIndex()) return false;

        return true;
    }

}
