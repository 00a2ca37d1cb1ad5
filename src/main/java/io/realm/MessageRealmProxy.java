/*
 * Maps Message objects onto rows of class_Message. a(ImplicitTransaction) creates the table,
 * linked tables included, and b(ImplicitTransaction) checks an existing one and fills the static
 * column indexes that each accessor reads. Copying a plain Message goes through a(Realm, Message,
 * boolean, Map), which either overwrites the row already holding that uid via a(Realm, Message,
 * Message, Map) or makes a new row via b(Realm, Message, boolean, Map). a(Realm, JSONObject,
 * boolean) does the same from JSON. Linked Origin and User values pass through their own proxies,
 * and one cache map is shared so that an object copied once in a pass is reused.
 */
package io.realm;

import com.taltaza.board.model.message.Message;
import com.taltaza.board.model.message.Origin;
import com.taltaza.board.model.user.User;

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

/**
 * Proxy for Message backed by a row of class_Message, keyed by uid, with links to a row of
 * class_Origin (origin) and of class_User (buddyInfo). Every accessor reads or writes the row
 * through the column indexes cached below, so those must be filled by b(ImplicitTransaction)
 * before any instance is used. Origin has no primary key, so a copied or imported origin is always
 * a new row.
 */
public class MessageRealmProxy extends Message implements RealmObjectProxy {

    /**
     * Column indexes for uid, uri, buddy, from, text, t, origin, insertDate, status, isacked, byMe,
     * buddyInfo, localUri and size, in that order. They are assigned only in
     * b(ImplicitTransaction).
     */
    private static long a;
    private static long b;
    private static long c;
    private static long d;
    private static long e;
    private static long f;
    private static long g;
    private static long h;
    private static long i;
    private static long j;
    private static long k;
    private static long l;
    private static long m;
    private static long n;

    /**
     * Map from field name to column index, rebuilt on every schema validation. It stays null until
     * b(ImplicitTransaction) has run.
     */
    private static Map<String, Long> o;
    /**
     * The order here is the order of the columns created in a(ImplicitTransaction), and validation
     * looks up exactly these 14 names.
     */
    private static final List<String> p;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("uid");
        fieldNames.add("uri");
        fieldNames.add("buddy");
        fieldNames.add("from");
        fieldNames.add("text");
        fieldNames.add("t");
        fieldNames.add("origin");
        fieldNames.add("insertDate");
        fieldNames.add("status");
        fieldNames.add("isacked");
        fieldNames.add("byMe");
        fieldNames.add("buddyInfo");
        fieldNames.add("localUri");
        fieldNames.add("size");
        // The list is wrapped as unmodifiable because b() hands this same instance to callers, who
        // could otherwise change the names that validation looks up.
        p = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Copies every field except uid from realmObject onto newObject, which is already bound to the
     * existing row with that uid. Null strings become "" because the string setters are given a
     * non-null value on every path here.
     */
    static Message a(Realm realm, Message newObject, Message realmObject, Map<RealmObject,RealmObjectProxy> cache) {
        newObject.setUri((realmObject.getUri() != null) ? realmObject.getUri() : "");
        newObject.setBuddy((realmObject.getBuddy() != null) ? realmObject.getBuddy() : "");
        newObject.setFrom((realmObject.getFrom() != null) ? realmObject.getFrom() : "");
        newObject.setText((realmObject.getText() != null) ? realmObject.getText() : "");
        newObject.setT(realmObject.getT());

        Origin originObj = realmObject.getOrigin();
        // A copy already made earlier in this pass is reused from the cache. Otherwise the origin
        // is copied with update set to true, which matches the caller, because this method runs
        // only on the update path.
        if (originObj != null) {
            Origin cacheorigin = (Origin) cache.get(originObj);
            if (cacheorigin != null) {
                newObject.setOrigin(cacheorigin);
            }
            else {
                newObject.setOrigin(OriginRealmProxy.copyOrUpdate(realm, originObj, true, cache));
            }
        } else {
            // The target is an existing row, so a null origin here actively clears the old link.
            // Updating with a message that has no origin removes the previous one.
            newObject.setOrigin(null);
        }
        newObject.setInsertDate(realmObject.getInsertDate());
        newObject.setStatus(realmObject.getStatus());
        newObject.setIsacked(realmObject.getIsacked());
        newObject.setByMe(realmObject.isByMe());

        User buddyInfoObj = realmObject.getBuddyInfo();
        // buddyInfo follows the same rule as origin: reuse a cached copy, or copy it through
        // UserRealmProxy with update set.
        if (buddyInfoObj != null) {
            User cachebuddyInfo = (User) cache.get(buddyInfoObj);
            if (cachebuddyInfo != null) {
                newObject.setBuddyInfo(cachebuddyInfo);
            }
            else {
                newObject.setBuddyInfo(UserRealmProxy.a(realm, buddyInfoObj, true, cache));
            }
        } else {
            // The buddyInfo link is likewise cleared when the source has none.
            newObject.setBuddyInfo(null);
        }
        newObject.setLocalUri((realmObject.getLocalUri() != null) ? realmObject.getLocalUri() : "");
        newObject.setSize((realmObject.getSize() != null) ? realmObject.getSize() : "");
        return newObject;
    }

