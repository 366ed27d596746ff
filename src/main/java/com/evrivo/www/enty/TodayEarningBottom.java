/*
 * Holds a text label and an amount string; the amount field is declared after its accessors, which
 * Java allows.
 */
package com.evrivo.www.enty;

public class TodayEarningBottom {
	
	private String str;

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}

	public String getEaringMoney() {
		return earingMoney;
	}

	public void setEaringMoney(String earingMoney) {
		this.earingMoney = earingMoney;
	}

	private String earingMoney;	//赚取的钱
	

}
