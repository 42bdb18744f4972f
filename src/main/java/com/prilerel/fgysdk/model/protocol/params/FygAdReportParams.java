/*
 * Request parameters whose four fields have no getters, so they are read only reflectively, as
 * HttpRequestClient.buildBody does when it turns fields into form entries; type holds the event
 * code.
 */
package com.prilerel.fgysdk.model.protocol.params;

public class FygAdReportParams {

	private String channelInfo;
	private String time;
	private String feeAmount;
	/** 2 登录，3 支付 */
	private int type;

	public FygAdReportParams(String channelInfo, String time, String feeAmount, int type) {
		this.channelInfo = channelInfo;
		this.time = time;
		this.feeAmount = feeAmount;
		this.type = type;
	}
}
