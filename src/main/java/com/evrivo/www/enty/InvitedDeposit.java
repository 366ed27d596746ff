package com.evrivo.www.enty;

/**
 * One labelled figure of the invited-deposit list: name is the label, val the value.
 */
public class InvitedDeposit {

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
