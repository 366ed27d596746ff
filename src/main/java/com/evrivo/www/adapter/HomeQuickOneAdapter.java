/*
 * Shows each QuickEntry as a RecyclerView cell with the entry's image and name, each cell a fifth
 * of the screen wide. onCreateViewHolder inflates the cell, and MyHolder fixes its width once.
 * onBindViewHolder fills the cell from the list entry at the same position and attaches a click
 * listener. The click reads the entry's UI identifier and either hands the entry's URL or name to
 * ActivityJump.getUIIdentifier or starts an activity directly.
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

import java.util.List;

public class HomeQuickOneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private FragmentActivity activity;
    /**
     * Held by reference from the caller. Each bind and each click indexes it by adapter position,
     * and getItemCount reports its current size.
     */
    private List<QuickEntry> list;

    public HomeQuickOneAdapter(FragmentActivity activity, List<QuickEntry> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_home_quick_one, parent, false);
        return new HomeQuickOneAdapter.MyHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HomeQuickOneAdapter.MyHolder) {
            ImageUtils.loadImageViewLoding(activity, list.get(position).getImg(), ((HomeQuickOneAdapter.MyHolder) holder).img, R.mipmap.app_err_image, R.mipmap.app_err_image);
            ((HomeQuickOneAdapter.MyHolder) holder).tv_title.setText(list.get(position).getName());
            ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is read again here at click time, using the position captured at
                    // bind time. Code 0 passes the URL with an empty title, while 1, 3, 4 and 5
                    // pass the name with a fixed pair of extra arguments. Codes 9 and 10 start
                    // their activities directly. A null identifier, or a code with an empty branch
                    // or no branch, makes the click do nothing.
                    String ui=list.get(position).getUIIdentifier();
                    if(ui!=null){
                        if(ui.equals("0")){
                            ActivityJump.getUIIdentifier(activity,ui,"",list.get(position).getUrl(),"","");
                        }else if(ui.equals("1")){
                            ActivityJump.getUIIdentifier(activity,ui,list.get(position).getName(),"","103","1");
                        }else if(ui.equals("2")){

                        }else if(ui.equals("3")){
                            ActivityJump.getUIIdentifier(activity,ui,list.get(position).getName(),"","102","3");
                        }else if(ui.equals("4")){
                            ActivityJump.getUIIdentifier(activity,ui,list.get(position).getName(),"","107","4");
                        }else if(ui.equals("5")){
                            ActivityJump.getUIIdentifier(activity,ui,list.get(position).getName(),"","106","5");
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
     * Non-static inner class, so the constructor can read the adapter's activity to measure the
     * screen.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout ly;
        private ImageView img;
        private TextView tv_title;

        public MyHolder(View itemView) {
            super(itemView);
            ly = (LinearLayout) itemView.findViewById(R.id.ly);
            img = (ImageView) itemView.findViewById(R.id.img);
            tv_title=(TextView)itemView.findViewById(R.id.tv_title);
            // Sizing runs once per holder, so recycled cells keep their width without any work at
            // bind time.
            ViewGroup.LayoutParams params = ly.getLayoutParams();
            // Integer division splits the screen width into five equal cells. A width of 1080
            // gives 216 per cell, and any remainder is left unused. The height fills the parent
            // row.
            params.width = ScreenUtil.getScreenWidth(activity) / 5;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            ly.setLayoutParams(params);
        }
    }

}
