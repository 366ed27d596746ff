/*
 * Static getters that each read one stored preference string through SPUtils, returning the empty
 * string when the key is missing; ActivityJump.toService reads the service URL from here.
 */
package com.evrivo.www.utils;

import android.content.Context;

public class AppNameUtis {

    /**
     * @param context
     *            从客户端获取返利名称
     */
    public static String getFanliName(Context context) {
        return SPUtils.getPrefString(context, "fanli_name", "");
    }

    /**
     * @param context
     *            从客户端获取客服网址
     */
    public static String getServiceUrl(Context context) {
        return SPUtils.getPrefString(context, "service_url", "");
    }

    /**
     * @param context
     *            从客户端获取客服电话
     */
    public static String getServicePhone(Context context) {
        return SPUtils.getPrefString(context, "service_phone", "");
    }

    /**
     * @param context
     *            从客户端获取公司名称
     */
    public static String getCompanyName(Context context) {
        return SPUtils.getPrefString(context, "Company_name", "");
    }

}
