/*
 * Static helpers that open screens by building Intents, some with string extras such as "url",
 * "fnuo_id" or "title". Several methods choose the target screen from a string code passed in
 * ("identifier", "goodsType") or from stored preference strings read through SPUtils.getPrefString
 * with an empty default. Codes that match no branch do nothing and show no message. Service
 * contact and web helpers call each other: toService picks among toWebOnlineServiceActivity, an
 * app deep link and toWebActivity, and getUIIdentifier reuses toAliBaichuan and toWebActivity.
 */
package com.evrivo.www.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.evrivo.www.RequestUtils;
import com.evrivo.www.distrube.DistributionActivity;
import com.evrivo.www.ui.FindOrderActivity;
import com.evrivo.www.ui.GoodsDetailsActivity;
import com.evrivo.www.ui.GoodsNewDetailActivity;
import com.evrivo.www.ui.HighSuperActivity;
import com.evrivo.www.ui.LingQuanActivity;
import com.evrivo.www.ui.MeEarningActivity;
import com.evrivo.www.ui.OrderActivity;
import com.evrivo.www.ui.ShareEarningActivity;
import com.evrivo.www.ui.WebActivity;
import com.evrivo.www.ui.WebJDActivity;
import com.evrivo.www.ui.WebOnlineServiceActivity;
import com.evrivo.www.ui.WebTBActivity;
import com.evrivo.www.ui.invite.InviteUpgradeActivity;
import com.evrivo.www.ui.login.LoginActivity;
import com.evrivo.www.ui.partner.ApplicationPartnerActivity;
import com.evrivo.www.ui.partner.MeFansActivity;
import com.evrivo.www.ui.partner.MeTgOrderActivity;
import com.evrivo.www.ui.partner.PartnerCenterActivity;
import com.evrivo.www.ui.partner.StatementIncomeActivity;
import com.evrivo.www.ui.person.AlipayDetailsActivity;
import com.evrivo.www.ui.person.PersonalMsgActivity;
import com.evrivo.www.ui.service.FeedBackListActivity;
import com.evrivo.www.ui.upgrade.InvitedUpgradeActivity;

public class ActivityJump {
	// 去登陆
	public static void toLogin(Activity activity) {
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Opens the older detail screen with a ready URL, unlike the overloads below that pass an id.
	 */
	public static void toGoodsDetail(Activity activity, String fnuo_url) {
		Intent intent = new Intent(activity, GoodsDetailsActivity.class);
		intent.putExtra("url", fnuo_url);
		activity.startActivity(intent);
	}

	/**
	 * goodsType "1" adds the isPdd flag and "2" adds isJD; any other value adds neither, and a
	 * null goodsType throws because equals is called on it.
	 */
	public static void toGoodsDetail(Activity activity, String fnuo_id, String goodsType) {
		Intent intent = new Intent(activity, GoodsNewDetailActivity.class);
		intent.putExtra("fnuo_id", fnuo_id);
		if (goodsType.equals("1")) {
			intent.putExtra("isPdd", "1");
		} else if (goodsType.equals("2")) {
			intent.putExtra("isJD", "1");
		}
		activity.startActivity(intent);
	}

	// 去拼多多
	public static void toPinDuoDuo(Activity activity, String url) {
		// Builds the URI by appending url to a fixed app scheme and lets the system pick the app
		// that handles it.
		String content = "pinduoduo://com.xunmeng.pinduoduo/" + url;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(content));
		activity.startActivity(intent);
	}

	/**
	 * Always sets isPdd, whatever getGoodsType holds.
	 */
	public static void toPinDuoDuoGoodsDetail(Activity activity, String fnuo_id, String getGoodsType) {
		Intent intent = new Intent(activity, GoodsNewDetailActivity.class);
		intent.putExtra("fnuo_id", fnuo_id);
		intent.putExtra("getGoodsType", getGoodsType);
		intent.putExtra("isPdd", "1");
		activity.startActivity(intent);
	}

	/**
	 * Same branching as the two-argument overload, plus the getGoodsType extra.
	 */
	public static void toGoodsDetail(Activity activity, String fnuo_id, String getGoodsType, String goodsType) {
		Intent intent = new Intent(activity, GoodsNewDetailActivity.class);
		intent.putExtra("fnuo_id", fnuo_id);
		intent.putExtra("getGoodsType", getGoodsType);
		if (goodsType.equals("1")) {
			intent.putExtra("isPdd", "1");
		} else if (goodsType.equals("2")) {
			intent.putExtra("isJD", "1");
		}
		activity.startActivity(intent);
	}

