/*
 * Maps the Notifs model onto the "class_Notifs" table, whose string column id is the primary key
 * and whose user, link1 and link2 columns link to rows of "class_NotifyLink". initTable builds
 * this schema, creating the NotifyLink table first when it is missing. validateTable checks an
 * existing table and sets the static column positions used by the accessors. copyOrUpdate chooses
 * between writing onto the existing row with the same id (update) and inserting a new row (copy).
 * Linked NotifyLink objects go through NotifyLinkRealmProxy, and a cache map shared across the
 * pass lets a source object already written be reused.
 */
package io.realm;

import com.taltaza.board.model.notify.Notifs;
import com.taltaza.board.model.notify.NotifyLink;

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

public class NotifsRealmProxy extends com.taltaza.board.model.notify.Notifs implements RealmObjectProxy {

    /**
     * Column positions shared by all instances and set by validateTable. Besides serving the
     * accessors, the three link positions are read inside validateTable to find each link's target
     * table.
     */
    private static long idIndex;
    private static long typeIndex;
    private static long localDateIndex;
    private static long statusIndex;
    private static long userIndex;
    private static long link1Index;
    private static long link2Index;
    /**
     * Field names in declaration order; validateTable requires each one to be an existing column.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("type");
        fieldNames.add("localDate");
        fieldNames.add("status");
        fieldNames.add("user");
        fieldNames.add("link1");
        fieldNames.add("link2");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Package-private. copyOrUpdate and createOrUpdateUsingJsonObject create instances here and
     * assign realm and row directly to wrap a row that already exists.
     */
    NotifsRealmProxy() {
    }

    /**
     * Overwrites every non-key field of an existing row with the values of newObject. id is left
     * untouched because it is the value this row was found by. Unlike copy, a null link on
     * newObject clears the stored link. A linked object not yet in cache is handed to
     * NotifyLinkRealmProxy.copyOrUpdate with update forced to true, whatever the caller passed.
     */
    static Notifs update(Realm realm, Notifs realmObject, Notifs newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setType(newObject.getType());
        realmObject.setLocalDate(newObject.getLocalDate());
        realmObject.setStatus(newObject.getStatus());

        NotifyLink userObj = newObject.getUser();
        if (userObj != null) {
            // A hit means this NotifyLink source was already written earlier in the same pass, so
            // that row is linked again instead of being copied a second time.
            NotifyLink cacheuser = (NotifyLink) cache.get(userObj);
            if (cacheuser != null) {
                realmObject.setUser(cacheuser);
            } else {
                realmObject.setUser(NotifyLinkRealmProxy.copyOrUpdate(realm, userObj, true, cache));
            }
        } else {
            realmObject.setUser(null);
        }

        NotifyLink link1Obj = newObject.getLink1();
        if (link1Obj != null) {
            NotifyLink cachelink1 = (NotifyLink) cache.get(link1Obj);
            if (cachelink1 != null) {
                realmObject.setLink1(cachelink1);
            } else {
                realmObject.setLink1(NotifyLinkRealmProxy.copyOrUpdate(realm, link1Obj, true, cache));
            }
        } else {
            realmObject.setLink1(null);
        }

        NotifyLink link2Obj = newObject.getLink2();
        if (link2Obj != null) {
            NotifyLink cachelink2 = (NotifyLink) cache.get(link2Obj);
            if (cachelink2 != null) {
                realmObject.setLink2(cachelink2);
            } else {
                realmObject.setLink2(NotifyLinkRealmProxy.copyOrUpdate(realm, link2Obj, true, cache));
            }
        } else {
            realmObject.setLink2(null);
        }
        return realmObject;
    }

