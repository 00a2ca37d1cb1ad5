/*
 * Lists tags in an AdapterView, showing each tag's avatar, display name and user count, and
 * colours the keyword inside the name when one is set. getView inflates a row once and keeps its
 * three views in a SearchViewHolder stored as the view's tag. It reuses them when the list hands
 * back a recycled row. Results only grow, through addTags.
 */
package com.taltaza.board.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltaza.board.R;
import com.taltaza.board.imageload.DisplayImage;
import com.taltaza.board.model.tag.Tags;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class TagListAdapter extends BaseAdapter {

    private  Context context;
    private List<Tags> tags = new ArrayList<>();

    /**
     * The user id and hashed secret are stored here but nothing in this class reads them.
     */
    private String userId;
    private String hashedSecret;
    private String keyword;

    public TagListAdapter(Context context , String userId , String hashedSecret ) {
        this.context = context;
        this.userId = userId;
        this.hashedSecret = hashedSecret;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
     */
    public Tags getTag(int position) {
        return tags.get(position);
    }

    public Link createLink(String text) {
        Link link = null;

            // The keyword is lower-cased before the link is built, so the link text is its
            // lowercase form. No empty check is made here; getView does that.
            link = new Link(text.toLowerCase());
            link.setUnderlined(false);
            link.setTextColor(context.getResources().getColor(R.color.text_tag));

        return link;
    }

    public void addTags(List<Tags> tagses) {
        // Appends to the existing list and refreshes the visible rows.
        this.tags.addAll(tagses);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return getTag(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagListAdapter.SearchViewHolder holder = null;
        // The holder is created only for a new row; a recycled row carries it in its tag, which
        // saves the three findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tag_search, parent, false);
            holder = new TagListAdapter.SearchViewHolder(this);
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.search_tag_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.search_tag_name);
            holder.countView = (TextView) convertView.findViewById(R.id.total_user);
            convertView.setTag(holder);
        } else {
            holder = (TagListAdapter.SearchViewHolder) convertView.getTag();
        }
        Tags tags =getTag(position) ;
        DisplayImage.loadSized(tags.getPortrait(), DisplayImage.defaultViewMode, DisplayImage.smallSize, holder.avatar);
        holder.nameView.setText(tags.getDisplayName());
        // Skips the link step when no keyword is set: an empty keyword has nothing to highlight,
        // and a null one could not be lower-cased by createLink.
        if(!TextUtils.isEmpty(keyword)){
            LinkBuilder.on(holder.nameView)
                    .addLink(createLink(keyword))
                    .build();
        }
        holder.countView.setText(tags.getUserCount()+"");


        return convertView;
    }

    static class SearchViewHolder {
        SimpleDraweeView avatar;
        TextView nameView;
        TextView countView;
        final TagListAdapter adapter;
        SearchViewHolder (TagListAdapter adapter) {
           this.adapter=adapter;

        }
    }
}
