// Stand-in for the Alibaba Baichuan trade SDK's AlibcResultType: what a finished trade did (added to cart or paid).
package com.alibaba.baichuan.trade.biz.context;

public enum AlibcResultType {
    TYPECART, TYPEPAY
}
