/*
 * Shows the first-login screen: a ViewPager holds three pages (phone login, account login, a plain
 * Fragment), and two radio tabs move it to page 0 or 1. Intent extras steer the screen: "index"
 * picks the starting tab, and "uname"/"pwd" prefill the account page. onCreate runs
 * initDeviceInfo, then initViews (which also builds the pager), then bindListeners; a tab is
 * checked only after its listener is attached and the pager exists. handleLoginMessage sets the
 * global logged-in flag and the floating-menu source, then either opens real-name verification or
 * wraps login info and starts online timing, and finally closes this screen. The back key is
 * swallowed, and the quick-play/register entry replaces this screen with
 * KLFirstQuickLoginActivity.
 */
package com.prilerel.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilerel.KLSDK;
import com.prilerel.config.SdkConfig;
import com.prilerel.config.SdkState;
import com.prilerel.constants.AppConfig;
import com.prilerel.constants.AppConstants;
import com.prilerel.common.base.BaseActivity;
import com.prilerel.listener.OnLimitClickHelper;
import com.prilerel.listener.OnLimitClickListener;
import com.prilerel.model.protocol.bean.LoginMessage;
import com.prilerel.network.OnlineTimeManager;
import com.prilerel.ui.adapter.DdtFragmentPagerAdapter;
import com.prilerel.ui.fragment.KLAccountLoginFragment;
import com.prilerel.ui.fragment.KLPhoneLoginFragment;
import com.prilerel.ui.view.LoadingDialog;
import com.prilerel.utils.FloatManager;
import com.prilerel.utils.ImageUtils;
import com.prilerel.utils.StatisticsManager;
import com.prilerel.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一次进入游戏的登录界面
 */
public class KLFirstLoginActivity extends BaseActivity implements OnLimitClickListener {

    private TextView registerPhoneText;
    private RadioButton verificationTab;
    private RadioButton accountTab;
    private TextView moreGameText;

    private RelativeLayout moreGameLayout;

    private ViewPager viewPager;

    /**
     * List order must match tab positions: index 0 is the phone page and index 1 the account page,
     * because the tab listeners call setCurrentItem with those numbers and onActivityResult looks
     * up the page by the current item.
     */
    List<Fragment> fragments = new ArrayList<>();   //viewpager的数据源
    private View verificationIndicator;
    private View accountIndicator;

    private DdtFragmentPagerAdapter pagerAdapter;
    private ImageView logoImage;

    private LoadingDialog loadingDialog;

    /**
     * Adds no extras, so bindListeners falls back to index 0 (phone tab) and getFragment skips the
     * account prefill because getExtras() is null.
     */
    public static void start(Activity context) {
        context.startActivity(new Intent(context, KLFirstLoginActivity.class));
    }

