/*
 * Backs a Portrait with one row of the class_Portrait table: each getter and setter calls
 * realm.a() and then reads or writes the row column whose index is held in a static field. The
 * static b(ImplicitTransaction) must run before any accessor, because it checks that the table has
 * three string columns with portrait as its key and fills those indices. a(ImplicitTransaction)
 * creates the table when it is absent. Copying an unmanaged Portrait or a JSONObject into the
 * realm reuses the row with the same portrait when update is set and otherwise creates a row; null
 * strings become empty strings.
 */
package io.realm;

import com.taltaza.board.model.Portrait;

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

public class PortraitRealmProxy extends Portrait
    implements RealmObjectProxy {

    /**
     * Column indices are assigned only by b(ImplicitTransaction); until then they hold Java's
     * default 0.
     */
    private static long portraitIndex;
    private static long previewUrlIndex;
    private static long urlIndex;
    /**
     * Maps each field name to its column index; it is built by b(ImplicitTransaction), handed out
     * by c(), and is null before that call.
     */
    private static Map<String, Long> columnIndices;
    private static final List<String> FIELD_NAMES;
    static {
        // The order matches the column creation order in a(ImplicitTransaction), and
        // b(ImplicitTransaction) walks this list to find every required column.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("portrait");
        fieldNames.add("previewUrl");
        fieldNames.add("url");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    // Null strings are stored as empty strings.
    static Portrait a(Realm realm, Portrait realmObject, Portrait newObject, Map<RealmObject, RealmObjectProxy> cache) {
        // Update path: only previewUrl and url are overwritten, because portrait is the key that
        // located this row and already holds the same value.
        realmObject.setPreviewUrl(newObject.getPreviewUrl() != null ? newObject.getPreviewUrl() : "");
        realmObject.setUrl(newObject.getUrl() != null ? newObject.getUrl() : "");
        return realmObject;
    }

    /**
     * Returns object unchanged when its realm field is non-null and realm.g() gives equal values
     * on both sides. With update set, a null portrait is rejected before any lookup, and a row
     * found by key is wrapped in a new proxy, cached and updated in place. When update is off or
     * no row matches, b() inserts a new row instead.
     */
    public static Portrait a(Realm realm, Portrait object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.g().equals(realm.g())) {
            return object;
        }
        Portrait realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.a(Portrait.class);
            long pkColumnIndex = table.e();
            if (object.getPortrait() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.a(pkColumnIndex, object.getPortrait());
            // The code treats -1 as no row holding this key.
            if (rowIndex != -1L) {
                realmObject = new PortraitRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.g(rowIndex);
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // No row with this key, so clearing the flag routes the final return to b(), which
                // creates one.
                canUpdate = false;
            }
        }

        return (canUpdate) ? a(realm, realmObject, object, cache) : b(realm, object, update, cache);
    }

    /**
     * With update and a non-null portrait value, the row with the matching key is reused; in every
     * other case realm.b(Portrait.class) supplies the object. A field is written only when its key
     * is present in json, and an explicit JSON null is stored as an empty string. Example:
     * {"portrait":"p1","url":null} with update and a matching row sets portrait to p1 and url to
     * "", and leaves previewUrl as it was.
     */
    public static Portrait a(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        Portrait obj = null;
        if (update) {
            Table table = realm.a(Portrait.class);
            long pkColumnIndex = table.e();
            if (!json.isNull("portrait")) {
                long rowIndex = table.a(pkColumnIndex, json.getString("portrait"));
                if (rowIndex != -1L) {
                    obj = new PortraitRealmProxy();
                    obj.realm = realm;
                    obj.row = table.g(rowIndex);
                }
            }
        }
        if (obj == null) {
            obj = realm.b(Portrait.class);
        }
        if (json.has("portrait")) {
            if (json.isNull("portrait")) {
                obj.setPortrait("");
            } else {
                obj.setPortrait(json.getString("portrait"));
            }
        }
        if (json.has("previewUrl")) {
            if (json.isNull("previewUrl")) {
                obj.setPreviewUrl("");
            } else {
                obj.setPreviewUrl(json.getString("previewUrl"));
            }
        }
        if (json.has("url")) {
            if (json.isNull("url")) {
                obj.setUrl("");
            } else {
                obj.setUrl(json.getString("url"));
            }
        }
        return obj;
    }

    /**
     * When transaction.a reports no class_Portrait table, this creates it with three string
     * columns in FIELD_NAMES order. An existing table is returned without any shape check;
     * b(ImplicitTransaction) does that check.
     */
    public static Table a(ImplicitTransaction transaction) {
        Table table;
        if (!transaction.a("class_Portrait")) {
            table = transaction.b("class_Portrait");
            table.a(ColumnType.STRING, "portrait");
            table.a(ColumnType.STRING, "previewUrl");
            table.a(ColumnType.STRING, "url");
            // "portrait" is the indexed primary key
            table.h(table.a("portrait"));
            table.b("portrait");
        } else {
            table = transaction.b("class_Portrait");
        }
        return table;
    }

    /**
     * The same table name is hard-coded in both ImplicitTransaction methods, so all three must
     * change together.
     */
    public static String a() {
        return "class_Portrait";
    }

    /**
     * Insert path: the source's portrait value goes to realm.a(Portrait.class, ...) to get the new
     * object, the source is cached, and then every field is copied with null mapped to "".
     */
    public static Portrait b(Realm realm, Portrait newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        Portrait realmObject = realm.a(Portrait.class, (Object) newObject.getPortrait());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setPortrait(newObject.getPortrait() != null ? newObject.getPortrait() : "");
        realmObject.setPreviewUrl(newObject.getPreviewUrl() != null ? newObject.getPreviewUrl() : "");
        realmObject.setUrl(newObject.getUrl() != null ? newObject.getUrl() : "");
        return realmObject;
    }

    public static List<String> b() {
        return FIELD_NAMES;
    }

    /**
     * Throws RealmMigrationNeededException on the first mismatch between the stored table and this
     * class. The static indices and columnIndices are assigned before the type, key and index
     * checks, so they stay set even when one of those later checks fails.
     */
    public static void b(ImplicitTransaction transaction) {
        if (!transaction.a("class_Portrait")) {
            throw new RealmMigrationNeededException(transaction.f(),
                    "The Portrait class is missing from the schema for this Realm.");
        }
        Table table = transaction.b("class_Portrait");
        // The count is checked first, so a table with an extra column fails here even if all three
        // names exist.
        if (table.c() != 3L) {
            throw new RealmMigrationNeededException(transaction.f(),
                    "Field count does not match - expected 3 but was " + table.c());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // Each column name is mapped to its type; with exactly 3 columns, indices 0 to 2 cover the
        // whole table.
        for (long i = 0L; i < 3L; i++) {
            columnTypes.put(table.a(i), table.b(i));
        }
        columnIndices = new HashMap<String, Long>();
        for (String fieldName : b()) {
            long index = table.a(fieldName);
            if (index == -1L) {
                throw new RealmMigrationNeededException(transaction.f(),
                        "Field '" + fieldName + "' not found for type Portrait");
            }
            columnIndices.put(fieldName, index);
        }
        PortraitRealmProxy.portraitIndex = table.a("portrait");
        previewUrlIndex = table.a("previewUrl");
        urlIndex = table.a("url");
        if (!columnTypes.containsKey("portrait")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'portrait'");
        }
        if (columnTypes.get("portrait") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'portrait'");
        }
        // The column reported by table.e() must be portrait; the update paths use the same e() to
        // choose the column they search.
        if (table.e() != table.a("portrait")) {
            throw new RealmMigrationNeededException(transaction.f(), "Primary key not defined for field 'portrait'");
        }
        if (!table.i(table.a("portrait"))) {
            throw new RealmMigrationNeededException(transaction.f(), "Index not defined for field 'portrait'");
        }
        if (!columnTypes.containsKey("previewUrl")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'previewUrl'");
        }
        if (columnTypes.get("previewUrl") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'previewUrl'");
        }
        if (!columnTypes.containsKey("url")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'url'");
        }
        if (columnTypes.get("url") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'url'");
        }
    }

    /**
     * Returns null until b(ImplicitTransaction) has run.
     */
    public static Map<String, Long> c() {
        return columnIndices;
    }

    @Override
    public String getPortrait() {
        // Every accessor calls realm.a() before it touches the row.
        realm.a();
        return row.getString(portraitIndex);
    }

    @Override
    public void setPortrait(String value) {
        // Writes straight to the row; unlike the copy paths, this does not turn null into an empty
        // string.
        realm.a();
        row.setString(portraitIndex, value);
    }

    @Override
    public String getPreviewUrl() {
        realm.a();
        return row.getString(previewUrlIndex);
    }

    @Override
    public void setPreviewUrl(String value) {
        realm.a();
        row.setString(previewUrlIndex, value);
    }

    @Override
    public String getUrl() {
        realm.a();
        return row.getString(urlIndex);
    }

    @Override
    public void setUrl(String value) {
        realm.a();
        row.setString(urlIndex, value);
    }

    @Override
    public String toString() {
        // isValid() is checked first so that no getter reads a row that is not valid.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Portrait = [");
        stringBuilder.append("{portrait:");
        stringBuilder.append(getPortrait());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{previewUrl:");
        stringBuilder.append(getPreviewUrl());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{url:");
        stringBuilder.append(getUrl());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Hashes the same three values that equals compares (realm.g(), the table's k() and the
        // row index), so equal proxies get equal hashes.
        String realmName = realm.g();
        String tableName = row.getTable().k();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the long index into an int by XORing its two halves: index 5 stays 5, while
        // 4294967297 (2^32+1) gives 2^32 ^ 1 ^ 1, which casts to 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Two proxies are equal when they have the same class, equal realm.g() values (two nulls
        // count as equal), equal table k() values and the same row index, so separate proxy
        // instances for one row compare equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PortraitRealmProxy aPortrait = (PortraitRealmProxy)o;

        String path = realm.g();
        String otherPath = aPortrait.realm.g();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().k();
        String otherTableName = aPortrait.row.getTable().k();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aPortrait.row.getIndex())
            return false;

        return true;
    }
}
