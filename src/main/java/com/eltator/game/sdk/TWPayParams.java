/*
 * Holds the order details a game fills in before paying. OrderRepository turns the whole object
 * into JSON with JsonUtils.toJson and sends it as the payParams form field. The class has only
 * setters.
 */
package com.eltator.game.sdk;

/**
 * 游戏传入的订单信息，以 JSON 发给服务端
 */
public class TWPayParams {

    /** 金额，单位：分 */
    private int price;
    private String productId;
    private String productName;
    private String serverId;
    private String roleId;
    private String roleName;
    /** 透传参数 */
    private String extension;

    /**
     * The amount is in fen, so an order of 6 yuan is set as 600.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
