package com.evrivo.www.enty;

/**
 * One row of the earnings ranking: rank (num, or val with its img), user nickname and head
 * image, and the amount (commission_sum or commission) or the team size (count).
 */
public class Hero {

	private String num;
	private String logo;
	private String val;
	private String img;
	private String nickname;
	private String head_img;
	private String commission_sum;
	private String commission;
	private String count;

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getVal() {
		return val;
	}

	public void setVal(String val) {
		this.val = val;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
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

	public String getCommission_sum() {
		return commission_sum;
	}

	public void setCommission_sum(String commission_sum) {
		this.commission_sum = commission_sum;
	}

	public String getCommission() {
		return commission;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
