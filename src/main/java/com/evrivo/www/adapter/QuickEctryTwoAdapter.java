/*
 * Binds a list of QuickEntry items to image tiles, each a quarter of the screen wide, and sends a
 * tap to a screen chosen by the entry's UI identifier string. Each holder sizes its container
 * once, when it is created. onBindViewHolder then sets the padding, loads the image and attaches a
 * click handler. At tap time the handler reads the entry from the shared list, using the position
 * captured when the row was bound. Identifiers "0", "1", "3", "4" and "5" go through
 * ActivityJump.getUIIdentifier with their own arguments, "9" and "10" start an activity directly,
 * and any other value does nothing.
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
import com.evrivo.www.utils.ImageUtils;
import com.evrivo.www.utils.ScreenUtil;

import java.util.List;

public class QuickEctryTwoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private FragmentActivity activity;
    private List<QuickEntry> list;

    public QuickEctryTwoAdapter(FragmentActivity activity, List<QuickEntry> list) {
        this.activity = activity;
        this.list = list;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the parent's layout params
        // while leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_activity_header_two, parent, false);
        return new MyHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder) {
            // setPadding takes pixels. The first tile gets 15 on both sides, and every later tile
            // gets 15 only on the right, so the edge gap and the gap between tiles are each 15px.
            if (position == 0) {
                ((MyHolder) holder).ly.setPadding(15, 5, 15, 5);
            } else {
                ((MyHolder) holder).ly.setPadding(0, 5, 15, 5);
            }
            ImageUtils.loadImageViewLoding(activity, list.get(position).getImg(), ((MyHolder) holder).img, R.mipmap.app_err_image, R.mipmap.app_err_image);
            ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is looked up when the tile is clicked, not when it is bound, using
                    // the position captured at bind time.
                    String type = list.get(position).getUIIdentifier();
                    // A null identifier makes the tap do nothing.
                    if (type != null) {
                        if (type.equals("0")) {
                            // Type "0" passes only the entry's URL, with the name and both
                            // trailing codes empty.
                            ActivityJump.getUIIdentifier(activity, type, "", list.get(position).getUrl(), "", "");
                        } else if (type.equals("1")) {
                            // Types "1", "3", "4" and "5" pass the entry's name plus two fixed
                            // strings; for example, "1" sends "103" and "1". Types "2" and "6" to
                            // "8" have empty branches, so a tap does nothing.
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

                        }else if (type.equals("8")) {

                        }else if (type.equals("9")) {
                            // Types "9" and "10" skip ActivityJump and start their activity
                            // directly, without passing anything from the entry.
                            activity.startActivity(new Intent(activity, InvitedUpgradeActivity.class));
                        }else if (type.equals("10")) {
                            activity.startActivity(new Intent(activity, ShareEarningActivity.class));
                        }
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because size() is called on it directly.
        return list.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout ly;
        private ImageView img;

        public MyHolder(View itemView) {
            super(itemView);
            ly = itemView.findViewById(R.id.ly);
            img = itemView.findViewById(R.id.img);
            // The size is fixed here, at creation, so recycled holders keep it without being
            // resized on each bind.
            ViewGroup.LayoutParams params = ly.getLayoutParams();
            // Integer quarter of the screen width, e.g. 1080px gives 270px per tile; any remainder
            // is dropped.
            params.width = ScreenUtil.getScreenWidth(activity) / 4;
            // The height fills the parent, so tiles take the height of the row that holds them.
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            ly.setLayoutParams(params);
        }
    }
}
