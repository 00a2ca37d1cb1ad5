/*
 * Stores a Tags object as one row of the class_Tags table. Each of its 25 properties becomes a
 * column, and its two User lists become link lists into class_User. initTable creates the table
 * when it is absent; validateTable checks an existing table and fills the static column indices
 * that every getter and setter reads, so validateTable has to run before any accessor is used.
 * copyOrUpdate, copy and update move a plain Tags object into a realm and share one cache map with
 * UserRealmProxy so a User already converted is reused; createOrUpdateUsingJsonObject does the
 * same from a JSONObject. equals and hashCode identify a proxy by realm, table and row index, not
 * by its field values.
 */
package io.realm;

import com.taltaza.board.model.tag.Tags;
import com.taltaza.board.model.user.User;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is bound to a single row through the inherited realm and row fields; the accessors
 * below read and write that row directly instead of holding the values in Java fields.
 */
public class TagsRealmProxy extends Tags
    implements RealmObjectProxy {

  // Column indices, resolved once by validateTable
  private static long idIndex;
  /**
   * These are static, so one set of positions is shared by every proxy; before validateTable
   * assigns them they stay at the default 0, and every accessor would then address column 0.
   */
  private static long nameIndex;
  private static long nicknameIndex;
  private static long portraitIndex;
  private static long backgroundIndex;
  private static long descIndex;
  private static long ownerIndex;
  private static long PublicIndex;
  private static long followIndex;
  private static long ftUsersIndex;
  private static long ftWordsIndex;
  private static long userCountIndex;
  private static long threadCountIndex;
  private static long unreadCountIndex;
  private static long favoriteIndex;
  private static long usersIndex;
  private static long clearanceIndex;
  private static long postControlIndex;
  private static long displayNameIndex;
  private static long attachIdIndex;
  private static long joinTimeIndex;
  private static long localPortraitIndex;
  private static long localBackgroundIndex;
  private static long firstOpenIndex;
  private static long nextMarkIndex;

  /**
   * Name-to-position map built by validateTable from FIELD_NAMES; it is null until the first
   * validation and is replaced with a new map on each later call.
   */
  private static Map<String, Long> fieldIndices;

  /**
   * Fixed list of the 25 persisted property names, in the same order initTable adds the columns;
   * validateTable demands exactly this many columns and looks each name up.
   */
  private static final List<String> FIELD_NAMES;

  static {
    List<String> fieldNames = new ArrayList<String>();
    fieldNames.add("id");
    fieldNames.add("name");
    fieldNames.add("nickname");
    fieldNames.add("portrait");
    fieldNames.add("background");
    fieldNames.add("desc");
    fieldNames.add("owner");
    fieldNames.add("Public");
    fieldNames.add("follow");
    fieldNames.add("ftUsers");
    fieldNames.add("ftWords");
    fieldNames.add("userCount");
    fieldNames.add("threadCount");
    fieldNames.add("unreadCount");
    fieldNames.add("favorite");
    fieldNames.add("users");
    fieldNames.add("clearance");
    fieldNames.add("postControl");
    fieldNames.add("displayName");
    fieldNames.add("attachId");
    fieldNames.add("joinTime");
    fieldNames.add("localPortrait");
    fieldNames.add("localBackground");
    fieldNames.add("firstOpen");
    fieldNames.add("nextMark");
    // Wrapped as unmodifiable so getFieldNames can hand out this one shared list without callers
    // being able to change it.
    FIELD_NAMES = Collections.unmodifiableList(fieldNames);
  }

  /**
   * Entry point for putting a Tags into a realm: it returns the object unchanged, reuses the
   * existing row with the same id and overwrites it, or creates a new row through copy. The cache
   * maps source objects to their realm proxies for the whole operation and is passed down to the
   * User conversions.
   */
  public static Tags copyOrUpdate(Realm realm, Tags object, boolean update,
      Map<RealmObject, RealmObjectProxy> cache) {
    // An object already attached to a realm whose g() value equals the target realm's is returned
    // as is, so nothing is copied twice into the same realm.
    if (object.realm != null && object.realm.g().equals(realm.g())) {
      return object;
    }
    Tags realmObject = null;
    // Starts as the caller's flag and drops to false when no existing row matches, so the final
    // choice depends both on the flag and on the lookup.
    boolean canUpdate = update;
    if (canUpdate) {
      Table table = realm.a(Tags.class);
      long pkColumnIndex = table.e();
      String value = object.getId();
      // Only checked in update mode; the lookup needs a non-null id, whereas copy later stores a
      // null id as "".
      if (value == null) { throw new IllegalArgumentException("Primary key value must not be null."); }
      // A result of -1 is treated as no matching row. Any other value is the row that the new
      // proxy is bound to.
      long rowIndex = table.a(pkColumnIndex, value);
      if (rowIndex != -1L) {
        realmObject = new TagsRealmProxy();
        realmObject.realm = realm;
        realmObject.row = table.g(rowIndex);
        // The source is registered before update runs, so User conversions further down the same
        // call find this proxy in the cache.
        cache.put(object, (RealmObjectProxy) realmObject);
      } else {
        canUpdate = false;
      }
    }
    // For example, with update true and a stored row whose id matches, update overwrites that row;
    // with update false, or with no match, copy creates a new row.
    return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
  }

  /**
   * Creates a new row and fills every column from newObject. Any null String is stored as "", so
   * strings written here are never null, while primitives are copied as they are.
   */
  public static Tags copy(Realm realm, Tags newObject, boolean update,
      Map<RealmObject, RealmObjectProxy> cache) {
    // The source id is passed here before any column is written, and the result is cached at once
    // so later lookups in the same cache map newObject to this row.
    Tags realmObject = realm.a(Tags.class, (Object) newObject.getId());
    cache.put(newObject, (RealmObjectProxy) realmObject);

    // Null ids become "" only at this point; the call above has already received the raw value.
    realmObject.setId((newObject.getId() != null) ? newObject.getId() : "");

    realmObject.setName((newObject.getName() != null) ? newObject.getName() : "");

    realmObject.setNickname((newObject.getNickname() != null) ? newObject.getNickname() : "");

    realmObject.setPortrait((newObject.getPortrait() != null) ? newObject.getPortrait() : "");

    realmObject.setBackground((newObject.getBackground() != null) ? newObject.getBackground() : "");

    realmObject.setDesc((newObject.getDesc() != null) ? newObject.getDesc() : "");

    realmObject.setOwner((newObject.getOwner() != null) ? newObject.getOwner() : "");

    realmObject.setPublic(newObject.isPublic());

    realmObject.setFollow(newObject.isFollow());

    // A null source list is skipped entirely, leaving the new row's list as it was created;
    // otherwise elements are appended in source order.
    RealmList<User> ftUsersList = newObject.getFtUsers();
    if (ftUsersList != null) {
      RealmList<User> ftUsersRealmList = realmObject.getFtUsers();
      for (int i = 0; i < ftUsersList.size(); i++) {
        User ftUsersItem = ftUsersList.b(i);
        // A User that has already been converted through this cache is linked directly instead of
        // being converted again.
        User cacheftUsers = (User) cache.get(ftUsersItem);
        if (cacheftUsers != null) {
          ftUsersRealmList.a(cacheftUsers);
        } else {
          // Uncached Users go through UserRealmProxy.copyOrUpdate with the caller's update flag,
          // and that call can add them to the same cache.
          ftUsersRealmList.a(UserRealmProxy.copyOrUpdate(realm, ftUsersList.b(i), update, cache));
        }
      }
    }

    realmObject.setFtWords((newObject.getFtWords() != null) ? newObject.getFtWords() : "");

    realmObject.setUserCount(newObject.getUserCount());

    realmObject.setThreadCount(newObject.getThreadCount());

    realmObject.setUnreadCount(newObject.getUnreadCount());

    realmObject.setFavorite(newObject.isFavorite());

    RealmList<User> usersList = newObject.getUsers();
    if (usersList != null) {
      RealmList<User> usersRealmList = realmObject.getUsers();
      for (int i = 0; i < usersList.size(); i++) {
        User usersItem = usersList.b(i);
        User cacheusers = (User) cache.get(usersItem);
        if (cacheusers != null) {
          usersRealmList.a(cacheusers);
        } else {
          usersRealmList.a(UserRealmProxy.copyOrUpdate(realm, usersList.b(i), update, cache));
        }
      }
    }

    realmObject.setClearance(newObject.getClearance());

    realmObject.setPostControl(newObject.getPostControl());

    realmObject.setDisplayName((newObject.getDisplayName() != null) ? newObject.getDisplayName() : "");

    realmObject.setAttachId((newObject.getAttachId() != null) ? newObject.getAttachId() : "");

    realmObject.setJoinTime(newObject.getJoinTime());

    realmObject.setLocalPortrait((newObject.getLocalPortrait() != null) ? newObject.getLocalPortrait() : "");

    realmObject.setLocalBackground((newObject.getLocalBackground() != null) ? newObject.getLocalBackground() : "");

    realmObject.setFirstOpen(newObject.isFirstOpen());

    realmObject.setNextMark((newObject.getNextMark() != null) ? newObject.getNextMark() : "");

    return realmObject;
  }

  /**
   * Overwrites an existing row with newObject's values. The id is not written because it is the
   * key that located the row. Link lists are replaced rather than merged, and nested Users are
   * always converted with update set to true.
   */
  static Tags update(Realm realm, Tags realmObject, Tags newObject,
      Map<RealmObject, RealmObjectProxy> cache) {

    realmObject.setName((newObject.getName() != null) ? newObject.getName() : "");

    realmObject.setNickname((newObject.getNickname() != null) ? newObject.getNickname() : "");

    realmObject.setPortrait((newObject.getPortrait() != null) ? newObject.getPortrait() : "");

    realmObject.setBackground((newObject.getBackground() != null) ? newObject.getBackground() : "");

    realmObject.setDesc((newObject.getDesc() != null) ? newObject.getDesc() : "");

    realmObject.setOwner((newObject.getOwner() != null) ? newObject.getOwner() : "");

    realmObject.setPublic(newObject.isPublic());

    realmObject.setFollow(newObject.isFollow());

    RealmList<User> ftUsersList = newObject.getFtUsers();
    RealmList<User> ftUsersRealmList = realmObject.getFtUsers();
    // Cleared before the null check, so a null source list leaves the stored list empty, unlike
    // copy, where a null list is skipped.
    ftUsersRealmList.clear();
    if (ftUsersList != null) {
      for (int i = 0; i < ftUsersList.size(); i++) {
        User ftUsersItem = ftUsersList.b(i);
        User cacheftUsers = (User) cache.get(ftUsersItem);
        if (cacheftUsers != null) {
          ftUsersRealmList.a(cacheftUsers);
        } else {
          // Always true here, so a nested User that matches an existing row by key is overwritten
          // instead of producing a second row.
          ftUsersRealmList.a(UserRealmProxy.copyOrUpdate(realm, ftUsersList.b(i), true, cache));
        }
      }
    }

    realmObject.setFtWords((newObject.getFtWords() != null) ? newObject.getFtWords() : "");

    realmObject.setUserCount(newObject.getUserCount());

    realmObject.setThreadCount(newObject.getThreadCount());

    realmObject.setUnreadCount(newObject.getUnreadCount());

    realmObject.setFavorite(newObject.isFavorite());

    RealmList<User> usersList = newObject.getUsers();
    RealmList<User> usersRealmList = realmObject.getUsers();
    usersRealmList.clear();
    if (usersList != null) {
      for (int i = 0; i < usersList.size(); i++) {
        User usersItem = usersList.b(i);
        User cacheusers = (User) cache.get(usersItem);
        if (cacheusers != null) {
          usersRealmList.a(cacheusers);
        } else {
          usersRealmList.a(UserRealmProxy.copyOrUpdate(realm, usersList.b(i), true, cache));
        }
      }
    }

    realmObject.setClearance(newObject.getClearance());

    realmObject.setPostControl(newObject.getPostControl());

    realmObject.setDisplayName((newObject.getDisplayName() != null) ? newObject.getDisplayName() : "");

    realmObject.setAttachId((newObject.getAttachId() != null) ? newObject.getAttachId() : "");

    realmObject.setJoinTime(newObject.getJoinTime());

    realmObject.setLocalPortrait((newObject.getLocalPortrait() != null) ? newObject.getLocalPortrait() : "");

    realmObject.setLocalBackground((newObject.getLocalBackground() != null) ? newObject.getLocalBackground() : "");

    realmObject.setFirstOpen(newObject.isFirstOpen());

    realmObject.setNextMark((newObject.getNextMark() != null) ? newObject.getNextMark() : "");

    return realmObject;
  }

  /**
   * Builds or overwrites a Tags row from JSON. String keys are applied only when present, with
   * JSON null stored as "". For primitive keys, org.json's isNull returns true both for an absent
   * key and for JSON null, so those columns are left unchanged in either case. A malformed value
   * makes the getters throw JSONException partway through, after some columns have already been
   * written.
   */
  public static Tags createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
      throws JSONException {
    Tags obj = null;
    // An existing row is reused only in update mode and only when "id" is present and non-null; in
    // every other case a new object is obtained below.
    if (update) {
      Table table = realm.a(Tags.class);
      long pkColumnIndex = table.e();
      if (!json.isNull("id")) {
        long rowIndex = table.a(pkColumnIndex, json.getString("id"));
        if (rowIndex != -1L) {
          TagsRealmProxy realmObject = new TagsRealmProxy();
          realmObject.realm = realm;
          realmObject.row = table.g(rowIndex);
          obj = (Tags) realmObject;
        }
      }
    }

    if (obj == null) {
      // Reached in non-update mode, and also in update mode when no row matches the id.
      obj = realm.b(Tags.class);
    }
    if (json.has("id")) {
      // An explicit null id is stored as "", so two such JSON inputs both map to the id "".
      if (json.isNull("id")) {
        obj.setId("");
      } else {
        obj.setId((String) json.getString("id"));
      }
    }
    if (json.has("name")) {
      if (json.isNull("name")) {
        obj.setName("");
      } else {
        obj.setName((String) json.getString("name"));
      }
    }
    if (json.has("nickname")) {
      if (json.isNull("nickname")) {
        obj.setNickname("");
      } else {
        obj.setNickname((String) json.getString("nickname"));
      }
    }
    if (json.has("portrait")) {
      if (json.isNull("portrait")) {
        obj.setPortrait("");
      } else {
        obj.setPortrait((String) json.getString("portrait"));
      }
    }
    if (json.has("background")) {
      if (json.isNull("background")) {
        obj.setBackground("");
      } else {
        obj.setBackground((String) json.getString("background"));
      }
    }
    if (json.has("desc")) {
      if (json.isNull("desc")) {
        obj.setDesc("");
      } else {
        obj.setDesc((String) json.getString("desc"));
      }
    }
    if (json.has("owner")) {
      if (json.isNull("owner")) {
        obj.setOwner("");
      } else {
        obj.setOwner((String) json.getString("owner"));
      }
    }
    // Absent and null "Public" are treated alike here, so a newly created object keeps whatever
    // value the new row started with.
    if (!json.isNull("Public")) {
      obj.setPublic((boolean) json.getBoolean("Public"));
    }
    if (!json.isNull("follow")) {
      obj.setFollow((boolean) json.getBoolean("follow"));
    }
    // A present, non-null array replaces the whole list: the list is cleared first, then each
    // element is appended in array order. An absent key leaves the existing links in place.
    if (!json.isNull("ftUsers")) {
      obj.getFtUsers().clear();
      JSONArray array = json.getJSONArray("ftUsers");
      for (int i = 0; i < array.length(); i++) {
        // Each element is passed to UserRealmProxy with this call's update flag, so nested Users
        // are matched or created the same way as this object.
        User item = UserRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
        obj.getFtUsers().a(item);
      }
    }
    if (json.has("ftWords")) {
      if (json.isNull("ftWords")) {
        obj.setFtWords("");
      } else {
        obj.setFtWords((String) json.getString("ftWords"));
      }
    }
    if (!json.isNull("userCount")) {
      // json.getInt converts numeric values to int; a value that is not a number makes it throw
      // JSONException.
      obj.setUserCount((int) json.getInt("userCount"));
    }
    if (!json.isNull("threadCount")) {
      obj.setThreadCount((int) json.getInt("threadCount"));
    }
    if (!json.isNull("unreadCount")) {
      obj.setUnreadCount((int) json.getInt("unreadCount"));
    }
    if (!json.isNull("favorite")) {
      obj.setFavorite((boolean) json.getBoolean("favorite"));
    }
    if (!json.isNull("users")) {
      obj.getUsers().clear();
      JSONArray array = json.getJSONArray("users");
      for (int i = 0; i < array.length(); i++) {
        User item = UserRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
        obj.getUsers().a(item);
      }
    }
    if (!json.isNull("clearance")) {
      obj.setClearance((int) json.getInt("clearance"));
    }
    if (!json.isNull("postControl")) {
      obj.setPostControl((int) json.getInt("postControl"));
    }
    if (json.has("displayName")) {
      if (json.isNull("displayName")) {
        obj.setDisplayName("");
      } else {
        obj.setDisplayName((String) json.getString("displayName"));
      }
    }
    if (json.has("attachId")) {
      if (json.isNull("attachId")) {
        obj.setAttachId("");
      } else {
        obj.setAttachId((String) json.getString("attachId"));
      }
    }
    // Read as a long because the column holds the full 64-bit value, unlike the int counters
    // above.
    if (!json.isNull("joinTime")) {
      obj.setJoinTime((long) json.getLong("joinTime"));
    }
    if (json.has("localPortrait")) {
      if (json.isNull("localPortrait")) {
        obj.setLocalPortrait("");
      } else {
        obj.setLocalPortrait((String) json.getString("localPortrait"));
      }
    }
    if (json.has("localBackground")) {
      if (json.isNull("localBackground")) {
        obj.setLocalBackground("");
      } else {
        obj.setLocalBackground((String) json.getString("localBackground"));
      }
    }
    if (!json.isNull("firstOpen")) {
      obj.setFirstOpen((boolean) json.getBoolean("firstOpen"));
    }
    if (json.has("nextMark")) {
      if (json.isNull("nextMark")) {
        obj.setNextMark("");
      } else {
        obj.setNextMark((String) json.getString("nextMark"));
      }
    }
    return obj;
  }

  /**
   * Creates class_Tags with its columns in FIELD_NAMES order when the table does not exist yet;
   * when it does exist, the table is returned without any checks, which are left to validateTable.
   */
  public static Table initTable(ImplicitTransaction transaction) {
    if (!transaction.a("class_Tags")) {
      Table table = transaction.b("class_Tags");
      table.a(ColumnType.STRING, "id");
      table.a(ColumnType.STRING, "name");
      table.a(ColumnType.STRING, "nickname");
      table.a(ColumnType.STRING, "portrait");
      table.a(ColumnType.STRING, "background");
      table.a(ColumnType.STRING, "desc");
      table.a(ColumnType.STRING, "owner");
      table.a(ColumnType.BOOLEAN, "Public");
      table.a(ColumnType.BOOLEAN, "follow");
      // The User table has to exist before a LINK_LIST column can name it as the target, so it is
      // created on demand here.
      if (!transaction.a("class_User")) {
        UserRealmProxy.initTable(transaction);
      }
      // The link column is added with class_User as its target table; validateTable later checks
      // that this target matches.
      table.a(ColumnType.LINK_LIST, "ftUsers", transaction.b("class_User"));
      table.a(ColumnType.STRING, "ftWords");
      table.a(ColumnType.INTEGER, "userCount");
      table.a(ColumnType.INTEGER, "threadCount");
      table.a(ColumnType.INTEGER, "unreadCount");
      table.a(ColumnType.BOOLEAN, "favorite");
      if (!transaction.a("class_User")) {
        UserRealmProxy.initTable(transaction);
      }
      table.a(ColumnType.LINK_LIST, "users", transaction.b("class_User"));
      table.a(ColumnType.INTEGER, "clearance");
      table.a(ColumnType.INTEGER, "postControl");
      table.a(ColumnType.STRING, "displayName");
      table.a(ColumnType.STRING, "attachId");
      table.a(ColumnType.INTEGER, "joinTime");
      table.a(ColumnType.STRING, "localPortrait");
      table.a(ColumnType.STRING, "localBackground");
      table.a(ColumnType.BOOLEAN, "firstOpen");
      table.a(ColumnType.STRING, "nextMark");
      // Both closing calls use the id column; validateTable requires that e() returns that column
      // and that i() holds for it.
      table.h(table.a("id"));
      table.b("id");
      return table;
    }
    return transaction.b("class_Tags");
  }

  /**
   * Compares the stored class_Tags table with the expected schema and records column positions.
   * Any mismatch throws RealmMigrationNeededException with the value of transaction.f() and a
   * message. Checks run in this order: table present, 25 columns, every name found, then each
   * column's type, the id key and index, and the two link targets.
   */
  public static void validateTable(ImplicitTransaction transaction) {
    if (!transaction.a("class_Tags")) {
      throw new RealmMigrationNeededException(transaction.f(),"The Tags class is missing from the schema for this Realm.");
    }
    Table table = transaction.b("class_Tags");
    // A table with one column more or fewer, for example 24, fails here before any name is looked
    // up.
    if (table.c() != 25) {
      throw new RealmMigrationNeededException(transaction.f(),"Field count does not match - expected 25 but was " + table.c());
    }
    Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
    // Maps each column name to its type by position 0 to 24, so the type checks below can find a
    // column by name.
    for (long i = 0; i < 25; i++) {
      columnTypes.put(table.a(i), table.b(i));
    }

    fieldIndices = new HashMap<String, Long>();
    // A lookup result of -1 counts as not found, and the first missing name ends validation.
    for (String fieldName : getFieldNames()) {
      long index = table.a(fieldName);
      if (index == -1) {
        throw new RealmMigrationNeededException(transaction.f(),"Field '" +
            fieldName +
            "' not found for type Tags");
      }
      fieldIndices.put(fieldName, index);
    }

    // The static indices are assigned here, after all names are confirmed and before the type
    // checks, so the accessors use these positions from now on.
    idIndex = table.a("id");
    nameIndex = table.a("name");
    nicknameIndex = table.a("nickname");
    portraitIndex = table.a("portrait");
    backgroundIndex = table.a("background");
    descIndex = table.a("desc");
    ownerIndex = table.a("owner");
    PublicIndex = table.a("Public");
    followIndex = table.a("follow");
    ftUsersIndex = table.a("ftUsers");
    ftWordsIndex = table.a("ftWords");
    userCountIndex = table.a("userCount");
    threadCountIndex = table.a("threadCount");
    unreadCountIndex = table.a("unreadCount");
    favoriteIndex = table.a("favorite");
    usersIndex = table.a("users");
    clearanceIndex = table.a("clearance");
    postControlIndex = table.a("postControl");
    displayNameIndex = table.a("displayName");
    attachIdIndex = table.a("attachId");
    joinTimeIndex = table.a("joinTime");
    localPortraitIndex = table.a("localPortrait");
    localBackgroundIndex = table.a("localBackground");
    firstOpenIndex = table.a("firstOpen");
    nextMarkIndex = table.a("nextMark");

    // id must be a STRING column; the two checks that follow also require id to be the column
    // returned by table.e() and that table.i() holds for it.
    if (!columnTypes.containsKey("id")) {
      throw new RealmMigrationNeededException(transaction.f(),"Missing field 'id'");
    } else if (columnTypes.get("id") != ColumnType.STRING) {
      throw new RealmMigrationNeededException(transaction.f(),"Invalid type 'String' for field 'id'");
    }
    if (table.e() != table.a("id")) {
      throw new RealmMigrationNeededException(transaction.f(),"Primary key not defined for field 'id'");
    }
    if (!table.i(table.a("id"))) {
      throw new RealmMigrationNeededException(transaction.f(),"Index not defined for field 'id'");
    }
    if (!columnTypes.containsKey("name")) {
      throw new RealmMigrationNeededException(transaction.f(),"Missing field 'name'");
    } else if (columnTypes.get("name") != ColumnType.STRING) {
      throw new RealmMigrationNeededException(transaction.f(),"Invalid type 'String' for field 'name'");
    }
    if (!columnTypes.containsKey("nickname")) {
      throw new RealmMigrationNeededException(transaction.f(),"Missing field 'nickname'");
    } else if (columnTypes.get("nickname") != ColumnType.STRING) {
      throw new RealmMigrationNeededException(transaction.f(),"Invalid type 'String' for field 'nickname'");
    }
    if (!columnTypes.containsKey("portrait")) {
      throw new RealmMigrationNeededException(transaction.f(),"Missing field 'portrait'");
    } else if (columnTypes.get("portrait") != ColumnType.STRING) {
      throw new RealmMigrationNeededException(transaction.f(),"Invalid type 'String' for field 'portrait'");
    }
    if (!columnTypes.containsKey("background")) {
      throw new RealmMigrationNeededException(transaction.f(),"Missing field 'background'");
    } else if (columnTypes.get("background") != ColumnType.STRING) {
      throw new RealmMigrationNeededException(transaction.f(),"Invalid type 'String' for field 'background'");
    }
    if (!columnTypes.containsKey("desc")) {
      throw new RealmMigrationNeededException(transaction.f(),"Missing field 'desc'");
    } else if (columnTypes.get("desc") != ColumnType.STRING) {
      throw new RealmMigrationNeededException(transaction.f(),"Invalid type 'String' for field 'desc'");
    }
    if (!columnTypes.containsKey("owner")) {
      throw new RealmMigrationNeededException(transaction.f(),"Missing field 'owner'");
    } else if (columnTypes.get("owner") != ColumnType.STRING) {
      throw new RealmMigrationNeededException(transaction.f(),"Invalid type 'String' for field 'owner'");
    }
    if (!columnTypes.containsKey("Public")) {
      throw new RealmMigrationNeededException(transaction.f(),"Missing field 'Public'");
    } else if (columnTypes.get("Public") != ColumnType.BOOLEAN) {
      throw new RealmMigrationNeededException(transaction.f(),"Invalid type 'boolean' for field 'Public'");
    }
    if (!columnTypes.containsKey("follow")) {
      throw new RealmMigrationNeededException(transaction.f(),"Missing field 'follow'");
    } else if (columnTypes.get("follow") != ColumnType.BOOLEAN) {
      throw new RealmMigrationNeededException(transaction.f(),"Invalid type 'boolean' for field 'follow'");
    }
    if (!columnTypes.containsKey("ftUsers")) {
      throw new RealmMigrationNeededException(transaction.f(),"Missing field 'ftUsers'");
    } else if (columnTypes.get("ftUsers") != ColumnType.LINK_LIST) {
      throw new RealmMigrationNeededException(transaction.f(),"Invalid type 'User' for field 'ftUsers'");
    }
    // The target class is checked to exist before its table is fetched for the comparison.
    if (!transaction.a("class_User")) {
      throw new RealmMigrationNeededException(transaction.f(),"Missing class 'class_User' for field 'ftUsers'");
    }
    Table ftUsersTargetTable = transaction.b("class_User");
    // The link column's target table, from table.f(ftUsersIndex), must match class_User according
    // to its a() check; the message shows both tables' k() values.
    if (!table.f(ftUsersIndex).a(ftUsersTargetTable)) {
      throw new RealmMigrationNeededException(transaction.f(),"Invalid RealmList type for field 'ftUsers': '" + table.f(ftUsersIndex).k() + "' expected - was '" + ftUsersTargetTable.k() + "'");
    }
    if (!columnTypes.containsKey("ftWords")) {
      throw new RealmMigrationNeededException(transaction.f(),"Missing field 'ftWords'");
    } else if (columnTypes.get("ftWords") != ColumnType.STRING) {
      throw new RealmMigrationNeededException(transaction.f(),"Invalid type 'String' for field 'ftWords'");
    }
    if (!columnTypes.containsKey("userCount")) {
      throw new RealmMigrationNeededException(transaction.f(),"Missing field 'userCount'");
    } else if (columnTypes.get("userCount") != ColumnType.INTEGER) {
      throw new RealmMigrationNeededException(transaction.f(),"Invalid type 'int' for field 'userCount'");
    }
    if (!columnTypes.containsKey("threadCount")) {
      throw new RealmMigrationNeededException(transaction.f(),"Missing field 'threadCount'");
    } else if (columnTypes.get("threadCount") != ColumnType.INTEGER) {
      throw new RealmMigrationNeededException(transaction.f(),"Invalid type 'int' for field 'threadCount'");
    }
    if (!columnTypes.containsKey("unreadCount")) {
      throw new RealmMigrationNeededException(transaction.f(),"Missing field 'unreadCount'");
    } else if (columnTypes.get("unreadCount") != ColumnType.INTEGER) {
      throw new RealmMigrationNeededException(transaction.f(),"Invalid type 'int' for field 'unreadCount'");
    }
    if (!columnTypes.containsKey("favorite")) {
      throw new RealmMigrationNeededException(transaction.f(),"Missing field 'favorite'");
    } else if (columnTypes.get("favorite") != ColumnType.BOOLEAN) {
      throw new RealmMigrationNeededException(transaction.f(),"Invalid type 'boolean' for field 'favorite'");
    }
    if (!columnTypes.containsKey("users")) {
      throw new RealmMigrationNeededException(transaction.f(),"Missing field 'users'");
    } else if (columnTypes.get("users") != ColumnType.LINK_LIST) {
      throw new RealmMigrationNeededException(transaction.f(),"Invalid type 'User' for field 'users'");
    }
    if (!transaction.a("class_User")) {
      throw new RealmMigrationNeededException(transaction.f(),"Missing class 'class_User' for field 'users'");
    }
    Table usersTargetTable = transaction.b("class_User");
    // Same target check as for ftUsers, applied to the users column.
    if (!table.f(usersIndex).a(usersTargetTable)) {
      throw new RealmMigrationNeededException(transaction.f(),"Invalid RealmList type for field 'users': '" + table.f(usersIndex).k() + "' expected - was '" + usersTargetTable.k() + "'");
    }
    if (!columnTypes.containsKey("clearance")) {
      throw new RealmMigrationNeededException(transaction.f(),"Missing field 'clearance'");
    } else if (columnTypes.get("clearance") != ColumnType.INTEGER) {
      throw new RealmMigrationNeededException(transaction.f(),"Invalid type 'int' for field 'clearance'");
    }
    if (!columnTypes.containsKey("postControl")) {
      throw new RealmMigrationNeededException(transaction.f(),"Missing field 'postControl'");
    } else if (columnTypes.get("postControl") != ColumnType.INTEGER) {
      throw new RealmMigrationNeededException(transaction.f(),"Invalid type 'int' for field 'postControl'");
    }
    if (!columnTypes.containsKey("displayName")) {
      throw new RealmMigrationNeededException(transaction.f(),"Missing field 'displayName'");
    } else if (columnTypes.get("displayName") != ColumnType.STRING) {
      throw new RealmMigrationNeededException(transaction.f(),"Invalid type 'String' for field 'displayName'");
    }
    if (!columnTypes.containsKey("attachId")) {
      throw new RealmMigrationNeededException(transaction.f(),"Missing field 'attachId'");
    } else if (columnTypes.get("attachId") != ColumnType.STRING) {
      throw new RealmMigrationNeededException(transaction.f(),"Invalid type 'String' for field 'attachId'");
    }
    if (!columnTypes.containsKey("joinTime")) {
      // joinTime is a long property but is stored as INTEGER, the same column type used for the
      // int counters.
      throw new RealmMigrationNeededException(transaction.f(),"Missing field 'joinTime'");
    } else if (columnTypes.get("joinTime") != ColumnType.INTEGER) {
      throw new RealmMigrationNeededException(transaction.f(),"Invalid type 'long' for field 'joinTime'");
    }
    if (!columnTypes.containsKey("localPortrait")) {
      throw new RealmMigrationNeededException(transaction.f(),"Missing field 'localPortrait'");
    } else if (columnTypes.get("localPortrait") != ColumnType.STRING) {
      throw new RealmMigrationNeededException(transaction.f(),"Invalid type 'String' for field 'localPortrait'");
    }
    if (!columnTypes.containsKey("localBackground")) {
      throw new RealmMigrationNeededException(transaction.f(),"Missing field 'localBackground'");
    } else if (columnTypes.get("localBackground") != ColumnType.STRING) {
      throw new RealmMigrationNeededException(transaction.f(),"Invalid type 'String' for field 'localBackground'");
    }
    if (!columnTypes.containsKey("firstOpen")) {
      throw new RealmMigrationNeededException(transaction.f(),"Missing field 'firstOpen'");
    } else if (columnTypes.get("firstOpen") != ColumnType.BOOLEAN) {
      throw new RealmMigrationNeededException(transaction.f(),"Invalid type 'boolean' for field 'firstOpen'");
    }
    if (!columnTypes.containsKey("nextMark")) {
      throw new RealmMigrationNeededException(transaction.f(),"Missing field 'nextMark'");
    } else if (columnTypes.get("nextMark") != ColumnType.STRING) {
      throw new RealmMigrationNeededException(transaction.f(),"Invalid type 'String' for field 'nextMark'");
    }
  }

  /**
   * Same name that initTable and validateTable use to look up the table in a transaction.
   */
  public static String getTableName() {
    return "class_Tags";
  }

  public static List<String> getFieldNames() {
    return FIELD_NAMES;
  }

  /**
   * Returns the live static map, which stays null until validateTable has run once.
   */
  public static Map<String, Long> getFieldIndices() {
    return fieldIndices;
  }

  @Override
  public String getId() {
    // Every accessor calls realm.a() before it touches the row, and it reads the column position
    // from the static index.
    realm.a();
    return row.getString(idIndex);
  }

  @Override
  public void setId(String value) {
    realm.a();
    row.setString(idIndex, value);
  }

  @Override
  public String getName() {
    realm.a();
    return row.getString(nameIndex);
  }

  @Override
  public void setName(String value) {
    realm.a();
    row.setString(nameIndex, value);
  }

  @Override
  public String getNickname() {
    realm.a();
    return row.getString(nicknameIndex);
  }

  @Override
  public void setNickname(String value) {
    realm.a();
    row.setString(nicknameIndex, value);
  }

  @Override
  public String getPortrait() {
    realm.a();
    return row.getString(portraitIndex);
  }

  @Override
  public void setPortrait(String value) {
    realm.a();
    row.setString(portraitIndex, value);
  }

  @Override
  public String getBackground() {
    realm.a();
    return row.getString(backgroundIndex);
  }

  @Override
  public void setBackground(String value) {
    realm.a();
    row.setString(backgroundIndex, value);
  }

  @Override
  public String getDesc() {
    realm.a();
    return row.getString(descIndex);
  }

  @Override
  public void setDesc(String value) {
    realm.a();
    row.setString(descIndex, value);
  }

  @Override
  public String getOwner() {
    realm.a();
    return row.getString(ownerIndex);
  }

  @Override
  public void setOwner(String value) {
    realm.a();
    row.setString(ownerIndex, value);
  }

  @Override
  public boolean isPublic() {
    realm.a();
    return row.getBoolean(PublicIndex);
  }

  @Override
  public void setPublic(boolean value) {
    realm.a();
    row.setBoolean(PublicIndex, value);
  }

  @Override
  public boolean isFollow() {
    realm.a();
    return row.getBoolean(followIndex);
  }

  @Override
  public void setFollow(boolean value) {
    realm.a();
    row.setBoolean(followIndex, value);
  }

  @Override
  public RealmList<User> getFtUsers() {
    // Each call wraps the row's current link list in a new RealmList, so the result is a view of
    // the stored links rather than a copy of them.
    return new RealmList<User>(User.class, row.getLinkList(ftUsersIndex), realm);
  }

  @Override
  public void setFtUsers(RealmList<User> value) {
    // For a non-null value, a() is called on the link view and then b() with each element's row
    // index in list order. Elements must already be realm rows because their row field is read; a
    // null value leaves the stored links untouched.
    LinkView links = row.getLinkList(ftUsersIndex);
    if (value != null) {
      links.a();
      for (RealmObject linkedObject : (RealmList<? extends RealmObject>) value) {
        links.b(linkedObject.row.getIndex());
      }
    }
  }

  @Override
  public String getFtWords() {
    realm.a();
    return row.getString(ftWordsIndex);
  }

  @Override
  public void setFtWords(String value) {
    realm.a();
    row.setString(ftWordsIndex, value);
  }

  @Override
  public int getUserCount() {
    realm.a();
    // The column stores a long and is narrowed to int; values written through setUserCount always
    // fit, so for example -1 is read back as -1.
    return (int) row.getLong(userCountIndex);
  }

  @Override
  public void setUserCount(int value) {
    realm.a();
    row.setLong(userCountIndex, (long) value);
  }

  @Override
  public int getThreadCount() {
    realm.a();
    return (int) row.getLong(threadCountIndex);
  }

  @Override
  public void setThreadCount(int value) {
    realm.a();
    row.setLong(threadCountIndex, (long) value);
  }

  @Override
  public int getUnreadCount() {
    realm.a();
    return (int) row.getLong(unreadCountIndex);
  }

  @Override
  public void setUnreadCount(int value) {
    realm.a();
    row.setLong(unreadCountIndex, (long) value);
  }

  @Override
  public boolean isFavorite() {
    realm.a();
    return row.getBoolean(favoriteIndex);
  }

  @Override
  public void setFavorite(boolean value) {
    realm.a();
    row.setBoolean(favoriteIndex, value);
  }

  @Override
  public RealmList<User> getUsers() {
    // Same view behaviour as getFtUsers, applied to the users column.
    return new RealmList<User>(User.class, row.getLinkList(usersIndex), realm);
  }

  @Override
  public void setUsers(RealmList<User> value) {
    LinkView links = row.getLinkList(usersIndex);
    if (value != null) {
      links.a();
      for (RealmObject linkedObject : (RealmList<? extends RealmObject>) value) {
        links.b(linkedObject.row.getIndex());
      }
    }
  }

  @Override
  public int getClearance() {
    realm.a();
    return (int) row.getLong(clearanceIndex);
  }

  @Override
  public void setClearance(int value) {
    realm.a();
    row.setLong(clearanceIndex, (long) value);
  }

  @Override
  public int getPostControl() {
    realm.a();
    return (int) row.getLong(postControlIndex);
  }

  @Override
  public void setPostControl(int value) {
    realm.a();
    row.setLong(postControlIndex, (long) value);
  }

  @Override
  public String getDisplayName() {
    realm.a();
    return row.getString(displayNameIndex);
  }

  @Override
  public void setDisplayName(String value) {
    realm.a();
    row.setString(displayNameIndex, value);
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
  public long getJoinTime() {
    realm.a();
    return (long) row.getLong(joinTimeIndex);
  }

  @Override
  public void setJoinTime(long value) {
    realm.a();
    row.setLong(joinTimeIndex, (long) value);
  }

  @Override
  public String getLocalPortrait() {
    realm.a();
    return row.getString(localPortraitIndex);
  }

  @Override
  public void setLocalPortrait(String value) {
    realm.a();
    row.setString(localPortraitIndex, value);
  }

  @Override
  public String getLocalBackground() {
    realm.a();
    return row.getString(localBackgroundIndex);
  }

  @Override
  public void setLocalBackground(String value) {
    realm.a();
    row.setString(localBackgroundIndex, value);
  }

  @Override
  public boolean isFirstOpen() {
    realm.a();
    return row.getBoolean(firstOpenIndex);
  }

  @Override
  public void setFirstOpen(boolean value) {
    realm.a();
    row.setBoolean(firstOpenIndex, value);
  }

  @Override
  public String getNextMark() {
    realm.a();
    return row.getString(nextMarkIndex);
  }

  @Override
  public void setNextMark(String value) {
    realm.a();
    row.setString(nextMarkIndex, value);
  }

  @Override
  public String toString() {
    // Returns a fixed text for an object whose isValid() is false, so the getters below are only
    // reached for valid objects.
    if (!isValid()) return "Invalid object";
    StringBuilder stringBuilder = new StringBuilder("Tags = [");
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
    stringBuilder.append("{background:");
    stringBuilder.append(getBackground());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{desc:");
    stringBuilder.append(getDesc());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{owner:");
    stringBuilder.append(getOwner());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{Public:");
    stringBuilder.append(isPublic());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{follow:");
    stringBuilder.append(isFollow());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{ftUsers:");
    // Lists show only their size, for example "{ftUsers:RealmList<User>[3]}", and are not expanded
    // element by element.
    stringBuilder.append("RealmList<User>[").append(getFtUsers().size()).append("]");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{ftWords:");
    stringBuilder.append(getFtWords());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{userCount:");
    stringBuilder.append(getUserCount());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{threadCount:");
    stringBuilder.append(getThreadCount());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{unreadCount:");
    stringBuilder.append(getUnreadCount());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{favorite:");
    stringBuilder.append(isFavorite());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{users:");
    stringBuilder.append("RealmList<User>[").append(getUsers().size()).append("]");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{clearance:");
    stringBuilder.append(getClearance());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{postControl:");
    stringBuilder.append(getPostControl());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{displayName:");
    stringBuilder.append(getDisplayName());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{attachId:");
    stringBuilder.append(getAttachId());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{joinTime:");
    stringBuilder.append(getJoinTime());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{localPortrait:");
    stringBuilder.append(getLocalPortrait());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{localBackground:");
    stringBuilder.append(getLocalBackground());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{firstOpen:");
    stringBuilder.append(isFirstOpen());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{nextMark:");
    stringBuilder.append(getNextMark());
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  @Override
  public int hashCode() {
    // Built from the same three values that equals compares, so equal proxies get equal hashes.
    // Example with null realm and table values and rowIndex 5: 17 becomes 527, then 16337, then
    // 506447 + 5 = 506452.
    String realmName = realm.g();
    String tableName = row.getTable().k();
    long rowIndex = row.getIndex();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // XORs the upper and lower 32 bits of the 64-bit row index to fold it into an int.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Requires the exact same class, so a plain Tags or a subclass is never equal to a proxy.
    if (o == null || getClass() != o.getClass()) return false;

    TagsRealmProxy aTags = (TagsRealmProxy)o;

    String realmName = realm.g();
    String otherRealmName = aTags.realm.g();
    // Null-safe comparison of the two realm.g() values; two nulls count as equal.
    if (realmName != null ? !realmName.equals(otherRealmName) : otherRealmName != null) return false;

    String tableName = row.getTable().k();
    String otherTableName = aTags.row.getTable().k();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    // Once realm and table agree, the row index alone decides equality, and field contents are
    // never compared.
    if (row.getIndex() != aTags.row.getIndex()) return false;

    return true;
  }

}