    /**
     * Copies an object into this realm. An object that already belongs to a realm with the same
     * path is returned unchanged. With update set, an existing row with the same uid is
     * overwritten; otherwise a new row is created.
     */
    public static Message a(Realm realm, Message object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // Both sides of this comparison come from realm.g(). An object that passes it is returned
        // as is, without copying and without a cache entry.
        if (object.realm != null && object.realm.g().equals(realm.g())) {
            return object;
        }
        // alreadyInRealm starts as the update flag and drops to false when no row holds the uid.
        // In that case an update request is turned into a create.
        boolean alreadyInRealm = update;
        MessageRealmProxy realmObject = null;
        if (alreadyInRealm) {
            Table table = realm.a(Message.class);
            long pkColumnIndex = table.e();
            // A null uid is rejected only when update is set. Without update, the object goes
            // straight to b(Realm, Message, boolean, Map) without this check.
            if (object.getUid() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.a(pkColumnIndex, object.getUid());
            // -1 means no row matched. For example, updating a message with uid "m7" when no such
            // row exists falls through to b and creates the row. A match is bound to a new proxy
            // and cached before any field is overwritten.
            if (rowIndex != -1L) {
                realmObject = new MessageRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.g(rowIndex);
                cache.put(object, realmObject);
            }
            else {
                alreadyInRealm = false;
            }
        }

        if (alreadyInRealm) {
            // In the called method, the parameter named realmObject receives the caller's source
            // object and newObject receives this bound proxy, so the argument order here is
            // deliberate.
            return a(realm, realmObject, object, cache);
        }
        else {
            return b(realm, object, update, cache);
        }
    }

    /**
     * Builds or updates a Message from JSON. Only the keys that are present are applied. A JSON
     * null in a string field becomes "". For the other fields, a null or absent value leaves the
     * current value as it is.
     */
    public static Message a(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        Message obj = null;
        if (update) {
            Table table = realm.a(Message.class);
            long pkColumnIndex = table.e();
            // The lookup runs only with update set and a uid present. JSONObject.isNull also
            // returns true for a missing key, so a JSON object without "uid" never finds a row.
            if (!json.isNull("uid")) {
                long rowIndex = table.a(pkColumnIndex, json.getString("uid"));
                if (rowIndex != -1L) {
                    obj = new MessageRealmProxy();
                    obj.realm = realm;
                    obj.row = table.g(rowIndex);
                }
            }
        }
        // When no row was found, which includes every call with update false, obj comes from
        // realm.b(Message.class). The keys below are then written onto it.
        if (obj == null) {
            obj = realm.b(Message.class);
        }
        // uid is rewritten even on a found row, with the same value it was found by. For example,
        // {"uid":"m1","t":3} with update and an existing m1 changes only t; every other column
        // keeps its stored value.
        if (json.has("uid")) {
            if (json.isNull("uid")) {
                obj.setUid("");
            } else {
                obj.setUid(json.getString("uid"));
            }
        }
        if (json.has("uri")) {
            if (json.isNull("uri")) {
                obj.setUri("");
            } else {
                obj.setUri(json.getString("uri"));
            }
        }
        if (json.has("buddy")) {
            if (json.isNull("buddy")) {
                obj.setBuddy("");
            } else {
                obj.setBuddy(json.getString("buddy"));
            }
        }
        if (json.has("from")) {
            if (json.isNull("from")) {
                obj.setFrom("");
            } else {
                obj.setFrom(json.getString("from"));
            }
        }
        if (json.has("text")) {
            if (json.isNull("text")) {
                obj.setText("");
            } else {
                obj.setText(json.getString("text"));
            }
        }
        // getInt throws JSONException when the value cannot be read as an int. The import then
        // stops partway, and the fields already written stay written.
        if (!json.isNull("t")) {
            obj.setT(json.getInt("t"));
        }
        // The nested object is built by OriginRealmProxy.createFromJson with the same update flag.
        // getJSONObject throws JSONException when "origin" holds something other than an object.
        if (!json.isNull("origin")) {
            Origin originObj = OriginRealmProxy.createFromJson(realm, json.getJSONObject("origin"), update);
            obj.setOrigin(originObj);
        }
        if (!json.isNull("insertDate")) {
            obj.setInsertDate(json.getLong("insertDate"));
        }
        if (!json.isNull("status")) {
            obj.setStatus(json.getInt("status"));
        }
        if (!json.isNull("isacked")) {
            obj.setIsacked(json.getInt("isacked"));
        }
        if (!json.isNull("byMe")) {
            obj.setByMe(json.getBoolean("byMe"));
        }
        // buddyInfo goes through UserRealmProxy.a with the same flag and has the same object-only
        // requirement as origin.
        if (!json.isNull("buddyInfo")) {
            User buddyInfoObj = UserRealmProxy.a(realm, json.getJSONObject("buddyInfo"), update);
            obj.setBuddyInfo(buddyInfoObj);
        }
        // For example, {"localUri":null} writes "" to the column, while a JSON object without the
        // key leaves the stored value in place.
        if (json.has("localUri")) {
            if (json.isNull("localUri")) {
                obj.setLocalUri("");
            } else {
                obj.setLocalUri(json.getString("localUri"));
            }
        }
        if (json.has("size")) {
            if (json.isNull("size")) {
                obj.setSize("");
            } else {
                obj.setSize(json.getString("size"));
            }
        }
        return obj;
    }

    /**
     * Creates the class_Message table if it does not exist, then returns it. Linked tables are created
     * first when missing, because link columns need their target table.
     */
    public static Table a(ImplicitTransaction transaction) {
        // An existing table is returned without any check or change. Mismatched columns are left
        // for b(ImplicitTransaction) to report.
        if (!transaction.a("class_Message")) {
            Table table = transaction.b("class_Message");
            table.a(ColumnType.STRING, "uid");
            table.a(ColumnType.STRING, "uri");
            table.a(ColumnType.STRING, "buddy");
            table.a(ColumnType.STRING, "from");
            table.a(ColumnType.STRING, "text");
            table.a(ColumnType.INTEGER, "t");
            if (!transaction.a("class_Origin")) {
                OriginRealmProxy.initTable(transaction);
            }
            table.a(ColumnType.LINK, "origin", transaction.b("class_Origin"));
            table.a(ColumnType.INTEGER, "insertDate");
            table.a(ColumnType.INTEGER, "status");
            table.a(ColumnType.INTEGER, "isacked");
            table.a(ColumnType.BOOLEAN, "byMe");
            if (!transaction.a("class_User")) {
                UserRealmProxy.a(transaction);
            }
            table.a(ColumnType.LINK, "buddyInfo", transaction.b("class_User"));
            table.a(ColumnType.STRING, "localUri");
            table.a(ColumnType.STRING, "size");
            table.h(table.a("uid"));
            table.b("uid");
            return table;
        }
        return transaction.b("class_Message");
    }

    /**
     * Creates a new row using object's uid as the primary key and copies all fields onto it.
     */
    public static Message b(Realm realm, Message object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // The row is created from the source uid before any field is copied. uid is then also
        // written below, with "" in place of null.
        Message realmObject = realm.a(Message.class, (Object) object.getUid());
        // The new object is registered before its links are copied. It is therefore already in the
        // cache while the origin and buddyInfo copies run with that same map.
        cache.put(object, (RealmObjectProxy) realmObject);
        realmObject.setUid((object.getUid() != null) ? object.getUid() : "");
        realmObject.setUri((object.getUri() != null) ? object.getUri() : "");
        realmObject.setBuddy((object.getBuddy() != null) ? object.getBuddy() : "");
        realmObject.setFrom((object.getFrom() != null) ? object.getFrom() : "");
        realmObject.setText((object.getText() != null) ? object.getText() : "");
        realmObject.setT(object.getT());

        Origin originObj = object.getOrigin();
        // Unlike the update path, a null origin simply leaves the new row's link unset. A non-null
        // one is copied with the caller's update flag passed through, not a fixed true.
        if (originObj != null) {
            Origin cacheorigin = (Origin) cache.get(originObj);
            if (cacheorigin != null) {
                realmObject.setOrigin(cacheorigin);
            }
            else {
                realmObject.setOrigin(OriginRealmProxy.copyOrUpdate(realm, originObj, update, cache));
            }
        }
        realmObject.setInsertDate(object.getInsertDate());
        realmObject.setStatus(object.getStatus());
        realmObject.setIsacked(object.getIsacked());
        realmObject.setByMe(object.isByMe());

        User buddyInfoObj = object.getBuddyInfo();
        // buddyInfo is handled the same way: reuse a cached copy, copy it with the caller's flag,
        // or leave the link unset.
        if (buddyInfoObj != null) {
            User cachebuddyInfo = (User) cache.get(buddyInfoObj);
            if (cachebuddyInfo != null) {
                realmObject.setBuddyInfo(cachebuddyInfo);
            }
            else {
                realmObject.setBuddyInfo(UserRealmProxy.a(realm, buddyInfoObj, update, cache));
            }
        }
        realmObject.setLocalUri((object.getLocalUri() != null) ? object.getLocalUri() : "");
        realmObject.setSize((object.getSize() != null) ? object.getSize() : "");
        return realmObject;
    }

    /**
     * Each call returns the same unmodifiable list. Validation iterates it to locate every
     * expected column by name.
     */
    public static List<String> b() {
        return p;
    }

    /**
     * Checks that the stored table matches this model exactly: 14 columns, the expected names
     * and types, uid as an indexed primary key, and links pointing to class_Origin and class_User. Any mismatch throws
     * RealmMigrationNeededException. It also fills the column index cache.
     */
    public static void b(ImplicitTransaction transaction) {
        // The checks narrow step by step: the table must exist, then hold exactly 14 columns, and
        // only then are names and types examined. The first failure throws and skips the rest.
        if (!transaction.a("class_Message")) {
            throw new RealmMigrationNeededException(transaction.f(),
                "The Message class is missing from the schema for this Realm.");
        }
        Table table = transaction.b("class_Message");
        // An extra column fails here even when all expected fields are present; a table with 15
        // columns reports "expected 14 but was 15".
        if (table.c() != 14) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Field count does not match - expected 14 but was " + table.c());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // Reading names and types by position 0 to 13 relies on the count check above, which
        // guarantees those positions exist.
        for (long columnIndex = 0; columnIndex < 14; columnIndex++) {
            columnTypes.put(table.a(columnIndex), table.b(columnIndex));
        }

        // o is replaced with a fresh map before names are checked. If a name is missing, the throw
        // leaves o holding only the names found before it.
        o = new HashMap<String, Long>();
        for (String fieldName : b()) {
            long index = table.a(fieldName);
            // -1 marks a name that is not in the table. The message quotes that field so the
            // missing column is named.
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.f(),
                    "Field '" + fieldName + "' not found for type Message");
            }
            o.put(fieldName, index);
        }
        // The static indexes are assigned before the type checks. A later throw still leaves them
        // pointing at the current table's columns.
        a = table.a("uid");
        b = table.a("uri");
        c = table.a("buddy");
        d = table.a("from");
        e = table.a("text");
        f = table.a("t");
        g = table.a("origin");
        h = table.a("insertDate");
        i = table.a("status");
        j = table.a("isacked");
        k = table.a("byMe");
        l = table.a("buddyInfo");
        m = table.a("localUri");
        n = table.a("size");

