// Stand-in for the Aliyun/Agoo Meizu push channel's MeizuPushReceiver: a BroadcastReceiver; no Meizu push service here, so it handles nothing.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MeizuPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
