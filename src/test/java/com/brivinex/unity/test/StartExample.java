package com.brivinex.unity.test;

import android.util.Log;

import com.tapjoy.TapjoyConnect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The start: launches the manifest's launcher activity as Android does, then plays the game's part in a few calls. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		AmazonActivity activity = Game.launch().get();
		Log.i("edz", "getLang: " + activity.getLang());
		activity.displayText("Hello from the game", 100, 50, 500, 150, 24f);
		activity.initTapConnect("app", "secret");
		TapjoyConnect.earnTapPoints(10);
		activity.getTapPoints("Game");
		activity.buyAmazonItem("sku1", "Game");
	}
}
