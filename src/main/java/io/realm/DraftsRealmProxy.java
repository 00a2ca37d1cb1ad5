/*
 * Backs the Drafts model with one table row: every getter and setter first calls realm.a() and
 * then reads or writes one column through a static index, and b(ImplicitTransaction) fills those
 * indices after checking that the stored class_Drafts table has exactly the six expected fields
 * with the right types. a(ImplicitTransaction) builds that table when it is absent. Plain Drafts
 * objects come in through a(Realm, Drafts, boolean, Map), which returns an object already bound to
 * the same realm, overwrites the row whose id matches, or hands off to b(Realm, Drafts, boolean,
 * Map). a(Realm, JSONObject, boolean) fills an object from JSON in the same way. Until
 * b(ImplicitTransaction) has run, every index is still 0.
 */
package io.realm;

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

public class DraftsRealmProxy extends com.taltaza.board.model.Drafts implements RealmObjectProxy {

    // column indices of "id", "tagId", "userId", "content", "fileUrl" and "fileList"
    private static long a;
    private static long b;
    private static long c;
    private static long d;
    private static long e;
    private static long f;
    // column index by field name
    private static Map<String, Long> g;
    // field names in column order
    private static final List<String> h;
    static {
        // The order here is the order that b() hands out and that b(ImplicitTransaction) walks to
        // fill g; it must match the columns that a(ImplicitTransaction) adds.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("tagId");
        fieldNames.add("userId");
        fieldNames.add("content");
        fieldNames.add("fileUrl");
        fieldNames.add("fileList");
        h = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Update path: object is a proxy already bound to the row whose id matched, so id is left
     * alone and only the other five fields are copied from cache. A null string is stored as an
     * empty string, so a cache with tagId "t1" and content null leaves the row with tagId "t1" and
     * content "".
     */
    static com.taltaza.board.model.Drafts a(
        Realm realm,
        com.taltaza.board.model.Drafts object,
        com.taltaza.board.model.Drafts cache,
        Map<RealmObject, RealmObjectProxy> cacheDraftsRealmProxy) {
        object.setTagId((cache.getTagId() != null) ? cache.getTagId() : "");
        object.setUserId((cache.getUserId() != null) ? cache.getUserId() : "");
        object.setContent((cache.getContent() != null) ? cache.getContent() : "");
        object.setFileUrl((cache.getFileUrl() != null) ? cache.getFileUrl() : "");
        object.setFileList((cache.getFileList() != null) ? cache.getFileList() : "");
        return object;
    }

    /**
     * Chooses between reuse, update and insert. An object whose realm is set and gives the same
     * g() as the target realm is returned as it is. Otherwise, when update is true, the id is
     * looked up in the primary-key column. On a hit, a new proxy is bound to that row, recorded in
     * the map and filled by the four-argument a. On a miss, or when update is false, b builds the
     * object instead.
     */
    public static com.taltaza.board.model.Drafts a(
        Realm realm,
        com.taltaza.board.model.Drafts object,
        boolean update,
        Map<RealmObject, RealmObjectProxy> cacheDraftsRealmProxy) {
        // object.realm is null-checked first, since calling g() on a null field would throw
        // NullPointerException.
        if (object.realm != null && object.realm.g().equals(realm.g())) {
            return object;
        } else {
            com.taltaza.board.model.Drafts cacheDraftsRealmProxy_object = null;
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.a(com.taltaza.board.model.Drafts.class);
                long pkColumnIndex = table.e();
                long rowIndex = table.b(pkColumnIndex, object.getId());
                // -1 means no row with this primary key
                if (rowIndex != -1L) {
                    cacheDraftsRealmProxy_object = new DraftsRealmProxy();
                    cacheDraftsRealmProxy_object.realm = realm;
                    cacheDraftsRealmProxy_object.row = table.g(rowIndex);
                    // Putting the source-to-proxy pair into the shared map lets later map lookups
                    // in the same copy, such as the get calls in MemberRealmProxy, reuse this
                    // proxy.
                    cacheDraftsRealmProxy.put(object, (RealmObjectProxy) cacheDraftsRealmProxy_object);
                } else {
                    // A miss turns the update into an insert, so the branch below tests canUpdate,
                    // while b still receives the caller's original update flag.
                    canUpdate = false;
                }
            }

            if (canUpdate) {
                return a(realm, cacheDraftsRealmProxy_object, object, cacheDraftsRealmProxy);
            } else {
                return b(realm, object, update, cacheDraftsRealmProxy);
            }
        }
    }

