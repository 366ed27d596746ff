/*
 * Lets the user photograph a receipt through a masked camera preview, then encodes the picture and
 * posts it to the server. Tapping capture (after a runtime permission check on Android 6.0 and
 * later) swaps the visible buttons and asks CameraHelper for a picture, and onCapture stores the
 * file path and shows the shot. Confirming stops the preview, shows a non-cancelable loading
 * dialog and converts the file to a string on a background thread. That thread hands off through
 * the handler to start the upload, and onAccessComplete closes the dialog and, when the success
 * value is "1", opens OrderActivity and finishes.
 */
package com.evrivo.www.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.R;
import com.evrivo.www.dao.BaseActivity;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.permission.CheckPermission;
import com.evrivo.www.permission.ToastUtils;
import com.evrivo.www.textphoto.CameraHelper;
import com.evrivo.www.textphoto.MaskSurfaceView;
import com.evrivo.www.textphoto.OnCaptureCallback;
import com.evrivo.www.utils.ActivityJump;
import com.evrivo.www.utils.PhotoEditor;
import com.evrivo.www.utils.SPUtils;
import com.evrivo.www.utils.ScreenUtil;
import com.evrivo.www.widget.PopupWindowUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class SmallTicketPhotoActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener, OnCaptureCallback {

    private RelativeLayout photo, gallery;
    private int width, height;
    private MaskSurfaceView surfaceview;
    private ImageView imageView;
    private String filepath;
    private Bitmap bm;
    private MQuery mq;
    private Dialog mdialog;
    private String newpic;
    private ImageView img;
    private PopupWindowUtils popWindow;
    private CheckPermission checkPermission;
    /**
     * Receives the message from the encoding thread so the upload starts on the handler's own
     * thread. Case 1 is the only one handled, and it reads newpic, which the worker sets before
     * sending.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //网络请求
                    UpdateHead(newpic);
                    break;
            }
        }

        ;
    };

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_small_ticket_photo);
        surfaceview = (MaskSurfaceView) findViewById(R.id.surface_view);
        imageView = (ImageView) findViewById(R.id.image_view);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.title).text("我的小票");
        mq.id(R.id.btn_cancel).clicked(this);
        mq.id(R.id.iv_capture_on).clicked(this);
        mq.id(R.id.btn_learning).clicked(this);
        mq.id(R.id.btn_recapture).clicked(this);
        mq.id(R.id.btn_ok).clicked(this);
        // Callbacks run by CheckPermission after request 101. On a grant it applies the same
        // button swap as the pre-M branch in onClick and takes the picture. On refusal it only
        // shows a toast and leaves the capture button enabled.
        checkPermission = new CheckPermission(this) {
            @Override
            public void permissionSuccess() {
                mq.id(R.id.btn_ok).visibility(View.VISIBLE);
                mq.id(R.id.btn_recapture).visibility(View.VISIBLE);
                mq.id(R.id.iv_capture_on).image(R.mipmap.home_photograph_off).clickable(false);
                mq.id(R.id.btn_cancel).visibility(View.GONE);
                mq.id(R.id.btn_learning).visibility(View.GONE);
                CameraHelper.getInstance().tackPicture(SmallTicketPhotoActivity.this);
            }

            @Override
            public void negativeButton() {
                ToastUtils.showLongToast("权限申请失败！");
            }
        };
    }

    @Override
    public void initView() {
        // The mask is 80% of screen width and 70% of screen height, with integer division done
        // first: a 1080 x 1920 screen gives 108*8 = 864 by 192*7 = 1344.
        width = ScreenUtil.getScreenWidth(this) / 10 * 8;
        height = ScreenUtil.getScreenHeight(this) / 10 * 7;
        surfaceview.setMaskSize(width, height);
        // Starts in the preview state: confirm and retake are hidden, the capture icon shows the
        // "on" image, and cancel and the guide link are shown.
        mq.id(R.id.btn_ok).visibility(View.GONE);
        mq.id(R.id.btn_recapture).visibility(View.GONE);
        mq.id(R.id.iv_capture_on).image(R.mipmap.home_photograph_on);
        mq.id(R.id.btn_cancel).visibility(View.VISIBLE);
        mq.id(R.id.btn_learning).visibility(View.VISIBLE);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.btn_cancel:
                // Removes the last captured file, if any, before leaving.
                deleteFile();
                finish();
                break;

            case R.id.btn_recapture:// 重拍
                // Restores the preview state set in initView and re-enables capture. It then
                // discards the previous photo and restarts the camera preview.
                mq.id(R.id.btn_ok).visibility(View.GONE);
                mq.id(R.id.btn_recapture).visibility(View.GONE);
                mq.id(R.id.iv_capture_on).image(R.mipmap.home_photograph_on).clickable(true);
                mq.id(R.id.btn_cancel).visibility(View.VISIBLE);
                mq.id(R.id.btn_learning).visibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                surfaceview.setVisibility(View.VISIBLE);
                deleteFile();
                CameraHelper.getInstance().startPreview();
                break;

            case R.id.iv_capture_on:// 拍照
                // On API 23 and later the capture goes through checkPermission, whose
                // permissionSuccess performs it. Older versions capture directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPermission.permission(101);
                } else {
                    mq.id(R.id.btn_ok).visibility(View.VISIBLE);
                    mq.id(R.id.btn_recapture).visibility(View.VISIBLE);
                    // Capture is disabled after one request, so a second picture needs a retake
                    // first.
                    mq.id(R.id.iv_capture_on).image(R.mipmap.home_photograph_off).clickable(false);
                    mq.id(R.id.btn_cancel).visibility(View.GONE);
                    mq.id(R.id.btn_learning).visibility(View.GONE);
                    CameraHelper.getInstance().tackPicture(this);
                }
                break;

            case R.id.btn_learning:// 拍摄小票攻略
                // Opens the guide page whose address is read from the preference key
                // "strategyUrl", with an empty default.
                ActivityJump.toWebActivity(this, SPUtils.getPrefString(this, "strategyUrl", ""));
                break;

            case R.id.btn_ok:// 确定
                CameraHelper.getInstance().stopPreview();
                // The dialog is kept in mdialog so onAccessComplete can dismiss it.
                // setCancelable(false) keeps the user on this screen until a response arrives.
                mdialog = new Dialog(SmallTicketPhotoActivity.this, R.style.LoadingProgressBar);
                mdialog.setContentView(R.layout.layout_loading);
                mdialog.setCancelable(false);
                mdialog.show();
                // Decoding and encoding the image runs off the main thread. Results pass through
                // the bm and newpic fields, followed by the handler message.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        bm = PhotoEditor.getbitmap(filepath);
                        newpic = PhotoEditor.bitmaptoString(bm);
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }).start();

                break;
            default:
                break;
        }

    }

    @Override
    public void onAccessComplete(boolean isSuccess, String data, IOException e, String flag) {
        try {
            // Only responses tagged "send" by UpdateHead are handled. The whole body sits in a
            // try, so a missing field or unparsable data is printed rather than thrown.
            if (flag.equals("send")) {
                if (NetResult.isSuccess3(SmallTicketPhotoActivity.this, isSuccess, data, e)) {
                    JSONObject object = JSONObject.parseObject(data);
                    String code = object.getString("success");
                    if (code.equals("1")) {
                        // Navigation runs only while the dialog is still showing, so it happens at
                        // most once per upload. A reply whose success value is not "1" leaves the
                        // dialog open.
                        if (mdialog != null && mdialog.isShowing()) {
                            mdialog.dismiss();
                            Intent intent = new Intent(SmallTicketPhotoActivity.this, OrderActivity.class);
                            intent.putExtra("item_view", "3");
                            startActivity(intent);
                            finish();
                        }

                    }
                } else {
                    // On a failed request the dialog is closed so the user can act again.
                    if (mdialog != null && mdialog.isShowing()) {
                        mdialog.dismiss();
                    }
                }
            }

        } catch (Exception ee) {
            ee.printStackTrace();
        }

    }

    // 上传小票图片
    private void UpdateHead(String newpic) {
        HashMap<String, String> map = new HashMap<String, String>();
        // The encoded image is the only parameter, sent under the key "img". showDialog(false) is
        // used because this activity shows its own loading dialog.
        map.put("img", newpic);
        mq.okRequest().setParams2(map).setFlag("send").showDialog(false).byPost("https://www.shop.example/?mod=super&act=appXP&ctrl=upload", this);
    }

    private void deleteFile() {
        // Skips when no picture has been taken yet, that is, when the path is null or empty.
        if (filepath != null && !filepath.equals("")) {
            File f = new File(filepath);
            if (f.exists()) {
                f.delete();
            }
        }
    }

    @Override
    public void onCapture(boolean success, String filepath) {
        // The path is stored even on failure, so deleteFile and the confirm step use whatever the
        // camera reported.
        this.filepath = filepath;
        // On failure the preview restarts and the image view is hidden. On success the decoded
        // file is shown in imageView, and the surface view stays visible.
        if (!success) {
            CameraHelper.getInstance().startPreview();
            imageView.setVisibility(View.GONE);
            surfaceview.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            surfaceview.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(BitmapFactory.decodeFile(filepath));
        }
    }
}
