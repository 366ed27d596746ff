package com.evrivo.www.enty;

/**
 * One category tab of the preferred-goods screen; its id filters the goods list.
 */
public class ClassifyOne {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
