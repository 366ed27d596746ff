/*
 * Shows the order-progress timeline, one row per entry with a description and a time. The row's
 * position decides which connector lines are shown and how the text is padded. The first row hides
 * both lines. The second and third rows show only the upper line, and the third also gets narrower
 * text padding. Rows past the third get no line or padding changes when bound, so they keep the
 * layout's defaults or a recycled view's settings.
 */
package com.evrivo.www.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivo.www.R;
import com.evrivo.www.enty.OrderDetailsTopTime;

import java.util.List;

public class OrderDetailsTopTimeAadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Activity activity;
    private List<OrderDetailsTopTime> list;

    public OrderDetailsTopTimeAadapter(Activity activity, List<OrderDetailsTopTime> list) {
        this.activity = activity;
        this.list = list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_order_details_jdtime, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            ((MyHolder) holder).tv_str.setText(list.get(position).getStrJd());
            ((MyHolder) holder).tv_time.setText(list.get(position).getTime());
            ((MyHolder) holder).tv_str.setBackgroundResource(R.drawable.bg_order_describe);
            if (position==0){//第一条隐藏所有线
                ((MyHolder) holder).ll_str_time.setPadding(15,0,0,0);
                ((MyHolder) holder).line1.setVisibility(View.GONE);
                ((MyHolder) holder).line2.setVisibility(View.GONE);
                ((MyHolder) holder).tv_str.setPadding(35,0,35,0);
            }else if (position==1){//第二条显示上竖线
                ((MyHolder) holder).line1.setVisibility(View.VISIBLE);
                ((MyHolder) holder).line2.setVisibility(View.GONE);

            }else if (position==2){//第三条显示上竖线
                ((MyHolder) holder).line1.setVisibility(View.VISIBLE);
                ((MyHolder) holder).line2.setVisibility(View.GONE);
                ((MyHolder) holder).tv_str.setPadding(10,0,10,0);
            }
        }
    }


    @Override
    public int getItemCount() {
        // One row per timeline entry, with no extra rows.
        return list.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout line1;//上竖线
        private LinearLayout line2;//下竖线
        private LinearLayout ll_str_time;//时间和说明文本
        private TextView tv_str;
        private TextView tv_time;

        public MyHolder(View itemView) {
            super(itemView);
            line1 = itemView.findViewById(R.id.line1);
            line2 = itemView.findViewById(R.id.line2);
            ll_str_time = itemView.findViewById(R.id.ll_str_time);
            tv_str = itemView.findViewById(R.id.tv_str);
            // tv_time is bound to the view with id time_two.
            tv_time = itemView.findViewById(R.id.time_two);

        }
    }
}
