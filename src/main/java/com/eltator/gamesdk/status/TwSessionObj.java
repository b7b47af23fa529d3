/*
 * Keeps the logged-in account in memory and, on each set, also saves it as JSON under
 * LOGININFODATA through SPUtils; the getter reads only the in-memory copy.
 */
package com.eltator.gamesdk.status;

import android.content.Context;

import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.SPUtils;

/**
 * 当前登录账号的信息
 */
public class TwSessionObj {

    private LoginInfoBean infoBean;

    public void setInfoBean(Context context, LoginInfoBean infoBean) {
        this.infoBean = infoBean;
        SPUtils.put(context, "LOGININFODATA", JsonUtils.toJson(infoBean));
    }

    public LoginInfoBean getInfoBean() {
        return infoBean;
    }
}
