/*
 * Shows the goods category bar of the home page, one MyGrid name per cell. The checked cell shows
 * red text and its underline; the others show black text with the line hidden. The choice is held
 * inside the adapter as one int, so at most one position is ever marked. A click moves it to the
 * clicked position, redraws every row, and then hands the clicked MyGrid to
 * OnSortItemClickListener.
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
import com.evrivo.www.enty.MyGrid;

import java.util.List;

/**
 * 首页商品分类栏: 开始时选中第一个分类，点击的分类变为选中并交给OnSortItemClickListener
 */
public class SortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MyGrid> list;
    private Activity activity;
    /**
     * Starts at 0, so the first category is checked before any click. If it points past the list's
     * end, no row shows as checked.
     */
    private int checkedPosition = 0;
    private OnSortItemClickListener mOnSortItemClickListener;

    public SortAdapter(List<MyGrid> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_sort, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            ((MyHolder) holder).tv_sort.setText(list.get(position).getName());
            if (position == checkedPosition) {//选中：红字，下划线
                ((MyHolder) holder).tv_sort.setTextColor(ContextCompat.getColor(activity, R.color.red));
                ((MyHolder) holder).line.setVisibility(View.VISIBLE);
            } else {
                ((MyHolder) holder).tv_sort.setTextColor(ContextCompat.getColor(activity, R.color.black));
                ((MyHolder) holder).line.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_sort;
        View line;

        public MyHolder(View view) {
            super(view);
            tv_sort = (TextView) view.findViewById(R.id.tv_sort);
            line = view.findViewById(R.id.line);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION (-1) occurs when the row was removed or a layout is pending. Returning
            // here keeps -1 from reaching checkedPosition or list.get.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            checkedPosition = position;
            // A full refresh is used because the previously checked row must lose its red text
            // while the new one gains it.
            notifyDataSetChanged();
            if (mOnSortItemClickListener != null) {
                // The listener gets the MyGrid item itself, not its position.
                mOnSortItemClickListener.onSortItemClick(list.get(position));
            }
        }
    }

    public interface OnSortItemClickListener {
        void onSortItemClick(MyGrid sort);
    }

    public void setOnSortItemClickListener(OnSortItemClickListener onSortItemClickListener) {
        this.mOnSortItemClickListener = onSortItemClickListener;
    }
}
