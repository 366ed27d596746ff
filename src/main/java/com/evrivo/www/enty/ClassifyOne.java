package com.evrivo.www.enty;

/**
 * One category tab of the preferred-goods screen; its id filters the goods list.
 */
public class ClassifyOne {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
