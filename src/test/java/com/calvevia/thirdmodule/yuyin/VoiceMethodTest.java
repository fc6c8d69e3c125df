/*
 * Drives the VoiceMethod singleton with the JSON a game sends, then reads back what reached
 * RTCRoomManager, whose static record of game info, rooms, team roles and lifecycle flags lets
 * each test see what was passed on. Calls made before a successful initRTCSDK are dropped, and
 * init itself is dropped unless gameId and serverId are both present and numeric. Once init has
 * succeeded, a request with operationType 0 or an empty guild or team id is still not passed on.
 */
package com.calvevia.thirdmodule.yuyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.xqhy.voice.RTCRoomManager;
import com.xqhy.voice.bean.GameInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class VoiceMethodTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The singleton is cleared through reflection and RTCRoomManager.reset wipes the recorded
        // calls, so each test starts with an uninitialised VoiceMethod and an empty record.
        Field instance = VoiceMethod.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        RTCRoomManager.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private VoiceMethod init() throws Exception {
        VoiceMethod voice = VoiceMethod.getInstance();
        // The ids arrive as strings. The init test shows that gameId and serverId come out as
        // ints, and that roleType becomes the guild role type.
        voice.initRTCSDK(activity, new JSONObject("{\"gameId\":\"101\",\"userId\":\"u1\","
                + "\"roleName\":\"Ann\",\"serverId\":\"7\",\"roleId\":\"r1\",\"roleType\":2,"
                + "\"guildId\":\"g1\"}"));
        return voice;
    }

    @Test
    public void initHandsFullGameInfoToSdk() throws Exception {
        init();
        assertTrue(RTCRoomManager.isLogEnable());
        GameInfo info = RTCRoomManager.getGameInfo();
        assertEquals(101, info.getGameId());
        assertEquals("u1", info.getUserId());
        assertEquals("Ann", info.getRoleName());
        assertEquals(7, info.getServerId());
        assertEquals("r1", info.getRoleId());
        assertEquals(2, info.getGuildRoleType());
        assertEquals("g1", info.getGuildId());
    }

    @Test
    public void guildAndTeamOperationsReachSdk() throws Exception {
        VoiceMethod voice = init();
        voice.changeGuild(new JSONObject("{\"operationType\":1,\"guildId\":\"g1\",\"roleType\":1,"
                + "\"changeRoleType\":2,\"changeRoleId\":\"r9\"}"));
        // Rooms are kept by id. A guild room records kind 1 and a team room records kind 2.
        RTCRoomManager.Room guild = RTCRoomManager.getRoom("g1");
        assertEquals(1, guild.kind);
        assertEquals(1, guild.operationType);
        assertEquals(1, guild.roleType);
        assertEquals(2, guild.changeRoleType);
        assertEquals("r9", guild.changeRoleId);
        voice.changeGuildRole(new JSONObject("{\"operationType\":4,\"guildId\":\"g1\"}"));
        // changeGuildRole updates the room already kept under g1 instead of adding a new one.
        assertEquals(4, RTCRoomManager.getRoom("g1").operationType);

        voice.teamOperate(new JSONObject("{\"operationType\":3,\"teamId\":\"t1\",\"roleType\":1,"
                + "\"teamRoleType\":2}"));
        RTCRoomManager.Room team = RTCRoomManager.getRoom("t1");
        assertEquals(2, team.kind);
        assertEquals(3, team.operationType);
        // For a team, the recorded roleType comes from teamRoleType (2), not from the roleType
        // field (1) sent alongside it.
        assertEquals(2, team.roleType);
        voice.uploadRoleInfo(new JSONObject("{\"teamId\":\"t1\",\"teamRoleType\":1}"));
        assertEquals(Integer.valueOf(1), RTCRoomManager.getTeamRole("t1"));
    }

    @Test
    public void nothingSentBeforeInitOrWithoutOperationOrId() throws Exception {
        // No init has run yet, so none of the calls below, the lifecycle ones included, may change
        // RTCRoomManager.
        VoiceMethod voice = VoiceMethod.getInstance();
        voice.changeGuild(new JSONObject("{\"operationType\":1,\"guildId\":\"g1\"}"));
        voice.teamOperate(new JSONObject("{\"operationType\":1,\"teamId\":\"t1\"}"));
        voice.uploadRoleInfo(new JSONObject("{\"teamId\":\"t1\",\"teamRoleType\":1}"));
        voice.onResume(activity);
        voice.exitGameScene();
        assertNull(RTCRoomManager.getRoom("g1"));
        assertNull(RTCRoomManager.getRoom("t1"));
        assertNull(RTCRoomManager.getTeamRole("t1"));
        assertFalse(RTCRoomManager.isResumed());
        assertFalse(RTCRoomManager.isSceneExited());

        init();
        voice.changeGuild(new JSONObject("{\"operationType\":0,\"guildId\":\"g1\"}"));
        // After init, operationType 0 and an empty id each still stop the request from being
        // passed on.
        voice.changeGuildRole(new JSONObject("{\"operationType\":1,\"guildId\":\"\"}"));
        voice.teamOperate(new JSONObject("{\"operationType\":1,\"teamId\":\"\"}"));
        assertNull(RTCRoomManager.getRoom("g1"));
        assertNull(RTCRoomManager.getRoom(""));
    }

    @Test
    public void initWithoutNumericIdsLeavesVoiceOff() throws Exception {
        VoiceMethod voice = VoiceMethod.getInstance();
        voice.initRTCSDK(activity, new JSONObject("{\"gameId\":\"101\",\"guildId\":\"g1\"}"));
        // The first init has no serverId and the second has a gameId that is not a number. Neither
        // one stores game info, so the changeGuild that follows is dropped too.
        voice.initRTCSDK(activity, new JSONObject("{\"gameId\":\"g-1\",\"serverId\":\"7\"}"));
        voice.changeGuild(new JSONObject("{\"operationType\":1,\"guildId\":\"g1\"}"));
        assertNull(RTCRoomManager.getGameInfo());
        assertNull(RTCRoomManager.getRoom("g1"));
    }

    @Test
    public void sceneExitResumeAndPauseReachSdk() throws Exception {
        VoiceMethod voice = init();
        voice.onResume(activity);
        assertTrue(RTCRoomManager.isResumed());
        voice.onPause();
        assertFalse(RTCRoomManager.isResumed());
        voice.exitGameScene();
        assertTrue(RTCRoomManager.isSceneExited());
    }
}
