/*
 * Shows the Alipay account and real name saved in preferences, with the account masked by
 * SetTextStarUtis. The ok button does not edit anything; it opens a popup that offers to send the
 * user to customer service through ActivityJump.toService. onActivityResult re-reads the same
 * preference keys and redraws both fields when it gets request code 11 with result code 14.
 */
package com.evrivo.www.ui.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivo.www.R;
import com.evrivo.www.dao.BaseActivity;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.utils.ActivityJump;
import com.evrivo.www.utils.SPUtils;
import com.evrivo.www.utils.SetTextStarUtis;
import com.evrivo.www.widget.PopupWindowUtils;

public class AlipayDetailsActivity extends BaseActivity implements View.OnClickListener{

    private MQuery mq;
    private TextView pop_title, pop_str;
    private Button cancel, ok;
    private ImageView close;
    private PopupWindowUtils popWindow;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_alipay_details);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("我的支付宝");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.ok).clicked(this);
        // Missing preferences show as an empty string, and the account is masked before display.
        mq.id(R.id.alipay).text(SetTextStarUtis.setTexStarPhoneandQq(SPUtils.getPrefString(this,"alipay","")));
        mq.id(R.id.name).text(SPUtils.getPrefString(this,"realname",""));
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.ok:
                //弹窗
                showAlipayDetails();
                break;
            case R.id.back:
                finish();
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request and result pair triggers a refresh, and the values are read from
        // preferences, not from the returned intent.
        if (requestCode == 11 && resultCode == 14){
            String pNumber = SPUtils.getPrefString(this,"alipay","");
            mq.id(R.id.alipay).text(SetTextStarUtis.setTexStarPhoneandQq(pNumber));
            mq.id(R.id.name).text(SPUtils.getPrefString(this,"realname",""));
        }
    }

    private void showAlipayDetails() {
        // The popup view and its controls are inflated fresh on every click and stored in the
        // fields, replacing those from the previous click.
        View view = LayoutInflater.from(AlipayDetailsActivity.this).inflate(R.layout.pop_alipay_details, null);
        popWindow = new PopupWindowUtils(AlipayDetailsActivity.this, view);
        pop_title = (TextView) view.findViewById(R.id.pop_title);
        pop_str = (TextView) view.findViewById(R.id.pop_str);
        pop_str.setVisibility(View.VISIBLE);
        ok = (Button) view.findViewById(R.id.ok);
        close = (ImageView) view.findViewById(R.id.close);
        cancel = (Button) view.findViewById(R.id.cancel);
        ok.setText("去联系");
        cancel.setText("取消");
        pop_title.setText("是否更改支付宝?");
        pop_str.setText("亲，更换支付宝请联系APP客服!");
        // Close and cancel both just dismiss the popup.
        close.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //关闭
                        popWindow.dismiss();
                    }
                }
        );
        cancel.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //取消
                        popWindow.dismiss();
                    }
                }
        );
        ok.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is dismissed before the jump so that it does not stay over
                        // this activity.
                        popWindow.dismiss();
                        ActivityJump.toService(AlipayDetailsActivity.this);
                    }
                }
        );

        // Anchored to the pop_main view of the activity layout and centred on the screen.
        popWindow.showAtLocation((View) findViewById(R.id.pop_main),
                Gravity.CENTER, 0, 0);
    }
}
