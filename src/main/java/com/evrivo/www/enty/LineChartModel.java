/*
 * Holds one chart point: a time label kept as text and an amount kept as a float.
 */
package com.evrivo.www.enty;

public class LineChartModel {
	private String earingTime;	//赚取时间
	
	public String getEaringTime() {
		return earingTime;
	}

	public void setEaringTime(String earingTime) {
		this.earingTime = earingTime;
	}

	/**
	 * Defaults to 0.0f until set.
	 */
	private float earingMoney;	//赚取金钱
	
	public float getEaringMoney() {
		return earingMoney;
	}

	public void setEaringMoney(float earingMoney) {
		this.earingMoney = earingMoney;
	}
	
}
