/*
 * Starts sharing of a goods item, choosing between server-built share content and an in-app
 * template screen according to a per-source mode stored in preferences, and wraps the Umeng share
 * action for direct posting. getMessage picks the source by type, getTaobao and getPinDuoDuoImage
 * read their mode string and either hand fnuo_id to RequestUtils or start CreateShareActivity, and
 * shareMethod sends title, text, link and thumbnail with umShareListener as the callback. The host
 * activity given to the constructor is the state all of these share.
 */
package com.evrivo.www.utils;

import android.app.Activity;
import android.content.Intent;

import com.evrivo.www.RequestUtils;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.ui.CreateShareActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Description:分享商品的百宝箱
 */

public class ShareGoodsUtils {
    /**
     * Host used as the context for preferences, requests, intents and the share action, so it must
     * stay valid while those run.
     */
    private Activity activity;
    private MQuery mq;

    public ShareGoodsUtils(Activity activity) {
        this.activity = activity;
    }



    //获得商品信息
    private ShareGoodsUtils getMessage(String type, String fnuo_id, String getGoodsType) {
        // Type "0" goes to getTaobao; every other value, including unknown ones, goes to
        // getPinDuoDuoImage, which itself acts only on types "1" and "2".
        if (type.equals("0")) {
            //淘宝的相关设置
            getTaobao(fnuo_id, getGoodsType);
        } else {
            //京东，拼多多的相关设置
            getPinDuoDuoImage(fnuo_id, type);
        }


        return this;
    }





    //得到相关分享接口获取图片
    public ShareGoodsUtils getTaobao(String fnuo_id, String getGoodsType) {
        // Mode "0" and mode "2" take the same request path, "1" opens the template screen, and any
        // other value, including the empty default when the preference is unset, does nothing. The
        // preference is read again for each comparison.
        if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("0")) {
            //调取接口
            RequestUtils requestUtils = new RequestUtils(activity);
            // Both requests get the same fnuo_id; the second passes "0" as its type.
            requestUtils.getHeChengImage(fnuo_id);
            requestUtils.getShareContent(fnuo_id, "0");
        } else if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("1")) {
            //跳转后台模板
            Intent intent = new Intent(activity, CreateShareActivity.class);
            intent.putExtra("fnuo_id", fnuo_id);
            // getGoodsType is passed through unchanged to the template screen.
            intent.putExtra("getGoodsType", getGoodsType);
            activity.startActivity(intent);
        } else if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("2")) {
            RequestUtils requestUtils = new RequestUtils(activity);
            requestUtils.getHeChengImage(fnuo_id);
            requestUtils.getShareContent(fnuo_id, "0");
        }
        return this;
    }

    /**
     * Types "1" and "2" each read their own mode preference with the same values as getTaobao:
     * modes "0" and "2" call getPinDuoDuoShareMessage with the type, and mode "1" opens the
     * template screen with an empty getGoodsType plus the type. Any other type does nothing.
     */
    public void getPinDuoDuoImage(String fnuo_id, String type) {
        if (type.equals("1")) {
            if (SPUtils.getPrefString(activity, "app_jdgoods_fenxiang_type", "").equals("0")) {
                //调取接口
                RequestUtils requestUtils = new RequestUtils(activity);
                requestUtils.getPinDuoDuoShareMessage(fnuo_id, type);
            } else if (SPUtils.getPrefString(activity, "app_jdgoods_fenxiang_type", "").equals("1")) {
                //跳转后台模板
                Intent intent = new Intent(activity, CreateShareActivity.class);
                intent.putExtra("fnuo_id", fnuo_id);
                intent.putExtra("getGoodsType", "");
                intent.putExtra("type", type);
                activity.startActivity(intent);
            } else if (SPUtils.getPrefString(activity, "app_jdgoods_fenxiang_type", "").equals("2")) {
                //调取接口
                RequestUtils requestUtils = new RequestUtils(activity);
                requestUtils.getPinDuoDuoShareMessage(fnuo_id, type);
            }
        } else if (type.equals("2")) {
            if (SPUtils.getPrefString(activity, "app_pddgoods_fenxiang_type", "").equals("0")) {
                //调取接口
                RequestUtils requestUtils = new RequestUtils(activity);
                requestUtils.getPinDuoDuoShareMessage(fnuo_id, type);
            } else if (SPUtils.getPrefString(activity, "app_pddgoods_fenxiang_type", "").equals("1")) {
                //跳转后台模板
                Intent intent = new Intent(activity, CreateShareActivity.class);
                intent.putExtra("fnuo_id", fnuo_id);
                intent.putExtra("getGoodsType", "");
                intent.putExtra("type", type);
                activity.startActivity(intent);
            } else if (SPUtils.getPrefString(activity, "app_pddgoods_fenxiang_type", "").equals("2")) {
                //调取接口
                RequestUtils requestUtils = new RequestUtils(activity);
                requestUtils.getPinDuoDuoShareMessage(fnuo_id, type);
            }
        }
    }




    /**
     * 调取友盟的分享功能
     *
     * @param title   标题
     * @param content 内容
     * @param url     分享的路径
     * @param thum    缩略图
     * @param type    分享平台
     */
    public void shareMethod(String thum, String title, String content, String url, SHARE_MEDIA type) {

        // thum is handed to UMImage as a string, so it is the image source for the thumbnail
        // attached to the share.
        UMImage thumb = new UMImage(activity, thum);
        new ShareAction(activity).setPlatform(type)
                .setCallback(umShareListener)
                .withMedia(thumb)
                .setCallback(umShareListener)
                .withMedia(thumb)
                .withText(content)
                .withTargetUrl(url)//分享链接
                .withTitle(title).share();
    }

    /**
     * Success is ignored; failure and cancel only write a log line with the platform name, so
     * callers get no result back.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            //分享失败回调
            L.i(platform + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            L.i(platform + " 分享取消了");

        }
    };
}
