// Stand-in for the Alibaba Baichuan trade SDK's AlibcTradeResult: the outcome of a trade and its paid/failed orders.
package com.alibaba.baichuan.trade.biz.context;

import java.util.List;

public class AlibcTradeResult {

    public AlibcResultType resultType;
    public PayResult payResult;

    public static class PayResult {
        public List<String> paySuccessOrders;
        public List<String> payFailedOrders;
    }
}
