package com.evrivo.www.enty;

public class SeveEaring {
	private String earingTime;	//赚取时间
	/**
	 * The amount is a string here, unlike the float in LineChartModel, so it needs parsing before
	 * any arithmetic.
	 */
	private String earingMoney;	//赚取的钱
	
	/**
	 * 获取赚取时间
	 * @return 赚取时间
	 */
	public String getEaringTime() {
		return earingTime;
	}
	/**
	 * 设置赚取时间
	 * @param earingTime 赚取时间
	 */
	public void setEaringTime(String earingTime) {
		this.earingTime = earingTime;
	}
	/**
	 * 获取赚取金额
	 * @return 赚取的金额
	 */
	public String getEaringMoney() {
		return earingMoney;
	}
	/**
	 * 设置赚取金额
	 * @param earingMoney 赚取的金额
	 */
	public void setEaringMoney(String earingMoney) {
		this.earingMoney = earingMoney;
	}
	
}
