/*
 * Backs each Threads field with a column of the "class_Threads" table, so a ThreadsRealmProxy
 * instance reads and writes one stored row through its inherited realm and row fields. The column
 * positions are static fields shared by every instance, and in this class only validateTable
 * assigns them, so it must run before any accessor is used. createTable declares the 25 columns
 * and first sets up the tables that the link columns point at. createOrUpdateUsingJsonObject,
 * copyOrUpdate, copy and update fill a row from JSON or from another Threads object, and they send
 * linked User, Tags, MultipTagPost and ProfilePost values through those classes' own proxies.
 * Equality and hashing identify a row by realm, table name and row index, not by field values.
 */
package io.realm;

import com.taltaza.board.model.post.MultipTagPost;
import com.taltaza.board.model.post.ProfilePost;
import com.taltaza.board.model.post.Threads;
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
 * Every Threads accessor is overridden without calling super, so once an object is a proxy its
 * values come from the stored row and never from the fields inherited from Threads.
 */
public class ThreadsRealmProxy extends Threads implements RealmObjectProxy {

    /**
     * Column positions shared by all proxies. They hold whatever indices validateTable finds by
     * name in the stored table, so they follow that table's layout rather than the order of these
     * declarations.
     */
    private static long idColumn;
    private static long attachIdColumn;
    private static long tColumn;
    private static long textColumn;
    private static long upvotesColumn;
    private static long downvotesColumn;
    private static long savesColumn;
    private static long repliesColumn;
    private static long authorColumn;
    private static long upvotedColumn;
    private static long downvotedColumn;
    private static long savedColumn;
    private static long uriColumn;
    private static long photoColumn;
    private static long tagsColumn;
    private static long lastEditIdColumn;
    private static long localUriColumn;
    private static long sizeColumn;
    private static long statusColumn;
    private static long localDateColumn;
    private static long multipTagPostColumn;
    private static long profilePostColumn;
    private static long normalSortColumn;
    private static long specialSortColumn;
    private static long metadataColumn;

    /**
     * Maps each field name to the column index validateTable found for it. It stays null until
     * validateTable runs, and getColumnIndices hands out this same map.
     */
    private static Map<String, Long> columnIndices;

    /**
     * The 25 field names, in the same order that createTable declares the columns. validateTable
     * requires every one to be found, and the unmodifiable wrapper means getFieldNames gives
     * callers a read-only view.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("attachId");
        fieldNames.add("t");
        fieldNames.add("text");
        fieldNames.add("upvotes");
        fieldNames.add("downvotes");
        fieldNames.add("saves");
        fieldNames.add("replies");
        fieldNames.add("author");
        fieldNames.add("upvoted");
        fieldNames.add("downvoted");
        fieldNames.add("saved");
        fieldNames.add("uri");
        fieldNames.add("photo");
        fieldNames.add("tags");
        fieldNames.add("lastEditId");
        fieldNames.add("localUri");
        fieldNames.add("size");
        fieldNames.add("status");
        fieldNames.add("localDate");
        fieldNames.add("multipTagPost");
        fieldNames.add("profilePost");
        fieldNames.add("normalSort");
        fieldNames.add("specialSort");
        fieldNames.add("metadata");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Like every scalar accessor here, this calls realm.a() first and then reads the row at the
     * column that validateTable resolved. The JSON and copy paths in this class never store null
     * in string columns; they store "" instead.
     */
    @Override
    public String getId() {
        realm.a();
        return row.getString(idColumn);
    }

    /**
     * No null substitution happens in the setters themselves; the "" defaults are applied by the
     * JSON and copy callers.
     */
    @Override
    public void setId(String value) {
        realm.a();
        row.setString(idColumn, value);
    }

    @Override
    public String getAttachId() {
        realm.a();
        return row.getString(attachIdColumn);
    }

    @Override
    public void setAttachId(String value) {
        realm.a();
        row.setString(attachIdColumn, value);
    }

    /**
     * The column holds a long, and the (int) cast keeps only its low 32 bits, so a stored
     * 4294967297 is read back as 1. The same cast applies to upvotes, downvotes, saves, replies,
     * status, normalSort and specialSort.
     */
    @Override
    public int getT() {
        realm.a();
        return (int) row.getLong(tColumn);
    }

    /**
     * An int widens to long without loss, so any int written here reads back unchanged through
     * getT.
     */
    @Override
    public void setT(int value) {
        realm.a();
        row.setLong(tColumn, value);
    }

    @Override
    public String getText() {
        realm.a();
        return row.getString(textColumn);
    }

    @Override
    public void setText(String value) {
        realm.a();
        row.setString(textColumn, value);
    }

    @Override
    public int getUpvotes() {
        realm.a();
        return (int) row.getLong(upvotesColumn);
    }

    @Override
    public void setUpvotes(int value) {
        realm.a();
        row.setLong(upvotesColumn, value);
    }

    @Override
    public int getDownvotes() {
        realm.a();
        return (int) row.getLong(downvotesColumn);
    }

    @Override
    public void setDownvotes(int value) {
        realm.a();
        row.setLong(downvotesColumn, value);
    }

