/*
 * Static fields hold SDK-wide state shared by every caller, including the holder of the current
 * login session.
 */
package com.eltator.gamesdk.status;

/**
 * SDK 运行时的全局信息
 */
public class TwBaseInfo {

    public static String gAppId = "";
    public static String gChannelId = "";
    /** 模拟器描述，不是模拟器时为 "" */
    public static String gDes = "";
    /** 服务端下发的登录方式 */
    public static String gLoginType = "";
    public static TwSessionObj gSessionObj = new TwSessionObj();
}
