/*
 * Shows the icon grid of the me page, one cell per MyGrid with its image and name. A click first
 * checks the login token. An empty token sends the user to login. Otherwise the item's
 * UIIdentifier, url and name are handed to ActivityJump.getMeUIIdentifier, which picks the
 * destination.
 */
package com.evrivo.www.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivo.www.R;
import com.evrivo.www.enty.MyGrid;
import com.evrivo.www.utils.ActivityJump;
import com.evrivo.www.utils.ImageUtils;
import com.evrivo.www.utils.Token;

import java.util.List;

/**
 * 说明:我的页面的图标表格，点击按UIIdentifier跳转(未登录先去登录)
 */
public class MyGridAdapter extends BaseAdapter {

    private List<MyGrid> list;
    private FragmentActivity activity;
    /**
     * Scratch holder, reassigned on each getView call.
     */
    ViewHolder holder;

    public MyGridAdapter(List<MyGrid> list, FragmentActivity activity) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_my_grid, parent, false);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageUtils.loadImageViewLoding(activity, list.get(position).getImg(), holder.img, R.mipmap.app_err_image, R.mipmap.app_err_image);
        holder.title.setText(list.get(position).getName());
        // The listener is set again on every bind because a recycled cell may now stand for
        // another item. The final position parameter ties the listener to this bind's item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty token is treated as not logged in, so the tap goes to login instead of
                // the item.
                if (Token.getNewToken().equals("")) {
                    ActivityJump.toLogin(activity);
                } else if (list.get(position).getUIIdentifier() != null) {
                    ActivityJump.getMeUIIdentifier(activity, list.get(position).getUIIdentifier(),
                            list.get(position).getUrl(), list.get(position).getName());
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView title;
    }
}
