/*
 * Callback interfaces for AccessService, one per kind of result. All except LoginCallback extend
 * FailCallback, so their failures arrive as onDataNotAvailable(ret, msg, requestId).
 */
package com.eltator.gamesdk.data.source.access;

import com.eltator.gamesdk.net.model.AccountFilterBean;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.service.BaseService.FailCallback;

/**
 * 账号接口的回调
 */
public interface Contract {

    /**
     * 登录失败时带回请求的 url 和参数
     */
    interface LoginCallback {
        void onLoginSuccess(LoginInfoBean loginInfoBean);

        /**
         * ret is the server's code, or -1 with the exception message and an empty requestId when
         * sending or parsing failed. url and params are the full address and the encoded form that
         * were sent.
         */
        void onLoginFail(int ret, String msg, String url, String params, String requestId);
    }

    interface GetDeviceAccountCallback extends FailCallback {
        void onDeviceAccountSuccess(LoginInfoBean bean);
    }

    interface OnLoginConfirmCallback extends FailCallback {
        void onLoginConfirmSuccess(LoginInfoBean bean);
    }

    interface RegisterCallback extends FailCallback {
        void onRegisterSuccess(LoginInfoBean bean);
    }

    /** 随机账号 */
    interface GetAccessCallback extends FailCallback {
        void onAccessSuccess(LoginInfoBean bean);
    }

    interface OnBindPhoneCallback extends FailCallback {
        void onBindPhoneSuccess(BaseDataV2 bean);
    }

    interface OnCommonCallback extends FailCallback {
        void onSuccess(BaseDataV2 bean);
    }

    interface OnFcmCallback extends FailCallback {
        void onFcmSuccess(BaseDataV2 bean);
    }

    interface OnCheckAccountHasPhone extends FailCallback {
        void onCheckAccountHasPhone(LoginInfoBean bean);
    }

    interface OnAccountFilterCallback extends FailCallback {
        void onAccountFilterSuccess(AccountFilterBean bean);
    }
}
