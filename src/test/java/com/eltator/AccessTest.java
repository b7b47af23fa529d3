/*
 * Runs the account repository against the local server, one call at a time through call(), then
 * checks the repository's observer list.
 */
package com.eltator;

import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.net.model.LoginInfoBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class AccessTest extends SdkTestCase {

    private final AccessRepository repository = AccessRepository.provide();

    @Test
    public void accountCallsReachTheServerAndTheirCallbacks() throws Exception {
        startSdk();
        assertEquals("ok", call(r -> repository.register("anna", "pw1", r)).result);
        // Registering the same name again fails with the server's code 1, which Recorder writes as
        // ret and message.
        assertEquals("1 account exists", call(r -> repository.register("anna", "pw1", r)).result);
        // A wrong password goes to onLoginFail, so the result is ret, URL and form fields; the
        // expected fields show appId 1001 and channelId 7 from the meta-data.
        assertEquals("1 " + server.url + "account/login?appId=1001&channelId=7&username=anna&password=bad",
                call(r -> repository.loginByAccount("anna", "bad", r)).result);
        String session = call(r -> repository.loginByAccount("anna", "pw1", r)).account.getSessionId();
        assertEquals("2 wrong old password", call(r -> repository.modifyPassword("pw0", "pw2", session, r)).result);
        assertEquals("ok", call(r -> repository.modifyPassword("pw1", "pw2", session, r)).result);
        // Reset sends no old password, so the server checks only the session before storing pw3.
        assertEquals("ok", call(r -> repository.resetPassword("pw3", session, r)).result);
        assertEquals("ok", call(r -> repository.loginByAccount("anna", "pw3", r)).result);
        // The random account carries its generated password, which the next login reuses.
        LoginInfoBean.Data random = call(r -> repository.loadRandomAccount(r)).account;
        assertEquals("ok", call(r -> repository.loginByAccount(random.getUname(), random.getPassword(), r)).result);
        assertEquals("ok", call(r -> repository.sdkLogout("1001", r)).result);
        assertEquals(1, server.received("account/logout").size());
    }

    @Test
    public void observersAreToldOnceInOrderUntilRemoved() {
        List<String> told = new ArrayList<>();
        AccessRepository.AccessRepositoryObserver first = () -> told.add("first");
        AccessRepository.AccessRepositoryObserver second = () -> told.add("second");
        repository.addAccessObserver(first);
        repository.addAccessObserver(second);
        // first is added twice, yet the expected list has it once and in order, and after both
        // removals the second notify adds nothing.
        repository.addAccessObserver(first);
        repository.notifyAccessObserver();
        repository.removeAccessObserver(first);
        repository.removeAccessObserver(second);
        repository.notifyAccessObserver();
        assertEquals(Arrays.asList("first", "second"), told);
    }
}
