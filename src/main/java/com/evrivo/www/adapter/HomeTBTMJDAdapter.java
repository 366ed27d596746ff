/*
 * Backs one page of a paged grid. It shows the slice of a shared HomeFatherQuick list that starts
 * at curIndex*pageSize, and each cell has a Glide-loaded image and a title. getCount, getItem,
 * getItemId and getView all add that same offset to the adapter position, so every page adapter
 * reads from one list.
 */
package com.evrivo.www.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrivo.www.R;
import com.evrivo.www.enty.HomeFatherQuick;
import com.evrivo.www.network.MQuery;

import java.util.List;

public class HomeTBTMJDAdapter extends BaseAdapter {

	private int curIndex;
	private int pageSize;
	List<HomeFatherQuick> list;
	FragmentActivity activity;
	MQuery mq;
	ViewHolder holder;

	public HomeTBTMJDAdapter(List<HomeFatherQuick> list,FragmentActivity activity,int curIndex,int pageSize){
		this.list=list;
		this.activity=activity;
		this.curIndex = curIndex;
		this.pageSize = pageSize;


	}

	/**
	 * With 10 entries and a page size of 8, page 0 shows 8 cells. On page 1, 10 > 16 is false, so
	 * it shows 10 - 8 = 2.
	 */
	@Override
	public int getCount() {
		// a full page, or whatever is left on the last page
		return list.size()>(curIndex+1)*pageSize?pageSize:(list.size()-curIndex*pageSize);
	}

	@Override
	public Object getItem(int position) {
		return list.get(curIndex*pageSize+position);
	}


	@Override
	public long getItemId(int position) {
		return curIndex*pageSize+position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		mq = new MQuery(activity);
		// A new cell stores its ViewHolder as the view's tag, and a recycled cell reads it back
		// instead of calling findViewById again.
		if(convertView==null){
			holder=new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_home_grid, parent, false);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.text = (TextView)convertView.findViewById(R.id.home_grid_title);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		int pos=position+curIndex*pageSize;
		// dontAnimate skips Glide's transition, so a recycled cell switches to its new image
		// without a fade.
		Glide.with(activity).load(list.get(pos).getImg()).dontAnimate().into(holder.img);
		mq.id(holder.text).text(list.get(pos).getTitle());
		return convertView;
	}
	class ViewHolder{
		ImageView img;
		TextView text;
	}
}
