/*
 * Base for the SDK tests under Robolectric: before each test it starts a fresh local HTTP server
 * and an Activity and writes app id 1001, channel id 7, site id 2 and the server URL into the
 * app's meta-data, where the SDK looks up its settings; after each test the server stops. waitFor
 * polls asynchronous results, and call turns one repository call into a Recorder whose result
 * string tells success or failure.
 */
package com.eltator;

import android.app.Activity;
import android.os.Bundle;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.net.model.*;
import com.eltator.sdkserver.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.*;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game's part: the server stand-in, the settings as meta-data, an Activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {

    protected SdkServer server;
    protected Activity activity;

    @Before
    public void startServer() throws Exception {
        server = new SdkServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle metaData = new Bundle();
        metaData.putString("TW_APP_ID", "1001");
        metaData.putString("TW_CHANNEL_ID", "7");
        metaData.putString("TW_SITE_ID", "2");
        // The host differs per test, since the server binds a free port.
        metaData.putString("TW_SDK_API_HOST", server.url);
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = metaData;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected TwConnectSDK startSdk() {
        return new TwConnectSDK(activity);
    }

    /** Runs the main Looper until done holds, for ten seconds at most. */
    protected void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 10 ms for background work, then idles the main looper so callbacks
        // posted to it run.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Checked once more so a condition met in the last round still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    protected Recorder call(Consumer<Recorder> request) throws InterruptedException {
        Recorder recorder = new Recorder();
        request.accept(recorder);
        waitFor(() -> recorder.result != null);
        return recorder;
    }

    /** An account call's answer: "ok" with the account, or the failure. */
    protected static class Recorder implements Contract.LoginCallback, Contract.RegisterCallback,
            Contract.GetAccessCallback, Contract.OnCommonCallback {
        /**
         * volatile, since a callback may set it off the test thread while waitFor polls.
         */
        public volatile String result;
        /**
         * Written before result in onLoginSuccess, so it is visible once result is seen non-null.
         */
        public LoginInfoBean.Data account;

        @Override
        public void onLoginSuccess(LoginInfoBean bean) {
            account = bean.getData();
            result = "ok";
        }

        @Override
        public void onRegisterSuccess(LoginInfoBean bean) {
            onLoginSuccess(bean);
        }

        @Override
        public void onAccessSuccess(LoginInfoBean bean) {
            onLoginSuccess(bean);
        }

        @Override
        public void onSuccess(BaseDataV2 bean) {
            result = "ok";
        }

        @Override
        public void onLoginFail(int ret, String msg, String url, String params, String requestId) {
            // Gives ret, URL and form fields, e.g. "1 <server>account/login?appId=1001&..." after
            // a wrong password.
            result = ret + " " + url + "?" + params;
        }

        @Override
        public void onDataNotAvailable(int ret, String msg, String requestId) {
            // Gives ret and message, e.g. "1 account exists" on a repeated register.
            result = ret + " " + msg;
        }
    }
}
