/*
 * Button text and URL, used in GetOrderResult's dialog content and by TwConnectSDK.getOrderLimit.
 */
package com.eltator.gamesdk.net.model;

/**
 * 弹窗按钮：文字和点击打开的地址
 */
public class AntiOauthContent {

    private String text;
    private String url;

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}
