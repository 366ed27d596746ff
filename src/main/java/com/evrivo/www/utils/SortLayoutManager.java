/*
 * Drives a four-slot sort header inside a given LinearLayout: it finds the slot containers and
 * labels by id, fills labels from an optional string list, and on a tap turns the tapped label
 * orange, the rest grey, and reports the slot index to a registered OnSortCheckLister. Indexes are
 * fixed as 0 comprehensive, 1 new, 2 sales, 3 price in both layouts and tevs, and the click ids
 * map to those same indexes.
 */
package com.evrivo.www.utils;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivo.www.R;

import java.util.List;
import java.util.Map;

public class SortLayoutManager implements View.OnClickListener {
	private LinearLayout linearLayout;
	private List<String> stringList;
	/**
	 * With no list, init only looks up views and sets click listeners; labels keep their layout
	 * text and all slots keep their layout visibility.
	 */
	public SortLayoutManager(LinearLayout linearLayout){
		this.linearLayout = linearLayout;
		init();
	}
	public SortLayoutManager(LinearLayout linearLayout,List<String> stringList){
		this.linearLayout = linearLayout;
		this.stringList = stringList;
		init();
	}
	public static SortLayoutManager newInatance(LinearLayout linearLayout,List<String> stringList){
		return new SortLayoutManager(linearLayout,stringList);
	}
	private TextView headCom,headNew,headPrice,headSale;
	
	private LinearLayout compressHensive, newest, price, sale;
	private LinearLayout[] layouts;
	
	private ImageView saleImg, priceImg,comImg;
	private TextView[] tevs;

	private int  lastChoose = 0;
	private Map<Integer, ImageView> imgs;
	private int mPositom = 0;
	private int staetPrice = 0;
	private void init(){
		compressHensive = (LinearLayout) linearLayout.findViewById(R.id.head_ll_comprehensive);
		sale = (LinearLayout) linearLayout.findViewById(R.id.head_ll_sales);
		price = (LinearLayout) linearLayout.findViewById(R.id.head_ll_price);
		newest = (LinearLayout) linearLayout.findViewById(R.id.head_ll_new);
		// This order must match tevs and the click mapping, since one index addresses a container,
		// its label and the listener's sort value.
		layouts = new LinearLayout[]{compressHensive,newest,sale,price};
		
		headCom = (TextView) linearLayout.findViewById(R.id.head_tv_comprehensive);
		headNew = (TextView) linearLayout.findViewById(R.id.head_tv_screen);
		headSale = (TextView) linearLayout.findViewById(R.id.head_tv_sales);
		headPrice = (TextView) linearLayout.findViewById(R.id.head_tv_price);
		
		tevs = new TextView[]{headCom,headNew,headSale,headPrice};
	
		comImg = (ImageView) linearLayout.findViewById(R.id.head_img_comprehensive);
		saleImg = (ImageView) linearLayout.findViewById(R.id.head_img_sale);
		priceImg = (ImageView) linearLayout.findViewById(R.id.head_img_price);
		
		// Slots past the list's size are hidden; for example a list of three names shows
		// comprehensive, new and sales and hides price. Slot 0 starts highlighted.
		for (int i = 0; i < 4; i++) {
			if(stringList != null){
				tevs[i].setTextColor(i==0?Color.rgb(255, 85, 0):Color.rgb(102, 102, 102));
				if (i < stringList.size()) {
					tevs[i].setText(stringList.get(i));
					layouts[i].setVisibility(View.VISIBLE);
				} else {
					layouts[i].setVisibility(View.GONE);
				}
			}
		}



		compressHensive.setOnClickListener(this);
		sale.setOnClickListener(this);
		price.setOnClickListener(this);
		newest.setOnClickListener(this);
	}
	
	/**
	 * 初始化排序
	 */
	public void initSort(){
		headCom.setTextColor(Color.rgb(102, 102, 102));
		headPrice.setTextColor(Color.rgb(102, 102, 102));
		headSale.setTextColor(Color.rgb(102, 102, 102));
		headNew.setTextColor(Color.rgb(102, 102, 102));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.head_ll_comprehensive) {
			initSort();
			initSortState(0);
		} else if (id == R.id.head_ll_new) {
			initSort();
			initSortState(1);
		} else if (id == R.id.head_ll_price) {
			initSort();
			initSortState(3);
		} else if (id == R.id.head_ll_sales) {
			initSort();
			initSortState(2);
		}
	}
	
	/**
	 * The listener is called without a null check, so setSortCheckLiustener must be called before
	 * the first tap. The second argument is staetPrice, which every branch leaves at 0, so
	 * listeners always receive 0 there.
	 */
	public void initSortState(int sort){
		tevs[sort].setTextColor(Color.rgb(255, 85, 0));
		sortCheckLiustener.check(sort, staetPrice);
		if(sort==0){
			staetPrice=0;
		}else if(sort==2){
			staetPrice=0;
		}else if(sort==3){
			staetPrice=0;
		}else{
			staetPrice = 0;
		}
	}
	/**
	 * Relabels after construction with the same rules as init; a null list changes nothing.
	 */
	public void setSortTextList(List<String> stringList){
		for (int i = 0; i < 4; i++) {
			if(stringList != null){
				tevs[i].setTextColor(i==0?Color.rgb(255, 85, 0):Color.rgb(102, 102, 102));
				if (i < stringList.size()) {
					tevs[i].setText(stringList.get(i));
					layouts[i].setVisibility(View.VISIBLE);
				} else {
					layouts[i].setVisibility(View.GONE);
				}
			}
		}
		
	}
	
	// 对商品的排序接口的回调
	public OnSortCheckLister sortCheckLiustener;

	public interface OnSortCheckLister {
		void check(int sort, int positom);
	}

	public void setSortCheckLiustener(OnSortCheckLister checkLiustener) {
		this.sortCheckLiustener = checkLiustener;
	}
	
}
