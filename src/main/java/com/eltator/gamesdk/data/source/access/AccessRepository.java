/*
 * Process-wide access repository that implements AccessDataSource by forwarding each call
 * unchanged to an AccessService, and also keeps a list of observers for access changes. provide()
 * returns the instance held by a Singleton helper whose of() constructs it; because the
 * constructor is private, that factory is the only way to obtain one. Observers register with
 * addAccessObserver, are dropped with removeAccessObserver, and are called in registration order
 * when a caller invokes notifyAccessObserver. None of the forwarding methods notify observers, so
 * a caller that changes access state must call notifyAccessObserver itself.
 */
package com.eltator.gamesdk.data.source.access;

import com.eltator.gamesdk.internal.Singleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccessRepository implements AccessDataSource {

    /**
     * Anonymous Singleton whose of() builds the repository; provide() obtains it through create().
     */
    private static final Singleton<AccessRepository> singleton =
            new Singleton<AccessRepository>() {
                @Override
                public AccessRepository of() {
                    return new AccessRepository();
                }
            };

    public static AccessRepository provide() {
        return singleton.create();
    }

    /**
     * Keeps registration order; addAccessObserver excludes duplicates by equals.
     */
    private final List<AccessRepositoryObserver> observers = new ArrayList<>();

    /**
     * Built once in the constructor and never replaced, so every request goes to the same
     * AccessService.
     */
    private final AccessDataSource remoteDataSource;

    private AccessRepository() {
        remoteDataSource = new AccessService();
    }

    @Override
    public void loadDeviceAccount(Contract.GetDeviceAccountCallback callback) {
        // Each data method passes its arguments and callback through untouched, so the caller
        // receives results straight from AccessService through the callback.
        remoteDataSource.loadDeviceAccount(callback);
    }

    @Override
    public void loginByAccount(String username, String password,
                               Contract.LoginCallback callback) {
        remoteDataSource.loginByAccount(username, password, callback);
    }

    @Override
    public void loginByAccount(String username, String password, HashMap<String, String> extend,
                               Contract.LoginCallback callback) {
        remoteDataSource.loginByAccount(username, password, extend, callback);
    }

    @Override
    public void loginByOnceLogin(String correlationId, String token, String authCode,
                                 Contract.LoginCallback callback) {
        remoteDataSource.loginByOnceLogin(correlationId, token, authCode, callback);
    }

    @Override
    public void loginByPhone(String phone, String code, Contract.LoginCallback callback) {
        remoteDataSource.loginByPhone(phone, code, callback);
    }

    @Override
    public void loginChannelConfirm(String token, String openId, String extend,
                                         Contract.OnLoginConfirmCallback callback) {
        remoteDataSource.loginChannelConfirm(token, openId, extend, callback);
    }

    @Override
    public void loginConfirm(String age, String session,
                             Contract.OnLoginConfirmCallback callback) {
        remoteDataSource.loginConfirm(age, session, callback);
    }

    @Override
    public void register(String accountName, String password,
                         Contract.RegisterCallback callback) {
        remoteDataSource.register(accountName, password, callback);
    }

    @Override
    public void loadRandomAccount(Contract.GetAccessCallback callback) {
        remoteDataSource.loadRandomAccount(callback);
    }

    @Override
    public void bindPhone(String phone, String code, Contract.OnBindPhoneCallback callback) {
        remoteDataSource.bindPhone(phone, code, callback);
    }

    @Override
    public void modifyPassword(String oldPassword, String password, String sessionId,
                               Contract.OnCommonCallback callback) {
        remoteDataSource.modifyPassword(oldPassword, password, sessionId, callback);
    }

    @Override
    public void resetSendCode(String accountName, Contract.OnCommonCallback callback) {
        remoteDataSource.resetSendCode(accountName, callback);
    }

    @Override
    public void resetVerifyCode(String code, String session,
                             Contract.OnCommonCallback callback) {
        remoteDataSource.resetVerifyCode(code, session, callback);
    }

    @Override
    public void resetPassword(String password, String session,
                              Contract.OnCommonCallback callback) {
        remoteDataSource.resetPassword(password, session, callback);
    }

    @Override
    public void weChatLogin(String code, String thirdAppId, Contract.LoginCallback callback) {
        remoteDataSource.weChatLogin(code, thirdAppId, callback);
    }

    @Override
    public void accountFcm(String session, String age, Contract.OnFcmCallback callback) {
        remoteDataSource.accountFcm(session, age, callback);
    }

    @Override
    public void deleteAccount(String game, String sdk, Contract.OnCommonCallback callback) {
        remoteDataSource.deleteAccount(game, sdk, callback);
    }

    @Override
    public void deleteAccount(String game, String sdk, String captcha, String uid,
                              Contract.OnCommonCallback callback) {
        remoteDataSource.deleteAccount(game, sdk, captcha, uid, callback);
    }

    @Override
    public void loadLoginInfoData(String sessionId, Contract.LoginCallback callback) {
        remoteDataSource.loadLoginInfoData(sessionId, callback);
    }

    @Override
    public void checkAccountHasPhone(String username, Contract.OnCheckAccountHasPhone callback) {
        remoteDataSource.checkAccountHasPhone(username, callback);
    }

    @Override
    public void loginErrorSendVerifyCode(String username, Contract.OnCommonCallback callback) {
        remoteDataSource.loginErrorSendVerifyCode(username, callback);
    }

    @Override
    public void accountUpgrade(String game, String sdk, String username, String password, Contract.OnCommonCallback callback) {
        remoteDataSource.accountUpgrade(game, sdk, username, password, callback);
    }

    @Override
    public void sdkLogout(String game, Contract.OnCommonCallback callback) {
        remoteDataSource.sdkLogout(game, callback);
    }

    @Override
    public void filterAccountList(String accountList, Contract.OnAccountFilterCallback callback) {
        remoteDataSource.filterAccountList(accountList, callback);
    }

    public void addAccessObserver(AccessRepositoryObserver observer) {
        // contains uses equals, so adding an observer already present does nothing, and that
        // observer is still called once per notifyAccessObserver.
        if (!observers.contains(observer)) { observers.add(observer); }
    }

    public void removeAccessObserver(AccessRepositoryObserver observer) {
        // Removing an observer that was never added leaves the list unchanged.
        observers.remove(observer);
    }

    public void notifyAccessObserver() {
        // Observers are called on the calling thread in registration order. An observer must not
        // add or remove observers from onAccessChanged, since changing the ArrayList during this
        // for-each can make the iterator throw ConcurrentModificationException.
        for (AccessRepositoryObserver observer: observers) {
            observer.onAccessChanged();
        }
    }

    /**
     * Takes no arguments, so observers learn only that access changed, not what changed.
     */
    public interface AccessRepositoryObserver {
        void onAccessChanged();
    }

}
