/*
 * Fills a ListView with commission records, one item_commission row each showing the source user's
 * nickname, the amount and the time. Rows are recycled through a ViewHolder kept as the view tag,
 * so the three TextViews are looked up only when a row is first inflated.
 */
package com.evrivo.www.distrube;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrivo.www.R;

import java.util.List;

/**
 * 佣金来源: 每条记录的来源用户、佣金和时间
 */
public class CommissionAdapter extends BaseAdapter {

    private List<Commission> list;
    private Context context;
    /**
     * Holder of the row currently being bound; it is reassigned on every getView call.
     */
    ViewHolder holder;

    public CommissionAdapter(List<Commission> list, Context context) {
        this.list = list;
        this.context = context;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_commission, parent, false);
            holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
            holder.commission = (TextView) convertView.findViewById(R.id.commission);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nickname.setText(list.get(position).getNickname());
        // A plus sign is prepended to the raw amount string, so 12.50 is shown as +12.50; the text
        // is not parsed or formatted.
        holder.commission.setText("+" + list.get(position).getCommission());
        holder.time.setText(list.get(position).getTime());
        return convertView;
    }

    class ViewHolder {
        TextView nickname;
        TextView commission;
        TextView time;
    }
}
