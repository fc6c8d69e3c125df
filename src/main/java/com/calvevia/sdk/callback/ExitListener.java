package com.calvevia.sdk.callback;

/**
 * Handed to PluginProtocol.onExit by the game; the plug-in settles the exit itself.
 */
public interface ExitListener {
}
