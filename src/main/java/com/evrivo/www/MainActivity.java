/*
 * Builds the main screen's bottom tab bar from the navigation list the server returns, and swaps
 * the page shown above it. onCreate sets up a horizontal RecyclerView and posts the "nav" request.
 * onAccessComplete parses the answer into MainBottomImage items, attaches the adapter and selects
 * tab 0. select marks the tab in the adapter's isCheckMap and shows its fragment. Each page is
 * created on its first selection and afterwards only hidden or shown, so it keeps its state across
 * tab switches. select uses the adapter, so it can only run after the answer has arrived.
 */
package com.evrivo.www;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.adapter.MainBottomImageAdapter;
import com.evrivo.www.enty.MainBottomImage;
import com.evrivo.www.fragment.HomeUpgradeFragment;
import com.evrivo.www.fragment.MeFragment2;
import com.evrivo.www.fragment.SuperWalletUpgradeFragment2;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.network.Urls;
import com.evrivo.www.upgrade.MessageFragment;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 主页：底部导航栏（后台footNav配置），每个标签显示一个页面：首页、钱包、消息、我的
 */
public class MainActivity extends FragmentActivity implements OkhttpUtils.OkhttpListener {

    private MQuery mq;
    private MainBottomImageAdapter adapter;
    /**
     * One slot per page, filled by newTab the first time its tab is chosen. There are only four
     * slots, so select ignores taps on a fifth or later tab the server sends.
     */
    private final Fragment[] fragments = new Fragment[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mq = new MQuery(this);
        RecyclerView bottom = (RecyclerView) findViewById(R.id.rv_bottom);
        bottom.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The params are empty; the answer returns to onAccessComplete with flag "nav".
        mq.okRequest().setParams(new HashMap<String, String>()).setFlag("nav").byPost(Urls.MainBottomImage, this);
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, IOException e, String flag) {
        // On a failed request NetResult handles the error, and the bar stays empty with no page
        // shown.
        if (!NetResult.isSuccess3(this, isSuccess, result, e)) {
            return;
        }
        // The answer's "data" field holds a JSON array, parsed into one MainBottomImage per tab.
        List<MainBottomImage> list = JSON.parseArray(JSONObject.parseObject(result).getString("data"), MainBottomImage.class);
        adapter = new MainBottomImageAdapter(this, list);
        adapter.setOnItemClickListener(new MainBottomImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                select(position);
            }
        });
        ((RecyclerView) findViewById(R.id.rv_bottom)).setAdapter(adapter);
        // Shows the first page as soon as the bar is filled.
        select(0);
    }

    /** Marks the tab selected and shows its page. */
    private void select(int position) {
        // Positions outside 0–3 return without touching the selection or the pages.
        if (position < 0 || position >= fragments.length) {
            return;
        }
        adapter.configCheckMap(false);
        // Entry 0 is set to whether tab 0 is the one chosen, then the chosen entry is set true.
        // For position 2 this gives 0 → false and 2 → true.
        adapter.isCheckMap.put(0, position == 0);
        adapter.isCheckMap.put(position, true);
        adapter.notifyDataSetChanged();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Hides every page already added, so only the chosen page stays visible.
        for (Fragment f : fragments) {
            if (f != null) {
                ft.hide(f);
            }
        }
        if (fragments[position] == null) {
            fragments[position] = newTab(position);
            ft.add(R.id.fl_content, fragments[position]);
        } else {
            ft.show(fragments[position]);
        }
        // Allowing state loss lets the switch commit even after the activity's state has been
        // saved, for example when the network answer arrives late.
        ft.commitAllowingStateLoss();
    }

    private Fragment newTab(int position) {
        switch (position) {
            case 0:
                return new HomeUpgradeFragment();
            case 1:
                return new SuperWalletUpgradeFragment2();
            case 2:
                return new MessageFragment();
            // Position 3, and any other value, gives MeFragment2; select only passes 0–3.
            default:
                return new MeFragment2();
        }
    }
}
