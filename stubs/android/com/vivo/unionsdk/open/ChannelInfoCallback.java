/* Stand-in for vivo's union SDK (not served): only what the app calls. */
package com.vivo.unionsdk.open;

public interface ChannelInfoCallback {
    void onReadResult(String channelInfo);
}
