package com.xqhy.voice;

import android.app.Activity;

import com.xqhy.voice.bean.GameInfo;
import com.xqhy.voice.bean.RTCOptions;
import com.xqhy.voice.listener.IRTCRoomInitCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the voice-room SDK (com.xqhy.voice, not served by any registry). The voice service
 * behind it is not rebuilt: this keeps in memory what it was told (the game info, each guild or team
 * room with its last operation and roles, the team role, resumed or paused, scene exited) so that a
 * caller can read it back, and answers init through the callback.
 */
public final class RTCRoomManager {

    /** One guild (kind 1) or team (kind 2) room as last handled. */
    public static final class Room {
        public final int kind;
        public final int operationType;
        public final int roleType;
        public final int changeRoleType;
        public final String changeRoleId;

        Room(int kind, int operationType, int roleType, int changeRoleType, String changeRoleId) {
            this.kind = kind;
            this.operationType = operationType;
            this.roleType = roleType;
            this.changeRoleType = changeRoleType;
            this.changeRoleId = changeRoleId;
        }
    }

    private static boolean logEnable;
    private static GameInfo gameInfo;
    private static final Map<String, Room> rooms = new HashMap<>();
    private static final Map<String, Integer> teamRoles = new HashMap<>();
    private static boolean resumed;
    private static boolean sceneExited;

    private RTCRoomManager() {
    }

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    /** Takes the game info from the options; without it init fails. */
    public static void init(Activity activity, RTCOptions options, IRTCRoomInitCallback callback) {
        if (options == null || options.getGameInfo() == null) {
            callback.initError();
            return;
        }
        gameInfo = options.getGameInfo();
        sceneExited = false;
        callback.initSuccess();
    }

    /** kind: 1 guild, 2 team. */
    public static void guildTeamHandle(String id, int operationType, int kind, int roleType,
                                       int changeRoleType, String changeRoleId) {
        rooms.put(id, new Room(kind, operationType, roleType, changeRoleType, changeRoleId));
    }

    public static void updateRoleInfo(String teamId, int teamRoleType) {
        teamRoles.put(teamId, teamRoleType);
    }

    public static void exitGame() {
        sceneExited = true;
    }

    public static void onResume(Activity activity) {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }

    // Read-back for a caller (a test).

    public static boolean isLogEnable() {
        return logEnable;
    }

    public static GameInfo getGameInfo() {
        return gameInfo;
    }

    public static Room getRoom(String id) {
        return rooms.get(id);
    }

    public static Integer getTeamRole(String teamId) {
        return teamRoles.get(teamId);
    }

    public static boolean isResumed() {
        return resumed;
    }

    public static boolean isSceneExited() {
        return sceneExited;
    }

    /** Forgets everything it was told. */
    public static void reset() {
        logEnable = false;
        gameInfo = null;
        rooms.clear();
        teamRoles.clear();
        resumed = false;
        sceneExited = false;
    }
}
