/*
 * Launches the app twice under Robolectric and prints what each launch shows, so a first launch
 * and a following one can be compared. It resolves the package's launcher activity and sets it up.
 * For as long as the current screen finishes itself, it follows the activity that screen started.
 * It then lets pending main-looper work run and prints the visible view tree and any dialog that
 * is showing.
 */
package com.android.dsstartstrong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app under Robolectric, the host here: the activity that MAIN/LAUNCHER resolves to,
 * a first launch and the next one, printing each screen shown. Not part of the test run; see README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// get(0) throws IndexOutOfBoundsException if no launcher activity is declared.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
		for (String run : new String[] {"first launch", "next launch"}) {
			Activity activity = Robolectric.setupActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class));
			// A screen that finishes during setup is treated as having forwarded to the next one.
			// For example, a screen that starts LoginActivity and finishes leads to LoginActivity
			// being set up and printed.
			while (activity.isFinishing()) {
				Intent next = shadowOf(activity).getNextStartedActivity();
				activity = Robolectric.setupActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class));
			}
			// The pause gives worker threads time to post their results before the main looper is
			// drained, so dialogs raised by those results are caught.
			Thread.sleep(1000);
			shadowOf(android.os.Looper.getMainLooper()).idle();
			System.out.println("== " + run + ": " + activity.getClass().getSimpleName());
			print(activity.getWindow().getDecorView(), "");
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("  dialog:");
				print(dialog.getWindow().getDecorView(), "  ");
			}
		}
	}

	private static void print(View view, String indent) {
		// Hidden and gone views are skipped together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only IDs from the app's own resource package, whose top byte is 0x7f, are named;
		// framework and generated IDs print no name.
		String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
				+ (((TextView) view).getHint() != null ? " hint \"" + ((TextView) view).getHint() + "\"" : "") : "";
		// Containers print only when they have an ID or text, so plain layout wrappers are
		// skipped, but their children are still visited.
		if (!id.isEmpty() || !text.isEmpty() || !(view instanceof ViewGroup)) {
			System.out.println(indent + view.getClass().getSimpleName() + id + text);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
