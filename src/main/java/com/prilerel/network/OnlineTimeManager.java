/*
 * Reports online time to the server and reschedules that report on a repeating timer.
 * requestOnlineTime posts the report, copies the returned flags into AppConstants and opens a tip
 * screen when the response carries a message. startTiming reads those flags and the configured
 * interval to decide whether to schedule a repeating task that calls requestOnlineTime(true).
 * stopTiming cancels that task.
 */
package com.prilerel.network;

import android.text.TextUtils;

import com.prilerel.KLSDK;
import com.prilerel.common.network.request.HttpRequestClient;
import com.prilerel.config.SdkConfig;
import com.prilerel.constants.AppConstants;
import com.prilerel.model.protocol.bean.ResOnLineTime;
import com.prilerel.model.protocol.params.OnlineTimeParams;
import com.prilerel.ui.activity.KLTipActivity;
import com.prilerel.utils.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class OnlineTimeManager {

    private TimerTask timerTask;

    private static OnlineTimeManager instance;

    /**
     * Created lazily on first call, so every caller shares one timer and one current task.
     */
    public static OnlineTimeManager getInstance() {
        if (instance == null) {
            instance = new OnlineTimeManager();
        }
        return instance;
    }

    /**
     * stopTiming cancels only the task, never this Timer, so the same timer can take a new task
     * later.
     */
    private Timer timer = new Timer();

    public void requestOnlineTime(final boolean showTip) {
        if (KLSDK.getInstance().getContext() == null) {
            return;
        }
        // With showTip true the configured interval is reported; otherwise 0 is sent.
        HttpRequestClient.sendPostRequest("/Api/Member/onlinetime",
                new OnlineTimeParams(showTip ? SdkConfig.onlineTimeInterval : 0), ResOnLineTime.class,
                new HttpRequestClient.ResultHandler<ResOnLineTime>(KLSDK.getInstance().getContext()) {
                    @Override
                    public void onSuccess(ResOnLineTime data) {
                        onTimeResult(data);
                    }

                    @Override
                    public void onFailure(Throwable exception) {

                    }

                    // The flags stored here are read by the next startTiming call, not by a task
                    // already running.
                    public void onTimeResult(ResOnLineTime data) {
                        AppConstants.isautonym = data.getIsautonym();
                        AppConstants.isnonage = data.getIsnonage();
                        if (!TextUtils.isEmpty(data.getMsg())) {
                            KLTipActivity.start(KLSDK.getInstance().getContext(), data.getMsg(), data.getIsbanlogin(), showTip);
                        }
                    }
                });
    }

    public void startTiming() {
        // -1 disables online time reporting
        if (SdkConfig.onlineTimeInterval == -1) {
            return;
        }
        // The old task is cancelled before the checks below, so an early return still leaves no
        // task running.
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (AppConstants.isautonym == 1 && AppConstants.isnonage == 0) {
            return;
        }
        // A cancelled TimerTask cannot be scheduled again, so each start builds a new one.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                requestOnlineTime(true);
            }
        };
        // The interval is in minutes: 5 gives 5*1000*60 = 300000 ms, with the first report after
        // one interval and then one every interval.
        int timeMillis = SdkConfig.onlineTimeInterval * 1000 * 60;
        timer.schedule(timerTask, timeMillis, timeMillis);
    }

    public void stopTiming() {
        if (timerTask != null) {
            LogUtil.log("onLineTime 停止时长统计");
            timerTask.cancel();
        }
    }
}
