/*
 * Runs a withdrawal request screen that loads the withdrawable balance text each time it resumes
 * and posts the typed amount when the user confirms. All three requests (balance, SMS code,
 * withdrawal) report back through the single onAccessComplete callback, which dispatches on the
 * flag string set on each request: "get", "getcode" or "tx". The boolean extra is_invited_enter
 * picks between two endpoint families for both loading and submitting. The optional type extra is
 * forwarded as a parameter only when it is non-empty.
 */
package com.evrivo.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.R;
import com.evrivo.www.dao.BaseActivity;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.utils.ClickLimit;
import com.evrivo.www.utils.ImageUtils;
import com.evrivo.www.utils.InputPriceUtis;
import com.evrivo.www.utils.SPUtils;
import com.evrivo.www.utils.T;
import com.evrivo.www.utils.TimeCountButton;
import com.evrivo.www.widget.EditTextWithDel;

import java.io.IOException;
import java.util.HashMap;

public class WithdrawalActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
	private MQuery mq;
	private String money;
	private String type;
	private ImageView imageView_logo;
	private EditTextWithDel ed_money;
	private Button getphonecode;
	private TimeCountButton time;
	/**
	 * Only "1" is ever assigned, and onAccessComplete starts the countdown only while it equals
	 * "1".
	 */
	private String codeType = "1";

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_withdrawal);
	}
	@Override
	public void initData() {
		mq = new MQuery(this);
		mq.id(R.id.title).text("提现申请");
		// The title-bar right button opens the earning record screen with p set to "3", the same
		// screen shown after a successful withdrawal.
		mq.id(R.id.right).clicked(this).visibility(View.VISIBLE).text("提现记录").textColor(getResources().getColor(R.color.gray2)).settextsise(14);
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.ok).clicked(this);
		mq.id(R.id.alipay).text(SPUtils.getPrefString(this, "alipay", ""));
		mq.id(R.id.phone).text(SPUtils.getPrefString(this, "phone", ""));
		imageView_logo = (ImageView) findViewById(R.id.img_logo);
		ed_money = (EditTextWithDel) findViewById(R.id.ed_money);
		ed_money.setFilters(new InputFilter[]{new InputPriceUtis()});
		ImageUtils.loadImageViewLoding(this, SPUtils.getPrefString(this, "AppAboutLogo", ""), imageView_logo, R.mipmap.app_err_image, R.mipmap.app_err_image);
		// type stays null when the extra is absent, so getData and Tx then send no type parameter.
		if(getIntent().getStringExtra("type") != null){
			type = getIntent().getStringExtra("type");
		}
		getphonecode = (Button) findViewById(R.id.get_phonecode);
		getphonecode.setOnClickListener(this);
		// Gives 60,000 ms in total with 1,000 ms ticks; the button is attached and the countdown
		// started only after a successful code response.
		time = new TimeCountButton(60 * 1000, 1000);
	}
	@Override
	public void initView() {
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in initData refreshes the balance each time the screen becomes
		// visible again, such as on return from the record screen.
		getData();		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right:
			Intent intent = new Intent(this, EarningRecordActivity.class);
			intent.putExtra("p", "3");
			startActivity(intent);
			break;
		case R.id.ok:
			// Only emptiness is checked here; the characters typed are limited by the
			// InputPriceUtis filter set in initData.
			if(TextUtils.isEmpty(ed_money.getText().toString())){
				T.showMessage(this, "请输入提现金额");
			}else{
				Tx(ed_money.getText().toString());
			}
			break;
		case R.id.get_phonecode:
			// Code requests go out only when ClickLimit.canClick(3000) allows, using a 3000 ms
			// window.
			if (ClickLimit.canClick(3000)) {
				codeType="1";
				getCode(codeType,mq.id(R.id.phone).getText().toString());
			}
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 获取验证码
	 */
	private void getCode(String type,String username) {
		HashMap<String, String> map = new HashMap<>();
		map.put("username",username );
		mq.okRequest().setParams2(map).setFlag("getcode").byPost("https://www.shop.example/?mod=super&act=appQTB&ctrl=getCode", this);
	} 

	private void getData(){
		HashMap<String, String> map = new HashMap<>();
		if(type != null && !type.equals("")){
			map.put("type", type);
		}
		// Invited entries load from the appLaXin endpoint, while all others load from appMember.
		if (getIntent().getBooleanExtra("is_invited_enter", false)) {
			mq.okRequest().setParams2(map).setFlag("get").showDialog(true).byPost("https://www.shop.example/?mod=super&act=appLaXin&ctrl=withdraw", this);
		} else {
			mq.okRequest().setParams2(map).setFlag("get").showDialog(true).byPost("https://www.shop.example/?mod=super&act=appMember&ctrl=withdraw", this);
		}
	}

	/**
	 * Unlike getData, this request shows no progress dialog; its reply arrives with flag "tx".
	 */
	private void Tx(String money){
		HashMap<String, String> map = new HashMap<>();
		map.put("money", money);
		if(type != null && !type.equals("")){
			map.put("type", type);
		}
		if (getIntent().getBooleanExtra("is_invited_enter", false)) {
			mq.okRequest().setParams2(map).setFlag("tx").showDialog(false).byPost("https://www.shop.example/?mod=super&act=appLaXin&ctrl=txDoing", this);
		} else {
			mq.okRequest().setParams2(map).setFlag("tx").showDialog(false).byPost("https://www.shop.example/?mod=super&act=appQTB&ctrl=txDoing", this);
		}
	}
	@Override
	public void onAccessComplete(boolean isSuccess, String res, IOException e, String flag) {
		// Each flag is tested separately, so exactly one branch handles a given reply; the
		// "success" field is compared as the string "1", and any other value is ignored without a
		// message.
		if (flag.equals("getcode")) {
			if (NetResult.isSuccess3(this, isSuccess, res, e)) {
				JSONObject json = JSONObject.parseObject(res);
				if (json.getString("success").equals("1")) {
					T.showMessage(this, json.getString("msg"));
					if (codeType.equals("1")) {
						time.setbutton(getphonecode);
						time.start();
					}
				}
			}
		}
		if(flag.equals("get")){
			if (NetResult.isSuccess3(this, isSuccess, res, e)) {
				// The reply must carry a data object; money is kept in a field, and moneyStr and
				// txStr are shown as text.
				JSONObject data = JSONObject.parseObject(res).getJSONObject("data");
				money = data.getString("money");
				mq.id(R.id.tv_all_str).text(data.getString("moneyStr"));
				mq.id(R.id.tv_limit_money).text(data.getString("txStr"));
				
			}
		}
		if(flag.equals("tx")){
			if (NetResult.isSuccess3(this, isSuccess, res, e)) {
				JSONObject json = JSONObject.parseObject(res);
				// On success the amount box is cleared, so returning here starts with an empty
				// field, and the record screen opens.
				if(json.getString("success").equals("1")){					
					ed_money.setText("");
					Intent intent = new Intent(this, EarningRecordActivity.class);
					intent.putExtra("p", "3");
					startActivity(intent);
				}
			}			
		}

	}

}
