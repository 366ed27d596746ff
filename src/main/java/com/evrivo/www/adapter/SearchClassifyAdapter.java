/*
 * Shows one page of SearchClassify categories in an AdapterView. The page is a window of up to
 * pageSize entries that starts at curIndex * pageSize in the full shared list. getCount, getItem,
 * getItemId and getView all add that start offset to the position. A tap opens the search result
 * screen with the category name and the adapter's type string.
 */
package com.evrivo.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivo.www.R;
import com.evrivo.www.enty.SearchClassify;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.ui.SearchResultNewActivity;
import com.evrivo.www.utils.ImageUtils;

import java.util.List;

public class SearchClassifyAdapter extends BaseAdapter {


    List<SearchClassify> list;
    ViewHolder holder;
    Activity activity;
    MQuery mq;
    /**
     * Zero-based page number; it multiplies pageSize to give the first list index on this page.
     */
    private int curIndex;//页标
    private int pageSize;//每页显示的条数
    private String type;


    public SearchClassifyAdapter(List<SearchClassify> list, Activity activity, int curIndex, int pageSize, String type) {
        this.list = list;
        this.activity = activity;
        this.curIndex = curIndex;
        this.pageSize = pageSize;
        this.type = type;
    }

    @Override
    public int getCount() {
        // For example, 23 items with pageSize 10 gives 10 for pages 0 and 1, and 23 - 20 = 3 for
        // page 2. curIndex must not point past the last page, or the result goes negative.
        return list.size() > (curIndex + 1) * pageSize ? pageSize : (list.size() - curIndex
                * pageSize);
    }

    @Override
    public Object getItem(int position) {
        return list.get(position + curIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        // The ID is the absolute index in the full list, so it stays unique across pages.
        return position + curIndex * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        mq = new MQuery(activity);
        // New rows store their holder in the view tag and recycled rows fetch it from there; the
        // shared holder field is reassigned on every call.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_search_classify, parent, false);
            holder.ly = convertView.findViewById(R.id.ly);
            holder.goods_img = convertView.findViewById(R.id.goods_img);
            holder.title = convertView.findViewById(R.id.goods_title);
            holder.description = convertView.findViewById(R.id.description);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The absolute index is captured as final so the click handler reads the same category
        // that was bound here.
        final int pos = position + curIndex * pageSize;
        ImageUtils.loadImageViewLoding(activity, list.get(pos).getImg(), holder.goods_img,
                R.mipmap.app_err_image, R.mipmap.app_err_image);
        mq.id(holder.title).text(list.get(pos).getCatename());
        mq.id(holder.description).text(list.get(pos).getMiaoshu());
        // Padding is reapplied on every call, so recycled rows get the same spacing.
        convertView.setPadding(0, 5, 10, 5);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SearchResultNewActivity.class);
                intent.putExtra("title", list.get(pos).getCatename());
                intent.putExtra("home_type", type);
                activity.startActivity(intent);
            }
        });
        return convertView;
    }


    class ViewHolder {
        private LinearLayout ly;
        private ImageView goods_img;
        private TextView title;
        private TextView description;
    }
}
