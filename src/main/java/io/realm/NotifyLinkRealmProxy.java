/*
 * Binds the NotifyLink model to a six-column Realm table whose String column id is used to look up
 * existing rows. initTable creates the columns, and validateTable checks an existing table and
 * assigns the static column indices. Every getter and setter uses those indices on the proxy's
 * row, so validateTable has to run before any accessor. copyOrUpdate, copy and copyFields move a
 * plain object's values into a managed one, and createFromJson does the same from a JSONObject,
 * reusing the row whose id matches when update is true. Every write path stores a null String as
 * an empty string.
 */
package io.realm;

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

public class NotifyLinkRealmProxy extends com.taltaza.board.model.notify.NotifyLink
        implements RealmObjectProxy {

    /**
     * Column positions for each field, assigned only in validateTable; until it has run they all
     * hold 0.
     */
    private static long idColumnIndex;
    private static long mTypeColumnIndex;
    private static long textColumnIndex;
    private static long uriColumnIndex;
    private static long extraColumnIndex;
    private static long typeColumnIndex;

    /**
     * Same order as the columns initTable creates; validateTable looks up each name and fails on
     * the first one it cannot find. The list is unmodifiable, so getFieldNames can return it
     * directly.
     */
    private static final List<String> fieldNames;

    static {
        List<String> fieldsList = new ArrayList<>();
        fieldsList.add("id");
        fieldsList.add("mType");
        fieldsList.add("text");
        fieldsList.add("uri");
        fieldsList.add("extra");
        fieldsList.add("type");
        fieldNames = Collections.unmodifiableList(fieldsList);
    }

    /**
     * Gets the managed object from realm.a with the source's id and records the source-to-managed
     * pair in cache before any field is written. Each String field is written with null replaced
     * by "", so a source whose text is null ends up with text "". The two int fields are copied as
     * they are.
     */
    public static com.taltaza.board.model.notify.NotifyLink copy(Realm realm, com.taltaza.board.model.notify.NotifyLink object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        NotifyLink realmObject = realm.a(NotifyLink.class, (Object) object.getId());
        cache.put(object, (RealmObjectProxy) realmObject);
        realmObject.setId(object.getId() != null ? object.getId() : "");
        realmObject.setmType(object.getmType());
        realmObject.setText(object.getText() != null ? object.getText() : "");
        realmObject.setUri(object.getUri() != null ? object.getUri() : "");
        realmObject.setExtra(object.getExtra() != null ? object.getExtra() : "");
        realmObject.setType(object.getType());
        return realmObject;
    }

    /**
     * Has three outcomes. An object whose realm g() equals the target realm's g() is returned
     * unchanged. With update true and a row found for the id, that row is wrapped in a new proxy
     * and overwritten by copyFields. Otherwise copy is used. For example, with update true and id
     * "a" not in the table, rowIndex is -1, update is cleared and copy runs.
     */
    public static com.taltaza.board.model.notify.NotifyLink copyOrUpdate(Realm realm, com.taltaza.board.model.notify.NotifyLink object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        NotifyLink realmObject = null;
        // A null object.realm skips this shortcut and goes on to one of the copy paths.
        if (object.realm != null && object.realm.g().equals(realm.g())) {
            return object;
        } else {
            if (update) {
                Table table = realm.a(NotifyLink.class);
                long pkColumnIndex = table.e();
                // With update true, a null id throws here before table.a is asked for a row.
                if (object.getId() == null) {
                    throw new IllegalArgumentException("Primary key value must not be null.");
                }
                // A result of -1 means no row matched. A match is bound to the row from
                // table.g(rowIndex) and cached before copyFields writes to it.
                long rowIndex = table.a(pkColumnIndex, object.getId());
                if (rowIndex != -1L) {
                    realmObject = new NotifyLinkRealmProxy();
                    realmObject.realm = realm;
                    realmObject.row = table.g(rowIndex);
                    cache.put(object, (RealmObjectProxy) realmObject);
                } else {
                    // Turning update off sends an id that is not yet in the table to copy, so
                    // update acts as insert-or-overwrite.
                    update = false;
                }
            }

            if (update) {
                return copyFields(realm, realmObject, object, cache);
            } else {
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Overwrites every field except id on an already managed object; id stays as it is because the
     * row was found by that value. It uses the same null-to-"" rule as copy.
     */
    static com.taltaza.board.model.notify.NotifyLink copyFields(Realm realm, com.taltaza.board.model.notify.NotifyLink realmObject, com.taltaza.board.model.notify.NotifyLink newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setmType(newObject.getmType());
        realmObject.setText(newObject.getText() != null ? newObject.getText() : "");
        realmObject.setUri(newObject.getUri() != null ? newObject.getUri() : "");
        realmObject.setExtra(newObject.getExtra() != null ? newObject.getExtra() : "");
        realmObject.setType(newObject.getType());
        return realmObject;
    }

    /**
     * With update true and a non-null id in the JSON, reuses the row whose id matches. In every
     * other case, including an absent or null id or no match, the object comes from realm.b. Only
     * keys present in the JSON are written, so a reused row keeps its old value for any field the
     * JSON omits.
     */
    public static NotifyLink createFromJson(Realm realm, JSONObject json, boolean update) throws JSONException {
        NotifyLink obj = null;
        if (update) {
            Table table = realm.a(NotifyLink.class);
            long pkColumnIndex = table.e();
            long rowIndex = -1L;
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // leaves rowIndex at -1.
            if (!json.isNull("id")) {
                rowIndex = table.a(pkColumnIndex, json.getString("id"));
            }
            if (rowIndex != -1L) {
                obj = new NotifyLinkRealmProxy();
                obj.realm = realm;
                obj.row = table.g(rowIndex);
            }
        }
        if (obj == null) {
            obj = realm.b(NotifyLink.class);
        }
        // An explicit null id is stored as "", following copy's rule; an absent id leaves the
        // field untouched.
        if (json.has("id")) {
            if (json.isNull("id")) {
                obj.setId("");
            } else {
                obj.setId(json.getString("id"));
            }
        }
        // Skips both a missing key and JSON null, since an int field has no empty value to fall
        // back on. getInt throws JSONException when the value cannot be read as an int.
        if (!json.isNull("mType")) {
            obj.setmType(json.getInt("mType"));
        }
        if (json.has("text")) {
            if (json.isNull("text")) {
                obj.setText("");
            } else {
                obj.setText(json.getString("text"));
            }
        }
        if (json.has("uri")) {
            if (json.isNull("uri")) {
                obj.setUri("");
            } else {
                obj.setUri(json.getString("uri"));
            }
        }
        if (json.has("extra")) {
            if (json.isNull("extra")) {
                obj.setExtra("");
            } else {
                obj.setExtra(json.getString("extra"));
            }
        }
        if (!json.isNull("type")) {
            obj.setType(json.getInt("type"));
        }
        return obj;
    }

    /**
     * Creates the table and its six columns only when transaction.a reports it absent, then calls
     * h with the id column's position and b with "id". validateTable later requires that e()
     * equals id's position and that i() holds for it. An existing table is returned without any
     * check.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.a("class_NotifyLink")) {
            Table table = transaction.b("class_NotifyLink");
            table.a(ColumnType.STRING, "id");
            table.a(ColumnType.INTEGER, "mType");
            table.a(ColumnType.STRING, "text");
            table.a(ColumnType.STRING, "uri");
            table.a(ColumnType.STRING, "extra");
            table.a(ColumnType.INTEGER, "type");
            table.h(table.a("id"));
            table.b("id");
            return table;
        }
        return transaction.b("class_NotifyLink");
    }

    /**
     * The checks run in a fixed order, and the first mismatch throws RealmMigrationNeededException
     * built from transaction.f(). The table must be present and have exactly 6 columns, and every
     * field name must be found. Then each field's type is checked, plus e() and i() for id. The
     * column indices are stored before the type checks, so a later type failure leaves them
     * assigned.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.a("class_NotifyLink")) {
            throw new RealmMigrationNeededException(transaction.f(), "The NotifyLink class is missing from the schema for this Realm.");
        }
        Table table = transaction.b("class_NotifyLink");
        // An extra column fails here as well: a table with 7 columns is rejected even when all six
        // names are present.
        if (table.c() != 6) {
            throw new RealmMigrationNeededException(transaction.f(), "Field count does not match - expected 6 but was " + table.c());
        }
        Map<String, ColumnType> columnTypes = new HashMap<>();
        // Maps the String a(i) to the ColumnType b(i) for positions 0 to 5; the per-field checks
        // below read this map by field name.
        for (long i = 0; i < 6; i++) {
          columnTypes.put(table.a(i), table.b(i));
        }

        // A new map is built on every call, and an index of -1 is treated as a missing field.
        columnIndices = new HashMap<>();
        for(String fieldName : getFieldNames()) {
            long index = table.a(fieldName);
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.f(), "Field '" + fieldName + "' not found for type NotifyLink");
            }
            columnIndices.put(fieldName, index);
        }

        idColumnIndex = table.a("id");
        mTypeColumnIndex = table.a("mType");
        textColumnIndex = table.a("text");
        uriColumnIndex = table.a("uri");
        extraColumnIndex = table.a("extra");
        typeColumnIndex = table.a("type");

        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'id'");
        }
        if (columnTypes.get("id") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'id'");
        }
        if (table.e() != table.a("id")) {
            throw new RealmMigrationNeededException(transaction.f(), "Primary key not defined for field 'id'");
        }
        if (!table.i(table.a("id"))) {
            throw new RealmMigrationNeededException(transaction.f(), "Index not defined for field 'id'");
        }
        if (!columnTypes.containsKey("mType")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'mType'");
        }
        if (columnTypes.get("mType") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'int' for field 'mType'");
        }
        if (!columnTypes.containsKey("text")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'text'");
        }
        if (columnTypes.get("text") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'text'");
        }
        if (!columnTypes.containsKey("uri")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'uri'");
        }
        if (columnTypes.get("uri") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'uri'");
        }
        if (!columnTypes.containsKey("extra")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'extra'");
        }
        if (columnTypes.get("extra") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'extra'");
        }
        if (!columnTypes.containsKey("type")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'type'");
        }
        if (columnTypes.get("type") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'int' for field 'type'");
        }
    }

    public static String getTableName() {
        return "class_NotifyLink";
    }

    public static List<String> getFieldNames() {
        return fieldNames;
    }

    /**
     * Null until validateTable has run.
     */
    public static Map<String,Long> getColumnIndices() {
        return columnIndices;
    }

    private static Map<String,Long> columnIndices;

    @Override
    @SuppressWarnings("cast")
    public String getId() {
        // Reads the String at idColumnIndex. Every accessor first calls realm.a() and then relies
        // on the static index filled in by validateTable.
        realm.a();
        return (java.lang.String) row.getString(idColumnIndex);
    }

    @Override
    public void setId(String value) {
        // Writes the value as given, with no null replacement here; the copy paths and
        // createFromJson pass "" in place of null.
        realm.a();
        row.setString(idColumnIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public int getmType() {
        // The stored long is narrowed to int, so an out-of-range value wraps: 4294967297 (2^32 +
        // 1) reads back as 1.
        realm.a();
        return (int) row.getLong(mTypeColumnIndex);
    }

    @Override
    public void setmType(int value) {
        // The int widens to long without loss, so any value written here reads back unchanged
        // through getmType.
        realm.a();
        row.setLong(mTypeColumnIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String getText() {
        realm.a();
        return (java.lang.String) row.getString(textColumnIndex);
    }

    @Override
    public void setText(String value) {
        realm.a();
        row.setString(textColumnIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String getUri() {
        realm.a();
        return (java.lang.String) row.getString(uriColumnIndex);
    }

    @Override
    public void setUri(String value) {
        realm.a();
        row.setString(uriColumnIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String getExtra() {
        realm.a();
        return (java.lang.String) row.getString(extraColumnIndex);
    }

    @Override
    public void setExtra(String value) {
        realm.a();
        row.setString(extraColumnIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public int getType() {
        realm.a();
        return (int) row.getLong(typeColumnIndex);
    }

    @Override
    public void setType(int value) {
        realm.a();
        row.setLong(typeColumnIndex, value);
    }

    @Override
    public String toString() {
        // Returns "Invalid object" without reading the row when isValid() is false. Otherwise the
        // output looks like NotifyLink = [{id:a},{mType:2},{text:hi},{uri:x},{extra:y},{type:0}].
        if (!isValid()) return "Invalid object";
        StringBuilder stringBuilder = new StringBuilder("NotifyLink = [");
        stringBuilder.append("{id:");
        stringBuilder.append(getId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mType:");
        stringBuilder.append(getmType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{text:");
        stringBuilder.append(getText());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{uri:");
        stringBuilder.append(getUri());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{extra:");
        stringBuilder.append(getExtra());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(getType());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Combines the realm's g(), the table's k() and the row index with multipliers 17 and 31,
        // so it agrees with equals, which compares the same three values. The index's high and low
        // 32 bits are XORed: index 5 adds 5, while (1L<<32)+1 becomes 1L<<32, which truncates to
        // 0.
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
        // Only another NotifyLinkRealmProxy can be equal, since getClass must match; a plain
        // NotifyLink holding the same values is not. The two Strings are compared with null
        // handled on both sides, and then the row indices must match.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NotifyLinkRealmProxy aNotifyLink = (NotifyLinkRealmProxy)o;

        String path = realm.g();
        String otherPath = aNotifyLink.realm.g();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().k();
        String otherTableName = aNotifyLink.row.getTable().k();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aNotifyLink.row.getIndex()) return false;

        return true;
    }
}
