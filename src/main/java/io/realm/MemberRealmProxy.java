/*
 * Backs the Member model with a row in class_Member whose user column links to a row in
 * class_User. id, tagId and permission are read and written through static column indices, while
 * the linked User is reached and copied through UserRealmProxy. Copying a plain Member makes the
 * same choice between reuse, update and insert, and the source-to-proxy map is passed down, so a
 * User already in the map is linked directly and not copied again. a(ImplicitTransaction) builds
 * class_User first when it is missing, because the link column is created against that table.
 * b(ImplicitTransaction) checks the columns, and that user links to class_User, before the indices
 * are trusted.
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

public class MemberRealmProxy extends com.taltaza.board.model.user.Member implements RealmObjectProxy {

    // column indices of "id", "tagId", "user" and "permission"
    private static long a;
    private static long b;
    private static long c;
    private static long d;
    // column index by field name
    private static Map<String, Long> e;
    // field names in column order
    private static final List<String> f;
    static {
        // The order here matches the columns made in a(ImplicitTransaction) and is the list that
        // b(ImplicitTransaction) walks to fill e.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("tagId");
        fieldNames.add("user");
        fieldNames.add("permission");
        f = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Update path: object is already bound to the row whose id matched, so only tagId, user and
     * permission are copied from cache. A User found in the map is linked directly; otherwise
     * UserRealmProxy.a is called with update fixed to true, whatever flag the caller passed.
     * permission is copied as it is, so 0 on cache writes 0.
     */
    static com.taltaza.board.model.user.Member a(
        Realm realm,
        com.taltaza.board.model.user.Member object,
        com.taltaza.board.model.user.Member cache,
        Map<RealmObject, RealmObjectProxy> cacheMemberRealmProxy) {
        object.setTagId((cache.getTagId() != null) ? cache.getTagId() : "");
        com.taltaza.board.model.user.User cacheUser = (com.taltaza.board.model.user.User) cache.getUser();
        if (cacheUser != null) {
            com.taltaza.board.model.user.User userRealmProxyObj = (com.taltaza.board.model.user.User) cacheMemberRealmProxy.get(cacheUser);
            if (userRealmProxyObj != null) {
                object.setUser(userRealmProxyObj);
            } else {
                object.setUser(UserRealmProxy.a(realm, cacheUser, true, cacheMemberRealmProxy));
            }
        } else {
            // A null user on the source clears the row's link through setUser(null), which calls
            // nullifyLink.
            object.setUser(null);
        }
        object.setPermission((long) cache.getPermission());
        return object;
    }

    /**
     * A Member whose realm gives the same g() as the target is returned as it is. Otherwise, with
     * update true, a hit on the id binds a new proxy, records it in the map and fills it through
     * the four-argument a. A miss, or update false, goes to b, which inserts and also copies user.
     */
    public static com.taltaza.board.model.user.Member a(
        Realm realm,
        com.taltaza.board.model.user.Member object,
        boolean update,
        Map<RealmObject, RealmObjectProxy> cacheMemberRealmProxy) {
        if (object.realm != null && object.realm.g().equals(realm.g())) {
            return object;
        } else {
            com.taltaza.board.model.user.Member cacheMemberRealmProxy_object = null;
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.a(com.taltaza.board.model.user.Member.class);
                long pkColumnIndex = table.e();
                long rowIndex = table.b(pkColumnIndex, object.getId());
                // -1 means no row with this primary key
                if (rowIndex != -1L) {
                    cacheMemberRealmProxy_object = new MemberRealmProxy();
                    cacheMemberRealmProxy_object.realm = realm;
                    cacheMemberRealmProxy_object.row = table.g(rowIndex);
                    cacheMemberRealmProxy.put(object, (RealmObjectProxy) cacheMemberRealmProxy_object);
                } else {
                    canUpdate = false;
                }
            }

            if (canUpdate) {
                return a(realm, cacheMemberRealmProxy_object, object, cacheMemberRealmProxy);
            } else {
                return b(realm, object, update, cacheMemberRealmProxy);
            }
        }
    }

    /**
     * Binds to the existing row when update is true and a non-null id is found there; otherwise it
     * takes realm.b(Member.class). user goes to UserRealmProxy.a with the same update flag and the
     * result is linked, and getJSONObject throws JSONException if user is not an object. A JSON
     * null or absent user, permission or id leaves that column untouched, so a null user does not
     * clear an existing link.
     */
    public static com.taltaza.board.model.user.Member a(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        com.taltaza.board.model.user.Member obj = null;
        if (update) {
            Table table = realm.a(com.taltaza.board.model.user.Member.class);
            long pkColumnIndex = table.e();
            long rowIndex = -1L;
            if (!json.isNull("id")) {
                rowIndex = table.b(pkColumnIndex, json.getLong("id"));
            }
            if (rowIndex != -1L) {
                obj = new MemberRealmProxy();
                obj.realm = realm;
                obj.row = table.g(rowIndex);
            }
        }
        if (obj == null) {
            obj = realm.b(com.taltaza.board.model.user.Member.class);
        }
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
        if (!json.isNull("user")) {
            obj.setUser(UserRealmProxy.a(realm, json.getJSONObject("user"), update));
        }
        if (!json.isNull("permission")) {
            obj.setPermission((long) json.getLong("permission"));
        }
        return obj;
    }

    /**
     * The link column is created against class_User, so a missing User table is built through
     * UserRealmProxy.a(transaction) before transaction.b("class_User") is passed to the LINK
     * column. An existing class_Member is returned unchecked.
     */
    public static Table a(ImplicitTransaction transaction) {
        if (!transaction.a("class_Member")) {
            Table table = transaction.b("class_Member");
            table.a(ColumnType.INTEGER, "id");
            table.a(ColumnType.STRING, "tagId");
            if (!transaction.a("class_User")) {
                UserRealmProxy.a(transaction);
            }
            table.a(ColumnType.LINK, "user", transaction.b("class_User"));
            table.a(ColumnType.INTEGER, "permission");
            table.h(table.a("id"));
            table.b("id");
            return table;
        }
        return transaction.b("class_Member");
    }

    public static String a() {
        return "class_Member";
    }

    /**
     * Insert path: the object comes from realm.a with the source's id, and id, tagId and
     * permission are copied. For user, the map is checked for the source User first, and only when
     * nothing is there is UserRealmProxy.a called with the caller's update flag. When the source
     * has no user, setUser is never called.
     */
    public static com.taltaza.board.model.user.Member b(
        Realm realm,
        com.taltaza.board.model.user.Member newObject,
        boolean update,
        Map<RealmObject, RealmObjectProxy> cacheMemberRealmProxy) {
        com.taltaza.board.model.user.Member realmObject = realm.a(com.taltaza.board.model.user.Member.class, Long.valueOf(newObject.getId()));
        cacheMemberRealmProxy.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setId((long) newObject.getId());
        realmObject.setTagId((newObject.getTagId() != null) ? newObject.getTagId() : "");
        com.taltaza.board.model.user.User userObj = (com.taltaza.board.model.user.User) newObject.getUser();
        if (userObj != null) {
            com.taltaza.board.model.user.User cacheUser = (com.taltaza.board.model.user.User) cacheMemberRealmProxy.get(userObj);
            if (cacheUser != null) {
                realmObject.setUser(cacheUser);
            } else {
                realmObject.setUser(UserRealmProxy.a(realm, userObj, update, cacheMemberRealmProxy));
            }
        }
        realmObject.setPermission((long) newObject.getPermission());
        return realmObject;
    }

    public static List<String> b() {
        return f;
    }

    /**
     * Same sequence as the other validators: the table exists, it has exactly four columns, every
     * name in h is found, and then each type is checked. Every failure throws
     * RealmMigrationNeededException with transaction.f(). a to d and e are assigned before the
     * type and link checks, so those checks fail with the indices already set.
     */
    public static void b(ImplicitTransaction transaction) {
        if (!transaction.a("class_Member")) {
            throw new RealmMigrationNeededException(transaction.f(), "The Member class is missing from the schema for this Realm.");
        }
        Table table = transaction.b("class_Member");
        // A table with five columns fails here even when id, tagId, user and permission are all
        // present.
        if (table.c() != 4) {
            throw new RealmMigrationNeededException(transaction.f(), "Field count does not match - expected 4 but was " + table.c());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        for (long i = 0; i < 4; i++) {
            columnTypes.put(table.a(i), table.b(i));
        }
        // e is replaced with a new map, not cleared, so a map returned earlier by c() keeps its
        // old entries; a missing name stops the loop with e only partly filled.
        e = new HashMap<String, Long>();
        for (String fieldName : b()) {
            long index = table.a(fieldName);
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.f(), "Field '" + fieldName + "' not found for type Member");
            }
            e.put(fieldName, index);
        }
        a = table.a("id");
        b = table.a("tagId");
        c = table.a("user");
        d = table.a("permission");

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
        if (!columnTypes.containsKey("tagId")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'tagId'");
        } else if (columnTypes.get("tagId") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'tagId'");
        }
        if (!columnTypes.containsKey("user")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'user'");
        } else if (columnTypes.get("user") != ColumnType.LINK) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'User' for field 'user'");
        }
        // Being a LINK column is not enough: class_User must exist and table.f(c) must pass
        // a(userTable). Because this uses c, it must stay after the index assignments above.
        if (!transaction.a("class_User")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing class 'class_User' for field 'user'");
        }
        Table userTable = transaction.b("class_User");
        if (!table.f(c).a(userTable)) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid RealmObject for field 'user': '" + table.f(c).k() + "' expected - was '" + userTable.k() + "'");
        }
        if (!columnTypes.containsKey("permission")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'permission'");
        } else if (columnTypes.get("permission") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'long' for field 'permission'");
        }
    }

    public static Map<String, Long> c() {
        return e;
    }

    /**
     * Two proxies are equal when the realm g() strings, the table k() strings and the row indices
     * all match, so different instances on the same row compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MemberRealmProxy aMember = (MemberRealmProxy) o;

        String path = realm.g();
        String otherPath = aMember.realm.g();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().k();
        String otherTableName = aMember.row.getTable().k();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aMember.row.getIndex()) return false;

        return true;
    }

    /**
     * Hashes the same three values equals compares, folding the 64-bit row index into an int by
     * XOR with its upper 32 bits.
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

    @Override
    public long getId() {
        realm.a();
        return (long) row.getLong(a);
    }

    @Override
    public long getPermission() {
        realm.a();
        return (long) row.getLong(d);
    }

    @Override
    public String getTagId() {
        realm.a();
        return (java.lang.String) row.getString(b);
    }

    /**
     * An empty link returns null; otherwise a User object is obtained from realm.a for the linked
     * row index, with a new object on every call.
     */
    @Override
    public com.taltaza.board.model.user.User getUser() {
        return (row.isNullLink(c)) ? null : (com.taltaza.board.model.user.User) realm.a(com.taltaza.board.model.user.User.class, row.getLink(c));
    }

    @Override
    public void setId(long value) {
        realm.a();
        row.setLong(a, (long) value);
    }

    @Override
    public void setPermission(long value) {
        realm.a();
        row.setLong(d, (long) value);
    }

    @Override
    public void setTagId(String value) {
        realm.a();
        row.setString(b, (String) value);
    }

    /**
     * Links by value.row.getIndex(), so value must be a User already bound to a row, or the call
     * throws NullPointerException; null clears the link instead.
     */
    @Override
    public void setUser(com.taltaza.board.model.user.User value) {
        if (value == null) {
            row.nullifyLink(c);
            return;
        }
        row.setLink(c, (long) value.row.getIndex());
    }

    /**
     * user is printed only as the word User or null, never its fields, for example Member =
     * [{id:1},{tagId:t},{user:User},{permission:2}].
     */
    @Override
    public String toString() {
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Member = [");
        stringBuilder.append("{id:");
        stringBuilder.append(getId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tagId:");
        stringBuilder.append(getTagId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{user:");
        stringBuilder.append(getUser() != null ? "User" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{permission:");
        stringBuilder.append(getPermission());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

}
