/*
 * Holds a third-party login's account fields, with no logic of its own.
 */
package com.garratra.hearing.util;

/**
 * 第三方平台(QQ、微博、微信)的用户信息
 */
public class PlatformUserInfo {

	private String uid;
	private String platform;
	private String accessToken;
	private String nickname;
	private String gender;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * The getter names differ from the setter names: getType reads platform, getToken reads
	 * accessToken and getUsername reads nickname.
	 */
	public String getType() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getUsername() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
}
