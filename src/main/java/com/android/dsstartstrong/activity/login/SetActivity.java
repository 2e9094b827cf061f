/*
 * Settings screen: it shows the stored username and real name, closes on the back icon, and logs
 * out on confirmation. Logout removes userId, username and realname from the shared preferences,
 * opens LoginActivity and finishes this screen.
 */
package com.android.dsstartstrong.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.dsstartstrong.DongSportApp;
import com.android.dsstartstrong.R;
import com.android.dsstartstrong.base.BaseActivity;
import com.android.dsstartstrong.intef.ICallbackData;
import com.android.dsstartstrong.utils.ActivityUtils;
import com.android.dsstartstrong.utils.DialogUtils;

/**
 * @Description: 设置界面
 */
public class SetActivity extends BaseActivity {

	private Button btn_set_exit_login;
	private TextView tv_set_manager_account;
	private TextView tv_set_manager_name;

	@Override
	protected void setMyContentView() {
		setContentView(R.layout.activity_set);
	}

	@Override
	protected void initRequestVo() {
	}

	@Override
	protected void initDataCallback() {
	}

	@Override
	protected void init() {
		btn_set_exit_login = (Button) findViewById(R.id.btn_set_exit_login);
		tv_set_manager_account = (TextView) findViewById(R.id.tv_set_manager_account);
		tv_set_manager_name = (TextView) findViewById(R.id.tv_set_manager_name);

		// 显示用户信息
		String username = DongSportApp.mApp.sp.getString("username",
				"");
		String realname = DongSportApp.mApp.sp.getString("realname",
				"");
		// Missing keys are read as empty strings, so after a logout both views are simply blank.
		tv_set_manager_account.setText(username);
		tv_set_manager_name.setText(realname);
	}

	@Override
	protected void initListener() {
		this.findViewById(R.id.iv_set_back).setOnClickListener(this);
		btn_set_exit_login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_set_back:
			finish();
			break;

		case R.id.btn_set_exit_login:
			DialogUtils.onlyHaveTitleAndOkDialog(this,
					"确定要退出当前账号吗？", "确定", "确定", "取消", null, true,
					new ICallbackData() {

						@Override
						public void dealWithOkData() {
							// Removing userId is what stops LoginActivity from forwarding straight
							// to VerifyActivity; the "mobile" key saved at login is left in place.
							DongSportApp.mApp.sp.edit()
									.remove("userId").commit();
							DongSportApp.mApp.sp.edit()
									.remove("username").commit();
							DongSportApp.mApp.sp.edit()
									.remove("realname").commit();

							ActivityUtils.startActivity(SetActivity.this,
									LoginActivity.class);
							// Finishing after startActivity removes the settings screen from the
							// back stack.
							SetActivity.this.finish();
						}

						@Override
						public void dealWithCancelData() {

						}
					});
			break;
		}
	}

}