    /**
     * With update true and a usable id, the object is bound to the existing row for that id;
     * otherwise it comes from realm.b(Drafts.class). A string key that is present but JSON null
     * becomes an empty string, and an absent key is left untouched. For example, updating with
     * {"id":7,"content":null} clears content on row 7 and keeps the other four strings. getLong
     * throws JSONException if id can't be read as a long.
     */
    public static com.taltaza.board.model.Drafts a(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        com.taltaza.board.model.Drafts obj = null;
        if (update) {
            Table table = realm.a(com.taltaza.board.model.Drafts.class);
            long pkColumnIndex = table.e();
            long rowIndex = -1L;
            // isNull is true both for an absent id and for an explicit null, so in either case
            // rowIndex stays -1 and a fresh object is used.
            if (!json.isNull("id")) {
                rowIndex = table.b(pkColumnIndex, json.getLong("id"));
            }
            if (rowIndex != -1L) {
                obj = new DraftsRealmProxy();
                obj.realm = realm;
                obj.row = table.g(rowIndex);
            }
        }
        if (obj == null) {
            obj = realm.b(com.taltaza.board.model.Drafts.class);
        }
        // On the update path this writes back the same id the row was found by. On the fresh path
        // it is the only place id gets a value, so JSON without an id leaves id as realm.b
        // produced it.
        if (!json.isNull("id")) {
            obj.setId((long) json.getLong("id"));
        }
        if (json.has("tagId")) {
            if (json.isNull("tagId")) {
                obj.setTagId("");
            } else {
                obj.setTagId((String) json.getString("tagId"));
            }
        }
        if (json.has("userId")) {
            if (json.isNull("userId")) {
                obj.setUserId("");
            } else {
                obj.setUserId((String) json.getString("userId"));
            }
        }
        if (json.has("content")) {
            if (json.isNull("content")) {
                obj.setContent("");
            } else {
                obj.setContent((String) json.getString("content"));
            }
        }
        if (json.has("fileUrl")) {
            if (json.isNull("fileUrl")) {
                obj.setFileUrl("");
            } else {
                obj.setFileUrl((String) json.getString("fileUrl"));
            }
        }
        if (json.has("fileList")) {
            if (json.isNull("fileList")) {
                obj.setFileList("");
            } else {
                obj.setFileList((String) json.getString("fileList"));
            }
        }
        return obj;
    }

    /**
     * Builds class_Drafts only when it is missing; an existing table is returned without any look
     * at its columns, and b(ImplicitTransaction) does that checking. A column added here must also
     * be added to h and to the count of 6 checked there, or validation throws.
     */
    public static Table a(ImplicitTransaction transaction) {
        if (!transaction.a("class_Drafts")) {
            Table table = transaction.b("class_Drafts");
            table.a(ColumnType.INTEGER, "id");
            table.a(ColumnType.STRING, "tagId");
            table.a(ColumnType.STRING, "userId");
            table.a(ColumnType.STRING, "content");
            table.a(ColumnType.STRING, "fileUrl");
            table.a(ColumnType.STRING, "fileList");
            table.h(table.a("id"));
            table.b("id");
            return table;
        }
        return transaction.b("class_Drafts");
    }

