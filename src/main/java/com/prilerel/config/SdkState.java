/*
 * A single global login flag, false until other code sets it.
 */
package com.prilerel.config;

public class SdkState {

    public static boolean isLoggedIn = false;
}
