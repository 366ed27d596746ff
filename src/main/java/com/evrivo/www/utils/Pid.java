/*
 * Reads three preference values once, at class load, with empty-string defaults; later changes to
 * those preferences don't reach these constants.
 */
package com.evrivo.www.utils;

import com.evrivo.www.push.MyApplication;

public class Pid {
	public final static String pid = SPUtils.getPrefString(MyApplication.context, Pkey.pid, "");
	public final static String taokeappkey = SPUtils.getPrefString(MyApplication.context, Pkey.APP_alliance_appkey, "");
	public final static String adzoneid = SPUtils.getPrefString(MyApplication.context, Pkey.APP_adzoneId, "");
}
