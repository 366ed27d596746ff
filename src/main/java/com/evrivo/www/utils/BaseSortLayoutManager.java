/*
 * Wires a row of sort tabs (comprehensive, newest, sales, price) and a filter icon to click
 * handling, and leaves the sort change to subclasses through changeSortState. The constructor
 * calls init, which looks up every view by id, so the layout passed in must contain all of them. A
 * tab click first greys every tab label through initSort and then passes a code to
 * changeSortState, while the filter icon passes 4 and keeps the colours. The codes 0 to 3 match
 * the index order of tevs and imgs, which changeState and setSortTextList also use.
 */
package com.evrivo.www.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivo.www.R;

import java.util.List;

/***
 * 排序控制封装
 * 
 */
public abstract class BaseSortLayoutManager implements View.OnClickListener {

	protected LinearLayout linearLayout;

	protected LinearLayout compressHensive; // 综合
	protected LinearLayout newest; // 最新
	protected LinearLayout sale; // 销量
	protected LinearLayout price; // 价格

	protected TextView headCom;
	protected TextView headNew;
	protected TextView headSale;
	protected TextView headPrice;
	/**
	 * Index order is comprehensive, newest, sales, price, the same as codes 0 to 3 in onClick.
	 */
	protected TextView[] tevs;

	protected ImageView comImg;
	protected ImageView newImg;
	protected ImageView saleImg;
	protected ImageView priceImg;
	protected ImageView screenImg; // 筛选
	protected ImageView[] imgs;

	protected int lastChoose = 0; // 上次选择的
	protected int mPositom = 0; // 当前选择的
	protected int staetPrice = 0; // 标记状态
	protected int color; // 颜色

	protected boolean isScreen = false;
	protected boolean isList = true; // 列表

	public interface OnSortCheckLister { // 点击回调
		public void check(int position, int state);
	}

	/**
	 * Stored by setSortCheckLiustener but not called in this class.
	 */
	public OnSortCheckLister sortCheckLiustener;

	public BaseSortLayoutManager(LinearLayout linearLayout, int color) {
		this.linearLayout = linearLayout;
		this.color = color;
		// init runs inside the constructor, so a subclass override of init runs before that
		// subclass's own field initializers.
		init();
	}

	protected void init() {
		compressHensive = (LinearLayout) linearLayout.findViewById(R.id.head_ll_comprehensive);
		sale = (LinearLayout) linearLayout.findViewById(R.id.head_ll_sales);
		price = (LinearLayout) linearLayout.findViewById(R.id.head_ll_price);
		newest = (LinearLayout) linearLayout.findViewById(R.id.head_ll_new);

		headCom = (TextView) linearLayout.findViewById(R.id.head_tv_comprehensive);
		// The "newest" label is looked up by the head_tv_screen id, not a head_tv_new id.
		headNew = (TextView) linearLayout.findViewById(R.id.head_tv_screen);
		headSale = (TextView) linearLayout.findViewById(R.id.head_tv_sales);
		headPrice = (TextView) linearLayout.findViewById(R.id.head_tv_price);
		tevs = new TextView[] { headCom, headNew, headSale, headPrice };
		comImg = (ImageView) linearLayout.findViewById(R.id.head_img_comprehensive);
		newImg = (ImageView) linearLayout.findViewById(R.id.head_img_new);
		saleImg = (ImageView) linearLayout.findViewById(R.id.head_img_sale);
		priceImg = (ImageView) linearLayout.findViewById(R.id.head_img_price);
		screenImg = (ImageView) linearLayout.findViewById(R.id.screen);
		imgs = new ImageView[] { comImg, newImg, saleImg, priceImg };

		compressHensive.setOnClickListener(this);
		sale.setOnClickListener(this);
		price.setOnClickListener(this);
		newest.setOnClickListener(this);
		// The first tab starts in the highlight colour; all the others keep their layout colour
		// until initSort runs.
		headCom.setTextColor(color);
		screenImg.setOnClickListener(this);
	}

	protected void initSort() {
		headCom.setTextColor(0xff666666);
		headPrice.setTextColor(0xff666666);
		headSale.setTextColor(0xff666666);
		headNew.setTextColor(0xff666666);
	}

	/**
	 * 改变排序
	 * 
	 * @param sortType
	 */
	public abstract void changeSortState(int sortType);

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.head_ll_comprehensive) { // 综合
			initSort();
			changeSortState(0);
		} else if (id == R.id.head_ll_new) { // 新品
			initSort();
			changeSortState(1);
		} else if (id == R.id.head_ll_price) { // 价格
			initSort();
			changeSortState(3);
		} else if (id == R.id.head_ll_sales) { // 销量
			initSort();
			changeSortState(2);
		} else {
			// Every other clicked view, including screenImg, lands here; initSort is skipped, so
			// the current highlight stays.
			changeSortState(4); // 筛选
		}
	}

	/**
	 * 设置排序回调
	 */
	public void setSortCheckLiustener(OnSortCheckLister onSortCheckLiustener) {
		this.sortCheckLiustener = onSortCheckLiustener;
	}

	/**
	 * sort:位置 id: 图标资源
	 * 
	 * @param sort
	 * @param id
	 */
	public void changeState(int sort, int id) {
		// sort indexes imgs, so only 0 to 3 are valid; 4, the filter code, is out of bounds.
		imgs[sort].setImageResource(id);
	}

	public void setSortTextList(List<String> list) {
		// A list shorter than four leaves the remaining labels unchanged; a list longer than four
		// throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < list.size(); i++) {
			tevs[i].setText(list.get(i));
		}
	}
}
