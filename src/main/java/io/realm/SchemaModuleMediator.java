/*
 * Connects each of thirteen model classes to its generated proxy class, so that callers holding
 * only a Class object or a model instance can reach that model's proxy code. The static
 * initializer fixes the set of classes once, in a read-only list that a() returns, and the class
 * keeps no other state. Each of the seven dispatch methods tests the same equals chain in the same
 * order and passes its arguments unchanged to a static method of the matching proxy, casting the
 * result back where one is returned. A class outside the chain falls through to the final else and
 * is thrown on, so a model class added to the list without a branch in every dispatcher fails
 * there at run time.
 */
package io.realm;

import com.taltaza.board.model.Drafts;
import com.taltaza.board.model.message.ChatList;
import com.taltaza.board.model.message.Message;
import com.taltaza.board.model.message.Origin;
import com.taltaza.board.model.notify.Notifs;
import com.taltaza.board.model.notify.NotifyLink;
import com.taltaza.board.model.post.MultipTagPost;
import com.taltaza.board.model.post.Post;
import com.taltaza.board.model.post.ProfilePost;
import com.taltaza.board.model.post.Threads;
import com.taltaza.board.model.tag.Tags;
import com.taltaza.board.model.user.Member;
import com.taltaza.board.model.user.User;

import io.realm.annotations.RealmModule;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@RealmModule
class SchemaModuleMediator extends RealmProxyMediator {

    // Model classes handled by this module
    private static final List<Class<? extends RealmObject>> a;
    static {
        // The order of adds here is the order a() reports the classes in, and it matches the order
        // of every branch chain below; each model class is added once.
        List<Class<? extends RealmObject>> moc = new ArrayList<Class<? extends RealmObject>>();
        moc.add(Notifs.class);
        moc.add(NotifyLink.class);
        moc.add(MultipTagPost.class);
        moc.add(Drafts.class);
        moc.add(Member.class);
        moc.add(Threads.class);
        moc.add(Tags.class);
        moc.add(Message.class);
        moc.add(User.class);
        moc.add(ProfilePost.class);
        moc.add(Origin.class);
        moc.add(Post.class);
        moc.add(ChatList.class);
        // Wrapping is done once, so every caller of a() shares one read-only view; an add or
        // remove through it throws UnsupportedOperationException, and since moc goes out of scope
        // here, nothing else holds a reference that could change the contents.
        a = Collections.unmodifiableList(moc);
    }

    // Returns the model classes of this module
    @Override
    public List<Class<? extends RealmObject>> a() {
        // Returns the same list instance on every call without copying, which the read-only
        // wrapper makes possible.
        return a;
    }

    // Creates an empty proxy instance for the model class
    @SuppressWarnings("unchecked")
    @Override
    public <T extends RealmObject> T b(Class<T> clazz) {
        // d is called with the requested class before any branch is tested, so it also runs for a
        // class that later reaches the throw.
        d(clazz);

        // Matching uses Class.equals, so only the exact model class hits a branch; a subclass, or
        // a proxy's own Class such as NotifsRealmProxy.class, is not equal to Notifs.class and
        // moves on down the chain.
        if (clazz.equals(Notifs.class)) {
            // The (T) cast is unchecked because of generic erasure, so no run-time check happens
            // here; the caller gets the new proxy typed as the class it asked for.
            return (T) new NotifsRealmProxy();
        }
        else if (clazz.equals(NotifyLink.class)) {
            return (T) new NotifyLinkRealmProxy();
        }
        else if (clazz.equals(MultipTagPost.class)) {
            return (T) new MultipTagPostRealmProxy();
        }
        else if (clazz.equals(Drafts.class)) {
            return (T) new DraftsRealmProxy();
        }
        else if (clazz.equals(Member.class)) {
            return (T) new MemberRealmProxy();
        }
        else if (clazz.equals(Threads.class)) {
            return (T) new ThreadsRealmProxy();
        }
        else if (clazz.equals(Tags.class)) {
            return (T) new TagsRealmProxy();
        }
        else if (clazz.equals(Message.class)) {
            return (T) new MessageRealmProxy();
        }
        else if (clazz.equals(User.class)) {
            return (T) new UserRealmProxy();
        }
        else if (clazz.equals(ProfilePost.class)) {
            return (T) new ProfilePostRealmProxy();
        }
        else if (clazz.equals(Origin.class)) {
            return (T) new OriginRealmProxy();
        }
        else if (clazz.equals(Post.class)) {
            return (T) new PostRealmProxy();
        }
        else if (clazz.equals(ChatList.class)) {
            return (T) new ChatListRealmProxy();
        }
        else {
            // Reached only when clazz equals none of the thirteen classes; whatever e returns for
            // clazz is thrown, so e must return a Throwable and this method never returns normally
            // on this path.
            throw e(clazz);
        }
    }

