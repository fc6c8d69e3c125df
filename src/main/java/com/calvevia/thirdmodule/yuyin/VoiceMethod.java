/*
 * Turns JSON commands from the game into calls on the RTCRoomManager voice SDK. initRTCSDK must
 * run first: it builds GameInfo from the JSON and sets init_yuyin, the flag every other call
 * checks before reaching the SDK, so until then they return silently. Guild and team commands read
 * optional keys with fixed defaults and send nothing when the operation type is 0 or the id is
 * empty. Lifecycle calls are forwarded only while the flag is set, and one shared instance holds
 * it.
 */
package com.calvevia.thirdmodule.yuyin;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.calvevia.thirdmodule.JHSdkFunction;
import com.xqhy.voice.RTCRoomManager;
import com.xqhy.voice.bean.GameInfo;
import com.xqhy.voice.bean.RTCOptions;
import com.xqhy.voice.listener.IRTCRoomInitCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音（过渡类）
 */
public class VoiceMethod {
    private static VoiceMethod instance;

    /**
     * Gate checked by each SDK call below; it can already be true while RTCRoomManager.init is
     * still running, since it is set before the result arrives.
     */
    private boolean init_yuyin;//语音SDK初始化

    /**
     * 获取单例对象(双重检验锁保证同步)
     */
    public static VoiceMethod getInstance() {
        // The second null check inside the lock stops two threads that both saw null from creating
        // two instances.
        if (instance == null) {
            synchronized (JHSdkFunction.class) {
                if (instance == null) {
                    instance = new VoiceMethod();
                }
            }
        }
        return instance;
    }

    private VoiceMethod() {

    }

