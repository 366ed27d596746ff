/*
 * A plain String bean with no logic. status is free text rather than an enum, so a check against
 * one of its values must match the stored string exactly, and a new status text needs no change
 * here.
 */
package com.evrivo.www.enty;

/**
 * One order of the me page: goods picture, text and id, shop type, result text, date and status
 * ("未付款", "已存入", "无效订单"...).
 */
public class MeOrder {

	private String goods_img;
	private String shop_type;
	/**
	 * goodsId and goodsInfo use camelCase while goods_img and shop_type use underscores; the
	 * accessor names follow each spelling.
	 */
	private String goodsId;
	private String goodsInfo;
	private String orderResult;
	/**
	 * createDate is kept as received text and never parsed here.
	 */
	private String createDate;
	private String status;

	public String getGoods_img() {
		return goods_img;
	}

	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	public String getShop_type() {
		return shop_type;
	}

	public void setShop_type(String shop_type) {
		this.shop_type = shop_type;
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

	public String getOrderResult() {
		return orderResult;
	}

	public void setOrderResult(String orderResult) {
		this.orderResult = orderResult;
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
}
