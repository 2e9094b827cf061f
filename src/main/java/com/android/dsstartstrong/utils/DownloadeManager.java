/*
 * Downloads a file from a URL into savePath/fileName and then hands it to the package installer.
 * showDownloadDialog must be called on the main thread: it shows a non-cancelable 0–100 progress
 * dialog and starts a worker thread that runs download. The worker posts progress updates, and the
 * final dismiss-and-install or dismiss-and-toast step, through a Handler on the main looper,
 * because the dialog may only be touched on the UI thread.
 */
package com.android.dsstartstrong.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载安装包：进度框显示进度，下载完成后交给安装程序
 */
public class DownloadeManager {

	private Context context;
	private String fileName;
	private String url;
	private String savePath;
	private ProgressDialog dialog;
	private Handler handler = new Handler(Looper.getMainLooper());

	public DownloadeManager(Context context, String fileName, String url, String savePath) {
		this.context = context;
		this.fileName = fileName;
		this.url = url;
		this.savePath = savePath;
	}

	public void showDownloadDialog() {
		dialog = new ProgressDialog(context);
		dialog.setTitle("正在下载");
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMax(100);
		dialog.setCancelable(false);
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				download();
			}
		}).start();
	}

	private void download() {
		final File file = new File(savePath, fileName);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// This is -1 when the server sends no length, and the percentage then stays 0 for the
			// whole download.
			int length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			long done = 0;
			int shown = 0;
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
				done += n;
				// Computed in long so large files cannot overflow int. For example, 4,915,200 of
				// 9,830,400 bytes gives 50.
				final int percent = length > 0 ? (int) (done * 100 / length) : 0;
				// Only a change in the whole percentage is posted, so the main thread gets at most
				// 100 progress updates instead of one per 8 KB buffer.
				if (percent == shown) {
					continue;
				}
				shown = percent;
				handler.post(new Runnable() {
					@Override
					public void run() {
						dialog.setProgress(percent);
					}
				});
			}
			out.close();
			in.close();
			handler.post(new Runnable() {
				@Override
				public void run() {
					dialog.dismiss();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					// NEW_TASK is required because context need not be an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
		} catch (Exception e) {
			// Any failure, whether at connect, read or write, dismisses the dialog and shows a
			// toast on the main thread.
			e.printStackTrace();
			handler.post(new Runnable() {
				@Override
				public void run() {
					dialog.dismiss();
					LogUtils.toast(context, "下载失败，请稍后再试");
				}
			});
		}
	}
}
