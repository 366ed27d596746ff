/*
 * Lists each Update's text from getCon in its own item_update row. A new row is inflated, and its
 * TextView cached as the view tag, only when convertView is null; otherwise the cached TextView is
 * reused and only its text is rewritten.
 */
package com.evrivo.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrivo.www.R;
import com.evrivo.www.enty.Update;

import java.util.List;

/**
 * 新版本的更新内容，每条一行
 */
public class UpdateAdapter extends BaseAdapter {

    private List<Update> list;
    private Activity activity;
    ViewHolder holder;

    public UpdateAdapter(List<Update> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The text is set after this branch on both paths, because a recycled row still shows the
        // previous entry's text.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_update, parent, false);
            holder.con = (TextView) convertView.findViewById(R.id.con);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.con.setText(list.get(position).getCon());
        return convertView;
    }

    class ViewHolder {
        TextView con;
    }
}
