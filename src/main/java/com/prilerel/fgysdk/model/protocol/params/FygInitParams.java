/*
 * Gathers device details for an init request by copying them from a DeviceInfo once, in the
 * constructor. The fields have no setters or getters here, so they keep the values taken at
 * construction.
 */
package com.prilerel.fgysdk.model.protocol.params;

import com.prilerel.model.data.DeviceInfo;

public class FygInitParams {

	
	private String screen;
	private String serial;
	private String systeminfo;
	private String sysversion;
	private String model;
	private String imsi;
	private String mac;
	private String mobile;
	private String idfa;
	private String idfv;
	private String iscrack;
	private String ua;
	
	public FygInitParams(DeviceInfo deviceInfo) {
		this.screen = deviceInfo.getDeviceScreen();
		this.serial = deviceInfo.getSerialId();
		this.systeminfo = deviceInfo.getSystemInfo();
		this.sysversion = deviceInfo.getSystemVer();
		this.model = deviceInfo.getModel();
		this.imsi = deviceInfo.getImsi();
		this.mac = deviceInfo.getMac();
		this.mobile = deviceInfo.getNativePhoneNumber();
		// idfa, idfv and ua are never read from deviceInfo and are always set to empty strings.
		this.idfa = "";
		this.idfv = "";
		// The mapping is inverted: a true getIsbreak gives "0" and a false one gives "1".
		this.iscrack = deviceInfo.getIsbreak() ?"0" :"1";
		this.ua = "";
	}
	
}
