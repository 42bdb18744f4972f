/*
 * Single-field request parameter; buildBody would send it as a data form entry.
 */
package com.prilerel.fgysdk.model.protocol.params;

public class FygLoginParams {

	/** Base64 编码的 {"authtoken":...} */
	private String data;

	public FygLoginParams(String data) {
		this.data = data;
	}
}
