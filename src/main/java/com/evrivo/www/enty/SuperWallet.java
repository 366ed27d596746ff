package com.evrivo.www.enty;

/**
 * One earnings entry of the wallet (data.earingTotal[]; the rows are drawn by the wallet adapters).
 */
public class SuperWallet {

	private String str;
	private String earingMoney;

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
}