    // Copies the object into the realm, using the proxy of its model class
    @SuppressWarnings("unchecked")
    @Override
    public <E extends RealmObject> E a(Realm realm, E obj, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // A managed object's runtime class is its proxy, so the superclass is taken to get back a
        // class the equals chain can match; for example, an instance of a class implementing
        // RealmObjectProxy whose superclass is Threads takes the Threads branch, while a plain
        // Threads instance is used as is. A null obj fails instanceof and then throws
        // NullPointerException on getClass().
        Class<?> clazz = (obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass();

        // Unlike the other dispatchers, this one takes no Class argument and makes no call to d;
        // the class tested is the one derived just above.
        if (clazz.equals(Notifs.class)) {
            // clazz.cast checks at run time that the proxy's result is an instance of the model
            // class and throws ClassCastException if it is not. The update flag and the same cache
            // map object, not a copy, are passed to the proxy as given.
            return (E) (E) clazz.cast(NotifsRealmProxy.copyOrUpdate(realm, (Notifs) obj, update, cache));
        }
        else if (clazz.equals(NotifyLink.class)) {
            return (E) (E) clazz.cast(NotifyLinkRealmProxy.copyOrUpdate(realm, (NotifyLink) obj, update, cache));
        }
        else if (clazz.equals(MultipTagPost.class)) {
            return (E) (E) clazz.cast(MultipTagPostRealmProxy.copyOrUpdate(realm, (MultipTagPost) obj, update, cache));
        }
        else if (clazz.equals(Drafts.class)) {
            return (E) (E) clazz.cast(DraftsRealmProxy.a(realm, (Drafts) obj, update, cache));
        }
        else if (clazz.equals(Member.class)) {
            return (E) (E) clazz.cast(MemberRealmProxy.a(realm, (Member) obj, update, cache));
        }
        else if (clazz.equals(Threads.class)) {
            return (E) (E) clazz.cast(ThreadsRealmProxy.copyOrUpdate(realm, (Threads) obj, update, cache));
        }
        else if (clazz.equals(Tags.class)) {
            return (E) (E) clazz.cast(TagsRealmProxy.copyOrUpdate(realm, (Tags) obj, update, cache));
        }
        else if (clazz.equals(Message.class)) {
            return (E) (E) clazz.cast(MessageRealmProxy.a(realm, (Message) obj, update, cache));
        }
        else if (clazz.equals(User.class)) {
            return (E) (E) clazz.cast(UserRealmProxy.a(realm, (User) obj, update, cache));
        }
        else if (clazz.equals(ProfilePost.class)) {
            return (E) (E) clazz.cast(ProfilePostRealmProxy.a(realm, (ProfilePost) obj, update, cache));
        }
        else if (clazz.equals(Origin.class)) {
            return (E) (E) clazz.cast(OriginRealmProxy.copyOrUpdate(realm, (Origin) obj, update, cache));
        }
        else if (clazz.equals(Post.class)) {
            return (E) (E) clazz.cast(PostRealmProxy.copyOrUpdate(realm, (Post) obj, update, cache));
        }
        else if (clazz.equals(ChatList.class)) {
            return (E) (E) clazz.cast(ChatListRealmProxy.a(realm, (ChatList) obj, update, cache));
        }
        else {
            // Reached when the derived class is none of the thirteen, such as a proxy whose
            // superclass is some other class, or a subclass of a model class that is not a proxy.
            throw e(clazz);
        }
    }

    // Creates or updates an object of the model class from a JSON object
    @SuppressWarnings("unchecked")
    @Override
    public <E extends RealmObject> E a(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Here the caller names the target class, so the same Class<E> serves both for the equals
        // tests and for the final cast.
        d(clazz);

        if (clazz.equals(Notifs.class)) {
            // The JSON object and update flag are forwarded untouched; a JSONException from the
            // proxy call is not caught here and leaves through this method's throws clause.
            return (E) clazz.cast(NotifsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        else if (clazz.equals(NotifyLink.class)) {
            return (E) clazz.cast(NotifyLinkRealmProxy.createFromJson(realm, json, update));
        }
        else if (clazz.equals(MultipTagPost.class)) {
            return (E) clazz.cast(MultipTagPostRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        else if (clazz.equals(Drafts.class)) {
            return (E) clazz.cast(DraftsRealmProxy.a(realm, json, update));
        }
        else if (clazz.equals(Member.class)) {
            return (E) clazz.cast(MemberRealmProxy.a(realm, json, update));
        }
        else if (clazz.equals(Threads.class)) {
            return (E) clazz.cast(ThreadsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        else if (clazz.equals(Tags.class)) {
            return (E) clazz.cast(TagsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        else if (clazz.equals(Message.class)) {
            return (E) clazz.cast(MessageRealmProxy.a(realm, json, update));
        }
        else if (clazz.equals(User.class)) {
            return (E) clazz.cast(UserRealmProxy.a(realm, json, update));
        }
        else if (clazz.equals(ProfilePost.class)) {
            return (E) clazz.cast(ProfilePostRealmProxy.a(realm, json, update));
        }
        else if (clazz.equals(Origin.class)) {
            return (E) clazz.cast(OriginRealmProxy.createFromJson(realm, json, update));
        }
        else if (clazz.equals(Post.class)) {
            return (E) clazz.cast(PostRealmProxy.createOrUpdateFromJson(realm, json, update));
        }
        else if (clazz.equals(ChatList.class)) {
            return (E) clazz.cast(ChatListRealmProxy.a(realm, json, update));
        }
        else {
            // Reached for any requested class outside the thirteen; no JSON is read in that case,
            // because the throw comes before any proxy call.
            throw e(clazz);
        }
    }

    // Returns the table of the model class within the transaction
    @Override
    public Table a(Class<? extends RealmObject> clazz, ImplicitTransaction transaction) {
        // The transaction is the only argument the proxies receive; this method adds no work of
        // its own before or after the proxy call.
        d(clazz);

        if (clazz.equals(Notifs.class)) {
            // The Table comes straight from the proxy and is returned without being checked or
            // wrapped.
            return NotifsRealmProxy.initTable(transaction);
        }
        else if (clazz.equals(NotifyLink.class)) {
            return NotifyLinkRealmProxy.initTable(transaction);
        }
        else if (clazz.equals(MultipTagPost.class)) {
            return MultipTagPostRealmProxy.initTable(transaction);
        }
        else if (clazz.equals(Drafts.class)) {
            return DraftsRealmProxy.a(transaction);
        }
        else if (clazz.equals(Member.class)) {
            return MemberRealmProxy.a(transaction);
        }
        else if (clazz.equals(Threads.class)) {
            return ThreadsRealmProxy.createTable(transaction);
        }
        else if (clazz.equals(Tags.class)) {
            return TagsRealmProxy.initTable(transaction);
        }
        else if (clazz.equals(Message.class)) {
            return MessageRealmProxy.a(transaction);
        }
        else if (clazz.equals(User.class)) {
            return UserRealmProxy.a(transaction);
        }
        else if (clazz.equals(ProfilePost.class)) {
            return ProfilePostRealmProxy.a(transaction);
        }
        else if (clazz.equals(Origin.class)) {
            return OriginRealmProxy.initTable(transaction);
        }
        else if (clazz.equals(Post.class)) {
            return PostRealmProxy.initTable(transaction);
        }
        else if (clazz.equals(ChatList.class)) {
            return ChatListRealmProxy.a(transaction);
        }
        else {
            // Reached for a class outside the chain after d has already run with it, so no proxy
            // sees the transaction in that case.
            throw e(clazz);
        }
    }

    // Runs the proxy's table step for the model class within the transaction
    @Override
    public void b(Class<? extends RealmObject> clazz, ImplicitTransaction transaction) {
        // Same dispatch as the Table method above, but with no return value, so the proxy's step
        // reaches the caller only through effects on the transaction or a thrown exception.
        d(clazz);

        if (clazz.equals(Notifs.class)) {
            // Exactly one proxy step runs per call; the branches are exclusive, and the chain
            // stops at the first equal class.
            NotifsRealmProxy.validateTable(transaction);
        }
        else if (clazz.equals(NotifyLink.class)) {
            NotifyLinkRealmProxy.validateTable(transaction);
        }
        else if (clazz.equals(MultipTagPost.class)) {
            MultipTagPostRealmProxy.validateTable(transaction);
        }
        else if (clazz.equals(Drafts.class)) {
            DraftsRealmProxy.b(transaction);
        }
        else if (clazz.equals(Member.class)) {
            MemberRealmProxy.b(transaction);
        }
        else if (clazz.equals(Threads.class)) {
            ThreadsRealmProxy.validateTable(transaction);
        }
        else if (clazz.equals(Tags.class)) {
            TagsRealmProxy.validateTable(transaction);
        }
        else if (clazz.equals(Message.class)) {
            MessageRealmProxy.b(transaction);
        }
        else if (clazz.equals(User.class)) {
            UserRealmProxy.b(transaction);
        }
        else if (clazz.equals(ProfilePost.class)) {
            ProfilePostRealmProxy.b(transaction);
        }
        else if (clazz.equals(Origin.class)) {
            OriginRealmProxy.validateTable(transaction);
        }
        else if (clazz.equals(Post.class)) {
            PostRealmProxy.validateTable(transaction);
        }
        else if (clazz.equals(ChatList.class)) {
            ChatListRealmProxy.b(transaction);
        }
        else {
            // An unmatched class throws here instead of returning silently, so a caller that walks
            // a() and calls this for each class never skips one without notice.
            throw e(clazz);
        }
    }

    // Returns the table name of the model class
    @Override
    public String a(Class<? extends RealmObject> clazz) {
        // The name string is passed through exactly as the proxy returns it; this method neither
        // builds nor caches it.
        d(clazz);

        if (clazz.equals(Notifs.class)) {
            // Each call goes back to the proxy, because no name is stored in this class between
            // calls.
            return NotifsRealmProxy.getTableName();
        }
        else if (clazz.equals(NotifyLink.class)) {
            return NotifyLinkRealmProxy.getTableName();
        }
        else if (clazz.equals(MultipTagPost.class)) {
            return MultipTagPostRealmProxy.getTableName();
        }
        else if (clazz.equals(Drafts.class)) {
            return DraftsRealmProxy.a();
        }
        else if (clazz.equals(Member.class)) {
            return MemberRealmProxy.a();
        }
        else if (clazz.equals(Threads.class)) {
            return ThreadsRealmProxy.getTableName();
        }
        else if (clazz.equals(Tags.class)) {
            return TagsRealmProxy.getTableName();
        }
        else if (clazz.equals(Message.class)) {
            return MessageRealmProxy.a();
        }
        else if (clazz.equals(User.class)) {
            return UserRealmProxy.a();
        }
        else if (clazz.equals(ProfilePost.class)) {
            return ProfilePostRealmProxy.a();
        }
        else if (clazz.equals(Origin.class)) {
            return OriginRealmProxy.getTableName();
        }
        else if (clazz.equals(Post.class)) {
            return PostRealmProxy.getTableName();
        }
        else if (clazz.equals(ChatList.class)) {
            return ChatListRealmProxy.a();
        }
        else {
            // Reached for a class outside the thirteen after d has run, the same as in every other
            // dispatcher here.
            throw e(clazz);
        }
    }

    // Returns the column indices of the model class by field name
    @Override
    public Map<String, Long> c(Class<? extends RealmObject> clazz) {
        // The returned map comes directly from the proxy; this method neither copies nor wraps it,
        // so its keys and mutability are whatever the proxy provides.
        d(clazz);

        if (clazz.equals(Notifs.class)) {
            return NotifsRealmProxy.getColumnIndices();
        }
        else if (clazz.equals(NotifyLink.class)) {
            return NotifyLinkRealmProxy.getColumnIndices();
        }
        else if (clazz.equals(MultipTagPost.class)) {
            return MultipTagPostRealmProxy.getColumnIndices();
        }
        else if (clazz.equals(Drafts.class)) {
            return DraftsRealmProxy.c();
        }
        else if (clazz.equals(Member.class)) {
            return MemberRealmProxy.c();
        }
        else if (clazz.equals(Threads.class)) {
            return ThreadsRealmProxy.getColumnIndices();
        }
        else if (clazz.equals(Tags.class)) {
            // Tags is the only branch whose proxy method here is getFieldIndices; its result must
            // still be a Map<String, Long> to satisfy this method's return type.
            return TagsRealmProxy.getFieldIndices();
        }
        else if (clazz.equals(Message.class)) {
            return MessageRealmProxy.c();
        }
        else if (clazz.equals(User.class)) {
            return UserRealmProxy.c();
        }
        else if (clazz.equals(ProfilePost.class)) {
            return ProfilePostRealmProxy.c();
        }
        else if (clazz.equals(Origin.class)) {
            return OriginRealmProxy.getColumnIndices();
        }
        else if (clazz.equals(Post.class)) {
            return PostRealmProxy.getColumnIndices();
        }
        else if (clazz.equals(ChatList.class)) {
            return ChatListRealmProxy.c();
        }
        else {
            // Last fall-through in the file; any class reaching here also reaches the throw in the
            // other six dispatchers, since all seven test the same thirteen classes.
            throw e(clazz);
        }
    }

}
