package com.taltaza.board.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltaza.board.imageload.DisplayImage;
import com.taltaza.board.model.tag.Tags;
import com.taltaza.board.utils.link.LinkBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Row holder for search results; it reaches the keyword and context through its owning adapter.
 */
class SearchTagAdapter$TagHolder extends RecyclerView.ViewHolder {

    @InjectView(2131624017)
    SimpleDraweeView tagAvatar;
    @InjectView(2131624021)
    TextView tagName;
    @InjectView(2131624019)
    TextView totalUserCount;
    final SearchTagAdapter adapter;
    private View itemView;

    public SearchTagAdapter$TagHolder(SearchTagAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        // Injection happens after super so the fields are filled before bind can run.
        ButterKnife.inject(this, itemView);
        this.itemView = itemView;
    }

    /**
     * Any exception while binding is printed and swallowed, so a bad tag leaves the row partly
     * bound instead of crashing the list.
     */
    public void bind(final Tags tags) {
        try {
            DisplayImage.loadSized(tags.getPortrait(), DisplayImage.defaultViewMode, DisplayImage.smallSize, tagAvatar);
            tagName.setText(tags.getDisplayName());
            // The keyword may be empty, in which case createLink returns null and that null is
            // handed to addLink.
            new LinkBuilder(tagName)
                    .addLink(this.adapter.createLink(this.adapter.keyword))
                    .build();
            // Appending an empty string turns the count into text; passing a bare int would be
            // read as a string resource id.
            totalUserCount.setText(tags.getUserCount() + "");
            // The listener is replaced on every bind so a recycled row opens its current tag.
            this.itemView.setOnClickListener(new SearchTagAdapter$TagHolder$1(this, tags));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
