/*
 * Shows a row of tab titles whose selection is kept in isCheckMap, a map from position to flag
 * where the selected tab is true. Binding colours the selected title and its underline red,
 * colours the others gray with a transparent line, and sizes each cell to a share of the screen
 * width. A click clears every flag, marks the tapped position, switches the ViewPager with id
 * vPager to the same index, scrolls the title list and rebinds all rows, so tab index and page
 * index are used as one.
 */
package com.evrivo.www.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivo.www.R;
import com.evrivo.www.enty.HomeTitle;
import com.evrivo.www.utils.DensityUtil;
import com.evrivo.www.utils.ScreenUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HomeTitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<HomeTitle> list;
    /**
     * onBindViewHolder unboxes the entry for each bound position, so every position shown needs a
     * key here or the lookup throws a NullPointerException.
     */
    public Map<Integer, Boolean> isCheckMap = new HashMap<>();
    public ViewPager viewPager;
    RecyclerView recycler;


    public HomeTitleAdapter(Activity activity, List<HomeTitle> list) {
        this.activity = activity;
        this.list = list;
        configCheckMap(false);
        // Both views are found in the activity's layout, so its content view must already be set
        // when this adapter is built, or these fields stay null.
        viewPager = (ViewPager) activity.findViewById(R.id.vPager);
        recycler = (RecyclerView) activity.findViewById(R.id.recycler_title);
    }


    /**
     * Sets positions 1 to list.size()-1 to the given flag and then forces position 0 to true, so
     * after a reset the first tab is selected. With 4 titles and false the map becomes {0:true,
     * 1:false, 2:false, 3:false}; an empty list still gets the entry for 0.
     */
    public void configCheckMap(boolean bool) {
        for (int i = 1; i < list.size(); i++) {
            isCheckMap.put(i, bool);
        }
        isCheckMap.put(0, true);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_home_title, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder) {
            if (isCheckMap.get(position)) {
                ((MyHolder) holder).tv_title.setTextColor(ContextCompat.getColor(activity, R.color.red));
                ((MyHolder) holder).line.setBackgroundColor(ContextCompat.getColor(activity, R.color.red));
            } else {
                ((MyHolder) holder).tv_title.setTextColor(ContextCompat.getColor(activity, R.color.gray));
                ((MyHolder) holder).line.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
            }
            ((MyHolder) holder).tv_title.setText(list.get(position).getTitle());


            ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every existing entry first leaves the tapped position as the only
                    // true flag; entries are reset in place, and none are added here.
                    Set<Map.Entry<Integer, Boolean>> entries = isCheckMap.entrySet();
                    Iterator<Map.Entry<Integer, Boolean>> i = entries.iterator();
                    while(i.hasNext()) {
                        Map.Entry<Integer, Boolean> entry = i.next();
                        entry.setValue(false);
                    }

                    isCheckMap.put(position,true);

                    viewPager.setCurrentItem(position);
                    recycler.scrollToPosition(position);

                    // A full rebind makes every visible row re-read its flag and recolour, not
                    // just the old and new tabs.
                    notifyDataSetChanged();
                }
            });

            // Cells split the screen width evenly for up to four titles, and with more than four
            // each cell takes a quarter, so the row scrolls. On a 1080 px wide screen that gives
            // 1080, 540, 360 or 270 px per cell; the height is always 50 dp converted to pixels.
            if (list.size() == 1) {
                ViewGroup.LayoutParams params = ((MyHolder) holder).ly.getLayoutParams();
                params.width = ScreenUtil.getScreenWidth(activity) / 1;
                params.height = DensityUtil.dip2px(50);
                ((MyHolder) holder).ly.setLayoutParams(params);

            } else if (list.size() == 2) {
                ViewGroup.LayoutParams params = ((MyHolder) holder).ly.getLayoutParams();
                params.width = ScreenUtil.getScreenWidth(activity) / 2;
                params.height = DensityUtil.dip2px(50);
                ((MyHolder) holder).ly.setLayoutParams(params);

            } else if (list.size() == 3) {
                ViewGroup.LayoutParams params = ((MyHolder) holder).ly.getLayoutParams();
                params.width = ScreenUtil.getScreenWidth(activity) / 3;
                params.height = DensityUtil.dip2px(50);
                ((MyHolder) holder).ly.setLayoutParams(params);
            } else {
                ViewGroup.LayoutParams params = ((MyHolder) holder).ly.getLayoutParams();
                params.width = ScreenUtil.getScreenWidth(activity) / 4;
                params.height = DensityUtil.dip2px(50);
                ((MyHolder) holder).ly.setLayoutParams(params);
            }


        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout ly;
        private TextView tv_title;
        private TextView line;

        public MyHolder(View itemView) {
            super(itemView);
            ly = itemView.findViewById(R.id.ly);
            tv_title = itemView.findViewById(R.id.tv_title);
            line = itemView.findViewById(R.id.line);
        }
    }


}
