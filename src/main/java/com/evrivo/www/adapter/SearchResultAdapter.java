package com.evrivo.www.adapter;

/**
 * 搜索结果适配器(旧版): SearchResultActivity只声明了这个类型的字段，结果列表由HomeGoodsAdapter显示
 */
public class SearchResultAdapter {
}
