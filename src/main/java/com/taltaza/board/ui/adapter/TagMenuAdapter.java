/*
 * Supplies the text rows of a tag menu from a string array. The colour, and sometimes the text, of
 * the last row depend on how many items there are and on the highlighted flag. Rows are recycled
 * through a ViewHolder kept in each view's tag.
 */
package com.taltaza.board.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltaza.board.R;

public class TagMenuAdapter extends BaseAdapter {
    private String[] items;
    /**
     * Read only when the menu has exactly five items, to choose the last row's text and colour.
     */
    private boolean highlighted;
    private Context context;
    private Resources resources;

    public TagMenuAdapter(Context context, String[] items, boolean highlighted) {
        this.context = context;
        this.items = items;
        this.highlighted = highlighted;
        resources = this.context.getResources();
    }

    public String getItemText(int position) {
        return items[position];
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int i) {
        return getItemText(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        TagMenuAdapter.ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tag_description, null);
            holder = new TagMenuAdapter.ViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.description);
            convertView.setTag(holder);
        } else {
            holder = (TagMenuAdapter.ViewHolder) convertView.getTag();
        }
        // The array text is set first and may then be replaced, so a five-item menu never shows
        // its fifth array entry.
        holder.label.setText(getItemText(position));
        // Example: with five items and highlighted true, position 4 shows leave_tag in red and
        // positions 0 to 3 are blue. With highlighted false, position 4 shows join_and_share in
        // blue. With four items only position 3 is red, and any other size gives all blue rows.
        if (getCount() == 5) {
            if (position == getCount() - 1) {
                if (highlighted) {
                    holder.label.setTextColor(resources.getColor(R.color.text_red));
                    holder.label.setText(R.string.leave_tag);
                } else {
                    holder.label.setTextColor(resources.getColor(R.color.text_blue));
                    holder.label.setText(R.string.join_and_share);
                }
            } else {
                holder.label.setTextColor(resources.getColor(R.color.text_blue));
            }
        } else if (getCount() == 4) {
            if (position == getCount() - 1) {
                holder.label.setTextColor(resources.getColor(R.color.text_red));
            } else {
                holder.label.setTextColor(resources.getColor(R.color.text_blue));
            }
        } else {
            holder.label.setTextColor(resources.getColor(R.color.text_blue));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView label;

        ViewHolder() {
        }
    }
}
