/*
 * Reads app and device details from Android system services: the app's label, a device identifier
 * string and the Wi-Fi IPv4 address as a number. Each method is static and needs only a Context,
 * with no shared state; the two string methods catch their own exceptions and fall back to an
 * empty or partial string.
 */
package org.renreria.crash.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 公共方法的工具类
 */
public class CommonUtils {

    private static final String TAG = "CommonFunctionUtils";
    /**
     * 获取应用名
     */
    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        // Stays empty if the package lookup throws, so callers get "" rather than null.
        String strAppName = "";
        try {
            ApplicationInfo ai = pm.getPackageInfo(context.getPackageName(), 0).applicationInfo;
            strAppName = ai.loadLabel(context.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return strAppName;
    }

    /**
     * 获取设备参数
     */
    public static String getDeviceParams(Context ctx) {
        String deviceParams = "";
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Assigned before anything is appended, so if getDeviceId throws (for example a null
            // manager or missing permission) the result keeps this value alone; if this call
            // throws, "" is returned.
            deviceParams = Settings.System.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The telephony device ID is appended, after a hyphen, only up to Android 9.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                deviceParams += "-" + tm.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceParams;
    }
    /**
     * 获取WIFI下的IP地址
     */
    public static long getIPAdress(Context context) {
        long ip;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // The int from getIpAddress is widened to long with its sign kept, so a value whose top
        // bit is set stays negative.
        ip = wifiInfo.getIpAddress();
        // Zero is replaced by the fixed value 1001.
        if (ip == 0) {
            return 1001l;
        }
        return ip;
    }
}
