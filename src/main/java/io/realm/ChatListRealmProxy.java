/*
 * Maps ChatList objects onto rows of the "class_ChatList" table, with one column per field and
 * links to the Message and User tables. a(ImplicitTransaction) creates the table and its linked
 * tables when they are absent. b(ImplicitTransaction) checks an existing table and stores each
 * column index in static fields, and the accessors read and write the row through those indices,
 * so that check must run first. Unmanaged objects enter the table by copy (the four-argument a,
 * then b) or from JSON, and their Message and User parts are handed to those classes' own proxies.
 * Identity for equals and hashCode comes from the realm, the table name and the row index, not
 * from field values.
 */
package io.realm;

import com.taltaza.board.model.message.ChatList;
import com.taltaza.board.model.message.Message;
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

public class ChatListRealmProxy extends ChatList implements RealmObjectProxy {

    /**
     * Column indices for id, name, nickname, portrait, lastMsg, count, user and updateDate, in
     * that order. They stay 0 until b(ImplicitTransaction) assigns them from the table, and every
     * getter and setter below addresses the row through them.
     */
    private static long a;
    private static long b;
    private static long c;
    private static long d;
    private static long e;
    private static long f;
    private static long g;
    private static long h;

	/**
	 * Map from field name to column index, filled by b(ImplicitTransaction) and returned by c();
	 * it is null until that method has run.
	 */
	private static Map<String, Long> i;
    /**
     * The eight persisted field names, in the same order as the columns a(ImplicitTransaction)
     * creates. b(ImplicitTransaction) walks this list to require each column, and b() returns it.
     * It is wrapped as unmodifiable so callers cannot change it.
     */
    private static final List<String> j;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("name");
        fieldNames.add("nickname");
        fieldNames.add("portrait");
        fieldNames.add("lastMsg");
        fieldNames.add("count");
        fieldNames.add("user");
        fieldNames.add("updateDate");
        j = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Overwrites the fields of newObject, a row already found by its primary key, with the values
     * of realmObject. The id is left alone because the lookup matched on it. Null strings are
     * stored as "". Linked Message and User objects are looked up in cache first, so an object
     * copied earlier in the same call tree is reused instead of copied again; otherwise they are
     * copied with update set to true. A null link clears the link column.
     */
    static ChatList a(Realm realm, ChatList newObject, ChatList realmObject, Map<RealmObject,RealmObjectProxy> cache) {
        newObject.setName((realmObject.getName() != null) ? realmObject.getName() : "");
        newObject.setNickname((realmObject.getNickname() != null) ? realmObject.getNickname() : "");
        newObject.setPortrait((realmObject.getPortrait() != null) ? realmObject.getPortrait() : "");

        // Checking cache before recursing also ends reference cycles back to a ChatList, because
        // this class puts each ChatList into cache before following its links.
        Message messageObj = realmObject.getLastMsg();
        if (messageObj != null) {
            Message cachemessage = (Message) cache.get(messageObj);
            if (cachemessage != null) {
                newObject.setLastMsg(cachemessage);
            }
            else {
                newObject.setLastMsg(MessageRealmProxy.a(realm, messageObj, true, cache));
            }
        } else {
            newObject.setLastMsg(null);
        }
        newObject.setCount(realmObject.getCount());

        User userObj = realmObject.getUser();
        if (userObj != null) {
            User cacheuser = (User) cache.get(userObj);
            if (cacheuser != null) {
                newObject.setUser(cacheuser);
            }
            else {
                newObject.setUser(UserRealmProxy.a(realm, userObj, true, cache));
            }
        } else {
            newObject.setUser(null);
        }
        newObject.setUpdateDate(realmObject.getUpdateDate());
        return newObject;
    }

