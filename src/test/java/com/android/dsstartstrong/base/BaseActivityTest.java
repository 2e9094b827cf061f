package com.android.dsstartstrong.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.dsstartstrong.R;
import com.android.dsstartstrong.TestSupport;
import com.android.dsstartstrong.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	private static MotionEvent down(float x, float y) {
		return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
	}

	@Test
	public void touchOutsideTheFocusedFieldHidesTheKeyboard() {
		TestSupport.upToDate();
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		EditText name = (EditText) activity.findViewById(R.id.et_login_name);
		name.requestFocus();
		// Robolectric keeps the window's focus apart from the views'
		shadowOf(activity).setCurrentFocus(name);
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(name, 0);
		int[] at = new int[2];
		name.getLocationInWindow(at);
		int right = at[0] + name.getWidth(), bottom = at[1] + name.getHeight();
		assertFalse(activity.isShouldHideInput(name, down(at[0] + 1, at[1] + 1)));
		assertTrue(activity.isShouldHideInput(name, down(at[0], at[1] + 1)));
		assertTrue(activity.isShouldHideInput(name, down(right, at[1] + 1)));
		assertTrue(activity.isShouldHideInput(name, down(at[0] + 1, bottom)));
		assertFalse(activity.isShouldHideInput(activity.findViewById(R.id.bt_login_login), down(0, 0)));
		assertFalse(activity.isShouldHideInput(null, down(0, 0)));

		activity.dispatchTouchEvent(down(at[0] + 1, at[1] + 1));
		assertTrue(shadowOf(imm).isSoftInputVisible());
		activity.dispatchTouchEvent(down(at[0] + 1, bottom + 5));
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}
}
