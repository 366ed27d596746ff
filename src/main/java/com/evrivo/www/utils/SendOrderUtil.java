/*
 * Posts an order code with the user token to the order endpoint and logs whether the server
 * accepted it. Both send methods tag the request "buy" and pass this object as listener, so the
 * reply arrives in onAccessComplete. There the flag is checked, NetResult.isSuccess3 filters out
 * failed calls, and the "success" field of the JSON is read; nothing is returned to the caller.
 */
package com.evrivo.www.utils;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;

import java.io.IOException;
import java.util.HashMap;

public class SendOrderUtil implements OkhttpUtils.OkhttpListener {
   private MQuery mq;
   private Activity activity;
   private String TAG="SendOrderUtil";
    public SendOrderUtil(Activity activity){
       this.activity=activity;
       mq=new MQuery(activity);
    }

    public void SendOrderOne(String toke,String substr){
        HashMap<String, String> map = new HashMap<>();
        map.put(Pkey.token,toke);
        map.put("code",substr);
        mq.okRequest().setFlag("buy").setParams(map).byPost("https://www.shop.example/?mod=appapi&act=jsorder&ctrl=html", this);
    }
    /**
     * Same request as SendOrderOne, plus the oid and fnuo_id fields.
     */
    public void SendOrderTwo(String toke,String substr,String oid,String fnuo_id){
        HashMap<String, String> map = new HashMap<>();
        map.put(Pkey.token,toke);
        map.put("code",substr);
        map.put("oid",oid);
        map.put(Pkey.fnuo_id,fnuo_id);
        mq.okRequest().setFlag("buy").setParams(map).byPost("https://www.shop.example/?mod=appapi&act=jsorder&ctrl=html", this);
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, IOException e, String flag) {
        if(flag.equals("buy")){
            if(NetResult.isSuccess3(activity, isSuccess, result, e)){
                JSONObject json=JSONObject.parseObject(result);
                String suc=json.getString("success");
                // Only the string "1" counts as accepted; any other value is logged as a failure.
                if(suc.equals("1")){
                    L.i(TAG,"发送订单成功！");
                }else{
                    L.i(TAG,"发送订单失败！");
                }

            }
        }
    }
}
