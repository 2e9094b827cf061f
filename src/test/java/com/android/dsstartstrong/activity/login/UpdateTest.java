package com.android.dsstartstrong.activity.login;

import static com.android.dsstartstrong.TestSupport.click;
import static com.android.dsstartstrong.TestSupport.dialogWith;
import static com.android.dsstartstrong.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.android.dsstartstrong.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	@Test
	public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		click(dialogWith("新版本：扫码更快"), AlertDialog.BUTTON_NEGATIVE);
		assertNull(shadowOf(activity).getNextStartedActivity());

		activity = Robolectric.setupActivity(LoginActivity.class);
		click(dialogWith("新版本：扫码更快"), AlertDialog.BUTTON_POSITIVE);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		final LoginActivity screen = activity;
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		assertFalse(progress.isShowing());
		Intent install = shadowOf(activity).getNextStartedActivity();
		File apk = new File(Environment.getExternalStorageDirectory(), "update.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/www/apk/qidong.apk")), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void sameVersionOpensNoDialog() throws Exception {
		TestSupport.upToDate();
		Robolectric.setupActivity(LoginActivity.class);
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
