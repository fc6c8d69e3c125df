/*
 * Robolectric tests that start ExampleLauncher, click OK on the latest dialog, then call the
 * plug-in and check two traces. The first trace is the console lines the game's listener prints,
 * copied into a buffer. The second is the messages the TYRSDK stub logs under the tag "TYRSDK".
 * The TYRSDK singleton and BlankPlugin's static uid and token outlive each test, so the paid flag
 * is reset after every test.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;

import com.calvevia.sdk.R;
import com.privevia.JHSplashActivity;
import com.privevia.sdk.BlankPlugin;
import com.privevia.sdk.BlankPluginActivity;
import com.tygrm.sdk.cb.TYRSDKListener;
import com.tygrm.sdk.core.TYRSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ExampleLauncherTest {
    /**
     * Holds every byte printed since setup, so a test checks the whole text or only its end.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream console = System.out;
    private ExampleLauncher game;

    /** Starts the example and agrees; the game's listener prints to the console and to out. */
    @Before
    public void startAndAgree() {
        // Copies each byte to both the buffer and the real console, with autoflush on, so the
        // listener's println output is captured and still visible.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                console.write(b);
            }
        }, true));
        game = Robolectric.setupActivity(ExampleLauncher.class);
        // Every test relies on this click leading to the channel init and login results that
        // initAndLoginReachTheGame checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.fx_btn_realname_ok).performClick();
    }

    @After
    public void restore() {
        System.setOut(console);
        // TYRSDK is a process-wide singleton, so a paid flag left true would turn the next test's
        // payments into successes.
        TYRSDK.getInstance().setPaid(false);
    }

    private String results() {
        return out.toString();
    }

    /**
     * The stub logs each call as "call value", so this gives one such line per call, in call
     * order.
     */
    private String sdk() {
        return ShadowLog.getLogsForTag("TYRSDK").stream().map(l -> l.msg).collect(Collectors.joining("\n"));
    }

    @Test
    public void initAndLoginReachTheGame() {
        assertTrue(BlankPlugin.uid.length() > 0 && BlankPlugin.token.length() > 0);
        // The stub answers init with 1 and login with 2, but the game sees 1 and 3, so the plug-in
        // maps the SDK's codes onto its own.
        assertEquals("channel result 1 init success\nchannel result 3 login success {\"uid\":\""
                + BlankPlugin.uid + "\",\"token\":\"" + BlankPlugin.token + "\"}\n", results());
    }

    @Test
    public void loginBeforeInitFailsWithoutTheSdk() {
        // Clearing the log first lets the empty check see only this login on a plug-in that was
        // never initialised.
        ShadowLog.clear();
        new BlankPlugin().login(game);
        assertTrue(results().endsWith("channel result 4 virtual channel login success\n"));
        assertEquals("", sdk());
    }

    @Test
    public void payReachesTheGameUnpaidUnlessSetPaid() throws Exception {
        // org.json reads single quotes and unquoted keys. The string amount '6' is expected to
        // reach the SDK as 6.0, and roleLevel, vip, buyNum and coinNum as a fixed 1.
        JSONObject order = new JSONObject("{role_id:'r1',role_name:'Ann',server_id:'s1',server_name:'One',"
                + "product_id:'p1',product_name:'Gems',amount:'6',extend:'x1',order:'o1'}");
        game.plugin.pay(order);
        assertTrue(results().endsWith("channel result 6 pay failed\n"));
        assertTrue(sdk().endsWith("pay roleid=r1 rolename=Ann roleLevel=1 serverId=s1 serverName=One vip=1 "
                + "product_id=p1 product_name=Gems product_des=Gems amount=6.0 buyNum=1 coinNum=1 cporder_sn=o1 attach=x1"));
        TYRSDK.getInstance().setPaid(true);
        // The stub now answers 4, which the game sees as 5. A numeric order 12345 still arrives as
        // cporder_sn=12345.
        game.plugin.pay(order.put("order", 12345));
        assertTrue(results().endsWith("channel result 5 pay success\n"));
        assertTrue(sdk().endsWith("cporder_sn=12345 attach=x1"));
        String before = results();
        String sent = sdk();
        // Without extend the plug-in sends nothing to the SDK but still prints one "pay failed"
        // line.
        order.remove("extend");
        game.plugin.pay(order);
        assertEquals(sent, sdk());
        // The stub has no getter for its listener, so reflection reaches it to check that code 5
        // with a null bean also reports "pay failed".
        Field listener = TYRSDK.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((TYRSDKListener) listener.get(TYRSDK.getInstance())).onPayResult(5, null);
        assertEquals(before + "channel result 6 pay failed\nchannel result 6 pay failed\n", results());
    }

    @Test
    public void roleReportFollowsItsType() {
        Map<String, Object> role = new HashMap<>();
        role.put("role_id", "r1");
        role.put("level", "9");
        // Each pair maps the game's type to the UserUploadType the SDK report must carry. Missing
        // name and zone fields are expected as empty strings.
        String[][] types = {{"create", "CREATE_ROLE"}, {"upgrade", "UPGRADE"}, {"start", "JOIN_SERVER"}};
        for (String[] t : types) {
            role.put("type", t[0]);
            game.plugin.uploadRole(role);
            assertTrue(sdk().endsWith("reportedRoleInfo type=" + t[1] + " roleid=r1 rolename= rolelevel=9 zoneid= "
                    + "zonename= balance=1 vip=1 partyname=无帮派 attach=原始数据"));
        }
        String before = sdk();
        // "login" has no mapping, so no report reaches the SDK.
        role.put("type", "login");
        game.plugin.uploadRole(role);
        assertEquals(before, sdk());
    }

    @Test
    public void logoutAndSwitchReachTheGame() {
        game.plugin.logout();
        assertTrue(results().endsWith("channel result 7 LOGOUT SUCCESS\nchannel result 7 logout\n"));
        game.plugin.accountSwitch(game);
        assertTrue(results().endsWith("channel result 10 logout switch\n"));
    }

    @Test
    public void exitAsksThenFinishes() {
        // The game must not finish until the dialog's positive button is clicked. Idling the
        // looper runs anything that click posted.
        game.plugin.onExit(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出吗", shadowOf(dialog).getTitle().toString());
        assertFalse(game.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void lifecycleReachesTheSdkWithTheActivity() {
        ShadowLog.clear();
        BlankPluginActivity p = game.pluginActivity;
        p.onCreate();
        p.onStart();
        p.onResume();
        p.onPause();
        p.onStop();
        p.onDestroy();
        p.onRestart();
        p.onNewIntent(new Intent());
        p.onActivityResult(1, 0, null);
        p.onConfigurationChanged(new Configuration());
        p.onRequestPermissionsResult(1, new String[0], new int[0]);
        String calls = "onCreate onStart onResume onPause onStop onDestroy onRestart onNewIntent onActivityResult "
                + "onConfigurationChanged onRequestPermissionsResult";
        // Appending a space and replacing every space turns "onCreate onStart" into "onCreate
        // <game>\nonStart <game>". Trim then drops the final newline, which matches one log line
        // per call carrying the activity.
        assertEquals((calls + " ").replace(" ", " " + game + "\n").trim(), sdk());
    }

    @Test
    public void channelDetailsCarryTheSdkVersion() {
        assertEquals("1.0.0", game.plugin.getLoginExt().get("channel_sdk_version"));
        assertEquals("1.0.0", game.plugin.getPayExt().get("channel_sdk_version"));
    }

    /**
     * A concrete subclass that setupActivity can start, recording when the finish callback runs.
     */
    public static class Splash extends JHSplashActivity {
        boolean finished;

        @Override
        public void onJHSplashFinish() {
            finished = true;
        }
    }

    @Test
    public void splashEndsAbout100msAfterTheChannelSplash() {
        Splash splash = Robolectric.setupActivity(Splash.class);
        // The callback runs neither during setup nor before the main looper has advanced 100 ms.
        assertFalse(splash.finished);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.finished);
    }
}
