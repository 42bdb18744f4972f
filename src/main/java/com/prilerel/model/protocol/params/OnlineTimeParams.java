/*
 * Holds a single minute count as the body of an online-time report.
 */
package com.prilerel.model.protocol.params;

public class OnlineTimeParams {

    /** 本次上报的在线分钟数 */
    private int time;

    public OnlineTimeParams(int time) {
        this.time = time;
    }
}