	// 打开web
	public static void toWebActivity(Activity activity, String url) {
		// A null or empty url shows a toast and opens nothing.
		if (url != null && !url.equals("")) {
			Intent intent = new Intent(activity, WebActivity.class);
			intent.putExtra("url", url);
			activity.startActivity(intent);
		} else {
			T.showMessage(activity, "链接无效！");
		}
	}

	// 去网页客服
	public static void toWebOnlineServiceActivity(Activity activity, String url) {
		Intent intent = new Intent(activity, WebOnlineServiceActivity.class);
		intent.putExtra("url", url);
		activity.startActivity(intent);
	}

	/**
	 * 判断到哪里客服
	 * 
	 * @param activity
	 */
	public static void toService(Activity activity) {
		// kf_type "1" opens the online-service page and "3" the plain web page, both with the
		// stored service URL; "2" tries a chat-app deep link; any other value, including an empty
		// one, does nothing.
		if (SPUtils.getPrefString(activity, "kf_type", "").equals("1")) {
			toWebOnlineServiceActivity(activity, AppNameUtis.getServiceUrl(activity));
		} else if (SPUtils.getPrefString(activity, "kf_type", "").equals("2")) {
			// In the "2" case, a service URL without this domain leads to no action and no
			// message.
			if (AppNameUtis.getServiceUrl(activity).contains("qq.com")) {
				String str = AppNameUtis.getServiceUrl(activity);
				// For "...uin=12345&site=x", i points just past "uin=", j at the next "&" (-1 when
				// none follows), and uin is "12345".
				int i = str.indexOf("uin=") + 4;
				int j = str.indexOf("&", i);
				// If the URL lacks "uin=", indexOf gives -1 so i is 3, and the extracted value
				// starts at the fourth character.
				String uin = j == -1 ? str.substring(i) : str.substring(i, j);
				String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + uin;
				try {
					// Launching a scheme that no installed app handles throws
					// ActivityNotFoundException, which the catch turns into a toast.
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					T.showMessage(activity, "请先安装QQ");
				}
			}
		} else if (SPUtils.getPrefString(activity, "kf_type", "").equals("3")) {
			toWebActivity(activity, AppNameUtis.getServiceUrl(activity));
		}
	}

	// 淘宝 阿里百川
	public static void toAliBaichuan(Activity activity, String url) {
		Intent intent = new Intent(activity, WebTBActivity.class);
		intent.putExtra("url", url);
		// 添加百川返利信息
		if (RequestUtils.return_price != null) {
			intent.putExtra("return_price", RequestUtils.return_price);
		}
		activity.startActivity(intent);
	}

