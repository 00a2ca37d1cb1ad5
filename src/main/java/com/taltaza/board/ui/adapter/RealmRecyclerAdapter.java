/*
 * Base for RecyclerView adapters backed by a live RealmResults. The constructor enables
 * auto-refresh on the Realm and registers a listener that calls notifyDataSetChanged on each Realm
 * change. getItemCount and getItem shift positions by one when headerView is set.
 */
package com.taltaza.board.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmObject;
import io.realm.RealmResults;

public abstract class RealmRecyclerAdapter<T extends RealmObject> extends RecyclerView.Adapter {

    protected RealmResults<T> results;

    protected Context context;

    protected LayoutInflater inflater;

    protected Realm realm;

    private RealmChangeListener changeListener;

    protected View headerView;

    public RealmRecyclerAdapter(Context context, RealmResults<T> results, Realm realm) {
        if(context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        } else if(results == null) {
            throw new IllegalArgumentException("RealmResults cannot be null");
        } else {
            this.context = context;
            this.results = results;
            this.realm = realm;
            this.inflater = LayoutInflater.from(context);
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
        // With a headerView, the count is one larger and getItem reads results.get(position - 1),
        // so row 3 shows result 2. Without one, positions map one to one.
        return headerView != null ? results.size()+1 : results.size();
    }

    public T getItem(int position) {
        return  headerView != null ? results.get(position-1)
                :results.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when it moves.
        return position;
    }
}
