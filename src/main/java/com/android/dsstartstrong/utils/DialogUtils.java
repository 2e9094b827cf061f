/*
 * Builds and shows alert dialogs whose buttons report to an ICallbackData. verifyDilaog asks to
 * confirm an order, showing its name and formatted time. onlyHaveTitleAndOkDialog shows a message
 * with one or two buttons. Both go through show, which wires the positive button to dealWithOkData
 * and, only when a cancel label is given, a negative button to dealWithCancelData.
 */
package com.android.dsstartstrong.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;

import com.android.dsstartstrong.entity.VerifyInfoDetail;
import com.android.dsstartstrong.intef.ICallbackData;

/**
 * 对话框
 */
public class DialogUtils {

	/**
	 * 订单确认框：确定调用 dealWithOkData，取消调用 dealWithCancelData
	 */
	public static void verifyDilaog(Context context, VerifyInfoDetail detail, ICallbackData callback) {
		// detail must be non-null; a null orderName appears as the text null through string
		// concatenation.
		String message = "订单内容：" + detail.getOrderName() + "\n订单时间："
				+ TimeFormatUtils.getYearMonthDayHourMinuteSecond(detail.getOrderTime(), true) + "点";
		show(new AlertDialog.Builder(context).setTitle("确认验证该订单？").setMessage(message),
				"确定", "取消", callback);
	}

	/**
	 * 提示框：不显示取消时只有一个按钮（singleButtonText，颜色 okColor），否则为确定与取消两个按钮
	 */
	public static void onlyHaveTitleAndOkDialog(Context context, String text, String singleButtonText,
			String okText, String cancelText, String okColor, boolean showCancel, ICallbackData callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(text);
		// With showCancel false, cancelText is passed as null, so show adds no negative button,
		// and okText and cancelText are ignored. For example, showCancel false with
		// singleButtonText 确定 gives a single 确定 button.
		AlertDialog dialog = show(builder, showCancel ? okText : singleButtonText,
				showCancel ? cancelText : null, callback);
		// The colour is applied after show, because getButton returns the button only once the
		// dialog is shown. okColor must be a form that Color.parseColor accepts, such as #ff0000,
		// or it throws.
		if (!TextUtils.isEmpty(okColor)) {
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor(okColor));
		}
	}

	private static AlertDialog show(AlertDialog.Builder builder, String okText, String cancelText,
			final ICallbackData callback) {
		builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callback.dealWithOkData();
			}
		});
		if (cancelText != null) {
			builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					callback.dealWithCancelData();
				}
			});
		}
		return builder.show();
	}
}