    @Override
    public int getSaves() {
        realm.a();
        return (int) row.getLong(savesColumn);
    }

    @Override
    public void setSaves(int value) {
        realm.a();
        row.setLong(savesColumn, value);
    }

    @Override
    public int getReplies() {
        realm.a();
        return (int) row.getLong(repliesColumn);
    }

    @Override
    public void setReplies(int value) {
        realm.a();
        row.setLong(repliesColumn, value);
    }

    /**
     * Returns null when the link is empty. Otherwise it passes User.class and the linked row index
     * to realm.a and returns the result.
     */
    @Override
    public User getAuthor() {
        if (row.isNullLink(authorColumn)) {
            return null;
        }
        return realm.a(User.class, row.getLink(authorColumn));
    }

    /**
     * A null value clears the link. For any other User only value.row.getIndex() is stored, so a
     * User whose row field is null throws NullPointerException here.
     */
    @Override
    public void setAuthor(User value) {
        if (value == null) {
            row.nullifyLink(authorColumn);
            return;
        }
        row.setLink(authorColumn, value.row.getIndex());
    }

    @Override
    public boolean isUpvoted() {
        realm.a();
        return row.getBoolean(upvotedColumn);
    }

    @Override
    public void setUpvoted(boolean value) {
        realm.a();
        row.setBoolean(upvotedColumn, value);
    }

    @Override
    public boolean isDownvoted() {
        realm.a();
        return row.getBoolean(downvotedColumn);
    }

    @Override
    public void setDownvoted(boolean value) {
        realm.a();
        row.setBoolean(downvotedColumn, value);
    }

    @Override
    public boolean isSaved() {
        realm.a();
        return row.getBoolean(savedColumn);
    }

    @Override
    public void setSaved(boolean value) {
        realm.a();
        row.setBoolean(savedColumn, value);
    }

    @Override
    public String getUri() {
        realm.a();
        return row.getString(uriColumn);
    }

    @Override
    public void setUri(String value) {
        realm.a();
        row.setString(uriColumn, value);
    }

    @Override
    public boolean isPhoto() {
        realm.a();
        return row.getBoolean(photoColumn);
    }

    @Override
    public void setPhoto(boolean value) {
        realm.a();
        row.setBoolean(photoColumn, value);
    }

    /**
     * Builds a new RealmList from Tags.class, the row's link list and realm on every call. The
     * JSON import and update paths depend on this wrapper reaching the stored list when they call
     * clear() on it.
     */
    @Override
    public RealmList<Tags> getTags() {
        return new RealmList<Tags>(Tags.class, row.getLinkList(tagsColumn), realm);
    }

    /**
     * A null value returns early and leaves the stored links untouched. Otherwise links.a() runs
     * once before the loop, and then links.b receives each element's row index in the list's
     * iteration order, so every element must already have a row.
     */
    @Override
    public void setTags(RealmList<Tags> value) {
        LinkView links = row.getLinkList(tagsColumn);
        if (value == null) {
            return;
        }
        links.a();
        for (RealmObject linkedObject : value) {
            links.b(linkedObject.row.getIndex());
        }
    }

    @Override
    public String getLastEditId() {
        realm.a();
        return row.getString(lastEditIdColumn);
    }

    @Override
    public void setLastEditId(String value) {
        realm.a();
        row.setString(lastEditIdColumn, value);
    }

    @Override
    public String getLocalUri() {
        realm.a();
        return row.getString(localUriColumn);
    }

    @Override
    public void setLocalUri(String value) {
        realm.a();
        row.setString(localUriColumn, value);
    }

    /**
     * size is a STRING column, so its text is stored and returned exactly as given, with no
     * parsing.
     */
    @Override
    public String getSize() {
        realm.a();
        return row.getString(sizeColumn);
    }

    @Override
    public void setSize(String value) {
        realm.a();
        row.setString(sizeColumn, value);
    }

    @Override
    public int getStatus() {
        realm.a();
        return (int) row.getLong(statusColumn);
    }

    @Override
    public void setStatus(int value) {
        realm.a();
        row.setLong(statusColumn, value);
    }

    /**
     * Unlike the int columns, localDate is read as a full long with no narrowing.
     */
    @Override
    public long getLocalDate() {
        realm.a();
        return row.getLong(localDateColumn);
    }

    @Override
    public void setLocalDate(long value) {
        realm.a();
        row.setLong(localDateColumn, value);
    }

    /**
     * Uses the same null-or-link scheme as getAuthor, passing MultipTagPost.class to realm.a.
     */
    @Override
    public MultipTagPost getMultipTagPost() {
        if (row.isNullLink(multipTagPostColumn)) {
            return null;
        }
        return realm.a(MultipTagPost.class, row.getLink(multipTagPostColumn));
    }

    @Override
    public void setMultipTagPost(MultipTagPost value) {
        if (value == null) {
            row.nullifyLink(multipTagPostColumn);
            return;
        }
        row.setLink(multipTagPostColumn, value.row.getIndex());
    }

    @Override
    public ProfilePost getProfilePost() {
        if (row.isNullLink(profilePostColumn)) {
            return null;
        }
        return realm.a(ProfilePost.class, row.getLink(profilePostColumn));
    }