        // Each field gets two checks, in order: presence in the name-to-type map, then an exact
        // ColumnType match. The type message names the Java type that was expected.
        if (!columnTypes.containsKey("uid")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'uid'");
        }
        if (columnTypes.get("uid") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'uid'");
        }
        if (table.e() != table.a("uid")) {
            throw new RealmMigrationNeededException(transaction.f(), "Primary key not defined for field 'uid'");
        }
        if (!table.i(table.a("uid"))) {
            throw new RealmMigrationNeededException(transaction.f(), "Index not defined for field 'uid'");
        }
        if (!columnTypes.containsKey("uri")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'uri'");
        }
        if (columnTypes.get("uri") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'uri'");
        }
        if (!columnTypes.containsKey("buddy")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'buddy'");
        }
        if (columnTypes.get("buddy") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'buddy'");
        }
        if (!columnTypes.containsKey("from")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'from'");
        }
        if (columnTypes.get("from") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'from'");
        }
        if (!columnTypes.containsKey("text")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'text'");
        }
        if (columnTypes.get("text") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'text'");
        }
        if (!columnTypes.containsKey("t")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 't'");
        }
        if (columnTypes.get("t") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'int' for field 't'");
        }
        if (!columnTypes.containsKey("origin")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'origin'");
        }
        if (columnTypes.get("origin") != ColumnType.LINK) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'Origin' for field 'origin'");
        }
        // A LINK type alone is not enough: class_Origin must exist, and the origin column must
        // link to that table. Otherwise the message shows the linked table and the one expected.
        if (!transaction.a("class_Origin")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing class 'class_Origin' for field 'origin'");
        }
        Table originTable = transaction.b("class_Origin");
        if (!table.f(g).a(originTable)) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Invalid RealmObject for field 'origin': '" + table.f(g).k() + "' expected - was '" + originTable.k() + "'");
        }
        if (!columnTypes.containsKey("insertDate")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'insertDate'");
        }
        if (columnTypes.get("insertDate") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'long' for field 'insertDate'");
        }
        if (!columnTypes.containsKey("status")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'status'");
        }
        if (columnTypes.get("status") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'int' for field 'status'");
        }
        if (!columnTypes.containsKey("isacked")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'isacked'");
        }
        if (columnTypes.get("isacked") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'int' for field 'isacked'");
        }
        if (!columnTypes.containsKey("byMe")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'byMe'");
        }
        if (columnTypes.get("byMe") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'boolean' for field 'byMe'");
        }
        if (!columnTypes.containsKey("buddyInfo")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'buddyInfo'");
        }
        if (columnTypes.get("buddyInfo") != ColumnType.LINK) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'User' for field 'buddyInfo'");
        }
        // buddyInfo gets the same three-step check against class_User.
        if (!transaction.a("class_User")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing class 'class_User' for field 'buddyInfo'");
        }
        Table userTable = transaction.b("class_User");
        if (!table.f(l).a(userTable)) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Invalid RealmObject for field 'buddyInfo': '" + table.f(l).k() + "' expected - was '" + userTable.k() + "'");
        }
        if (!columnTypes.containsKey("localUri")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'localUri'");
        }
        if (columnTypes.get("localUri") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'localUri'");
        }
        if (!columnTypes.containsKey("size")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'size'");
        }
        if (columnTypes.get("size") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'size'");
        }
    }

    /**
     * Returns the shared map itself, so it reflects only the most recent validation and is null
     * before any.
     */
    public static Map<String,Long> c() {
        return o;
    }

    /**
     * This is the same table name used when creating and validating the table.
     */
    public static String a() {
        return "class_Message";
    }

    /**
     * Two proxies are equal when they refer to the same row index of the same table in the same
     * realm path. Field values are not compared.
     */
    @Override
    public boolean equals(Object o) {
       if (this == o) return true;
       if (o == null || getClass() != o.getClass()) return false;

       MessageRealmProxy aMessage = (MessageRealmProxy)o;

       // Paths and table names are compared null-safely; two nulls count as equal, while one null
       // and one non-null do not.
       String path = realm.g();
       String otherPath = aMessage.realm.g();
       if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

       String tableName = row.getTable().k();
       String otherTableName = aMessage.row.getTable().k();
       if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

       // Row index is the final test, so two proxies for the same row in the same table and path
       // are equal even when obtained separately.
       if (row.getIndex() != aMessage.row.getIndex()) return false;

       return true;
    }

    @Override
    public int hashCode() {
       String realmName = realm.g();
       String tableName = row.getTable().k();
       long rowIndex = row.getIndex();

       // The hash uses the same three parts as equals, so equal proxies hash equally. The row
       // index is folded to 32 bits: index 5 contributes 5, while 4294967297 gives 4294967297 ^ 1
       // = 4294967296, which casts to 0.
       int result = 17;
       result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
       result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
       result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
       return result;
    }

    @Override
    public String getBuddy() {
        // Each scalar accessor calls realm.a() before touching the row, then uses the cached
        // column index for its field, c for buddy here.
        realm.a();
        return row.getString(c);
    }

    @Override
    public User getBuddyInfo() {
        // An unset link reads as null. Otherwise the result is realm.a(User.class, ...) for the
        // linked row index, so each call yields a fresh object rather than a stored one.
        if (row.isNullLink(l)) {
            return null;
        }
        return realm.a(User.class, row.getLink(l));
    }

    @Override
    public String getFrom() {
        realm.a();
        return row.getString(d);
    }

    @Override
    public long getInsertDate() {
        realm.a();
        return row.getLong(h);
    }

    @Override
    public int getIsacked() {
        realm.a();
        // The value is stored as a long and narrowed back to int. Anything written through
        // setIsacked starts as an int, so it comes back unchanged.
        return (int) row.getLong(j);
    }

    @Override
    public String getLocalUri() {
        realm.a();
        return row.getString(m);
    }

    @Override
    public Origin getOrigin() {
        if (row.isNullLink(g)) {
            return null;
        }
        return realm.a(Origin.class, row.getLink(g));
    }

    @Override
    public String getSize() {
        realm.a();
        return row.getString(n);
    }

    @Override
    public int getStatus() {
        realm.a();
        return (int) row.getLong(i);
    }

    @Override
    public int getT() {
        realm.a();
        return (int) row.getLong(f);
    }

    @Override
    public String getText() {
        realm.a();
        return row.getString(e);
    }

    @Override
    public String getUid() {
        realm.a();
        return row.getString(a);
    }

    @Override
    public String getUri() {
        realm.a();
        return row.getString(b);
    }

    @Override
    public boolean isByMe() {
        realm.a();
        return row.getBoolean(k);
    }

    @Override
    public void setBuddy(String value) {
        realm.a();
        row.setString(c, value);
    }

    @Override
    public void setBuddyInfo(User value) {
        // Only the row index of value is stored, so value must already have a bound row. null
        // clears the link instead.
        if (value == null) {
            row.nullifyLink(l);
            return;
         }
        row.setLink(l, value.row.getIndex());
    }

    @Override
    public void setByMe(boolean value) {
        realm.a();
        row.setBoolean(k, value);
    }

    @Override
    public void setFrom(String value) {
        realm.a();
        row.setString(d, value);
    }

    @Override
    public void setInsertDate(long value) {
        realm.a();
        row.setLong(h, value);
    }

    @Override
    public void setIsacked(int value) {
        realm.a();
        row.setLong(j, value);
    }

    @Override
    public void setLocalUri(String value) {
        realm.a();
        row.setString(m, value);
    }

    @Override
    public void setOrigin(Origin value) {
        if (value == null) {
            row.nullifyLink(g);
            return;
         }
        row.setLink(g, value.row.getIndex());
    }

    @Override
    public void setSize(String value) {
        realm.a();
        row.setString(n, value);
    }

    @Override
    public void setStatus(int value) {
        realm.a();
        row.setLong(i, value);
    }

    @Override
    public void setT(int value) {
        realm.a();
        row.setLong(f, value);
    }

    @Override
    public void setText(String value) {
        realm.a();
        row.setString(e, value);
    }

    @Override
    public void setUid(String value) {
        realm.a();
        row.setString(a, value);
    }

    @Override
    public void setUri(String value) {
        realm.a();
        row.setString(b, value);
    }

    /**
     * Linked objects are shown only as their type name or null, which keeps the output from
     * recursing into them.
     */
    @Override
    public String toString() {
        // An invalid object prints this fixed text instead of reading any column.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Message = [");
        // Fields are printed as {name:value} in the order of p, joined by commas. For example, the
        // output begins "Message = [{uid:m1},{uri:".
        stringBuilder.append("{uid:");
        stringBuilder.append(getUid());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{uri:");
        stringBuilder.append(getUri());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{buddy:");
        stringBuilder.append(getBuddy());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{from:");
        stringBuilder.append(getFrom());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{text:");
        stringBuilder.append(getText());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{t:");
        stringBuilder.append(getT());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{origin:");
        stringBuilder.append(getOrigin() != null ? "Origin" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{insertDate:");
        stringBuilder.append(getInsertDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{status:");
        stringBuilder.append(getStatus());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isacked:");
        stringBuilder.append(getIsacked());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{byMe:");
        stringBuilder.append(isByMe());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{buddyInfo:");
        stringBuilder.append(getBuddyInfo() != null ? "User" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{localUri:");
        stringBuilder.append(getLocalUri());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{size:");
        stringBuilder.append(getSize());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

}
