/*
 * Receives the response text, or null after a failure, from PluginServerSession.
 */
package com.lanvelio.DELLEMC.PluginService;

public interface pluginDelegateInterface {

    public void storyViewCallBack(String output);
}
