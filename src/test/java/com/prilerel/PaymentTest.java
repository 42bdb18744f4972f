/*
 * Pays through KLSDK.payment after login and checks each branch the server's FusionPay answer
 * leads to: the channel SDK order, a browser pay page, a real-name demand, or a refusal. pay()
 * builds PaymentInfo from JSON with a fixed appid, app key and bill number, and keeps the
 * callback's answer in payResult. The channel SDK's calls are read back through logs(), and
 * payReports() keeps only the channel-info reports of type 3, which appear once an order has been
 * paid.
 */
package com.prilerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.prilerel.constants.AppConfig;
import com.prilerel.model.data.PaymentInfo;
import com.prilerel.ui.activity.RealNameActivity;
import com.prilerel.utils.GsonUtils;
import com.prilerel.utils.SecurityUtils;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class PaymentTest extends AppTestBase {

    private String payResult;

    private void pay(String amount) {
        vivoLogin();
        PaymentInfo info = GsonUtils.getInstance().fromJson("{\"appid\":123123,\"appKey\":\"1232131231321\",\"amount\":\""
                + amount + "\",\"subject\":\"60元宝\",\"billno\":\"cp-7\",\"roleid\":\"r1\",\"serverid\":\"s1\"}", PaymentInfo.class);
        KLSDK.getInstance().payment(activity, info, obj -> payResult = String.valueOf(obj));
    }

    private static List<Map<String, String>> payReports() {
        return server.requests.stream().filter(r -> r.getKey().equals("/Api/ad/getVivoChanelInfo"))
                .map(Map.Entry::getValue).filter(p -> p.get("type").equals("3")).collect(Collectors.toList());
    }

    @Test
    public void anUnpaidVivoOrderCarriesTheServersSignatureAndEndsInClose() {
        pay("600");
        waitFor(() -> payResult != null);
        assertEquals("close", payResult);
        String payV2 = logs("VivoUnionSDK").stream().filter(m -> m.startsWith("payV2")).findFirst().get();
        // The order number is KL plus digits, and the signature must be the MD5 of appid, order
        // number, amount, subject and app key joined in that order.
        Matcher order = Pattern.compile("cpOrderNo=(KL\\d+).*vivoSignature=(\\w+)").matcher(payV2);
        // The log line ends in unpaid for this order, which is why no type-3 report follows.
        assertTrue(payV2, order.find() && payV2.endsWith(" unpaid"));
        assertEquals(SecurityUtils.getMD5Str("123123" + order.group(1) + "600" + "60元宝" + "1232131231321"), order.group(2));
        assertEquals("cp-7", request("/Api/Member/FusionPay").get("billno"));
        settle();
        assertTrue(payReports().isEmpty());
    }

    @Test
    public void aPaidOrderIsReportedAndComesBackAsMissedToBeCompletedOnce() {
        // setPaidForTest makes the channel SDK report the order as paid.
        VivoUnionSDK.setPaidForTest(true);
        pay("1999");
        waitFor(() -> payResult != null && !payReports().isEmpty());
        assertEquals("close", payResult);
        // The report's feeAmount is the amount divided by 100 with the remainder dropped: 1999
        // becomes "19".
        assertEquals("19", payReports().get(0).get("feeAmount"));
        settle();
        // After settling, the paid order is completed exactly once, even though it also comes back
        // as missed.
        List<String> completed = logs("VivoUnionSDK").stream().filter(m -> m.startsWith("reportOrderComplete"))
                .collect(Collectors.toList());
        assertEquals(1, completed.size());
        assertTrue(completed.get(0).matches("reportOrderComplete \\[vivo\\d+]"));
    }

    @Test
    public void anotherPayselfOpensThePayPageInABrowser() {
        // payself 1 sends the order to the server's /pay page in a browser instead of the channel
        // SDK.
        server.settings.setProperty("payself", "1");
        pay("600");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith("http://127.0.0.1:" + server.port() + "/pay?order="));
    }

    @Test
    public void aRefusedOrderOnTheOwnLoginPathAsksForRealNameInMode3() {
        // On the own-login path a refusal needing real name toasts a prompt and opens
        // RealNameActivity in mode 3.
        server.settings.setProperty("pay_needs_autonym", "1");
        AppConfig.isThirdSDK = false;
        pay("600");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("请先实名后再支付！", ShadowToast.getTextOfLatestToast());
        Intent realName = shadowOf(activity).getNextStartedActivity();
        assertEquals(RealNameActivity.class.getName(), realName.getComponent().getClassName());
        assertEquals(3, realName.getIntExtra("mode", 0));
    }

    @Test
    public void aRefusedOrderWithoutDataShowsTheServersMessage() {
        AppConfig.isThirdSDK = false;
        // An amount of 0 is refused with the server's message and no pay callback.
        pay("0");
        waitFor(() -> "金额不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(payResult);
    }

    @Test
    public void anAmountThatIsNotANumberIsRefused() {
        // A non-numeric amount still reaches FusionPay, but no channel payment starts and no
        // callback runs.
        pay("6元");
        request("/Api/Member/FusionPay");
        settle();
        assertNull(payResult);
        assertTrue(logs("VivoUnionSDK").stream().noneMatch(m -> m.startsWith("payV2")));
    }
}
