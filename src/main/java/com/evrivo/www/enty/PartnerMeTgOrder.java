/*
 * Plain bean of seven text properties for one promotion order; values are stored and returned
 * unchanged, null until set.
 */
package com.evrivo.www.enty;

/**
 * One promotion order of the partner's team (the rows are drawn by PartnerMeTgOrderAdapter).
 */
public class PartnerMeTgOrder {

	private String goods_img;
	private String goodsInfo;
	private String orderId;
	private String createDate;
	private String payment;
	/**
	 * Shares most field names with MyOrderDetail, but the two classes are unrelated types, and
	 * this one keeps its amount under commission.
	 */
	private String commission;
	private String status;

	public String getGoods_img() {
		return goods_img;
	}

	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	public String getGoodsInfo() {
		return goodsInfo;
	}

	public void setGoodsInfo(String goodsInfo) {
		this.goodsInfo = goodsInfo;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public String getCommission() {
		return commission;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
