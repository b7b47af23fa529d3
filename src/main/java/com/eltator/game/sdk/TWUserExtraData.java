/*
 * Holds role details a game reports. BusinessRepository.roleReport turns the whole object into
 * JSON with JsonUtils.toJson and sends it as the roleData field, next to the uid and username
 * passed separately. The class has only setters.
 */
package com.eltator.game.sdk;

/**
 * 游戏上报的角色信息，以 JSON 发给服务端
 */
public class TWUserExtraData {

    private int dataType;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }
}
