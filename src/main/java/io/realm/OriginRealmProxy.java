/*
 * Binds the Origin model to a seven-column Realm table that is never searched by any field.
 * initTable creates the columns, and validateTable checks an existing table and assigns the static
 * column indices. The getters and setters use those indices on the proxy's row, so validateTable
 * must run first. copyOrUpdate and copy move a plain Origin's values into an object obtained from
 * realm.b, and createFromJson fills one from a JSONObject. Null Strings are written as empty
 * strings.
 */
package io.realm;

import com.taltaza.board.model.message.Origin;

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

public class OriginRealmProxy extends com.taltaza.board.model.message.Origin
        implements RealmObjectProxy {

    /**
     * Assigned only in validateTable; until then each holds 0.
     */
    private static long postIdColumnIndex;
    private static long tagIdColumnIndex;
    private static long tColumnIndex;
    private static long authorTextColumnIndex;
    private static long tagTextColumnIndex;
    private static long textColumnIndex;
    private static long uriColumnIndex;

    /**
     * Listed in the same order as initTable's columns; validateTable requires each name to be
     * found in the table.
     */
    private static final List<String> fieldNames;

    static {
        List<String> fieldsList = new ArrayList<>();
        fieldsList.add("postId");
        fieldsList.add("tagId");
        fieldsList.add("t");
        fieldsList.add("authorText");
        fieldsList.add("tagText");
        fieldsList.add("text");
        fieldsList.add("uri");
        fieldNames = Collections.unmodifiableList(fieldsList);
    }

    /**
     * Returns object itself when its realm's g() equals the target realm's g(). Otherwise it
     * copies into a new object without searching for a matching row, whatever the value of update.
     */
    public static com.taltaza.board.model.message.Origin copyOrUpdate(Realm realm, com.taltaza.board.model.message.Origin object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.g().equals(realm.g())) {
            return object;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Takes the object from realm.b(Origin.class), records the source-to-managed pair in cache,
     * and then writes all seven fields. The six String fields get "" in place of null, so a null
     * tagId is stored as "". The int t is copied as it is.
     */
    public static com.taltaza.board.model.message.Origin copy(Realm realm, com.taltaza.board.model.message.Origin object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        Origin realmObject = realm.b(Origin.class);
        cache.put(object, (RealmObjectProxy) realmObject);
        realmObject.setPostId(object.getPostId() != null ? object.getPostId() : "");
        realmObject.setTagId(object.getTagId() != null ? object.getTagId() : "");
        realmObject.setT(object.getT());
        realmObject.setAuthorText(object.getAuthorText() != null ? object.getAuthorText() : "");
        realmObject.setTagText(object.getTagText() != null ? object.getTagText() : "");
        realmObject.setText(object.getText() != null ? object.getText() : "");
        realmObject.setUri(object.getUri() != null ? object.getUri() : "");
        return realmObject;
    }

    /**
     * Fills the object returned by realm.b(Origin.class) with no lookup by any field. A String key
     * present with JSON null becomes "", and one present with a value is read by getString. An
     * absent key leaves the field as realm.b returned it.
     */
    public static Origin createFromJson(Realm realm, JSONObject json, boolean update) throws JSONException {
        Origin nk = realm.b(Origin.class);
        if (json.has("postId")) {
            if (json.isNull("postId")) {
                nk.setPostId("");
            } else {
                nk.setPostId(json.getString("postId"));
            }
        }
        if (json.has("tagId")) {
            if (json.isNull("tagId")) {
                nk.setTagId("");
            } else {
                nk.setTagId(json.getString("tagId"));
            }
        }
        // isNull covers both a missing key and JSON null, so t is written only when a value is
        // present. getInt throws JSONException for a value it cannot read as an int.
        if (!json.isNull("t")) {
            nk.setT(json.getInt("t"));
        }
        if (json.has("authorText")) {
            if (json.isNull("authorText")) {
                nk.setAuthorText("");
            } else {
                nk.setAuthorText(json.getString("authorText"));
            }
        }
        if (json.has("tagText")) {
            if (json.isNull("tagText")) {
                nk.setTagText("");
            } else {
                nk.setTagText(json.getString("tagText"));
            }
        }
        if (json.has("text")) {
            if (json.isNull("text")) {
                nk.setText("");
            } else {
                nk.setText(json.getString("text"));
            }
        }
        if (json.has("uri")) {
            if (json.isNull("uri")) {
                nk.setUri("");
            } else {
                nk.setUri(json.getString("uri"));
            }
        }
        return nk;
    }

    /**
     * Creates the seven columns in fieldNames order only when transaction.a reports the table
     * absent; an existing table is returned without checks. No column is passed to h here, and
     * validateTable checks no e() or i() value, unlike the NotifyLink table.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.a("class_Origin")) {
            Table table = transaction.b("class_Origin");
            table.a(ColumnType.STRING, "postId");
            table.a(ColumnType.STRING, "tagId");
            table.a(ColumnType.INTEGER, "t");
            table.a(ColumnType.STRING, "authorText");
            table.a(ColumnType.STRING, "tagText");
            table.a(ColumnType.STRING, "text");
            table.a(ColumnType.STRING, "uri");
            table.b("");
            return table;
        }
        return transaction.b("class_Origin");
    }

    /**
     * Follows the same order as NotifyLink's validateTable: table present, exactly 7 columns,
     * every name found, indices stored, then each field's type. Each failure throws
     * RealmMigrationNeededException built from transaction.f().
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.a("class_Origin")) {
            throw new RealmMigrationNeededException(transaction.f(), "The Origin class is missing from the schema for this Realm.");
        }
        Table table = transaction.b("class_Origin");
        // A table with 8 columns fails here even when all seven expected names exist.
        if (table.c() != 7) {
            throw new RealmMigrationNeededException(transaction.f(), "Field count does not match - expected 7 but was " + table.c());
        }
        Map<String, ColumnType> columnTypes = new HashMap<>();
        // Maps the String a(i) to the ColumnType b(i) for positions 0 to 6; the type checks below
        // read this map by field name.
        for (long i = 0; i < 7; i++) {
          columnTypes.put(table.a(i), table.b(i));
        }

        // A new map is built on every call, and -1 from table.a is treated as a missing field.
        columnIndices = new HashMap<>();
        for(String fieldName : getFieldNames()) {
            long index = table.a(fieldName);
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.f(), "Field '" + fieldName + "' not found for type Origin");
            }
            columnIndices.put(fieldName, index);
        }

        postIdColumnIndex = table.a("postId");
        tagIdColumnIndex = table.a("tagId");
        tColumnIndex = table.a("t");
        authorTextColumnIndex = table.a("authorText");
        tagTextColumnIndex = table.a("tagText");
        textColumnIndex = table.a("text");
        uriColumnIndex = table.a("uri");

        if (!columnTypes.containsKey("postId")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'postId'");
        }
        if (columnTypes.get("postId") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'postId'");
        }
        if (!columnTypes.containsKey("tagId")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'tagId'");
        }
        if (columnTypes.get("tagId") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'tagId'");
        }
        // t must be an INTEGER column, which getT then narrows to int.
        if (!columnTypes.containsKey("t")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 't'");
        }
        if (columnTypes.get("t") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'int' for field 't'");
        }
        if (!columnTypes.containsKey("authorText")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'authorText'");
        }
        if (columnTypes.get("authorText") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'authorText'");
        }
        if (!columnTypes.containsKey("tagText")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'tagText'");
        }
        if (columnTypes.get("tagText") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'tagText'");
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
    }

    public static String getTableName() {
        return "class_Origin";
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
    public String getPostId() {
        // Reads the String at the index validateTable stored. Every accessor calls realm.a()
        // before touching the row.
        realm.a();
        return (java.lang.String) row.getString(postIdColumnIndex);
    }

    @Override
    public void setPostId(String value) {
        // Does no null replacement itself; copy and createFromJson substitute "" before calling.
        realm.a();
        row.setString(postIdColumnIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String getTagId() {
        realm.a();
        return (java.lang.String) row.getString(tagIdColumnIndex);
    }

    @Override
    public void setTagId(String value) {
        realm.a();
        row.setString(tagIdColumnIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public int getT() {
        // Narrowing long to int wraps out-of-range values: a stored -4294967296 (-2^32) reads back
        // as 0.
        realm.a();
        return (int) row.getLong(tColumnIndex);
    }

    @Override
    public void setT(int value) {
        // An int widens to long without loss, so getT returns whatever was set here.
        realm.a();
        row.setLong(tColumnIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String getAuthorText() {
        realm.a();
        return (java.lang.String) row.getString(authorTextColumnIndex);
    }

    @Override
    public void setAuthorText(String value) {
        realm.a();
        row.setString(authorTextColumnIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String getTagText() {
        realm.a();
        return (java.lang.String) row.getString(tagTextColumnIndex);
    }

    @Override
    public void setTagText(String value) {
        realm.a();
        row.setString(tagTextColumnIndex, value);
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
    public String toString() {
        // Returns "Invalid object" without reading the row when isValid() is false. Otherwise the
        // output looks like Origin =
        // [{postId:p1},{tagId:},{t:3},{authorText:a},{tagText:b},{text:c},{uri:d}].
        if (!isValid()) return "Invalid object";
        StringBuilder stringBuilder = new StringBuilder("Origin = [");
        stringBuilder.append("{postId:");
        stringBuilder.append(getPostId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tagId:");
        stringBuilder.append(getTagId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{t:");
        stringBuilder.append(getT());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{authorText:");
        stringBuilder.append(getAuthorText());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tagText:");
        stringBuilder.append(getTagText());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{text:");
        stringBuilder.append(getText());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{uri:");
        stringBuilder.append(getUri());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Starts at 17 and multiplies by 31 before adding each of the three parts. With null g()
        // and k(), both add 0, and row index 7 adds 7, giving 31*(31*(31*17)) + 7 = 506454. The
        // index's high and low 32 bits are XORed before the cast to int.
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
        // Compares the same three values as hashCode: class, realm g(), table k() and row index
        // must all match. Two Origins in different rows are never equal, even when their field
        // values are the same.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OriginRealmProxy aOrigin = (OriginRealmProxy)o;

        String path = realm.g();
        String otherPath = aOrigin.realm.g();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().k();
        String otherTableName = aOrigin.row.getTable().k();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aOrigin.row.getIndex()) return false;

        return true;
    }
}
