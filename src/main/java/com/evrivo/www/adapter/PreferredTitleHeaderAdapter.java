package com.evrivo.www.adapter;

import android.app.Activity;

import com.evrivo.www.enty.ClassifyOne;

import java.util.List;

/**
 * 特惠分类标题栏在列表头部的一份，与悬浮的一条相同
 */
public class PreferredTitleHeaderAdapter extends PreferredTitleAdapter {

    /**
     * Adds nothing to PreferredTitleAdapter. Each instance keeps its own isCheckMap, which starts
     * with position 0 selected.
     */
    public PreferredTitleHeaderAdapter(Activity activity, List<ClassifyOne> list) {
        super(activity, list);
    }
}
