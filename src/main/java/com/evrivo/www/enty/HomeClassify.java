package com.evrivo.www.enty;

/**
 * One goods category tab of the home page (data.cate[]).
 */
public class HomeClassify {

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
