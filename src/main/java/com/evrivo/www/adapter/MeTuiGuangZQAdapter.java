/*
 * Lays out the partner-area entries three to a screen width, each with an image, a title and a
 * number. The first entry hides its title and shows its title text in the number slot, while every
 * later entry shows its title and count. Tapping an entry's inner layout runs a gate built on the
 * login token and the partner flags saved in preferences. That gate opens login, opens the partner
 * application, shows a review message, or navigates by the entry's UI identifier. Taps elsewhere
 * on the row go to a static position listener.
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
import com.evrivo.www.enty.UserHhr;
import com.evrivo.www.ui.partner.ApplicationPartnerActivity;
import com.evrivo.www.utils.ActivityJump;
import com.evrivo.www.utils.ImageUtils;
import com.evrivo.www.utils.SPUtils;
import com.evrivo.www.utils.ScreenUtil;
import com.evrivo.www.utils.T;
import com.evrivo.www.utils.Token;

import java.util.List;

public class MeTuiGuangZQAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private FragmentActivity activity;
    private List<UserHhr> list;

    /**
     * Static, so one listener is shared by all instances, and the last call to
     * setOnItemClickListener on any instance wins.
     */
    private static MeTuiGuangZQAdapter.OnItemClickListener mOnItemClickListener;

    public MeTuiGuangZQAdapter(FragmentActivity activity, List<UserHhr> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_me_tgzq, parent, false);
        return new MeTuiGuangZQAdapter.MyHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MeTuiGuangZQAdapter.MyHolder) {
            ((MyHolder) holder).title.setVisibility(View.VISIBLE);
            // Positions 1, 2 and beyond all bind the same way; only position 0 differs.
            if (position == 0) {
                ImageUtils.loadImageViewLoding(activity, list.get(position).getImg(), ((MyHolder) holder).img, R.mipmap.app_err_image, R.mipmap.app_err_image);
                ((MyHolder) holder).title.setVisibility(View.GONE);
                ((MyHolder) holder).tv_num.setText(list.get(position).getTitle());
            } else if (position == 1) {
                ImageUtils.loadImageViewLoding(activity, list.get(position).getImg(), ((MyHolder) holder).img, R.mipmap.app_err_image, R.mipmap.app_err_image);
                ((MyHolder) holder).title.setText(list.get(position).getTitle());
                ((MyHolder) holder).tv_num.setText(list.get(position).getCount());
            } else if (position == 2) {
                ImageUtils.loadImageViewLoding(activity, list.get(position).getImg(), ((MyHolder) holder).img, R.mipmap.app_err_image, R.mipmap.app_err_image);
                ((MyHolder) holder).title.setText(list.get(position).getTitle());
                ((MyHolder) holder).tv_num.setText(list.get(position).getCount());
            } else {
                ImageUtils.loadImageViewLoding(activity, list.get(position).getImg(), ((MyHolder) holder).img, R.mipmap.app_err_image, R.mipmap.app_err_image);
                ((MyHolder) holder).title.setText(list.get(position).getTitle());
                ((MyHolder) holder).tv_num.setText(list.get(position).getCount());
            }
            ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String uiIdentifier = list.get(position).getUIIdentifier();
                    // An empty token means the user is not logged in, so login comes before any
                    // partner check.
                    if (Token.getNewToken().equals("")) {
                        ActivityJump.toLogin(activity);
                    } else if (SPUtils.getPrefString(activity, "hhr_openCheck", "").equals("0")) {
                        if (SPUtils.getPrefString(activity, "is_hhr", "").equals("0")) {
                            activity.startActivity(new Intent(activity, ApplicationPartnerActivity.class));
                        } else if (uiIdentifier != null) {
                            ActivityJump.getMeUIIdentifier(activity, uiIdentifier, "", list.get(position).getTitle());
                        }
                    } else if (SPUtils.getPrefString(activity, "hhr_openCheck", "").equals("1")) {
                        // When hhr_openCheck is "1", the review flag hhr_checks decides the
                        // outcome. "0" shows an under-review message, "1" navigates, "2" shows a
                        // rejection message and reopens the application, and "3" opens the
                        // application. Any other value of either flag does nothing.
                        if (SPUtils.getPrefString(activity, "hhr_checks", "").equals("0")) {
                            T.showMessage(activity, "您的申请正在审核中!");
                        } else if (SPUtils.getPrefString(activity, "hhr_checks", "").equals("1")) {
                            if (uiIdentifier != null) {
                                ActivityJump.getMeUIIdentifier(activity, uiIdentifier, "", list.get(position).getTitle());
                            }
                        } else if (SPUtils.getPrefString(activity, "hhr_checks", "").equals("2")) {
                            T.showMessage(activity, "您的申请审核失败，请重新提交!");
                            activity.startActivity(new Intent(activity, ApplicationPartnerActivity.class));
                        } else if (SPUtils.getPrefString(activity, "hhr_checks", "").equals("3")) {
                            activity.startActivity(new Intent(activity, ApplicationPartnerActivity.class));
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

    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        LinearLayout ly;
        ImageView img;
        TextView tv_num;

        public MyHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            ly = (LinearLayout) view.findViewById(R.id.ly);
            img = (ImageView) view.findViewById(R.id.img);
            tv_num = (TextView) view.findViewById(R.id.tv_num);
            ViewGroup.LayoutParams lp = ly.getLayoutParams();
            // One third of the screen width; for example, a 1080 px screen gives 360 px per entry.
            lp.width = ScreenUtil.getScreenWidth(activity) / 3;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ly.setLayoutParams(lp);
            // Taps outside ly reach this holder-level listener, while taps on ly are taken by the
            // listener set in onBindViewHolder.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * 定义接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(MeTuiGuangZQAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

}