    /**
     * Returns a table-backed ChatList for object. Past the first check, update false always goes
     * to b and a new row. With update true, it first looks up the row whose id equals object's id
     * and, if one is found, overwrites it. Example: with update true and id "x" stored at row 3, a
     * proxy on row 3 is cached and refreshed; with id "y" absent, rowIndex is -1, alreadyInRealm
     * drops to false, and b inserts a row. A null id with update true throws
     * IllegalArgumentException.
     */
    public static ChatList a(Realm realm, ChatList object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // An object whose realm gives the same g() string as the target realm is returned as is,
        // with no copy.
        if (object.realm != null && object.realm.g().equals(realm.g())) {
            return object;
        }
        boolean alreadyInRealm = update;
        ChatListRealmProxy realmObject = null;
        if (alreadyInRealm) {
            Table table = realm.a(ChatList.class);
            long pkColumnIndex = table.e();
            if (object.getId() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            // A result of -1 means no row carries this id.
            long rowIndex = table.a(pkColumnIndex, object.getId());
            if (rowIndex != -1L) {
                realmObject = new ChatListRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.g(rowIndex);
                // The proxy is cached before the fields are copied, so links that point back to
                // object resolve to this proxy.
                cache.put(object, realmObject);
            }
            else {
                alreadyInRealm = false;
            }
        }

        if (alreadyInRealm) {
            return a(realm, realmObject, object, cache);
        }
        else {
            return b(realm, object, update, cache);
        }
    }

    /**
     * Builds or updates a ChatList from json. With update true and a non-null "id", an existing
     * row with that id is reused; otherwise realm.b(ChatList.class) supplies the object. Example:
     * for {"id":"7","count":2} with update true and a row for "7" present, that row gets id "7"
     * and count 2, and its other columns are unchanged. String keys that are present but hold JSON
     * null are stored as "". An absent string key leaves its column untouched.
     */
    public static ChatList a(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        ChatList obj = null;
        if (update) {
            Table table = realm.a(ChatList.class);
            long pkColumnIndex = table.e();
            if (!json.isNull("id")) {
                long rowIndex = table.a(pkColumnIndex, json.getString("id"));
                if (rowIndex != -1L) {
                    obj = new ChatListRealmProxy();
                    obj.realm = realm;
                    obj.row = table.g(rowIndex);
                }
            }
        }
        if (obj == null) {
            obj = realm.b(ChatList.class);
        }
        if (json.has("id")) {
            if (json.isNull("id")) {
                obj.setId("");
            } else {
                obj.setId(json.getString("id"));
            }
        }
        if (json.has("name")) {
            if (json.isNull("name")) {
                obj.setName("");
            } else {
                obj.setName(json.getString("name"));
            }
        }
        if (json.has("nickname")) {
            if (json.isNull("nickname")) {
                obj.setNickname("");
            } else {
                obj.setNickname(json.getString("nickname"));
            }
        }
        if (json.has("portrait")) {
            if (json.isNull("portrait")) {
                obj.setPortrait("");
            } else {
                obj.setPortrait(json.getString("portrait"));
            }
        }
        // JSONObject.isNull is true both for a missing key and for JSON null. In either case
        // lastMsg, count, user and updateDate keep their current values rather than being cleared.
        // Nested objects go through the Message and User JSON readers with the same update flag.
        if (!json.isNull("lastMsg")) {
            Message lastMsgObj = MessageRealmProxy.a(realm, json.getJSONObject("lastMsg"), update);
            obj.setLastMsg(lastMsgObj);
        }
        if (!json.isNull("count")) {
            // getInt here and getLong below throw JSONException when the value cannot be read as a
            // number.
            obj.setCount(json.getInt("count"));
        }
        if (!json.isNull("user")) {
            User userObj = UserRealmProxy.a(realm, json.getJSONObject("user"), update);
            obj.setUser(userObj);
        }
        if (!json.isNull("updateDate")) {
            obj.setUpdateDate(json.getLong("updateDate"));
        }
        return obj;
    }

    /**
     * Returns the "class_ChatList" table, creating it when the transaction lacks it. Columns are
     * added in the order of the field list, and the validator's count of 8 and its name lookups
     * depend on that set of columns. An existing table is returned unchanged without any check;
     * b(ImplicitTransaction) does the checking.
     */
    public static Table a(ImplicitTransaction transaction) {
        if (!transaction.a("class_ChatList")) {
            Table table = transaction.b("class_ChatList");
            table.a(ColumnType.STRING, "id");
            table.a(ColumnType.STRING, "name");
            table.a(ColumnType.STRING, "nickname");
            table.a(ColumnType.STRING, "portrait");
            // The Message table must exist before the lastMsg link column can name it as its
            // target; the same holds for User below.
            if (!transaction.a("class_Message")) {
                MessageRealmProxy.a(transaction);
            }
            table.a(ColumnType.LINK, "lastMsg", transaction.b("class_Message"));
            table.a(ColumnType.INTEGER, "count");
            if (!transaction.a("class_User")) {
                UserRealmProxy.a(transaction);
            }
            table.a(ColumnType.LINK, "user", transaction.b("class_User"));
            table.a(ColumnType.INTEGER, "updateDate");
            // These two calls on the id column run only after every column has been added.
            // b(ImplicitTransaction) later requires e() to return the id column and i() to be true
            // for it, and fails with the primary key or index message otherwise.
            table.h(table.a("id"));
            table.b("id");
            return table;
        }
        return transaction.b("class_ChatList");
    }

    /**
     * Inserts a new row for object. realm.a is given the class and object's id, the result is
     * cached at once, and then every field is copied, with null strings stored as "". Linked
     * Message and User objects come from cache when they were already copied; otherwise they are
     * copied with the caller's update flag. When object has no lastMsg or user, the link column is
     * left as the new row has it.
     */
    public static ChatList b(Realm realm, ChatList object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        ChatList realmObject = realm.a(ChatList.class, (Object) object.getId());
        cache.put(object, (RealmObjectProxy) realmObject);
        // A null id is stored as "".
        realmObject.setId((object.getId() != null) ? object.getId() : "");
        realmObject.setName((object.getName() != null) ? object.getName() : "");
        realmObject.setNickname((object.getNickname() != null) ? object.getNickname() : "");
        realmObject.setPortrait((object.getPortrait() != null) ? object.getPortrait() : "");

        Message messageObj = object.getLastMsg();
        if (messageObj != null) {
            Message cachemessage = (Message) cache.get(messageObj);
            if (cachemessage != null) {
                realmObject.setLastMsg(cachemessage);
            }
            else {
                realmObject.setLastMsg(MessageRealmProxy.a(realm, messageObj, update, cache));
            }
        }
        realmObject.setCount(object.getCount());

        User userObj = object.getUser();
        if (userObj != null) {
            User cacheuser = (User) cache.get(userObj);
            if (cacheuser != null) {
                realmObject.setUser(cacheuser);
            }
            else {
                realmObject.setUser(UserRealmProxy.a(realm, userObj, update, cache));
            }
        }
        realmObject.setUpdateDate(object.getUpdateDate());
        return realmObject;
    }

    public static List<String> b() {
        return j;
    }

    /**
     * Checks that the stored table matches this class and records its column indices. The table
     * must exist and have exactly 8 columns, each name from b() must be present, and each column
     * must have its listed type. The id column must be the one reported by e(), with i() true. For
     * lastMsg and user, table.f(...).a(...) must hold against the Message and User tables. Any
     * mismatch throws RealmMigrationNeededException with transaction.f() and a message naming the
     * field. Example: a table with a ninth column fails at the count check, before any index is
     * stored.
     */
    public static void b(ImplicitTransaction transaction) {
        if (!transaction.a("class_ChatList")) {
            throw new RealmMigrationNeededException(transaction.f(),
                "The ChatList class is missing from the schema for this Realm.");
        }
        Table table = transaction.b("class_ChatList");
        if (table.c() != 8) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Field count does not match - expected 8 but was " + table.c());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // Reads the name and type of each of the 8 columns by position; the count check above
        // guarantees that positions 0 to 7 exist.
        for (long columnIndex = 0; columnIndex < 8; columnIndex++) {
            columnTypes.put(table.a(columnIndex), table.b(columnIndex));
        }

        // i is replaced before the loop, so if a name is missing, the exception leaves i holding
        // only the names found so far.
        i = new HashMap<String, Long>();
        for (String fieldName : b()) {
            long index = table.a(fieldName);
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.f(),
                    "Field '" + fieldName + "' not found for type ChatList");
            }
            i.put(fieldName, index);
        }
        // The indices are looked up by name, so the column order in the stored table need not
        // match the field list.
        a = table.a("id");
        b = table.a("name");
        c = table.a("nickname");
        d = table.a("portrait");
        e = table.a("lastMsg");
        f = table.a("count");
        g = table.a("user");
        h = table.a("updateDate");

        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'id'");
        }
        if (columnTypes.get("id") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'id'");
        }
        // The primary key must be the id column: if e() gives 2 while id sits at 0, this throws.
        if (table.e() != table.a("id")) {
            throw new RealmMigrationNeededException(transaction.f(), "Primary key not defined for field 'id'");
        }
        if (!table.i(table.a("id"))) {
            throw new RealmMigrationNeededException(transaction.f(), "Index not defined for field 'id'");
        }
        if (!columnTypes.containsKey("name")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'name'");
        }
        if (columnTypes.get("name") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'name'");
        }
        if (!columnTypes.containsKey("nickname")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'nickname'");
        }
        if (columnTypes.get("nickname") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'nickname'");
        }
        if (!columnTypes.containsKey("portrait")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'portrait'");
        }
        if (columnTypes.get("portrait") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'portrait'");
        }
        if (!columnTypes.containsKey("lastMsg")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'lastMsg'");
        }
        if (columnTypes.get("lastMsg") != ColumnType.LINK) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'Message' for field 'lastMsg'");
        }
        if (!transaction.a("class_Message")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing class 'class_Message' for field 'lastMsg'");
        }
        Table messageTable = transaction.b("class_Message");
        // table.f(e) is the link target of the lastMsg column. It must satisfy a(messageTable),
        // and the error message reports both tables by k().
        if (!table.f(e).a(messageTable)) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Invalid RealmObject for field 'lastMsg': '" + table.f(e).k() + "' expected - was '" + messageTable.k() + "'");
        }
        if (!columnTypes.containsKey("count")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'count'");
        }
        if (columnTypes.get("count") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'int' for field 'count'");
        }
        if (!columnTypes.containsKey("user")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'user'");
        }
        if (columnTypes.get("user") != ColumnType.LINK) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'User' for field 'user'");
        }
        if (!transaction.a("class_User")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing class 'class_User' for field 'user'");
        }
        Table userTable = transaction.b("class_User");
        if (!table.f(g).a(userTable)) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Invalid RealmObject for field 'user': '" + table.f(g).k() + "' expected - was '" + userTable.k() + "'");
        }
        if (!columnTypes.containsKey("updateDate")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'updateDate'");
        }
        if (columnTypes.get("updateDate") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'long' for field 'updateDate'");
        }
    }

    /**
     * Returns i, which is null until b(ImplicitTransaction) has run.
     */
    public static Map<String,Long> c() {
        return i;
    }

    /**
     * The table name that a(ImplicitTransaction) and b(ImplicitTransaction) use.
     */
    public static String a() {
        return "class_ChatList";
    }

    @Override
    public boolean equals(Object o) {
       if (this == o) return true;
       if (o == null || getClass() != o.getClass()) return false;

       ChatListRealmProxy aChatList = (ChatListRealmProxy)o;

       String path = realm.g();
       String otherPath = aChatList.realm.g();
       if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

       String tableName = row.getTable().k();
       String otherTableName = aChatList.row.getTable().k();
       if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

       if (row.getIndex() != aChatList.row.getIndex()) return false;

       return true;
    }

    @Override
    public int hashCode() {
       String realmName = realm.g();
       String tableName = row.getTable().k();
       long rowIndex = row.getIndex();

       int result = 17;
       result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
       result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
       // Folds the 64-bit row index into an int by XOR of its high and low halves. For example,
       // index 5 contributes 5, and index 4294967296 (2^32) contributes 1.
       result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
       return result;
    }

    @Override
    public int getCount() {
        realm.a();
        // The count is stored as a long and narrowed back to int.
        return (int) row.getLong(f);
    }

    @Override
    public String getId() {
        realm.a();
        return row.getString(a);
    }

    @Override
    public Message getLastMsg() {
        // Returns null for an empty link; otherwise realm.a builds a Message for the linked row
        // index.
        if (row.isNullLink(e)) {
            return null;
        }
        return realm.a(Message.class, row.getLink(e));
    }

    @Override
    public String getName() {
        realm.a();
        return row.getString(b);
    }

    @Override
    public String getNickname() {
        realm.a();
        return row.getString(c);
    }

    @Override
    public String getPortrait() {
        realm.a();
        return row.getString(d);
    }

    @Override
    public long getUpdateDate() {
        realm.a();
        return row.getLong(h);
    }

    @Override
    public User getUser() {
        if (row.isNullLink(g)) {
            return null;
        }
        return realm.a(User.class, row.getLink(g));
    }

    @Override
    public void setCount(int value) {
        realm.a();
        row.setLong(f, value);
    }

    @Override
    public void setId(String value) {
        realm.a();
        row.setString(a, value);
    }

    @Override
    public void setLastMsg(Message value) {
        if (value == null) {
            row.nullifyLink(e);
            return;
         }
        // Stores only the target's row index, so value must already have a row in the Message
        // table that the lastMsg column links to.
        row.setLink(e, value.row.getIndex());
    }

    @Override
    public void setName(String value) {
        realm.a();
        row.setString(b, value);
    }

    @Override
    public void setNickname(String value) {
        realm.a();
        row.setString(c, value);
    }

    @Override
    public void setPortrait(String value) {
        realm.a();
        row.setString(d, value);
    }

    @Override
    public void setUpdateDate(long value) {
        realm.a();
        row.setLong(h, value);
    }

    @Override
    public void setUser(User value) {
        if (value == null) {
            row.nullifyLink(g);
            return;
         }
        row.setLink(g, value.row.getIndex());
    }

    @Override
    public String toString() {
        // Invalid objects print a fixed text. Links print only their type name or "null", not
        // their contents, so a chat list never expands its Message or User.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ChatList = [");
        stringBuilder.append("{id:");
        stringBuilder.append(getId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(getName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{nickname:");
        stringBuilder.append(getNickname());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{portrait:");
        stringBuilder.append(getPortrait());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastMsg:");
        stringBuilder.append(getLastMsg() != null ? "Message" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{count:");
        stringBuilder.append(getCount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{user:");
        stringBuilder.append(getUser() != null ? "User" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{updateDate:");
        stringBuilder.append(getUpdateDate());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

}
