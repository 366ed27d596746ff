/*
 * Lists filter options, one cell per ScreenSource. A chosen cell shows white text on red; the
 * others show black text on gray3. The public isCheckMap holds the choice by position and starts
 * with only position 0 chosen. getView reads the map on each draw, so whoever changes it calls
 * notifyDataSetChanged to repaint.
 */
package com.evrivo.www.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrivo.www.R;
import com.evrivo.www.enty.ScreenSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 筛选的选项(单选)。isCheckMap存每个位置是否选中，开始时选中第0个
 */
public class ScreenGoodsClassifyAdapter extends BaseAdapter {

    /**
     * Keys are list positions 0..size−1 set by the constructor. Callers write it to move the
     * choice.
     */
    public Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
    private Activity activity;
    private List<ScreenSource> list;
    /**
     * Scratch holder, reassigned on each getView call.
     */
    ViewHolder holder;

    public ScreenGoodsClassifyAdapter(Activity activity, List<ScreenSource> list) {
        this.activity = activity;
        this.list = list;
        for (int i = 0; i < list.size(); i++) {
            // Only the first option starts chosen: for 4 options, {0:true, 1:false, 2:false,
            // 3:false}.
            isCheckMap.put(i, i == 0);
        }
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_screen_goods_classify, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(list.get(position).getName());
        // A missing or null entry counts as not chosen rather than failing on unboxing.
        if (Boolean.TRUE.equals(isCheckMap.get(position))) {//选中：红底白字
            holder.name.setBackgroundColor(ContextCompat.getColor(activity, R.color.red));
            holder.name.setTextColor(ContextCompat.getColor(activity, R.color.white));
        } else {
            holder.name.setBackgroundColor(ContextCompat.getColor(activity, R.color.gray3));
            holder.name.setTextColor(ContextCompat.getColor(activity, R.color.black));
        }
        return convertView;
    }

    class ViewHolder {
        TextView name;
    }
}
