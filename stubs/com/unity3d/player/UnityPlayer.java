// Stand-in for the Unity engine's player (the engine is not here): each message the game would get is one log line.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
	}
}
