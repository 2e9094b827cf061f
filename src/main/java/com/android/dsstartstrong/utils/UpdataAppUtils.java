/*
 * Checks for a newer app version. getRequestVo builds a silent request whose response UpdataParse
 * turns into an Updata, and the callback from getCallBack compares its version code with the
 * installed one. If the server's code is higher, showAlertDialog offers to download the new
 * package. The dialog reads its message from the static updataDetail set by the callback, so it
 * must only follow a processData call.
 */
package com.android.dsstartstrong.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.android.dsstartstrong.base.BaseActivity;
import com.android.dsstartstrong.entity.Updata;
import com.android.dsstartstrong.net.RequestVo;
import com.android.dsstartstrong.parse.UpdataParse;

public class UpdataAppUtils {

	private static Updata updataDetail;
	//下载地址
	private static String downloadurl = "https://www.appvendor.example/apk/qidong.apk";

	private static RequestVo updateVo;

	private static BaseActivity.DataCallback<Updata> updateCallback;

	/**
	 * 设置网络参数
	 * @param context
	 * @return
	 */
	public static RequestVo getRequestVo(Context context) {


		updateVo = new RequestVo("http://www.appvendor.example/apk/qdver.json", context,null, new UpdataParse());


		// Toast and progress dialog are both turned off, so the check runs without visible
		// feedback.
		updateVo.setShowToast(false);
		updateVo.setShowDialog(false);

		return updateVo;
	}
	/**
	 * 监听返回结果
	 * @param context
	 * @return
	 */
	public static BaseActivity.DataCallback getCallBack(final Context context) {

		updateCallback = new BaseActivity.DataCallback<Updata>() {
			@Override
		public void processData(Updata data) {

				// Saved before the version test so that showAlertDialog can read the message from
				// it.
				updataDetail = data;
				String newVerCode = data.getVerCode();//服务器上新的版本
				try {
					if (!TextUtils.isEmpty(newVerCode)) {

						PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
						int currentVerCode = packageInfo.versionCode;//现在的版本

						// The trimmed server code must parse as an int. Example: " 12" against
						// installed 11 shows the dialog, 11 does not, and a non-number is caught
						// below.
						if (Integer.parseInt(newVerCode.trim()) > currentVerCode) {

							//弹出升级框
							showAlertDialog(context);

						}
					}
				} catch (PackageManager.NameNotFoundException | NumberFormatException e) {
					// A missing package or an unparsable code only prints the trace, and no dialog
					// appears.
					e.printStackTrace();
				}


		}
	};
		return updateCallback;
	}

	/**
	 * 更新提示框
	 */
	protected static void showAlertDialog(final Context context) {

		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("更新提醒");
		String desc = updataDetail.getVerMsg();
		builder.setMessage(desc);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {


			}
		});
		// Cancelling or pressing "下次再说" does nothing beyond closing the dialog.
		builder.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.setPositiveButton("立刻更新", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				//下载新的安装包
				// 存储位置
				String savePath = Environment.getExternalStorageDirectory()+"/";
				// Saves the file as update.apk at the root of external storage. It downloads from
				// the fixed downloadurl field, not from anything in the server response.
				DownloadeManager downloadeManager = new DownloadeManager(context, "update.apk", downloadurl, savePath);
				// 开始下载
				downloadeManager.showDownloadDialog();
			}
		});


		builder.show();

	
	
	
	}
}
