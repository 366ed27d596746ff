/*
 * Feeds a RecyclerView with small icon entries, one HomeGrid per item, each showing a title and an
 * image. onBindViewHolder sets per-item padding, loads the image and attaches a click listener to
 * the item's ly layout that routes by the entry's UI identifier. Separately, each holder forwards
 * clicks on its root view to a listener held in a static field, so the listener set through any
 * instance is shared by all instances.
 */
package com.evrivo.www.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivo.www.R;
import com.evrivo.www.enty.HomeGrid;
import com.evrivo.www.ui.ShareEarningActivity;
import com.evrivo.www.ui.upgrade.InvitedUpgradeActivity;
import com.evrivo.www.utils.ActivityJump;
import com.evrivo.www.utils.DensityUtil;
import com.evrivo.www.utils.ImageUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 特惠小图标适配器
 */
public class PreferredMinIcoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
    private List<HomeGrid> list;
    private FragmentActivity activity;

    public PreferredMinIcoAdapter(FragmentActivity activity, List<HomeGrid> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_preferred_min_ico, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder) {
            // The first item gets 10dp on the left and 15dp on the right, and the rest only 15dp
            // on the right. Neighbouring items are therefore 15dp apart and the first one sits
            // 10dp from the start; the dp values are converted to pixels via dip2px.
            if (position == 0) {
                ((MyHolder) holder).ly.setPadding(DensityUtil.dip2px(activity, 10), 0, DensityUtil.dip2px(activity, 15), 0);
            } else {
                ((MyHolder) holder).ly.setPadding(0, 0, DensityUtil.dip2px(activity, 15), 0);
            }
            ((MyHolder) holder).title.setText(list.get(position).getName());

            ImageUtils.loadImageViewLoding(activity, list.get(position).getImg(), ((MyHolder) holder).img_logo, R.mipmap.app_err_image, R.mipmap.app_err_image);

            ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "0" passes the URL; "1", "3", "4" and "5" pass the name with a fixed code
                    // pair; "9" and "10" start the upgrade and share-earning screens. "2", "6",
                    // "7", "8", other values and null do nothing.
                    String type = list.get(position).getUIIdentifier();

                    if (type != null) {
                        if (type.equals("0")) {
                            ActivityJump.getUIIdentifier(activity, type, "", list.get(position).getUrl(), "", "");
                        } else if (type.equals("1")) {

                            ActivityJump.getUIIdentifier(activity, type, list.get(position).getName(), "", "103", "1");

                        } else if (type.equals("2")) {

                        } else if (type.equals("3")) {
                            ActivityJump.getUIIdentifier(activity, type, list.get(position).getName(), "", "102", "3");
                        } else if (type.equals("4")) {
                            ActivityJump.getUIIdentifier(activity, type, list.get(position).getName(), "", "107", "4");
                        } else if (type.equals("5")) {
                            ActivityJump.getUIIdentifier(activity, type, list.get(position).getName(), "", "106", "5");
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
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Besides caching views, the holder registers itself as the click listener of the item's root
     * view.
     */
    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        LinearLayout ly;
        ImageView img_logo;

        public MyHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            ly = (LinearLayout) view.findViewById(R.id.ly);
            img_logo = (ImageView) view.findViewById(R.id.img_logo);
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped until setOnItemClickListener has been called. getAdapterPosition
            // gives the holder's current position rather than the one at bind time.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Static, so one listener is shared by every instance of this adapter and the last
     * setOnItemClickListener call wins.
     */
    private static OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Replaces the shared static listener for all instances.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
