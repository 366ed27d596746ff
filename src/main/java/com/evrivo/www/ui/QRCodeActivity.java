package com.evrivo.www.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.evrivo.www.R;
import com.evrivo.www.dao.BaseFramActivity;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.utils.QRCodeDecoder;
import com.evrivo.www.utils.QRCodeImageUtil;
import com.evrivo.www.utils.T;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * 扫一扫二维码界面
 */
public class QRCodeActivity extends BaseFramActivity implements View.OnClickListener {
    private MQuery mq;//查询
    /**
     * Request code that ties the picker result in onActivityResult back to the ly_scan_pic click.
     */
    public static final int REQUEST_IMAGE = 112;
    /**
     * Tracks whether the torch is on, so each bulb tap switches to the other state and its
     * matching icon; it starts false, so the first tap turns the light on.
     */
    private boolean isOpen;//判断灯
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            if(!result.equals("")){
                //判断http
                if (result.contains("http://")||result.contains("https://")){
                    Intent intent=new Intent(QRCodeActivity.this,WebActivity.class);
                    intent.putExtra("url",result);
                    startActivity(intent);
                }else{
                //跳转到比价结果页面
                    Intent intent=new Intent(QRCodeActivity.this,ComparPriceResultActivity.class);
                    intent.putExtra("code",result);
                    startActivity(intent);
                }
            }else{
                T.showMessage(QRCodeActivity.this,"该二维码类型不支持!");
            }

            // Runs after either branch, so the scanner closes even when the type is rejected and
            // only the toast is shown.
            finish();
        }

        @Override
        public void onAnalyzeFailed() {
            // When analysis fails, the activity returns RESULT_OK with result_type 2 and an empty
            // result_string to whoever started it for a result, then closes.
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 2);
            bundle.putString("result_string", "");
            resultIntent.putExtras(bundle);
            QRCodeActivity.this.setResult(RESULT_OK, resultIntent);
            QRCodeActivity.this.finish();
        }
    };

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_capture);

        {
            CaptureFragment captureFragment = new CaptureFragment();
            // 为二维码扫描界面设置定制化界面
            CodeUtils.setFragmentArgs(captureFragment, R.layout.fragment_qr_code);

            captureFragment.setAnalyzeCallback(analyzeCallback);

            // The fragment goes into fl_my_container, which setContentView above must already have
            // created.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
        }

    }

    @Override
    public void initData() {
        mq=new MQuery(this);
        mq.id(R.id.title).text("扫一扫");//标题
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.img_buld).clicked(this);//灯
        mq.id(R.id.ly_scan_pic).clicked(this);

    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.back:
                finish();
                break;
            case R.id.img_buld:
                if (!isOpen) {
                    CodeUtils.isLightEnable(true);
                    mq.id(R.id.img_buld).image(R.mipmap.scan_bulb_on);
                    isOpen=true;
                } else {
                    CodeUtils.isLightEnable(false);
                    isOpen=false;
                    mq.id(R.id.img_buld).image(R.mipmap.scan_bulb_off);
                }
                break;
            case R.id.ly_scan_pic:
                Intent innerIntent = new Intent();
                innerIntent.setAction(Intent.ACTION_PICK);
                innerIntent.setType("image/*");
                startActivityForResult(innerIntent, REQUEST_IMAGE);
                break;
        }

    }
    /*
     * 请求相册，得到图片地址
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_IMAGE) {
            // With no intent there is no Uri to read, so nothing happens.
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            // A null path means the Uri could not be turned into a file path, and decoding is not
            // tried.
            String path = QRCodeImageUtil.getImageAbsolutePath(this, uri);

            if (path == null) {
                Toast.makeText(this, "图片获取失败,请重试", Toast.LENGTH_SHORT).show();
            } else {
                parsePhoto(path);

            }
        }
    }
    public void parsePhoto(final String path) {
        // Decoding a whole image can be slow, so it runs in doInBackground; onPostExecute then
        // runs on the main thread, where toasts and startActivity are allowed.
        new AsyncTask<String, Integer, String>() {

            @Override
            protected String doInBackground(String... params) {
                return QRCodeDecoder.syncDecodeQRCode(path);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // A null result covers an image with no readable code; unlike the camera path,
                // this path leaves the activity open afterwards.
                if (s == null) {
                    Toast.makeText(QRCodeActivity.this, "图片获取失败,请重试", Toast.LENGTH_SHORT).show();
                } else {
                    if (s.contains("http://")||s.contains("https://")){
                        Intent intent=new Intent(QRCodeActivity.this,WebActivity.class);
                        intent.putExtra("url",s);
                        startActivity(intent);
                    }else{
                        Intent intent=new Intent(QRCodeActivity.this,ComparPriceResultActivity.class);
                        intent.putExtra("code",s);
                        startActivity(intent);
                    }
                }
            }
        }.execute(path);
    }
}
