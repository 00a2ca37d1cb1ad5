package com.taltaza.board.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltaza.board.R;
import com.taltaza.board.model.tag.Tags;
import com.taltaza.board.utils.link.Link;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for tag search results; rows are appended in pages and each row highlights
 * the current keyword inside the tag name.
 */
public class SearchTagAdapter extends RecyclerView.Adapter {

    private List<Tags> tags = new ArrayList<>();
    Context context;
    String keyword;

    public SearchTagAdapter(Context context) {
        this.context = context;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Appends rather than replaces, so successive pages accumulate; call clearTags first to start
     * a new search. A full data-set refresh follows every append.
     */
    public void addTags(List<Tags> tagses) {
        this.tags.addAll(tagses);
        notifyDataSetChanged();
    }

    /**
     * Returns null for a null or empty keyword, so callers pass that null straight to the link
     * builder. The keyword is lowercased before matching.
     */
    public Link createLink(String text) {
        Link link = null;
        if (!TextUtils.isEmpty(text)) {
            link = new Link(text.toLowerCase());
            link.setUnderlined(false);
            link.setTextColor(context.getResources().getColor(R.color.text_tag));
        }
        return link;
    }

    public void clearTags() {
        this.tags.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.tags.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates TagHolder instances.
        SearchTagAdapter$TagHolder tagHolder = (SearchTagAdapter$TagHolder) holder;
        tagHolder.bind(tags.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_search, parent, false);
        SearchTagAdapter$TagHolder tagHolder = new SearchTagAdapter$TagHolder(this, view);
        return tagHolder;

    }
}
