/*
 * Shows an update dialog from a version-update response through one shared instance: missing data
 * or update type 0 shows nothing, type 2 is forced, and any other type, such as 1, is optional.
 */
package com.eltator.gamesdk.versionupdates;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.eltator.gamesdk.net.model.VersionUpdateBean;

/**
 * 版本更新提示：可选更新可以取消，强制更新不能取消
 */
public class VersionUpdateManager {

    private static final VersionUpdateManager instance = new VersionUpdateManager();

    public static VersionUpdateManager getInstance() {
        return instance;
    }

    public void handleUpdate(final Context context, VersionUpdateBean bean) {
        final VersionUpdateBean.Data data = bean.getData();
        if (data == null || data.getUpdateType() == 0) {
            return;
        }
        boolean forced = data.getUpdateType() == 2;
        // A forced dialog ignores back presses and outside taps and offers only the update button.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("版本更新")
                .setMessage(data.getContent())
                .setCancelable(!forced)
                .setPositiveButton("立即更新", (dialog, which) ->
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getDownloadUrl()))));
        if (!forced) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }
}
