/*
 * Checks the third-party login path and the calls made after it: the FusionLogin exchange, the
 * signed H5 link, role reports, account switching, certificate lookups and both exit dialogs. The
 * answers list gathers strings from the user and exit listeners so the count and order of
 * callbacks can be asserted. Certificate data comes from the channel account when
 * AppConfig.isThirdSDK is true and from the server otherwise, and the tests flip that flag
 * directly. The test without a channel swaps Fgysdk's static instance for EmptyFgysdk and restores
 * it in finally, so later tests get the original back.
 */
package com.prilerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;

import com.prilerel.config.ApiConfig;
import com.prilerel.constants.AppConfig;
import com.prilerel.constants.AppConstants;
import com.prilerel.fgysdk.EmptyFgysdk;
import com.prilerel.fgysdk.Fgysdk;
import com.prilerel.fgysdk.FgysdkClient;
import com.prilerel.listener.IKLExitListener;
import com.prilerel.model.data.RoleData;
import com.prilerel.model.protocol.bean.ResCertificate;
import com.prilerel.network.OnlineTimeManager;
import com.prilerel.utils.GsonUtils;
import com.prilerel.utils.Seference;
import com.prilerel.utils.SecurityUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class VivoLoginTest extends AppTestBase {

    private final List<String> answers = new ArrayList<>();

    @Test
    public void vivoLoginHandsTheGameTheServersAccountAndASignedH5Link() throws Exception {
        setStatic(FgysdkClient.class, "t_info", null);
        vivoLogin();
        Map<String, String> fusion = request("/Api/Common/FusionLogin");
        // The data parameter is Base64 JSON that opens with the authtoken field.
        assertTrue(new String(android.util.Base64.decode(fusion.get("data"), 0)).startsWith("{\"authtoken\":\""));
        assertEquals(AppConstants.uid, loggedIn.getUid());
        // The logged-in uid is saved in the account file under uid_1.
        assertEquals(loggedIn.getUid(), new Seference(activity).getPreferenceData(Seference.ACCOUNT_FILE, "uid_1"));
        Map<String, String> report = request("/Api/ad/getVivoChanelInfo");
        // Login sends a channel-info report of type 2.
        assertEquals("2", report.get("type"));
        assertEquals("vivo-standin-channel", report.get("channelInfo"));
        Field timer = OnlineTimeManager.class.getDeclaredField("timerTask");
        timer.setAccessible(true);
        // Login starts online timing, visible as a non-null private timerTask.
        assertNotNull(timer.get(OnlineTimeManager.getInstance()));

        // The link's query starts with "?&", which is normalised before parsing; the expected
        // signature is the MD5 of every other parameter's value in sorted key order, followed by
        // the app key.
        Uri link = Uri.parse(h5Link.replace("?&", "?"));
        StringBuilder signed = new StringBuilder();
        for (String key : new TreeSet<>(link.getQueryParameterNames())) {
            if (!key.equals("ddt_sign")) {
                signed.append(link.getQueryParameter(key));
            }
        }
        assertEquals(loggedIn.getUid(), link.getQueryParameter("ddt_uid"));
        assertEquals(SecurityUtils.getMD5Str(signed + "1232131231321"), link.getQueryParameter("ddt_sign"));

        String uid = loggedIn.getUid();
        // A second login keeps the same uid.
        vivoLogin();
        assertEquals(uid, loggedIn.getUid());

        // With the server unreachable, login still calls back, with a fail result in the message.
        ApiConfig.baseUrl = "http://127.0.0.1:1";
        loggedIn = null;
        login();
        waitFor(() -> loggedIn != null);
        assertTrue(GsonUtils.getInstance().toJson(loggedIn).contains("\"result\":\"fail\""));
    }

    @Test
    public void roleInfoReachesServerAndVivoWithEmptyNamesTakingTheIds() {
        vivoLogin();
        // The empty zonename and missing rolename are filled from zoneid and roleid, both in
        // Roleinfo and in the channel role report.
        RoleData role = GsonUtils.getInstance().fromJson(
                "{\"zoneid\":\"s1\",\"zonename\":\"\",\"roleid\":\"r9\",\"rolelevel\":\"12\"}", RoleData.class);
        KLSDK.getInstance().setExtData(activity, role);
        Map<String, String> sent = request("/Api/Rolemember/Roleinfo");
        assertEquals("s1", sent.get("zonename"));
        assertEquals("r9", sent.get("rolename"));
        assertTrue(logs("VivoUnionSDK").contains("reportRoleInfo role r9 r9 lv12 @ s1 s1"));
    }

    @Test
    public void switchAccountReachesTheGamesLogout() {
        KLSDK.getInstance().setUserListener(obj -> answers.add(String.valueOf(obj)));
        vivoLogin();
        // switchAccount delivers success to the user listener exactly once.
        KLSDK.getInstance().switchAccount();
        assertEquals("[success]", answers.toString());
    }

    @Test
    public void certificateComesFromVivoOrFromTheServer() {
        initSdk();
        List<ResCertificate> certificates = new ArrayList<>();
        // On the own path before any login, the certificate answer is a failure asking the player
        // to log in.
        AppConfig.isThirdSDK = false;
        KLSDK.getInstance().getCertificateData(activity, ddt(certificates));
        waitFor(() -> certificates.size() == 1);
        assertFalse(certificates.get(0).isResult());
        assertEquals("请先登录", certificates.get(0).getMsg());

        AppConfig.isThirdSDK = true;
        initResult = null;
        vivoLogin();
        // Each pair is a stored age and the expected type: 20 gives 3, 15 gives 1 and 16 gives 2.
        for (int[] ageAndType : new int[][]{{20, 3}, {15, 1}, {16, 2}}) {
            activity.getSharedPreferences("vivo_standin_account", 0).edit().putInt("age", ageAndType[0]).commit();
            certificates.clear();
            KLSDK.getInstance().getCertificateData(activity, ddt(certificates));
            waitFor(() -> certificates.size() == 1);
            assertEquals(1, certificates.get(0).getIsautonym());
            assertEquals(ageAndType[1], certificates.get(0).getType());
        }

        // Back on the server path after login, the answer succeeds but reports the account as not
        // real-named.
        AppConfig.isThirdSDK = false;
        KLSDK.getInstance().getCertificateData(activity, ddt(certificates));
        waitFor(() -> certificates.size() == 2);
        assertTrue(certificates.get(1).isResult());
        assertEquals(0, certificates.get(1).getIsautonym());
    }

    /**
     * Collects every certificate answer so the waits can count them.
     */
    private static com.prilerel.listener.IDdtListener<ResCertificate> ddt(List<ResCertificate> into) {
        return new com.prilerel.listener.IDdtListener<ResCertificate>() {
            @Override
            public void onSuccess(ResCertificate certificate) {
                into.add(certificate);
            }
        };
    }

    private final IKLExitListener exitListener = new IKLExitListener() {
        @Override
        public void exitSuccess(String msg) {
            answers.add("exit " + msg);
        }

        @Override
        public void fail(String msg) {
            answers.add("fail " + msg);
        }
    };

    @Test
    public void vivosExitDialogConfirmsOrCancels() {
        KLSDK.getInstance().exit(activity, exitListener);
        // Cancelling the channel's exit dialog calls neither listener method.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(answers.isEmpty());
        KLSDK.getInstance().exit(activity, exitListener);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !answers.isEmpty());
        assertEquals("[exit sucesss]", answers.toString());
    }

    @Test
    public void withoutAChannelTheSdksExitDialogLogsOutOrFails() throws Exception {
        initSdk();
        Fgysdk channel = Fgysdk.getInstance();
        // With EmptyFgysdk in place, exit shows the SDK's own dialog with dialog_cancel and
        // dialog_exit buttons.
        setStatic(Fgysdk.class, "instance", new EmptyFgysdk());
        try {
            KLSDK.getInstance().exit(activity, exitListener);
            click(ShadowDialog.getLatestDialog(), "dialog_cancel");
            // Cancel reports fail and sends no Loginout; exit then reports exit and sends
            // Loginout.
            assertEquals("[fail fail]", answers.toString());
            assertNull(sent("/Api/Member/Loginout"));
            KLSDK.getInstance().exit(activity, exitListener);
            click(ShadowDialog.getLatestDialog(), "dialog_exit");
            waitFor(() -> answers.size() == 2);
            assertEquals("exit exit", answers.get(1));
            assertNotNull(sent("/Api/Member/Loginout"));
        } finally {
            setStatic(Fgysdk.class, "instance", channel);
        }
    }

    /**
     * Dialog buttons are looked up by resource name inside the dialog's decor view.
     */
    private static void click(Dialog dialog, String id) {
        view(dialog.getWindow().getDecorView(), id).performClick();
    }
}
