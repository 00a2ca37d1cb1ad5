/*
 * Maps the User model onto the class_User table: it creates that table, checks a stored table
 * against the model, copies standalone User objects or JSON into rows, and reads or writes each
 * field of one row through the getters and setters. Schema checking fills static column indexes
 * that every instance shares, and each accessor uses one of them. Copying starts in a(Realm, User,
 * boolean, Map), which either binds a proxy to the row with the same id and overwrites its fields,
 * or hands off to b(...) to create a row. On both copy paths, and for JSON nulls, a null string is
 * stored as "".
 */
package io.realm;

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
 * Proxy for User backed by a row of class_User, keyed by id. Every accessor reads or writes the row
 * through the column indexes cached below, so those must be filled by b(ImplicitTransaction)
 * before any instance is used. The other proxies call this one under two sets of names: a(...)
 * and b(...) as the mediator, Member and ChatList do, and copyOrUpdate, createOrUpdateFromJson,
 * createOrUpdateUsingJsonObject, initTable and createTable as Post, Tags and Threads do; the plain
 * names delegate to the short ones.
 */
public class UserRealmProxy extends User implements RealmObjectProxy {

    /**
     * Column indexes for id, portrait, localPortrait, background, localBackground, name, weiboId,
     * weixinId, email, followings, followers, favs, follower, following, hasFavTags, canChangeName,
     * viaTag, localRemak, nickname and sex, in that order. They are assigned only in
     * b(ImplicitTransaction).
     */
    private static long a;
    /**
     * Each index is looked up by column name in the stored table, not by its position in v, so it
     * follows the table's actual column order.
     */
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
    private static long o;
    private static long p;
    private static long q;
    private static long r;
    private static long s;
    private static long t;

