/*
 * Draws a horizontal row of category titles, one per ClassifyOne. Titles marked in isCheckMap show
 * red text with a visible underline; the rest show black text. The map is public and keyed by
 * adapter position. After construction the adapter only reads it, and a click just reports the
 * view and position to OnItemClickListener. Changing the selection and calling notify is left to
 * whoever owns the adapter.
 */
package com.evrivo.www.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrivo.www.R;
import com.evrivo.www.enty.ClassifyOne;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 特惠分类标题栏(悬浮的一条)。isCheckMap存每个位置是否选中，开始时选中第0个
 */
public class PreferredTitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Entries exist for positions 0..size−1 from the constructor. Callers change them directly and
     * then refresh the list.
     */
    public Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
    private Activity activity;
    private List<ClassifyOne> list;
    private OnItemClickListener mOnItemClickListener;

    public PreferredTitleAdapter(Activity activity, List<ClassifyOne> list) {
        this.activity = activity;
        this.list = list;
        for (int i = 0; i < list.size(); i++) {
            // Starts with only position 0 selected; for 3 titles the map is {0:true, 1:false,
            // 2:false}.
            isCheckMap.put(i, i == 0);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_preferred_title, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            ((MyHolder) holder).title.setText(list.get(position).getName());
            // Boolean.TRUE.equals counts a missing or null entry as unselected instead of failing
            // on unboxing. Unselected lines are made INVISIBLE, not GONE, so they still take up
            // their space.
            if (Boolean.TRUE.equals(isCheckMap.get(position))) {//选中：红字，下划线
                ((MyHolder) holder).title.setTextColor(ContextCompat.getColor(activity, R.color.red));
                ((MyHolder) holder).line.setVisibility(View.VISIBLE);
            } else {
                ((MyHolder) holder).title.setTextColor(ContextCompat.getColor(activity, R.color.black));
                ((MyHolder) holder).line.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        View line;

        public MyHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            line = view.findViewById(R.id.line);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // getAdapterPosition reads RecyclerView.NO_POSITION (-1) if the row has left the
                // adapter by the time of the click.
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

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
