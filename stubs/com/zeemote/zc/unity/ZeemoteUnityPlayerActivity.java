// Stand-in for the Unity engine's player activity with game-controller support (the engine is not here): a plain Activity.
package com.zeemote.zc.unity;

import android.app.Activity;

public class ZeemoteUnityPlayerActivity extends Activity {
}
