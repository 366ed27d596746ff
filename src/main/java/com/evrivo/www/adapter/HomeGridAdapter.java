/*
 * Shows one page of a paged category grid cut from a shared list. curIndex and pageSize turn
 * positions within the page into indexes in the full list. getView binds each cell's image through
 * Glide and its name through MQuery. A click opens HomeCategoryResultActivity for "ryb_goodslist"
 * entries and hands every other entry to Jump2Activity.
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

import com.bumptech.glide.Glide;
import com.evrivo.www.R;
import com.evrivo.www.enty.HomeGrid;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.ui.upgrade.HomeCategoryResultActivity;
import com.evrivo.www.utils.Jump2Activity;

import java.util.List;

/**
 * 说明:首页表格
 */

public class HomeGridAdapter extends BaseAdapter {
    List<HomeGrid> list;
    ViewHolder holder;
    FragmentActivity activity;
    MQuery mq;
    private int curIndex;// 当前页的编号
    private int pageSize;// 每页显示的最大的数量

    public HomeGridAdapter(List<HomeGrid> list, FragmentActivity activity, int curIndex, int pageSize) {
        super();
        this.list = list;
        this.activity = activity;
        this.curIndex = curIndex;
        this.pageSize = pageSize;

    }

    @Override
    public int getCount() {
        // If the list reaches past this page, the count is a full page; otherwise it is whatever
        // remains. For example, with 10 items and a page size of 8, page 0 gives 8 and page 1
        // gives 10 − 8 = 2. With exactly 16 items, page 1 gives 8.
        return list.size() > (curIndex + 1) * pageSize ? pageSize : list.size()
                - curIndex * pageSize;
    }

    @Override
    public Object getItem(int position) {
        // The position is offset by the start of the page, so page 1 with a page size of 8 maps
        // position 0 to list index 8.
        return list.get(curIndex * pageSize + position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's absolute index in the full list, not its position within the page.
        return curIndex * pageSize + position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        mq = new MQuery(activity);
        // A new view is inflated only when there is no recycled view. A recycled view brings its
        // holder back through the tag.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_home_grid, parent, false);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.text = (TextView) convertView
                    .findViewById(R.id.home_grid_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The absolute index is captured for the click handler, which reads the list again when
        // the click happens.
        final int pos = position + curIndex * pageSize;
        Glide.with(activity).load(list.get(pos).getImg()).dontAnimate().into(holder.img);
        mq.id(holder.text).text(list.get(pos).getCategory_name());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(list.get(pos).getNEWSkipUIIdentifier().equals("ryb_goodslist")){
                    Intent intent = new Intent(activity, HomeCategoryResultActivity.class);
                    intent.putExtra("search_type", list.get(pos).getSkipUIIdentifier());
                    intent.putExtra("id", list.get(pos).getId());
                    activity.startActivity(intent);
                }else{
                    // The array is passed in the order URL, name, skip identifier, gn_type,
                    // together with the item's view_type.
                    Jump2Activity.jumpQuickMethod(activity, list.get(pos).getNEWSkipUIIdentifier(),
                            list.get(pos).getView_type(), new String[]{list.get(pos).getUrl(), list.get(pos).getName(),
                                    list.get(pos).getNEWSkipUIIdentifier(), list.get(pos).getGn_type()});

                }

            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView text;
    }

}
