/*
 * Stand-in for the ad SDK's PluginVersioningTool (the SDK is not fetched): it records which plug-in
 * drives the SDK, and AATKit.getDebugInfo reports it.
 */
package com.taltator.addapptr;

import java.util.LinkedHashSet;
import java.util.Set;

public class PluginVersioningTool {
    public enum PluginName {
        Unity
    }

    static final Set<String> plugins = new LinkedHashSet<String>();

    public static void appendPluginInformation(PluginName pluginName, String version) {
        plugins.add(pluginName + " " + version);
    }
}
