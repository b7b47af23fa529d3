/*
 * Lets the game drive the SDK. The constructor reads manifest meta-data into shared static state,
 * restores the saved backup domains, and builds a ConnectViewModel from this object; every request
 * then goes through that view model. Startup runs as a chain as each step's success method is
 * called: init() asks for the pre-init data, requestInitBeforeSuccess() loads the domain list, and
 * requestDomainSuccess() starts init, the reports and the update check. The other public methods
 * either forward pay, login, announcement and role calls to the view model, or show a dialog, a
 * toast or a browser for results handed to them.
 */
package com.eltator.game.sdk.connect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.eltator.core.ConnectViewModel;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.gamesdk.net.model.AnnouncementBean;
import com.eltator.gamesdk.net.model.AntiOauthContent;
import com.eltator.gamesdk.net.model.BackupDomainUrlBean;
import com.eltator.gamesdk.net.model.GetOrderResult;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.CommonFunctionUtils;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.SPUtils;

/**
 * SDK 的入口：游戏用自己的 Activity 创建它，再调用 init()
 */
public class TwConnectSDK {

    private final Activity activity;
    private final ConnectViewModel viewModel;

    public TwConnectSDK(Activity activity) {
        this.activity = activity;
        // These three values are shared statics. form() adds gAppId and gChannelId to every
        // request, and request() puts HOST_SDKAPI in front of each path.
        TwBaseInfo.gAppId = CommonFunctionUtils.getMetaData(activity, "TW_APP_ID");
        TwBaseInfo.gChannelId = CommonFunctionUtils.getMetaData(activity, "TW_CHANNEL_ID");
        BaseService.HOST_SDKAPI = CommonFunctionUtils.getMetaData(activity, "TW_SDK_API_HOST");
        // gDes is "model fingerprint" only when the build fingerprint starts with "generic", and
        // empty otherwise. reportSimulator sends it as the des field.
        TwBaseInfo.gDes = Build.FINGERPRINT.startsWith("generic") ? Build.MODEL + " " + Build.FINGERPRINT : "";
        // 上次启动保存的备用域名
        String domains = "" + SPUtils.get(activity, "localDomaintag", "");
        // setBackupDomainUrlBean clears the backup host list first and refills it only when the
        // parsed bean and its data are non-null. getSdkApiHostList then lists these hosts after
        // HOST_SDKAPI.
        BaseService.setBackupDomainUrlBean(activity, JsonUtils.fromJson(domains, BackupDomainUrlBean.class));
        viewModel = new ConnectViewModel(this);
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * First step of the startup chain; only the pre-init request is made here.
     */
    public void init() {
        viewModel.loadInitBefore();
    }

    /**
     * The bean is not read: reaching this method is enough to move on to the domain request.
     */
    public void requestInitBeforeSuccess(InitBeforeBean bean) {
        viewModel.loadDomainData(activity);
    }

    /**
     * Next step of the chain after the domain data. It starts four view-model loads in this order:
     * init, install report, simulator report and update check.
     */
    public void requestDomainSuccess() {
        viewModel.loadInit(activity);
        viewModel.reportInstall(activity);
        viewModel.reportSimulator(activity);
        viewModel.checkUpdate(activity);
    }

    /**
     * Kept in shared static state in TwBaseInfo, not in this object.
     */
    public void loginTypeResult(String loginType) {
        TwBaseInfo.gLoginType = loginType;
    }

    /**
     * The dialog cannot be dismissed except through the retry button. isInitBefore picks which
     * step to repeat: the pre-init request, or the init request using the given context. The
     * message shows msg, the code and requestId on separate lines.
     */
    public void showInitFailTipsDialog(final Activity context, int ret, String msg, String requestId,
                                       final boolean isInitBefore) {
        new AlertDialog.Builder(context)
                .setTitle("初始化失败")
                .setMessage(msg + "\n错误码：" + ret + "\nrequestId：" + requestId)
                .setCancelable(false)
                .setPositiveButton("重试", (dialog, which) -> {
                    if (isInitBefore) {
                        viewModel.loadInitBefore();
                    } else {
                        viewModel.loadInit(context);
                    }
                })
                .show();
    }

    /**
     * payParams is not read; only the pay URL from the result's data is opened.
     */
    public void getOrderSuccess(TWPayParams payParams, GetOrderResult result) {
        openUrl(result.getData().getPayUrl());
    }

    /**
     * Shows the given message with one button whose text and target URL come from the
     * AntiOauthContent.
     */
    public void getOrderLimit(final AntiOauthContent button, String msg) {
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton(button.getText(), (dialog, which) -> openUrl(button.getUrl()))
                .show();
    }

    /**
     * requestId is not shown. For example, code 1002 and msg "x" give the toast 下单失败（错误码：1002）x.
     */
    public void getOrderFail(int code, String msg, String requestId) {
        ToastUtils.toastShow(activity, "下单失败（错误码：" + code + "）" + msg);
    }

    /**
     * Title and content come from the bean's nested data; the only button just closes the dialog.
     */
    public void showAnnouncementDialog(AnnouncementBean bean) {
        new AlertDialog.Builder(activity)
                .setTitle(bean.getData().getTitle())
                .setMessage(bean.getData().getContent())
                .setPositiveButton("知道了", null)
                .show();
    }

    /**
     * Hands the parsed URI to whichever app handles ACTION_VIEW for it.
     */
    private void openUrl(String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void pay(String userId, String username, TWPayParams payParams) {
        viewModel.loadOrder(activity, userId, username, payParams);
    }

    public void payByChannel(String userId, String username, String sdkUserId, String radio, TWPayParams payParams) {
        viewModel.loadOrderByChannel(activity, userId, username, sdkUserId, radio, payParams);
    }

    /**
     * The new session is used twice: once to load account info, and once to request the
     * announcement for after login.
     */
    public void onLoginSuccess(String uname, String sessionId) {
        viewModel.loadLoginInfo(activity, sessionId);
        viewModel.loadAnnouncementDialogAfterLogin(uname, sessionId);
    }

    /**
     * Uses loadAnnouncementDialog, not the after-login variant that onLoginSuccess uses.
     */
    public void showAnnouncement(String uname, String sessionId) {
        viewModel.loadAnnouncementDialog(uname, sessionId);
    }

    public void submitRoleInfo(String uid, String uname, TWUserExtraData data) {
        viewModel.reportRole(uid, uname, data);
    }
}
