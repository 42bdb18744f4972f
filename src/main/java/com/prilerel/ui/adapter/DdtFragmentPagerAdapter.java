/*
 * Pages android.app fragments in a ViewPager. Adds, attaches and detaches are collected into one
 * transaction, which is opened on the first change and committed in finishUpdate. A page that
 * leaves is detached, not removed, so the same instance can be attached again later.
 */
package com.prilerel.ui.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager 的 android.app.Fragment 适配器：页面离开时 detach，回来时 attach
 */
public abstract class DdtFragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    public DdtFragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getFragment(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The transaction is opened lazily, so several page changes in one ViewPager update share
        // a single commit.
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        Fragment fragment = getFragment(position);
        // An instance that is already added, because it was detached earlier, is attached again.
        // Adding it a second time would fail.
        if (fragment.isAdded()) {
            transaction.attach(fragment);
        } else {
            transaction.add(container.getId(), fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        transaction.detach((Fragment) object);
    }

    /**
     * The commit runs at once and allows state loss, so it does not throw after the activity has
     * saved its state. Resetting the field makes the next update open a fresh transaction.
     */
    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page view belongs to the fragment whose root view it is.
        return ((Fragment) object).getView() == view;
    }
}
