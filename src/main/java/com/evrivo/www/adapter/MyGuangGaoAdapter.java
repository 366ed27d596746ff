/*
 * Shows a strip of tappable tiles, each one third of the screen wide, with a name, subtitle,
 * background image and icon. A tap on a tile's layout first checks the login token. For entries
 * with a UIIdentifier, it then either opens customer service (names containing "客服") in the way
 * the stored "kf_type" preference selects, or hands off to ActivityJump.getMeUIIdentifier.
 * Separately, every holder forwards clicks on its whole item view, with its adapter position, to a
 * static OnItemClickListener set through setOnItemClickListener.
 */
package com.evrivo.www.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivo.www.R;
import com.evrivo.www.enty.MeGuangGao;
import com.evrivo.www.utils.ActivityJump;
import com.evrivo.www.utils.AppNameUtis;
import com.evrivo.www.utils.DensityUtil;
import com.evrivo.www.utils.ImageUtils;
import com.evrivo.www.utils.SPUtils;
import com.evrivo.www.utils.ScreenUtil;
import com.evrivo.www.utils.T;
import com.evrivo.www.utils.Token;

import java.util.List;

public class MyGuangGaoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private FragmentActivity activity;
    private List<MeGuangGao> list;
    /**
     * Static, so all instances share one listener; the last setOnItemClickListener call on any
     * adapter replaces it for all of them.
     */
    private static OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public MyGuangGaoAdapter(FragmentActivity activity, List<MeGuangGao> list) {
        this.activity = activity;
        this.list = list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is one view type; every row uses item_me_guanggao.
        View v = LayoutInflater.from(activity).inflate(R.layout.item_me_guanggao, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder) {
            // Every tile has 10dp of right padding, and only the first also gets 10dp on the left,
            // so each gap and both outer edges are 10dp wide.
            if (position==0){
                ((MyHolder) holder).ly.setPadding(DensityUtil.dip2px(10),DensityUtil.dip2px(5),DensityUtil.dip2px(10),DensityUtil.dip2px(5));
            }else {
                ((MyHolder) holder).ly.setPadding(DensityUtil.dip2px(0),DensityUtil.dip2px(5),DensityUtil.dip2px(10),DensityUtil.dip2px(5));
            }
            ImageUtils.setImage(activity, list.get(position).getBj_img(), ((MyHolder) holder).iv_bg);
            ImageUtils.loadImageViewLoding(activity, list.get(position).getImg(),  ((MyHolder) holder).iv_ico, R.mipmap.app_err_image, R.mipmap.app_err_image);
            ((MyHolder) holder).title.setText(list.get(position).getName());
            ((MyHolder) holder).description.setText(list.get(position).getF_name());
            ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty token means the user is not logged in, so the tap goes to the login
                    // screen instead.
                    if (Token.getNewToken().equals("")){
                        ActivityJump.toLogin(activity);
                    }else {
                        String UIIdentifier = list.get(position).getUIIdentifier();
                        // Entries without a UIIdentifier do nothing when tapped.
                        if (UIIdentifier!=null){
                            // Service entries are routed by the stored "kf_type": "1" opens the
                            // online service page, "2" opens a QQ chat, "3" opens a web page, and
                            // any other value does nothing.
                            if (list.get(position).getName().contains("客服")){
                                if (SPUtils.getPrefString(activity,"kf_type","").equals("1")){
                                    ActivityJump.toWebOnlineServiceActivity(activity,AppNameUtis.getServiceUrl(activity));
                                }else if (SPUtils.getPrefString(activity,"kf_type","").equals("2")){
                                    // The QQ route runs only when the service URL contains
                                    // "qq.com"; otherwise the tap does nothing.
                                    if (AppNameUtis.getServiceUrl(activity).contains("qq.com")){
                                        String serviceUrl = AppNameUtis.getServiceUrl(activity);
                                        // The number between "uin=" and the next "&" (or the
                                        // end) is cut out. For "...uin=12345&site=..." qq becomes
                                        // "12345".
                                        int QQUinStart = serviceUrl.indexOf("uin=");
                                        // Adding 4 skips the four characters of "uin=" so the
                                        // number starts at qqStart.
                                        int qqStart = QQUinStart + 4;
                                        int qqEnd = serviceUrl.indexOf("&", qqStart);
                                        String qq = qqEnd == -1 ? serviceUrl.substring(qqStart) : serviceUrl.substring(qqStart, qqEnd);
                                        // The extracted number goes into an mqqwpa chat URI, which
                                        // is opened through ACTION_VIEW.
                                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                                        try {
                                            // If no installed app handles the URI,
                                            // ActivityNotFoundException is caught and a prompt to
                                            // install QQ is shown.
                                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                        } catch (ActivityNotFoundException e) {
                                            T.showMessage(activity, "请先安装QQ");
                                        }
                                    }
                                }else if (SPUtils.getPrefString(activity,"kf_type","").equals("3")){
                                    ActivityJump.toWebActivity(activity,AppNameUtis.getServiceUrl(activity));
                                }
                            }else {
                                // All other entries go to ActivityJump with their identifier, URL
                                // and name.
                                ActivityJump.getMeUIIdentifier(activity,UIIdentifier,list.get(position).getUrl(),list.get(position).getName());
                            }
                        }
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // There is no header or footer, so the count is the list size.
        return list.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder implements  View.OnClickListener {
        TextView title;
        TextView description;
        ImageView iv_bg;
        ImageView iv_ico;
        LinearLayout ly;


        public MyHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            ly = view.findViewById(R.id.ly);
            iv_bg = view.findViewById(R.id.iv_bg);
            iv_ico = view.findViewById(R.id.iv_ico);
            description = view.findViewById(R.id.description);
            ViewGroup.LayoutParams lp = ly.getLayoutParams();
            // Each tile is a third of the screen width, for example 360 px on a 1080 px screen,
            // and its height wraps its content.
            lp.width = ScreenUtil.getScreenWidth(activity)/3;
            lp.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
            ly.setLayoutParams(lp);
            // This whole-item click is separate from the listener that onBindViewHolder sets on
            // ly.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mOnItemClickListener != null) {
                // getAdapterPosition reads the position when the click happens, not when the row
                // was bound.
                mOnItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }





}
