/*
 * Lists the posts of one thread from a Realm result set. Row 0 becomes a header when its id
 * matches threadId. getItemViewType picks type 0 for that header and 1 for every other row.
 * onCreateViewHolder maps those types to ThreadHeaderViewHolder or PostViewHolder, and
 * onBindViewHolder dispatches on the holder's class. tagId and tagName are handed only to the
 * header holder.
 */
package com.taltaza.board.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltaza.board.R;
import com.taltaza.board.model.post.Post;
import com.taltaza.board.ui.adapter.viewholder.PostViewHolder;
import com.taltaza.board.ui.adapter.viewholder.ThreadHeaderViewHolder;
import com.balysv.materialripple.MaterialRippleLayout;
import com.taltaza.board.view.adapter.RecyclerHolder;

import io.realm.Realm;
import io.realm.RealmResults;

public class PostAdapter extends RealmRecyclerAdapter<Post> {

    private String tagId;

    private String tagName;

    private String threadId;

    public PostAdapter(Context context, RealmResults<Post> results, Realm realm, String tagId,
                       String tagName, String threadId) {
        super(context, results, realm);
        this.tagId = tagId;
        this.tagName = tagName;
        this.threadId = threadId;
    }

    @Override
    public int getItemViewType(int position) {
        // The header type is used only when row 0 is the thread whose id matches threadId;
        // otherwise row 0 is an ordinary post.
        if (position == 0 && threadId.equals(getItem(0).getId())) {
            return 0;
        }

        // These two values must match the cases in onCreateViewHolder, which builds a holder only
        // for 0 and 1.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatching on the holder class instead of the view type works because each type creates
        // exactly one holder class.
        if(holder instanceof ThreadHeaderViewHolder) {
            ThreadHeaderViewHolder viewHolder = (ThreadHeaderViewHolder) holder;
            viewHolder.bind(position, getItem(position));
        } else if(holder instanceof PostViewHolder) {
            PostViewHolder viewHolder = (PostViewHolder) holder;
            viewHolder.bind(position, getItem(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerHolder<Post> holder = null;
        View view = null;
        switch (viewType) {
            case 0:
                // Inflating with a null root means the layout's own layout_* attributes are not
                // resolved against the RecyclerView parent.
                view = LayoutInflater.from(context).inflate(R.layout.thread_detail_item_thread, null);
                holder = new ThreadHeaderViewHolder(view, tagId, tagName);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.item_child_thread, null);
                // Post rows are wrapped in a MaterialRippleLayout, so a touch draws a
                // hover-enabled ripple overlay at 0.2 alpha. The holder receives this wrapper, not
                // the inflated view.
                holder =  new PostViewHolder(MaterialRippleLayout.on(view)
                        .rippleOverlay(true)
                        .rippleAlpha(0.2f)
                        .rippleColor(-10987432)
                        .rippleHover(true)
                        .create());
                break;
        }
        return holder;
    }
}