    /**
     * Map from field name to column index, rebuilt on every schema validation. It stays null until
     * b(ImplicitTransaction) has run.
     */
    private static Map<String, Long> u;
    /**
     * The order here is the order of the columns created in a(ImplicitTransaction), and validation
     * looks up exactly these 20 names.
     */
    private static final List<String> v;
    static {
        // The list is wrapped as unmodifiable below, so callers of b() cannot add, drop or reorder
        // the names that validation walks.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("portrait");
        fieldNames.add("localPortrait");
        fieldNames.add("background");
        fieldNames.add("localBackground");
        fieldNames.add("name");
        fieldNames.add("weiboId");
        fieldNames.add("weixinId");
        fieldNames.add("email");
        fieldNames.add("followings");
        fieldNames.add("followers");
        fieldNames.add("favs");
        fieldNames.add("follower");
        fieldNames.add("following");
        fieldNames.add("hasFavTags");
        fieldNames.add("canChangeName");
        fieldNames.add("viaTag");
        fieldNames.add("localRemak");
        fieldNames.add("nickname");
        fieldNames.add("sex");
        v = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Copies every field except id from realmObject onto newObject, which is already bound to the
     * existing row with that id. Null strings become "" because the string setters are given a
     * non-null value on every path here.
     */
    static User a(Realm realm, User newObject, User realmObject, Map<RealmObject,RealmObjectProxy> cache) {
        // The existing proxy receives the values from the source object; id is left untouched
        // because the row was found by that id.
        newObject.setPortrait((realmObject.getPortrait() != null) ? realmObject.getPortrait() : "");
        newObject.setLocalPortrait((realmObject.getLocalPortrait() != null) ? realmObject.getLocalPortrait() : "");
        newObject.setBackground((realmObject.getBackground() != null) ? realmObject.getBackground() : "");
        newObject.setLocalBackground((realmObject.getLocalBackground() != null) ? realmObject.getLocalBackground() : "");
        newObject.setName((realmObject.getName() != null) ? realmObject.getName() : "");
        newObject.setWeiboId((realmObject.getWeiboId() != null) ? realmObject.getWeiboId() : "");
        newObject.setWeixinId((realmObject.getWeixinId() != null) ? realmObject.getWeixinId() : "");
        newObject.setEmail((realmObject.getEmail() != null) ? realmObject.getEmail() : "");
        // Ints and booleans have no null case, so they are copied as they are.
        newObject.setFollowings(realmObject.getFollowings());
        newObject.setFollowers(realmObject.getFollowers());
        newObject.setFavs(realmObject.getFavs());
        newObject.setFollower(realmObject.isFollower());
        newObject.setFollowing(realmObject.isFollowing());
        newObject.setHasFavTags(realmObject.isHasFavTags());
        newObject.setCanChangeName(realmObject.isCanChangeName());
        newObject.setViaTag((realmObject.getViaTag() != null) ? realmObject.getViaTag() : "");
        newObject.setLocalRemak((realmObject.getLocalRemak() != null) ? realmObject.getLocalRemak() : "");
        newObject.setNickname((realmObject.getNickname() != null) ? realmObject.getNickname() : "");
        newObject.setSex(realmObject.getSex());
        // The returned object is the proxy bound to the existing row, not the source object passed
        // in.
        return newObject;
    }

    /**
     * Copies an object into this realm. An object that already belongs to a realm with the same
     * path is returned unchanged. With update set, an existing row with the same id is
     * overwritten; otherwise a new row is created.
     */
    public static User a(Realm realm, User object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // A standalone object has a null realm and always falls through to be copied. An object
        // from another realm is copied too, because only the path strings returned by g() are
        // compared.
        if (object.realm != null && object.realm.g().equals(realm.g())) {
            return object;
        }
        // This starts equal to update and is cleared when no row matches. So update=true with an
        // unknown id still creates a new row through b(...), while update=false never looks up the
        // id at all.
        boolean alreadyInRealm = update;
        UserRealmProxy realmObject = null;
        if (alreadyInRealm) {
            Table table = realm.a(User.class);
            long pkColumnIndex = table.e();
            // The null-id check is made only on the update path, before the lookup that would need
            // the key.
            if (object.getId() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            // The lookup searches the primary-key column and returns -1 when no row holds that id.
            long rowIndex = table.a(pkColumnIndex, object.getId());
            if (rowIndex != -1L) {
                realmObject = new UserRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.g(rowIndex);
                // Both this path and b(...) store the source-to-proxy mapping in cache before any
                // fields are copied.
                cache.put(object, realmObject);
            }
            else {
                alreadyInRealm = false;
            }
        }

        if (alreadyInRealm) {
            // The argument order matters here: the new proxy goes in as newObject and the caller's
            // object as realmObject, so values flow from the caller's object into the row.
            return a(realm, realmObject, object, cache);
        }
        else {
            return b(realm, object, update, cache);
        }
    }

    /**
     * Builds or updates a User from JSON. Only the keys that are present are applied. A JSON
     * null in a string field becomes "". For the other fields, a null or absent value leaves the
     * current value as it is.
     */
    public static User a(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // A row is looked up only when update is true and the JSON id is present and non-null. In
        // every other case obj stays null and a fresh object is obtained below.
        User obj = null;
        if (update) {
            Table table = realm.a(User.class);
            long pkColumnIndex = table.e();
            if (!json.isNull("id")) {
                long rowIndex = table.a(pkColumnIndex, json.getString("id"));
                if (rowIndex != -1L) {
                    obj = new UserRealmProxy();
                    obj.realm = realm;
                    obj.row = table.g(rowIndex);
                }
            }
        }
        if (obj == null) {
            // realm.b(User.class) supplies the object when no existing row matched, so even
            // update=true with an unknown id builds a new one.
            obj = realm.b(User.class);
        }
        // Example: {"id":"42","sex":1} with update=true and row 42 present binds to that row, sets
        // id to "42" again and sex to 1, and leaves every other field unchanged. If row 42 is
        // absent, a new object gets id "42".
        if (json.has("id")) {
            if (json.isNull("id")) {
                obj.setId("");
            } else {
                obj.setId(json.getString("id"));
            }
        }
        if (json.has("portrait")) {
            if (json.isNull("portrait")) {
                obj.setPortrait("");
            } else {
                obj.setPortrait(json.getString("portrait"));
            }
        }
        if (json.has("localPortrait")) {
            if (json.isNull("localPortrait")) {
                obj.setLocalPortrait("");
            } else {
                obj.setLocalPortrait(json.getString("localPortrait"));
            }
        }
        if (json.has("background")) {
            if (json.isNull("background")) {
                obj.setBackground("");
            } else {
                obj.setBackground(json.getString("background"));
            }
        }
        if (json.has("localBackground")) {
            if (json.isNull("localBackground")) {
                obj.setLocalBackground("");
            } else {
                obj.setLocalBackground(json.getString("localBackground"));
            }
        }
        if (json.has("name")) {
            if (json.isNull("name")) {
                obj.setName("");
            } else {
                obj.setName(json.getString("name"));
            }
        }
        if (json.has("weiboId")) {
            if (json.isNull("weiboId")) {
                obj.setWeiboId("");
            } else {
                obj.setWeiboId(json.getString("weiboId"));
            }
        }
        if (json.has("weixinId")) {
            if (json.isNull("weixinId")) {
                obj.setWeixinId("");
            } else {
                obj.setWeixinId(json.getString("weixinId"));
            }
        }
        if (json.has("email")) {
            if (json.isNull("email")) {
                obj.setEmail("");
            } else {
                obj.setEmail(json.getString("email"));
            }
        }
        // JSONObject.isNull is true for a missing key as well as for JSON null, so this single
        // test skips both. getInt throws JSONException when the value cannot be read as a number.
        if (!json.isNull("followings")) {
            obj.setFollowings(json.getInt("followings"));
        }
        if (!json.isNull("followers")) {
            obj.setFollowers(json.getInt("followers"));
        }
        if (!json.isNull("favs")) {
            obj.setFavs(json.getInt("favs"));
        }
        // getBoolean accepts a JSON boolean or the strings "true" and "false", and throws
        // JSONException for anything else.
        if (!json.isNull("follower")) {
            obj.setFollower(json.getBoolean("follower"));
        }
        if (!json.isNull("following")) {
            obj.setFollowing(json.getBoolean("following"));
        }
        if (!json.isNull("hasFavTags")) {
            obj.setHasFavTags(json.getBoolean("hasFavTags"));
        }
        if (!json.isNull("canChangeName")) {
            obj.setCanChangeName(json.getBoolean("canChangeName"));
        }
        if (json.has("viaTag")) {
            if (json.isNull("viaTag")) {
                obj.setViaTag("");
            } else {
                obj.setViaTag(json.getString("viaTag"));
            }
        }
        if (json.has("localRemak")) {
            if (json.isNull("localRemak")) {
                obj.setLocalRemak("");
            } else {
                obj.setLocalRemak(json.getString("localRemak"));
            }
        }
        if (json.has("nickname")) {
            if (json.isNull("nickname")) {
                obj.setNickname("");
            } else {
                obj.setNickname(json.getString("nickname"));
            }
        }
        // sex follows the same rule as the other ints: a missing or null value keeps whatever the
        // object already holds.
        if (!json.isNull("sex")) {
            obj.setSex(json.getInt("sex"));
        }
        return obj;
    }

    /**
     * Creates the class_User table if it does not exist, then returns it.
     */
    public static Table a(ImplicitTransaction transaction) {
        // The columns are created in the same order as the names in v, and with the types that
        // b(ImplicitTransaction) later demands for each name.
        if (!transaction.a("class_User")) {
            Table table = transaction.b("class_User");
            table.a(ColumnType.STRING, "id");
            table.a(ColumnType.STRING, "portrait");
            table.a(ColumnType.STRING, "localPortrait");
            table.a(ColumnType.STRING, "background");
            table.a(ColumnType.STRING, "localBackground");
            table.a(ColumnType.STRING, "name");
            table.a(ColumnType.STRING, "weiboId");
            table.a(ColumnType.STRING, "weixinId");
            table.a(ColumnType.STRING, "email");
            table.a(ColumnType.INTEGER, "followings");
            table.a(ColumnType.INTEGER, "followers");
            table.a(ColumnType.INTEGER, "favs");
            table.a(ColumnType.BOOLEAN, "follower");
            table.a(ColumnType.BOOLEAN, "following");
            table.a(ColumnType.BOOLEAN, "hasFavTags");
            table.a(ColumnType.BOOLEAN, "canChangeName");
            table.a(ColumnType.STRING, "viaTag");
            table.a(ColumnType.STRING, "localRemak");
            table.a(ColumnType.STRING, "nickname");
            table.a(ColumnType.INTEGER, "sex");
            // After all columns exist, two more calls set up the id column. Validation later
            // requires id to be both the primary key and indexed.
            table.h(table.a("id"));
            table.b("id");
            return table;
        }
        // An existing table is returned as it is; its schema is checked only by
        // b(ImplicitTransaction).
        return transaction.b("class_User");
    }

    /**
     * Creates a new row using object's id as the primary key and copies all fields onto it.
     */
    public static User b(Realm realm, User object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // The Realm call is given the class and object's id. Its result is cast to
        // RealmObjectProxy for the cache, so that call must return a proxy instance.
        User realmObject = realm.a(User.class, (Object) object.getId());
        cache.put(object, (RealmObjectProxy) realmObject);
        // id is written again after the row is obtained, with a null id stored as "".
        realmObject.setId((object.getId() != null) ? object.getId() : "");
        realmObject.setPortrait((object.getPortrait() != null) ? object.getPortrait() : "");
        realmObject.setLocalPortrait((object.getLocalPortrait() != null) ? object.getLocalPortrait() : "");
        realmObject.setBackground((object.getBackground() != null) ? object.getBackground() : "");
        realmObject.setLocalBackground((object.getLocalBackground() != null) ? object.getLocalBackground() : "");
        realmObject.setName((object.getName() != null) ? object.getName() : "");
        realmObject.setWeiboId((object.getWeiboId() != null) ? object.getWeiboId() : "");
        realmObject.setWeixinId((object.getWeixinId() != null) ? object.getWeixinId() : "");
        realmObject.setEmail((object.getEmail() != null) ? object.getEmail() : "");
        realmObject.setFollowings(object.getFollowings());
        realmObject.setFollowers(object.getFollowers());
        realmObject.setFavs(object.getFavs());
        realmObject.setFollower(object.isFollower());
        realmObject.setFollowing(object.isFollowing());
        realmObject.setHasFavTags(object.isHasFavTags());
        realmObject.setCanChangeName(object.isCanChangeName());
        realmObject.setViaTag((object.getViaTag() != null) ? object.getViaTag() : "");
        realmObject.setLocalRemak((object.getLocalRemak() != null) ? object.getLocalRemak() : "");
        realmObject.setNickname((object.getNickname() != null) ? object.getNickname() : "");
        realmObject.setSex(object.getSex());
        return realmObject;
    }

    /**
     * Returns the same unmodifiable list each time. Its order is the creation order of the
     * columns.
     */
    public static List<String> b() {
        return v;
    }

    /**
     * Checks that the stored table matches this model exactly: 20 columns, the expected names
     * and types, id as an indexed primary key. Any mismatch throws
     * RealmMigrationNeededException. It also fills the column index cache.
     */
    public static void b(ImplicitTransaction transaction) {
        // The checks run in a fixed order: the table exists, it has exactly 20 columns, every name
        // resolves to an index, and then each column has the right type. The first failure throws
        // and ends the check.
        if (!transaction.a("class_User")) {
            throw new RealmMigrationNeededException(transaction.f(),
                "The User class is missing from the schema for this Realm.");
        }
        Table table = transaction.b("class_User");
        // A table with extra columns fails here just as one with missing columns does, for example
        // 21 columns gives "expected 20 but was 21".
        if (table.c() != 20) {
            throw new RealmMigrationNeededException(transaction.f(),
                "Field count does not match - expected 20 but was " + table.c());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // Because the count is already known to be 20, reading columns 0 to 19 captures the name
        // and type of every stored column.
        for (long columnIndex = 0; columnIndex < 20; columnIndex++) {
            columnTypes.put(table.a(columnIndex), table.b(columnIndex));
        }

        // u is replaced before the loop runs, so a throw partway through leaves it holding only
        // the names found up to that point.
        u = new HashMap<String, Long>();
        for (String fieldName : b()) {
            long index = table.a(fieldName);
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.f(),
                    "Field '" + fieldName + "' not found for type User");
            }
            u.put(fieldName, index);
        }
        // The static indexes are set before the type checks below, so a type mismatch throws after
        // these fields have already been updated.
        a = table.a("id");
        b = table.a("portrait");
        c = table.a("localPortrait");
        d = table.a("background");
        e = table.a("localBackground");
        f = table.a("name");
        g = table.a("weiboId");
        h = table.a("weixinId");
        i = table.a("email");
        j = table.a("followings");
        k = table.a("followers");
        l = table.a("favs");
        m = table.a("follower");
        n = table.a("following");
        o = table.a("hasFavTags");
        p = table.a("canChangeName");
        q = table.a("viaTag");
        r = table.a("localRemak");
        s = table.a("nickname");
        t = table.a("sex");

        // Each field is checked for presence and then for type. The message names the Java type
        // the model expects, for example 'int' for an INTEGER column.
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'id'");
        }
        if (columnTypes.get("id") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'id'");
        }
        // table.e() is the primary-key column index, the same value a(Realm, User, ...) uses for
        // its id lookup, so it must equal the id column.
        if (table.e() != table.a("id")) {
            throw new RealmMigrationNeededException(transaction.f(), "Primary key not defined for field 'id'");
        }
        if (!table.i(table.a("id"))) {
            throw new RealmMigrationNeededException(transaction.f(), "Index not defined for field 'id'");
        }
        if (!columnTypes.containsKey("portrait")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'portrait'");
        }
        if (columnTypes.get("portrait") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'portrait'");
        }
        if (!columnTypes.containsKey("localPortrait")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'localPortrait'");
        }
        if (columnTypes.get("localPortrait") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'localPortrait'");
        }
        if (!columnTypes.containsKey("background")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'background'");
        }
        if (columnTypes.get("background") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'background'");
        }
        if (!columnTypes.containsKey("localBackground")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'localBackground'");
        }
        if (columnTypes.get("localBackground") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'localBackground'");
        }
        if (!columnTypes.containsKey("name")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'name'");
        }
        if (columnTypes.get("name") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'name'");
        }
        if (!columnTypes.containsKey("weiboId")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'weiboId'");
        }
        if (columnTypes.get("weiboId") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'weiboId'");
        }
        if (!columnTypes.containsKey("weixinId")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'weixinId'");
        }
        if (columnTypes.get("weixinId") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'weixinId'");
        }
        if (!columnTypes.containsKey("email")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'email'");
        }
        if (columnTypes.get("email") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'email'");
        }
        if (!columnTypes.containsKey("followings")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'followings'");
        }
        if (columnTypes.get("followings") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'int' for field 'followings'");
        }
        if (!columnTypes.containsKey("followers")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'followers'");
        }
        if (columnTypes.get("followers") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'int' for field 'followers'");
        }
        if (!columnTypes.containsKey("favs")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'favs'");
        }
        if (columnTypes.get("favs") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'int' for field 'favs'");
        }
        if (!columnTypes.containsKey("follower")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'follower'");
        }
        if (columnTypes.get("follower") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'boolean' for field 'follower'");
        }
        if (!columnTypes.containsKey("following")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'following'");
        }
        if (columnTypes.get("following") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'boolean' for field 'following'");
        }
        if (!columnTypes.containsKey("hasFavTags")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'hasFavTags'");
        }
        if (columnTypes.get("hasFavTags") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'boolean' for field 'hasFavTags'");
        }
        if (!columnTypes.containsKey("canChangeName")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'canChangeName'");
        }
        if (columnTypes.get("canChangeName") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'boolean' for field 'canChangeName'");
        }
        if (!columnTypes.containsKey("viaTag")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'viaTag'");
        }
        if (columnTypes.get("viaTag") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'viaTag'");
        }
        if (!columnTypes.containsKey("localRemak")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'localRemak'");
        }
        if (columnTypes.get("localRemak") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'localRemak'");
        }
        if (!columnTypes.containsKey("nickname")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'nickname'");
        }
        if (columnTypes.get("nickname") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'nickname'");
        }
        if (!columnTypes.containsKey("sex")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'sex'");
        }
        if (columnTypes.get("sex") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'int' for field 'sex'");
        }
    }

