/*
 * Builds device information from a context.
 */
package com.prilerel.utils;

import android.content.Context;

import com.prilerel.model.data.DeviceInfo;

public class DeviceUtils {

    public static DeviceInfo getDeviceInfo(Context context) {
        // Each call creates a new DeviceInfo. Nothing is cached.
        return new DeviceInfo(context);
    }
}
