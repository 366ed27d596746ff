/*
 * Shows and edits the signed-in user's profile. Each onResume fills the head image, nickname,
 * account, Alipay and phone rows from saved preferences and refreshes the Taobao authorization
 * label. Row clicks open edit screens with request codes, and onActivityResult updates rows from
 * matching result codes and also hands every result to CropImageUtils, which moves a new head
 * picture from camera or album through cropping. The cropped file is decoded on a worker thread
 * into bm and newpic, then handler uploads newpic on the main thread with flag "head".
 * onAccessComplete then shows bm and saves the returned URL.
 */
package com.evrivo.www.ui.person;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.R;
import com.evrivo.www.dao.BaseActivity;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.permission.CheckPermission;
import com.evrivo.www.permission.CropImageUtils;
import com.evrivo.www.permission.ToastUtils;
import com.evrivo.www.ui.SettingActivity;
import com.evrivo.www.ui.login.FindPassActivity;
import com.evrivo.www.utils.ImageUtils;
import com.evrivo.www.utils.IsMobileUtil;
import com.evrivo.www.utils.PhotoEditor;
import com.evrivo.www.utils.SPUtils;
import com.evrivo.www.utils.SetTextStarUtis;
import com.evrivo.www.widget.PopupWindowUtils;

import java.io.IOException;
import java.util.HashMap;

