/*
 * Fills a RecyclerView with quick-entry tiles, one QuickEntry per tile, each showing an image and
 * a name. Each holder sizes its ly layout to one fifth of the screen width when it is created.
 * onBindViewHolder loads the content and attaches a click listener that routes by the entry's UI
 * identifier. Identifier "10" also checks the stored token and opens the login screen instead when
 * there is none.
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
import com.evrivo.www.enty.QuickEntry;
import com.evrivo.www.ui.ShareEarningActivity;
import com.evrivo.www.ui.upgrade.InvitedUpgradeActivity;
import com.evrivo.www.utils.ActivityJump;
import com.evrivo.www.utils.ImageUtils;
import com.evrivo.www.utils.ScreenUtil;
import com.evrivo.www.utils.Token;

import java.util.List;

public class QuickEctryOneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<QuickEntry> list;
    private FragmentActivity activity;

    public QuickEctryOneAdapter(FragmentActivity activity, List<QuickEntry> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_activity_header_one, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder) {
            ImageUtils.loadImageViewLoding(activity, list.get(position).getImg(), ((MyHolder) holder).img, R.mipmap.app_err_image, R.mipmap.app_err_image);
            ((MyHolder) holder).tv_title.setText(list.get(position).getName());
            ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "0" passes the entry URL; "1", "3", "4" and "5" pass the name with a fixed
                    // code pair; "9" starts the upgrade screen. "2", "6", "7", "8", unknown values
                    // and null do nothing.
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
                            // An empty token is treated as not logged in and leads to the login
                            // screen instead of the share-earning screen.
                            if (Token.getToken(activity).equals("")) {
                                ActivityJump.toLogin(activity);
                            } else {
                                activity.startActivity(new Intent(activity, ShareEarningActivity.class));
                            }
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
     * Holds the tile's views. Sizing happens here, so it runs once per inflated tile rather than
     * on every bind.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout ly;
        private ImageView img;
        private TextView tv_title;

        public MyHolder(View itemView) {
            super(itemView);
            ly = (LinearLayout) itemView.findViewById(R.id.ly);
            img = (ImageView) itemView.findViewById(R.id.img);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            // The params come from inflating with the parent attached. Width is one fifth of the
            // screen, so a 1080px-wide screen gives 216px per tile and five tiles span the screen;
            // height fills the parent.
            ViewGroup.LayoutParams layoutParams1 = ly.getLayoutParams();
            layoutParams1.width = ScreenUtil.getScreenWidth(activity) / 5;
            layoutParams1.height = ViewGroup.LayoutParams.MATCH_PARENT;
            ly.setLayoutParams(layoutParams1);
        }
    }
}
