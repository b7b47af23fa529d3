/*
 * A lazily created single instance that sends startup, announcement and report requests, each as
 * one post through BaseService under sdk/, notice/ or report/. Every call is asynchronous: the
 * matching Contract callback gets the parsed bean on the main thread when ret is 0, and gets
 * onDataNotAvailable otherwise or when the request fails. The instance holds no state; hosts and
 * ids live in BaseService and TwBaseInfo.
 */
package com.eltator.gamesdk.data.source.business;

import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.gamesdk.internal.Singleton;
import com.eltator.gamesdk.net.model.AnnouncementBean;
import com.eltator.gamesdk.net.model.BackupDomainUrlBean;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.SwitchPlatformBean;
import com.eltator.gamesdk.net.model.VersionUpdateBean;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.JsonUtils;

import static com.eltator.gamesdk.net.service.BaseService.fields;
import static com.eltator.gamesdk.net.service.BaseService.post;

/**
 * 初始化、公告、上报等业务接口，每个方法一次请求
 */
public class BusinessRepository {

    /**
     * The Singleton subclass builds the instance on the first provide() call, behind a
     * double-checked lock.
     */
    private static final Singleton<BusinessRepository> singleton =
            new Singleton<BusinessRepository>() {
                @Override
                public BusinessRepository of() {
                    return new BusinessRepository();
                }
            };

    public static BusinessRepository provide() {
        return singleton.create();
    }

    /**
     * Private, so provide() is the only way to get an instance.
     */
    private BusinessRepository() {
    }

    public void loadInitBeforeData(Contract.GetInitBeforeDataCallBack callback) {
        // Sends no fields other than the appId and channelId that form() always adds.
        post("sdk/initBefore", fields(), InitBeforeBean.class, callback::onInitBeforeDataLoad, callback);
    }

    public void loadInitData(Contract.GetInitCallBack callback) {
        post("sdk/init", fields(), InitBean.class, callback::onInitSuccess, callback);
    }

    public void loadDomainData(Contract.GetDomainDataCallBack callback) {
        // The bean's data lists backup hosts; this method does not store them.
        post("sdk/domain", fields(), BackupDomainUrlBean.class, callback::onLoadDomainDataSuccess, callback);
    }

    public void loadLoginSwitch(String channelId, String siteId, Contract.GetLoginSwitchCallBack callback) {
        // This channelId replaces the global one in the form. form() puts gChannelId first and
        // then putAll overwrites it with the caller's value.
        post("sdk/loginSwitch", fields("channelId", channelId, "siteId", siteId), SwitchPlatformBean.class,
                callback::onLoginSwitch, callback);
    }

    public void loadUpdateData(Contract.GetUpdateDataCallBack callback) {
        post("sdk/update", fields(), VersionUpdateBean.class, callback::onUpdateDataSuccess, callback);
    }

    public void loadAnnouncementDialog(String uname, String sessionId, Contract.GetAnnouncementDialogCallback callback) {
        // The two announcement calls differ only in path, and both reply through
        // onAnnouncementDialogSuccess.
        post("notice/show", fields("uname", uname, "sessionId", sessionId), AnnouncementBean.class,
                callback::onAnnouncementDialogSuccess, callback);
    }

    public void loadAnnouncementDialogAfterLogin(String uname, String sessionId, Contract.GetAnnouncementDialogCallback callback) {
        post("notice/afterLogin", fields("uname", uname, "sessionId", sessionId), AnnouncementBean.class,
                callback::onAnnouncementDialogSuccess, callback);
    }

    public void roleReport(String uid, String username, TWUserExtraData data, Contract.GetDataCommonCallBack callback) {
        // The role data is serialized into one JSON string in the roleData field, next to uid and
        // username.
        post("report/role", fields("uid", uid, "username", username, "roleData", JsonUtils.toJson(data)), BaseDataV2.class,
                callback::onSuccess, callback);
    }

    public void reportInstall(Contract.GetInstallCallBack callback) {
        post("report/install", fields(), BaseDataV2.class, callback::onInstallSuccess, callback);
    }

    public void reportSimulator(Contract.GetSimulatorCallBack callback) {
        // des is TwBaseInfo.gDes. The SDK constructor fills it with model and fingerprint on
        // builds whose fingerprint starts with "generic", and leaves it empty otherwise.
        post("report/simulator", fields("des", TwBaseInfo.gDes), BaseDataV2.class, callback::onReportSuccess, callback);
    }
}
