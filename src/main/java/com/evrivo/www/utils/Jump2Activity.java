/*
 * Maps string keys from the app's data to Android screens and starts each one with an Intent.
 * jumpMethod compares a SkipUIIdentifier key against a fixed else-if chain, builds an Intent for
 * the matching Activity, adds any extras taken from the varargs strings, and calls startActivity.
 * jumpMethodViewType does the same for a viewType of "0" or "1". jumpQuickMethod takes both values
 * from a bean, picks one of the other two methods and remaps positions in its strings array before
 * delegating. Each method has an Activity overload and a FragmentActivity overload with the same
 * key-to-screen mapping. None returns a result, so an unmatched key simply starts nothing.
 */
package com.evrivo.www.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.evrivo.www.distrube.DistributionActivity;
import com.evrivo.www.distrube.PosterActivity;
import com.evrivo.www.ui.FindOrderActivity;
import com.evrivo.www.ui.HighSuperActivity;
import com.evrivo.www.ui.InviteNewFriendsActivity;
import com.evrivo.www.ui.LingQuanActivity;
import com.evrivo.www.ui.MeEarningActivity;
import com.evrivo.www.ui.OrderActivity;
import com.evrivo.www.ui.RedActivity;
import com.evrivo.www.ui.RedOldActivity;
import com.evrivo.www.ui.ShareEarningActivity;
import com.evrivo.www.ui.SignActivity;
import com.evrivo.www.ui.WebActivity;
import com.evrivo.www.ui.invite.InviteUpgradeActivity;
import com.evrivo.www.ui.partner.ApplicationPartnerActivity;
import com.evrivo.www.ui.partner.MeFansActivity;
import com.evrivo.www.ui.partner.MeTgOrderActivity;
import com.evrivo.www.ui.partner.PartnerCenterActivity;
import com.evrivo.www.ui.partner.StatementIncomeActivity;
import com.evrivo.www.ui.person.AlipayDetailsActivity;
import com.evrivo.www.ui.service.FeedBackListActivity;
import com.evrivo.www.ui.service.ServiceActivity;
import com.evrivo.www.ui.upgrade.HomeCategoryResultActivity;
import com.evrivo.www.ui.upgrade.InvitedUpgradeActivity;
import com.evrivo.www.ui.upgrade.SpreadDetailActivity;

/**
 * 此处作为跳转的参考
 */

