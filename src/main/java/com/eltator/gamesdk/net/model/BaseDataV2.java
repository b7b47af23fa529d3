/*
 * Common reply fields that BaseService.post checks. A non-zero ret goes to onDataNotAvailable
 * together with msg and requestId.
 */
package com.eltator.gamesdk.net.model;

/**
 * 接口返回的公共部分，ret 为 0 表示成功
 */
public class BaseDataV2 {

    private int ret;
    private String msg;
    private String requestId;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getRequestId() {
        return requestId;
    }
}
