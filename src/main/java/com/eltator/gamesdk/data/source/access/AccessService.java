/*
 * Sends each account operation as one form POST through BaseService, using a path under account/
 * and fields built with BaseService.fields. Results arrive on the main thread. Most methods use
 * post: it calls the success method only when ret is 0, and sends other ret values and request
 * errors to the callback's onDataNotAvailable. Login-style calls go through login(), which turns
 * failures into onLoginFail carrying the URL and the encoded form. Calls that only need an
 * acknowledgement go through common(), which parses a BaseDataV2.
 */
package com.eltator.gamesdk.data.source.access;

import com.eltator.gamesdk.net.model.AccountFilterBean;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.service.BaseService;

import java.util.HashMap;
import java.util.Map;

import static com.eltator.gamesdk.net.service.BaseService.fields;
import static com.eltator.gamesdk.net.service.BaseService.post;

/**
 * 账号接口的网络实现，每个方法一次请求，参数作为表单字段
 */
public class AccessService implements AccessDataSource {

    /**
     * 登录类请求：失败时把请求的 url 和参数交给 onLoginFail
     */
    private void login(String path, Map<String, String> fields, final Contract.LoginCallback callback) {
        // URL and form are built here from the host current at call time, so a failure reports the
        // same address and encoded fields the request used. The form includes appId and channelId
        // because form() adds them.
        final String url = BaseService.HOST_SDKAPI + path;
        final String params = BaseService.form(fields);
        // LoginCallback does not extend FailCallback, so this lambda adapts the three-argument
        // failure into the five-argument onLoginFail. A transport error arrives as ret -1 with an
        // empty requestId.
        post(path, fields, LoginInfoBean.class, callback::onLoginSuccess,
                (ret, msg, requestId) -> callback.onLoginFail(ret, msg, url, params, requestId));
    }

    /**
     * For endpoints where only ret matters. The callback serves both as the success target and as
     * the FailCallback.
     */
    private void common(String path, Map<String, String> fields, Contract.OnCommonCallback callback) {
        post(path, fields, BaseDataV2.class, callback::onSuccess, callback);
    }

    @Override
    public void loadDeviceAccount(Contract.GetDeviceAccountCallback callback) {
        // Sends no fields other than the appId and channelId that form() always adds.
        post("account/device", fields(), LoginInfoBean.class, callback::onDeviceAccountSuccess, callback);
    }

    @Override
    public void loginByAccount(String username, String password, Contract.LoginCallback callback) {
        // Both loginByAccount overloads use the same path; this one sends only username and
        // password.
        login("account/login", fields("username", username, "password", password), callback);
    }

    @Override
    public void loginByAccount(String username, String password, HashMap<String, String> extend,
                               Contract.LoginCallback callback) {
        // The extra fields are merged after username and password. An extend key named username or
        // password therefore replaces the earlier value. extend must be non-null, since putAll
        // reads from it.
        Map<String, String> fields = fields("username", username, "password", password);
        fields.putAll(extend);
        login("account/login", fields, callback);
    }

    @Override
    public void loginByOnceLogin(String correlationId, String token, String authCode, Contract.LoginCallback callback) {
        login("account/onceLogin", fields("correlationId", correlationId, "token", token, "authCode", authCode), callback);
    }

    @Override
    public void loginByPhone(String phone, String code, Contract.LoginCallback callback) {
        login("account/phoneLogin", fields("phone", phone, "code", code), callback);
    }

    @Override
    public void loginChannelConfirm(String token, String openId, String extend, Contract.OnLoginConfirmCallback callback) {
        // Unlike the login() path, failures here go to onDataNotAvailable and carry no URL or
        // params; the same holds for loginConfirm and register.
        post("account/channelConfirm", fields("token", token, "openId", openId, "extend", extend), LoginInfoBean.class,
                callback::onLoginConfirmSuccess, callback);
    }

    @Override
    public void loginConfirm(String age, String session, Contract.OnLoginConfirmCallback callback) {
        post("account/loginConfirm", fields("age", age, "sessionId", session), LoginInfoBean.class,
                callback::onLoginConfirmSuccess, callback);
    }