    /**
     * Uses the same scheme as setAuthor: null clears the link, and otherwise only the
     * ProfilePost's row index is stored.
     */
    @Override
    public void setProfilePost(ProfilePost value) {
        if (value == null) {
            row.nullifyLink(profilePostColumn);
            return;
        }
        row.setLink(profilePostColumn, value.row.getIndex());
    }

    /**
     * normalSort and specialSort are plain INTEGER columns, read with the same narrowing cast as
     * t.
     */
    @Override
    public int getNormalSort() {
        realm.a();
        return (int) row.getLong(normalSortColumn);
    }

    @Override
    public void setNormalSort(int value) {
        realm.a();
        row.setLong(normalSortColumn, value);
    }

    @Override
    public int getSpecialSort() {
        realm.a();
        return (int) row.getLong(specialSortColumn);
    }

    @Override
    public void setSpecialSort(int value) {
        realm.a();
        row.setLong(specialSortColumn, value);
    }

    /**
     * metadata is an ordinary STRING column; for a JSON null the import path stores "" here.
     */
    @Override
    public String getMetadata() {
        realm.a();
        return row.getString(metadataColumn);
    }

    @Override
    public void setMetadata(String value) {
        realm.a();
        row.setString(metadataColumn, value);
    }

    /**
     * When transaction.a("class_Threads") is false, the table from transaction.b gets one table.a
     * call per field, in FIELD_NAMES order. Otherwise the existing table is returned without any
     * table.a calls, so calling this twice does not redeclare columns. Before each link column,
     * the linked class's proxy set-up is called whenever transaction.a reports false for that
     * class's table name.
     */
    public static Table createTable(ImplicitTransaction transaction) {
        if (!transaction.a("class_Threads")) {
            Table table = transaction.b("class_Threads");
            table.a(ColumnType.STRING, "id");
            table.a(ColumnType.STRING, "attachId");
            table.a(ColumnType.INTEGER, "t");
            table.a(ColumnType.STRING, "text");
            table.a(ColumnType.INTEGER, "upvotes");
            table.a(ColumnType.INTEGER, "downvotes");
            table.a(ColumnType.INTEGER, "saves");
            table.a(ColumnType.INTEGER, "replies");
            if (!transaction.a("class_User")) {
                UserRealmProxy.createTable(transaction);
            }
            // The third argument is the User table fetched by name, and the author column is
            // declared against it; the guarded UserRealmProxy.createTable call just above runs
            // before that fetch.
            table.a(ColumnType.LINK, "author", transaction.b("class_User"));
            table.a(ColumnType.BOOLEAN, "upvoted");
            table.a(ColumnType.BOOLEAN, "downvoted");
            table.a(ColumnType.BOOLEAN, "saved");
            table.a(ColumnType.STRING, "uri");
            table.a(ColumnType.BOOLEAN, "photo");
            if (!transaction.a("class_Tags")) {
                TagsRealmProxy.initTable(transaction);
            }
            // tags is a LINK_LIST, holding many Tags per thread, unlike the single-target LINK
            // columns for author, multipTagPost and profilePost.
            table.a(ColumnType.LINK_LIST, "tags", transaction.b("class_Tags"));
            table.a(ColumnType.STRING, "lastEditId");
            table.a(ColumnType.STRING, "localUri");
            table.a(ColumnType.STRING, "size");
            table.a(ColumnType.INTEGER, "status");
            table.a(ColumnType.INTEGER, "localDate");
            if (!transaction.a("class_MultipTagPost")) {
                MultipTagPostRealmProxy.initTable(transaction);
            }
            table.a(ColumnType.LINK, "multipTagPost", transaction.b("class_MultipTagPost"));
            // For profilePost the set-up call is ProfilePostRealmProxy.a, behind the same
            // transaction.a guard used for the other linked classes.
            if (!transaction.a("class_ProfilePost")) {
                ProfilePostRealmProxy.a(transaction);
            }
            table.a(ColumnType.LINK, "profilePost", transaction.b("class_ProfilePost"));
            table.a(ColumnType.INTEGER, "normalSort");
            table.a(ColumnType.INTEGER, "specialSort");
            table.a(ColumnType.STRING, "metadata");
            // Both calls target the id column: h gets its index and b gets its name. validateTable
            // later requires table.e() to equal that column and table.i to hold for it, so these
            // steps and those checks must change together.
            table.h(table.a("id"));
            table.b("id");
            return table;
        }
        return transaction.b("class_Threads");
    }

    /**
     * Returns the shared unmodifiable list, so callers cannot add or remove names through it.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * This is the same literal that createTable and validateTable pass to the transaction.
     */
    public static String getTableName() {
        return "class_Threads";
    }

