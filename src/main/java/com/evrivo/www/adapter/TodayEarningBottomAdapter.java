/*
 * Fills a ListView with one row per earning entry, showing its label and amount, and accepts a
 * list of TodayEarningBottom or any subtype so one adapter serves each list of those items.
 * getView inflates item_me_earning only when no recycled row is offered and caches its two
 * TextViews in a ViewHolder stored as the row's tag. On reuse it reads the holder back from the
 * tag instead of searching the view tree again.
 */
package com.evrivo.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrivo.www.R;
import com.evrivo.www.enty.TodayEarningBottom;

import java.util.List;

/**
 * 今日收益下方的列表: 每一项收益的名称和金额 (我的收益与钱袋的收益项用同一行)
 */
public class TodayEarningBottomAdapter extends BaseAdapter {

    private Activity activity;
    private List<? extends TodayEarningBottom> list;
    /**
     * Holder of the row currently being bound; it is reassigned on every getView call and only
     * read within that call.
     */
    ViewHolder holder;

    public TodayEarningBottomAdapter(Activity activity, List<? extends TodayEarningBottom> list) {
        this.activity = activity;
        this.list = list;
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_me_earning, parent, false);
            holder.tv_str = (TextView) convertView.findViewById(R.id.tv_str);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_str.setText(list.get(position).getStr());
        holder.tv_money.setText(list.get(position).getEaringMoney());
        return convertView;
    }

    class ViewHolder {
        TextView tv_str;
        TextView tv_money;
    }
}
