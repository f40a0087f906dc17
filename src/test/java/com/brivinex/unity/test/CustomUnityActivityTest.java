/*
 * Drives the activity's ad, analytics, exit and rating calls, then checks the results through
 * tagged log lines, shown dialogs and started intents. Each test gets a freshly launched activity
 * from launch(). The controller pauses, resumes and destroys that activity. Points earned through
 * TapjoyConnect are expected to reach the game only on resume or through getTapPoints, and then
 * only once.
 */
package com.brivinex.unity.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyFeaturedAppObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomUnityActivityTest {
	/**
	 * Kept so tests can run lifecycle steps such as pause().resume() on the same activity.
	 */
	private ActivityController<? extends AmazonActivity> controller;
	private AmazonActivity activity;

	@Before
	public void launch() throws Exception {
		// Clears the connection so each test starts unconnected, with a zero balance, even though
		// static fields carry over between tests.
		Game.setStatic(TapjoyConnect.class, "instance", null);
		Game.setStatic(TapjoyConnect.class, "points", 0);
		controller = Game.launch();
		activity = controller.get();
	}

	/**
	 * The same URL and texts on every call, so only the number of calls changes what happens.
	 */
	private void rate() {
		activity.askUserToRate("market://details?id=game", "Rate", "Like it?", "Later", "Never");
	}

	/**
	 * Compares title and message as one list so a failure shows both.
	 */
	private void assertDialog(String title, String message) {
		ShadowAlertDialog shown = shadowOf(Game.dialog());
		assertEquals(List.of(title, message), List.of(shown.getTitle().toString(), shown.getMessage().toString()));
	}

	@Test
	public void analyticsTracksPagesOnlyAfterInitAndStopsOnDestroy() {
		// Logged before initFlurry, so it is expected to be missing from the log.
		activity.logFlurryEvent("early");
		activity.initFlurry("UA-1");
		activity.logFlurryEvent("level1");
		controller.pause().stop().destroy();
		assertEquals(List.of("startNewSession UA-1", "trackPageView UA-1 level1", "stopSession UA-1"), Game.log("Analytics"));
	}

	@Test
	public void initTapConnectConnectsOnceWithVideoNotifier() {
		activity.initTapConnect("app", "secret");
		TapjoyConnect first = TapjoyConnect.getTapjoyConnectInstance();
		// A second init with another id must keep the first instance and log only one connect.
		activity.initTapConnect("other", "secret");
		assertEquals(first, TapjoyConnect.getTapjoyConnectInstance());
		assertEquals(List.of("requestTapjoyConnect app"), Game.log("Tapjoy"));
		// initVideoAd answers videoError(0) straight away, and the activity is expected to log
		// that under "edz".
		assertTrue(Game.log("edz").contains("videoError 0"));
	}

	@Test
	public void paidVersionAndFinishedActionReachTapjoy() {
		activity.initTapConnect("app", "secret");
		activity.paidVersionStarted();
		activity.finishedTapjoyAction("a1");
		assertEquals(List.of("requestTapjoyConnect app", "enablePaidAppWithActionID paid-install-action", "actionComplete a1"), Game.log("Tapjoy"));
	}

	@Test
	public void tapjoyPromptBuysOrOpensWallThenGivesPointsOnceOnResume() {
		activity.initTapConnect("app", "secret");
		activity.showTapjoyPrompt("Cb", "Lunch money", "Get some?", "Got it", "None yet", true);
		// Neutral is the buy button, shown because the last argument was true.
		Game.click(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(List.of("VNLUtil.buyLunchMoney()"), Game.log("Unity"));
		Game.click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(Game.log("Tapjoy").contains("showOffers"));
		TapjoyConnect.earnTapPoints(25);
		// Resume hands over the 25 earned points once: one Unity message and a Success dialog
		// reading "25 Got it".
		controller.pause().resume();
		assertEquals(List.of("VNLUtil.buyLunchMoney()", "Cb.onGotTapPoints(25)"), Game.log("Unity"));
		assertDialog("Success", "25 Got it");
		TapjoyConnect.earnTapPoints(5);
		// The 5 new points bring no dialog or message on resume: the two dialogs are the prompt
		// and Success. The 25 points were spent when handed over, so getTapPoints then reports 5
		// as the third Unity line.
		controller.pause().resume();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		activity.getTapPoints("Cb");
		assertEquals("Cb.onGotTapPoints(5)", Game.log("Unity").get(2));
	}

	@Test
	public void tapjoyPromptWithoutAmazonOrPointsHasNoBuyAndSaysFail() {
		activity.initTapConnect("app", "secret");
		activity.showTapjoyPrompt("Cb", "Lunch money", "Get some?", "Got it", "None yet", false);
		// With false, the buy button is hidden (GONE) rather than left out.
		assertEquals(View.GONE, Game.dialog().getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
		Game.click(DialogInterface.BUTTON_POSITIVE);
		controller.pause().resume();
		assertEquals(List.of(), Game.log("Unity"));
		// Nothing was earned, so no Unity message is sent, and the expected message starts with a
		// space.
		assertDialog("Fail", " None yet");
	}

	@Test
	public void tapCatalogNoConfirmAndGetTapPointsShowNoDialog() {
		activity.initTapConnect("app", "secret");
		// With a zero balance, this is expected to send nothing.
		activity.getTapPoints("Cb");
		activity.showTapCatalogNoConfirm();
		TapjoyConnect.earnTapPoints(7);
		controller.pause().resume();
		assertEquals(List.of(), Game.log("Unity"));
		activity.getTapPoints("Cb");
		// The first call hands over the 7 points and spends them, so the second finds 0 and sends
		// nothing.
		activity.getTapPoints("Cb");
		assertEquals(List.of("Cb.onGotTapPoints(7)"), Game.log("Unity"));
		assertEquals(List.of("requestTapjoyConnect app", "showOffers"), Game.log("Tapjoy"));
		assertEquals(0, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void featuredAdNeedsConnectionThenShowsAppOrWall() {
		// Before initTapConnect there is no instance, so the call answers false.
		assertFalse(activity.showTapFeaturedAd());
		activity.initTapConnect("app", "secret");
		// With no featured app set, the call still answers true and opens the offer wall instead.
		assertTrue(activity.showTapFeaturedAd());
		TapjoyConnect.setFeaturedApp(new TapjoyFeaturedAppObject());
		try {
			assertTrue(activity.showTapFeaturedAd());
		} finally {
			// Clears the static featured app so later tests see none.
			TapjoyConnect.setFeaturedApp(null);
		}
		assertEquals(List.of("requestTapjoyConnect app", "showOffers", "showFeaturedAppFullScreenAd"), Game.log("Tapjoy"));
	}

	@Test
	public void hideAdKiipAndVirtualItemAreAccepted() {
		activity.hideTapjoyAd();
		activity.doKiip("ad");
		activity.setVirtualItemId("item");
		// Only hideTapjoyAd leaves a trace; the other two calls just must not throw.
		assertTrue(Game.log("edz").contains("hideTapjoyAd"));
	}

	@Test
	public void exitGameYesEndsGameNoLeavesIt() throws Exception {
		activity.exitGame("Quit?", "Sure?");
		Game.click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		activity.exitGame("Quit?", "Sure?");
		try {
			Game.click(DialogInterface.BUTTON_POSITIVE);
			assertTrue(activity.isFinishing());
		} finally {
			// Resets the static shouldExit, which outlives this test, to false.
			Game.setStatic(CustomUnityActivity.class, "shouldExit", false);
		}
	}

	@Test
	public void askUserToRateAfterManifestCountThenYesOpensUrlForGood() {
		for (int call = 0; call < 3; call++) {
			rate();
		}
		// The first three calls show no dialog; the fourth does.
		assertEquals(0, ShadowDialog.getShownDialogs().size());
		rate();
		Game.click(DialogInterface.BUTTON_POSITIVE);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(List.of(Intent.ACTION_VIEW, "market://details?id=game"), List.of(started.getAction(), started.getDataString()));
		rate();
		// After the positive answer, later calls show no new dialog, so the count stays at 1.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void askUserToRateLaterAsksAgainNeverStops() {
		for (int call = 0; call < 4; call++) {
			rate();
		}
		// Neutral means later: the next call shows the dialog again.
		Game.click(DialogInterface.BUTTON_NEUTRAL);
		rate();
		Game.click(DialogInterface.BUTTON_NEGATIVE);
		rate();
		// Negative means never: the call after it shows nothing, so two dialogs in all, and no
		// intent is started.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
