/*
 * In-memory stand-in for the Realm database, written for this project (not Realm's code).
 * RealmList: a java.util.List of model objects. Made with new RealmList() it is a plain list (what
 * fastjson builds when it reads JSON, and what the app fills before handing it to a setter). Made
 * by a proxy over a row's link list it is a view of that list: reads follow the row, and adds,
 * inserts, removals and clear change the row's links (never the linked rows themselves).
 * a(E) and b(int) are the ProGuard-shortened names the generated proxies call.
 */
package io.realm;

import io.realm.internal.LinkView;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmList<E extends RealmObject> extends AbstractList<E> {

    // plain list: the elements; view: null
    private final List<E> unmanaged;
    // view: the row's link list, the element class and the realm
    private final LinkView view;
    private final Class<E> clazz;
    private final Realm realm;

    public RealmList() {
        this.unmanaged = new ArrayList<E>();
        this.view = null;
        this.clazz = null;
        this.realm = null;
    }

    RealmList(Class<E> clazz, LinkView view, Realm realm) {
        this.unmanaged = null;
        this.view = view;
        this.clazz = clazz;
        this.realm = realm;
    }

    @Override
    public int size() {
        if (view == null) {
            return unmanaged.size();
        }
        realm.checkIfValid();
        return view.size();
    }

    @Override
    public E get(int location) {
        if (view == null) {
            return unmanaged.get(location);
        }
        realm.checkIfValid();
        return realm.get(clazz, view.getTargetRowIndex(location));
    }

    @Override
    public E set(int location, E object) {
        if (view == null) {
            return unmanaged.set(location, object);
        }
        E old = get(location);
        view.set(location, rowOf(object));
        return old;
    }

    @Override
    public void add(int location, E object) {
        if (view == null) {
            unmanaged.add(location, object);
        } else {
            realm.checkIfValid();
            view.insert(location, rowOf(object));
        }
        modCount++;
    }

    @Override
    public E remove(int location) {
        E old = get(location);
        if (view == null) {
            unmanaged.remove(location);
        } else {
            view.remove(location);
        }
        modCount++;
        return old;
    }

    @Override
    public void clear() {
        if (view == null) {
            unmanaged.clear();
        } else {
            realm.checkIfValid();
            view.clear();
        }
        modCount++;
    }

    /** add(object) */
    public void a(E object) {
        add(object);
    }

    /** get(location) */
    public E b(int location) {
        return get(location);
    }

    private long rowOf(E object) {
        if (object == null) {
            throw new IllegalArgumentException("A RealmList of a row cannot hold null");
        }
        if (object.row == null || !object.row.isAttached()) {
            throw new IllegalArgumentException("Only objects stored in the realm can be added to a RealmList of a row");
        }
        return object.row.getIndex();
    }
}
