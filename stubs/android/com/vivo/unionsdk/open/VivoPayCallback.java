/* Stand-in for vivo's union SDK (not served): only what the app calls. */
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    /**
     * @param code 0 paid; the stand-in answers -1 (unpaid) unless a test set it to pay
     */
    void onVivoPayResult(int code, OrderResultInfo orderResultInfo);
}
