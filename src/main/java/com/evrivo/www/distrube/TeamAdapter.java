/*
 * Lists team members in a ListView, each row showing an avatar, nickname, join time and referral
 * count. When a next-level activity class is set, tapping a row starts that activity with the
 * member's id in the "id" extra. The public constructor sets the class to TeamTwoActivity, while
 * the package-private one lets classes in this package pass another class, or null to make rows
 * not clickable.
 */
package com.evrivo.www.distrube;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivo.www.R;
import com.evrivo.www.utils.ImageUtils;

import java.util.List;

/**
 * 团队成员(一级)。点击成员打开他的下一级团队(TeamTwoActivity，extra "id"为成员id)
 */
public class TeamAdapter extends BaseAdapter {

    private List<Team> list;
    private Activity activity;
    private Class<?> next;// 下一级团队的页面，没有则为null
    ViewHolder holder;

    public TeamAdapter(List<Team> list, Activity activity) {
        this(list, activity, TeamTwoActivity.class);
    }

    TeamAdapter(List<Team> list, Activity activity, Class<?> next) {
        this.list = list;
        this.activity = activity;
        this.next = next;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_team, parent, false);
            holder.head_img = (ImageView) convertView.findViewById(R.id.head_img);
            holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.tjnum = (TextView) convertView.findViewById(R.id.tjnum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The member is captured in a final local so the click listener opens the member this row
        // shows now, even after the row has been recycled.
        final Team team = list.get(position);
        ImageUtils.loadImageViewLoding(activity, team.getHead_img(), holder.head_img, R.mipmap.app_err_image, R.mipmap.app_err_image);
        holder.nickname.setText(team.getNickname());
        holder.time.setText("加入时间:" + team.getTime());
        // For a tjnum of 3 this reads 推荐3人; the value is inserted as given, not parsed.
        holder.tjnum.setText("推荐" + team.getTjnum() + "人");
        // next is fixed for the whole adapter, so either every row gets a listener or none does.
        if (next != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, next);
                    intent.putExtra("id", team.getId());
                    activity.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        ImageView head_img;
        TextView nickname;
        TextView time;
        TextView tjnum;
    }
}