    /**
     * 公会相关操作
     */
    public void changeGuild(JSONObject jsonObject){
        if(!init_yuyin){
            return;
        }
        try {
            // A missing key keeps its default. A present key of the wrong type makes getInt or
            // getString throw JSONException, which is printed, and nothing is sent.
            int operationType = 0;
            if (jsonObject.has("operationType")) {
                operationType = jsonObject.getInt("operationType");
            }
            String guildId = "";
            if (jsonObject.has("guildId")) {
                guildId = jsonObject.getString("guildId");
            }
            int roleType = 3;
            if (jsonObject.has("roleType")) {
                roleType = jsonObject.getInt("roleType");
            }
            int changeRoleType = 3;
            if (jsonObject.has("changeRoleType")) {
                changeRoleType = jsonObject.getInt("changeRoleType");
            }
            String changeRoleId = "";
            if (jsonObject.has("changeRoleId")) {
                changeRoleId = jsonObject.getString("changeRoleId");
            }
            // Example: {"operationType":2,"guildId":"g1"} passes this check and calls
            // guildTeamHandle("g1", 2, 1, 3, 3, "").
            if (operationType == 0 || TextUtils.isEmpty(guildId)) {
                return;
            }
            // The third argument is 1 for guild calls here and 2 in teamOperate.
            RTCRoomManager.guildTeamHandle(guildId, operationType,
                    1, roleType, changeRoleType, changeRoleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 公会相关操作
     */
    public void changeGuildRole(JSONObject jsonObject){
        if(!init_yuyin){
            return;
        }
        // Reads the same keys, applies the same defaults and makes the same guildTeamHandle call
        // as changeGuild.
        try {
            int operationType = 0;
            if (jsonObject.has("operationType")) {
                operationType = jsonObject.getInt("operationType");
            }
            String guildId = "";
            if (jsonObject.has("guildId")) {
                guildId = jsonObject.getString("guildId");
            }
            int roleType = 3;
            if (jsonObject.has("roleType")) {
                roleType = jsonObject.getInt("roleType");
            }
            int changeRoleType = 3;
            if (jsonObject.has("changeRoleType")) {
                changeRoleType = jsonObject.getInt("changeRoleType");
            }
            String changeRoleId = "";
            if (jsonObject.has("changeRoleId")) {
                changeRoleId = jsonObject.getString("changeRoleId");
            }
            if (operationType == 0 || TextUtils.isEmpty(guildId)) {
                return;
            }
            RTCRoomManager.guildTeamHandle(guildId, operationType,
                    1, roleType, changeRoleType, changeRoleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出当前游戏场景
     */
    public void exitGameScene(){
        // Skipped when the SDK was never initialised or its init failed.
        if(init_yuyin){
            RTCRoomManager.exitGame();
        }
    }

    /**
     * 语音SDK初始化
     */
    public void initRTCSDK(final Activity activity, JSONObject jsonObject){
        // SDK logging is switched on for every init.
        RTCRoomManager.setLogEnable(true);
        RTCOptions options = new RTCOptions();
        GameInfo gameInfo = new GameInfo();
        try {
            // gameId and roleId default to "0"; userId, roleName and guildId default to "", and
            // roleType to 3.
            String gameId = "0";
            if (jsonObject.has("gameId")) {
                gameId = jsonObject.getString("gameId");
            }
            String userId = "";
            if (jsonObject.has("userId")) {
                userId = jsonObject.getString("userId");
            }
            String roleName = "";
            if (jsonObject.has("roleName")) {
                roleName = jsonObject.getString("roleName");
            }
            String serverId = "";
            if (jsonObject.has("serverId")) {
                serverId = jsonObject.getString("serverId");
            }
            String roleId = "0";
            if (jsonObject.has("roleId")) {
                roleId = jsonObject.getString("roleId");
            }
            int roleType = 3;
            if (jsonObject.has("roleType")) {
                roleType = jsonObject.getInt("roleType");
            }
            String guildId = "";
            if (jsonObject.has("guildId")) {
                guildId = jsonObject.getString("guildId");
            }
            // parseInt throws NumberFormatException for a non-numeric id, or for a missing
            // serverId's default "", which the catch below treats like a JSON error.
            gameInfo.setGameId(Integer.parseInt(gameId));
            gameInfo.setUserId(userId);
            gameInfo.setServerId(Integer.parseInt(serverId));
            gameInfo.setRoleName(roleName);
            gameInfo.setRoleId(roleId);
            gameInfo.setGuildRoleType(roleType);
            gameInfo.setGuildId(guildId);

            // GameInfo is attached to options before init, so the SDK receives the ids parsed
            // above.
            options.setGameInfo(gameInfo);

            // Set as soon as init is requested; initError clears it again.
            init_yuyin = true;
            // The result arrives through this callback. Success only logs, because the flag is
            // already true, while failure clears it so later calls are dropped.
            RTCRoomManager.init(activity, options, new IRTCRoomInitCallback() {
                @Override
                public void initError() {
                    init_yuyin = false;
                    Log.e("sdkiiiii","voice init failed");
                }

                @Override
                public void initSuccess() {
                    Log.e("sdkiiiii","voice init success");
                }
            });

        } catch (JSONException | NumberFormatException e) {
            // After any parse failure the flag stays false and RTCRoomManager.init is not called.
            init_yuyin = false;
            e.printStackTrace();
        }
    }

    /**
     * 已废弃，空实现
     */
    @Deprecated
    public void initRtcListen(VoiceCallback listener){
    }

    /**
     * 已废弃，空实现
     */
    @Deprecated
    public void userListData(JSONObject jsonObject){

    }
    /**
     * 游戏界面可见时，回调
     */
    public void onResume(Activity activity){
        // Passed on only while the flag is set; onPause below follows the same rule.
        if(init_yuyin){
            RTCRoomManager.onResume(activity);
        }
    }

    /**
     * 游戏界面被遮挡时，回调
     */
    public void onPause(){
        if(init_yuyin){
            RTCRoomManager.onPause();
        }
    }

    /**
     * 战队/房间相关操作
     */
    public void teamOperate(JSONObject jsonObject){
        if(!init_yuyin){
            return;
        }
        try {
            // Same flow as changeGuild, but the id comes from teamId and the role type from
            // teamRoleType. Example: {"operationType":1,"teamId":"t7","teamRoleType":2} calls
            // guildTeamHandle("t7", 1, 2, 2, 3, "").
            int operationType = 0;
            if (jsonObject.has("operationType")) {
                operationType = jsonObject.getInt("operationType");
            }
            String teamId = "";
            if (jsonObject.has("teamId")) {
                teamId = jsonObject.getString("teamId");
            }
            int roleType = 3;
            if (jsonObject.has("teamRoleType")) {
                roleType = jsonObject.getInt("teamRoleType");
            }
            int changeRoleType = 3;
            if (jsonObject.has("changeRoleType")) {
                changeRoleType = jsonObject.getInt("changeRoleType");
            }
            String changeRoleId = "";
            if (jsonObject.has("changeRoleId")) {
                changeRoleId = jsonObject.getString("changeRoleId");
            }
            if (operationType == 0 || TextUtils.isEmpty(teamId)) {
                return;
            }
            RTCRoomManager.guildTeamHandle(teamId, operationType,
                    2, roleType, changeRoleType, changeRoleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新用户在队伍中的角色信息
     */
    public void uploadRoleInfo(JSONObject jsonObject){
        if(!init_yuyin){
            return;
        }
        try {
            // Unlike the guild and team calls, there is no empty-id check: a missing teamId is
            // sent as "" with the default type 3.
            String teamId = "";
            if (jsonObject.has("teamId")) {
                teamId = jsonObject.getString("teamId");
            }
            int teamRoleType = 3;
            if (jsonObject.has("teamRoleType")) {
                teamRoleType = jsonObject.getInt("teamRoleType");
            }
            RTCRoomManager.updateRoleInfo(teamId, teamRoleType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
