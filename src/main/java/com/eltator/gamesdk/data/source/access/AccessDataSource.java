/*
 * Account access operations the SDK can request: device and random accounts, login by account,
 * phone, loginByOnceLogin tokens or a WeChat code, registration, phone binding, password change
 * and reset, login confirmation, account deletion, upgrade, logout and account list filtering.
 * Every method returns void and takes a Contract callback as its last parameter, so results reach
 * the caller only through that callback. AccessRepository implements it by forwarding to an
 * AccessService.
 */
package com.eltator.gamesdk.data.source.access;

import java.util.HashMap;

public interface AccessDataSource {

    void loadDeviceAccount(Contract.GetDeviceAccountCallback callback);

    void loginByAccount(String username, String password,
                        Contract.LoginCallback callback);

    /**
     * Overload that carries an extra map of string fields along with the credentials.
     */
    void loginByAccount(String username, String password, HashMap<String, String> extend,
                        Contract.LoginCallback callback);

    void loginByOnceLogin(String correlationId, String token, String authCode,
                          Contract.LoginCallback callback);

    void loginByPhone(String phone, String code, Contract.LoginCallback callback);

    void loginChannelConfirm(String token, String openId, String extend,
                             Contract.OnLoginConfirmCallback callback);

    void loginConfirm(String age, String session, Contract.OnLoginConfirmCallback callback);

    void register(String accountName, String password, Contract.RegisterCallback callback);

    void loadRandomAccount(Contract.GetAccessCallback callback);

    void bindPhone(String phone, String code, Contract.OnBindPhoneCallback callback);

    void modifyPassword(String oldPassword, String password, String sessionId,
                        Contract.OnCommonCallback callback);

    void resetSendCode(String accountName, Contract.OnCommonCallback callback);

    /**
     * The reset steps differ in input: resetSendCode takes only the account name, while
     * resetVerifyCode and resetPassword each receive a session string.
     */
    void resetVerifyCode(String code, String session,
                         Contract. OnCommonCallback callback);

    void resetPassword(String password, String session,
                       Contract.OnCommonCallback callback);

    void weChatLogin(String code, String thirdAppId, Contract.LoginCallback callback);

    void accountFcm(String session, String age, Contract.OnFcmCallback callback);

    void deleteAccount(String game, String sdk, Contract.OnCommonCallback callback);

    /**
     * Overload of deleteAccount that also carries a captcha and a uid.
     */
    void deleteAccount(String game, String sdk, String captcha, String uid,
                       Contract.OnCommonCallback callback);

    void loadLoginInfoData(String sessionId, Contract.LoginCallback callback);

    void checkAccountHasPhone(String username, Contract.OnCheckAccountHasPhone callback);

    void loginErrorSendVerifyCode(String username, Contract.OnCommonCallback callback);

    void accountUpgrade(String game, String sdk, String username, String password, Contract.OnCommonCallback callback);

    void sdkLogout(String game, Contract.OnCommonCallback callback);

    void filterAccountList(String accountList, Contract.OnAccountFilterCallback callback);

}
