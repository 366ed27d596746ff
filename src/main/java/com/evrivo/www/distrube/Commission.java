package com.evrivo.www.distrube;

/**
 * One commission source record (data[]; the rows are drawn by CommissionAdapter).
 */
public class Commission {

	private String nickname;
	private String commission;
	private String time;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getCommission() {
		return commission;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