public class Jump2Activity {
    //直接跳转
    public static void jumpMethod(Activity activity,String SkipUIIdentifier,String ...strings){
        // The key is compared by calling equals on the key itself, so a null SkipUIIdentifier
        // throws NullPointerException here. The branches form an else-if chain, so the first
        // matching key wins, and a key that matches none of them returns without starting
        // anything. Branches that read strings[0] or strings[1] need at least that many varargs,
        // or the array access throws before any screen starts.
        if(SkipUIIdentifier.equals("pub_qiandao")){
            Intent intent = new Intent(activity, SignActivity.class);
            // startActivity is called on the passed activity with no flags added and no result
            // requested, so nothing comes back to the caller from the opened screen.
            activity.startActivity(intent);
        }else if(SkipUIIdentifier.equals("pub_taobaogouwuche")) {//【淘宝购物车】
            Intent intent = new Intent(activity, WebActivity.class);
            // WebActivity gets its address only through the "url" extra, taken from the first
            // vararg. The cart, external-link and help-center keys all route here the same way, so
            // these pages differ only in the URL the caller passes.
            intent.putExtra("url", strings[0]);
            activity.startActivity(intent);
        }else if(SkipUIIdentifier.equals("pub_jingdonggouwuche")) {//【京东购物车】
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("url", strings[0]);
            activity.startActivity(intent);
        }else if(SkipUIIdentifier.equals("pub_wodehaoyou")) {//【我的好友】
            Intent intent = new Intent(activity, InviteUpgradeActivity.class);
            // The "title" extra is a fixed string on this route, and no caller value changes it.
            intent.putExtra("title","我的好友");
            activity.startActivity(intent);
        }else if(SkipUIIdentifier.equals("pub_kefuzhongxin")) {//【客服中心】
            Intent intent = new Intent(activity, ServiceActivity.class);
            activity.startActivity(intent);
        }else if(SkipUIIdentifier.equals("pub_zhaohuidingdan")) {//【找回订单】
            Intent intent = new Intent(activity, FindOrderActivity.class);
            activity.startActivity(intent);
        }else if(SkipUIIdentifier.equals("pub_hehuorenzhongxin")) {//【合伙人中心】
            // Partner-center routing depends on saved flags read through SPUtils, each compared as
            // a string. When hhr_openCheck is "0", is_hhr alone decides: "0" opens the application
            // screen, and any other stored value opens the partner center.
            if (SPUtils.getPrefString(activity, "hhr_openCheck", "").equals("0")){
                if (SPUtils.getPrefString(activity, "is_hhr", "").equals("0")){
                    Intent intent = new Intent(activity, ApplicationPartnerActivity.class);
                    activity.startActivity(intent);
                }else {
                    Intent intent = new Intent(activity, PartnerCenterActivity.class);
                    activity.startActivity(intent);
                }
            }else if (SPUtils.getPrefString(activity, "hhr_openCheck", "").equals("1")){
                // With hhr_openCheck "1", the status in hhr_checks decides. "0" passes a message
                // to T.showMessage and starts no screen. "1" opens the partner center. "2" passes
                // a message and then reopens the application form. "3" opens the form directly.
                // Any other status, or an hhr_openCheck other than "0" or "1", starts no screen
                // and passes no message.
                if (SPUtils.getPrefString(activity, "hhr_checks", "").equals("0")){
                    T.showMessage(activity,"您的申请正在审核中!");
                }else if (SPUtils.getPrefString(activity, "hhr_checks", "").equals("1")){
                    Intent intent = new Intent(activity, PartnerCenterActivity.class);
                    activity.startActivity(intent);
                }else if (SPUtils.getPrefString(activity, "hhr_checks", "").equals("2")){
                    T.showMessage(activity,"您的申请审核失败，请重新提交!");
                    Intent intent = new Intent(activity, ApplicationPartnerActivity.class);
                    activity.startActivity(intent);
                }else if (SPUtils.getPrefString(activity, "hhr_checks", "").equals("3")){
                    Intent intent = new Intent(activity, ApplicationPartnerActivity.class);
                    activity.startActivity(intent);
                }
            }
        }else if(SkipUIIdentifier.equals("pub_wailian")) {//【外链】
            // External links use the same WebActivity route as the carts and the help center. If
            // the first vararg is absent, ArrayIndexOutOfBoundsException is thrown before any
            // screen starts.
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("url", strings[0]);
            activity.startActivity(intent);
        }else if(SkipUIIdentifier.equals("pub_shouyibaobiao")) {//【收益报表】
            Intent intent = new Intent(activity, StatementIncomeActivity.class);
            activity.startActivity(intent);
        }else if(SkipUIIdentifier.equals("pub_wodefensi")) {//【我的粉丝】
            Intent intent = new Intent(activity, MeFansActivity.class);
            activity.startActivity(intent);
        }else if(SkipUIIdentifier.equals("pub_fenxiangdingdan")) {//【分享订单】
            Intent intent = new Intent(activity, MeTgOrderActivity.class);
            activity.startActivity(intent);
        }else if(SkipUIIdentifier.equals("pub_shaizhangshouyi")) {//【晒账收益】
            Intent intent = new Intent(activity, ShareEarningActivity.class);
            activity.startActivity(intent);
        }else if(SkipUIIdentifier.equals("pub_wodezhifubao")) {//【我的支付宝】
            Intent intent = new Intent(activity, AlipayDetailsActivity.class);
            activity.startActivity(intent);
        }else if(SkipUIIdentifier.equals("pub_yijianfankui")) {//【意见反馈】
            Intent intent = new Intent(activity, FeedBackListActivity.class);
            activity.startActivity(intent);
        }else if(SkipUIIdentifier.equals("pub_fenxiangzhuanqian")) {//【分享赚钱】
            Intent intent = new Intent(activity, InvitedUpgradeActivity.class);
            activity.startActivity(intent);
        }else if(SkipUIIdentifier.equals("pub_wodeshouyi")) {//【我的收益】
            Intent intent = new Intent(activity, MeEarningActivity.class);
            activity.startActivity(intent);
        }else if(SkipUIIdentifier.equals("pub_fenxiangdingdan")) {//【分享订单】
            Intent intent = new Intent(activity, MeTgOrderActivity.class);
            activity.startActivity(intent);
        }else if(SkipUIIdentifier.equals("pub_fenxiaozhongxin")) {//【分销中心】
            Intent intent = new Intent(activity, DistributionActivity.class);
            activity.startActivity(intent);
        }else if(SkipUIIdentifier.equals("pub_bangzhuzhongxin")) {//【帮助中心】
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("url", strings[0]);
            activity.startActivity(intent);
        }else if(SkipUIIdentifier.equals("pub_wanggoudingdan")) {//【网购订单】
            Intent intent = new Intent(activity, OrderActivity.class);
            activity.startActivity(intent);
        }
        else if(SkipUIIdentifier.equals("ryb_xjyhb")) {//【现金优惠】
            Intent intent = new Intent(activity, RedActivity.class);
            activity.startActivity(intent);
        }
        else if(SkipUIIdentifier.equals("pub_haibao")) {//【海报】
            Intent intent = new Intent(activity, PosterActivity.class);
            activity.startActivity(intent);
        }
        else if(SkipUIIdentifier.equals("qtb_jiukuaijiu")
                ||SkipUIIdentifier.equals("qtb_shijiukuaijiu")
                ||SkipUIIdentifier.equals("qtb_chaohuasuan")
                ||SkipUIIdentifier.equals("qtb_shipingou")
                ||SkipUIIdentifier.equals("qtb_baicaijia")) {//【分类商品】
            // All five qtb_ keys open one category screen. strings[0] becomes "search_type",
            // strings[1] becomes "title", and the key itself is forwarded as "SkipUIIdentifier",
            // so the receiving screen gets the key as well as the search type. For example,
            // jumpMethod(a, "qtb_baicaijia", "5", "Deals") sends search_type "5", title "Deals"
            // and SkipUIIdentifier "qtb_baicaijia".
            Intent intent = new Intent(activity, HomeCategoryResultActivity.class);
            intent.putExtra("search_type", strings[0]);
            intent.putExtra("title", strings[1]);
            intent.putExtra("SkipUIIdentifier", SkipUIIdentifier);
            activity.startActivity(intent);
        }
        else if(SkipUIIdentifier.equals("pub_yaoyiyao")) {//【摇一摇】
            Intent intent = new Intent(activity, RedOldActivity.class);
            activity.startActivity(intent);
        }
        else if(SkipUIIdentifier.equals("ryb_yqjlck")) {//【邀请记录查看】
            Intent intent = new Intent(activity, SpreadDetailActivity.class);
            // "pos" is put as the String "0", not as an int. A reader must fetch it as a string
            // extra, because getIntExtra on this key would return its default instead.
            intent.putExtra("pos", "0");
            activity.startActivity(intent);
        }
        else if(SkipUIIdentifier.equals("ryb_laxin")) {//【拉新返利】
            Intent intent = new Intent(activity, InviteNewFriendsActivity.class);
            activity.startActivity(intent);
        }

    }