    /**
     * First binds obj to an existing row or a new one, then copies JSON keys field by field. With
     * update true and a non-null "id", table.a searches the column given by table.e() for that id,
     * and any result other than -1 is wrapped in a new proxy on row table.g(index). In every other
     * case, including update false, realm.b(Threads.class) supplies the object. A present value of
     * the wrong type makes the org.json getters throw JSONException, which propagates.
     */
    public static Threads createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        Threads obj = null;
        if (update) {
            Table table = realm.a(Threads.class);
            long pkColumnIndex = table.e();
            // In org.json, isNull is true both for a missing key and for JSON null, so an absent
            // or null id skips the lookup and the code falls through to realm.b.
            if (!json.isNull("id")) {
                long index = table.a(pkColumnIndex, json.getString("id"));
                if (index != -1) {
                    obj = new ThreadsRealmProxy();
                    obj.realm = realm;
                    obj.row = table.g(index);
                }
            }
        }
        if (obj == null) {
            obj = realm.b(Threads.class);
        }
        // String fields check has() and then isNull(). A missing key leaves the field unchanged, a
        // JSON null stores "", and any other value is stored through getString.
        if (json.has("id")) {
            if (json.isNull("id")) {
                obj.setId("");
            } else {
                obj.setId(json.getString("id"));
            }
        }
        if (json.has("attachId")) {
            if (json.isNull("attachId")) {
                obj.setAttachId("");
            } else {
                obj.setAttachId(json.getString("attachId"));
            }
        }
        // Numeric and boolean fields check only !isNull(), so a missing key and a JSON null both
        // keep the current value, and there is no "" style default. For example, {"t": null}
        // applied to an existing row keeps its old t.
        if (!json.isNull("t")) {
            obj.setT(json.getInt("t"));
        }
        if (json.has("text")) {
            if (json.isNull("text")) {
                obj.setText("");
            } else {
                obj.setText(json.getString("text"));
            }
        }
        if (!json.isNull("upvotes")) {
            obj.setUpvotes(json.getInt("upvotes"));
        }
        if (!json.isNull("downvotes")) {
            obj.setDownvotes(json.getInt("downvotes"));
        }
        if (!json.isNull("saves")) {
            obj.setSaves(json.getInt("saves"));
        }
        if (!json.isNull("replies")) {
            obj.setReplies(json.getInt("replies"));
        }
        // A missing or null author leaves the current link as it is. A present object is imported
        // through UserRealmProxy using the same update flag, and the User it returns is linked.
        if (!json.isNull("author")) {
            obj.setAuthor(UserRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("author"), update));
        }
        if (!json.isNull("upvoted")) {
            obj.setUpvoted(json.getBoolean("upvoted"));
        }
        if (!json.isNull("downvoted")) {
            obj.setDownvoted(json.getBoolean("downvoted"));
        }
        if (!json.isNull("saved")) {
            obj.setSaved(json.getBoolean("saved"));
        }
        if (json.has("uri")) {
            if (json.isNull("uri")) {
                obj.setUri("");
            } else {
                obj.setUri(json.getString("uri"));
            }
        }
        if (!json.isNull("photo")) {
            obj.setPhoto(json.getBoolean("photo"));
        }
        // A present "tags" array replaces the list: the list is cleared first, then each element
        // is imported through TagsRealmProxy and passed to a() on a fresh getTags() wrapper. For
        // example, {"tags": []} empties the list, while leaving out "tags" keeps the old entries.
        // If the value is not an array, getJSONArray throws JSONException.
        if (!json.isNull("tags")) {
            obj.getTags().clear();
            JSONArray array = json.getJSONArray("tags");
            for (int i = 0; i < array.length(); i++) {
                Tags item = TagsRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                obj.getTags().a(item);
            }
        }
        if (json.has("lastEditId")) {
            if (json.isNull("lastEditId")) {
                obj.setLastEditId("");
            } else {
                obj.setLastEditId(json.getString("lastEditId"));
            }
        }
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
        if (!json.isNull("status")) {
            obj.setStatus(json.getInt("status"));
        }
        // getLong keeps the full 64-bit value for localDate, matching its long getter.
        if (!json.isNull("localDate")) {
            obj.setLocalDate(json.getLong("localDate"));
        }
        if (!json.isNull("multipTagPost")) {
            obj.setMultipTagPost(MultipTagPostRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("multipTagPost"), update));
        }
        if (!json.isNull("profilePost")) {
            obj.setProfilePost(ProfilePostRealmProxy.a(realm, json.getJSONObject("profilePost"), update));
        }
        if (!json.isNull("normalSort")) {
            obj.setNormalSort(json.getInt("normalSort"));
        }
        if (!json.isNull("specialSort")) {
            obj.setSpecialSort(json.getInt("specialSort"));
        }
        if (json.has("metadata")) {
            if (json.isNull("metadata")) {
                obj.setMetadata("");
            } else {
                obj.setMetadata(json.getString("metadata"));
            }
        }
        return obj;
    }

    /**
     * A null object.realm skips the first check. With update true, a null id throws
     * IllegalArgumentException, and a found id gives a proxy on that row, which is recorded in
     * cache and overwritten by update. When update is false or the id is not found, copy builds a
     * new row, but it still receives the caller's update flag, so nested objects can still be
     * matched. For example, update true with id "x" absent gives canUpdate false, then copy(realm,
     * object, true, cache).
     */
    public static Threads copyOrUpdate(Realm realm, Threads object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // Objects already managed by this Realm are returned as they are
        if (object.realm != null && object.realm.g().equals(realm.g())) {
            return object;
        }
        Threads realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.a(Threads.class);
            long pkColumnIndex = table.e();
            if (object.getId() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            // The result is compared with -1: -1 sends the object to copy as a new row, and any
            // other value is used as the row index for table.g.
            long index = table.a(pkColumnIndex, object.getId());
            if (index != -1) {
                realmObject = new ThreadsRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.g(index);
                // Recording the source-to-row pair before update runs means later cache.get calls
                // for this source object return this row.
                cache.put(object, (RealmObjectProxy) realmObject);
            }
            else {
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
     * Creates the row by passing the id to realm.a(Threads.class, ...), then writes every field,
     * storing "" in place of null strings. Link fields that are null in newObject are not written,
     * and tags are appended without clearing first. Each linked object is looked up in cache
     * before its proxy is called, so within one cache one source object maps to one stored object.
     */
    public static Threads copy(Realm realm, Threads newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        Threads realmObject = realm.a(Threads.class, (Object) newObject.getId());
        // Registering newObject before its links are copied means any later lookup of newObject in
        // this map returns realmObject instead of a second row.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setId(newObject.getId() != null ? newObject.getId() : "");
        realmObject.setAttachId(newObject.getAttachId() != null ? newObject.getAttachId() : "");
        realmObject.setT(newObject.getT());
        realmObject.setText(newObject.getText() != null ? newObject.getText() : "");
        realmObject.setUpvotes(newObject.getUpvotes());
        realmObject.setDownvotes(newObject.getDownvotes());
        realmObject.setSaves(newObject.getSaves());
        realmObject.setReplies(newObject.getReplies());

        User authorObj = newObject.getAuthor();
        if (authorObj != null) {
            // A cache hit reuses the stored User already produced with this cache. A miss goes
            // through UserRealmProxy.copyOrUpdate with the caller's update flag and the same
            // cache.
            User cachedauthor = (User) cache.get(authorObj);
            if (cachedauthor != null) {
                realmObject.setAuthor(cachedauthor);
            } else {
                realmObject.setAuthor(UserRealmProxy.copyOrUpdate(realm, authorObj, update, cache));
            }
        }

        realmObject.setUpvoted(newObject.isUpvoted());
        realmObject.setDownvoted(newObject.isDownvoted());
        realmObject.setSaved(newObject.isSaved());
        realmObject.setUri(newObject.getUri() != null ? newObject.getUri() : "");
        realmObject.setPhoto(newObject.isPhoto());

        // tagsList.b(i) is called once for the cache lookup and again for the copy on a miss. Each
        // result is passed to a() in index order, so the source order is kept whether it was a hit
        // or a miss.
        RealmList<Tags> tagsList = newObject.getTags();
        if (tagsList != null) {
            RealmList<Tags> tagsRealmList = realmObject.getTags();
            for (int i = 0; i < tagsList.size(); i++) {
                Tags cachedtags = (Tags) cache.get(tagsList.b(i));
                if (cachedtags != null) {
                    tagsRealmList.a(cachedtags);
                } else {
                    tagsRealmList.a(TagsRealmProxy.copyOrUpdate(realm, tagsList.b(i), update, cache));
                }
            }
        }

        realmObject.setLastEditId(newObject.getLastEditId() != null ? newObject.getLastEditId() : "");
        realmObject.setLocalUri(newObject.getLocalUri() != null ? newObject.getLocalUri() : "");
        realmObject.setSize(newObject.getSize() != null ? newObject.getSize() : "");
        realmObject.setStatus(newObject.getStatus());
        realmObject.setLocalDate(newObject.getLocalDate());

        MultipTagPost multipTagPostObj = newObject.getMultipTagPost();
        if (multipTagPostObj != null) {
            MultipTagPost cachedmultipTagPost = (MultipTagPost) cache.get(multipTagPostObj);
            if (cachedmultipTagPost != null) {
                realmObject.setMultipTagPost(cachedmultipTagPost);
            } else {
                realmObject.setMultipTagPost(MultipTagPostRealmProxy.copyOrUpdate(realm, multipTagPostObj, update, cache));
            }
        }

        ProfilePost profilePostObj = newObject.getProfilePost();
        if (profilePostObj != null) {
            ProfilePost cachedprofilePost = (ProfilePost) cache.get(profilePostObj);
            if (cachedprofilePost != null) {
                realmObject.setProfilePost(cachedprofilePost);
            } else {
                realmObject.setProfilePost(ProfilePostRealmProxy.a(realm, profilePostObj, update, cache));
            }
        }

        realmObject.setNormalSort(newObject.getNormalSort());
        realmObject.setSpecialSort(newObject.getSpecialSort());
        realmObject.setMetadata(newObject.getMetadata() != null ? newObject.getMetadata() : "");
        return realmObject;
    }

    /**
     * Overwrites every field of an existing row except id, the key the row was found by. Unlike
     * copy, null links are written as null, the tags list is cleared before it is refilled, and
     * nested objects go through their proxies with update forced to true. For example, a newObject
     * with no author removes the row's current author link.
     */
    static Threads update(Realm realm, Threads realmObject, Threads newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setAttachId(newObject.getAttachId() != null ? newObject.getAttachId() : "");
        realmObject.setT(newObject.getT());
        realmObject.setText(newObject.getText() != null ? newObject.getText() : "");
        realmObject.setUpvotes(newObject.getUpvotes());
        realmObject.setDownvotes(newObject.getDownvotes());
        realmObject.setSaves(newObject.getSaves());
        realmObject.setReplies(newObject.getReplies());

        User authorObj = newObject.getAuthor();
        if (authorObj != null) {
            User cachedauthor = (User) cache.get(authorObj);
            if (cachedauthor != null) {
                realmObject.setAuthor(cachedauthor);
            }
            else {
                realmObject.setAuthor(UserRealmProxy.copyOrUpdate(realm, authorObj, true, cache));
            }
        }
        else {
            // Writing null here mirrors the source, so an author link left from an earlier save
            // does not survive the update.
            realmObject.setAuthor(null);
        }

        realmObject.setUpvoted(newObject.isUpvoted());
        realmObject.setDownvoted(newObject.isDownvoted());
        realmObject.setSaved(newObject.isSaved());
        realmObject.setUri(newObject.getUri() != null ? newObject.getUri() : "");
        realmObject.setPhoto(newObject.isPhoto());

        RealmList<Tags> tagsList = newObject.getTags();
        RealmList<Tags> tagsRealmList = realmObject.getTags();
        // Clearing runs even when tagsList is null, so a source with no list leaves the stored row
        // with no tags.
        tagsRealmList.clear();
        if (tagsList != null) {
            for (int i = 0; i < tagsList.size(); i++) {
                Tags itemsItem = (Tags) cache.get(tagsList.b(i));
                if (itemsItem != null) {
                    tagsRealmList.a(itemsItem);
                }
                else {
                    tagsRealmList.a(TagsRealmProxy.copyOrUpdate(realm, tagsList.b(i), true, cache));
                }
            }
        }

        realmObject.setLastEditId(newObject.getLastEditId() != null ? newObject.getLastEditId() : "");
        realmObject.setLocalUri(newObject.getLocalUri() != null ? newObject.getLocalUri() : "");
        realmObject.setSize(newObject.getSize() != null ? newObject.getSize() : "");
        realmObject.setStatus(newObject.getStatus());
        realmObject.setLocalDate(newObject.getLocalDate());

        MultipTagPost multipTagPostObj = newObject.getMultipTagPost();
        if (multipTagPostObj != null) {
            MultipTagPost cachedmultipTagPost = (MultipTagPost) cache.get(multipTagPostObj);
            if (cachedmultipTagPost != null) {
                realmObject.setMultipTagPost(cachedmultipTagPost);
            }
            else {
                realmObject.setMultipTagPost(MultipTagPostRealmProxy.copyOrUpdate(realm, multipTagPostObj, true, cache));
            }
        }
        else {
            realmObject.setMultipTagPost(null);
        }

        ProfilePost profilePostObj = newObject.getProfilePost();
        if (profilePostObj != null) {
            ProfilePost cachedprofilePost = (ProfilePost) cache.get(profilePostObj);
            if (cachedprofilePost != null) {
                realmObject.setProfilePost(cachedprofilePost);
            }
            else {
                realmObject.setProfilePost(ProfilePostRealmProxy.a(realm, profilePostObj, true, cache));
            }
        }
        else {
            realmObject.setProfilePost(null);
        }

        realmObject.setNormalSort(newObject.getNormalSort());
        realmObject.setSpecialSort(newObject.getSpecialSort());
        realmObject.setMetadata(newObject.getMetadata() != null ? newObject.getMetadata() : "");
        return realmObject;
    }

    /**
     * Checks the stored table against the 25 fields this class expects and stores every column
     * index the accessors use. The first mismatch throws RealmMigrationNeededException with
     * transaction.f() as its first argument, so no later check runs. The column fields and
     * columnIndices are assigned before the per-field type checks.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.a("class_Threads")) {
            throw new RealmMigrationNeededException(transaction.f(), "The Threads class is missing from the schema for this Realm.");
        }
        Table table = transaction.b("class_Threads");
        // 25 is the size of FIELD_NAMES and the number of columns createTable declares. Adding a
        // field means changing this constant, the loop bound below, the list and createTable
        // together.
        if (table.c() != 25) {
            throw new RealmMigrationNeededException(transaction.f(), "Field count does not match - expected 25 but was " + table.c());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // Maps the String from table.a(i) to the ColumnType from table.b(i) for positions 0 to 24;
        // the type checks below read from this map.
        for (long i = 0; i < 25; i++) {
            columnTypes.put(table.a(i), table.b(i));
        }

        columnIndices = new HashMap<String, Long>();
        // Names are looked up one at a time, and -1 marks a name the table lacks; that name is
        // reported before any type check runs.
        for (String fieldName : getFieldNames()) {
            long index = table.a(fieldName);
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.f(), "Field '" + fieldName + "' not found for type Threads");
            }
            columnIndices.put(fieldName, index);
        }

        // These lookups repeat the ones stored in columnIndices; the accessors and link checks
        // read these static fields.
        idColumn = table.a("id");
        attachIdColumn = table.a("attachId");
        tColumn = table.a("t");
        textColumn = table.a("text");
        upvotesColumn = table.a("upvotes");
        downvotesColumn = table.a("downvotes");
        savesColumn = table.a("saves");
        repliesColumn = table.a("replies");
        authorColumn = table.a("author");
        upvotedColumn = table.a("upvoted");
        downvotedColumn = table.a("downvoted");
        savedColumn = table.a("saved");
        uriColumn = table.a("uri");
        photoColumn = table.a("photo");
        tagsColumn = table.a("tags");
        lastEditIdColumn = table.a("lastEditId");
        localUriColumn = table.a("localUri");
        sizeColumn = table.a("size");
        statusColumn = table.a("status");
        localDateColumn = table.a("localDate");
        multipTagPostColumn = table.a("multipTagPost");
        profilePostColumn = table.a("profilePost");
        normalSortColumn = table.a("normalSort");
        specialSortColumn = table.a("specialSort");
        metadataColumn = table.a("metadata");

        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'id'");
        }
        if (columnTypes.get("id") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'id'");
        }
        // id must be the column that table.e() returns, which is also the column the JSON and copy
        // lookups search, and table.i must hold for it; createTable passes this same column to h
        // and b.
        if (table.e() != table.a("id")) {
            throw new RealmMigrationNeededException(transaction.f(), "Primary key not defined for field 'id'");
        }
        if (!table.i(table.a("id"))) {
            throw new RealmMigrationNeededException(transaction.f(), "Index not defined for field 'id'");
        }
        if (!columnTypes.containsKey("attachId")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'attachId'");
        }
        if (columnTypes.get("attachId") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'attachId'");
        }
        if (!columnTypes.containsKey("t")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 't'");
        }
        if (columnTypes.get("t") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'int' for field 't'");
        }
        if (!columnTypes.containsKey("text")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'text'");
        }
        if (columnTypes.get("text") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'text'");
        }
        if (!columnTypes.containsKey("upvotes")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'upvotes'");
        }
        if (columnTypes.get("upvotes") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'int' for field 'upvotes'");
        }
        if (!columnTypes.containsKey("downvotes")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'downvotes'");
        }
        if (columnTypes.get("downvotes") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'int' for field 'downvotes'");
        }
        if (!columnTypes.containsKey("saves")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'saves'");
        }
        if (columnTypes.get("saves") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'int' for field 'saves'");
        }
        if (!columnTypes.containsKey("replies")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'replies'");
        }
        if (columnTypes.get("replies") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'int' for field 'replies'");
        }
        if (!columnTypes.containsKey("author")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'author'");
        }
        // Each link field is checked three ways: its column type, that its linked table exists,
        // and that table.f(column).a(target) holds against the table fetched under the linked
        // class's name. The message prints k() of both tables.
        if (columnTypes.get("author") != ColumnType.LINK) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'User' for field 'author'");
        }
        if (!transaction.a("class_User")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing class 'class_User' for field 'author'");
        }
        Table userTable = transaction.b("class_User");
        if (!table.f(authorColumn).a(userTable)) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid RealmObject for field 'author': '" + table.f(authorColumn).k() + "' expected - was '" + userTable.k() + "'");
        }
        if (!columnTypes.containsKey("upvoted")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'upvoted'");
        }
        if (columnTypes.get("upvoted") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'boolean' for field 'upvoted'");
        }
        if (!columnTypes.containsKey("downvoted")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'downvoted'");
        }
        if (columnTypes.get("downvoted") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'boolean' for field 'downvoted'");
        }
        if (!columnTypes.containsKey("saved")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'saved'");
        }
        if (columnTypes.get("saved") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'boolean' for field 'saved'");
        }
        if (!columnTypes.containsKey("uri")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'uri'");
        }
        if (columnTypes.get("uri") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'uri'");
        }
        if (!columnTypes.containsKey("photo")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'photo'");
        }
        if (columnTypes.get("photo") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'boolean' for field 'photo'");
        }
        if (!columnTypes.containsKey("tags")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'tags'");
        }
        if (columnTypes.get("tags") != ColumnType.LINK_LIST) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'Tags' for field 'tags'");
        }
        if (!transaction.a("class_Tags")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing class 'class_Tags' for field 'tags'");
        }
        Table tagsTable = transaction.b("class_Tags");
        if (!table.f(tagsColumn).a(tagsTable)) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid RealmList type for field 'tags': '" + table.f(tagsColumn).k() + "' expected - was '" + tagsTable.k() + "'");
        }
        if (!columnTypes.containsKey("lastEditId")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'lastEditId'");
        }
        if (columnTypes.get("lastEditId") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'lastEditId'");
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
        if (!columnTypes.containsKey("status")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'status'");
        }
        if (columnTypes.get("status") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'int' for field 'status'");
        }
        if (!columnTypes.containsKey("localDate")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'localDate'");
        }
        // localDate is stored as INTEGER like the int fields; only its long accessors read it
        // without narrowing.
        if (columnTypes.get("localDate") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'long' for field 'localDate'");
        }
        if (!columnTypes.containsKey("multipTagPost")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'multipTagPost'");
        }
        if (columnTypes.get("multipTagPost") != ColumnType.LINK) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'MultipTagPost' for field 'multipTagPost'");
        }
        if (!transaction.a("class_MultipTagPost")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing class 'class_MultipTagPost' for field 'multipTagPost'");
        }
        Table multipTagPostTable = transaction.b("class_MultipTagPost");
        if (!table.f(multipTagPostColumn).a(multipTagPostTable)) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid RealmObject for field 'multipTagPost': '" + table.f(multipTagPostColumn).k() + "' expected - was '" + multipTagPostTable.k() + "'");
        }
        if (!columnTypes.containsKey("profilePost")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'profilePost'");
        }
        if (columnTypes.get("profilePost") != ColumnType.LINK) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'ProfilePost' for field 'profilePost'");
        }
        if (!transaction.a("class_ProfilePost")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing class 'class_ProfilePost' for field 'profilePost'");
        }
        Table profilePostTable = transaction.b("class_ProfilePost");
        if (!table.f(profilePostColumn).a(profilePostTable)) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid RealmObject for field 'profilePost': '" + table.f(profilePostColumn).k() + "' expected - was '" + profilePostTable.k() + "'");
        }
        if (!columnTypes.containsKey("normalSort")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'normalSort'");
        }
        if (columnTypes.get("normalSort") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'int' for field 'normalSort'");
        }
        if (!columnTypes.containsKey("specialSort")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'specialSort'");
        }
        if (columnTypes.get("specialSort") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'int' for field 'specialSort'");
        }
        if (!columnTypes.containsKey("metadata")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'metadata'");
        }
        if (columnTypes.get("metadata") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'metadata'");
        }
    }

    /**
     * Returns the map built by the last validateTable call, or null before any call.
     */
    public static Map<String, Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * An invalid object prints only "Invalid object" and never touches the row. Links show just
     * their class name or "null", and tags show only its size, for example
     * "{tags:RealmList<Tags>[3]}", so the output never includes the contents of linked rows.
     */
    @Override
    public String toString() {
        if (!isValid()) { return "Invalid object"; }
        StringBuilder stringBuilder = new StringBuilder("Threads = [");
        stringBuilder.append("{id:");
        stringBuilder.append(getId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{attachId:");
        stringBuilder.append(getAttachId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{t:");
        stringBuilder.append(getT());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{text:");
        stringBuilder.append(getText());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{upvotes:");
        stringBuilder.append(getUpvotes());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{downvotes:");
        stringBuilder.append(getDownvotes());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{saves:");
        stringBuilder.append(getSaves());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{replies:");
        stringBuilder.append(getReplies());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{author:");
        stringBuilder.append(getAuthor() != null ? "User" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{upvoted:");
        stringBuilder.append(isUpvoted());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{downvoted:");
        stringBuilder.append(isDownvoted());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{saved:");
        stringBuilder.append(isSaved());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{uri:");
        stringBuilder.append(getUri());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{photo:");
        stringBuilder.append(isPhoto());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tags:");
        stringBuilder.append("RealmList<Tags>[").append(getTags().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastEditId:");
        stringBuilder.append(getLastEditId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{localUri:");
        stringBuilder.append(getLocalUri());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{size:");
        stringBuilder.append(getSize());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{status:");
        stringBuilder.append(getStatus());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{localDate:");
        stringBuilder.append(getLocalDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{multipTagPost:");
        stringBuilder.append(getMultipTagPost() != null ? "MultipTagPost" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{profilePost:");
        stringBuilder.append(getProfilePost() != null ? "ProfilePost" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{normalSort:");
        stringBuilder.append(getNormalSort());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{specialSort:");
        stringBuilder.append(getSpecialSort());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{metadata:");
        stringBuilder.append(getMetadata());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines realm.g(), the table name from k() and the row index with the 17/31 scheme. These
     * are the same three values equals compares, so equal proxies hash alike. The long index is
     * folded by XOR of its halves: index 5 gives 5, while 4294967297 gives (int) 4294967296, which
     * is 0.
     */
    @Override
    public int hashCode() {
        String realmName = realm.g();
        String tableName = row.getTable().k();
        long index = row.getIndex();

        int result = 17;
        // A null name adds 0 instead of throwing.
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (index ^ (index >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they are the same class and point at the same row index, in
     * same-named tables, in realms whose g() strings match; field values are not compared. A
     * Threads that is not a ThreadsRealmProxy never equals one, because getClass must match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ThreadsRealmProxy aThreads = (ThreadsRealmProxy)o;

        String realmName = realm.g();
        String otherRealmName = aThreads.realm.g();
        // The comparison is null-safe: two null names count as equal, while a null and a non-null
        // name count as different.
        if (realmName != null ? !realmName.equals(otherRealmName) : otherRealmName != null) return false;

        String tableName = row.getTable().k();
        String otherTableName = aThreads.row.getTable().k();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aThreads.row.getIndex()) return false;

        return true;
    }

}
