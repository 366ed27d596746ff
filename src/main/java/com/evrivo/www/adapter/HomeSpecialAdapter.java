/*
 * Drives a RecyclerView of brand specials that can have up to three kinds of row. These are an
 * optional header at position 0, one item row per HomeSpecial, and a load-more footer at the last
 * position while mShowFooter is true. getItemCount and getItemViewType agree on this layout, and
 * onBindViewHolder subtracts one from the position when a header is set to reach the list entry.
 * Each bound item shows the special's images and text, starts a countdown to its end time, and
 * opens BrandDetailsActivity with the special's fields when tapped.
 */
package com.evrivo.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivo.www.R;
import com.evrivo.www.enty.HomeSpecial;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.ui.BrandDetailsActivity;
import com.evrivo.www.utils.ImageUtils;
import com.evrivo.www.utils.SystemTime;
import com.evrivo.www.widget.HomeDownTimerView;

import java.util.List;

/**
 * Brand-special list with a countdown per item, the header view (once set) as the first row and an
 * optional load-more footer as the last row.
 */
public class HomeSpecialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These view-type codes are returned by getItemViewType and branched on in onCreateViewHolder.
     * Any value other than item or header builds a footer.
     */
    public static final int TYPE_ITEM = 0;//普通Item View
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_HEADER = 2;
    /**
     * Starts true, so a fresh adapter already counts a footer row before any data is added.
     */
    private boolean mShowFooter = true;
    private Activity activity;
    private List<HomeSpecial> list;
    private MQuery mq;
    private View v;
    /**
     * Null until setHeaderView is called. Once set, it takes position 0 and every data row moves
     * down by one.
     */
    private View mHeaderView;
    private String time;
    public HomeSpecialAdapter(Activity activity, List<HomeSpecial> list) {
        this.activity = activity;
        this.list = list;
    }


    /**
     * Notifies a single insertion at 0 so the RecyclerView adds the header row without a full
     * refresh.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(viewType == TYPE_ITEM){
             v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_special, parent, false);
            holder = new MyHolder(v);
        }else if(viewType == TYPE_HEADER){
            // The header uses the plain FooterViewHolder wrapper, which only holds a view. The
            // adapter's single header view is passed in rather than inflated.
            holder = new FooterViewHolder(mHeaderView);
        }else{
            // Inflated with no parent, so the layout's root params are not applied. The next line
            // sets full width and wrap-content height explicitly.
            View footerView=LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_more, null);
            footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(footerView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder) {
            // Shift by one once a header sits at position 0.
            final HomeSpecial special = list.get(mHeaderView == null ? position : position - 1);
            ImageUtils.loadImageViewLoding(activity, special.getBanner(), ((MyHolder) holder).goods_img, R.mipmap.app_err_image, R.mipmap.app_err_image);
            ImageUtils.loadImageViewLoding(activity, special.getLogo(), ((MyHolder) holder).logo, R.mipmap.app_err_image, R.mipmap.app_err_image);
            ((MyHolder) holder).name.setText(special.getName());
            ((MyHolder) holder).description.setText(special.getStr());
            ((MyHolder) holder).tv_str_left.setText(special.getStr1());
            ((MyHolder) holder).tv_str_right.setText("距结束");
            // The end time and the current time are parsed as whole seconds. A non-numeric value
            // throws NumberFormatException during binding.
            time=special.getEnd_time();
            int endtime=Integer.parseInt(time)- Integer.parseInt(SystemTime.getTime());
            // A special that has already ended still gets its timer set to zero and started.
            if (endtime <=0) {
                ((MyHolder) holder).rob_red_time.setTime(0, 0, 0);
                ((MyHolder) holder).rob_red_time.start();
            }else{
                // Splits the remaining seconds into hours, minutes and seconds. For 3725 s, h = 1,
                // m = 62 % 60 = 2 and s = 5. Hours are not wrapped, so they can exceed 23.
                int  h  =  endtime  /  3600 ;
                int m = (endtime / 60)%60;
                int s=endtime % 60;
                ((MyHolder) holder).rob_red_time.setTime(h, m, s);
                ((MyHolder) holder).rob_red_time.start();
            }
            ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the detail banner (getDpbanner) instead of the list banner, along
                    // with the raw end-time string, so the detail screen can run its own countdown
                    // from it.
                    Intent intent=new Intent(activity, BrandDetailsActivity.class);
                    intent.putExtra("id",special.getDp_id());
                    intent.putExtra("goods_img",special.getDpbanner());
                    intent.putExtra("name", special.getName());
                    intent.putExtra("description",special.getStr());
                    intent.putExtra("time",special.getEnd_time());
                    intent.putExtra("logo",special.getLogo());
                    activity.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Adds one for the footer while it is shown and one for a header once set, then the list
        // size. For example, 3 specials with both extras give 5 rows: header at 0, items at 1 to 3
        // and footer at 4. A null list leaves only the extra rows.
        int begin=(mShowFooter ? 1 : 0) + (mHeaderView == null ? 0 : 1);
        if(list!=null){
            begin+=list.size();
        }
        return begin;
    }
    /**
     *
     * 底部FooterView布局
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder{
        public FooterViewHolder(View view){
            super(view);
        }
    }
    /**
     * Only stores the flag and does not notify, so the changed count and footer row take effect
     * after the caller refreshes the adapter.
     */
    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }
    @Override
    public int getItemViewType(int position) {
        // The header check runs first, so position 0 stays the header whether or not the footer is
        // shown.
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        if (!mShowFooter) {
            return TYPE_ITEM;
        }
        // Only the last position is the footer. This relies on getItemCount counting the footer
        // whenever mShowFooter is true.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return  TYPE_ITEM;
        }
    }
    /**
     * Holds the views of one item row. The countdown view is started again on every bind.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout ly;
        private ImageView goods_img;
        private ImageView logo;
        private TextView name;
        private TextView description;
        private TextView tv_str_left;
        private TextView tv_str_right;
        private HomeDownTimerView rob_red_time;

        public MyHolder(View itemView) {
            super(itemView);
            ly = (LinearLayout) itemView.findViewById(R.id.ly);
            goods_img = (ImageView) itemView.findViewById(R.id.goods_img);
            logo = (ImageView) itemView.findViewById(R.id.logo);
            name=(TextView)itemView.findViewById(R.id.name);
            description=(TextView)itemView.findViewById(R.id.description);
            tv_str_left=(TextView)itemView.findViewById(R.id.tv_str_left);
            tv_str_right=(TextView)itemView.findViewById(R.id.tv_str_right);
            rob_red_time=(HomeDownTimerView)itemView.findViewById(R.id.rob_red_time);

        }
    }

}
