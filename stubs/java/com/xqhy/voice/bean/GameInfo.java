package com.xqhy.voice.bean;

/**
 * Stand-in for the voice-room SDK (com.xqhy.voice, not served by any registry): the player's game,
 * server, role and guild, as handed to init.
 */
public class GameInfo {
    private int gameId;
    private String userId;
    private int serverId;
    private String roleName;
    private String roleId;
    private int guildRoleType;
    private String guildId;

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getGameId() {
        return gameId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public int getServerId() {
        return serverId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setGuildRoleType(int guildRoleType) {
        this.guildRoleType = guildRoleType;
    }

    public int getGuildRoleType() {
        return guildRoleType;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public String getGuildId() {
        return guildId;
    }
}
