package com.evrivo.www.enty;

/**
 * One labelled amount of the wallet and me pages: name is the label, val the value.
 */
public class IncomeDetail {

	private String name;
	private String val;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVal() {
		return val;
	}

	public void setVal(String val) {
		this.val = val;
	}
}
