package com.prilerel.common.network.result;

/**
 * 服务器的应答 {"result","msg","data"}。
 * result 为 true 时 data 是请求时给的类型；否则是服务器原样返回的 data（JSON 对象时 toString 即 JSON 文本）。
 */
public class BaseBean {

    private final boolean result;
    private final String msg;
    private final Object data;

    public BaseBean(boolean result, String msg, Object data) {
        this.result = result;
        this.msg = msg;
        this.data = data;
    }

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
