/*
 * Backs a ProfilePost with one row of the four-column class_ProfilePost table, using the same
 * scheme as the Portrait proxy: the static column indices are set by b(ImplicitTransaction), and
 * each accessor calls realm.a() before touching the row. The table has no primary key, so copying
 * an object from another realm or from JSON always inserts a new row, and the update flag has no
 * effect. Null strings are stored as empty strings.
 */
package io.realm;

import com.taltaza.board.model.post.ProfilePost;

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

public class ProfilePostRealmProxy extends ProfilePost
        implements RealmObjectProxy {

    /**
     * Assigned only by b(ImplicitTransaction); until then they hold the default 0.
     */
    private static long profilePostIdIndex;
    private static long authorIdIndex;
    private static long attachIdIndex;
    private static long threadIdIndex;
    private static Map<String, Long> columnIndices;
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("profilePostId");
        fieldNames.add("authorId");
        fieldNames.add("attachId");
        fieldNames.add("threadId");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * update is passed on, but b() never reads it, because with no key column there is no row to
     * match.
     */
    public static ProfilePost a(Realm realm, ProfilePost object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.g().equals(realm.g())) {
            return object;
        }
        return b(realm, object, update, cache);
    }

    // Null strings are stored as empty strings.
    public static ProfilePost a(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // A new row is created on every call, whether or not update is set. profilePostId is set
        // only when json.isNull reports a value, and getLong throws JSONException when that value
        // cannot be read as a long. Each string field is set only when its key is present.
        ProfilePost obj = realm.b(ProfilePost.class);
        if (!json.isNull("profilePostId")) {
            obj.setProfilePostId(json.getLong("profilePostId"));
        }
        if (json.has("authorId")) {
            if (json.isNull("authorId")) {
                obj.setAuthorId("");
            } else {
                obj.setAuthorId(json.getString("authorId"));
            }
        }
        if (json.has("attachId")) {
            if (json.isNull("attachId")) {
                obj.setAttachId("");
            } else {
                obj.setAttachId(json.getString("attachId"));
            }
        }
        if (json.has("threadId")) {
            if (json.isNull("threadId")) {
                obj.setThreadId("");
            } else {
                obj.setThreadId(json.getString("threadId"));
            }
        }
        return obj;
    }

    /**
     * profilePostId is the only INTEGER column; the other three are strings, created in
     * FIELD_NAMES order.
     */
    public static Table a(ImplicitTransaction transaction) {
        Table table;
        if (!transaction.a("class_ProfilePost")) {
            table = transaction.b("class_ProfilePost");
            table.a(ColumnType.INTEGER, "profilePostId");
            table.a(ColumnType.STRING, "authorId");
            table.a(ColumnType.STRING, "attachId");
            table.a(ColumnType.STRING, "threadId");
            // No primary key
            table.b("");
        } else {
            table = transaction.b("class_ProfilePost");
        }
        return table;
    }

    public static String a() {
        return "class_ProfilePost";
    }

    public static ProfilePost b(Realm realm, ProfilePost newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // Always a fresh row, since there is no key to look up. profilePostId is a primitive long
        // and needs no null check, while each string maps null to "".
        ProfilePost realmObject = realm.b(ProfilePost.class);
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setProfilePostId(newObject.getProfilePostId());
        realmObject.setAuthorId(newObject.getAuthorId() != null ? newObject.getAuthorId() : "");
        realmObject.setAttachId(newObject.getAttachId() != null ? newObject.getAttachId() : "");
        realmObject.setThreadId(newObject.getThreadId() != null ? newObject.getThreadId() : "");
        return realmObject;
    }

    public static List<String> b() {
        return FIELD_NAMES;
    }

    /**
     * Follows the same checks as the Portrait proxy but expects four columns and an INTEGER
     * profilePostId, with no primary-key or index checks. The static indices are assigned before
     * the type checks, so they stay set even when a type check fails.
     */
    public static void b(ImplicitTransaction transaction) {
        if (!transaction.a("class_ProfilePost")) {
            throw new RealmMigrationNeededException(transaction.f(),
                    "The ProfilePost class is missing from the schema for this Realm.");
        }
        Table table = transaction.b("class_ProfilePost");
        // A table with any column count other than 4 fails here, before any name is checked.
        if (table.c() != 4L) {
            throw new RealmMigrationNeededException(transaction.f(),
                    "Field count does not match - expected 4 but was " + table.c());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        for (long i = 0L; i < 4L; i++) {
            columnTypes.put(table.a(i), table.b(i));
        }
        columnIndices = new HashMap<String, Long>();
        for (String fieldName : b()) {
            long index = table.a(fieldName);
            // The code treats -1 as a missing column.
            if (index == -1L) {
                throw new RealmMigrationNeededException(transaction.f(),
                        "Field '" + fieldName + "' not found for type ProfilePost");
            }
            columnIndices.put(fieldName, index);
        }
        ProfilePostRealmProxy.profilePostIdIndex = table.a("profilePostId");
        authorIdIndex = table.a("authorId");
        attachIdIndex = table.a("attachId");
        threadIdIndex = table.a("threadId");
        if (!columnTypes.containsKey("profilePostId")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'profilePostId'");
        }
        if (columnTypes.get("profilePostId") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'long' for field 'profilePostId'");
        }
        if (!columnTypes.containsKey("authorId")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'authorId'");
        }
        if (columnTypes.get("authorId") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'authorId'");
        }
        if (!columnTypes.containsKey("attachId")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'attachId'");
        }
        if (columnTypes.get("attachId") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'attachId'");
        }
        if (!columnTypes.containsKey("threadId")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'threadId'");
        }
        if (columnTypes.get("threadId") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'threadId'");
        }
    }

    /**
     * Returns null until b(ImplicitTransaction) has run.
     */
    public static Map<String, Long> c() {
        return columnIndices;
    }

    @Override
    public long getProfilePostId() {
        realm.a();
        // The value is read as a long from the INTEGER column whose index b(ImplicitTransaction)
        // stored.
        return row.getLong(profilePostIdIndex);
    }

    @Override
    public void setProfilePostId(long value) {
        realm.a();
        row.setLong(profilePostIdIndex, value);
    }

    @Override
    public String getAuthorId() {
        realm.a();
        return row.getString(authorIdIndex);
    }

    @Override
    public void setAuthorId(String value) {
        realm.a();
        // Writes the value as given; only the copy paths turn null into "".
        row.setString(authorIdIndex, value);
    }

    @Override
    public String getAttachId() {
        realm.a();
        return row.getString(attachIdIndex);
    }

    @Override
    public void setAttachId(String value) {
        realm.a();
        row.setString(attachIdIndex, value);
    }

    @Override
    public String getThreadId() {
        realm.a();
        return row.getString(threadIdIndex);
    }

    @Override
    public void setThreadId(String value) {
        realm.a();
        row.setString(threadIdIndex, value);
    }

    @Override
    public String toString() {
        // Returns a placeholder instead of calling getters when the row is not valid.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ProfilePost = [");
        stringBuilder.append("{profilePostId:");
        stringBuilder.append(getProfilePostId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{authorId:");
        stringBuilder.append(getAuthorId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{attachId:");
        stringBuilder.append(getAttachId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{threadId:");
        stringBuilder.append(getThreadId());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Combines realm.g(), the table's k() and the row index, the three values equals compares;
        // for example, row 7 adds 7 to the final step.
        String realmName = realm.g();
        String tableName = row.getTable().k();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when both have the same class, equal realm.g() values, equal table names from
        // k() and the same row index, so two proxies over one row are equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ProfilePostRealmProxy aProfilePost = (ProfilePostRealmProxy)o;

        String path = realm.g();
        String otherPath = aProfilePost.realm.g();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().k();
        String otherTableName = aProfilePost.row.getTable().k();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aProfilePost.row.getIndex())
            return false;

        return true;
    }
}
