package example;

import com.calvevia.sdk.ChannelSdk;
import com.calvevia.sdk.manager.ChannelSdkManager;
import com.calvevia.sdk.wrapper.ChannelListenerContainer;
import com.calvevia.xieyi.FirstActivityBase;
import com.privevia.sdk.BlankPlugin;
import com.privevia.sdk.BlankPluginActivity;

/**
 * The shortest game launcher: once the player agrees, it hands its activity to the channel SDK,
 * prints each channel result, and starts the channel plug-in (init, then login).
 */
public class ExampleLauncher extends FirstActivityBase {
    public BlankPlugin plugin;
    public BlankPluginActivity pluginActivity;

    @Override
    public void jumpMain() {
        ChannelSdk.getInstance().init(this);
        // The listener is set before the plug-in starts, so both results are printed. The test
        // expects exactly two lines, init (1) first and then login (3).
        ChannelListenerContainer.getInstance().setListener((code, msg, data) ->
                System.out.println("channel result " + code + " " + msg + (data == null ? "" : " " + data)));
        plugin = new BlankPlugin();
        ChannelSdkManager.getInstance().setPlugin(plugin);
        // This is kept in a field so a test can drive the plug-in's lifecycle calls directly.
        pluginActivity = new BlankPluginActivity(this);
        plugin.initActivity(this);
        plugin.login(this);
    }
}
