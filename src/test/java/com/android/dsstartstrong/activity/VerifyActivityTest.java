/*
 * Drives VerifyActivity end to end against the stub server under Robolectric: entering an order
 * code on the keypad or by scanning, confirming the order in a dialog, and reading the result
 * toast. setUp marks the installed version as current, so no update dialog gets in the way, and
 * stores a userId before the screen is created. Helpers press views by resource name, tapping btn_
 * keys with real touches and clicking other views. Dialogs and toasts are awaited on the main
 * looper because the server's answers arrive asynchronously.
 */
package com.android.dsstartstrong.activity;

import static com.android.dsstartstrong.TestSupport.click;
import static com.android.dsstartstrong.TestSupport.dialogWith;
import static com.android.dsstartstrong.TestSupport.tap;
import static com.android.dsstartstrong.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.android.dsstartstrong.DongSportApp;
import com.android.dsstartstrong.R;
import com.android.dsstartstrong.TestSupport;
import com.android.dsstartstrong.utils.AES;
import com.android.dsstartstrong.zxing.activity.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VerifyActivityTest {

	private VerifyActivity activity;

	@Before
	public void setUp() {
		TestSupport.upToDate();
		// commit writes the userId synchronously, before the activity is set up.
		DongSportApp.mApp.sp.edit().putString("userId", "1001").commit();
		activity = Robolectric.setupActivity(VerifyActivity.class);
	}

	private void press(String keys) {
		for (String key : keys.split(" ")) {
			// Names are resolved to IDs at run time. A name missing from the resources gives 0,
			// and findViewById then returns null.
			int id = activity.getResources().getIdentifier(key, "id", activity.getPackageName());
			View view = activity.findViewById(id);
			if (key.startsWith("btn")) {
				tap(view);
			} else {
				view.performClick();
			}
		}
	}

	private String shown() {
		return ((TextView) activity.findViewById(R.id.tv_verify_codeStr)).getText().toString();
	}

	private void typeAndVerify(String code) {
		// Clearing first makes each call independent of digits left by an earlier one.
		press("btn_verify_clear");
		for (char c : code.toCharArray()) {
			press("btn_verify_" + c);
		}
		press("btn_verify_verify");
	}

	private void confirmAndExpectToast(String orderName, String toast) throws Exception {
		AlertDialog dialog = dialogWith(orderName);
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		// Polls through waitFor because the toast appears only after the server's answer to the
		// confirmation is handled.
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void keypadAppendsClearsAndDeletes() {
		press("btn_verify_1 btn_verify_2 btn_verify_3");
		assertEquals("123", shown());
		// Delete removes the last digit, so 123 becomes 12, and 9 then makes 129.
		press("iv_verify_delete_number btn_verify_9");
		assertEquals("129", shown());
		press("btn_verify_clear");
		assertEquals("", shown());
		// Delete on an empty display leaves it empty, so 0 then shows on its own.
		press("iv_verify_delete_number btn_verify_0");
		assertEquals("0", shown());
	}

	@Test
	public void typedCodeIsConfirmedVerifiedOnceThenRefused() throws Exception {
		// The same code is sent twice. The first confirmation succeeds and the second is refused
		// with the server's already-verified message, so an order verifies only once.
		typeAndVerify("20261217001");
		AlertDialog dialog = dialogWith("羽毛球场 1 号场 2 小时");
		// Checks that the dialog shows the stub order's orderTime as formatted by TimeFormatUtils.
		assertTrue(String.valueOf(shadowOf(dialog).getMessage()).contains("2025年12月18日"));
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> "验证成功！".equals(ShadowToast.getTextOfLatestToast()));

		typeAndVerify("20261217001");
		confirmAndExpectToast("羽毛球场", "该订单已验证");
	}

	@Test
	public void unknownCodeShowsTheServersMessageWithOneButton() throws Exception {
		typeAndVerify("404");
		AlertDialog dialog = dialogWith("订单不存在");
		assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// With no visible negative button, the unknown-code dialog offers only the single 确定
		// choice.
		assertFalse(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
	}

	@Test
	public void cancelVerifiesNothing() throws Exception {
		typeAndVerify("20261217002");
		// Cancelling the first confirmation must leave the order unverified, so the second attempt
		// still succeeds.
		click(dialogWith("游泳馆"), AlertDialog.BUTTON_NEGATIVE);
		typeAndVerify("20261217002");
		confirmAndExpectToast("游泳馆", "验证成功！");
	}

	@Test
	public void scannedCodeIsLookedUpAndVerified() throws Exception {
		press("tv_verify_scanCode");
		// The scan must be started for a result so the decoded text can come back through
		// onActivityResult.
		Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		// setup runs create, start and resume, so the camera is open, but preview waits for a
		// surface.
		ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, scan).setup();
		CaptureActivity capture = controller.get();
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(
				(SurfaceView) capture.findViewById(R.id.preview_view))).getFakeSurfaceHolder();
		// Firing surfaceCreated by hand supplies the surface, so CaptureActivity calls
		// startPreview and registers its preview callback.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// The private camera field is read by reflection to reach the shadow that delivers preview
		// frames.
		java.lang.reflect.Field opened = CaptureActivity.class.getDeclaredField("camera");
		opened.setAccessible(true);
		Camera.Size size = ((Camera) opened.get(capture)).getParameters().getPreviewSize();
		ShadowCamera camera = shadowOf((Camera) opened.get(capture));
		// A preview frame holds width×height luminance bytes plus half as many chroma bytes, hence
		// 3/2; for example, 640×480 gives 460,800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// An all-white frame contains no code, so the screen must keep scanning.
		Arrays.fill(frame, (byte) 0xff);
		camera.invokePreviewCallback(frame);
		assertFalse(capture.isFinishing());

		// The QR carries the order code encrypted with the AES constants, not the plain digits.
		String code = new AES(AES.AESKEY, AES.AesPublicKey).encryptCodeString("20261217003");
		BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 300, 300);
		for (int y = 0; y < 300; y++) {
			for (int x = 0; x < 300; x++) {
				// Paints the 300×300 code into the luminance plane at x 170, y 90, black for set
				// modules. The preview must therefore be at least 470 by 390 pixels for the writes
				// to stay inside the row layout.
				frame[(y + 90) * size.width + x + 170] = (byte) (qr.get(x, y) ? 0 : 0xff);
			}
		}
		camera.invokePreviewCallback(frame);
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		// Hands the capture result back to VerifyActivity as the system would, triggering its
		// onActivityResult.
		shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		confirmAndExpectToast("网球场", "验证成功！");
		// Pausing must release the camera through onPause.
		controller.pause();
		assertTrue(camera.isReleased());
	}
}
