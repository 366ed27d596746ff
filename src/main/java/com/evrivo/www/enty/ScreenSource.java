package com.evrivo.www.enty;

/**
 * One choice of the goods filter screen: its id, and for the source list the source value sent.
 */
public class ScreenSource {

	private String id;
	private String source;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
