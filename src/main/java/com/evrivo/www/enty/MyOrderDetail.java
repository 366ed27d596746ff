/*
 * Plain holder for one order row, filled by MyOrderDetailFragment through fastjson's parseArray
 * and handed to MyOrderDetailAdapter; every value stays the text the server sent.
 */
package com.evrivo.www.enty;

/**
 * One order of the order detail list: goods picture and text, order id, date, status, paid
 * amount and expected deposit (ck_commision).
 */
public class MyOrderDetail {

	/**
	 * fastjson matches JSON keys to these setters' property names, so a renamed setter may no
	 * longer match its key and leave the field null.
	 */
	private String goods_img;
	private String goodsInfo;
	private String orderId;
	private String createDate;
	private String status;
	/**
	 * Amounts are kept as strings; nothing here parses or checks them.
	 */
	private String payment;
	private String ck_commision;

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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public String getCk_commision() {
		return ck_commision;
	}

	public void setCk_commision(String ck_commision) {
		this.ck_commision = ck_commision;
	}
}
