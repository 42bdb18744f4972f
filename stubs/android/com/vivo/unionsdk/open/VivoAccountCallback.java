/* Stand-in for vivo's union SDK (not served): only what the app calls. */
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String username, String openid, String authtoken);

    void onVivoAccountLogout(int statusCode);

    void onVivoAccountLoginCancel();
}