    @Override
    public void register(String accountName, String password, Contract.RegisterCallback callback) {
        // accountName goes out under the field name username.
        post("account/register", fields("username", accountName, "password", password), LoginInfoBean.class,
                callback::onRegisterSuccess, callback);
    }

    @Override
    public void loadRandomAccount(Contract.GetAccessCallback callback) {
        post("account/random", fields(), LoginInfoBean.class, callback::onAccessSuccess, callback);
    }

    @Override
    public void bindPhone(String phone, String code, Contract.OnBindPhoneCallback callback) {
        // Parsed only as BaseDataV2, so the success callback gets no account data.
        post("account/bindPhone", fields("phone", phone, "code", code), BaseDataV2.class, callback::onBindPhoneSuccess, callback);
    }

    @Override
    public void modifyPassword(String oldPassword, String password, String sessionId, Contract.OnCommonCallback callback) {
        common("account/modifyPassword", fields("oldPassword", oldPassword, "password", password, "sessionId", sessionId), callback);
    }

    @Override
    public void resetSendCode(String accountName, Contract.OnCommonCallback callback) {
        common("account/resetSendCode", fields("username", accountName), callback);
    }

    @Override
    public void resetVerifyCode(String code, String session, Contract.OnCommonCallback callback) {
        common("account/resetVerifyCode", fields("code", code, "sessionId", session), callback);
    }

    @Override
    public void resetPassword(String password, String session, Contract.OnCommonCallback callback) {
        common("account/resetPassword", fields("password", password, "sessionId", session), callback);
    }

    @Override
    public void weChatLogin(String code, String thirdAppId, Contract.LoginCallback callback) {
        login("account/weChatLogin", fields("code", code, "thirdAppId", thirdAppId), callback);
    }

    @Override
    public void accountFcm(String session, String age, Contract.OnFcmCallback callback) {
        post("account/fcm", fields("sessionId", session, "age", age), BaseDataV2.class, callback::onFcmSuccess, callback);
    }

    @Override
    public void deleteAccount(String game, String sdk, Contract.OnCommonCallback callback) {
        // Both deleteAccount overloads share the account/delete path; the longer one adds captcha
        // and uid.
        common("account/delete", fields("game", game, "sdk", sdk), callback);
    }

    @Override
    public void deleteAccount(String game, String sdk, String captcha, String uid, Contract.OnCommonCallback callback) {
        common("account/delete", fields("game", game, "sdk", sdk, "captcha", captcha, "uid", uid), callback);
    }

    @Override
    public void loadLoginInfoData(String sessionId, Contract.LoginCallback callback) {
        // Goes through login(), so a failed session lookup reports through onLoginFail, the same
        // way a real login does.
        login("account/info", fields("sessionId", sessionId), callback);
    }

    @Override
    public void checkAccountHasPhone(String username, Contract.OnCheckAccountHasPhone callback) {
        post("account/hasPhone", fields("username", username), LoginInfoBean.class, callback::onCheckAccountHasPhone, callback);
    }

    @Override
    public void loginErrorSendVerifyCode(String username, Contract.OnCommonCallback callback) {
        common("account/loginErrorCode", fields("username", username), callback);
    }

    @Override
    public void accountUpgrade(String game, String sdk, String username, String password, Contract.OnCommonCallback callback) {
        common("account/upgrade", fields("game", game, "sdk", sdk, "username", username, "password", password), callback);
    }

    @Override
    public void sdkLogout(String game, Contract.OnCommonCallback callback) {
        common("account/logout", fields("game", game), callback);
    }

    @Override
    public void filterAccountList(String accountList, Contract.OnAccountFilterCallback callback) {
        // The whole account list travels as one string field. getData() on the reply lists the
        // accounts still valid.
        post("account/filter", fields("accountList", accountList), AccountFilterBean.class,
                callback::onAccountFilterSuccess, callback);
    }
}
