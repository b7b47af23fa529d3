/*
 * A view model for the SDK's connect flow: each public method sends one repository request
 * (pre-init data, init, domain list, order, login info, announcements, role, install and simulator
 * reports, update check) and passes the callback result to the TwConnectSDK view held by the base
 * class. Callbacks that touch the view check isActive() first, because view.get() can return null.
 * loadInitBefore and loadDomainData share a host fallback: on failure they move the static
 * BaseService.HOST_SDKAPI along the host list stored at construction and retry, which changes the
 * host that later requests use. A successful loadInit chains into loadLoginSwitch, and the install
 * and simulator reports keep a preference flag so they are resent until one succeeds.
 */
package com.eltator.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.hardy.boom.Boom;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.base.dialog.TwLoadingDialog;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.data.source.business.Contract;
import com.eltator.gamesdk.data.source.order.OrderRepository;
import com.eltator.gamesdk.net.model.AnnouncementBean;
import com.eltator.gamesdk.net.model.AntiOauthContent;
import com.eltator.gamesdk.net.model.BackupDomainUrlBean;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.GetOrderResult;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.model.SwitchPlatformBean;
import com.eltator.gamesdk.net.model.VersionUpdateBean;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.CommonFunctionUtils;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.versionupdates.VersionUpdateManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 连接平台部分
 */

public class ConnectViewModel extends AbsViewModel<TwConnectSDK> {

    /**
     * Java runs the field initializers below before this body, so these assignments replace the
     * empty defaults. The retry loops in loadInitBefore and loadDomainData walk the list stored
     * here.
     */
    public ConnectViewModel(TwConnectSDK view) {
        super(view);
        sdkApiHost = BaseService.HOST_SDKAPI;
        sdkApiHosts = BaseService.getSdkApiHostList();
    }

    /**
     * Ordered candidate hosts for the retry loops. The position of BaseService.HOST_SDKAPI in this
     * list decides which host is tried next.
     */
    private List<String> sdkApiHosts = new ArrayList<>();

    private String sdkApiHost = "";

    /**
     * Preference key under which loadDomainData saves the backup-domain response as JSON.
     */
    private final String localDomainTagKey = "localDomaintag";

    /**
     * 请求初始化前置数据，失败时依次切换备用域名重试
     */
    public void loadInitBefore() {
        // Success goes straight to the view. Failure first tries the remaining hosts, and a
        // failure dialog appears only when none are left.
        BusinessRepository.provide().loadInitBeforeData(new Contract.GetInitBeforeDataCallBack() {
            @Override
            public void onInitBeforeDataLoad(InitBeforeBean initBeforeBean) {
                if (isActive()) {
                    view.get().requestInitBeforeSuccess(initBeforeBean);
                }
            }

            @Override
            public void onDataNotAvailable(int ret, String msg, String requestId) {
                if (isActive()) {
                    // Worked example with hosts [A, B, C] and current host A: A fails and B is
                    // set, B fails and C is set, C fails at index 2 == size - 1, so the dialog is
                    // shown. A current host that is not in the list restarts at the first entry.
                    // An empty list shows the dialog at once.
                    if (sdkApiHosts.contains(BaseService.HOST_SDKAPI)) {
                        int size = sdkApiHosts.size();
                        int index = sdkApiHosts.indexOf(BaseService.HOST_SDKAPI);
                        if (index < size - 1) {
                            // The new host is written to the static field before the recursive
                            // call, so the retried request, and every later request, goes to it.
                            BaseService.HOST_SDKAPI = sdkApiHosts.get(index + 1);
                            loadInitBefore();
                        } else {
                            // Appends the last host tried so the failure dialog shows which host
                            // failed.
                            msg += "\nHost:" + BaseService.HOST_SDKAPI;
                            view.get().showInitFailTipsDialog(view.get().getActivity(), ret, msg, requestId, true);
                        }
                    } else if (sdkApiHosts.size() > 0) {
                        BaseService.HOST_SDKAPI = sdkApiHosts.get(0);
                        loadInitBefore();
                    } else {
                        msg += "\nHost:" + BaseService.HOST_SDKAPI;
                        view.get().showInitFailTipsDialog(view.get().getActivity(), ret, msg, requestId, true);
                    }

                }
            }
        });

    }

