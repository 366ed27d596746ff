/*
 * Shows Red entries in a RecyclerView, each as a circular head image beside a text line.
 * onBindViewHolder reads the entry at the position and always sets its text. The head image is
 * loaded only when its URL string is not empty.
 */
package com.evrivo.www.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrivo.www.R;
import com.evrivo.www.enty.Red;
import com.evrivo.www.utils.ImageUtils;
import com.evrivo.www.widget.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class RedAdapter extends RecyclerView.Adapter<RedAdapter.NormalHolder> {
    private List<Red> list = new ArrayList<Red>();
    private Activity activity = null;

    public RedAdapter(List<Red> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public NormalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from the parent's context; the stored activity is used only for image loading.
        return new NormalHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_red_normal, parent, false));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(NormalHolder holder, int position) {
        Red info = list.get(position);
        // getHead_img must be non-null, since equals is called on it. An empty URL skips the load,
        // leaving whatever image the recycled holder last showed.
        if (!(info.getHead_img().equals(""))) {
            ImageUtils.setImage(activity, info.getHead_img(), holder.img);
        }
        holder.text.setText(info.getStr());
    }

    static class NormalHolder extends RecyclerView.ViewHolder {
        private CircularImage img;
        private TextView text;

        public NormalHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.red_img);
            text = itemView.findViewById(R.id.red_text);
        }
    }
}