	/**
	 * A null identifier does nothing. For "0", an empty url shows a toast; otherwise a URL
	 * containing the store domain opens the JD web screen, and any other URL follows
	 * appopentaobao_onoff ("0" opens toAliBaichuan, "1" opens toWebActivity, any other value does
	 * nothing). Codes "3", "4", "5", "7" and "8" all open HighSuperActivity with the same three
	 * extras, "1" opens the coupon list, and "2", "6" or unknown codes do nothing.
	 */
	public static void getUIIdentifier(Activity activity, String identifier, String title, String url, String banner_type, String type) {
		if (identifier != null) {
			if (identifier.equals("0")) { // web
				if (url != null && !url.equals("")) {
					if (url.contains("jd.com")) {
						Intent intent = new Intent(activity, WebJDActivity.class);
						intent.putExtra("url", url);
						activity.startActivity(intent);
					} else if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("0")) { // 阿里百川
						toAliBaichuan(activity, url);
					} else if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("1")) { // 浏览器
						toWebActivity(activity, url);
					}
				} else {
					T.showMessage(activity, "链接无效！");
				}
			} else if (identifier.equals("1")) { // 券列表
				Intent intent = new Intent(activity, LingQuanActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("banner_type", banner_type);
				intent.putExtra("type", type);
				activity.startActivity(intent);
			} else if (identifier.equals("2")) {

			} else if (identifier.equals("3")) {
				Intent intent = new Intent(activity, HighSuperActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("banner_type", banner_type);
				intent.putExtra("type", type);
				activity.startActivity(intent);
			} else if (identifier.equals("4")) {
				Intent intent = new Intent(activity, HighSuperActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("banner_type", banner_type);
				intent.putExtra("type", type);
				activity.startActivity(intent);
			} else if (identifier.equals("5")) {
				Intent intent = new Intent(activity, HighSuperActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("banner_type", banner_type);
				intent.putExtra("type", type);
				activity.startActivity(intent);
			} else if (identifier.equals("6")) {

			} else if (identifier.equals("7")) {
				Intent intent = new Intent(activity, HighSuperActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("banner_type", banner_type);
				intent.putExtra("type", type);
				activity.startActivity(intent);
			} else if (identifier.equals("8")) {
				Intent intent = new Intent(activity, HighSuperActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("banner_type", banner_type);
				intent.putExtra("type", type);
				activity.startActivity(intent);
			} else if (identifier.equals("9")) { // 邀请升级
				Intent intent = new Intent(activity, InvitedUpgradeActivity.class);
				activity.startActivity(intent);
			} else if (identifier.equals("10")) {
				Intent intent = new Intent(activity, ShareEarningActivity.class);
				activity.startActivity(intent);
			}

		}
	}

	/**
	 * identifier must not be null, since equals is called on it directly; codes "7", "8", "9",
	 * "13" and unknown values do nothing.
	 */
	public static void getMeUIIdentifier(FragmentActivity activity, String identifier, String url, String title) {
		if (identifier.equals("0")) { // web
			toWebActivity(activity, url);
		} else if (identifier.equals("1")) { // 邀请升级
			activity.startActivity(new Intent(activity, InvitedUpgradeActivity.class));
		} else if (identifier.equals("2")) { // 升级管理
			Intent intent = new Intent(activity, InviteUpgradeActivity.class);
			intent.putExtra("title", title);
			activity.startActivity(intent);
		} else if (identifier.equals("3")) { // 我的收益
			activity.startActivity(new Intent(activity, MeEarningActivity.class));
		} else if (identifier.equals("4")) { // 支付宝
			// An empty stored "alipay" value sends the user to fill in the profile before the
			// Alipay details screen can open.
			if (SPUtils.getPrefString(activity, "alipay", "").equals("")) {
				T.showMessage(activity, "请先绑定您的支付宝账号！");
				activity.startActivity(new Intent(activity, PersonalMsgActivity.class));
			} else {
				activity.startActivity(new Intent(activity, AlipayDetailsActivity.class));
			}
		} else if (identifier.equals("5")) { // 帮助反馈
			activity.startActivity(new Intent(activity, FeedBackListActivity.class));
		} else if (identifier.equals("6")) { // 合伙人
			// Without review ("0"), is_hhr "0" opens the application form and any other value
			// opens the partner center. With review ("1"), hhr_checks "0" shows a pending toast,
			// "1" opens the center, "2" shows a rejection toast and reopens the form, and "3"
			// opens the form. An unknown hhr_openCheck value, or an unknown hhr_checks value under
			// "1", does nothing.
			if (SPUtils.getPrefString(activity, "hhr_openCheck", "").equals("0")) { // 不要求审核
				if (SPUtils.getPrefString(activity, "is_hhr", "").equals("0")) {
					activity.startActivity(new Intent(activity, ApplicationPartnerActivity.class));
				} else {
					activity.startActivity(new Intent(activity, PartnerCenterActivity.class));
				}
			} else if (SPUtils.getPrefString(activity, "hhr_openCheck", "").equals("1")) { // 要求审核
				if (SPUtils.getPrefString(activity, "hhr_checks", "").equals("0")) {
					T.showMessage(activity, "您的申请正在审核中!");
				} else if (SPUtils.getPrefString(activity, "hhr_checks", "").equals("1")) {
					activity.startActivity(new Intent(activity, PartnerCenterActivity.class));
				} else if (SPUtils.getPrefString(activity, "hhr_checks", "").equals("2")) {
					T.showMessage(activity, "您的申请审核失败，请重新提交!");
					activity.startActivity(new Intent(activity, ApplicationPartnerActivity.class));
				} else if (SPUtils.getPrefString(activity, "hhr_checks", "").equals("3")) {
					activity.startActivity(new Intent(activity, ApplicationPartnerActivity.class));
				}
			}

		} else if (identifier.equals("7")) {

		} else if (identifier.equals("8")) {

		} else if (identifier.equals("9")) {

		} else if (identifier.equals("10")) { // 对账单收益
			activity.startActivity(new Intent(activity, StatementIncomeActivity.class));
		} else if (identifier.equals("11")) { // 我的粉丝
			activity.startActivity(new Intent(activity, MeFansActivity.class));
		} else if (identifier.equals("12")) { // 我的推广单
			activity.startActivity(new Intent(activity, MeTgOrderActivity.class));
		} else if (identifier.equals("13")) {

		} else if (identifier.equals("14")) { // 分销
			activity.startActivity(new Intent(activity, DistributionActivity.class));
		} else if (identifier.equals("15")) { // 查单
			activity.startActivity(new Intent(activity, FindOrderActivity.class));
		} else if (identifier.equals("16")) { // 订单
			activity.startActivity(new Intent(activity, OrderActivity.class));
		}
	}
}
