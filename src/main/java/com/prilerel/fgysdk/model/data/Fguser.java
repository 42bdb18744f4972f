/*
 * Holds the channel account's ssoid and token; ssoid can be set but has no getter, while token can
 * be read back.
 */
package com.prilerel.fgysdk.model.data;

/**
 * vivo 登录回调得到的账号
 */
public class Fguser {

	private String ssoid;
	private String token;

	public void setSsoid(String ssoid) {
		this.ssoid = ssoid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
