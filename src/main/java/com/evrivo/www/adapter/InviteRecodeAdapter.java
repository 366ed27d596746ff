/*
 * Fills a grid with one cell per InviteRank, showing its head image, nickname and commission.
 * getView inflates item_invite_recode only when no recycled cell is given. It keeps the three
 * child views in a ViewHolder stored as the cell's tag, so reused cells skip the findViewById
 * lookups.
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

import java.util.List;

/**
 * 邀请记录(GridView): 每个被邀请的好友显示头像、昵称和获得的奖励
 */
public class InviteRecodeAdapter extends BaseAdapter {

    private Activity activity;
    private List<InviteRank> list;
    /**
     * Scratch field reassigned on each getView call; it only ever refers to the holder of the cell
     * being bound at that moment.
     */
    ViewHolder holder;

    public InviteRecodeAdapter(Activity activity, List<InviteRank> list) {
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
        // A null convertView means a fresh cell; otherwise the tag set below is read back, so
        // every cell must pass through this branch once.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_invite_recode, parent, false);
            holder.recode_head = (ImageView) convertView.findViewById(R.id.recode_head);
            holder.recode_name = (TextView) convertView.findViewById(R.id.recode_name);
            holder.recode_money = (TextView) convertView.findViewById(R.id.recode_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // app_err_image serves both as the placeholder while loading and as the fallback on error.
        ImageUtils.loadImageViewLoding(activity, list.get(position).getHead_img(), holder.recode_head, R.mipmap.app_err_image, R.mipmap.app_err_image);
        holder.recode_name.setText(list.get(position).getNickname());
        holder.recode_money.setText(list.get(position).getCommission());
        return convertView;
    }

    class ViewHolder {
        ImageView recode_head;
        TextView recode_name;
        TextView recode_money;
    }
}