    //直接跳转
    public static void jumpMethod(FragmentActivity activity, String SkipUIIdentifier,String ...strings){
        // Java binds this overload whenever the static argument type is FragmentActivity, as it is
        // in the FragmentActivity version of jumpQuickMethod. A route added to only one of the two
        // jumpMethod overloads therefore works from some callers and starts nothing from others.
        // The branch order here differs from the Activity version, but each key leads to the same
        // screen in both.
        if(SkipUIIdentifier.equals("pub_wailian")) {//【外链】
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("url", strings[0]);
            activity.startActivity(intent);
        }else if(SkipUIIdentifier.equals("pub_qiandao")){
        Intent intent = new Intent(activity, SignActivity.class);
        activity.startActivity(intent);
        }else if(SkipUIIdentifier.equals("pub_taobaogouwuche")) {//【淘宝购物车】
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("url", strings[0]);
            activity.startActivity(intent);
        }else if(SkipUIIdentifier.equals("pub_jingdonggouwuche")) {//【京东购物车】
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("url", strings[0]);
            activity.startActivity(intent);
        }else if(SkipUIIdentifier.equals("pub_wodehaoyou")) {//【我的好友】
            Intent intent = new Intent(activity, InviteUpgradeActivity.class);
            intent.putExtra("title","我的好友");
            activity.startActivity(intent);
        }else if(SkipUIIdentifier.equals("pub_kefuzhongxin")) {//【客服中心】
            Intent intent = new Intent(activity, ServiceActivity.class);
            activity.startActivity(intent);
        }else if(SkipUIIdentifier.equals("pub_zhaohuidingdan")) {//【找回订单】
            Intent intent = new Intent(activity, FindOrderActivity.class);
            activity.startActivity(intent);
        }else if(SkipUIIdentifier.equals("pub_hehuorenzhongxin")) {//【合伙人中心】
            // This is the same preference-driven partner routing as in the Activity overload:
            // hhr_openCheck chooses between the is_hhr check and the hhr_checks status check.
            if (SPUtils.getPrefString(activity, "hhr_openCheck", "").equals("0")){
                if (SPUtils.getPrefString(activity, "is_hhr", "").equals("0")){
                    Intent intent = new Intent(activity, ApplicationPartnerActivity.class);
                    activity.startActivity(intent);
                }else {
                    Intent intent = new Intent(activity, PartnerCenterActivity.class);
                    activity.startActivity(intent);
                }
            }else if (SPUtils.getPrefString(activity, "hhr_openCheck", "").equals("1")){
                if (SPUtils.getPrefString(activity, "hhr_checks", "").equals("0")){
                    T.showMessage(activity,"您的申请正在审核中!");
                }else if (SPUtils.getPrefString(activity, "hhr_checks", "").equals("1")){
                    Intent intent = new Intent(activity, PartnerCenterActivity.class);
                    activity.startActivity(intent);
                }else if (SPUtils.getPrefString(activity, "hhr_checks", "").equals("2")){
                    T.showMessage(activity,"您的申请审核失败，请重新提交!");
                    Intent intent = new Intent(activity, ApplicationPartnerActivity.class);
                    activity.startActivity(intent);
                }else if (SPUtils.getPrefString(activity, "hhr_checks", "").equals("3")){
                    Intent intent = new Intent(activity, ApplicationPartnerActivity.class);
                    activity.startActivity(intent);
                }
            }
        }else if(SkipUIIdentifier.equals("pub_wailian")) {//【外链】
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("url", strings[0]);
            activity.startActivity(intent);
        }else if(SkipUIIdentifier.equals("pub_shouyibaobiao")) {//【收益报表】
            Intent intent = new Intent(activity, StatementIncomeActivity.class);
            activity.startActivity(intent);
        }else if(SkipUIIdentifier.equals("pub_fenxiangzhuanqian")) {//【分享赚钱】
            Intent intent = new Intent(activity, InvitedUpgradeActivity.class);
            activity.startActivity(intent);
        }else if(SkipUIIdentifier.equals("pub_wodefensi")) {//【我的粉丝】
            Intent intent = new Intent(activity, MeFansActivity.class);
            activity.startActivity(intent);
        }else if(SkipUIIdentifier.equals("pub_fenxiangdingdan")) {//【分享订单】
            Intent intent = new Intent(activity, MeTgOrderActivity.class);
            activity.startActivity(intent);
        }else if(SkipUIIdentifier.equals("pub_shaizhangshouyi")) {//【晒账收益】
            Intent intent = new Intent(activity, ShareEarningActivity.class);
            activity.startActivity(intent);
        }else if(SkipUIIdentifier.equals("pub_wodezhifubao")) {//【我的支付宝】
            Intent intent = new Intent(activity, AlipayDetailsActivity.class);
            activity.startActivity(intent);
        }else if(SkipUIIdentifier.equals("pub_yijianfankui")) {//【意见反馈】
            Intent intent = new Intent(activity, FeedBackListActivity.class);
            activity.startActivity(intent);
        }else if(SkipUIIdentifier.equals("pub_wodeshouyi")) {//【我的收益】
            Intent intent = new Intent(activity, MeEarningActivity.class);
            activity.startActivity(intent);
        }else if(SkipUIIdentifier.equals("pub_fenxiangdingdan")) {//【分享订单】
            Intent intent = new Intent(activity, MeTgOrderActivity.class);
            activity.startActivity(intent);
        }else if(SkipUIIdentifier.equals("pub_fenxiaozhongxin")) {//【分销中心】
            Intent intent = new Intent(activity, DistributionActivity.class);
            activity.startActivity(intent);
        }else if(SkipUIIdentifier.equals("pub_bangzhuzhongxin")) {//【帮助中心】
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("url", strings[0]);
            activity.startActivity(intent);
        }else if(SkipUIIdentifier.equals("pub_wanggoudingdan")) {//【网购订单】
            Intent intent = new Intent(activity, OrderActivity.class);
            activity.startActivity(intent);
        }
        else if(SkipUIIdentifier.equals("pub_yaoyiyao")) {//【摇一摇】
            Intent intent = new Intent(activity, RedOldActivity.class);
            activity.startActivity(intent);
        }
        else if(SkipUIIdentifier.equals("pub_haibao")) {//【海报】
            Intent intent = new Intent(activity, PosterActivity.class);
            activity.startActivity(intent);
        }
        else if(SkipUIIdentifier.equals("qtb_jiukuaijiu")
                ||SkipUIIdentifier.equals("qtb_shijiukuaijiu")
                ||SkipUIIdentifier.equals("qtb_chaohuasuan")
                ||SkipUIIdentifier.equals("qtb_shipingou")
                ||SkipUIIdentifier.equals("qtb_baicaijia")) {//【分类商品】
            Intent intent = new Intent(activity, HomeCategoryResultActivity.class);
            // This route requires both strings[0] and strings[1]. With fewer than two varargs, the
            // array access throws before the Intent is started.
            intent.putExtra("search_type", strings[0]);
            intent.putExtra("title", strings[1]);
            intent.putExtra("SkipUIIdentifier", SkipUIIdentifier);
            activity.startActivity(intent);
        }
        else if(SkipUIIdentifier.equals("ryb_xjyhb")) {//【现金优惠】
            Intent intent = new Intent(activity, RedActivity.class);
            activity.startActivity(intent);
        }
        else if(SkipUIIdentifier.equals("ryb_yqjlck")) {//【邀请记录查看】
            Intent intent = new Intent(activity, SpreadDetailActivity.class);
            // The fixed "pos" value is the String "0", matching the Activity overload.
            intent.putExtra("pos", "0");
            activity.startActivity(intent);
        }
        else if(SkipUIIdentifier.equals("ryb_laxin")) {//【拉新返利】
            Intent intent = new Intent(activity, InviteNewFriendsActivity.class);
            activity.startActivity(intent);
        }
    }
    //viewType进行对应的跳转
    public static void jumpMethodViewType(FragmentActivity activity,String viewType,String ...strings){
        // viewType "0" selects LingQuanActivity and "1" selects HighSuperActivity. Both receive
        // the same extras, read by position: strings[0] as "title", strings[1] as "type" and
        // strings[2] as "gnType", so callers must pass at least three values. Any other viewType
        // starts nothing, and a null viewType throws at equals.
        if (viewType.equals("0")){
            Intent intent = new Intent(activity, LingQuanActivity.class);
            intent.putExtra("title", strings[0]);
            intent.putExtra("type",strings[1]);
            // "item" is always the String "0" on both routes, and no argument can change it.
            intent.putExtra("item","0");
            intent.putExtra("gnType",strings[2]);
            activity.startActivity(intent);
        }else if(viewType.equals("1")){
            Intent intent = new Intent(activity, HighSuperActivity.class);
            intent.putExtra("title", strings[0]);
            intent.putExtra("type",strings[1]);
            intent.putExtra("item","0");
            intent.putExtra("gnType",strings[2]);
            activity.startActivity(intent);
        }
    }
    //viewType进行对应的跳转
    public static void jumpMethodViewType(Activity activity, String viewType, String ...strings){
        // This is the Activity twin of the FragmentActivity version above, with identical routing
        // and extras. jumpQuickMethod(Activity) reaches this overload, while FragmentActivity
        // callers are bound to the other one.
        if (viewType.equals("0")){
            Intent intent = new Intent(activity, LingQuanActivity.class);
            intent.putExtra("title", strings[0]);
            intent.putExtra("type",strings[1]);
            intent.putExtra("item","0");
            intent.putExtra("gnType",strings[2]);
            activity.startActivity(intent);
        }else if(viewType.equals("1")){
            Intent intent = new Intent(activity, HighSuperActivity.class);
            intent.putExtra("title", strings[0]);
            intent.putExtra("type",strings[1]);
            intent.putExtra("item","0");
            intent.putExtra("gnType",strings[2]);
            activity.startActivity(intent);
        }
    }


