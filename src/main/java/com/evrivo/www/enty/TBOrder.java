/*
 * Carries one order record as twenty-nine string fields plus a boolean isEmpty marker used to
 * build placeholder list items. Strings are stored and returned exactly as set, with no parsing or
 * checks, so numeric values such as payment or commission need parsing by the reader and any unset
 * field is null. The isEmpty flag is fixed by the constructor chosen or changed later through
 * setEmpty.
 */
package com.evrivo.www.enty;

/**
 * Taobao order
 */

public class TBOrder {
	/**
	 * gid, goodsId, fnuo_id, id and orderId are independent identifiers; nothing here keeps them
	 * consistent with each other.
	 */
	private String gid;
	private String orderId;
	private String goodsId;
	private String goods_img;
	private String goodsInfo;
	/**
	 * payment, commission and deposit are text, so sums or comparisons must parse them first.
	 */
	private String payment;
	private String commission;
	private String uid;
	private String fnuo_id;
	private String fnuo_url;
	private String orderResult;
	private String highcommission_wap_url;
	/**
	 * The two ratio fields commission_bili and crbs_bili are stored as strings and never applied
	 * to payment here.
	 */
	private String commission_bili;
	private String cr_str;
	/**
	 * status, is_illegal, is_shixiao and is_deposit are free text; the class defines no allowed
	 * values.
	 */
	private String status;
	private String createDate;
	private String is_illegal;
	private String fcommission;
	private String is_shixiao;
	private String deposit;
	private String is_deposit;
	private String xrhb;
	private String xrhb_str;
	private String shop_id;
	private String shop_type;
	private String crbs_bili;
	private String id;
	private String t;
	private String order_detail_url;

	public String getCommission() {
		return commission;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	public String getCommission_bili() {
		return commission_bili;
	}

	public void setCommission_bili(String commission_bili) {
		this.commission_bili = commission_bili;
	}

	public String getCr_str() {
		return cr_str;
	}

	public void setCr_str(String cr_str) {
		this.cr_str = cr_str;
	}

	public String getCrbs_bili() {
		return crbs_bili;
	}

	public void setCrbs_bili(String crbs_bili) {
		this.crbs_bili = crbs_bili;
	}

	public String getIs_shixiao() {
		return is_shixiao;
	}

	public void setIs_shixiao(String is_shixiao) {
		this.is_shixiao = is_shixiao;
	}

	public String getOrder_detail_url() {
		return order_detail_url;
	}

	public void setOrder_detail_url(String order_detail_url) {
		this.order_detail_url = order_detail_url;
	}

	public String getXrhb_str() {
		return xrhb_str;
	}

	public void setXrhb_str(String xrhb_str) {
		this.xrhb_str = xrhb_str;
	}

	/**
	 * Independent of the string fields: a placeholder built with true still has every string null,
	 * and a filled order keeps false unless set.
	 */
	private boolean isEmpty;	//判断list item 是否是空 用来加载  空 才会使用
	
	/**
	 * Used for placeholder rows: new TBOrder(true) yields an item whose isEmpty() is true and
	 * whose other getters all return null.
	 */
	public TBOrder(boolean isEmpty) {
		this.isEmpty = isEmpty;
	}
	
	/**
	 * Equivalent to new TBOrder(false), since the flag defaults to false.
	 */
	public TBOrder() {}

	/**
	 * Returns only the flag; it does not look at whether any string field is blank.
	 */
	public boolean isEmpty() {
		return isEmpty;
	}

	/**
	 * Lets a reused instance switch between placeholder and real order after construction.
	 */
	public void setEmpty(boolean isEmpty) {
		this.isEmpty = isEmpty;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getDeposit() {
		return deposit;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}

	public String getFcommission() {
		return fcommission;
	}

	public void setFcommission(String fcommission) {
		this.fcommission = fcommission;
	}

	public String getFnuo_id() {
		return fnuo_id;
	}

	public void setFnuo_id(String fnuo_id) {
		this.fnuo_id = fnuo_id;
	}

	public String getFnuo_url() {
		return fnuo_url;
	}

	public void setFnuo_url(String fnuo_url) {
		this.fnuo_url = fnuo_url;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsInfo() {
		return goodsInfo;
	}

	public void setGoodsInfo(String goodsInfo) {
		this.goodsInfo = goodsInfo;
	}

	public String getGoods_img() {
		return goods_img;
	}

	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	public String getHighcommission_wap_url() {
		return highcommission_wap_url;
	}

	public void setHighcommission_wap_url(String highcommission_wap_url) {
		this.highcommission_wap_url = highcommission_wap_url;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIs_deposit() {
		return is_deposit;
	}

	public void setIs_deposit(String is_deposit) {
		this.is_deposit = is_deposit;
	}

	public String getIs_illegal() {
		return is_illegal;
	}

	public void setIs_illegal(String is_illegal) {
		this.is_illegal = is_illegal;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderResult() {
		return orderResult;
	}

	public void setOrderResult(String orderResult) {
		this.orderResult = orderResult;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getShop_type() {
		return shop_type;
	}

	public void setShop_type(String shop_type) {
		this.shop_type = shop_type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getT() {
		return t;
	}

	public void setT(String t) {
		this.t = t;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getXrhb() {
		return xrhb;
	}

	public void setXrhb(String xrhb) {
		this.xrhb = xrhb;
	}
}
