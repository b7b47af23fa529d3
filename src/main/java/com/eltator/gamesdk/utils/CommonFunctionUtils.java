/*
 * Returns the string form of an app manifest meta-data entry; getSiteId reads TW_SITE_ID.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取游戏在 AndroidManifest 中配置的 meta-data
 */
public class CommonFunctionUtils {

    public static String getSiteId(Context context) {
        return getMetaData(context, "TW_SITE_ID");
    }

    /**
     * 没有配置时返回 ""
     */
    public static String getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // An app without any meta-data has a null bundle.
            Object value = metaData == null ? null : metaData.get(key);
            // Non-string entries go through toString, so an integer entry 2 gives "2".
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