    //bean的跳转
    public  static  void jumpQuickMethod(FragmentActivity activity,String SkipUIIdentifier,String viewType,String ...strings){
        // The key route runs only when SkipUIIdentifier is non-empty and viewType is empty.
        // TextUtils.isEmpty treats null as empty, so null values are accepted at this point. When
        // both values are set, this block is skipped and the viewType block below wins; when both
        // are empty, nothing starts. The two blocks cannot both run, because the first needs an
        // empty viewType and the second a non-empty one.
        if (!TextUtils.isEmpty(SkipUIIdentifier) && TextUtils.isEmpty(viewType)){
            if (SkipUIIdentifier.equals("pub_wailian")){//【外链】
                // Link-style routes forward only strings[0], the URL. The bean array keeps the URL
                // at index 0, while the view-type fields sit at indexes 1 to 3.
                jumpMethod(activity,SkipUIIdentifier,strings[0]);
            }else if (SkipUIIdentifier.equals("pub_shaizhangshouyi")){//【晒账收益】
                // Keys that need no extras are forwarded with an empty varargs array, so
                // jumpMethod reaches its branch without reading strings.
                jumpMethod(activity,SkipUIIdentifier);
            }else if (SkipUIIdentifier.equals("pub_fenxiangzhuanqian")){//【分享赚钱】
                jumpMethod(activity,SkipUIIdentifier);
            }else if (SkipUIIdentifier.equals("ryb_xjyhb")){//【现金优惠】
                jumpMethod(activity,SkipUIIdentifier);
            }else if (SkipUIIdentifier.equals("pub_wodehaoyou")){//【我的好友】
                jumpMethod(activity,SkipUIIdentifier);
            }else if (SkipUIIdentifier.equals("pub_wodeshouyi")){//【我的收益】
                jumpMethod(activity,SkipUIIdentifier);
            }else if (SkipUIIdentifier.equals("pub_wodezhifubao")){//【我的支付宝】
                jumpMethod(activity,SkipUIIdentifier);
            }else if (SkipUIIdentifier.equals("pub_yijianfankui")){//【意见反馈】
                jumpMethod(activity,SkipUIIdentifier);
            }else if (SkipUIIdentifier.equals("pub_hehuorenzhongxin")){//【合伙人中心】
                jumpMethod(activity,SkipUIIdentifier);
            }else if (SkipUIIdentifier.equals("pub_shouyibaobiao")){//【收益报表】
                jumpMethod(activity,SkipUIIdentifier);
            }else if (SkipUIIdentifier.equals("pub_wodefensi")){//【我的粉丝】
                jumpMethod(activity,SkipUIIdentifier);
            }else if (SkipUIIdentifier.equals("pub_fenxiangdingdan")){//【分享订单】
                jumpMethod(activity,SkipUIIdentifier);
            }else if (SkipUIIdentifier.equals("pub_fenxiaozhongxin")){//【分销中心】
                jumpMethod(activity,SkipUIIdentifier);
            }else if (SkipUIIdentifier.equals("pub_zhaohuidingdan")){//【找回订单】
                jumpMethod(activity,SkipUIIdentifier);
            }else if (SkipUIIdentifier.equals("pub_wanggoudingdan")){//【网购订单】
                jumpMethod(activity,SkipUIIdentifier);
            }else if (SkipUIIdentifier.equals("pub_qiandao")){//【签到】
                jumpMethod(activity,SkipUIIdentifier);
            }else if (SkipUIIdentifier.equals("syd_jingcai")){//【竞猜】
                jumpMethod(activity,SkipUIIdentifier);
            }else if (SkipUIIdentifier.equals("pub_youhuiquan")){//【优惠券】
                // The coupon key bypasses jumpMethod and reuses view type "0", shifting
                // strings[1], strings[2] and strings[3] down to become title, type and gnType. For
                // example, strings {"u", "Coupons", "2", "7"} opens LingQuanActivity with title
                // "Coupons", type "2" and gnType "7". The bean array therefore needs at least four
                // entries here.
                jumpMethodViewType(activity,"0",strings[1],strings[2],strings[3]);
            }else if (SkipUIIdentifier.equals("syd_tuiguangmignxi")){//【推广明细】
                jumpMethod(activity,SkipUIIdentifier);
            }else if (SkipUIIdentifier.equals("pub_bangzhuzhongxin")){//【帮助中心】
                jumpMethod(activity,SkipUIIdentifier,strings[0]);
            } else if (SkipUIIdentifier.equals("pub_haibao")){//【海报】
                jumpMethod(activity,SkipUIIdentifier);
            }else if(SkipUIIdentifier.equals("qtb_jiukuaijiu")
                    ||SkipUIIdentifier.equals("qtb_shijiukuaijiu")
                    ||SkipUIIdentifier.equals("qtb_chaohuasuan")
                    ||SkipUIIdentifier.equals("qtb_shipingou")
                    ||SkipUIIdentifier.equals("qtb_baicaijia")) {//【分类商品】
                // Category keys remap positions: strings[3] is passed as the search type and
                // strings[1] as the title. For example, qtb_jiukuaijiu with strings {"u", "Deals",
                // "2", "9"} opens the category screen with search_type "9" and title "Deals".
                // strings[0] and strings[2] are not used on this route.
                jumpMethod(activity,SkipUIIdentifier,strings[3],strings[1]);
            }else if (SkipUIIdentifier.equals("pub_yaoyiyao")){//【摇一摇】
                jumpMethod(activity,SkipUIIdentifier);
            }
            else if (SkipUIIdentifier.equals("ryb_yqjlck")){//【邀请记录查看】
                jumpMethod(activity,SkipUIIdentifier);
            }else if (SkipUIIdentifier.equals("ryb_laxin")){//【拉新返利】
                jumpMethod(activity,SkipUIIdentifier);
            }
        }
        // A non-empty viewType takes precedence over the key. "0" and "1" go to jumpMethodViewType
        // with strings[1] through strings[3] as title, type and gnType, the same shift the coupon
        // route uses, and any other value starts nothing. Index 0 is skipped here, so four entries
        // are required even though only three are forwarded.
        if (!TextUtils.isEmpty(viewType)){
            if (viewType.equals("0")){
                jumpMethodViewType(activity,"0",strings[1],strings[2],strings[3]);
            }else if (viewType.equals("1")){
                jumpMethodViewType(activity,"1",strings[1],strings[2],strings[3]);
            }
        }
    }
    //bean的跳转
    public  static  void jumpQuickMethod(Activity activity,String SkipUIIdentifier,String viewType,String ...strings){
        // This is the Activity version of the bean routing. Its key list, index remapping and
        // viewType precedence match the FragmentActivity version, and each delegate call here
        // resolves to the Activity overloads.
        if (!TextUtils.isEmpty(SkipUIIdentifier) && TextUtils.isEmpty(viewType)){
            if (SkipUIIdentifier.equals("pub_wailian")){//【外链】
                // Only the URL at strings[0] is forwarded, as in the FragmentActivity version.
                jumpMethod(activity,SkipUIIdentifier,strings[0]);
            }else if (SkipUIIdentifier.equals("pub_shaizhangshouyi")){//【晒账收益】
                jumpMethod(activity,SkipUIIdentifier);
            }else if (SkipUIIdentifier.equals("pub_fenxiangzhuanqian")){//【分享赚钱】
                jumpMethod(activity,SkipUIIdentifier);
            }else if (SkipUIIdentifier.equals("ryb_xjyhb")){//【现金优惠】
                jumpMethod(activity,SkipUIIdentifier);
            }else if (SkipUIIdentifier.equals("pub_wodehaoyou")){//【我的好友】
                jumpMethod(activity,SkipUIIdentifier);
            }else if (SkipUIIdentifier.equals("pub_wodeshouyi")){//【我的收益】
                jumpMethod(activity,SkipUIIdentifier);
            }else if (SkipUIIdentifier.equals("pub_wodezhifubao")){//【我的支付宝】
                jumpMethod(activity,SkipUIIdentifier);
            }else if (SkipUIIdentifier.equals("pub_yijianfankui")){//【意见反馈】
                jumpMethod(activity,SkipUIIdentifier);
            }else if (SkipUIIdentifier.equals("pub_hehuorenzhongxin")){//【合伙人中心】
                jumpMethod(activity,SkipUIIdentifier);
            }else if (SkipUIIdentifier.equals("pub_shouyibaobiao")){//【收益报表】
                jumpMethod(activity,SkipUIIdentifier);
            }else if (SkipUIIdentifier.equals("pub_wodefensi")){//【我的粉丝】
                jumpMethod(activity,SkipUIIdentifier);
            }else if (SkipUIIdentifier.equals("pub_fenxiangdingdan")){//【分享订单】
                jumpMethod(activity,SkipUIIdentifier);
            }else if (SkipUIIdentifier.equals("pub_fenxiaozhongxin")){//【分销中心】
                jumpMethod(activity,SkipUIIdentifier);
            }else if (SkipUIIdentifier.equals("pub_zhaohuidingdan")){//【找回订单】
                jumpMethod(activity,SkipUIIdentifier);
            }else if (SkipUIIdentifier.equals("pub_wanggoudingdan")){//【网购订单】
                jumpMethod(activity,SkipUIIdentifier);
            }else if (SkipUIIdentifier.equals("pub_qiandao")){//【签到】
                jumpMethod(activity,SkipUIIdentifier);
            }else if (SkipUIIdentifier.equals("syd_jingcai")){//【竞猜】
                jumpMethod(activity,SkipUIIdentifier);
            }else if (SkipUIIdentifier.equals("pub_youhuiquan")){//【优惠券】
                jumpMethodViewType(activity,"0",strings[1],strings[2],strings[3]);
            }else if (SkipUIIdentifier.equals("syd_tuiguangmignxi")){//【推广明细】
                jumpMethod(activity,SkipUIIdentifier);
            }else if (SkipUIIdentifier.equals("pub_bangzhuzhongxin")){//【帮助中心】
                jumpMethod(activity,SkipUIIdentifier,strings[0]);
            }else if (SkipUIIdentifier.equals("pub_haibao")){//【海报】
                jumpMethod(activity,SkipUIIdentifier);
            }else if(SkipUIIdentifier.equals("qtb_jiukuaijiu")
                     ||SkipUIIdentifier.equals("qtb_shijiukuaijiu")
                     ||SkipUIIdentifier.equals("qtb_chaohuasuan")
                     ||SkipUIIdentifier.equals("qtb_shipingou")
                    ||SkipUIIdentifier.equals("qtb_baicaijia")) {//【分类商品】
                // This uses the same remap as above: strings[3] becomes search_type and strings[1]
                // becomes title.
                jumpMethod(activity,SkipUIIdentifier,strings[3],strings[1]);
            }else if (SkipUIIdentifier.equals("pub_yaoyiyao")){//【摇一摇】
                jumpMethod(activity,SkipUIIdentifier);
            }
            else if (SkipUIIdentifier.equals("ryb_yqjlck")){//【邀请记录查看】
                jumpMethod(activity,SkipUIIdentifier);
            }else if (SkipUIIdentifier.equals("ryb_laxin")){//【拉新返利】
                jumpMethod(activity,SkipUIIdentifier);
            }
        }
        // This check runs after the key block rather than as its else branch. The two routes stay
        // exclusive only because the first block requires an empty viewType; loosening that
        // condition would let one call start two screens.
        if (!TextUtils.isEmpty(viewType)){
            if (viewType.equals("0")){
                // This uses the same shift as the FragmentActivity version: strings[1] through
                // strings[3] become title, type and gnType, and strings[0] is never read on this
                // path.
                jumpMethodViewType(activity,"0",strings[1],strings[2],strings[3]);
            }else if (viewType.equals("1")){
                jumpMethodViewType(activity,"1",strings[1],strings[2],strings[3]);
            }
        }
    }
}
