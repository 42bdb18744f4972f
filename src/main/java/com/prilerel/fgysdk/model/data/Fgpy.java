/*
 * Reply holder with only getters and no setters or constructor, so its values can only be filled
 * reflectively, as HttpRequestClient does with Gson when it converts data into the requested
 * class. Each field is a string and stays null when its key is missing from the reply.
 */
package com.prilerel.fgysdk.model.data;

/**
 * /Api/Member/FusionPay 的返回
 */
public class Fgpy {

	private String payself;
	private String uid;
	private String orderid;
	private String orderAmount;
	private String purl;
	private String signature;
	private String cpOrderNumber;
	private String payback;
	private String productDesc;
	private String productName;

	public String getPayself() {
		return payself;
	}

	public String getUid() {
		return uid;
	}

	public String getOrderid() {
		return orderid;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public String getPurl() {
		return purl;
	}

	public String getSignature() {
		return signature;
	}

	public String getCpOrderNumber() {
		return cpOrderNumber;
	}

	public String getPayback() {
		return payback;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public String getProductName() {
		return productName;
	}
}
