/*
 * Drives TwConnectSDK against the local server, whose failing and empty sets and updateType steer
 * its answers: start-up and its retry, backup-host fallback, payments, login refresh and notices,
 * role, install and emulator reports, and update prompts. Requests finish asynchronously, so
 * checks poll with waitFor and read the latest dialog, toast, recorded request or started intent.
 */
package com.eltator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.*;

import java.util.Collections;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ConnectSdkTest extends SdkTestCase {

    /**
     * Loopback port 1, saved as the only backup host; the tests expect requests to it to fail with
     * code -1.
     */
    private static final String DEAD_HOST = "http://127.0.0.1:1/";

    private static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    private static void click(AlertDialog dialog, int button) {
        // The button's listener runs through the dialog's handler, so the main looper is idled to
        // deliver it.
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String openedUrl() {
        // getNextStartedActivity removes the intent it returns, so successive calls see successive
        // links.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    private static TWPayParams order(int price, String productId) {
        TWPayParams params = new TWPayParams();
        params.setPrice(price);
        params.setProductId(productId);
        return params;
    }

    @Test
    public void startUpRunsEveryStepAndRetriesAFailedInit() throws Exception {
        // sdk/init answers ret 500, so the first start-up shows a failure dialog.
        server.failing.add("sdk/init");
        // gLoginType is static and outlives earlier tests, so it is cleared first.
        TwBaseInfo.gLoginType = "";
        startSdk().init();
        waitFor(() -> latestDialog() != null);
        assertTrue(message(latestDialog()).startsWith("server error\n错误码：500"));
        server.failing.clear();
        click(latestDialog(), BUTTON_POSITIVE);
        // The server answers loginSwitch with the siteId 2 from the meta-data as platform, which
        // the SDK keeps as "2".
        waitFor(() -> TwBaseInfo.gLoginType.equals("2"));
        assertEquals(server.url + "privacy.html?appId=1001", BaseService.XIEYIHTML);
        // The saved domain list holds the URL returned by sdk/domain; the saved init data holds
        // the privacy URL.
        assertTrue(SPUtils.get(activity, "localDomaintag", "").toString().contains(server.url));
        assertTrue(SPUtils.get(activity, "INITLOGINDATA", "").toString().contains("privacy.html"));
        assertEquals("7", server.received("sdk/loginSwitch").get(0).get("channelId"));
        waitFor(() -> server.received("report/install").size() == 1 && server.received("sdk/update").size() == 1);
    }

    @Test
    public void initWithoutDataStillLoadsTheLoginSwitch() throws Exception {
        // sdk/init answers ret 0 with null data; start-up is expected to reach the login switch
        // anyway.
        server.empty.add("sdk/init");
        startSdk().init();
        waitFor(() -> server.received("sdk/loginSwitch").size() == 1);
    }

    /** The server fails one step; the saved backup domain is a dead host. */
    private TwConnectSDK startWithDeadBackup(String failingPath) {
        server.failing.add(failingPath);
        SPUtils.put(activity, "localDomaintag", "{\"data\":[\"" + DEAD_HOST + "\"]}");
        return startSdk();
    }

    @Test
    public void initBeforeWalksTheHostsThenShowsTheFailDialog() throws Exception {
        startWithDeadBackup("sdk/initBefore").init();
        waitFor(() -> latestDialog() != null);
        // initBefore reached the live server once; the SDK then tried the backup, and HOST_SDKAPI
        // stays on it.
        assertEquals(1, server.received("sdk/initBefore").size());
        assertEquals(DEAD_HOST, BaseService.HOST_SDKAPI);
        assertTrue(message(latestDialog()).contains("\nHost:" + DEAD_HOST + "\n错误码：-1"));
    }

    @Test
    public void domainStepWalksTheHostsThenCarriesOn() throws Exception {
        startWithDeadBackup("sdk/domain").init();
        waitFor(() -> latestDialog() != null);
        // The domain step is tried once on the live server; the host list then holds only the
        // backup.
        assertEquals(1, server.received("sdk/domain").size());
        assertEquals(Collections.singletonList(DEAD_HOST), BaseService.getSdkApiHostList());
        assertFalse(message(latestDialog()).contains("Host:"));
    }

    @Test
    public void ordersOpenThePayUrlOrShowTheLimitDialogOrAToast() throws Exception {
        TwConnectSDK sdk = startSdk();
        sdk.pay("u1", "anna", order(600, "gem60"));
        // pay shows a loading dialog at once and hides it when the pay link opens.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertFalse(loading.isShowing());
        // \Q and \E quote the server URL; the order number comes from the server's shared id
        // counter.
        assertTrue(openedUrl().matches("\\Q" + server.url + "\\Epay\\?orderId=order\\d+&price=600"));
        // 60000 exceeds the server's 50000 limit, so the answer carries a dialog with a
        // limits-page button; 50000 / 100 gives the 500 in the message.
        sdk.pay("u1", "anna", order(60000, "gem"));
        waitFor(() -> "One payment may not exceed 500 yuan".equals(message(latestDialog())));
        assertEquals("See limits", latestDialog().getButton(BUTTON_POSITIVE).getText().toString());
        click(latestDialog(), BUTTON_POSITIVE);
        assertEquals(server.url + "limits", openedUrl());
        // Price 0 fails with code 2; its dialog data has no content, and a toast is expected
        // instead.
        sdk.pay("u1", "anna", order(0, "gem"));
        waitFor(() -> "下单失败（错误码：2）invalid price".equals(ShadowToast.getTextOfLatestToast()));
        sdk.pay("u1", "anna", order(600, null));
        waitFor(() -> "下单失败（错误码：1）missing product id".equals(ShadowToast.getTextOfLatestToast()));
        // The same over-limit order via payByChannel is expected as a toast, not the limit dialog.
        sdk.payByChannel("u1", "anna", "sdk1", "1", order(60000, "gem"));
        waitFor(() -> "下单失败（错误码：3）over the limit".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginRefreshKeepsTheAccountAndAnnouncementsShow() throws Exception {
        TwConnectSDK sdk = startSdk();
        LoginInfoBean.Data account = call(r -> AccessRepository.provide().loadRandomAccount(r)).account;
        // The SDK stores the refreshed account in gSessionObj and shows the after-login notice,
        // which the server builds as Hello plus the uname field.
        sdk.onLoginSuccess(account.getUname(), account.getSessionId());
        waitFor(() -> latestDialog() != null && TwBaseInfo.gSessionObj.getInfoBean() != null
                && account.getUname().equals(TwBaseInfo.gSessionObj.getInfoBean().getData().getUname()));
        assertEquals("Hello, " + account.getUname(), message(latestDialog()));
        // An unknown session fails the refresh with code 1 and a toast, yet the notice still
        // shows.
        sdk.onLoginSuccess("nobody", "s0");
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("更新信息失败（错误码：1   session expired")
                && message(latestDialog()).equals("Hello, nobody"));
        sdk.showAnnouncement("anna", account.getSessionId());
        waitFor(() -> "Notice".equals(shadowOf(latestDialog()).getTitle().toString()));
        assertEquals("Hello, anna", message(latestDialog()));
    }

    @Test
    public void roleIsReportedInstallOnceOnlineAndEmulatorOnceWithGDes() throws Exception {
        TWUserExtraData role = new TWUserExtraData();
        role.setRoleName("Hero");
        TwConnectSDK sdk = startSdk();
        sdk.submitRoleInfo("u1", "anna", role);
        waitFor(() -> server.received("report/role").size() == 1);
        assertTrue(server.received("report/role").get(0).get("roleData").contains("\"roleName\":\"Hero\""));
        ConnectivityManager network = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // Offline, the install report is skipped but the update check still goes out.
        shadowOf(network).setActiveNetworkInfo(null);
        sdk.requestDomainSuccess();
        waitFor(() -> server.received("sdk/update").size() == 1);
        assertTrue(server.received("report/install").isEmpty());
        shadowOf(network).setActiveNetworkInfo(online);
        sdk.requestDomainSuccess();
        // Back online, the install report goes out and the flag tanwanflag plus app id is saved.
        waitFor(() -> "yes".equals(SPUtils.get(activity, "tanwanflag1001", "")));
        assertTrue(server.received("report/simulator").isEmpty());
        // An emulator-like fingerprint and a fresh SDK instance give one emulator report and the
        // saved SIMULATOR marker.
        ShadowBuild.setFingerprint("generic/sdk_phone/emulator");
        sdk = startSdk();
        sdk.requestDomainSuccess();
        waitFor(() -> "SIMULATOR".equals(SPUtils.get(activity, "SIMULATOR", "")));
        sdk.requestDomainSuccess();
        // Four update checks, one per requestDomainSuccess call, yet install and emulator reports
        // stay at one each.
        waitFor(() -> server.received("sdk/update").size() == 4);
        assertEquals(1, server.received("report/install").size());
        assertEquals(1, server.received("report/simulator").size());
        assertTrue(server.received("report/simulator").get(0).get("des").contains("generic/sdk_phone/emulator"));
    }

    @Test
    public void updatePromptFollowsTheUpdateType() throws Exception {
        TwConnectSDK sdk = startSdk();
        // updateType 1 gives a cancelable prompt with a visible later button.
        server.updateType = 1;
        sdk.requestDomainSuccess();
        waitFor(() -> latestDialog() != null);
        AlertDialog optional = latestDialog();
        assertTrue(shadowOf(optional).isCancelable());
        assertEquals(View.VISIBLE, optional.getButton(BUTTON_NEGATIVE).getVisibility());
        server.updateType = 2;
        sdk.requestDomainSuccess();
        waitFor(() -> latestDialog() != optional);
        AlertDialog forced = latestDialog();
        assertFalse(shadowOf(forced).isCancelable());
        // The forced prompt sets no negative button, so it stays hidden.
        assertEquals(View.GONE, forced.getButton(BUTTON_NEGATIVE).getVisibility());
        click(forced, BUTTON_POSITIVE);
        assertEquals(server.url + "download/1001.apk", openedUrl());
        server.updateType = 0;
        sdk.requestDomainSuccess();
        waitFor(() -> server.received("sdk/update").size() == 3);
        // updateType 0 shows nothing: after the third check, a short sleep and an idle give any
        // dialog time to appear, and the forced one stays latest.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertSame(forced, latestDialog());
    }
}