    /**
     * An object already held by a realm at the same path is returned as it is. With update set,
     * the id is looked up in the primary-key column. A match wraps that row in a new proxy,
     * records it in cache and goes to update. No match clears canUpdate and falls through to copy,
     * which inserts a row. A null id with update set throws IllegalArgumentException; without
     * update no lookup is made.
     */
    public static Notifs copyOrUpdate(Realm realm, Notifs object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        Notifs realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(Notifs.class);
            long pkColumnIndex = table.getPrimaryKey();
            String value = object.getId();
            if (value == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            // findFirstString gives -1 when no row holds this id.
            long rowIndex = table.findFirstString(pkColumnIndex, value);
            if (rowIndex != -1) {
                realmObject = new NotifsRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.g(rowIndex);

                // Cached before update runs, so any later reference to the same source object in
                // this pass maps to this row.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                canUpdate = false;
            }
        }

        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * With update set and a non-null id, the row whose id matches is reused. In every other case a
     * new row is created, including when update is false or no row matches. Because org.json's
     * isNull is also true for a missing key, an absent or null type, localDate, status or link
     * leaves the row's current value. An explicit null id is written as "", while a missing id key
     * is skipped. Linked objects come from NotifyLinkRealmProxy.createFromJson, which gets the
     * same update flag.
     */
    public static Notifs createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        Notifs obj = null;
        if (update) {
            Table table = realm.getTable(Notifs.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (!json.isNull("id")) {
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("id"));
                if (rowIndex != -1) {
                    obj = new NotifsRealmProxy();
                    obj.realm = realm;
                    obj.row = table.g(rowIndex);
                }
            }
        }
        if (obj == null) {
            // Unlike copy, createObject gets no id here, so the id is written afterwards from the
            // JSON.
            obj = realm.createObject(Notifs.class);
        }
        if (json.has("id")) {
            if (json.isNull("id")) {
                obj.setId("");
            } else {
                obj.setId((String) json.getString("id"));
            }
        }
        if (json.isNull("type")) {
            // field already set with default value
        } else {
            // getInt and getLong throw JSONException when the value cannot be converted to a
            // number.
            obj.setType((int) json.getInt("type"));
        }
        if (json.isNull("localDate")) {
            // field already set with default value
        } else {
            obj.setLocalDate((long) json.getLong("localDate"));
        }
        if (json.isNull("status")) {
            // field already set with default value
        } else {
            obj.setStatus((int) json.getInt("status"));
        }
        if (json.isNull("user")) {
            // field already set with default value
        } else {
            obj.setUser(NotifyLinkRealmProxy.createFromJson(realm, json.getJSONObject("user"), update));
        }
        if (json.isNull("link1")) {
            // field already set with default value
        } else {
            obj.setLink1(NotifyLinkRealmProxy.createFromJson(realm, json.getJSONObject("link1"), update));
        }
        if (json.isNull("link2")) {
            // field already set with default value
        } else {
            obj.setLink2(NotifyLinkRealmProxy.createFromJson(realm, json.getJSONObject("link2"), update));
        }
        return obj;
    }

    /**
     * Builds the table only when it is absent: one string column, three integer columns and three
     * link columns aimed at class_NotifyLink. That table is created first if missing, because each
     * link column is given it as its target. Only the first existence check can find it missing,
     * since the first call creates it. The id column is then marked as primary key. An existing
     * table is returned without inspection.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Notifs")) {
            Table table = transaction.getTable("class_Notifs");
            table.addColumn(ColumnType.STRING, "id");
            table.addColumn(ColumnType.INTEGER, "type");
            table.addColumn(ColumnType.INTEGER, "localDate");
            table.addColumn(ColumnType.INTEGER, "status");
            if (!transaction.hasTable("class_NotifyLink")) {
                NotifyLinkRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK, "user", transaction.getTable("class_NotifyLink"));
            if (!transaction.hasTable("class_NotifyLink")) {
                NotifyLinkRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK, "link1", transaction.getTable("class_NotifyLink"));
            if (!transaction.hasTable("class_NotifyLink")) {
                NotifyLinkRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK, "link2", transaction.getTable("class_NotifyLink"));
            table.h(table.getColumnIndex("id"));
            table.setPrimaryKey("id");
            return table;
        }
        return transaction.getTable("class_Notifs");
    }

    public static String getTableName() {
        return "class_Notifs";
    }

    /**
     * Creates the row with newObject's id passed to createObject and registers it in cache before
     * links are followed, so any later lookup of the same source in this pass finds the new row. A
     * null id is stored as "". Null links are simply not set, whereas update clears them. Uncached
     * NotifyLink values go through NotifyLinkRealmProxy.copyOrUpdate with the caller's update
     * flag.
     */
    public static Notifs copy(Realm realm, Notifs newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        Notifs realmObject = realm.createObject(Notifs.class, (Object) newObject.getId());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setId(newObject.getId() != null ? newObject.getId() : "");
        realmObject.setType(newObject.getType());
        realmObject.setLocalDate(newObject.getLocalDate());
        realmObject.setStatus(newObject.getStatus());

        NotifyLink userObj = newObject.getUser();
        if (userObj != null) {
            NotifyLink cacheuser = (NotifyLink) cache.get(userObj);
            if (cacheuser != null) {
                realmObject.setUser(cacheuser);
            } else {
                realmObject.setUser(NotifyLinkRealmProxy.copyOrUpdate(realm, userObj, update, cache));
            }
        }

        NotifyLink link1Obj = newObject.getLink1();
        if (link1Obj != null) {
            NotifyLink cachelink1 = (NotifyLink) cache.get(link1Obj);
            if (cachelink1 != null) {
                realmObject.setLink1(cachelink1);
            } else {
                realmObject.setLink1(NotifyLinkRealmProxy.copyOrUpdate(realm, link1Obj, update, cache));
            }
        }

        NotifyLink link2Obj = newObject.getLink2();
        if (link2Obj != null) {
            NotifyLink cachelink2 = (NotifyLink) cache.get(link2Obj);
            if (cachelink2 != null) {
                realmObject.setLink2(cachelink2);
            } else {
                realmObject.setLink2(NotifyLinkRealmProxy.copyOrUpdate(realm, link2Obj, update, cache));
            }
        }
        return realmObject;
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Throws RealmMigrationNeededException at the first mismatch with this model. The checks cover
     * a missing table, a column count other than 7, a missing field name, a wrong column type, id
     * not being the primary key or lacking an index, and a link column whose target does not share
     * class_NotifyLink's schema. It also rebuilds columnIndices and sets the static positions
     * before the type checks; the link checks below depend on userIndex, link1Index and link2Index
     * having just been set.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Notifs")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The Notifs class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_Notifs");
        if (table.getColumnCount() != 7) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 7 but was " + table.getColumnCount());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // Records name to type for positions 0 to 6, all of which exist after the count check
        // above.
        for (long i = 0; i < 7; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        columnIndices = new HashMap<String, Long>();
        for (String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type Notifs");
            }
            columnIndices.put(fieldName, index);
        }

