// Stand-in for the Alibaba Baichuan SDK's AlibcLoginCallback: told how a Taobao sign-in or sign-out ended.
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    void onSuccess(int loginResult);

    void onFailure(int code, String msg);
}
