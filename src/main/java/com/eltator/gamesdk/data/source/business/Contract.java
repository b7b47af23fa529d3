/*
 * Callback interfaces for BusinessRepository, one per request. Each extends FailCallback and adds
 * a single success method typed to the bean its request parses.
 */
package com.eltator.gamesdk.data.source.business;

import com.eltator.gamesdk.net.model.AnnouncementBean;
import com.eltator.gamesdk.net.model.BackupDomainUrlBean;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.SwitchPlatformBean;
import com.eltator.gamesdk.net.model.VersionUpdateBean;
import com.eltator.gamesdk.net.service.BaseService.FailCallback;

/**
 * 业务接口的回调，失败都走 onDataNotAvailable(ret, msg, requestId)
 */
public interface Contract {

    interface GetInitBeforeDataCallBack extends FailCallback {
        /**
         * Called only when ret is 0, like every success method here, because BusinessRepository
         * sends all its requests through post.
         */
        void onInitBeforeDataLoad(InitBeforeBean initBeforeBean);
    }

    interface GetInitCallBack extends FailCallback {
        void onInitSuccess(InitBean bean);
    }

    interface GetDomainDataCallBack extends FailCallback {
        void onLoadDomainDataSuccess(BackupDomainUrlBean bean);
    }

    interface GetAnnouncementDialogCallback extends FailCallback {
        void onAnnouncementDialogSuccess(AnnouncementBean announcementBean);
    }

    interface GetDataCommonCallBack extends FailCallback {
        /**
         * Used by roleReport, which only needs to know that ret was 0.
         */
        void onSuccess(BaseDataV2 bean);
    }

    interface GetUpdateDataCallBack extends FailCallback {
        void onUpdateDataSuccess(VersionUpdateBean bean);
    }

    interface GetInstallCallBack extends FailCallback {
        void onInstallSuccess(BaseDataV2 bean);
    }

    interface GetLoginSwitchCallBack extends FailCallback {
        void onLoginSwitch(SwitchPlatformBean bean);
    }

    interface GetSimulatorCallBack extends FailCallback {
        /**
         * Used by reportSimulator; the bean is the common reply with no extra data.
         */
        void onReportSuccess(BaseDataV2 bean);
    }
}
