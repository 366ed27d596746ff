package com.evrivo.www.adapter;

import android.app.Activity;

import com.evrivo.www.enty.SuperWallet;

import java.util.List;

/**
 * 钱袋的收益表格: 与我的收益同样的收益项(名称和金额)
 */
public class SuperWalletUpgradeAdapter extends MeEarningAdapter {

    /**
     * Adds nothing to MeEarningAdapter, so the wallet grid shows the SuperWallet list exactly as
     * TodayEarningBottomAdapter does.
     */
    public SuperWalletUpgradeAdapter(Activity activity, List<SuperWallet> list) {
        super(activity, list);
    }
}
