package com.taltaza.board.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltaza.board.R;
import com.taltaza.board.model.notify.Notifs;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Notification list with one row layout for every item.
 */
public class NotifyAdapter extends RealmRecyclerAdapter<Notifs> {

    Context context;

    public NotifyAdapter(Context context, RealmResults<Notifs> notifs, Realm realm) {
        super(context, notifs, realm);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever creates NotifyAdapter$NotifyHolder.
        Notifs notifs = getItem(i);
        ((NotifyAdapter$NotifyHolder)viewHolder).bind(i, notifs);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_notify, parent, false);
        NotifyAdapter$NotifyHolder viewHolder = new NotifyAdapter$NotifyHolder(this, itemView);
        return viewHolder;
    }
}
