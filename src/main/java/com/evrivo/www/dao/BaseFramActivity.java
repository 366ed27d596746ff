package com.evrivo.www.dao;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the screens that host fragments (getSupportFragmentManager). Same order as
 * BaseActivity: createActivity, initData, initView.
 */
public abstract class BaseFramActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createActivity(savedInstanceState);
        initData();
        initView();
    }

    public abstract void createActivity(Bundle savedInstanceState);

    public abstract void initData();

    public abstract void initView();
}
