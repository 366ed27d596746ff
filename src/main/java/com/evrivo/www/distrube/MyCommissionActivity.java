package com.evrivo.www.distrube;

import android.os.Bundle;

import com.evrivo.www.R;

/**
 * 我的佣金: CommissionActivity's summary (Urls.dis_money: the four amounts, Alipay, withdrawal, rules)
 * with CommissionFragment's tabs below it: where the commission came from (Urls.dis_commission)
 * and the withdrawals.
 */
public class MyCommissionActivity extends CommissionActivity {

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_commission);
    }
}
