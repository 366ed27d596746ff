/*
 * Displays message-centre entries in a RecyclerView, with an optional load-more footer as the last
 * row. When mShowFooter is true, getItemCount adds one slot and getItemViewType marks the final
 * position as TYPE_FOOTER, so onCreateViewHolder inflates either a message row or the footer.
 * Binding fills each row's text, image and unread marker from its Message, and a tap opens
 * WebActivity with the message URL. As an OkhttpUtils listener it also handles responses tagged
 * "dele": on success it removes the entry at lastpostion and refreshes the whole list.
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
import com.evrivo.www.enty.Message;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.ui.WebActivity;
import com.evrivo.www.utils.ImageUtils;
import com.evrivo.www.utils.ScreenUtil;

import java.io.IOException;
import java.util.List;

/****
 * 消息中心
 *
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OkhttpUtils.OkhttpListener {
    private Activity activity;
    private List<Message> list;
    private MQuery mq;
    /**
     * Index of the entry that onAccessComplete removes from list after a successful "dele"
     * response.
     */
    private int lastpostion;
    /**
     * Each newly inflated message row overwrites this, so it only ever holds the latest one.
     */
    private View v;
    private View mHeaderView;

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    /**
     * When true, one row beyond the list is counted and shown as the footer; starts as true.
     */
    private boolean mShowFooter = true;

    public MessageAdapter(Activity activity, List<Message> list) {
        this.activity = activity;
        this.list = list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any view type other than TYPE_ITEM gets the footer layout.
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
            holder = new MyHolder(v);
        }  else {
            // The footer is inflated without a parent, so the next line sets explicit params to
            // fill the width and wrap the height.
            View footer = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_more, null);
            footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(footer);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Footer holders get no binding; they only show their static layout.
        if (holder instanceof MyHolder) {
            mq = new MQuery(activity);
            // position can index list directly because the footer, when present, always comes
            // after every message.
            final Message message = list.get(position);
            ((MyHolder) holder).time_one.setText(message.getTime());
            ((MyHolder) holder).tv_msg_title.setText(message.getTitle());
            ((MyHolder) holder).time_two.setText(message.getDateTime());
            ImageUtils.loadImageViewLoding(activity,message.getImage(),((MyHolder) holder).img, R.mipmap.app_err_image,R.mipmap.app_err_image);

            //判断新旧消息
            if (message.getIs_new().equals("0")) {
                ((MyHolder) holder).img_is_new.setVisibility(View.GONE);//已读
            } else if (message.getIs_new().equals("1")) {
                ((MyHolder) holder).img_is_new.setVisibility(View.VISIBLE);//未读
            }

            ((MyHolder) holder).tv_str.setText(message.getSecond_title());

            ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty URL makes the tap do nothing; otherwise it is passed to WebActivity
                    // as the "url" extra.
                    if (!message.getUrl().equals("")) {
                        Intent intent = new Intent(activity, WebActivity.class);
                        intent.putExtra("url", message.getUrl());
                        activity.startActivity(intent);
                    }
                }
            });
            
        }
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView time_one;
        private TextView tv_msg_title;
        private TextView time_two;
        private ImageView img;
        private ImageView img_is_new;
        private LinearLayout ly;
        private TextView tv_str;

        public MyHolder(View itemView) {

            super(itemView);
            ly = (LinearLayout) itemView.findViewById(R.id.ly);
            time_one = (TextView) itemView.findViewById(R.id.time_one);
            tv_msg_title = (TextView) itemView.findViewById(R.id.tv_msg_title);
            time_two = (TextView) itemView.findViewById(R.id.time_two);
            img_is_new = (ImageView)itemView.findViewById(R.id.img_is_new);
            img = (ImageView)itemView.findViewById(R.id.img);
            tv_str = (TextView)itemView.findViewById(R.id.tv_str);

            // The image box is screen width minus 40 px wide and half that tall, a 2:1 ratio; on a
            // 1080 px screen it is 1040 x 520.
            ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
            layoutParams.width = ScreenUtil.getScreenWidth(activity)-40;
            layoutParams.height = (ScreenUtil.getScreenWidth(activity)-40)/2;
            img.setLayoutParams(layoutParams);
        }
    }


    @Override
    public int getItemCount() {
        // For example, 10 messages with the footer on gives 11; a null list gives only the footer
        // slot, or 0.
        int begin = mShowFooter ? 1 : 0;
        if (list!=null){
            begin += list.size();
        }
        return begin;
    }

    //是否显示底部加载更多
    public void isShowFooter(boolean showFooter) {
        // Only stores the flag and sends no notify, so the row count changes only at the next
        // refresh.
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }


    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
        }
    }


    @Override
    public void onAccessComplete(boolean success, String object, IOException ex, String flag) {
        // Only responses whose flag is "dele" are handled; any other flag is ignored.
        if (flag.equals("dele")) {
            if (NetResult.isSuccess3(activity, success, object, ex)) {
                JSONObject obj = JSONObject.parseObject(object);
                // Removal needs both the network check above and a JSON "success" field equal to
                // the string "1".
                if (obj.getString("success").equals("1")) {
                    list.remove(lastpostion);
                    // A full refresh rebinds every row, rather than just reporting one removed
                    // item.
                    notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Without the footer, every position is a message row.
        if (!mShowFooter) {
            return TYPE_ITEM;
        }
        // The last position is the footer; with 10 messages getItemCount is 11, so position 10 is
        // TYPE_FOOTER.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }
}
