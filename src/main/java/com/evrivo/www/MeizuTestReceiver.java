package com.evrivo.www;

import org.android.agoo.mezu.MeizuPushReceiver;

/**
 * 魅族推送的接收器
 */
public class MeizuTestReceiver extends MeizuPushReceiver {

}
