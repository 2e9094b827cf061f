/*
 * Checks WelcomeActivity's launch flow and its swipe gesture under Robolectric. The first test
 * runs two launches in one process. The first launch shows a single guide page, records
 * isFirstIn11 in the app preferences and starts nothing. The second launch reads that flag, starts
 * LoginActivity and finishes. The second test sends touch sequences through dispatchTouchEvent to
 * fix the gesture threshold at one fifth of the screen width, leftward only.
 */
package com.android.dsstartstrong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.android.dsstartstrong.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	/**
	 * Sends down, a midpoint move, and up at y 200, 10 ms apart, so the activity sees one
	 * horizontal swipe from fromX to toX.
	 */
	private static void fling(WelcomeActivity activity, float fromX, float toX) {
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, 200, 0));
	}

	@Test
	public void firstLaunchShowsGuideOnceThenLaterLaunchesGoToLogin() {
		WelcomeActivity first = Robolectric.setupActivity(WelcomeActivity.class);
		ViewPager pager = (ViewPager) first.findViewById(R.id.vp_welcome_icon);
		assertEquals(1, pager.getAdapter().getCount());
		assertTrue(DongSportApp.mApp.sp.getBoolean("isFirstIn11", false));
		// Nothing started means the first launch stays on the guide rather than forwarding.
		assertNull(shadowOf(first).getNextStartedActivity());

		WelcomeActivity later = Robolectric.setupActivity(WelcomeActivity.class);
		assertEquals(LoginActivity.class, TestSupport.nextStarted(later));
		assertTrue(later.isFinishing());
	}

	@Test
	public void onlyRightToLeftFlingOfAFifthOfTheWidthOpensLogin() {
		WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
		int fifth = activity.getResources().getDisplayMetrics().widthPixels / 5;
		// Starting at four and a half fifths keeps every point of each swipe on screen.
		float start = fifth * 4.5f;
		// A leftward swipe of a fifth minus 10 pixels and a rightward swipe of two fifths must
		// both be ignored. Only the later leftward swipe of a fifth plus 10 opens the login
		// screen.
		fling(activity, start, start - fifth + 10);
		fling(activity, 10, 10 + 2 * fifth);
		assertNull(shadowOf(activity).getNextStartedActivity());

		fling(activity, start, start - fifth - 10);
		assertEquals(LoginActivity.class, TestSupport.nextStarted(activity));
		assertTrue(activity.isFinishing());
	}
}