    /**
     * The same literal is repeated inside a(ImplicitTransaction) and b(ImplicitTransaction), so a
     * rename has to change all three places.
     */
    public static String a() {
        return "class_Drafts";
    }

    /**
     * Insert path: the object is obtained from realm.a with the source's id, and then every field,
     * id included, is copied onto it, with null strings stored as empty strings. The map entry is
     * added before the fields are written.
     */
    public static com.taltaza.board.model.Drafts b(
        Realm realm,
        com.taltaza.board.model.Drafts newObject,
        boolean update,
        Map<RealmObject, RealmObjectProxy> cacheDraftsRealmProxy) {
        com.taltaza.board.model.Drafts realmObject = realm.a(com.taltaza.board.model.Drafts.class, Long.valueOf(newObject.getId()));
        cacheDraftsRealmProxy.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setId((long) newObject.getId());
        realmObject.setTagId((newObject.getTagId() != null) ? newObject.getTagId() : "");
        realmObject.setUserId((newObject.getUserId() != null) ? newObject.getUserId() : "");
        realmObject.setContent((newObject.getContent() != null) ? newObject.getContent() : "");
        realmObject.setFileUrl((newObject.getFileUrl() != null) ? newObject.getFileUrl() : "");
        realmObject.setFileList((newObject.getFileList() != null) ? newObject.getFileList() : "");
        return realmObject;
    }

    /**
     * Every caller receives the same unmodifiable list, so any add or remove through it throws
     * UnsupportedOperationException.
     */
    public static List<String> b() {
        return h;
    }

    /**
     * Checks the stored table and sets the static indices. Every failure throws
     * RealmMigrationNeededException with transaction.f() and a message naming the problem. The
     * steps run in this order: the table exists, it has exactly six columns, each name in h is
     * found, and then each type is checked. Because a through f and g are assigned before the type
     * checks, a failed type check still leaves them pointing into the stored table.
     */
    public static void b(ImplicitTransaction transaction) {
        if (!transaction.a("class_Drafts")) {
            throw new RealmMigrationNeededException(transaction.f(), "The Drafts class is missing from the schema for this Realm.");
        }
        Table table = transaction.b("class_Drafts");
        // A table with seven columns fails here even if all six expected names are present.
        if (table.c() != 6) {
            throw new RealmMigrationNeededException(transaction.f(), "Field count does not match - expected 6 but was " + table.c());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // Maps column name to type for each position; the loop bound repeats the count checked
        // above, so both numbers must change together.
        for (long i = 0; i < 6; i++) {
            columnTypes.put(table.a(i), table.b(i));
        }
        // g gets a new map on every call instead of being cleared, so a map returned earlier by
        // c() keeps its old contents.
        g = new HashMap<String, Long>();
        for (String fieldName : b()) {
            long index = table.a(fieldName);
            // The first missing name aborts the call, leaving g with only the names before it in
            // h.
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.f(), "Field '" + fieldName + "' not found for type Drafts");
            }
            g.put(fieldName, index);
        }
        a = table.a("id");
        b = table.a("tagId");
        c = table.a("userId");
        d = table.a("content");
        e = table.a("fileUrl");
        f = table.a("fileList");

