package com.android.dsstartstrong.activity.login;

import static com.android.dsstartstrong.TestSupport.click;
import static com.android.dsstartstrong.TestSupport.dialogWith;
import static com.android.dsstartstrong.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.android.dsstartstrong.DongSportApp;
import com.android.dsstartstrong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

	private SetActivity activity;
	private SharedPreferences sp;

	@Before
	public void setUp() {
		sp = DongSportApp.mApp.sp;
		sp.edit().putString("userId", "1001").putString("username", "staff01").putString("realname", "张三")
				.putString("mobile", "13800000001").commit();
		activity = Robolectric.setupActivity(SetActivity.class);
	}

	@Test
	public void showsTheStoredUserAndBackCloses() {
		assertEquals("staff01", ((TextView) activity.findViewById(R.id.tv_set_manager_account)).getText().toString());
		assertEquals("张三", ((TextView) activity.findViewById(R.id.tv_set_manager_name)).getText().toString());
		activity.findViewById(R.id.iv_set_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void logoutAsksThenForgetsTheUserAndOpensLogin() throws Exception {
		activity.findViewById(R.id.btn_set_exit_login).performClick();
		click(dialogWith("确定要退出当前账号吗？"), AlertDialog.BUTTON_NEGATIVE);
		assertEquals("1001", sp.getString("userId", ""));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());

		activity.findViewById(R.id.btn_set_exit_login).performClick();
		click(dialogWith("确定要退出当前账号吗？"), AlertDialog.BUTTON_POSITIVE);
		assertFalse(sp.contains("userId") || sp.contains("username") || sp.contains("realname"));
		assertEquals("13800000001", sp.getString("mobile", ""));
		assertEquals(LoginActivity.class, nextStarted(activity));
		assertTrue(activity.isFinishing());
	}
}
