/*
 * Adds nothing to TodayEarningBottomAdapter, so it shows the given SuperWallet list exactly as
 * that adapter does.
 */
package com.evrivo.www.adapter;

import android.app.Activity;

import com.evrivo.www.enty.SuperWallet;

import java.util.List;

/**
 * 我的收益: 每一项收益的名称和金额
 */
public class MeEarningAdapter extends TodayEarningBottomAdapter {

    public MeEarningAdapter(Activity activity, List<SuperWallet> list) {
        super(activity, list);
    }
}
