/*
 * Checks the overlay layout, Facebook posting and requests, activity-result forwarding, scaled
 * text display and the country code. Session answers OPENED and Request answers each request only
 * when the main looper runs, so tests call Game.idle() where that answer is needed. Posts are
 * counted from "POST " lines under the "Facebook" tag. The active session is cleared before each
 * test, so the first post of each test signs in again.
 */
package com.brivinex.unity.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.widget.WebDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GenericActivityTest {
	private AmazonActivity activity;

	@Before
	public void launch() throws Exception {
		// Static activeSession outlives tests; clearing it makes fbPost open a new session.
		Game.setStatic(Session.class, "activeSession", null);
		activity = Game.launch().get();
	}

	/**
	 * Keeps, in order, only the tagged log lines that begin with start.
	 */
	private List<String> lines(String tag, String start) {
		List<String> lines = new ArrayList<String>();
		for (String line : Game.log(tag)) {
			if (line.startsWith(start)) {
				lines.add(line);
			}
		}
		return lines;
	}

	private List<String> posts() {
		return lines("Facebook", "POST ");
	}

	private void post() {
		activity.fbPost("me", "hi", "img.png", "Game", "http://game", "cap", "desc", "Cb");
	}

	@Test
	public void launcherActivityLaysOverlayOverContent() {
		// The overlay is expected to be a RelativeLayout placed directly in the content view.
		// Launch should log only onStart and onResume under "edz".
		assertEquals(RelativeLayout.class, activity.rLayout.getClass());
		assertEquals(activity.findViewById(android.R.id.content), activity.rLayout.getParent());
		assertEquals(List.of("onStart", "onResume"), Game.log("edz"));
	}

	@Test
	public void fbPostSignsInThenPostsOnceWithAppPages() {
		activity.initFacebook("123", "456", " pages");
		post();
		// Nothing is sent until the session's OPENED callback runs on idle.
		assertEquals(List.of(), posts());
		Game.idle();
		assertEquals(1, posts().size());
		String sent = posts().get(0);
		assertTrue(sent, sent.startsWith("POST /me/feed "));
		// The message is "hi" followed by the pages text " pages" passed to initFacebook.
		for (String param : new String[] {"picture=img.png", "caption=cap", "description=desc", "name=Game", "type=photo", "link=http://game", "message=hi pages"}) {
			assertTrue(sent, sent.contains(param));
		}
		post();
		// The session is now open, so the second post goes out without idling.
		assertEquals(2, posts().size());
	}

	@Test
	public void failedPostIsSentAgainUpToThirdAttempt() {
		// Three failures: the first send and two resends fail, making 3 POSTs. The activity then
		// gives up once.
		Request.failNext(3);
		post();
		Game.idle();
		assertEquals(3, posts().size());
		assertEquals(1, lines("edz", "FB Err: give up").size());
		Request.failNext(1);
		post();
		Game.idle();
		// One failure: the fourth POST fails and the fifth succeeds, so there is no second give-up
		// line.
		assertEquals(5, posts().size());
		assertEquals(1, lines("edz", "FB Err: give up").size());
	}

	@Test
	public void fbRequestAnswersChosenIds() {
		activity.fbRequest("join", "img.png", "Game", "http://game", "cap", "desc", "Cb");
		// The activity is expected to send pause before the dialog exists; the dialog appears only
		// once the session opens on idle.
		assertEquals(List.of("Cb.pause()"), Game.log("Unity"));
		Game.idle();
		WebDialog dialog = (WebDialog) ShadowDialog.getLatestDialog();
		assertEquals("join", ((TextView) dialog.findViewById(android.R.id.title)).getText().toString());
		Bundle values = new Bundle();
		values.putString("request", "r1");
		values.putString("to[0]", "id1");
		values.putString("to[1]", "id2");
		dialog.complete(values, null);
		// to[0] and to[1] are expected back joined by a comma.
		assertEquals("Cb.apprequestsSuccess(id1,id2)", Game.log("Unity").get(1));
	}

	@Test
	public void fbRequestCancelledOrFailedAnswersFailed() {
		activity.fbRequest("join", null, null, null, null, null, "Cb");
		Game.idle();
		// Cancelling raises FacebookOperationCanceledException, which is expected to report
		// failure.
		ShadowDialog.getLatestDialog().cancel();
		Game.idle();
		// The session is already open, so the dialog is up without idling, and an error also
		// reports failure.
		activity.fbRequest("join", null, null, null, null, null, "Cb");
		((WebDialog) ShadowDialog.getLatestDialog()).complete(null, new FacebookException("network"));
		assertEquals(List.of("Cb.pause()", "Cb.apprequestsFailed()", "Cb.pause()", "Cb.apprequestsFailed()"), Game.log("Unity"));
	}

	@Test
	public void onActivityResultReachesActiveSession() throws Exception {
		Game.setStatic(Session.class, "activeSession", new Session());
		activity.onActivityResult(64206, Activity.RESULT_OK, null);
		// The code and RESULT_OK (-1) are expected to reach the session unchanged.
		assertEquals(List.of("onActivityResult 64206 -1"), Game.log("Facebook"));
	}

	@Test
	public void displayTextShowsTrimmedTextInBoxScaledByWidth() {
		activity.displayText("  Hello  ", 100, 50, 500, 150, 24f);
		CanvasHelper text = (CanvasHelper) activity.rLayout.getChildAt(0);
		assertEquals("Hello", text.getText().toString());
		assertEquals(View.VISIBLE, text.getVisibility());
		// Corners and text size are scaled by display width/800. For example, a 400-pixel-wide
		// display gives 0.5: margins 50 and 25, size 200x50.
		float mult = activity.getWindowManager().getDefaultDisplay().getWidth() / 800f;
		RelativeLayout.LayoutParams box = (RelativeLayout.LayoutParams) text.getLayoutParams();
		// Each corner is cast to int before subtracting, so width and height follow the same
		// rounding.
		assertEquals(List.of((int) (100 * mult), (int) (50 * mult), (int) (500 * mult) - (int) (100 * mult), (int) (150 * mult) - (int) (50 * mult)),
				List.of(box.leftMargin, box.topMargin, box.width, box.height));
		assertEquals(24f * mult, text.getTextSize(), 0.01f);
		activity.displayText("Bye", 100, 50, 500, 150, 24f);
		// A second call reuses the same view rather than adding one.
		assertEquals(1, activity.rLayout.getChildCount());
		assertEquals("Bye", text.getText().toString());
	}

	@Test
	public void unDisplayTextHidesText() {
		activity.displayText("Hello", 100, 50, 500, 150, 24f);
		activity.unDisplayText();
		// The text is hidden, not removed, so the child is still at index 0.
		assertEquals(View.GONE, activity.rLayout.getChildAt(0).getVisibility());
	}

	@Test
	public void getLangAnswersDefaultCountry() {
		Locale before = Locale.getDefault();
		// The default locale is static, so it is restored in finally. getLang is expected to
		// answer the country "FR", not the language.
		Locale.setDefault(Locale.FRANCE);
		try {
			assertEquals("FR", activity.getLang());
		} finally {
			Locale.setDefault(before);
		}
	}
}