        // Beyond being INTEGER, id must equal table.e() and must pass table.i; these two checks
        // produce the primary-key and index messages.
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'id'");
        } else if (columnTypes.get("id") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'long' for field 'id'");
        }
        if (table.e() != table.a("id")) {
            throw new RealmMigrationNeededException(transaction.f(), "Primary key not defined for field 'id'");
        }
        if (!table.i(table.a("id"))) {
            throw new RealmMigrationNeededException(transaction.f(), "Index not defined for field 'id'");
        }
        // Each of the five string fields gets the same two-step test, so a missing column and a
        // wrong type give different messages.
        if (!columnTypes.containsKey("tagId")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'tagId'");
        } else if (columnTypes.get("tagId") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'tagId'");
        }
        if (!columnTypes.containsKey("userId")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'userId'");
        } else if (columnTypes.get("userId") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'userId'");
        }
        if (!columnTypes.containsKey("content")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'content'");
        } else if (columnTypes.get("content") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'content'");
        }
        if (!columnTypes.containsKey("fileUrl")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'fileUrl'");
        } else if (columnTypes.get("fileUrl") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'fileUrl'");
        }
        if (!columnTypes.containsKey("fileList")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'fileList'");
        } else if (columnTypes.get("fileList") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'fileList'");
        }
    }

    public static Map<String, Long> c() {
        return g;
    }

    /**
     * Equality is by location, not by field values: the realm g() strings, the table k() strings
     * (null equal to null) and the row indices must all match. Two separate proxies on row 3 of
     * the same table are equal, and a plain Drafts never equals a proxy because getClass()
     * differs.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DraftsRealmProxy aDrafts = (DraftsRealmProxy) o;

        String path = realm.g();
        String otherPath = aDrafts.realm.g();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().k();
        String otherTableName = aDrafts.row.getTable().k();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aDrafts.row.getIndex()) return false;

        return true;
    }

    /**
     * Uses the same three values as equals, so equal proxies hash alike. The row index is folded
     * to 32 bits by XOR with its high half: 5 gives 5, while 4294967297 gives 4294967296, which
     * the int cast turns into 0.
     */
    @Override
    public int hashCode() {
        String realmName = realm.g();
        String tableName = row.getTable().k();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * The index letters follow the field order in h, not the alphabetical order of these
     * accessors: content uses d, fileList f, fileUrl e, id a, tagId b and userId c.
     */
    @Override
    public String getContent() {
        realm.a();
        return (java.lang.String) row.getString(d);
    }

    @Override
    public String getFileList() {
        realm.a();
        return (java.lang.String) row.getString(f);
    }

    @Override
    public String getFileUrl() {
        realm.a();
        return (java.lang.String) row.getString(e);
    }

    @Override
    public long getId() {
        realm.a();
        return (long) row.getLong(a);
    }

    @Override
    public String getTagId() {
        realm.a();
        return (java.lang.String) row.getString(b);
    }

    @Override
    public String getUserId() {
        realm.a();
        return (java.lang.String) row.getString(c);
    }

    /**
     * Setters store whatever String they get; the empty-string replacement for null happens only
     * in the copy and JSON paths.
     */
    @Override
    public void setContent(String value) {
        realm.a();
        row.setString(d, (String) value);
    }

    @Override
    public void setFileList(String value) {
        realm.a();
        row.setString(f, (String) value);
    }

    @Override
    public void setFileUrl(String value) {
        realm.a();
        row.setString(e, (String) value);
    }

    /**
     * id is the primary-key column that the copy and JSON paths look rows up by, so after a change
     * a copy carrying the old id no longer finds this row.
     */
    @Override
    public void setId(long value) {
        realm.a();
        row.setLong(a, (long) value);
    }

    @Override
    public void setTagId(String value) {
        realm.a();
        row.setString(b, (String) value);
    }

    @Override
    public void setUserId(String value) {
        realm.a();
        row.setString(c, (String) value);
    }

    /**
     * An invalid object returns fixed text so that no getter reads the row. Otherwise values are
     * printed unquoted, for example Drafts =
     * [{id:7},{tagId:t1},{userId:u2},{content:hi},{fileUrl:},{fileList:}].
     */
    @Override
    public String toString() {
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Drafts = [");
        stringBuilder.append("{id:");
        stringBuilder.append(getId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tagId:");
        stringBuilder.append(getTagId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userId:");
        stringBuilder.append(getUserId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{content:");
        stringBuilder.append(getContent());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fileUrl:");
        stringBuilder.append(getFileUrl());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fileList:");
        stringBuilder.append(getFileList());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

}