    /**
     * 请求init接口
     *
     * @param context
     */
    public void loadInit(final Activity context) {

        // No isActive check guards the success branch: the init JSON is saved and the login-switch
        // request is sent even if the view is gone. loadLoginSwitch's own callbacks do the check.
        BusinessRepository.provide().loadInitData(new Contract.GetInitCallBack() {
            @Override
            public void onInitSuccess(InitBean bean) {
                // Any exception in this block is only printed. In that case loadLoginSwitch is
                // not called.
                try {
                    // The whole init response is saved as JSON under "INITLOGINDATA" before any
                    // field is read, so a response with a null data part is still stored.
                    SPUtils.put(context, "INITLOGINDATA", JsonUtils.toJson(bean));
                    // The privacy URL in BaseService.XIEYIHTML is replaced only when every level
                    // down to a non-empty URL is present. Otherwise the earlier value stays.
                    if (bean != null && bean.getData() != null && bean.getData().getUiConfig() != null
                            && !TextUtils.isEmpty(bean.getData().getUiConfig().getUserPrivacyUrl())) {
                        BaseService.XIEYIHTML = bean.getData().getUiConfig().getUserPrivacyUrl();
                    }
                    // The channel id comes from the global TwBaseInfo and the site id from the
                    // activity. The result reaches the view through loginTypeResult.
                    loadLoginSwitch(TwBaseInfo.gChannelId, CommonFunctionUtils.getSiteId(context));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDataNotAvailable(int ret, String msg, String requestId) {
                if (isActive()) {
                    // Uses the activity passed in rather than view.get().getActivity(), with the
                    // last argument false, unlike the exhausted-host case in loadInitBefore.
                    view.get().showInitFailTipsDialog(context, ret, msg, requestId, false);
                }
            }
        });
    }

    /**
     * 获取订单
     *
     * @param context
     * @param userId
     * @param username
     * @param payParams
     */
    public void loadOrder(final Activity context, String userId, String username, final TWPayParams payParams) {

        // The loading dialog is shown before the request. Each of the three callbacks cancels it
        // first, before the isActive check, so it closes even when the view is gone.
        TwLoadingDialog.showDialogForLoading(context);
        OrderRepository.provide().loadOrder(userId, username, payParams, new com.eltator.gamesdk.data.source.order.Contract.LoadOrderCallback() {

            @Override
            public void onGetOrderSuccess(GetOrderResult result) {
                TwLoadingDialog.cancelDialogForLoading();
                // Ends the "order" event as a success. If the view is already gone, a second end
                // call records a note saying so.
                Boom.endEvent("order", true);

                if (isActive()) {
                    view.get().getOrderSuccess(payParams, result);
                } else {
                    Boom.endEvent("order", true, "下单成功，但context软引用为空");
                }
            }

            @Override
            public void onGetOrderFailData(GetOrderResult result) {
                TwLoadingDialog.cancelDialogForLoading();
                // The failure event carries the server's error message, taken from the same result
                // that decides which view method is called below.
                Boom.endEvent("order", false, result.getErrorMessage());

                if (isActive()) {
                    // A limit dialog is shown only when the dialog data's type is "dialog" and it
                    // carries content. It gets the button and message from that content. Every
                    // other failure goes to getOrderFail with the code, message and request id.
                    if (result.getData() != null && result.getData().getDialogData() != null && result.getData().getDialogData().getType().equals("dialog")) {
                        if (result.getData().getDialogData().getData() != null) {
                            AntiOauthContent button = result.getData().getDialogData().getData().getButton();
                            view.get().getOrderLimit(button, result.getData().getDialogData().getData().getMsg());
                        } else {
                            view.get().getOrderFail(result.getErrorCode(), result.getErrorMessage(), result.getRequestId());
                        }
                    } else {
                        view.get().getOrderFail(result.getErrorCode(), result.getErrorMessage(), result.getRequestId());
                    }
                }

            }

            @Override
            public void onDataNotAvailable(int ret, String msg, String requestId) {
                TwLoadingDialog.cancelDialogForLoading();
                // The event message joins code and text with no separator. For example, ret 500
                // and msg "timeout" give "500timeout".
                Boom.endEvent("order", false, ret + msg);
                if (isActive()) {
                    view.get().getOrderFail(ret, msg, requestId);
                }

            }
        });
    }

    /**
     * 通过渠道获取订单
     *
     * @param context
     * @param userId
     * @param username
     * @param sdkUserId
     * @param radio
     * @param payParams
     */
    public void loadOrderByChannel(final Activity context, String userId, String username, String sdkUserId, String radio, final TWPayParams payParams) {
        // Loading-dialog handling is the same as in loadOrder. The extra sdkUserId and radio
        // values go to the channel order request.
        TwLoadingDialog.showDialogForLoading(context);
        // Unlike loadOrder, this path records no "order" events.
        OrderRepository.provide().loadOrderByChannel(userId, username, sdkUserId, radio, payParams, new com.eltator.gamesdk.data.source.order.Contract.LoadOrderCallback() {

            @Override
            public void onGetOrderSuccess(GetOrderResult result) {
                TwLoadingDialog.cancelDialogForLoading();

                if (isActive()) {
                    view.get().getOrderSuccess(payParams, result);
                }
            }

            @Override
            public void onGetOrderFailData(GetOrderResult result) {
                TwLoadingDialog.cancelDialogForLoading();

                if (isActive()) {
                    // Failure data always goes to getOrderFail here. The dialog-type check in
                    // loadOrder has no counterpart on this path.
                    view.get().getOrderFail(result.getErrorCode(), result.getErrorMessage(), result.getRequestId());
                }

            }

            @Override
            public void onDataNotAvailable(int ret, String msg, String requestId) {
                TwLoadingDialog.cancelDialogForLoading();
                if (isActive()) {
                    view.get().getOrderFail(ret, msg, requestId);
                }

            }
        });

    }

    /**
     * 进行域名切换
     *
     * @param context
     */
    public void loadDomainData(final Context context) {

        // On success the backup domain is applied to BaseService and saved before the view is
        // told, so a later start can read the saved copy under localDomainTagKey.
        BusinessRepository.provide().loadDomainData(new Contract.GetDomainDataCallBack() {
            @Override
            public void onLoadDomainDataSuccess(BackupDomainUrlBean bean) {
                BaseService.setBackupDomainUrlBean(context, bean);
                SPUtils.put(context, localDomainTagKey, JsonUtils.toJson(bean));

                if (isActive()) {
                    view.get().requestDomainSuccess();
                }
            }

            @Override
            public void onDataNotAvailable(int ret, String msg, String requestId) {
                // The backup domain is cleared before any retry, so requests during the fallback
                // do not use an old backup setting.
                BaseService.setBackupDomainUrlBean(context, null);
                if (isActive()) {
                    // Walks the host list the same way as loadInitBefore. When the hosts run out
                    // or the list is empty, it still calls requestDomainSuccess, so startup goes
                    // on with the last host tried and no failure dialog is shown.
                    if (sdkApiHosts.contains(BaseService.HOST_SDKAPI)) {
                        int size = sdkApiHosts.size();
                        int index = sdkApiHosts.indexOf(BaseService.HOST_SDKAPI);
                        if (index < size - 1) {
                            BaseService.HOST_SDKAPI = sdkApiHosts.get(index + 1);
                            loadDomainData(context);
                        } else {
                            view.get().requestDomainSuccess();
                        }
                    } else if (sdkApiHosts.size() > 0) {
                        BaseService.HOST_SDKAPI = sdkApiHosts.get(0);
                        loadDomainData(context);
                    } else {
                        view.get().requestDomainSuccess();
                    }
                }
            }
        });

    }

    /**
     * 获取登录信息
     *
     * @param context
     * @param sessionId
     */
    public void loadLoginInfo(final Context context, String sessionId) {

        // The session id picks which login's details are fetched. The result replaces the info in
        // the global session object.
        AccessRepository.provide().loadLoginInfoData(sessionId, new com.eltator.gamesdk.data.source.access.Contract.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginInfoBean loginInfoBean) {
                if (isActive()) {
                    // The global session is updated only while the view exists. A result that
                    // arrives after the view is gone is dropped.
                    TwBaseInfo.gSessionObj.setInfoBean(context, loginInfoBean);
                }
            }

            @Override
            public void onLoginFail(int ret, String msg, String url, String params, String requestId) {
                if (isActive()) {
                    // The toast text contains the error code and server message, for example code
                    // 1001 with its message.
                    ToastUtils.toastShow(context, "更新信息失败（错误码：" + ret + "   " + msg + "） ");
                }
            }
        });

    }

