/*
 * Callback that receives the OAID string once KlOaidHelper has one.
 */
package com.prilerel.utils.oaid;

public interface AppIdsUpdater {
    void onIdsAvalid(String oaid);
}
