/*
 * Same live-Realm adapter base as RealmRecyclerAdapter, but built on the swipe library's
 * RecyclerSwipeAdapter, so rows can hold swipe layouts managed by its item manager. The
 * constructor validates context and results, enables auto-refresh and registers a Realm change
 * listener that calls notifyDataSetChanged. Item count and lookup shift by one when headerView is
 * set, and item ids equal positions.
 */
package com.taltaza.board.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.implments.SwipeItemMangerImpl;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmObject;
import io.realm.RealmResults;

public abstract class RealmRecyclerSwipeAdapter<T extends RealmObject>
        extends RecyclerSwipeAdapter {

    protected RealmResults<T> results;

    protected Context context;

    protected LayoutInflater inflater;

    protected Realm realm;

    private RealmChangeListener changeListener;

    /**
     * The manager the library's RecyclerSwipeAdapter builds with this adapter, which supplies
     * getSwipeLayoutResourceId for it.
     */
    public SwipeItemMangerImpl swipeItemManager = mItemManger;

    protected View headerView;

    public RealmRecyclerSwipeAdapter(Context context, RealmResults<T> results, Realm realm) {
        if(context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        } else if(results == null) {
            throw new IllegalArgumentException("RealmResults cannot be null");
        } else {
            this.context = context;
            this.results = results;
            this.realm = realm;
            this.inflater = LayoutInflater.from(context);
            // With auto-refresh on, Realm updates results and fires listeners through the Looper
            // of the thread that owns this Realm instance.
            realm.setAutoRefresh(true);
            //注册RealmChangeListener
            changeListener = new RealmChangeListener() {
                @Override
                public void onChange() {
                    notifyDataSetChanged();
                }
            };

            this.realm.addChangeListener(changeListener);
        }
    }

    @Override
    public int getItemCount() {
        // A set headerView adds one row. For example, 5 results give a count of 6.
        return headerView != null ? results.size()+1 : results.size();
    }

    public T getItem(int position) {
        // With a headerView, row n maps to result n - 1; otherwise row n maps to result n.
        return  headerView != null ? results.get(position-1)
                :results.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they are not stable when items are inserted or removed.
        return position;
    }
}
