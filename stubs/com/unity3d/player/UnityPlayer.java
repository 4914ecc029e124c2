/*
 * Stand-in for the Unity engine's UnityPlayer, which only Unity itself provides. It holds the
 * activity that the engine sets, and logs every message sent to the game's C# side so that a run
 * shows it and a test can read it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "UnityPlayer";

    /** Set by the engine (here: by the example and the tests). */
    public static Activity currentActivity;

    /**
     * Only logs the message; Unity delivers it to the named C# object.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + "(" + message + ")");
    }
}
