/*
 * Carries one product listing as twenty-three string fields with one getter and setter each. Every
 * value, including prices, counts, the progress value and yes/no flags, is stored as text exactly
 * as set, with no parsing, trimming or range check, so callers must parse numbers themselves and
 * guard against null for any field never set.
 */
package com.evrivo.www.enty;

public class PartnerGoods {
    private String id;
    private String fnuo_id;	//选品id
    private String goods_img;	//商品图
    private String goods_title;	//商品标题
    /**
     * Kept as text: a display layer that needs a number must parse it and handle null or
     * non-numeric input.
     */
    private String stock;	//销量
    private String end_time;	//剩余时间
    /**
     * goods_price, goods_cost_price, yhq_price and couponPrice are separate strings; the class
     * never derives one from another, so each must be set on its own.
     */
    private String goods_price;
    private String commission;	//顺手赚
    private String goods_cost_price;	//优惠券后价
    /**
     * fcommission sits beside commission with no link between them; setting one leaves the other
     * unchanged.
     */
    private String fcommission;
    private String shop_id;	//商铺id
    private String goods_sales;
    private String yhq;	//优惠卷额度
    private String yhq_url;	//优惠卷链接
    private String yhq_span;	//有效时间期限
    private String yhq_price;
    private String fnuo_url;	//商品链接
    /**
     * Flags are text, so test with "1".equals(value), which stays false on null instead of
     * throwing.
     */
    private String is_mylike;	//1是我喜欢的0不是我喜欢的
    private String is_support;	//1是出现评价，0是不出现评价
    private String qgStr;	//活动标签
    private String couponPrice;
    /**
     * is_qg has no note; like the flags above it is stored verbatim.
     */
    private String is_qg;
    /**
     * Stored as given; a value such as "45" is not clamped to 0–100 or converted here.
     */
    private String jindu;	//进度百分比

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFnuo_id() {
        return fnuo_id;
    }

    public void setFnuo_id(String fnuo_id) {
        this.fnuo_id = fnuo_id;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getGoods_cost_price() {
        return goods_cost_price;
    }

    public void setGoods_cost_price(String goods_cost_price) {
        this.goods_cost_price = goods_cost_price;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getGoods_sales() {
        return goods_sales;
    }

    public void setGoods_sales(String goods_sales) {
        this.goods_sales = goods_sales;
    }

    public String getYhq() {
        return yhq;
    }

    public void setYhq(String yhq) {
        this.yhq = yhq;
    }

    public String getYhq_url() {
        return yhq_url;
    }

    public void setYhq_url(String yhq_url) {
        this.yhq_url = yhq_url;
    }

    public String getYhq_span() {
        return yhq_span;
    }

    public void setYhq_span(String yhq_span) {
        this.yhq_span = yhq_span;
    }

    public String getYhq_price() {
        return yhq_price;
    }

    public void setYhq_price(String yhq_price) {
        this.yhq_price = yhq_price;
    }

    public String getFcommission() {
        return fcommission;
    }

    public void setFcommission(String fcommission) {
        this.fcommission = fcommission;
    }

    public String getFnuo_url() {
        return fnuo_url;
    }

    public void setFnuo_url(String fnuo_url) {
        this.fnuo_url = fnuo_url;
    }

    public String getIs_mylike() {
        return is_mylike;
    }

    /**
     * Stores the flag unchanged; values other than "1" or "0" are accepted too.
     */
    public void setIs_mylike(String is_mylike) {
        this.is_mylike = is_mylike;
    }

    public String getIs_support() {
        return is_support;
    }

    public void setIs_support(String is_support) {
        this.is_support = is_support;
    }

    public String getQgStr() {
        return qgStr;
    }

    public void setQgStr(String qgStr) {
        this.qgStr = qgStr;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getIs_qg() {
        return is_qg;
    }

    public void setIs_qg(String is_qg) {
        this.is_qg = is_qg;
    }

    public String getJindu() {
        return jindu;
    }

    /**
     * No parsing happens here, so a malformed value only surfaces where it is later read as a
     * number.
     */
    public void setJindu(String jindu) {
        this.jindu = jindu;
    }
}
