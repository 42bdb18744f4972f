package com.prilerel.listener;

/**
 * Subclasses must implement onSuccess. onLoadH5Url does nothing unless overridden.
 */
public abstract class IDdtListener<T> {
    public abstract void onSuccess(T t);

    /**
     * 登录弹出H5时回调
     *
     * @param dologin_h5  免登录标识
     * @param h5LoginLink 页面地址
     */
    public void onLoadH5Url(String dologin_h5, String h5LoginLink) {
    }
}
