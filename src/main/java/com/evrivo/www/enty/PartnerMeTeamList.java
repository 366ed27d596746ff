/*
 * Plain bean of four text properties; each getter returns what its setter last stored, or null
 * before any set, and nothing here checks or converts the values.
 */
package com.evrivo.www.enty;

/**
 * One member of the partner's team list (the rows are drawn by PartnerMeTeamListAdapter).
 */
public class PartnerMeTeamList {

	private String head_img;
	private String nickname;
	private String reg_time;
	private String commission;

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

	public String getReg_time() {
		return reg_time;
	}

	public void setReg_time(String reg_time) {
		this.reg_time = reg_time;
	}

	public String getCommission() {
		return commission;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}
}
