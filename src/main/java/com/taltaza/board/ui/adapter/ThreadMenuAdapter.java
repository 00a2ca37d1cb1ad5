/*
 * Supplies the text rows of a thread menu from a string array, drawing the row at position 2 in
 * red and every other row in blue. Views are inflated once and then reused through a ViewHolder
 * kept in each view's tag.
 */
package com.taltaza.board.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltaza.board.R;

public class ThreadMenuAdapter extends BaseAdapter {

    private String[] items;
    private Context context;

    public ThreadMenuAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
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
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ThreadMenuAdapter.ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tag_description, null);
            holder = new ThreadMenuAdapter.ViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.description);
            convertView.setTag(holder);
        } else {
            holder = (ThreadMenuAdapter.ViewHolder) convertView.getTag();
        }
        // Both branches set a colour because a recycled row keeps its old one. Without the else, a
        // view that last showed position 2 would stay red at another position.
        if(position==2){
            holder.label.setTextColor(context.getResources().getColor(R.color.text_red));
        }else{
            holder.label.setTextColor(context.getResources().getColor(R.color.text_blue));
        }
        holder.label.setText(getItemText(position));

        return convertView;
    }

    static class ViewHolder {
        TextView label;

        ViewHolder() {
        }
    }
}
