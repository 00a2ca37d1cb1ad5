/*
 * Shows tag search results in a RecyclerView, one row per tag, with the search keyword drawn in
 * the text_tag colour inside each tag name. Callers add results with addTags or empty the list
 * with clearTags, and set the keyword separately. When a TagHolder binds, it reads the adapter's
 * keyword and context, loads the avatar, and writes the name and user count. It then makes the row
 * start ThreadListActivity for that tag.
 */
package com.taltaza.board.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltaza.board.R;
import com.taltaza.board.imageload.DisplayImage;
import com.taltaza.board.model.tag.Tags;
import com.taltaza.board.ui.activity.ThreadListActivity;
import com.taltaza.board.utils.UiUtil;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SearchTagAdapter extends RecyclerView.Adapter {

    /**
     * Grows only through addTags and shrinks only through clearTags; adapter positions index
     * straight into it.
     */
    private List<Tags> tags = new ArrayList<>();
    Context context;
    String keyword;

    public SearchTagAdapter(Context context) {
        this.context = context;
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Does not refresh the list, so rows already on screen keep the old highlight until they are
     * bound again.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Appends to the current results rather than replacing them: two pages of 20 give 40 rows.
     * Call clearTags first for a new search.
     */
    public void addTags(List<Tags> tagses) {
        this.tags.addAll(tagses);
        notifyDataSetChanged();
    }

    /**
     * Returns null for a null or empty keyword, so callers pass that null straight to the link
     * builder. The keyword matches whatever its case.
     */
    public Link createLink(String text) {
        Link link = null;
        if (!TextUtils.isEmpty(text)) {
            // Pattern.quote makes the keyword match literally, so a keyword such as c++ highlights
            // that text instead of acting as a regex.
            link = new Link(Pattern.compile(Pattern.quote(text), Pattern.CASE_INSENSITIVE));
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
        // The cast holds because onCreateViewHolder returns no other holder type.
        SearchTagAdapter.TagHolder tagHolder = (SearchTagAdapter.TagHolder) holder;
        tagHolder.bind(tags.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_search, parent, false);
        return new SearchTagAdapter.TagHolder(this, view);

    }

    static class TagHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.item_tag_list_avatar)
        SimpleDraweeView tagAvatar;
        @InjectView(R.id.item_tag_list_name)
        TextView tagName;
        @InjectView(R.id.item_tag_list_group_user_size)
        TextView totalUserCount;
        final SearchTagAdapter adapter;
        private View itemView;

        public TagHolder(SearchTagAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            ButterKnife.inject(this, itemView);
            this.itemView = itemView;
        }

        public void bind(final Tags tags) {
            // Any exception is printed and skips the rest of bind. If image loading fails, the
            // name, count and click listener of this row stay unset.
            try {
                DisplayImage.loadSized(tags.getPortrait(), DisplayImage.defaultViewMode, DisplayImage.smallSize, tagAvatar);
                tagName.setText(tags.getDisplayName());
                LinkBuilder.on(tagName)
                        .addLink(this.adapter.createLink(this.adapter.keyword))
                        .build();
                totalUserCount.setText(tags.getUserCount() + "");
                // The listener captures this row's tag, and rebinding a recycled holder replaces
                // it, so a click opens the tag last bound to the row.
                this.itemView.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        Bundle extras = new Bundle();
                        extras.putString("tagName", tags.getDisplayName());
                        extras.putString("tagId", tags.getId());
                        UiUtil.startActivity(adapter.context, ThreadListActivity.class, extras);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
