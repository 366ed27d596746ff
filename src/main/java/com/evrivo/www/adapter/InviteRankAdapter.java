/*
 * Fills a ListView with invite ranking rows and reuses each row's view through a ViewHolder kept
 * as the view's tag. The first three positions show a logo image in place of the rank number,
 * every row shows avatar, nickname and commission sum, and the unit label after the amount depends
 * on the saved "yytype" preference.
 */
package com.evrivo.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivo.www.R;
import com.evrivo.www.enty.InviteRank;
import com.evrivo.www.utils.ImageUtils;
import com.evrivo.www.utils.SPUtils;

import java.util.List;

public class InviteRankAdapter extends BaseAdapter {

    private Activity activity;

    private List<InviteRank> list;
    ViewHolder holder;

    public InviteRankAdapter(Activity activity, List<InviteRank> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new ViewHolder is built on every call but is kept only for a newly inflated view; a
        // recycled view swaps in the one saved in its tag, so the holder's fields always point
        // into the view being returned.
        holder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_invite_rank, parent, false);

            holder.rank_num = (TextView) convertView.findViewById(R.id.rank_num);
            holder.rank_logo = (ImageView) convertView.findViewById(R.id.rank_logo);
            holder.rank_head = (ImageView) convertView.findViewById(R.id.rank_head);
            holder.rank_name = (TextView) convertView.findViewById(R.id.rank_name);
            holder.rank_text_one = (TextView) convertView.findViewById(R.id.rank_fan_text_one);
            holder.rank_fanprice = (TextView) convertView.findViewById(R.id.rank_fan_price);
            holder.rank_text_two = (TextView) convertView.findViewById(R.id.rank_fan_text_two);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Positions 0, 1 and 2 are the top three and get a logo with the number hidden, and from
        // position 3 on the number text shows instead. Each branch sets both visibilities, because
        // a recycled view may come from the other kind of row.
        if (position <= 2) {
            ImageUtils.setImage(activity, list.get(position).getLogo(), holder.rank_logo);
            holder.rank_logo.setVisibility(View.VISIBLE);
            holder.rank_num.setVisibility(View.GONE);
        } else {
            holder.rank_logo.setVisibility(View.GONE);
            holder.rank_num.setVisibility(View.VISIBLE);
            holder.rank_num.setText(list.get(position).getNum());
        }

        ImageUtils.setImage(activity, list.get(position).getHead_img(), holder.rank_head);
        holder.rank_name.setText(list.get(position).getNickname());
        holder.rank_text_one.setText("已获");
        holder.rank_fanprice.setText(list.get(position).getCommission_sum());
        //判断是佣金还是返利
        if(SPUtils.getPrefString(activity, "yytype", "").equals("1")) {
            holder.rank_text_two.setText("元收益");
        } else if(SPUtils.getPrefString(activity, "yytype", "").equals("0")) {
            holder.rank_text_two.setText("元返利");
        }

        return convertView;
    }

    class ViewHolder {
        TextView rank_num;
        ImageView rank_logo;
        ImageView rank_head;
        TextView rank_name;
        TextView rank_text_one;
        TextView rank_fanprice;
        TextView rank_text_two;

    }
}
