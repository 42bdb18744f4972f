/*
 * Target that OnLimitClickHelper calls for each click it lets through.
 */
package com.prilerel.listener;

import android.view.View;

public interface OnLimitClickListener {
    void onClick(View view);
}