@SuppressWarnings("static-access")
public class PersonalMsgActivity extends BaseActivity implements
		View.OnClickListener, OkhttpUtils.OkhttpListener {

	/**
	 * Created in initData; clicks, onResume and the upload use it without a null check.
	 */
	private MQuery mq;
	private ImageView img;
	/**
	 * Loading dialog created anew for each cropped picture and dismissed when the "head" reply
	 * arrives.
	 */
	private Dialog mdialog;
	/**
	 * bm and newpic are written by the worker thread in cropPictureFinish and read later on the
	 * main thread: bm is the preview shown once the server accepts the upload, newpic the string
	 * form sent to it.
	 */
	private Bitmap bm;
	private String newpic;
	private CheckPermission checkPermission;
	private PopupWindowUtils popWindow;
	private RelativeLayout gallery, photo;
	private PopupWindowUtils popWindowBindPhone;
	private TextView pop_title, pop_str;
	private Button ok, cancel;
	private ImageView close;

	
	private WebView mainWebgone;
	/**
	 * Built without a Looper during construction, so it runs on the activity's thread; message
	 * what 1 is sent only after the worker thread has set newpic, and other values are ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:
				UpdateHead(newpic);
				break;
			}

		};
	};
	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_personal_msg);
		// The camera opens only from permissionSuccess, so on Android N and above
		// getImageFromCamera goes through permission(101) instead of calling takePhoto itself.
		checkPermission = new CheckPermission(this) {
			@Override
			public void permissionSuccess() {
				CropImageUtils.getInstance().takePhoto(PersonalMsgActivity.this);
			}

			@Override
			public void negativeButton() {
				ToastUtils.showLongToast("权限申请失败！");
			}
		};
	}

	@Override
	public void initData() {
		mq = new MQuery(this);
		mq.id(R.id.title).text("个人信息");
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.rl_modify_head).clicked(this);
		mq.id(R.id.rl_modify_nickname).clicked(this);
		mq.id(R.id.rl_bind_alipay).clicked(this);
		mq.id(R.id.rl_bind_phone).clicked(this);
		mq.id(R.id.rl_modify_password).clicked(this);
		mq.id(R.id.rl_setting).clicked(this);
		mq.id(R.id.rl_taobao_empower).clicked(this);
	}

	@Override
	public void initView() {

	}

	@Override
	public void onClick(View v) {
		// Request codes pair with result codes in onActivityResult: 7 with 8 for nickname, 11 with
		// 12 for Alipay, 13 with 14 for binding a phone, 15 with 18 for changing it.
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.rl_modify_head:
			showPop();
			break;
		case R.id.rl_modify_nickname:
			Intent intent1 = new Intent(this, ModifyNickNameActivity.class);
			startActivityForResult(intent1, 7);
			break;
		case R.id.rl_bind_alipay:

			// An empty saved phone means none is bound, and Alipay needs one, so the popup shows
			// instead; with a phone, an empty alipay opens binding with bind_type "1", otherwise
			// the details screen.
			if (SPUtils.getPrefString(this, "phone", "").equals("")) {
				showPopBindPhone();
			} else {
				if (SPUtils.getPrefString(this, "alipay", "").equals("")) {
					Intent intent2 = new Intent(this, BindAlipayActivity.class);
					intent2.putExtra("title", "绑定支付宝");
					intent2.putExtra("bind_type", "1");
					startActivityForResult(intent2, 11);
				} else {
					startActivity(new Intent(this,
							AlipayDetailsActivity.class));
				}

			}

			break;
		case R.id.rl_bind_phone:
			// bind_type "3" binds a first phone and "4" changes it; each returns to its own
			// request code so onActivityResult can match the result code.
			if (SPUtils.getPrefString(this, "phone", "").equals("")) {
				Intent intent2 = new Intent(this, BindPhoneActivity.class);
				intent2.putExtra("title", "绑定手机号码");
				intent2.putExtra("bind_type", "3");
				startActivityForResult(intent2, 13);
			} else {
				Intent intent2 = new Intent(this, CheckPhoneActivity.class);
				intent2.putExtra("title", "绑定手机号码");
				intent2.putExtra("bind_type", "4");// 变更绑定手机
				startActivityForResult(intent2, 15);
			}
			break;
		case R.id.rl_modify_password:
			if (SPUtils.getPrefString(this, "phone", "").equals("")) {
				showPopBindPhone();
			} else {
				Intent intent = new Intent(this, FindPassActivity.class);
				intent.putExtra("pw", "2");
				startActivity(intent);
			}
			break;
		case R.id.rl_setting:
			startActivity(new Intent(this, SettingActivity.class));
			break;
		case R.id.rl_taobao_empower:
			// The row toggles on the current AlibcLogin state, the same state isEmpower uses for
			// the label.
			if (AlibcLogin.getInstance().isLogin()){
				cancelEmpower();
			}else {
				empower();
			}
			break;
		}
	}

	/**
	 * Success only shows a toast; the label changes the next time isEmpower runs, as in onResume.
	 */
	private void empower(){
		AlibcLogin alibcLogin = AlibcLogin.getInstance();
		alibcLogin.showLogin(new AlibcLoginCallback() {
			@Override
			public void onSuccess(int i) {
				ToastUtils.showShortToast("授权成功");
			}

			@Override
			public void onFailure(int i, String s) {
				ToastUtils.showShortToast("取消授权");
			}
		});
	}

	/**
	 * A successful logout refreshes the label at once; a failure does nothing.
	 */
	private void cancelEmpower(){
		AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
			@Override
			public void onSuccess(int s) {
				isEmpower();
				ToastUtils.showShortToast("取消授权成功");
			}

			@Override
			public void onFailure(int i, String s) {

			}
		});
	}

	/**
	 * Only "head" responses are handled. The loading dialog closes on any answer; the preview is
	 * swapped to bm and the saved head URL replaced only after the server accepts it, and any
	 * exception is logged and dropped.
	 */
	@Override
	public void onAccessComplete(boolean isSuccess, String response,
			IOException error, String flag) {
		try {
			if (flag.equals("head")) {
				if (mdialog != null && mdialog.isShowing()) {
					mdialog.dismiss();
				}
				if (NetResult.isSuccess3(this, isSuccess, response, error)) {

					mq.id(R.id.head).image(bm);
					// The saved URL is what onResume loads later; a reply without data.head_img
					// throws here after the preview has already changed.
					SPUtils.setPrefString(this, "head", JSONObject.parseObject(response).getJSONObject("data").getString("head_img"));

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Builds a fresh popup on each call, replacing popWindowBindPhone; onResume calls it whenever
	 * no phone is saved, so it reappears on each return until one is bound.
	 */
	private void showPopBindPhone() {
		View view = LayoutInflater.from(this).inflate(R.layout.pop_clear, null);
		popWindowBindPhone = new PopupWindowUtils(this, view);
		pop_title = (TextView) view.findViewById(R.id.pop_title);
		pop_str = (TextView) view.findViewById(R.id.pop_str);
		pop_str.setVisibility(View.VISIBLE);
		ok = (Button) view.findViewById(R.id.ok);
		close = (ImageView) view.findViewById(R.id.close);
		cancel = (Button) view.findViewById(R.id.cancel);
		ok.setText("去绑定");
		cancel.setText("取消");
		pop_title.setText("提示");
		pop_str.setText("亲，为保证您的账户安全，请先绑定手机号哦、(*≧ω≦)/");

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popWindowBindPhone.dismiss();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popWindowBindPhone.dismiss();
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popWindowBindPhone.dismiss();
				Intent intent2 = new Intent(PersonalMsgActivity.this,
						BindPhoneActivity.class);


				// Same bind type and request code as the rl_bind_phone row, so the result lands in
				// the 13/14 branch, though no title extra is passed.
				intent2.putExtra("bind_type", "3");
				startActivityForResult(intent2, 13);
			}
		});

		// A failure to show the popup is logged and ignored.
		try {
			popWindowBindPhone.showAtLocation((View) findViewById(R.id.pop_main),
					Gravity.CENTER, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showPop() {
		View view = LayoutInflater.from(this).inflate(R.layout.pop_head, null);
		popWindow = new PopupWindowUtils(this, view);
		// The view with id female starts the camera and the one with id male opens the album.
		gallery = (RelativeLayout) view.findViewById(R.id.female);
		gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popWindow.dismiss();
				getImageFromCamera();
			}
		});
		photo = (RelativeLayout) view.findViewById(R.id.male);
		photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popWindow.dismiss();
				setImage();
			}
		});

		popWindow.showAtLocation((View) findViewById(R.id.pop_main), Gravity.CENTER,
				0, 0);
	}

	/**
	 * 进入相册
	 */
	private void setImage() {
		CropImageUtils.getInstance().openAlbum(this);
	}

	protected void getImageFromCamera() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			checkPermission.permission(101);
		} else {
			CropImageUtils.getInstance().takePhoto(this);
		}

	}

	/**
	 * Posts the image under key "image"; flag "head" routes the reply to the only branch of
	 * onAccessComplete, and the library dialog is off while mdialog from cropPictureFinish covers
	 * the wait.
	 */
	private void UpdateHead(String newpic) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("image", newpic);
		mq.okRequest()
				.setParams2(map)
				.setFlag("head")
				.showDialog(false)
				.byPost("https://www.app.example/?mod=super&act=appMember&ctrl=updateUser",
						PersonalMsgActivity.this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if ((requestCode == 7) && (resultCode == 8)) {
			// Assumes data is non-null whenever the nickname screen returns result 8.
			mq.id(R.id.nickname).text(data.getStringExtra("nick"));
		} else if (requestCode == 11 && resultCode == 12) {// 支付宝绑定
			String pNumber = SPUtils.getPrefString(this, "alipay", "");
			mq.id(R.id.alipay).text(
					SetTextStarUtis.setTexStarPhoneandQq(pNumber));
		} else if (requestCode == 13 && resultCode == 14) {// 手机号码绑定
			String pNumber = SPUtils.getPrefString(this, "phone", "");
			mq.id(R.id.phone).text(
					SetTextStarUtis.setTexStarPhoneandQq(pNumber));
		} else if (requestCode == 15 && resultCode == 18) {// 手机号码变更绑定
			String pNumber = SPUtils.getPrefString(this, "phone", "");
			mq.id(R.id.phone).text(
					SetTextStarUtis.setTexStarPhoneandQq(pNumber));
		}

		// Every result is also passed here: camera and album results are chained into cropping,
		// and the crop result starts decoding and upload.
		CropImageUtils.getInstance().onActivityResult(this, requestCode,
				resultCode, data, new CropImageUtils.OnResultListener() {
					@Override
					public void takePhotoFinish(String imgPath) {
						CropImageUtils.getInstance().cropPicture(
								PersonalMsgActivity.this, imgPath);
					}

					@Override
					public void selectPictureFinish(String imgPath) {
						// 选择相册
						CropImageUtils.getInstance().cropPicture(
								PersonalMsgActivity.this, imgPath);
					}

					@Override
					public void cropPictureFinish(final String path) {
						// Not cancelable, so the user waits until onAccessComplete dismisses it
						// after the "head" reply.
						mdialog = new Dialog(PersonalMsgActivity.this,
								R.style.LoadingProgressBar);
						mdialog.setContentView(R.layout.layout_loading);
						mdialog.setCancelable(false);
						mdialog.show();
						// Decoding and encoding stay off the main thread; results go back through
						// handler instead of touching views here.
						new Thread(new Runnable() {
							@Override
							public void run() {
								// 裁剪后的图片路径
								bm = PhotoEditor.getbitmap(path);
								newpic = PhotoEditor.bitmaptoString(bm);
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							}
						}).start();
					}
				});
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume so values saved by other screens show; an empty or failing head
		// URL shows app_err_image.
		img = (ImageView) findViewById(R.id.head);
		ImageUtils.loadImageViewLoding(PersonalMsgActivity.this, SPUtils.getPrefString(PersonalMsgActivity.this, "head", ""), img, R.mipmap.app_err_image, R.mipmap.app_err_image);
		mq.id(R.id.nickname).text(
				SPUtils.getPrefString(this, "nickname", ""));
		mq.id(R.id.acount).text(
				SPUtils.getPrefString(this, "loginname", ""));

		if (SPUtils.getPrefString(this, "alipay", "").equals("")) {
			mq.id(R.id.alipay).text("未绑定");
			mq.id(R.id.alipay).textColor(getResources().getColor(R.color.red));
		} else {
			String pNumber = SPUtils.getPrefString(this, "alipay", "");
			mq.id(R.id.alipay).text(
					SetTextStarUtis.setTexStarPhoneandQq(pNumber));
			mq.id(R.id.alipay).textColor(
					getResources().getColor(R.color.gray2));
		}
		// 判断是否绑定手机
		if (SPUtils.getPrefString(this, "phone", "").equals("")) {
			mq.id(R.id.phone).text("未绑定");
			mq.id(R.id.phone).textColor(getResources().getColor(R.color.red));
			showPopBindPhone();
		} else {
			String pNumber = SPUtils.getPrefString(this, "phone", "");
			mq.id(R.id.phone).text(
					SetTextStarUtis.setTexStarPhoneandQq(pNumber));
			mq.id(R.id.phone).textColor(
					getResources().getColor(R.color.gray2));
		}

		// The password row is shown only when loginname passes IsMobileUtil.isMobileNO.
		if (IsMobileUtil.isMobileNO(SPUtils.getPrefString(this,
				"loginname", ""))) {
			mq.id(R.id.rl_modify_password).visibility(View.VISIBLE);
		} else {
			mq.id(R.id.rl_modify_password).visibility(View.GONE);
		}

		isEmpower();
	}

	/**
	 * Called from onResume and after logout so the label agrees with the state the click handler
	 * toggles on.
	 */
	private void isEmpower(){
		if (AlibcLogin.getInstance().isLogin()){
			mq.id(R.id.tv_taobao_empower).text("取消授权");
			mq.id(R.id.tv_taobao_empower).textColor(getResources().getColor(R.color.gray2));
		}else {
			mq.id(R.id.tv_taobao_empower).text("立即授权");
			mq.id(R.id.tv_taobao_empower).textColor(getResources().getColor(R.color.red));
		}
	}
}
