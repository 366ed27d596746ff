package com.evrivo.www.adapter;

import android.app.Activity;

import com.evrivo.www.enty.ScreenSource;

import java.util.List;

/**
 * 筛选的排序选项(单选)，与来源选项相同
 */
public class ScreenGoodsClassifyTwoAdapter extends ScreenGoodsClassifyAdapter {

    /**
     * Adds nothing to ScreenGoodsClassifyAdapter. Its own isCheckMap for the sort options starts
     * with position 0 chosen.
     */
    public ScreenGoodsClassifyTwoAdapter(Activity activity, List<ScreenSource> list) {
        super(activity, list);
    }
}
