// Stand-in for the Alibaba Baichuan trade SDK's OpenType: how a trade page opens (H5 = in a WebView).
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    H5
}
