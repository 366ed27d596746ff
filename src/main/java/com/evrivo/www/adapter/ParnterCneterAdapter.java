/*
 * A ListView adapter for partner-center rows. It uses the view-holder pattern: a new view is
 * inflated only when none is recycled, and its holder is kept in the view's tag. Every row shows
 * an icon resource and a name. Only indices 1, 2 and 6 also fill the describe text and set its
 * colour.
 */
package com.evrivo.www.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivo.www.R;
import com.evrivo.www.enty.PartnerCenter;

import java.util.List;

public class ParnterCneterAdapter extends BaseAdapter {
    private Activity activity;
    private List<PartnerCenter> list;

    public ParnterCneterAdapter(Activity activity, List<PartnerCenter> list){
        this.activity = activity;
        this.list = list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just its position.
        return i;
    }
    /**
     * This field is reassigned on each getView call, so it only holds the holder of the last row
     * bound.
     */
    ViewHolder holder ;
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
         // A fresh holder is created on every call, but for a recycled view it is replaced by the
         // one stored in the tag.
         holder = new ViewHolder();
        if (view == null) {
            LayoutInflater mInflater = LayoutInflater.from(activity);
            view = mInflater.inflate(R.layout.item_partner_center, viewGroup, false);
            holder.img = view.findViewById(R.id.img);
            holder.me_title = view.findViewById(R.id.me_title);
            holder.tv_describe = view.findViewById(R.id.tv_describe);
            holder.tv_describe_right = view.findViewById(R.id.tv_describe_right);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.img.setImageResource(list.get(i).getImg());
        holder.me_title.setText(list.get(i).getName());
        // Index 1 shows its text in red with "人" on the right, and indices 2 and 6 show theirs in
        // gray. Other indices leave these texts as they are, so a recycled row keeps what it
        // showed before.
        if (i==1){
            holder.tv_describe.setText(list.get(i).getStr());
            holder.tv_describe.setTextColor(ContextCompat.getColor(activity,R.color.red));
            holder.tv_describe_right.setText("人");
        }
        if (i==2){
            holder.tv_describe.setText(list.get(i).getStr());
            holder.tv_describe.setTextColor(ContextCompat.getColor(activity,R.color.gray));
        }
        if (i==6){
            holder.tv_describe.setText(list.get(i).getStr());
            holder.tv_describe.setTextColor(ContextCompat.getColor(activity,R.color.gray));
        }

        return view;
    }

    class ViewHolder {
        private ImageView img;//图片
        private TextView me_title;//说明文本
        private TextView tv_describe_right;//右边箭头文本名字
        private TextView tv_describe;//右边人数文本
    }
}
