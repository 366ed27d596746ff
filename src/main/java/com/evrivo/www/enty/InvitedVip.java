/*
 * A plain String bean with no logic; any field left unset reads as null. Beside the fields it
 * shares with InviteRank it adds login_time and status, and it has no logo or commission fields.
 */
package com.evrivo.www.enty;

/**
 * One invited member: order number, nickname, head image, registration and last login time,
 * spending and status.
 */
public class InvitedVip {

	private String num;
	private String nickname;
	private String head_img;
	/**
	 * reg_time and login_time are raw text; nothing here parses them, so ordering by time needs a
	 * parse or a fixed-width format.
	 */
	private String reg_time;
	private String login_time;
	private String orderSum;
	private String status;

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHead_img() {
		return head_img;
	}

	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}

	public String getReg_time() {
		return reg_time;
	}

	public void setReg_time(String reg_time) {
		this.reg_time = reg_time;
	}

	public String getLogin_time() {
		return login_time;
	}

	public void setLogin_time(String login_time) {
		this.login_time = login_time;
	}

	public String getOrderSum() {
		return orderSum;
	}

	public void setOrderSum(String orderSum) {
		this.orderSum = orderSum;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
