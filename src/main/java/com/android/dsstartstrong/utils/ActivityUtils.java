/*
 * Starts another screen by class with an explicit Intent. startActivityAndFinish also finishes the
 * caller, so Back does not return to it.
 */
package com.android.dsstartstrong.utils;

import android.app.Activity;
import android.content.Intent;

public class ActivityUtils {

	public static void startActivity(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
	}

	public static void startActivityAndFinish(Activity activity, Class<?> cls) {
		startActivity(activity, cls);
		activity.finish();
	}
}
