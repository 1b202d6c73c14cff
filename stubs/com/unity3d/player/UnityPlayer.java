package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's player. Unity sets currentActivity to its player activity; here
 * whoever plays Unity's part (the example, the tests) sets it.
 */
public class UnityPlayer {
    public static Activity currentActivity;
}
