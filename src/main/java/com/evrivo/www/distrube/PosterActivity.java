/*
 * Lets the user pick a poster design and share the resulting image. initView fetches the designs
 * from Urls.HAIBAO, and onAccessComplete then adds one clickable thumbnail per design to
 * ll_posters and at once requests a poster for the first design from Urls.HECHENGTGIMG. Each
 * thumbnail tap requests a poster for that design's id. Each poster response stores the image URL
 * in posterUrl, shows it in iv_poster and makes the share button visible. Sharing sends posterUrl
 * as an image through ShareAction and reports the outcome with T.showMessage.
 */
package com.evrivo.www.distrube;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.R;
import com.evrivo.www.dao.BaseActivity;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.network.Urls;
import com.evrivo.www.utils.DensityUtil;
import com.evrivo.www.utils.ImageUtils;
import com.evrivo.www.utils.T;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.IOException;
import java.util.HashMap;

/**
 * 推广海报: the poster designs (Urls.HAIBAO); the chosen one, the first at the start, is made with the
 * user's own code (Urls.HECHENGTGIMG) and shown, to be shared to WeChat Moments.
 */
public class PosterActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private MQuery mq;
    /**
     * URL of the last poster received; the share button reads it, and each poster response
     * replaces it.
     */
    private String posterUrl;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_poster);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("推广海报");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.btn_share).clicked(this);
    }

    @Override
    public void initView() {
        mq.okRequest().setParams2(new HashMap<String, String>()).setFlag("haibao").byPost(Urls.HAIBAO, this);
    }

    /**
     * Called automatically for the first design and again for every tapped thumbnail; if several
     * requests overlap, the last response to arrive sets the shown poster.
     */
    private void makePoster(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        mq.okRequest().setParams2(map).setFlag("poster").showDialog(true).byPost(Urls.HECHENGTGIMG, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_share:
                // The share button is made visible only in the "poster" branch, which is also
                // where posterUrl is set.
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(new UMImage(this, posterUrl))
                        .setCallback(umShareListener).share();
                break;
        }
    }

    /**
     * Cancelling shows nothing; only success and error show a message.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            T.showMessage(PosterActivity.this, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            T.showMessage(PosterActivity.this, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    @Override
    public void onAccessComplete(boolean isSuccess, String result, IOException e, String flag) {
        if (!NetResult.isSuccess3(this, isSuccess, result, e)) {
            return;
        }
        if (flag.equals("haibao")) {
            // Each entry supplies an id, used to request the poster, and an img, used for the
            // thumbnail.
            JSONArray arr = JSONObject.parseObject(result).getJSONArray("data");
            LinearLayout designs = (LinearLayout) findViewById(R.id.ll_posters);
            for (int i = 0; i < arr.size(); i++) {
                // Copied into a final local so each thumbnail's listener keeps the id of its own
                // design.
                final String id = arr.getJSONObject(i).getString("id");
                ImageView img = new ImageView(this);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Thumbnails are dip2px(60) wide and dip2px(90) high, with a dip2px(8) gap on
                // their right, laid out side by side.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(60), DensityUtil.dip2px(90));
                lp.rightMargin = DensityUtil.dip2px(8);
                designs.addView(img, lp);
                ImageUtils.setImage(this, arr.getJSONObject(i).getString("img"), img);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        makePoster(id);
                    }
                });
            }
            // The guard means an empty design list sends no poster request.
            if (arr.size() > 0) {
                makePoster(arr.getJSONObject(0).getString("id"));
            }
        } else if (flag.equals("poster")) {
            posterUrl = JSONObject.parseObject(result).getJSONObject("data").getString("img");
            ImageUtils.setImage(this, posterUrl, (ImageView) findViewById(R.id.iv_poster));
            mq.id(R.id.btn_share).visibility(View.VISIBLE);
        }
    }
}
