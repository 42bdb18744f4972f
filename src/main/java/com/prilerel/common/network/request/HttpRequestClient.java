/*
 * Sends form-encoded POST requests to ApiConfig.baseUrl plus a path and delivers the parsed reply
 * on the main thread. sendPostRequest builds the signed body on the caller's thread, then a pooled
 * thread runs post() and parses the JSON reply into a BaseBean, converting data into the requested
 * class only when result is true. The bean is posted to mainHandler, where the ResultHandler gets
 * onResponse and then, on success, onSuccess; any exception during the request or parsing goes to
 * onFailure instead. The common parameters come from AppConstants, so those fields must hold their
 * values before a request is built.
 */
package com.prilerel.common.network.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prilerel.common.network.result.BaseBean;
import com.prilerel.config.ApiConfig;
import com.prilerel.constants.AppConstants;
import com.prilerel.utils.GsonUtils;
import com.prilerel.utils.LogUtil;
import com.prilerel.utils.SecurityUtils;
import com.prilerel.utils.ToastUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 向 SDK 服务器（ApiConfig.baseUrl）发表单 POST，应答在主线程交给 ResultHandler
 */
public class HttpRequestClient {

    /**
     * A cached pool starts a new thread when all are busy and reuses idle ones, so concurrent
     * requests do not wait for each other.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper so every ResultHandler callback runs on the UI thread, whichever
     * pool thread made the request.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static <T> void sendPostRequest(final String path, Object params, final Class<T> clazz,
                                           final ResultHandler<T> handler) {
        // Built before the hand-off, so the body and sign use the AppConstants values at call
        // time, not when the worker runs.
        final String body = buildBody(params);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // baseUrl is read on the worker thread when the request actually starts.
                    JSONObject json = new JSONObject(post(ApiConfig.baseUrl + path, body));
                    boolean result = json.optBoolean("result");
                    Object data = json.opt("data");
                    // When result is false, data stays the raw org.json value, for example a
                    // JSONObject, and is not converted.
                    if (result && data != null) {
                        data = GsonUtils.getInstance().fromJson(data.toString(), clazz);
                    }
                    final BaseBean bean = new BaseBean(result, json.optString("msg"), data);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // onResponse runs for every parsed reply, including rejections;
                            // onSuccess follows only when result is true. A true result without
                            // data passes null to onSuccess, since casting null succeeds.
                            handler.onResponse(bean);
                            if (bean.isResult()) {
                                handler.onSuccess(clazz.cast(bean.getData()));
                            }
                        }
                    });
                } catch (final Exception e) {
                    // Reached for connection errors, timeouts, HTTP error statuses (getInputStream
                    // throws for them), non-JSON replies and Gson conversion failures.
                    LogUtil.e(path + " 请求失败：" + e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onFailure(e);
                        }
                    });
                }
            }
        });
    }

    /**
     * 参数对象的字段加公共参数，按键名排序后把值拼接、末尾加 appKey 取 MD5 作为 sign
     */
    private static String buildBody(Object params) {
        // TreeMap keeps keys in ascending order so the sign and the body use the same order; for
        // example keys amount, appid, billno are emitted in that order.
        Map<String, String> map = new TreeMap<String, String>();
        JsonObject fields = GsonUtils.getInstance().toJsonTree(params).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : fields.entrySet()) {
            // Primitive values go in as plain text; nested objects or arrays go in as their JSON
            // text.
            map.put(entry.getKey(), entry.getValue().isJsonPrimitive()
                    ? entry.getValue().getAsString() : entry.getValue().toString());
        }
        // The common parameters are put after the param fields, so they replace any param field
        // with the same name.
        map.put("appid", String.valueOf(AppConstants.appId));
        map.put("sessid", AppConstants.Sessid);
        map.put("token", AppConstants.Token);
        map.put("ver", AppConstants.ver_id);
        map.put("appver", AppConstants.appVer);
        StringBuilder sign = new StringBuilder();
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // A null value, such as an unset field, is signed and sent as an empty string.
                String value = entry.getValue() == null ? "" : entry.getValue();
                sign.append(value);
                // Only the body is URL-encoded; the sign uses raw values. For {a=1, b="x y"} and
                // appKey K the sign input is "1x yK" and the body "a=1&b=x+y&sign=" followed by
                // its MD5. The trailing '&' is where sign is appended, so sign itself is not part
                // of what is signed.
                body.append(entry.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8")).append('&');
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 is always supported by Java, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
        sign.append(AppConstants.appKey);
        return body.append("sign=").append(SecurityUtils.getMD5Str(sign.toString())).toString();
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Ten seconds to connect and ten seconds for each read before an exception ends the
        // request.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try {
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until read returns -1 at the end of the stream, collecting every chunk before
            // decoding, so multi-byte characters split across chunks decode correctly.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            // Runs even when writing or reading throws, so the connection is released on every
            // path.
            conn.disconnect();
        }
    }

    /**
     * 应答先到 onResponse（默认在拒绝时提示服务器的消息），成功时再到 onSuccess；连不上服务器到 onFailure
     */
    public static abstract class ResultHandler<T> {

        /**
         * In the default callbacks it is used only to show toasts.
         */
        protected Context context;

        public ResultHandler(Context context) {
            this.context = context;
        }

        public abstract void onSuccess(T data);

        /**
         * Subclasses that override this without calling super lose the default toast of the
         * server's msg.
         */
        public void onResponse(BaseBean bean) {
            if (!bean.isResult()) {
                ToastUtils.showShort(context, bean.getMsg());
            }
        }

        public void onFailure(Throwable t) {
            ToastUtils.showShort(context, "网络连接失败，请检查您的网络连接");
        }
    }
}