    /**
     * 启动并跳转到指定页面
     */
    public static void startWithIndex(Activity context, int index) {
        // Index 1 opens the account tab; any other value opens the phone tab.
        Intent intent = new Intent(context, KLFirstLoginActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    /**
     * 设置viewpager
     */
    private void setupViewPager() {
        KLAccountLoginFragment accountLoginFragment = new KLAccountLoginFragment();
        KLPhoneLoginFragment phoneLoginFragment = new KLPhoneLoginFragment();
        Fragment otherLoginFragment = new Fragment();

        fragments.add(phoneLoginFragment);
        fragments.add(accountLoginFragment);
        fragments.add(otherLoginFragment);

        pagerAdapter = new DdtFragmentPagerAdapter(getFragmentManager()) {
            @Override
            public Fragment getFragment(int position) {
                // Runs whenever the adapter asks for a page. If the intent has any extras, the
                // account page gets setQuickValue; when only "index" was passed, getStringExtra
                // returns null for both values.
                if (fragments.get(position) instanceof KLAccountLoginFragment 
                        && getIntent().getExtras() != null) {
                    String uname = getIntent().getStringExtra("uname");
                    String pwd = getIntent().getStringExtra("pwd");
                    ((KLAccountLoginFragment) fragments.get(position)).setQuickValue(uname, pwd);
                }
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                // Follows the list size, three pages as built above.
                return fragments.size();
            }
        };
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * 登录完成后，跳转到实名认证或进入游戏流程
     */
    private void navigateAfterLogin() {
        // Verification opens only when isautonym is 0 and forceautonym is nonzero, e.g. 0 and 1
        // goes to RealNameActivity. With isautonym 1, or forceautonym 0, login info is wrapped and
        // timing starts here instead.
        if (AppConstants.isautonym == 0 && AppConstants.forceautonym != 0) {
            // 触发检查实名认证
            RealNameActivity.start(this);
        } else {
            KLSDK.getInstance().wrapLoginInfo();
            OnlineTimeManager.getInstance().startTiming();
        }
    }

    @Override
    protected String layoutName() {
        return "kl_activity_login_first";
    }

    protected void initViews() {
        verificationTab = findViewById(resourceId("login_verification_rb", "id"));
        accountTab = findViewById(resourceId("login_account_rb", "id"));
        verificationIndicator = findViewById(resourceId("indicator1", "id"));
        accountIndicator = findViewById(resourceId("indicator2", "id"));
        registerPhoneText = findViewById(resourceId("kl_register_phone", "id"));
        moreGameLayout = findViewById(resourceId("kl_more_game_rl", "id"));
        moreGameText = findViewById(resourceId("kl_more_game", "id"));
        moreGameText.setCompoundDrawablesWithIntrinsicBounds(null, ImageUtils.getDrawable(this, "kl_icon_more_game", SdkConfig.iconTheme), null, null);
        logoImage = findViewById(resourceId("logoimg", "id"));

        // The pager must be found before setupViewPager runs below, or setAdapter would be called
        // on null.
        viewPager = findViewById(resourceId("viewPager", "id"));
        loadingDialog = new LoadingDialog(this);
        // Only 1 gives the quick-play label; every other value gives the phone-register label.
        // Either way a click goes through onClick to KLFirstQuickLoginActivity.
        if (SdkConfig.quickPlaySwitch == 1) {
            registerPhoneText.setText("快速游戏");
        } else {
            registerPhoneText.setText("手机注册");
        }

        // A null or empty URL hides the whole more-games block. Otherwise a click opens the URL
        // with ACTION_VIEW and then sends statistics event 25.
        if (TextUtils.isEmpty(SdkConfig.moreGameUrl)) {
            moreGameLayout.setVisibility(View.GONE);
        } else {
            moreGameLayout.setVisibility(View.VISIBLE);
            moreGameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SdkConfig.moreGameUrl));
                    startActivity(intent);
                    StatisticsManager.getInstance().report(25);
                }
            });
        }
        // Needs viewPager from above and must finish before bindListeners checks a tab, since that
        // calls setCurrentItem.
        setupViewPager();

        //加载登录页logo
        ImageUtils.loadImage(logoImage, SdkConfig.loginLogoUrl);

        //设置图标资源
        registerPhoneText.setCompoundDrawablesWithIntrinsicBounds(null, ImageUtils.getDrawable(this, "kl_icon_login_quick", SdkConfig.iconTheme), null, null);
        moreGameText.setCompoundDrawablesWithIntrinsicBounds(null, ImageUtils.getDrawable(this, "kl_icon_more_game", SdkConfig.iconTheme), null, null);
    }

    /**
     * The logged-in flag is set first. A non-empty float URL takes priority, and the float menu is
     * used only when the URL is empty and the menu is non-null. The H5 load and navigation run
     * before finish() closes this screen.
     */
    public void handleLoginMessage(LoginMessage message) {
        SdkState.isLoggedIn = true;

        if (!TextUtils.isEmpty(message.getFloat_url())) {
            FloatManager.getInstance().setFloatUrl(message.getFloat_url());
        } else {
            if (message.getFloat_menu() != null) {
                FloatManager.getInstance().setFloatMenu(message.getFloat_menu());
            }
        }
        KLSDK.getInstance().onLoadH5Url();
        navigateAfterLogin();
        finish();
    }

    protected void bindListeners() {
        // The click goes through OnLimitClickHelper and reaches this activity's onClick.
        registerPhoneText.setOnClickListener(new OnLimitClickHelper(this));
        verificationTab.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // A checked tab gets darker 14sp text, shows its indicator, moves the pager to
                // page 0 and reports event 20. Unchecking restores grey 12sp text and hides the
                // indicator.
                if (isChecked) {
                    compoundButton.setTextColor(Color.parseColor("#333333"));
                    compoundButton.setTextSize(14);
                    verificationIndicator.setVisibility(View.VISIBLE);
                    viewPager.setCurrentItem(0);
                    StatisticsManager.getInstance().report(20);
                } else {
                    compoundButton.setTextColor(Color.parseColor("#666666"));
                    compoundButton.setTextSize(12);
                    verificationIndicator.setVisibility(View.INVISIBLE);
                }
            }
        });
        accountTab.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Same as the phone tab, but for page 1 and event 16.
                if (isChecked) {
                    compoundButton.setTextColor(Color.parseColor("#333333"));
                    compoundButton.setTextSize(14);
                    accountIndicator.setVisibility(View.VISIBLE);
                    viewPager.setCurrentItem(1);
                    StatisticsManager.getInstance().report(16);
                } else {
                    compoundButton.setTextColor(Color.parseColor("#666666"));
                    compoundButton.setTextSize(12);
                    accountIndicator.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Must come after both listeners are set, because setChecked fires them; that is what sets
        // the start page, the indicator and the first report.
        int index = getIntent().getIntExtra("index", 0);
        if (index == 1) {
            accountTab.setChecked(true);
        } else {
            verificationTab.setChecked(true);
        }
    }

    protected void initDeviceInfo() {
        SdkConfig.deviceInfo = DeviceUtils.getDeviceInfo(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so it does not close this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 消息处理后不再对事件进行响应，以避免系统继续处理
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initDeviceInfo stores the device info in SdkConfig before the views are built.
        super.onCreate(savedInstanceState);
        initDeviceInfo();
        initViews();
        bindListeners();
    }

    @Override
    public void onClick(View view) {

        //手机快速注册
        if (view.getId() == AppConfig.resourceId(this, "kl_register_phone", "id")) {
            KLFirstQuickLoginActivity.start(this);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not OK are dropped. OK results are forwarded only to the fragment of
        // the page on screen, so a result meant for the other page is not delivered.
        if (resultCode != RESULT_OK) {
            return;
        }
        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the loading dialog so it is not left showing while the activity is paused.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
