/*
 * Sends analytics actions to log/report through one shared instance. Failures are only logged and
 * successful replies are ignored. Interval reports are batched in a list that is flushed by a
 * delayed task on the main looper.
 */
package com.eltator.gamesdk.logreport;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.service.BaseService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 打点上报：onReport 立即上报，onIntervalReport 先排队，间隔时间到后合并成一次上报
 */
public class LogReportUtils {

    public static final long INTERVAL_MILLIS = 5000;

    private static final LogReportUtils instance = new LogReportUtils();

    private final List<String> intervalActions = new ArrayList<>();

    public static LogReportUtils getDefault() {
        return instance;
    }

    public void onReport(String action, Map<String, String> extra) {
        Map<String, String> fields = BaseService.fields("action", action);
        if (extra != null) {
            // Extra entries are put after action, so an extra key named action replaces it.
            fields.putAll(extra);
        }
        BaseService.post("log/report", fields, BaseDataV2.class, bean -> { },
                (ret, msg, requestId) -> Log.w("LogReportUtils", action + " not reported: " + ret + msg));
    }

    public void onIntervalReport(String action) {
        // Only the first queued action schedules a flush. Actions added within the 5000 ms window
        // join the list, so a, b and c queued together are sent as one action "a,b,c".
        if (intervalActions.isEmpty()) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                onReport(TextUtils.join(",", intervalActions), null);
                // Cleared after onReport, which has already built its fields from the joined
                // string.
                intervalActions.clear();
            }, INTERVAL_MILLIS);
        }
        intervalActions.add(action);
    }
}
