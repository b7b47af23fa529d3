/*
 * Holds the SDK's network state and sends every request. The current host and the backup hosts are
 * static. Each call encodes its fields plus appId and channelId as a UTF-8 form, POSTs it on a
 * cached thread pool and parses the JSON reply. The callback is posted to the main looper both
 * when the reply parses and when an exception is caught. post() adds a ret check on top of
 * request(), so callers choose between treating only ret 0 as success and handling every parsed
 * reply.
 */
package com.eltator.gamesdk.net.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.eltator.gamesdk.net.model.BackupDomainUrlBean;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.JsonUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK 接口的域名和请求：子线程 POST 表单，在主线程回调解析后的 JSON
 */
public class BaseService {

    /** 当前使用的 SDK 接口域名（以 "/" 结尾），切换备用域名时会被改写 */
    public static String HOST_SDKAPI = "";
    /** 用户协议页面 */
    public static String XIEYIHTML = "";

    /**
     * Backup hosts in the order the server listed them; setBackupDomainUrlBean replaces them as a
     * whole.
     */
    private static final List<String> backupHosts = new ArrayList<>();
    /**
     * A cached pool: each request runs on a new or reused thread, with no fixed limit on threads.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public interface SuccessCallback<T> {
        void onSuccess(T bean);
    }

    public interface FailCallback {
        void onDataNotAvailable(int ret, String msg, String requestId);
    }

    /**
     * 当前域名在前，其后是备用域名，不重复
     */
    public static List<String> getSdkApiHostList() {
        // LinkedHashSet keeps insertion order and drops duplicates. With current host a/ and
        // backups [b/, a/], the result is [a/, b/].
        LinkedHashSet<String> hosts = new LinkedHashSet<>();
        hosts.add(HOST_SDKAPI);
        hosts.addAll(backupHosts);
        return new ArrayList<>(hosts);
    }

    /**
     * 保存备用域名，传 null 时清空
     */
    public static void setBackupDomainUrlBean(Context context, BackupDomainUrlBean bean) {
        // Cleared first, so old hosts never survive a new bean, even one whose data is null.
        backupHosts.clear();
        if (bean != null && bean.getData() != null) {
            backupHosts.addAll(bean.getData());
        }
    }

    public static Map<String, String> fields(String... keyValues) {
        Map<String, String> fields = new LinkedHashMap<>();
        // Arguments are read two at a time, and an odd trailing key is dropped, so (a, 1, b) gives
        // only a=1. A repeated key replaces the value but keeps its first position.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            fields.put(keyValues[i], keyValues[i + 1]);
        }
        return fields;
    }

    /**
     * 表单内容，每个请求都带上 appId 和 channelId
     */
    public static String form(Map<String, String> fields) {
        // appId and channelId go first, and a caller field with the same name replaces the global
        // value in place. For example, appId=7 and channelId=3 plus {channelId=9, x="a b"} encode
        // as appId=7&channelId=9&x=a+b.
        Map<String, String> all = fields("appId", TwBaseInfo.gAppId, "channelId", TwBaseInfo.gChannelId);
        all.putAll(fields);
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, String> field : all.entrySet()) {
                // A null value is sent as empty, and the ampersand is left out before the first
                // pair.
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(field.getValue() == null ? "" : field.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this only wraps the checked exception the signature
            // requires.
            throw new IllegalStateException(e);
        }
        return form.toString();
    }

    /**
     * ret 为 0 时回调 success，否则和请求失败一样回调 fail
     */
    public static <T extends BaseDataV2> void post(String path, Map<String, String> fields, Class<T> type,
                                                   final SuccessCallback<T> success, final FailCallback fail) {
        request(path, fields, type, bean -> {
            // ret 0 counts as success. For example, ret 1001 with msg m calls
            // fail.onDataNotAvailable(1001, m, requestId).
            if (bean.getRet() == 0) {
                success.onSuccess(bean);
            } else {
                fail.onDataNotAvailable(bean.getRet(), bean.getMsg(), bean.getRequestId());
            }
        }, fail);
    }

    /**
     * 任何 ret 的结果都回调 result；请求不成功或无法解析时回调 fail(-1, 错误信息, "")
     */
    public static <T extends BaseDataV2> void request(String path, Map<String, String> fields, final Class<T> type,
                                                      final SuccessCallback<T> result, final FailCallback fail) {
        // URL and form are fixed on the calling thread, so a later change of HOST_SDKAPI does not
        // affect a request already queued.
        final String url = HOST_SDKAPI + path;
        final String form = form(fields);
        EXECUTOR.execute(() -> {
            Runnable callback;
            try {
                // Network and parse errors both land in the catch below. The parsed bean is
                // captured for the main-thread callback.
                T bean = JsonUtils.fromJson(send(url, form), type);
                callback = () -> result.onSuccess(bean);
            } catch (Exception e) {
                // String.valueOf turns a null exception message into "null". requestId is empty
                // because no reply was read.
                callback = () -> fail.onDataNotAvailable(-1, String.valueOf(e.getMessage()), "");
            }
            // Posting to the main looper lets callbacks show dialogs and toasts.
            new Handler(Looper.getMainLooper()).post(callback);
        });
    }

    private static String send(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connect and read each time out after 10 seconds, which shows up as the -1 failure in
        // request().
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        // The \A delimiter makes next() return the whole body as one token. An empty body makes
        // next() throw, and an HTTP error status makes getInputStream() throw, so request()
        // reports both as -1.
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        } finally {
            // Runs after the body is read or after a failure, so each connection is released.
            connection.disconnect();
        }
    }
}
