package com.eltator.example;

import com.eltator.SdkTestCase;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.status.TwBaseInfo;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's example: a game starts the SDK, registers and logs in, reports its role and pays.
 * Run: mvn -B -q test -Dtest=ConnectExample -Dsurefire.failIfNoSpecifiedTests=false
 */
public class ConnectExample extends SdkTestCase {

    @Test
    public void run() throws Exception {
        TwConnectSDK sdk = new TwConnectSDK(activity);
        sdk.init();
        waitFor(() -> !TwBaseInfo.gLoginType.isEmpty());
        System.out.println("login type: " + TwBaseInfo.gLoginType);
        System.out.println("privacy URL: " + BaseService.XIEYIHTML);

        final AtomicReference<LoginInfoBean> login = new AtomicReference<>();
        AccessRepository.provide().register("player1", "secret1", new Contract.RegisterCallback() {
            @Override
            public void onRegisterSuccess(LoginInfoBean bean) {
                AccessRepository.provide().loginByAccount("player1", "secret1", new Contract.LoginCallback() {
                    @Override
                    public void onLoginSuccess(LoginInfoBean loginInfoBean) {
                        login.set(loginInfoBean);
                    }

                    @Override
                    public void onLoginFail(int ret, String msg, String url, String params, String requestId) {
                        System.out.println("login failed: " + ret + " " + msg);
                    }
                });
            }

            @Override
            public void onDataNotAvailable(int ret, String msg, String requestId) {
                System.out.println("register failed: " + ret + " " + msg);
            }
        });
        waitFor(() -> login.get() != null);
        LoginInfoBean.Data account = login.get().getData();
        System.out.println("logged in: " + account.getUname() + ", session " + account.getSessionId());

        sdk.onLoginSuccess(account.getUname(), account.getSessionId());
        waitFor(() -> TwBaseInfo.gSessionObj.getInfoBean() != null);
        System.out.println("session kept: " + TwBaseInfo.gSessionObj.getInfoBean().getData().getSessionId());

        TWUserExtraData role = new TWUserExtraData();
        role.setServerId("s1");
        role.setRoleName("Hero");
        role.setRoleLevel("10");
        sdk.submitRoleInfo("u-player1", account.getUname(), role);

        TWPayParams order = new TWPayParams();
        order.setPrice(600);
        order.setProductId("gem60");
        order.setProductName("60 gems");
        sdk.pay("u-player1", account.getUname(), order);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        System.out.println("pay URL opened: " + shadowOf(activity).getNextStartedActivity().getData());
        waitFor(() -> !server.received("report/role").isEmpty());
        System.out.println("server got install report: " + server.received("report/install"));
        System.out.println("server got role report: " + server.received("report/role"));
    }
}