    /**
     * 请求公告
     *
     * @param uname
     * @param sessionId
     */
    public void loadAnnouncementDialog(String uname, String sessionId) {

        // A failed request is ignored and shows nothing to the user.
        BusinessRepository.provide().loadAnnouncementDialog(uname, sessionId, new Contract.GetAnnouncementDialogCallback() {
            @Override
            public void onAnnouncementDialogSuccess(AnnouncementBean announcementBean) {
                if (isActive()) {
                    view.get().showAnnouncementDialog(announcementBean);
                }
            }

            @Override
            public void onDataNotAvailable(int ret, String msg, String requestId) {

            }
        });
    }

    /**
     * Fire and forget: both callbacks are empty, so the result never reaches the view and a
     * failure is not retried.
     */
    public void reportRole(String uid, String username, TWUserExtraData data) {

        BusinessRepository.provide().roleReport(uid, username, data, new Contract.GetDataCommonCallBack() {
            @Override
            public void onSuccess(BaseDataV2 bean) {
            }

            @Override
            public void onDataNotAvailable(int ret, String msg, String requestId) {

            }
        });
    }

    /**
     * 请求版本更新接口
     *
     * @param context
     */
    public void checkUpdate(final Context context) {
        BusinessRepository.provide().loadUpdateData(new Contract.GetUpdateDataCallBack() {
            @Override
            public void onUpdateDataSuccess(VersionUpdateBean bean) {
                // The bean goes to VersionUpdateManager with no isActive check, because this path
                // does not touch the view.
                VersionUpdateManager.getInstance().handleUpdate(context, bean);
            }

            @Override
            public void onDataNotAvailable(int ret, String msg, String requestId) {

            }
        });

    }

