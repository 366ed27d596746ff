/*
 * Shows a row of bottom tabs that share the screen width equally and highlights the selected ones.
 * Selection lives in isCheckMap, keyed by position. configCheckMap fills it, and onBindViewHolder
 * reads it to choose either the highlighted image with the item's own text color or the plain
 * image with gray text. Taps are forwarded by position to a single listener held in a static
 * field.
 */
package com.evrivo.www.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivo.www.R;
import com.evrivo.www.enty.MainBottomImage;
import com.evrivo.www.utils.DensityUtil;
import com.evrivo.www.utils.ImageUtils;
import com.evrivo.www.utils.ScreenUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainBottomImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Maps each position to its selected flag; callers may edit it directly and then rebind.
     */
    public Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
    private Activity activity;
    private List<MainBottomImage> list;
    /**
     * Static, so one listener is shared by every instance of this adapter, and setting it on any
     * instance replaces it for all.
     */
    private static OnItemClickListener mOnItemClickListener;

    public MainBottomImageAdapter(Activity activity, List<MainBottomImage> list) {
        this.activity=activity;
        this.list = list;
        configCheckMap(false);
    }

    /**
     * Sets positions 1 to size minus one to the given flag and always forces position 0 to true.
     * With 4 items, configCheckMap(false) leaves only the first tab selected. With an empty list
     * the loop does nothing and only key 0 is added.
     */
    public void configCheckMap(boolean bool) {
        for (int i = 1; i < list.size(); i++) {
            isCheckMap.put(i, bool);
        }
        isCheckMap.put(0, true);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_main_bottom, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder) {
            // Sets the highlighted image first; the branch below sets it again or replaces it with
            // the plain image.
            ImageUtils.setImage(activity,list.get(position).getImg1(),((MyHolder) holder).img);
            ((MyHolder) holder).name.setText(list.get(position).getName());
            // The item's color value is stored without the leading "#", which is added here before
            // parsing; Color.parseColor throws IllegalArgumentException on an unparsable value.
            int color_up= Color.parseColor("#"+list.get(position).getColor_val());
            Boolean isBool = isCheckMap.get(position);
            if (isBool) {//选中：文字使用高亮颜色，图标变成高亮

                ImageUtils.setImage(activity,list.get(position).getImg1(),((MyHolder) holder).img);
                ((MyHolder) holder).name.setTextColor(color_up);
            } else {
                //未选中：文字变灰，图标变成暗色
                ImageUtils.setImage(activity,list.get(position).getImg(),((MyHolder) holder).img);
                ((MyHolder) holder).name.setTextColor(activity.getResources().getColor(R.color.gray1));

            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView img;
        TextView name;
        LinearLayout ly;

        public MyHolder(View view) {
            super(view);
            ly = (LinearLayout) view.findViewById(R.id.ly);
            name = (TextView) view.findViewById(R.id.name);
            img = (ImageView) view.findViewById(R.id.img);
            ViewGroup.LayoutParams lp = ly.getLayoutParams();
            // Divides the screen width evenly by the item count; for example, a 1080 px screen
            // with 5 tabs gives each tab 216 px.
            lp.width = ScreenUtil.getScreenWidth(activity) / list.size();
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            ly.setLayoutParams(lp);
            ViewGroup.LayoutParams lp2 = img.getLayoutParams();
            lp2.width = DensityUtil.dip2px(activity, 23.0f);
            lp2.height = DensityUtil.dip2px(activity, 23.0f);
            img.setLayoutParams(lp2);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener !=null){
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) when the row is no
                // longer bound to a position, and that value is passed on unchanged.
                mOnItemClickListener.onItemClick(v,getAdapterPosition());
            }
        }
    }
    /**
     * 定义接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
