/* Stand-in for vivo's union SDK (not served): only what the app calls. */
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitConfirm();

    void onExitCancel();
}
