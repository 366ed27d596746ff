package com.evrivo.www.dao;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the red-packet and distribution screens, which colour their own status bar in
 * createActivity. Same order as BaseActivity: createActivity, initData, initView.
 */
public abstract class BaseRedActivity extends AppCompatActivity {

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
