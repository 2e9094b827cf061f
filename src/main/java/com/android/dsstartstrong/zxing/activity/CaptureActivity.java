/*
 * Scans a QR code from the camera preview and returns its text to the caller. The camera is opened
 * in onResume and released in onPause. Preview starts only once both the camera and the preview
 * surface exist, whichever comes second: onResume checks hasSurface, and surfaceCreated checks
 * camera. Each preview frame goes to a reader limited to QR codes. The first successful decode
 * detaches the callback, sets RESULT_OK with the text and finishes; frames with no code are
 * ignored.
 */
package com.android.dsstartstrong.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.android.dsstartstrong.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumSet;

/**
 * 扫描二维码：相机预览的每一帧交给 zxing 解码，第一个二维码的文字作为 scan_result 返回
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private Camera camera;
	private SurfaceHolder holder;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed, so onResume knows whether it can
	 * start preview at once.
	 */
	private boolean hasSurface;
	private MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		holder.addCallback(this);
		reader.setHints(Collections.singletonMap(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE)));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With no argument, Camera.open returns the first back-facing camera, and it throws if the
		// camera cannot be opened.
		camera = Camera.open();
		if (hasSurface) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is removed before release so that no frame is delivered to a released
			// camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (IOException e) {
			// Without a preview display the scan cannot run. The screen closes without calling
			// setResult, so the caller gets RESULT_CANCELED.
			finish();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		hasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		hasSurface = false;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		Camera.Size size = cam.getParameters().getPreviewSize();
		try {
			// Decodes the whole frame, reading the leading Y plane of the preview data as
			// luminance; false means the image is not mirrored horizontally.
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
					data, size.width, size.height, 0, 0, size.width, size.height, false))));
			// Detached at once so no later frame is decoded after the result is set.
			cam.setPreviewCallback(null);
			setResult(RESULT_OK, new Intent().putExtra("scan_result", result.getText()));
			finish();
		} catch (ReaderException e) {
			// 这一帧没有二维码，继续扫描
		} finally {
			// Runs after every frame, found or not, so the reader starts each decode with fresh
			// state.
			reader.reset();
		}
	}
}
