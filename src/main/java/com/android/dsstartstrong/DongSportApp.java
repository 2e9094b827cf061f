/*
 * Holds process-wide state for the app. onCreate publishes the instance in the static mApp, opens
 * the private preferences file with one shared editor, and starts one ThreadPoolManager, so
 * nothing may read these fields before the application is created. Screens register through
 * addActivity and removeActivity. exit2 finishes every registered screen, and exit then also ends
 * the process.
 */
package com.android.dsstartstrong;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.android.dsstartstrong.net.ThreadPoolManager;
import com.android.dsstartstrong.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: one settings file, one request pool and the list of open screens.
 */
public class DongSportApp extends Application {

	public static DongSportApp mApp;
	public SharedPreferences sp;
	public SharedPreferences.Editor edit;
	public ThreadPoolManager threadPoolManager;
	private SharePreferenceUtil mSpUtil;
	private List<Activity> activityList = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		mApp = this;
		sp = getSharedPreferences("dsstartstrong", MODE_PRIVATE);
		edit = sp.edit();
		threadPoolManager = new ThreadPoolManager();
	}

	public static DongSportApp getInstance() {
		return mApp;
	}

	/**
	 * Built lazily on the first call; synchronized so two threads calling at once still get the
	 * same single instance.
	 */
	public synchronized SharePreferenceUtil getSpUtil() {
		if (mSpUtil == null) {
			mSpUtil = new SharePreferenceUtil(this);
		}
		return mSpUtil;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/**
	 * 关闭所有界面并结束进程
	 */
	public void exit() {
		exit2();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 关闭所有界面
	 */
	public void exit2() {
		// Iterates over a copy so that a removeActivity call made while screens are finishing
		// cannot change the list mid-loop.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			activity.finish();
		}
	}
}
