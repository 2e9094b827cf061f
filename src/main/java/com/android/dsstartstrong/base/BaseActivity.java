/*
 * Base class for the app's screens. onCreate sets up the window, a loading dialog, and the
 * app-wide thread pool, preferences and editor, then calls five hooks in a fixed order.
 * getDataForServer queues a BaseRunnble on the pool. It checks the network, runs NetUtil.post or
 * get and posts a status code (200, -1 or 0) to a BaseHandler. That handler closes the dialog and
 * either calls the DataCallback or shows a failure toast. Each instance is added to the app's
 * activity list on create and removed on destroy.
 */
package com.android.dsstartstrong.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.dsstartstrong.DongSportApp;
import com.android.dsstartstrong.R;
import com.android.dsstartstrong.net.RequestVo;
import com.android.dsstartstrong.net.ThreadPoolManager;
import com.android.dsstartstrong.utils.AES;
import com.android.dsstartstrong.utils.LogUtils;
import com.android.dsstartstrong.utils.NetUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * activity的基类
 */
public abstract class BaseActivity extends Activity implements
		android.view.View.OnClickListener {

	/**
	 * Field initializers run when the object is constructed, before onCreate, so this reads the
	 * stored user id once per instance and never refreshes it.
	 */
	public String uid = DongSportApp.getInstance().getSpUtil().getMyUserId();

	public AES aes;

	protected Context context;
	protected SharedPreferences sp;
	protected SharedPreferences.Editor edit;
	protected ThreadPoolManager threadPoolManager;
	private RequestVo baseVo;
	protected Dialog progressDialog;

	protected abstract void setMyContentView();

	protected abstract void initRequestVo();

	protected abstract void initDataCallback();

	protected abstract void init();

	protected abstract void initListener();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before any setContentView, which is why setMyContentView
		// is called only further down.
		super.onCreate(savedInstanceState);
		// 去掉默认title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 禁止横屏显示
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setBackgroundDrawable(null);
		// 默认隐藏软键盘
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// 初始化进度条
		progressDialog = createLoadingDialog(this, null);
		// The dialog is made non-cancelable in createLoadingDialog, so the back key cannot cancel
		// it; this listener fires only if cancel() is called on it, and then it finishes the
		// activity.
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				BaseActivity.this.finish();
			}
		});

		this.threadPoolManager = DongSportApp.mApp.threadPoolManager;
		this.sp = DongSportApp.mApp.sp;
		// aes加解密的key
		aes = new AES(AES.AESKEY,AES.AesPublicKey);
		context = this;
		DongSportApp.mApp.addActivity(this);
		this.edit = DongSportApp.mApp.edit;

		// Subclasses rely on this order: setMyContentView first, so views exist for findViewById
		// in init, and init before initListener, so fields are set when listeners are attached.
		setMyContentView();
		initRequestVo();
		initDataCallback();

		init();
		initListener();
	}


	/**
	 * @Description: 触摸空白的地方隐藏键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only a finger-down can hide the keyboard. Every event still goes on through the window
		// afterwards, so the tap also reaches the view under it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();   
			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);   
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);   
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}

		return onTouchEvent(ev);
	}
	public boolean isShouldHideInput(View v, MotionEvent event) {
		// Returns false when nothing is focused or the focus is not an EditText, so taps then
		// never hide the keyboard.
		if (v != null && (v instanceof EditText)) {  
			int[] leftTop = { 0, 0 };   
			//获取输入框当前的location位置   
			v.getLocationInWindow(leftTop);   
			int left = leftTop[0];   
			int top = leftTop[1];   
			// getLocationInWindow and the event's coordinates are both window-relative. Example:
			// an EditText at (20,100) sized 200x50 spans x 20..220 and y 100..150. A tap at
			// (100,120) keeps the keyboard, while one at (100,300) hides it; the comparisons are
			// strict, so a tap exactly on an edge counts as outside.
			int bottom = top + v.getHeight();   
			int right = left + v.getWidth();   
			if (event.getX() > left && event.getX() < right 

					&& event.getY() > top && event.getY() < bottom) {   
				// 点击的是输入框区域，保留点击EditText的事件   
				return false;  
				} else {
					return true;   
				}   
		} 
		return false;  
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Portrait is requested again on each resume as well as in onCreate.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 关闭进度条
	 */
	protected void closeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 通过task递交请求，异步显示进度框
	 */
	protected void showProgressDialog() {
		// onCreate already created the dialog, so the null check only matters if a subclass has
		// set progressDialog to null.
		if (!isFinishing() && progressDialog == null) {
			progressDialog = createLoadingDialog(this, null);
		}
		progressDialog.setTitle(getString(R.string.loadTitle));
		progressDialog.show();

	}

	/**
	 * 通过task递交请求，异步显示进度框
	 */
	protected void showProgressDialog(String message) {
		if (!isFinishing() && progressDialog == null) {
			progressDialog = createLoadingDialog(this, null);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}
	
	/**
	 * Both helpers write through the editor shared from the application, committing synchronously
	 * after each single put.
	 */
	protected void editPutString(String key, String value) {
		edit.putString(key, value);
		edit.commit();
	}

	protected void editPutBoolean(String key, Boolean value) {
		edit.putBoolean(key, value);
		edit.commit();
	}

	public void getDataForServer(RequestVo vo, DataCallback<?> callback) {
		// baseVo holds only the latest request; each BaseHandler keeps the one it was made for, whose
		// isShowToast decides that response's failure toasts.
		baseVo = vo;
		if (vo.isShowDialog()) {
			showProgressDialog();
		}
		BaseHandler handler = new BaseHandler(callback);
		threadPoolManager.addTask(new BaseRunnble(handler, vo));
	}

	
	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog's window from outliving the activity; the activity is
		// then removed from the app's list.
		if (this.progressDialog != null && this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}
		DongSportApp.mApp.removeActivity(this);
		super.onDestroy();

	}
	
	/**
	 * 类BaseRunnable.java的实现描述：处理getDataForServer请求的异步线程
	 */
	class BaseRunnble implements Runnable {
		private BaseHandler handler;
		private RequestVo vo;

		public BaseRunnble(BaseHandler handler, RequestVo vo) {
			this.handler = handler;
			this.vo = vo;
		}

		@Override
		public void run() {

			// Runs on a pool thread. Messages go back through the handler: 200 with the parsed
			// result (possibly null), -1 if NetUtil throws, and 0 when there is no connected
			// network.
			if (NetUtil.hasConnectedNetwork(getApplicationContext())) {
				try {
					Message msg = Message.obtain();
					msg.what = 200;
					// The type must equal "post" exactly, case-sensitive; any other value, null
					// included, sends a GET.
					if ("post".equals(vo.getType())) {
						msg.obj = NetUtil.post(vo);
					} else {
						msg.obj = NetUtil.get(vo);
						Log.i("---->obj", "" + msg);
					}
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-1);
				}
			} else {
				handler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * 类BaseHandler.java的实现描述：处理相应返回的Handler
	 */
	public class BaseHandler extends Handler {
		private DataCallback callback;
		/**
		 * This initializer runs while the handler is constructed in getDataForServer, after baseVo
		 * was set there.
		 */
		private RequestVo baseVo = BaseActivity.this.baseVo;

		@SuppressWarnings("rawtypes")
		public BaseHandler(DataCallback callback) {
			this.callback = callback;
		}

		/**
		 * 当返回200的时候回调本类中注明的callback,其他情况不回调
		 */
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// The loading dialog is closed first for every outcome, including failures and a
			// missing callback.
			closeProgressDialog();
			switch (msg.what) {
			case -1:
				if (baseVo != null && baseVo.isShowToast) {
					LogUtils.toast(getApplicationContext(), "亲,获取数据失败了!");
				}
				break;
			case 0:
				if (baseVo != null && baseVo.isShowToast) {
					LogUtils.toast(getApplicationContext(), "亲,无网络请检查网络连接");
				}
				break;
			case 200:
				if (msg.obj != null) {
					if (callback != null) {

						// The result is handed over unchecked; its runtime type must match the
						// callback's T or the cast fails inside processData.
						callback.processData(msg.obj);
					}
				} else {
					if (baseVo != null && baseVo.isShowToast) {
						LogUtils.toast(getApplicationContext(), "亲,获取数据失败了");
					}
				}
				break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * 回调接口
	 * 
	 * @param <T>
	 */
	public interface DataCallback<T> {

		/**
		 * Called on the thread that created the BaseHandler, and only for status 200 with a
		 * non-null result.
		 */
		void processData(T data);
	}
	
	// 加载动画
	static public Dialog createLoadingDialog(Context mContext, String mg) {

		// Static so it needs only a Context. It inflates the progress layout, starts the loading
		// animation on its image and wraps the dialog_view layout in a full-size dialog with the
		// loading style.
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.myprogressbar, null);
		LinearLayout layout = (LinearLayout) v
				.findViewById(R.id.dialog_view);
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				mContext, R.anim.loading_animation);
		// 使用ImageView显示动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		Dialog loadingDialog = new Dialog(mContext, R.style.loading_dialog);// 创建自定义样式dialog
		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
		return loadingDialog;
	}
}
