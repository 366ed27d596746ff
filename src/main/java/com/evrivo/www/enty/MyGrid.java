package com.evrivo.www.enty;

/**
 * One entry of a sort bar or icon grid: id, name and the sort type it requests.
 */
public class MyGrid {

	private String id;
	private String name;
	private String type;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
