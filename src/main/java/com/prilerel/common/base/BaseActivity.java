/*
 * Base for SDK screens that load their layout by resource name instead of a compiled id. onCreate
 * resolves layoutName() as a "layout" resource in the app's package and sets it as the content
 * view.
 */
package com.prilerel.common.base;

import android.os.Bundle;

import com.prilerel.constants.AppConfig;
import com.prilerel.ui.activity.KLBaseActivity;

/**
 * 按 layoutName 的布局名建界面的 SDK 界面
 */
public abstract class BaseActivity extends KLBaseActivity {

    protected abstract String layoutName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // resourceId yields 0 when no layout has that name.
        setContentView(resourceId(layoutName(), "layout"));
    }

    protected int resourceId(String name, String type) {
        return AppConfig.resourceId(this, name, type);
    }
}
