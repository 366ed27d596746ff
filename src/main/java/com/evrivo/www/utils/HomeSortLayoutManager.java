package com.evrivo.www.utils;

import android.widget.LinearLayout;

import com.evrivo.www.R;

public class HomeSortLayoutManager extends BaseSortLayoutManager{
	public static HomeSortLayoutManager newInatance(LinearLayout linearLayout, int color){
		return new HomeSortLayoutManager(linearLayout, color);
	}
	public HomeSortLayoutManager(LinearLayout linearLayout, int color) {
		super(linearLayout, color);
	}

	/**切换类型*/
	@Override
	public void changeSortState(int index){
		// Indexes 0 to 2 color their tab, record it in lastChoose and reset staetPrice.
		if (index == 0) {
			isScreen = false;
			staetPrice = 0;
			tevs[index].setTextColor(color);
			lastChoose = index;
		} else if (index == 1) {
			isScreen = false;
			staetPrice = 0;
			tevs[index].setTextColor(color);
			lastChoose = index;
		} else if (index == 2) {
			isScreen = false;
			staetPrice = 0;
			tevs[index].setTextColor(color);
			lastChoose = index;
		} else if (index == 3) {
			// Index 3 flips isScreen and reports it in staetPrice (1 up, 2 down); the arrow then
			// shows the new state.
			isScreen = isScreen ? false : true;
			staetPrice = isScreen ? 1 : 2;
			priceImg.setImageResource(isScreen ? R.mipmap.list_up : R.mipmap.list_down);
		} else if (index == 4) {
			// The icon is chosen from isList before it flips.
			screenImg.setImageResource(isList ? R.mipmap.leixing2 : R.mipmap.leixing1);
			isList = isList ? false : true;
		}
		// The listener fires for every index, including ones outside 0 to 4.
		sortCheckLiustener.check(index, staetPrice);
	}
}
