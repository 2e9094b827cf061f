package com.android.dsstartstrong.activity.login;

import static com.android.dsstartstrong.TestSupport.nextStarted;
import static com.android.dsstartstrong.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import com.android.dsstartstrong.DongSportApp;
import com.android.dsstartstrong.R;
import com.android.dsstartstrong.TestSupport;
import com.android.dsstartstrong.activity.VerifyActivity;
import com.android.dsstartstrong.net.RequestVo;
import com.android.dsstartstrong.parse.LoginParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private LoginActivity activity;
	private Button login;

	@Before
	public void setUp() {
		TestSupport.upToDate();
		activity = Robolectric.setupActivity(LoginActivity.class);
		login = (Button) activity.findViewById(R.id.bt_login_login);
	}

	private void type(String name, String password) {
		((EditText) activity.findViewById(R.id.et_login_name)).setText(name);
		((EditText) activity.findViewById(R.id.et_login_password)).setText(password);
	}

	private int buttonColor() {
		return ((GradientDrawable) login.getBackground()).getColor().getDefaultColor();
	}

	@Test
	public void loginButtonIsGreyUntilBothFieldsHoldText() {
		assertFalse(login.isClickable());
		assertEquals(0xff999999, buttonColor());
		type("staff01", "");
		assertFalse(login.isClickable());
		type("staff01", "x");
		assertTrue(login.isClickable());
		assertEquals(0xffffc125, buttonColor());
		type("", "x");
		assertFalse(login.isClickable());
	}

	@Test
	public void rightPasswordSavesTheUserAndOpensVerify() throws Exception {
		type("staff01", "secret123");
		login.performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(VerifyActivity.class, nextStarted(activity));
		assertEquals("1001", DongSportApp.mApp.sp.getString("userId", ""));
		assertEquals("13800000001", DongSportApp.mApp.sp.getString("mobile", ""));
		assertEquals("张三", DongSportApp.mApp.sp.getString("realname", ""));
		assertEquals("staff01", DongSportApp.mApp.sp.getString("username", ""));
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
		type("staff01", "wrong");
		login.performClick();
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("", DongSportApp.mApp.sp.getString("userId", ""));
	}

	@Test
	public void storedUserIdSkipsTheLoginScreen() {
		DongSportApp.mApp.sp.edit().putString("userId", "1001").commit();
		LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
		assertEquals(VerifyActivity.class, nextStarted(again));
	}

	@Test
	public void failuresAreToasted() throws Exception {
		RequestVo notJson = new RequestVo("https://www.appvendor.example/apk/qidong.apk", activity, null, new LoginParser());
		activity.getDataForServer(notJson, null);
		waitFor(() -> "亲,获取数据失败了".equals(ShadowToast.getTextOfLatestToast()));

		RequestVo missing = new RequestVo("http://www.appvendor.example/apk/none.json", activity, null, new LoginParser());
		activity.getDataForServer(missing, null);
		waitFor(() -> "亲,获取数据失败了!".equals(ShadowToast.getTextOfLatestToast()));

		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		type("staff01", "secret123");
		login.performClick();
		waitFor(() -> "亲,无网络请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() throws Exception {
		Activity other = Robolectric.setupActivity(SetActivity.class);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再点一次退出程序", ShadowToast.getTextOfLatestToast());
		Thread.sleep(2100);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(activity.isFinishing());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing() && other.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void backPressedClosesEveryScreen() {
		Activity other = Robolectric.setupActivity(SetActivity.class);
		activity.onBackPressed();
		assertTrue(activity.isFinishing() && other.isFinishing());
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
