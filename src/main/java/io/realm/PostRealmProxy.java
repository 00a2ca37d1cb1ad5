/*
 * Backs Post with a row of the Realm table "class_Post", and each getter and setter reads or
 * writes one column of that row through a column index held in a static field. initTable creates
 * the table with 23 columns and makes id the primary key. validateTable checks an existing table
 * field by field and fills the static indices that every accessor reads, so it has to run before
 * the accessors are used. createOrUpdateFromJson, copyOrUpdate, copy and update bring data in from
 * JSON or from a detached Post. When update is true they reuse rows found by id, and they hand
 * linked objects to UserRealmProxy and TagsRealmProxy. equals and hashCode work on the Realm path,
 * table name and row index rather than on field values.
 */
package io.realm;

import com.taltaza.board.model.post.Post;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on the inherited realm and row fields: realm must be set and row must point into
 * class_Post before any accessor runs, which createOrUpdateFromJson and copyOrUpdate arrange by
 * hand for rows they find by id.
 */
public class PostRealmProxy extends Post
    implements RealmObjectProxy {

    /**
     * Field names in the order initTable creates the columns; validateTable requires each of them
     * to exist, and the list is wrapped unmodifiable so callers of getFieldNames cannot change it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("threadId");
        fieldNames.add("floor");
        fieldNames.add("toFloor");
        fieldNames.add("t");
        fieldNames.add("text");
        fieldNames.add("uri");
        fieldNames.add("upvotes");
        fieldNames.add("downvotes");
        fieldNames.add("saves");
        fieldNames.add("replies");
        fieldNames.add("author");
        fieldNames.add("toAuthor");
        fieldNames.add("tags");
        fieldNames.add("upvoted");
        fieldNames.add("downvoted");
        fieldNames.add("saved");
        fieldNames.add("deleteId");
        fieldNames.add("lastEditId");
        fieldNames.add("status");
        fieldNames.add("localDate");
        fieldNames.add("normalSort");
        fieldNames.add("specialSort");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Name-to-column map built by validateTable and handed out by getColumnIndices; it stays null
     * until validateTable has run and is replaced by a new map on each run.
     */
    private static Map<String, Long> columnIndices;
    /**
     * Column indices shared by all instances and read by every accessor; they are static, so they
     * follow the table seen by the last validateTable call, and they hold 0 until that call.
     */
    private static long idIndex;
    private static long threadIdIndex;
    private static long floorIndex;
    private static long toFloorIndex;
    private static long tIndex;
    private static long textIndex;
    private static long uriIndex;
    private static long upvotesIndex;
    private static long downvotesIndex;
    private static long savesIndex;
    private static long repliesIndex;
    private static long authorIndex;
    private static long toAuthorIndex;
    private static long tagsIndex;
    private static long upvotedIndex;
    private static long downvotedIndex;
    private static long savedIndex;
    private static long deleteIdIndex;
    private static long lastEditIdIndex;
    private static long statusIndex;
    private static long localDateIndex;
    private static long normalSortIndex;
    private static long specialSortIndex;

    @Override
    public String getId() {
        // Each accessor calls realm.checkIfValid before touching the row, so the Realm's own
        // validity check fails first rather than a raw row access.
        realm.checkIfValid();
        return row.getString(idIndex);
    }

    @Override
    public void setId(String value) {
        realm.checkIfValid();
        row.setString(idIndex, value);
    }

    @Override
    public String getThreadId() {
        realm.checkIfValid();
        return row.getString(threadIdIndex);
    }

    @Override
    public void setThreadId(String value) {
        realm.checkIfValid();
        row.setString(threadIdIndex, value);
    }

    @Override
    public int getFloor() {
        realm.checkIfValid();
        // Integer columns hold long values and the cast keeps only the low 32 bits, so a stored
        // 4294967301 (2^32 + 5) reads back as 5 here.
        return (int) row.getLong(floorIndex);
    }

    @Override
    public void setFloor(int value) {
        realm.checkIfValid();
        // Widening int to long is exact, so any int written here reads back unchanged through
        // getFloor.
        row.setLong(floorIndex, (long) value);
    }

    @Override
    public int getToFloor() {
        realm.checkIfValid();
        return (int) row.getLong(toFloorIndex);
    }

    @Override
    public void setToFloor(int value) {
        realm.checkIfValid();
        row.setLong(toFloorIndex, (long) value);
    }

    @Override
    public int getT() {
        realm.checkIfValid();
        return (int) row.getLong(tIndex);
    }

    @Override
    public void setT(int value) {
        realm.checkIfValid();
        row.setLong(tIndex, (long) value);
    }

    @Override
    public String getText() {
        realm.checkIfValid();
        return row.getString(textIndex);
    }

    @Override
    public void setText(String value) {
        realm.checkIfValid();
        row.setString(textIndex, value);
    }

    @Override
    public String getUri() {
        realm.checkIfValid();
        return row.getString(uriIndex);
    }

    @Override
    public void setUri(String value) {
        realm.checkIfValid();
        row.setString(uriIndex, value);
    }

    @Override
    public int getUpvotes() {
        realm.checkIfValid();
        return (int) row.getLong(upvotesIndex);
    }

    @Override
    public void setUpvotes(int value) {
        realm.checkIfValid();
        row.setLong(upvotesIndex, (long) value);
    }

    @Override
    public int getDownvotes() {
        realm.checkIfValid();
        return (int) row.getLong(downvotesIndex);
    }

    @Override
    public void setDownvotes(int value) {
        realm.checkIfValid();
        row.setLong(downvotesIndex, (long) value);
    }

    @Override
    public int getSaves() {
        realm.checkIfValid();
        return (int) row.getLong(savesIndex);
    }

    @Override
    public void setSaves(int value) {
        realm.checkIfValid();
        row.setLong(savesIndex, (long) value);
    }

    @Override
    public int getReplies() {
        realm.checkIfValid();
        return (int) row.getLong(repliesIndex);
    }

    @Override
    public void setReplies(int value) {
        realm.checkIfValid();
        row.setLong(repliesIndex, (long) value);
    }

    @Override
    public User getAuthor() {
        // A link column holds either nothing or the row index of a User; an empty link maps to
        // null, and otherwise realm.get wraps the target row as a User of this Realm.
        if (row.isNullLink(authorIndex)) {
            return null;
        }
        return realm.get(User.class, row.getLink(authorIndex));
    }

    @Override
    public void setAuthor(User value) {
        if (value == null) {
            // Passing null empties the link, so getAuthor returns null afterwards.
            row.nullifyLink(authorIndex);
        } else {
            // Only the row index of value is stored, so value must already be backed by a row of
            // the User table in this Realm; copy and update get such an object from
            // UserRealmProxy.copyOrUpdate before calling here.
            row.setLink(authorIndex, value.row.getIndex());
        }
    }

    @Override
    public User getToAuthor() {
        // Same handling as author but on its own column, so a Post can point at two different User
        // rows or at the same one twice.
        if (row.isNullLink(toAuthorIndex)) {
            return null;
        }
        return realm.get(User.class, row.getLink(toAuthorIndex));
    }

    @Override
    public void setToAuthor(User value) {
        if (value == null) {
            row.nullifyLink(toAuthorIndex);
        } else {
            row.setLink(toAuthorIndex, value.row.getIndex());
        }
    }

    @Override
    public RealmList<Tags> getTags() {
        // Each call wraps the stored link list in a new RealmList instead of copying it, so adds
        // and clears made through the result change the stored links; copy, update and
        // createOrUpdateFromJson rely on this.
        return new RealmList<Tags>(Tags.class, row.getLinkList(tagsIndex), realm);
    }

    @Override
    public void setTags(RealmList<Tags> value) {
        LinkView links = row.getLinkList(tagsIndex);
        // A null value leaves the current links untouched. A non-null value replaces them: the
        // list is cleared and each element's row index is appended in order, so an empty list
        // removes all tags and an element given twice is linked twice.
        if (value == null) {
            return;
        }
        links.clear();
        for (Iterator<Tags> it = value.iterator(); it.hasNext();) {
            RealmObject linkedObject = it.next();
            // Elements must be backed by rows of the Tags table, since only their row index is
            // stored.
            links.add(linkedObject.row.getIndex());
        }
    }

    @Override
    public boolean isUpvoted() {
        realm.checkIfValid();
        return row.getBoolean(upvotedIndex);
    }

    @Override
    public void setUpvoted(boolean value) {
        realm.checkIfValid();
        row.setBoolean(upvotedIndex, value);
    }

    @Override
    public boolean isDownvoted() {
        realm.checkIfValid();
        return row.getBoolean(downvotedIndex);
    }

    @Override
    public void setDownvoted(boolean value) {
        realm.checkIfValid();
        row.setBoolean(downvotedIndex, value);
    }

    @Override
    public boolean isSaved() {
        realm.checkIfValid();
        return row.getBoolean(savedIndex);
    }

    @Override
    public void setSaved(boolean value) {
        realm.checkIfValid();
        row.setBoolean(savedIndex, value);
    }

    @Override
    public String getDeleteId() {
        realm.checkIfValid();
        return row.getString(deleteIdIndex);
    }

    @Override
    public void setDeleteId(String value) {
        realm.checkIfValid();
        row.setString(deleteIdIndex, value);
    }

    @Override
    public String getLastEditId() {
        realm.checkIfValid();
        return row.getString(lastEditIdIndex);
    }

    @Override
    public void setLastEditId(String value) {
        realm.checkIfValid();
        row.setString(lastEditIdIndex, value);
    }

    @Override
    public int getStatus() {
        realm.checkIfValid();
        return (int) row.getLong(statusIndex);
    }

    @Override
    public void setStatus(int value) {
        realm.checkIfValid();
        row.setLong(statusIndex, (long) value);
    }

    @Override
    public long getLocalDate() {
        realm.checkIfValid();
        // Unlike the int fields, this value is read and written as a long with no cast, so the
        // full 64-bit range survives.
        return row.getLong(localDateIndex);
    }

    @Override
    public void setLocalDate(long value) {
        realm.checkIfValid();
        row.setLong(localDateIndex, value);
    }

    @Override
    public int getNormalSort() {
        realm.checkIfValid();
        return (int) row.getLong(normalSortIndex);
    }

    @Override
    public void setNormalSort(int value) {
        realm.checkIfValid();
        row.setLong(normalSortIndex, (long) value);
    }

    @Override
    public int getSpecialSort() {
        realm.checkIfValid();
        return (int) row.getLong(specialSortIndex);
    }

    @Override
    public void setSpecialSort(int value) {
        realm.checkIfValid();
        row.setLong(specialSortIndex, (long) value);
    }

    /**
     * Returns an existing class_Post table unchanged without checking its columns, since
     * validateTable does that. In a new table the columns are added in FIELD_NAMES order.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (transaction.hasTable("class_Post")) {
            return transaction.getTable("class_Post");
        }
        // Reached only when hasTable is false; the calls below fill the empty table that getTable
        // hands back.
        Table table = transaction.getTable("class_Post");
        table.addColumn(ColumnType.STRING, "id");
        table.addColumn(ColumnType.STRING, "threadId");
        table.addColumn(ColumnType.INTEGER, "floor");
        table.addColumn(ColumnType.INTEGER, "toFloor");
        table.addColumn(ColumnType.INTEGER, "t");
        table.addColumn(ColumnType.STRING, "text");
        table.addColumn(ColumnType.STRING, "uri");
        table.addColumn(ColumnType.INTEGER, "upvotes");
        table.addColumn(ColumnType.INTEGER, "downvotes");
        table.addColumn(ColumnType.INTEGER, "saves");
        table.addColumn(ColumnType.INTEGER, "replies");
        // A link column needs its target table first, so the User and Tags tables are created on
        // demand before each link column is added.
        if (!transaction.hasTable("class_User")) {
            UserRealmProxy.initTable(transaction);
        }
        table.addColumnLink(ColumnType.LINK, "author", transaction.getTable("class_User"));
        if (!transaction.hasTable("class_User")) {
            UserRealmProxy.initTable(transaction);
        }
        table.addColumnLink(ColumnType.LINK, "toAuthor", transaction.getTable("class_User"));
        if (!transaction.hasTable("class_Tags")) {
            TagsRealmProxy.initTable(transaction);
        }
        // tags is a LINK_LIST column, which holds an ordered list of Tags row references rather
        // than a single link.
        table.addColumnLink(ColumnType.LINK_LIST, "tags", transaction.getTable("class_Tags"));
        table.addColumn(ColumnType.BOOLEAN, "upvoted");
        table.addColumn(ColumnType.BOOLEAN, "downvoted");
        table.addColumn(ColumnType.BOOLEAN, "saved");
        table.addColumn(ColumnType.STRING, "deleteId");
        table.addColumn(ColumnType.STRING, "lastEditId");
        table.addColumn(ColumnType.INTEGER, "status");
        table.addColumn(ColumnType.INTEGER, "localDate");
        table.addColumn(ColumnType.INTEGER, "normalSort");
        table.addColumn(ColumnType.INTEGER, "specialSort");
        // id gets a search index and then becomes the primary key; validateTable requires both,
        // and the findFirstString lookups in copyOrUpdate and createOrUpdateFromJson search this
        // column.
        table.addSearchIndex(table.getColumnIndex("id"));
        table.setPrimaryKey("id");
        return table;
    }

    // Checks the stored schema against this class and caches the column indices.
    public static void validateTable(ImplicitTransaction transaction) {
        // Every mismatch below throws RealmMigrationNeededException carrying the Realm path, so a
        // stored schema that differs must be migrated before Post can be used.
        if (!transaction.hasTable("class_Post")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The Post class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_Post");
        // Exactly 23 columns are required, one per entry of FIELD_NAMES; a table with one extra
        // column fails here even when every expected field exists.
        if (table.getColumnCount() != 23) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 23 but was " + table.getColumnCount());
        }
        // Builds a name-to-type map from columns 0 to 22, which the column count check above
        // guarantees exist; the per-field type checks further down read from this map.
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        for (long i = 0; i < 23; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // getColumnIndex returns -1 for an unknown name, which becomes a migration error naming
        // the missing field.
        columnIndices = new HashMap<String, Long>();
        for (String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type Post");
            }
            columnIndices.put(fieldName, index);
        }
        // Indices are looked up by name rather than position, so the accessors stay correct even
        // if the stored columns are ordered differently from how initTable adds them.
        idIndex = table.getColumnIndex("id");
        threadIdIndex = table.getColumnIndex("threadId");
        floorIndex = table.getColumnIndex("floor");
        toFloorIndex = table.getColumnIndex("toFloor");
        tIndex = table.getColumnIndex("t");
        textIndex = table.getColumnIndex("text");
        uriIndex = table.getColumnIndex("uri");
        upvotesIndex = table.getColumnIndex("upvotes");
        downvotesIndex = table.getColumnIndex("downvotes");
        savesIndex = table.getColumnIndex("saves");
        repliesIndex = table.getColumnIndex("replies");
        authorIndex = table.getColumnIndex("author");
        toAuthorIndex = table.getColumnIndex("toAuthor");
        tagsIndex = table.getColumnIndex("tags");
        upvotedIndex = table.getColumnIndex("upvoted");
        downvotedIndex = table.getColumnIndex("downvoted");
        savedIndex = table.getColumnIndex("saved");
        deleteIdIndex = table.getColumnIndex("deleteId");
        lastEditIdIndex = table.getColumnIndex("lastEditId");
        statusIndex = table.getColumnIndex("status");
        localDateIndex = table.getColumnIndex("localDate");
        normalSortIndex = table.getColumnIndex("normalSort");
        specialSortIndex = table.getColumnIndex("specialSort");

        // id must be a STRING column, the table's primary key and carry a search index; the id
        // lookups with findFirstString in copyOrUpdate and createOrUpdateFromJson depend on all
        // three.
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'id'");
        }
        if (columnTypes.get("id") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'id'");
        }
        if (table.getPrimaryKey() != table.getColumnIndex("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'id'");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("id"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'id'");
        }
        // The remaining fields follow one pattern: the name must be present and the stored
        // ColumnType must match the Java type, with every int field expecting an INTEGER column.
        if (!columnTypes.containsKey("threadId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'threadId'");
        }
        if (columnTypes.get("threadId") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'threadId'");
        }
        if (!columnTypes.containsKey("floor")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'floor'");
        }
        if (columnTypes.get("floor") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'floor'");
        }
        if (!columnTypes.containsKey("toFloor")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'toFloor'");
        }
        if (columnTypes.get("toFloor") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'toFloor'");
        }
        if (!columnTypes.containsKey("t")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 't'");
        }
        if (columnTypes.get("t") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 't'");
        }
        if (!columnTypes.containsKey("text")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'text'");
        }
        if (columnTypes.get("text") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'text'");
        }
        if (!columnTypes.containsKey("uri")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'uri'");
        }
        if (columnTypes.get("uri") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'uri'");
        }
        if (!columnTypes.containsKey("upvotes")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'upvotes'");
        }
        if (columnTypes.get("upvotes") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'upvotes'");
        }
        if (!columnTypes.containsKey("downvotes")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'downvotes'");
        }
        if (columnTypes.get("downvotes") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'downvotes'");
        }
        if (!columnTypes.containsKey("saves")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'saves'");
        }
        if (columnTypes.get("saves") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'saves'");
        }
        if (!columnTypes.containsKey("replies")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'replies'");
        }
        if (columnTypes.get("replies") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'replies'");
        }
        if (!columnTypes.containsKey("author")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'author'");
        }
        if (columnTypes.get("author") != ColumnType.LINK) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'User' for field 'author'");
        }
        // Besides being a LINK column, author must point at a table whose schema matches the
        // current class_User table as judged by hasSameSchema.
        if (!transaction.hasTable("class_User")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_User' for field 'author'");
        }
        Table authorTable = transaction.getTable("class_User");
        if (!table.getLinkTarget(authorIndex).hasSameSchema(authorTable)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'author': '" + table.getLinkTarget(authorIndex).getName() + "' expected - was '" + authorTable.getName() + "'");
        }
        if (!columnTypes.containsKey("toAuthor")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'toAuthor'");
        }
        if (columnTypes.get("toAuthor") != ColumnType.LINK) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'User' for field 'toAuthor'");
        }
        if (!transaction.hasTable("class_User")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_User' for field 'toAuthor'");
        }
        Table toAuthorTable = transaction.getTable("class_User");
        if (!table.getLinkTarget(toAuthorIndex).hasSameSchema(toAuthorTable)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'toAuthor': '" + table.getLinkTarget(toAuthorIndex).getName() + "' expected - was '" + toAuthorTable.getName() + "'");
        }
        if (!columnTypes.containsKey("tags")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'tags'");
        }
        if (columnTypes.get("tags") != ColumnType.LINK_LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Tags' for field 'tags'");
        }
        // For tags the column must be a LINK_LIST whose target table has the same schema as
        // class_Tags.
        if (!transaction.hasTable("class_Tags")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_Tags' for field 'tags'");
        }
        Table tagsTable = transaction.getTable("class_Tags");
        if (!table.getLinkTarget(tagsIndex).hasSameSchema(tagsTable)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'tags': '" + table.getLinkTarget(tagsIndex).getName() + "' expected - was '" + tagsTable.getName() + "'");
        }
        if (!columnTypes.containsKey("upvoted")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'upvoted'");
        }
        if (columnTypes.get("upvoted") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'upvoted'");
        }
        if (!columnTypes.containsKey("downvoted")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'downvoted'");
        }
        if (columnTypes.get("downvoted") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'downvoted'");
        }
        if (!columnTypes.containsKey("saved")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'saved'");
        }
        if (columnTypes.get("saved") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'saved'");
        }
        if (!columnTypes.containsKey("deleteId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'deleteId'");
        }
        if (columnTypes.get("deleteId") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'deleteId'");
        }
        if (!columnTypes.containsKey("lastEditId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'lastEditId'");
        }
        if (columnTypes.get("lastEditId") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'lastEditId'");
        }
        if (!columnTypes.containsKey("status")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'status'");
        }
        if (columnTypes.get("status") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'status'");
        }
        if (!columnTypes.containsKey("localDate")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'localDate'");
        }
        // localDate is a long field but, like the int fields, expects an INTEGER column.
        if (columnTypes.get("localDate") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'long' for field 'localDate'");
        }
        if (!columnTypes.containsKey("normalSort")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'normalSort'");
        }
        if (columnTypes.get("normalSort") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'normalSort'");
        }
        if (!columnTypes.containsKey("specialSort")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'specialSort'");
        }
        if (columnTypes.get("specialSort") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'specialSort'");
        }
    }

    public static String getTableName() {
        return "class_Post";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Null until validateTable has run; afterwards it maps each field name to its column in the
     * validated table.
     */
    public static Map<String, Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * With update true and a non-null id in json, the row already holding that id is wrapped and
     * reused; otherwise a new Post row is created through realm.createObject. After that, only
     * fields the JSON mentions are written, so a reused row keeps its stored value for each key
     * the JSON lacks.
     */
    public static Post createOrUpdateFromJson(Realm realm, JSONObject json, boolean update) throws JSONException {
        Post obj = null;
        if (update) {
            Table table = realm.getTable(Post.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (!json.isNull("id")) {
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("id"));
                // findFirstString returns -1 when no row holds this id, which falls through to
                // creating a new row.
                if (rowIndex != -1) {
                    obj = new PostRealmProxy();
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        // Reached when update is false, when the id is absent or null, or when no row matches.
        if (obj == null) {
            obj = realm.createObject(Post.class);
        }
        // String fields tell an absent key from a JSON null: an absent key is skipped, while an
        // explicit null stores an empty string, so {"text": null} sets text to "".
        if (json.has("id")) {
            if (json.isNull("id")) {
                obj.setId("");
            } else {
                obj.setId(json.getString("id"));
            }
        }
        if (json.has("threadId")) {
            if (json.isNull("threadId")) {
                obj.setThreadId("");
            } else {
                obj.setThreadId(json.getString("threadId"));
            }
        }
        // For number and boolean fields JSONObject.isNull is true both for a missing key and for
        // JSON null, so either case leaves the column as it is; a value that cannot be read as an
        // int makes getInt throw JSONException.
        if (!json.isNull("floor")) {
            obj.setFloor(json.getInt("floor"));
        }
        if (!json.isNull("toFloor")) {
            obj.setToFloor(json.getInt("toFloor"));
        }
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
        if (json.has("uri")) {
            if (json.isNull("uri")) {
                obj.setUri("");
            } else {
                obj.setUri(json.getString("uri"));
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
        // A nested author object is created or updated through UserRealmProxy with the same update
        // flag and the link is then set to the returned row; an absent or null author leaves the
        // current link unchanged.
        if (!json.isNull("author")) {
            obj.setAuthor(UserRealmProxy.createOrUpdateFromJson(realm, json.getJSONObject("author"), update));
        }
        if (!json.isNull("toAuthor")) {
            obj.setToAuthor(UserRealmProxy.createOrUpdateFromJson(realm, json.getJSONObject("toAuthor"), update));
        }
        // A present tags array replaces the whole list: existing links are cleared first, then
        // each element becomes a Tags row and is appended in array order, so an empty array
        // removes all tags. Calling getTags again for each add works because every call wraps the
        // same stored links.
        if (!json.isNull("tags")) {
            obj.getTags().clear();
            JSONArray array = json.getJSONArray("tags");
            for (int i = 0; i < array.length(); i++) {
                Tags item = TagsRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                obj.getTags().add(item);
            }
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
        if (json.has("deleteId")) {
            if (json.isNull("deleteId")) {
                obj.setDeleteId("");
            } else {
                obj.setDeleteId(json.getString("deleteId"));
            }
        }
        if (json.has("lastEditId")) {
            if (json.isNull("lastEditId")) {
                obj.setLastEditId("");
            } else {
                obj.setLastEditId(json.getString("lastEditId"));
            }
        }
        if (!json.isNull("status")) {
            obj.setStatus(json.getInt("status"));
        }
        if (!json.isNull("localDate")) {
            // Read with getLong, so a value beyond int range is kept whole.
            obj.setLocalDate(json.getLong("localDate"));
        }
        if (!json.isNull("normalSort")) {
            obj.setNormalSort(json.getInt("normalSort"));
        }
        if (!json.isNull("specialSort")) {
            obj.setSpecialSort(json.getInt("specialSort"));
        }
        return obj;
    }

    /**
     * Maps a Post onto a row of this Realm. With update true it looks for a row holding the same
     * id and overwrites it through update; otherwise, or when no row matches, it inserts a new row
     * through copy. cache maps source objects to their Realm counterparts so linked objects
     * already handled in the same run are reused.
     */
    public static Post copyOrUpdate(Realm realm, Post object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // Objects already managed by this Realm are returned unchanged.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        Post realmObject = null;
        // canUpdate starts from update and falls to false when no row holds the id, so update is
        // only reached with an existing row to overwrite.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(Post.class);
            long pkColumnIndex = table.getPrimaryKey();
            // A null id is rejected only when update is requested, before any lookup runs.
            if (object.getId() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.getId());
            if (rowIndex != -1) {
                realmObject = new PostRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // The source enters cache before update runs, so later cache lookups for this Post
                // in the same run return the existing row.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                canUpdate = false;
            }
        }

        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            // copy still receives the caller's update flag, so linked User and Tags objects can be
            // matched by id even though this Post itself is new.
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a row with newObject's id as its primary key value and copies every field into it.
     * The source enters cache right after the row is created, before any link is followed, so any
     * cache lookup for newObject later in the same run returns this row.
     */
    public static Post copy(Realm realm, Post newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        Post realmObject = realm.createObject(Post.class, (Object) newObject.getId());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        // Null strings are stored as empty strings here and in the other string fields below, so a
        // null text becomes "".
        realmObject.setId(newObject.getId() != null ? newObject.getId() : "");
        realmObject.setThreadId(newObject.getThreadId() != null ? newObject.getThreadId() : "");
        realmObject.setFloor(newObject.getFloor());
        realmObject.setToFloor(newObject.getToFloor());
        realmObject.setT(newObject.getT());
        realmObject.setText(newObject.getText() != null ? newObject.getText() : "");
        realmObject.setUri(newObject.getUri() != null ? newObject.getUri() : "");
        realmObject.setUpvotes(newObject.getUpvotes());
        realmObject.setDownvotes(newObject.getDownvotes());
        realmObject.setSaves(newObject.getSaves());
        realmObject.setReplies(newObject.getReplies());

        // A User that an earlier step put in cache is linked directly; otherwise
        // UserRealmProxy.copyOrUpdate copies or updates it with the same update flag. A null
        // author adds no link.
        User authorObj = newObject.getAuthor();
        if (authorObj != null) {
            User cacheAuthor = (User) cache.get(authorObj);
            if (cacheAuthor != null) {
                realmObject.setAuthor(cacheAuthor);
            } else {
                realmObject.setAuthor(UserRealmProxy.copyOrUpdate(realm, authorObj, update, cache));
            }
        }

        User toAuthorObj = newObject.getToAuthor();
        if (toAuthorObj != null) {
            User cacheToAuthor = (User) cache.get(toAuthorObj);
            if (cacheToAuthor != null) {
                realmObject.setToAuthor(cacheToAuthor);
            } else {
                realmObject.setToAuthor(UserRealmProxy.copyOrUpdate(realm, toAuthorObj, update, cache));
            }
        }

        // Tags are appended in source order, each one resolved through cache first and otherwise
        // through TagsRealmProxy.copyOrUpdate; a null source list adds nothing.
        RealmList<Tags> tagsList = newObject.getTags();
        if (tagsList != null) {
            RealmList<Tags> tagsRealmList = realmObject.getTags();
            for (int i = 0; i < tagsList.size(); i++) {
                Tags cacheTags = (Tags) cache.get(tagsList.get(i));
                if (cacheTags != null) {
                    tagsRealmList.add(cacheTags);
                } else {
                    tagsRealmList.add(TagsRealmProxy.copyOrUpdate(realm, tagsList.get(i), update, cache));
                }
            }
        }

        realmObject.setUpvoted(newObject.isUpvoted());
        realmObject.setDownvoted(newObject.isDownvoted());
        realmObject.setSaved(newObject.isSaved());
        realmObject.setDeleteId(newObject.getDeleteId() != null ? newObject.getDeleteId() : "");
        realmObject.setLastEditId(newObject.getLastEditId() != null ? newObject.getLastEditId() : "");
        realmObject.setStatus(newObject.getStatus());
        realmObject.setLocalDate(newObject.getLocalDate());
        realmObject.setNormalSort(newObject.getNormalSort());
        realmObject.setSpecialSort(newObject.getSpecialSort());
        return realmObject;
    }

    /**
     * Overwrites every field of an existing row except id, which already matches because the row
     * was found by it. Unlike copy, a null author or toAuthor empties the stored link and the tag
     * list is always cleared, so the row ends up mirroring newObject instead of merging with it.
     * Linked objects are passed on with update true.
     */
    static Post update(Realm realm, Post realmObject, Post newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setThreadId(newObject.getThreadId() != null ? newObject.getThreadId() : "");
        realmObject.setFloor(newObject.getFloor());
        realmObject.setToFloor(newObject.getToFloor());
        realmObject.setT(newObject.getT());
        realmObject.setText(newObject.getText() != null ? newObject.getText() : "");
        realmObject.setUri(newObject.getUri() != null ? newObject.getUri() : "");
        realmObject.setUpvotes(newObject.getUpvotes());
        realmObject.setDownvotes(newObject.getDownvotes());
        realmObject.setSaves(newObject.getSaves());
        realmObject.setReplies(newObject.getReplies());

        User authorObj = newObject.getAuthor();
        if (authorObj != null) {
            User cacheAuthor = (User) cache.get(authorObj);
            if (cacheAuthor != null) {
                realmObject.setAuthor(cacheAuthor);
            } else {
                realmObject.setAuthor(UserRealmProxy.copyOrUpdate(realm, authorObj, true, cache));
            }
        } else {
            realmObject.setAuthor(null);
        }

        User toAuthorObj = newObject.getToAuthor();
        if (toAuthorObj != null) {
            User cacheToAuthor = (User) cache.get(toAuthorObj);
            if (cacheToAuthor != null) {
                realmObject.setToAuthor(cacheToAuthor);
            } else {
                realmObject.setToAuthor(UserRealmProxy.copyOrUpdate(realm, toAuthorObj, true, cache));
            }
        } else {
            realmObject.setToAuthor(null);
        }

        RealmList<Tags> tagsList = newObject.getTags();
        RealmList<Tags> tagsRealmList = realmObject.getTags();
        // The list is cleared before the null check, so a null tag list in newObject leaves the
        // row with no tags.
        tagsRealmList.clear();
        if (tagsList != null) {
            for (int i = 0; i < tagsList.size(); i++) {
                Tags cacheTags = (Tags) cache.get(tagsList.get(i));
                if (cacheTags != null) {
                    tagsRealmList.add(cacheTags);
                } else {
                    tagsRealmList.add(TagsRealmProxy.copyOrUpdate(realm, tagsList.get(i), true, cache));
                }
            }
        }

        realmObject.setUpvoted(newObject.isUpvoted());
        realmObject.setDownvoted(newObject.isDownvoted());
        realmObject.setSaved(newObject.isSaved());
        realmObject.setDeleteId(newObject.getDeleteId() != null ? newObject.getDeleteId() : "");
        realmObject.setLastEditId(newObject.getLastEditId() != null ? newObject.getLastEditId() : "");
        realmObject.setStatus(newObject.getStatus());
        realmObject.setLocalDate(newObject.getLocalDate());
        realmObject.setNormalSort(newObject.getNormalSort());
        realmObject.setSpecialSort(newObject.getSpecialSort());
        return realmObject;
    }

    /**
     * Returns "Invalid object" once isValid fails. Otherwise it lists each field in FIELD_NAMES
     * order, showing linked Users only as "User" or "null" and tags only by count, for example
     * {tags:RealmList<Tags>[3]}.
     */
    @Override
    public String toString() {
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Post = [");
        stringBuilder.append("{id:");
        stringBuilder.append(getId() != null ? getId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{threadId:");
        stringBuilder.append(getThreadId() != null ? getThreadId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{floor:");
        stringBuilder.append(getFloor());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{toFloor:");
        stringBuilder.append(getToFloor());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{t:");
        stringBuilder.append(getT());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{text:");
        stringBuilder.append(getText() != null ? getText() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{uri:");
        stringBuilder.append(getUri() != null ? getUri() : "null");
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
        stringBuilder.append("{toAuthor:");
        stringBuilder.append(getToAuthor() != null ? "User" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tags:");
        stringBuilder.append("RealmList<Tags>[").append(getTags().size()).append("]");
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
        stringBuilder.append("{deleteId:");
        stringBuilder.append(getDeleteId() != null ? getDeleteId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastEditId:");
        stringBuilder.append(getLastEditId() != null ? getLastEditId() : "null");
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
        stringBuilder.append("{normalSort:");
        stringBuilder.append(getNormalSort());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{specialSort:");
        stringBuilder.append(getSpecialSort());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Hashes where the object is stored, not what it holds. The Realm path, table name and row
     * index are combined with the usual 17 and 31 scheme, so two proxies made separately for the
     * same row hash alike, in step with equals.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the long index into an int by XOR of its upper and lower halves; for rowIndex 5
        // the upper half is zero and the term is 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when both point at the same row index of the same table in the same
     * Realm path; field values are never compared, so two rows holding identical data are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null ) return false;
        // The exact-class check means a plain Post or any other subclass never equals a proxy,
        // even with the same data.
        if (getClass() != o.getClass()) return false;

        PostRealmProxy aPost = (PostRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aPost.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aPost.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aPost.row.getIndex()) return false;

        return true;
    }

}
