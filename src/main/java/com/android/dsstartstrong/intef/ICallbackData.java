/*
 * Receives the confirm and cancel presses of the DialogUtils dialogs.
 */
package com.android.dsstartstrong.intef;

/**
 * 对话框按钮的回调
 */
public interface ICallbackData {

	void dealWithOkData();

	void dealWithCancelData();
}