    /**
     * Returns null until b(ImplicitTransaction) has run at least once.
     */
    public static Map<String,Long> c() {
        return u;
    }

    /**
     * The table name used by both a(ImplicitTransaction) and b(ImplicitTransaction).
     */
    public static String a() {
        return "class_User";
    }

    /**
     * Each of these named entry points forwards unchanged to its short-named counterpart.
     */
    public static User copyOrUpdate(Realm realm, User object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        return a(realm, object, update, cache);
    }

    public static User createOrUpdateFromJson(Realm realm, JSONObject json, boolean update) throws JSONException {
        return a(realm, json, update);
    }

    public static User createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        return a(realm, json, update);
    }

    public static Table initTable(ImplicitTransaction transaction) {
        return a(transaction);
    }

    public static Table createTable(ImplicitTransaction transaction) {
        return a(transaction);
    }

    /**
     * Two proxies are equal when they refer to the same row index of the same table in the same
     * realm path. Field values are not compared.
     */
    @Override
    public boolean equals(Object o) {
       // Two different proxies on the same row compare equal, even though they are separate Java
       // objects.
       if (this == o) return true;
       // Comparing getClass() means a plain User never equals a proxy, even when it holds the same
       // field values.
       if (o == null || getClass() != o.getClass()) return false;

       UserRealmProxy aUser = (UserRealmProxy)o;

       String path = realm.g();
       String otherPath = aUser.realm.g();
       // A null path equals only another null path. The same rule applies to the table name below.
       if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

       String tableName = row.getTable().k();
       String otherTableName = aUser.row.getTable().k();
       if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

       // Only the row index is compared, so two proxies bound to the same row index are equal even
       // if their field values differ.
       if (row.getIndex() != aUser.row.getIndex()) return false;

       return true;
    }

    @Override
    public int hashCode() {
       String realmName = realm.g();
       String tableName = row.getTable().k();
       long rowIndex = row.getIndex();

       // This combines the same three values that equals compares, so equal proxies hash alike.
       // The row index is folded into an int, for example 2^32+3 gives (2^32+3) ^ 1 = 2^32+2,
       // which casts to 2.
       int result = 17;
       result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
       result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
       result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
       return result;
    }

    @Override
    public String getBackground() {
        // Each accessor calls realm.a() first and then uses a static column index, so it depends
        // on b(ImplicitTransaction) having filled those indexes.
        realm.a();
        return row.getString(d);
    }

    @Override
    public String getEmail() {
        realm.a();
        return row.getString(i);
    }

    @Override
    public int getFavs() {
        realm.a();
        // The column holds a long, and the cast keeps only the low 32 bits, so a stored 2^32+7
        // reads back as 7.
        return (int) row.getLong(l);
    }

    @Override
    public int getFollowers() {
        realm.a();
        return (int) row.getLong(k);
    }

    @Override
    public int getFollowings() {
        realm.a();
        return (int) row.getLong(j);
    }

    @Override
    public String getId() {
        realm.a();
        return row.getString(a);
    }

    @Override
    public String getLocalBackground() {
        realm.a();
        return row.getString(e);
    }

    @Override
    public String getLocalPortrait() {
        realm.a();
        return row.getString(c);
    }

    @Override
    public String getLocalRemak() {
        realm.a();
        return row.getString(r);
    }

    @Override
    public String getName() {
        realm.a();
        return row.getString(f);
    }

    @Override
    public String getNickname() {
        realm.a();
        return row.getString(s);
    }

    @Override
    public String getPortrait() {
        realm.a();
        return row.getString(b);
    }

    @Override
    public int getSex() {
        realm.a();
        return (int) row.getLong(t);
    }

    @Override
    public String getViaTag() {
        realm.a();
        return row.getString(q);
    }

    @Override
    public String getWeiboId() {
        realm.a();
        return row.getString(g);
    }

    @Override
    public String getWeixinId() {
        realm.a();
        return row.getString(h);
    }

    @Override
    public boolean isCanChangeName() {
        realm.a();
        return row.getBoolean(p);
    }

    @Override
    public boolean isFollower() {
        realm.a();
        return row.getBoolean(m);
    }

    @Override
    public boolean isFollowing() {
        realm.a();
        return row.getBoolean(n);
    }

    @Override
    public boolean isHasFavTags() {
        realm.a();
        return row.getBoolean(o);
    }

    @Override
    public void setBackground(String value) {
        realm.a();
        row.setString(d, value);
    }

    @Override
    public void setCanChangeName(boolean value) {
        realm.a();
        row.setBoolean(p, value);
    }

    @Override
    public void setEmail(String value) {
        realm.a();
        row.setString(i, value);
    }

    @Override
    public void setFavs(int value) {
        realm.a();
        // The int widens to long without loss, so every value written here reads back unchanged
        // through getFavs().
        row.setLong(l, value);
    }

    @Override
    public void setFollower(boolean value) {
        realm.a();
        row.setBoolean(m, value);
    }

    @Override
    public void setFollowers(int value) {
        realm.a();
        row.setLong(k, value);
    }

    @Override
    public void setFollowing(boolean value) {
        realm.a();
        row.setBoolean(n, value);
    }

    @Override
    public void setFollowings(int value) {
        realm.a();
        row.setLong(j, value);
    }

    @Override
    public void setHasFavTags(boolean value) {
        realm.a();
        row.setBoolean(o, value);
    }

    @Override
    public void setId(String value) {
        realm.a();
        row.setString(a, value);
    }

    @Override
    public void setLocalBackground(String value) {
        realm.a();
        row.setString(e, value);
    }

    @Override
    public void setLocalPortrait(String value) {
        realm.a();
        row.setString(c, value);
    }

    @Override
    public void setLocalRemak(String value) {
        realm.a();
        row.setString(r, value);
    }

    @Override
    public void setName(String value) {
        realm.a();
        row.setString(f, value);
    }

    @Override
    public void setNickname(String value) {
        realm.a();
        row.setString(s, value);
    }

    @Override
    public void setPortrait(String value) {
        realm.a();
        row.setString(b, value);
    }

    @Override
    public void setSex(int value) {
        realm.a();
        // The same int-to-long widening applies here; getSex() casts the value back down.
        row.setLong(t, value);
    }

    @Override
    public void setViaTag(String value) {
        realm.a();
        row.setString(q, value);
    }

    @Override
    public void setWeiboId(String value) {
        realm.a();
        row.setString(g, value);
    }

    @Override
    public void setWeixinId(String value) {
        realm.a();
        row.setString(h, value);
    }

    /**
     * Linked objects are shown only as their type name or null, which keeps the output from
     * recursing into them.
     */
    @Override
    public String toString() {
        // When the object is no longer valid, no field is read and a fixed text is returned
        // instead.
        if (!isValid()) {
            return "Invalid object";
        }
        // Output looks like "User = [{id:42},{portrait:...},...,{sex:1}]", with fields in the
        // order of v and no comma after the last one.
        StringBuilder stringBuilder = new StringBuilder("User = [");
        stringBuilder.append("{id:");
        stringBuilder.append(getId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{portrait:");
        stringBuilder.append(getPortrait());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{localPortrait:");
        stringBuilder.append(getLocalPortrait());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{background:");
        stringBuilder.append(getBackground());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{localBackground:");
        stringBuilder.append(getLocalBackground());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(getName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{weiboId:");
        stringBuilder.append(getWeiboId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{weixinId:");
        stringBuilder.append(getWeixinId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{email:");
        stringBuilder.append(getEmail());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{followings:");
        stringBuilder.append(getFollowings());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{followers:");
        stringBuilder.append(getFollowers());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{favs:");
        stringBuilder.append(getFavs());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{follower:");
        stringBuilder.append(isFollower());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{following:");
        stringBuilder.append(isFollowing());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{hasFavTags:");
        stringBuilder.append(isHasFavTags());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{canChangeName:");
        stringBuilder.append(isCanChangeName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{viaTag:");
        stringBuilder.append(getViaTag());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{localRemak:");
        stringBuilder.append(getLocalRemak());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{nickname:");
        stringBuilder.append(getNickname());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sex:");
        stringBuilder.append(getSex());
        // The closing bracket follows straight after the sex entry, so the output ends without a
        // trailing comma.
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

}
