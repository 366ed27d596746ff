/*
 * Shows each QuickEntry as an image-only banner cell in a RecyclerView. MyHolder fixes the image
 * height once, from half the screen width at a 158:90 ratio. onBindViewHolder sets the padding by
 * position parity, loads the image and attaches a click listener. Unlike the name-based quick
 * adapters, the click dispatches on the entry's type and passes its title to
 * ActivityJump.getUIIdentifier.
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

import com.evrivo.www.R;
import com.evrivo.www.enty.QuickEntry;
import com.evrivo.www.ui.ShareEarningActivity;
import com.evrivo.www.ui.upgrade.InvitedUpgradeActivity;
import com.evrivo.www.utils.ActivityJump;
import com.evrivo.www.utils.DensityUtil;
import com.evrivo.www.utils.ImageUtils;
import com.evrivo.www.utils.ScreenUtil;

import java.util.List;

public class HomeQuickThreeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private FragmentActivity activity;
    /**
     * Held by reference. Bind, click and count all read it live, by adapter position.
     */
    private List<QuickEntry> list;

    public HomeQuickThreeAdapter(FragmentActivity activity, List<QuickEntry> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_home_quick_three, parent, false);
        return new HomeQuickThreeAdapter.MyHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HomeQuickThreeAdapter.MyHolder) {
            // Even positions get 10dp on the left and 5dp on the right, and odd positions get the
            // reverse. With cells half the screen wide, as the holder assumes, each outer edge
            // gets 10dp and neighbouring cells leave a 5+5 = 10dp gap between them.
            if(position%2==0){
                ((MyHolder)holder).ly.setPadding(DensityUtil.dip2px(10f),DensityUtil.dip2px(5f),DensityUtil.dip2px(5f),DensityUtil.dip2px(5f));
            }else{
                ((MyHolder)holder).ly.setPadding(DensityUtil.dip2px(5f),DensityUtil.dip2px(5f),DensityUtil.dip2px(10f),DensityUtil.dip2px(5f));
            }
            ImageUtils.loadImageViewLoding(activity, list.get(position).getImg(), ((HomeQuickThreeAdapter.MyHolder) holder).goods_img, R.mipmap.app_err_image, R.mipmap.app_err_image);
            ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The type string drives the same dispatch as the UI identifier does in the
                    // other quick adapters. Code 0 passes the URL, 1, 3, 4 and 5 pass the title
                    // with a fixed pair of arguments, and 9 and 10 start activities directly. A
                    // null type or any other code does nothing.
                    String ui=list.get(position).getType();
                    if(ui!=null){
                        if(ui.equals("0")){
                            ActivityJump.getUIIdentifier(activity,ui,"",list.get(position).getUrl(),"","");
                        }else if(ui.equals("1")){
                            ActivityJump.getUIIdentifier(activity,ui,list.get(position).getTitle(),"","103","1");
                        }else if(ui.equals("2")){

                        }else if(ui.equals("3")){
                            ActivityJump.getUIIdentifier(activity,ui,list.get(position).getTitle(),"","102","3");
                        }else if(ui.equals("4")){
                            ActivityJump.getUIIdentifier(activity,ui,list.get(position).getTitle(),"","107","4");
                        }else if(ui.equals("5")){
                            ActivityJump.getUIIdentifier(activity,ui,list.get(position).getTitle(),"","106","5");
                        }else if(ui.equals("6")||ui.equals("7")||ui.equals("8")){

                        }else if(ui.equals("9")){
                            activity.startActivity(new Intent(activity, InvitedUpgradeActivity.class));
                        }else if(ui.equals("10")){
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
     * Non-static inner class, so it can use the adapter's activity for the screen width.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout ly;
        private ImageView goods_img;

        public MyHolder(View itemView) {
            super(itemView);
            ly = (LinearLayout) itemView.findViewById(R.id.ly);
            goods_img = (ImageView) itemView.findViewById(R.id.goods_img);
            // Both reference sizes go through the same dp conversion, so apart from rounding only
            // their 158:90 ratio matters. Multiplying before dividing keeps integer precision. For
            // example, a screen width of 1080 at density 3 gives bwidth 474, bHeight 270 and width
            // 540, so height is 540*270/474 = 307.
            int bwidth = DensityUtil.dip2px(158f);
            int bHeight = DensityUtil.dip2px(90f);
            int width = ScreenUtil.getScreenWidth(activity)/2;
            int height = width * bHeight / bwidth;
            ViewGroup.LayoutParams params = goods_img.getLayoutParams();
            // The image spans the padded cell. Its height is still derived from the unpadded half
            // width.
            params.width=ViewGroup.LayoutParams.MATCH_PARENT;
            params.height=height;
            goods_img.setLayoutParams(params);
        }
    }

}