        NotifsRealmProxy.idIndex = table.getColumnIndex("id");
        NotifsRealmProxy.typeIndex = table.getColumnIndex("type");
        NotifsRealmProxy.localDateIndex = table.getColumnIndex("localDate");
        NotifsRealmProxy.statusIndex = table.getColumnIndex("status");
        NotifsRealmProxy.userIndex = table.getColumnIndex("user");
        NotifsRealmProxy.link1Index = table.getColumnIndex("link1");
        NotifsRealmProxy.link2Index = table.getColumnIndex("link2");

        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'id'");
        } else if (columnTypes.get("id") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'id'");
        }
        // The key column has to be id, because copyOrUpdate and createOrUpdateUsingJsonObject find
        // rows through getPrimaryKey and findFirstString on it.
        if (table.getPrimaryKey() != table.getColumnIndex("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'id'");
        }
        if (!table.i(table.getColumnIndex("id"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'id'");
        }
        if (!columnTypes.containsKey("type")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'type'");
        } else if (columnTypes.get("type") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'type'");
        }
        if (!columnTypes.containsKey("localDate")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'localDate'");
        } else if (columnTypes.get("localDate") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'long' for field 'localDate'");
        }
        if (!columnTypes.containsKey("status")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'status'");
        } else if (columnTypes.get("status") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'status'");
        }
        if (!columnTypes.containsKey("user")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'user'");
        } else if (columnTypes.get("user") != ColumnType.LINK) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'NotifyLink' for field 'user'");
        }
        if (!transaction.hasTable("class_NotifyLink")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_NotifyLink' for field 'user'");
        }
        Table table_1 = transaction.getTable("class_NotifyLink");
        // Compares the table that the user column actually links to with class_NotifyLink by
        // schema, so a link aimed at a differently shaped table fails even though the column type
        // is LINK. link1 and link2 are checked the same way below.
        if (!table.getLinkTarget(userIndex).hasSameSchema(table_1)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'user': '" + table.getLinkTarget(userIndex).getName() + "' expected - was '" + table_1.getName() + "'");
        }
        if (!columnTypes.containsKey("link1")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'link1'");
        } else if (columnTypes.get("link1") != ColumnType.LINK) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'NotifyLink' for field 'link1'");
        }
        if (!transaction.hasTable("class_NotifyLink")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_NotifyLink' for field 'link1'");
        }
        Table table_2 = transaction.getTable("class_NotifyLink");
        if (!table.getLinkTarget(link1Index).hasSameSchema(table_2)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'link1': '" + table.getLinkTarget(link1Index).getName() + "' expected - was '" + table_2.getName() + "'");
        }
        if (!columnTypes.containsKey("link2")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'link2'");
        } else if (columnTypes.get("link2") != ColumnType.LINK) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'NotifyLink' for field 'link2'");
        }
        if (!transaction.hasTable("class_NotifyLink")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_NotifyLink' for field 'link2'");
        }
        Table table_3 = transaction.getTable("class_NotifyLink");
        if (!table.getLinkTarget(link2Index).hasSameSchema(table_3)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'link2': '" + table.getLinkTarget(link2Index).getName() + "' expected - was '" + table_3.getName() + "'");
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
     * The plain getters and setters call realm.checkIfValid first and then work on the row cell at
     * the position set by validateTable.
     */
    @Override
    @SuppressWarnings("cast")
    public String getId() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(idIndex);
    }

    @Override
    public void setId(String value) {
        realm.checkIfValid();
        row.setString(idIndex, (String) value);
    }

    /**
     * int fields live in INTEGER columns as long values and are narrowed by the cast, so a stored
     * value outside int range comes back truncated; for example 2^32+1 reads back as 1.
     */
    @Override
    @SuppressWarnings("cast")
    public int getType() {
        realm.checkIfValid();
        return (int) row.getLong(typeIndex);
    }

    @Override
    public void setType(int value) {
        realm.checkIfValid();
        row.setLong(typeIndex, (long) value);
    }

    @Override
    @SuppressWarnings("cast")
    public long getLocalDate() {
        realm.checkIfValid();
        return (long) row.getLong(localDateIndex);
    }

    @Override
    public void setLocalDate(long value) {
        realm.checkIfValid();
        row.setLong(localDateIndex, (long) value);
    }

    @Override
    @SuppressWarnings("cast")
    public int getStatus() {
        realm.checkIfValid();
        return (int) row.getLong(statusIndex);
    }

    @Override
    public void setStatus(int value) {
        realm.checkIfValid();
        row.setLong(statusIndex, (long) value);
    }

    /**
     * A null link reads as null; otherwise realm.get wraps the NotifyLink row whose index the link
     * holds.
     */
    @Override
    public NotifyLink getUser() {
        if (row.isNullLink(userIndex)) {
            return null;
        }
        return realm.get(NotifyLink.class, row.getLink(userIndex));
    }

    /**
     * Stores only value's row index, so value must already have a row in this realm's
     * class_NotifyLink table, as the objects produced by copy and update do. null clears the link.
     */
    @Override
    public void setUser(NotifyLink value) {
        if (value == null) {
            row.nullifyLink(userIndex);
            return;
        }
        row.setLink(userIndex, value.row.getIndex());
    }

    @Override
    public NotifyLink getLink1() {
        if (row.isNullLink(link1Index)) {
            return null;
        }
        return realm.get(NotifyLink.class, row.getLink(link1Index));
    }

    @Override
    public void setLink1(NotifyLink value) {
        if (value == null) {
            row.nullifyLink(link1Index);
            return;
        }
        row.setLink(link1Index, value.row.getIndex());
    }

    @Override
    public NotifyLink getLink2() {
        if (row.isNullLink(link2Index)) {
            return null;
        }
        return realm.get(NotifyLink.class, row.getLink(link2Index));
    }

    @Override
    public void setLink2(NotifyLink value) {
        if (value == null) {
            row.nullifyLink(link2Index);
            return;
        }
        row.setLink(link2Index, value.row.getIndex());
    }

    /**
     * Links are printed only as "NotifyLink" or "null", so the output never descends into linked
     * objects.
     */
    @Override
    public String toString() {
        if (!isValid()) return "Invalid object";
        StringBuilder stringBuilder = new StringBuilder("Notifs = [");
        stringBuilder.append("{id:");
        stringBuilder.append(getId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(getType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{localDate:");
        stringBuilder.append(getLocalDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{status:");
        stringBuilder.append(getStatus());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{user:");
        stringBuilder.append(getUser() != null ? "NotifyLink" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{link1:");
        stringBuilder.append(getLink1() != null ? "NotifyLink" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{link2:");
        stringBuilder.append(getLink2() != null ? "NotifyLink" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Identity-based hash on realm path, table name and row index, folded as in
     * MultipTagPostRealmProxy, consistent with equals below.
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
     * Equal only to another NotifsRealmProxy on the same realm path, table name and row index;
     * field values and links are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NotifsRealmProxy aNotifs = (NotifsRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aNotifs.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aNotifs.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aNotifs.row.getIndex()) return false;

        return true;
    }

}
