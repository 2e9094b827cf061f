/*
 * Decides at launch whether to show a one-page swipe guide or go straight to LoginActivity, using
 * a boolean in the app's shared preferences that is set on the first run. On the guide path,
 * onCreate fills viewList with one inflated page, which MyPagerAdapter serves to the ViewPager. It
 * also sizes the fling threshold from the screen width and creates the GestureDetector.
 * dispatchTouchEvent feeds every touch to that detector, and a wide enough leftward fling in
 * GuideViewTouch opens LoginActivity and finishes this screen.
 */
package com.android.dsstartstrong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.dsstartstrong.activity.login.LoginActivity;
import com.android.dsstartstrong.utils.ActivityUtils;
import com.android.dsstartstrong.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends Activity{

	private List<View> viewList = new ArrayList<View>();
	private ViewPager viewPager ;
	/**
	 * Read from preferences with a default of false, so a fresh install counts as a first launch.
	 */
	private boolean isFirstIn11 = false;
	private GestureDetector gestureDetector;
	private int flaggingWidth;
	private SharePreferenceUtil spUtils;
	private DongSportApp dsa;
	private int currentItem;
	/**启动图片延时*/
	private static final long SPLASH_DELAY_MILLIS = 1000L;
	private SharePreferenceUtil mSpUtil;
	private final static int GO_HOME = 1000;
	private final static int GO_GUIDE = 1001;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		isFirstIn11 = DongSportApp.mApp.sp.getBoolean("isFirstIn11", false);

		// The flag is committed as true before the guide is shown, so any later launch, even one
		// where the guide is never swiped, takes the goHome branch.
		if(!isFirstIn11){
			setContentView(R.layout.welcome_activity);
			DongSportApp.mApp.sp.edit().putBoolean("isFirstIn11", true).commit();
			viewPager = (ViewPager)findViewById(R.id.vp_welcome_icon);
			View view = LayoutInflater.from(this).inflate(R.layout.what_new_one, null);
			viewList.add(view);
			//设置手势感应距离
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// A swipe must cover a fifth of the screen width; on a 1080-pixel-wide screen that is
			// 216 pixels.
			flaggingWidth = dm.widthPixels / 5;
			gestureDetector = new GestureDetector(new GuideViewTouch());
			viewPager.setAdapter(new MyPagerAdapter());
		}else{
			goHome();
			finish();
		}

	}

	private void init() {
		dsa = DongSportApp.getInstance();
		mSpUtil = dsa.getSpUtil();

	}

	/**
	 * Pages are the views in viewList themselves, so instantiateItem returns the view and
	 * isViewFromObject can compare by identity.
	 */
	class MyPagerAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {//position位置的视图从容器删除
			container.removeView(viewList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {	//初始化position位置的视图
			container.addView(viewList.get(position));
			return viewList.get(position);
		}
	}


	/**
	 * 跳转到登录页面
	 */
	private void goHome() {
		Intent mainIntent = new Intent(this, LoginActivity.class);
		startActivity(mainIntent);
		finish();
	}

	/**
	 * 手势处理类
	 */
	private class GuideViewTouch extends GestureDetector.SimpleOnGestureListener{

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// The fling counts only when its horizontal travel beats its vertical travel and the
			// finger moves left by at least flaggingWidth. With a threshold of 216, going from
			// x=800 to x=500 gives 300 and opens login, while going from x=500 to x=800 gives -300
			// and returns false.
			if(Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())){
				if((e1.getX() - e2.getX()) >= flaggingWidth || (e1.getX() - e2.getX()) <= -flaggingWidth){
					if(e1.getX() - e2.getX() >= flaggingWidth){
						ActivityUtils.startActivityAndFinish(WelcomeActivity.this, LoginActivity.class);
						return true;

					}
				}
			}
			return false;
		}

	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When the detector reports a handled fling, the event is turned into a cancel before the
		// normal dispatch, so the pager does not also act on it.
		if(gestureDetector.onTouchEvent(ev)){
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}


}
