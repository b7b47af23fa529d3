/*
 * Runs a game's usual SDK flow as one test and prints each step: start-up until the login type is
 * known, registration and login through the repository, handing the session to the SDK, then a
 * role report and a payment of 600.
 */
package com.eltator.example;

import com.eltator.SdkTestCase;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.status.TwBaseInfo;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's example: a game starts the SDK, registers and logs in, reports its role and pays.
 */
public class ConnectExample extends SdkTestCase {

    @Test
    public void run() throws Exception {
        TwConnectSDK sdk = new TwConnectSDK(activity);
        sdk.init();
        // gLoginType is filled during start-up, so a non-empty value means start-up got that far.
        waitFor(() -> !TwBaseInfo.gLoginType.isEmpty());
        System.out.println("login type: " + TwBaseInfo.gLoginType + ", privacy URL: " + BaseService.XIEYIHTML);

        AccessRepository accounts = AccessRepository.provide();
        System.out.println("register: " + call(r -> accounts.register("player1", "secret1", r)).result);
        LoginInfoBean.Data account = call(r -> accounts.loginByAccount("player1", "secret1", r)).account;
        sdk.onLoginSuccess(account.getUname(), account.getSessionId());
        // The SDK fills gSessionObj asynchronously, so the test waits before reading it.
        waitFor(() -> TwBaseInfo.gSessionObj.getInfoBean() != null);
        System.out.println("logged in: " + account.getUname() + ", session kept: "
                + TwBaseInfo.gSessionObj.getInfoBean().getData().getSessionId());

        TWUserExtraData role = new TWUserExtraData();
        role.setRoleName("Hero");
        // Role report and payment go out together; one wait covers the opened link and the
        // recorded role report.
        sdk.submitRoleInfo("u-player1", account.getUname(), role);
        TWPayParams order = new TWPayParams();
        order.setPrice(600);
        order.setProductId("gem60");
        sdk.pay("u-player1", account.getUname(), order);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null && !server.received("report/role").isEmpty());
        // getNextStartedActivity removes the pay intent and gives the URL the SDK opened.
        System.out.println("pay URL opened: " + shadowOf(activity).getNextStartedActivity().getData());
        System.out.println("server got install report " + server.received("report/install")
                + " and role report " + server.received("report/role"));
    }
}
