package com.eltator;

import android.app.Activity;
import android.os.Bundle;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.sdkserver.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game's part: the server stand-in on a free port, the settings as the app's manifest
 * meta-data, and an Activity to start the SDK on.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {

    protected SdkServer server;
    protected Activity activity;

    @Before
    public void startServer() throws Exception {
        server = new SdkServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        setHost(server.url);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void setHost(String host) {
        Bundle metaData = new Bundle();
        metaData.putString("TW_APP_ID", "1001");
        metaData.putString("TW_CHANNEL_ID", "7");
        metaData.putString("TW_SITE_ID", "2");
        metaData.putString("TW_SDK_API_HOST", host);
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = metaData;
    }

    protected TwConnectSDK startSdk() {
        return new TwConnectSDK(activity);
    }

    /** Runs the main Looper until done holds, for ten seconds at most. */
    protected void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
