package com.evrivo.www.distrube;

/**
 * One team member of the distribution team lists (data.list[]; the rows are drawn by the team
 * adapters).
 */
public class Team {

	private String id;
	private String head_img;
	private String nickname;
	private String time;
	private String tjnum;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHead_img() {
		return head_img;
	}

	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTjnum() {
		return tjnum;
	}

	public void setTjnum(String tjnum) {
		this.tjnum = tjnum;
	}
}
