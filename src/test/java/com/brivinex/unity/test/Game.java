/*
 * Shared test helpers. launch() looks up the package's launcher intent, checks that its class is
 * an AmazonActivity and runs it through setup(), which covers create, start and resume. log()
 * returns the messages ShadowLog holds for one tag, in order. click() presses a button on the
 * latest alert dialog, then idles the main looper so work posted by handlers runs before the test
 * checks results.
 */
package com.brivinex.unity.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The game's side in tests: launches the manifest's launcher activity, reads the log and answers dialogs. */
class Game {
	static ActivityController<? extends AmazonActivity> launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.brivinex.unity.test");
		// asSubclass throws ClassCastException if the launcher is not an AmazonActivity.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(AmazonActivity.class), intent).setup();
	}

	static List<String> log(String tag) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static void click(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	/** Robolectric keeps static fields between tests: sets one back. */
	static void setStatic(Class<?> type, String name, Object value) throws Exception {
		// getDeclaredField finds only fields declared on this exact class, not inherited ones.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
