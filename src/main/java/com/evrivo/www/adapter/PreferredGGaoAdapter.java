/*
 * Binds promotional entries to a list-style widget through BaseAdapter, one row per
 * PreferredGuangGao, showing a large image, a logo, a title and a description. getView reuses
 * recycled rows through a ViewHolder stored in the view tag. Every bind attaches a fresh click
 * listener that routes by the entry's UI identifier, either to ActivityJump or straight to an
 * activity.
 */
package com.evrivo.www.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivo.www.R;
import com.evrivo.www.enty.PreferredGuangGao;
import com.evrivo.www.ui.ShareEarningActivity;
import com.evrivo.www.ui.upgrade.InvitedUpgradeActivity;
import com.evrivo.www.utils.ActivityJump;
import com.evrivo.www.utils.ImageUtils;

import java.util.List;

/**
 * 特惠下面广告适配器
 */
public class PreferredGGaoAdapter extends BaseAdapter {
    private List<PreferredGuangGao> list;
    private FragmentActivity activity;
    /**
     * Shared field reassigned on every getView call; it only refers to the row currently being
     * bound.
     */
    ViewHolder holder;

    public PreferredGGaoAdapter(FragmentActivity activity, List<PreferredGuangGao> list) {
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
        // The id is the position itself, so it does not follow an entry when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new holder is created on each call, but for a recycled row it is immediately replaced
        // by the one stored in the tag.
        holder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_preferred_ggao, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.goods_img = (ImageView) convertView.findViewById(R.id.goods_img);
            holder.img_logo = (ImageView) convertView.findViewById(R.id.img_logo);
            holder.description = (TextView) convertView.findViewById(R.id.description);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageUtils.loadImageViewLoding(activity, list.get(position).getImg1(), holder.goods_img, R.mipmap.app_err_image, R.mipmap.app_err_image);
        holder.title.setText(list.get(position).getName1());
        holder.description.setText(list.get(position).getName2());
        ImageUtils.setImage(activity, list.get(position).getImg2(), holder.img_logo);

        // The listener is reattached on each bind, so a recycled row always captures its current
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing by identifier: "0" passes the entry URL; "1", "3", "4" and "5" pass the
                // title together with a fixed code pair; "9" and "10" start the upgrade and
                // share-earning screens directly. "2", "6", "7", "8", any other value and null do
                // nothing.
                String type = list.get(position).getUIIdentifier();

                if (type != null) {
                    if (type.equals("0")) {
                        ActivityJump.getUIIdentifier(activity, type, "", list.get(position).getUrl(), "", "");
                    } else if (type.equals("1")) {

                        ActivityJump.getUIIdentifier(activity, type, list.get(position).getName1(), "", "103", "1");

                    } else if (type.equals("2")) {

                    } else if (type.equals("3")) {
                        ActivityJump.getUIIdentifier(activity, type, list.get(position).getName1(), "", "102", "3");
                    } else if (type.equals("4")) {
                        ActivityJump.getUIIdentifier(activity, type, list.get(position).getName1(), "", "107", "4");
                    } else if (type.equals("5")) {
                        ActivityJump.getUIIdentifier(activity, type, list.get(position).getName1(), "", "106", "5");
                    } else if (type.equals("6")) {
                    } else if (type.equals("7")) {
                    } else if (type.equals("8")) {

                    } else if (type.equals("9")) {
                        activity.startActivity(new Intent(activity, InvitedUpgradeActivity.class));
                    } else if (type.equals("10")) {

                        activity.startActivity(new Intent(activity, ShareEarningActivity.class));
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Row view cache kept in the convertView tag.
     */
    class ViewHolder {
        TextView title;
        ImageView goods_img;
        ImageView img_logo;
        TextView description;
    }
}
