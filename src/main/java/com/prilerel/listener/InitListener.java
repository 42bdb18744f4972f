package com.prilerel.listener;

public interface InitListener {
    /**
     * @param msg "success"，或有强制更新时 "update"
     */
    void Success(String msg);
}
