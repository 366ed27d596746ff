/*
 * Lists scan-code records in a RecyclerView, with an optional load-more footer as the last row,
 * and opens the price-comparison screen for a record's barcode when it is tapped. While
 * mShowFooter is true, getItemCount adds one slot, getItemViewType marks that last slot
 * TYPE_FOOTER, and onCreateViewHolder inflates either a record row or the footer layout to match.
 * The adapter is also an OkhttpUtils listener. A response flagged "dele" that passes
 * NetResult.isSuccess3 and carries success "1" removes the entry at lastpostion and rebinds every
 * row.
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

import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.R;
import com.evrivo.www.enty.ScanCodeRecord;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.ui.ComparPriceResultActivity;
import com.evrivo.www.utils.ImageUtils;

import java.io.IOException;
import java.util.List;

public class ScanCodeRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OkhttpUtils.OkhttpListener {
    private Activity activity;
    private List<ScanCodeRecord> list;
    private MQuery mq;
    /**
     * Index of the entry that onAccessComplete removes after a successful delete response.
     */
    private int lastpostion;
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;  //说明是带有Footer的
    /**
     * This starts true, so a new adapter shows the footer until isShowFooter(false) is called.
     */
    private boolean mShowFooter = true;
    /**
     * Holds the most recently inflated record row; each new record holder overwrites it.
     */
    private View v;
    private View mHeaderView;

    public ScanCodeRecordAdapter(Activity activity, List<ScanCodeRecord> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scan_code_record, parent, false);
            return new MyHolder(v);
        } else {
            // With a null root, the footer XML's own layout params are dropped, so the next line
            // sets full width and wrap-content height explicitly.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_more, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Footer holders fail this check and are left unbound.
        if (holder instanceof MyHolder) {
            mq = new MQuery(activity);
            // The record is captured as final, so a later tap opens the barcode of the record
            // bound here.
            final ScanCodeRecord record = list.get(position);
            ((MyHolder) holder).tv_time_ymd.setText(record.getDateTime());
            ((MyHolder) holder).tv_time_hs.setText(record.getTime());
            ImageUtils.loadImageViewLoding(activity, record.getGoods_img(), ((MyHolder) holder).goods_img, R.mipmap.app_err_image, R.mipmap.app_err_image);
            ((MyHolder) holder).tv_code.setText("条形码：" + record.getCode_num());
            ((MyHolder) holder).goods_title.setText(record.getGoods_title());
            ((MyHolder) holder).goods_price.setText("￥" + String.valueOf(record.getGoods_price()));
            ((MyHolder) holder).sum.setText(record.getGoods_count());
            ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ComparPriceResultActivity.class);
                    intent.putExtra("code", record.getCode_num());
                    activity.startActivity(intent);

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // With 10 records and the footer shown, this returns 11. A null list with the footer shown
        // returns 1, so only the footer appears.
        int begin = (mShowFooter) ? 1 : 0;
        if (list != null) {
            return list.size() + begin;
        }
        return begin;
    }

    //必须重写，获取数据中的不同类型
    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为footerView
        return mShowFooter && position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    /**
     * 设置上啦加载更多为隐藏或显示
     */
    public void isShowFooter(boolean showFooter) {
        // This only stores the flag and notifies nothing. The footer slot appears or disappears
        // when the adapter next refreshes.
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout ly;
        private TextView tv_time_ymd;
        private TextView tv_time_hs;
        private ImageView goods_img;
        private TextView tv_code;
        private TextView goods_title;
        private TextView goods_price;
        private TextView sum;

        public MyHolder(View itemView) {
            super(itemView);
            // The clickable row container is the view with id pop_main.
            ly = itemView.findViewById(R.id.pop_main);
            tv_time_ymd = itemView.findViewById(R.id.tv_time_ymd);
            tv_time_hs = itemView.findViewById(R.id.tv_time_hs);
            goods_img = itemView.findViewById(R.id.goods_img);
            tv_code = itemView.findViewById(R.id.tv_code);
            goods_title = itemView.findViewById(R.id.goods_title);
            goods_price = itemView.findViewById(R.id.goods_price);
            sum = itemView.findViewById(R.id.tv_sum);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        // Only results tagged "dele" are handled; other flags are ignored.
        if (flag.equals("dele")) {
            // NetResult.isSuccess3 checks the request outcome before the body is parsed.
            if (NetResult.isSuccess3(activity, success, object, error)) {
                // The body is parsed as JSON, and only a "success" field equal to the string "1"
                // counts as a completed delete.
                if (JSONObject.parseObject(object).getString("success").equals("1")) {
                    list.remove(lastpostion);
                    // All rows are rebound, which also moves the footer to the new last position.
                    notifyDataSetChanged();
                }
            }
        }

    }
}