    /**
     * 请求登录后的公告
     *
     * @param uname
     * @param sessionId
     */
    public void loadAnnouncementDialogAfterLogin(String uname, String sessionId) {
        // Same handling as loadAnnouncementDialog but for the post-login request. A failure is
        // ignored.
        BusinessRepository.provide().loadAnnouncementDialogAfterLogin(uname, sessionId, new Contract.GetAnnouncementDialogCallback() {
            @Override
            public void onAnnouncementDialogSuccess(AnnouncementBean bean) {
                if (isActive()) {
                    view.get().showAnnouncementDialog(bean);
                }
            }

            @Override
            public void onDataNotAvailable(int ret, String msg, String requestId) {

            }
        });

    }

    /**
     * 上报安装信息
     * @param context
     */
    public void reportInstall(final Context context) {
        // The flag key includes TwBaseInfo.gAppId, so each app id keeps its own flag. The "" +
        // prefix turns the stored value, or the "no" default, into a String. The report is sent
        // only when the flag is not "yes" and the device is online.
        if (!"yes".equals("" + SPUtils.get(context, "tanwanflag" + TwBaseInfo.gAppId, "no"))) {
            if (Util.isNetworkConnected(context)) {
                BusinessRepository.provide().reportInstall(new Contract.GetInstallCallBack() {

                    @Override
                    public void onInstallSuccess(BaseDataV2 bean) {
                        // The flag is set only on success, so a failed or offline attempt is
                        // repeated on the next call.
                        SPUtils.put(context, "tanwanflag" + TwBaseInfo.gAppId, "yes");
                    }

                    @Override
                    public void onDataNotAvailable(int ret, String msg, String requestId) {

                    }
                });
            }
        }
    }

    /**
     * 加载登录方式
     * @param channelId
     * @param siteId
     */
    public void loadLoginSwitch(final String channelId, String siteId) {
       // Called from loadInit's success path. The platform value is turned into a String by
       // concatenation before it reaches loginTypeResult.
       BusinessRepository.provide().loadLoginSwitch(channelId,siteId,new Contract.GetLoginSwitchCallBack() {
           @Override
           public void onLoginSwitch(SwitchPlatformBean bean) {
               if (isActive()) {
                   view.get().loginTypeResult(bean.getData().getPlatform() + "");
               }
           }

           @Override
           public void onDataNotAvailable(int ret, String msg, String requestId) {
               if (isActive()) {
                   // Reuses the init-failure dialog, on the view's own activity, with the last
                   // argument false.
                   view.get().showInitFailTipsDialog(view.get().getActivity(), ret, msg, requestId, false);
               }

           }
       });

    }

    /**
     * 上报模拟器信息
     * @param context
     */
    public void reportSimulator(final Context context) {
        // When TwBaseInfo.gDes is empty, nothing is checked or sent.
        if (TextUtils.isEmpty(TwBaseInfo.gDes)) {
            return;
        }
        // Same once-on-success pattern as reportInstall: the stored value "SIMULATOR" marks a sent
        // report. Any other value, including the empty default, allows a new attempt while the
        // device is online.
        if (!("" + SPUtils.get(context, "SIMULATOR", "")).equals("SIMULATOR")) {
            if (Util.isNetworkConnected(context)) {
                BusinessRepository.provide().reportSimulator(new Contract.GetSimulatorCallBack() {

                    @Override
                    public void onReportSuccess(BaseDataV2 bean) {
                        SPUtils.put(context, "SIMULATOR", "SIMULATOR");
                    }

                    @Override
                    public void onDataNotAvailable(int ret, String msg, String requestId) {
                    }
                });

            }
        }
    }

    @Override
    protected boolean isActive() {
        // Every callback that uses the view checks this first, since view.get() returns null once
        // the held view is gone.
        return view.get() != null;
    }
}
